/*
 * Builds a query string from a map, encoding every key and value with URLEncoder in the given
 * charset.
 */
package com.beltador.gamelib.utils.netdiagnosis;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class Cdn {

    /**
     * "k1=v1&k2=v2", keys and values URL-encoded in charset; "" for no params.
     */
    public static String urlParamsFormat(Map<String, String> params, String charset) {
        StringBuilder sb = new StringBuilder();
        // This check runs before the loop, so a null map returns "" and never throws, even for a
        // bad charset.
        if (params == null) {
            return "";
        }
        try {
            // Pairs follow the map's iteration order. A null value becomes empty, so {a=null}
            // gives "a=", and with UTF-8 {q="a b"} gives "q=a+b".
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), charset))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), charset));
            }
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name is rethrown as an unchecked exception.
            throw new IllegalArgumentException(e);
        }
        return sb.toString();
    }
}
