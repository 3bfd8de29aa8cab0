package com.obrevo.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns the 16-byte MD5 digest of the content into text, so the result is always 32 lowercase hex
 * characters.
 */
public class WLCGSignUtils {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of content.
     */
    public static String md5EncodeContent(String content) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff removes sign extension, so byte -1 prints as "ff", and %02x
                // pads 10 to "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
    }
}
