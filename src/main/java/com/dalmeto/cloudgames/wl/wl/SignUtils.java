/*
 * Builds a request signature from a parameter map and a secret.
 */
package com.dalmeto.cloudgames.wl.wl;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

public class SignUtils {

    /**
     * Signs the request: the keys sorted, each non-empty key and value appended in turn between
     * the secret on both sides, then the MD5 of it in upper-case hex.
     */
    public static String signRequest(Map<String, String> params, String secret, String signMethod) throws IOException {
        String[] keys = params.keySet().toArray(new String[0]);
        // Natural String order compares UTF-16 units, so upper case sorts first: "B" comes before
        // "a".
        Arrays.sort(keys);
        StringBuilder query = new StringBuilder();
        if (secret != null) {
            query.append(secret);
        }
        for (String key : keys) {
            String value = params.get(key);
            // Empty or null entries are skipped. For example, {b=2, a=1, c=} with secret s gives
            // "sa1b2s".
            if (key != null && !key.isEmpty() && value != null && !value.isEmpty()) {
                query.append(key).append(value);
            }
        }
        if (secret != null) {
            query.append(secret);
        }
        try {
            // The algorithm is signMethod upper-cased, not a fixed one; an unknown name ends up as
            // an IOException.
            byte[] bytes = MessageDigest.getInstance(signMethod.toUpperCase()).digest(query.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder sign = new StringBuilder();
            for (byte b : bytes) {
                // Two hex digits per byte, so a 16-byte digest gives 32 characters.
                sign.append(String.format("%02X", b & 0xff));
            }
            return sign.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
