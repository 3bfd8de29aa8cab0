/*
 * Keeps one stateless Base64 transform, shared by getEnDecrypt and the log converter, plus the
 * header value that names the encoding.
 */
package com.beltador.gamelib.utils.tlog.secure;

import android.util.Base64;

import com.beltador.gamelib.function.Converter;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * The encoding of uploaded TLogs (Base64 of the UTF-8 text), and the header that names it.
 */
public class TlogEncrypt {

    /**
     * NO_WRAP leaves out line breaks, so ab encodes to the single line YWI=. decrypt throws
     * IllegalArgumentException on text that is not Base64.
     */
    private static final EnDecrypt BASE64 = new EnDecrypt() {
        @Override
        public String encrypt(String plain) {
            return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }

        @Override
        public String decrypt(String encoded) {
            return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
        }
    };

    public static EnDecrypt getEnDecrypt() {
        return BASE64;
    }

    public static Converter<String, String> getLogConverter() {
        return BASE64::encrypt;
    }

    public static Map<String, String> getRequestHeader() {
        // singletonMap is immutable, so callers must copy it before adding headers.
        return Collections.singletonMap("X-Tlog-Encoding", "base64");
    }
}
