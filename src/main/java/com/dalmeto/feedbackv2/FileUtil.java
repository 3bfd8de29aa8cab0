/*
 * Copies one file to another in 1 KB chunks and reports the outcome as a boolean instead of
 * throwing.
 */
package com.dalmeto.feedbackv2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * copy file
     */
    public static boolean copyFile(File srcFile, File dstFile) {
        boolean ret = false;
        InputStream in = null;
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing destination, so any old content is replaced.
            if (!dstFile.exists()) {
                dstFile.createNewFile();
            }
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(dstFile);
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop. An empty source writes
            // nothing and still counts as success.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            // Set only after the whole copy. Any IOException, including a missing source file,
            // makes the method return false.
            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
            ret = false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}
