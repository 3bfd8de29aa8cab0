/*
 * Escapes the characters that act as delimiters in log text (|, [, ], comma, %) as percent-encoded
 * hex triples, and reverses that encoding. escape drops CR and LF, then encodes the remaining
 * delimiter characters, while unescape checks every % triple before it decodes any of them. A
 * malformed triple goes to unescapeException, which logs the input with a caret marker under the
 * fault and then throws.
 */
package com.dalmeto.tlog.util;

import com.beltador.eki_library.log.PGLog;

import java.security.InvalidParameterException;
import java.util.Arrays;

public class FormatUtil {

    private static final int FALSE = 0;
    private static final int TRUE = 1;
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();
    /**
     * CR and LF appear here, but escape strips them first, so in practice only the other five
     * characters are encoded.
     */
    private static final char[] ESCAPE = "|[],%\r\n".toCharArray();

    /**
     * Returns 1 or 0 rather than a boolean so that escape can add the results to count the
     * characters that need encoding.
     */
    private static int shouldEscape(char c) {
        boolean shouldEscape = false;
        for (char e : ESCAPE) {
            if (c == e) {
                shouldEscape = true;
                break;
            }
        }
        return shouldEscape ? TRUE : FALSE;
    }

    public static String toEscapedString(Object o) {
        return (o == null) ? null
                : escape(o.toString());
    }

    public static String escape(String s) {
        if (s == null || s.length() == 0) {
            return s;
        }
        // Line breaks are removed, not encoded, so unescape cannot bring them back.
        s = s.replaceAll("[\n\r]", "");
        char[] schars = s.toCharArray();
        int need = 0;
        for (char c : schars) {
            need += shouldEscape(c);
        }
        // When nothing needs encoding, the stripped string is returned without building a new one.
        if (need == 0) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : schars) {
            if (shouldEscape(c) == TRUE) {
                // Every character in ESCAPE is ASCII, so c >> 4 stays inside HEX. For example, '|'
                // (0x7C) becomes "%7C" and '%' (0x25) becomes "%25".
                sb.append('%').append(HEX[c >> 4]).append(HEX[c & 0xf]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String unescape(String s) {
        char[] chars = s.toCharArray();
        int count = 0;
        // The first pass only validates and counts, so a bad triple anywhere throws before any
        // output is built.
        for (int i = 0; i < chars.length; ) {
            if (chars[i] == '%') {
                // Fires when fewer than two characters follow the '%'. For "ab%7", i=2 and i+2=4
                // >= 4.
                if (i + 2 >= chars.length) {
                    unescapeException(s, i);
                }
                if (!ishex(chars[i + 1]) || !ishex(chars[i + 2])) {
                    unescapeException(s, i);
                }
                count++;
                i += 3;
            } else {
                i++;
            }
        }
        if (count == 0) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chars.length; ) {
            char c = chars[i];
            if (c == '%') {
                // Either case of hex digit decodes, so "%7c" and "%7C" both give '|'. unhex never
                // reaches its 0 fallback here, because the first pass has already checked both
                // digits.
                char c1 = (char) ((unhex(chars[i + 1]) << 4) | unhex(chars[i + 2]));
                sb.append(c1);
                i += 3;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static void unescapeException(String s, int i) {
        String exception = "invalid escape " + s + "  at " + i;
        int pre = "invalid escape ".length();
        // The marker line has spaces up to the prefix length plus i, then three carets, so it
        // lines up under the offending triple in the logged message.
        char[] chars = new char[s.length() + pre + 3];
        Arrays.fill(chars, ' ');
        Arrays.fill(chars, pre + i, (pre + i) + 3, '^');
        PGLog.d(exception);
        PGLog.d(new String(chars));
        throw new InvalidParameterException(exception);
    }

    /**
     * Prints a round trip of every escaped character and shows that both hex cases decode.
     */
    public static void main(String[] args) {
        String s = FormatUtil.escape("|[],%\r\n");
        System.out.println(s);
        System.out.println(FormatUtil.unescape(s));
        System.out.println(FormatUtil.unescape("%7C"));
        System.out.println(FormatUtil.unescape("%7c"));
    }

    private static boolean ishex(char c) {
        if ('0' <= c && c <= '9') {
            return true;
        }
        if ('a' <= c && c <= 'f') {
            return true;
        }
        if ('A' <= c && c <= 'F') {
            return true;
        }
        return false;
    }

    private static int unhex(char c) {
        if ('0' <= c && c <= '9') {
            return c - '0';
        }
        if ('a' <= c && c <= 'f') {
            return c - 'a' + 10;
        }
        if ('A' <= c && c <= 'F') {
            return c - 'A' + 10;
        }
        return 0;
    }
}
