/*
 * Reads and writes whole files as raw bytes or as text in a given charset, with UTF-8 shortcuts;
 * I/O errors propagate to the caller, and each stream is closed in a finally block whether or not
 * the operation succeeds.
 */
package com.dalmeto.sdk.device.info.util;

import com.alibaba.fastjson.util.IOUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    public static String readUtf(String filePath) throws Exception {
        return read(filePath, StandardCharsets.UTF_8);
    }

    public static String read(String filePath, Charset charset) throws Exception {
        return new String(read(filePath), charset);
    }

    public static byte[] read(String filePath) throws Exception {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            // The buffer size comes from available() at open time, and one read call fills it.
            byte[] buffer = new byte[fis.available()];
            //noinspection ResultOfMethodCallIgnored
            fis.read(buffer);
            return buffer;
        } finally {
            IOUtils.close(fis);
        }
    }

    public static void write(String filePath, byte[] data) throws Exception {
        FileOutputStream fos = null;
        try {
            // The stream is opened without append mode, so any existing content of the file is
            // replaced.
            fos = new FileOutputStream(filePath);
            fos.write(data);
        } finally {
            IOUtils.close(fos);
        }
    }

    public static void writeUtf(String filePath, String data) throws Exception {
        // Text is encoded as UTF-8, matching the decoding in readUtf.
        write(filePath, data.getBytes(StandardCharsets.UTF_8));
    }
}
