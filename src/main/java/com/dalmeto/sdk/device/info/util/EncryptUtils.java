/*
 * Hashes UTF-8 text with the MessageDigest algorithm named by md5 or sha and returns the digest as
 * lowercase hex, or null when the text is blank or hashing throws.
 */
package com.dalmeto.sdk.device.info.util;

import java.security.MessageDigest;

public class EncryptUtils {

    public static String md5(String text) {
        return encrypt(text, "md5");
    }

    public static String sha(String text) {
        return encrypt(text, "sha");
    }

    private static String encrypt(String text, String algorithm) {
        // Text that is null, empty or only whitespace yields null before any digest is made.
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        if (algorithm == null || algorithm.trim().length() == 0) {
            algorithm = "MD5";
        }
        String sign = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.reset();
            digest.update(text.getBytes("UTF-8"));
            byte[] signArray = digest.digest();
            sign = hex(signArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    private static String hex(byte[] bits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bits.length; i++) {
            // Masking with 0xFF makes each byte unsigned, so -1 prints as ff, and every byte gives
            // two digits, so an MD5 digest becomes 32 characters.
            sb.append(String.format("%02x", bits[i] & 0xFF));
        }
        return sb.toString();
    }
}
