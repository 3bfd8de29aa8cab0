/*
 * Static comparisons over version strings. compare walks both strings part by part. The
 * one-argument shortcuts all test the build's SDK_VERSION against the caller's value, and the
 * two-argument eq compares any pair.
 */
package com.beltador.compat;

import com.beltador.gamelib.BuildConfig;

/**
 * Compares dotted version strings ("1.9.6.7") with the legacy SDK version; missing parts count as 0.
 */
public class SdkVersion {

    public static int compare(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        // Loops to the longer length and treats missing parts as 0. For example, "1.2" against
        // "1.2.0" gives 0, and "1.10" against "1.9" gives 1, because parts compare as ints rather
        // than as text.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A part that is not a number makes Integer.parseInt throw NumberFormatException, and
            // an empty part such as in "1..2" throws as well.
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * SDK_VERSION is always the left operand, so gt("2.0") is true when the build is newer than
     * 2.0.
     */
    public static boolean gt(String version) {
        return compare(BuildConfig.SDK_VERSION, version) > 0;
    }

    public static boolean ge(String version) {
        return compare(BuildConfig.SDK_VERSION, version) >= 0;
    }

    public static boolean lt(String version) {
        return compare(BuildConfig.SDK_VERSION, version) < 0;
    }

    public static boolean le(String version) {
        return compare(BuildConfig.SDK_VERSION, version) <= 0;
    }

    public static boolean eq(String version) {
        return compare(BuildConfig.SDK_VERSION, version) == 0;
    }

    public static boolean eq(String v1, String v2) {
        return compare(v1, v2) == 0;
    }
}
