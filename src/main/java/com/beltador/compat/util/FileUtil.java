/*
 * File helpers that report failure through return values instead of exceptions. They read a
 * creation time, delete a regular file, and write a bitmap as JPEG. Each method is independent and
 * holds no state.
 */
package com.beltador.compat.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;

public class FileUtil {

    /**
     * Creation time in milliseconds, or -1 when it cannot be read.
     */
    public static long creationTime(String filePath) {
        // Catching Throwable rather than IOException means a missing path, an unsupported
        // attribute view, or a linkage Error all yield -1.
        try {
            return Files.readAttributes(Paths.get(filePath), BasicFileAttributes.class).creationTime().toMillis();
        } catch (Throwable e) {
            return -1;
        }
    }

    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Directories and missing paths return false without touching anything, because isFile is
        // checked before delete.
        return file.isFile() && file.delete();
    }

    /**
     * Writes the bitmap as JPEG (quality 100), creating missing parent directories.
     */
    public static boolean saveBitmapByJPEG(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        // Returns false only when the parent is absent and cannot be made. A bare name such as
        // "a.jpg" has no parent, so it is written relative to the working directory.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // try-with-resources closes the stream even when compress returns false. An IOException
        // from opening or closing the stream also gives false.
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
