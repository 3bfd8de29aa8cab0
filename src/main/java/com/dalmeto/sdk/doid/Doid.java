/*
 * Computes uppercase MD5 hex of text or bytes in Java and declares three native methods from the
 * "doid" library. The static block loads that library when the class is first initialized, so
 * calling md5 also needs it present.
 */
package com.dalmeto.sdk.doid;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class Doid {

    static {
        System.loadLibrary("doid");
    }

    public static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] buf) {
        try {
            MessageDigest algorithm = MessageDigest.getInstance("md5");
            algorithm.update(buf);
            byte[] digest = algorithm.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02X on a Byte prints negative values as unsigned, giving two digits per byte
                // and 32 characters for MD5.
                sb.append(String.format("%02X", b));
            }
            return sb.toString().toUpperCase(Locale.CHINA);
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 algorithm is rethrown unchecked, so callers need no catch.
            throw new RuntimeException(e);
        }
    }

    public static native String createByDevice(String channelId);

    public static native String createByMd5(String id);

    public static native boolean isValid(String doid);
}
