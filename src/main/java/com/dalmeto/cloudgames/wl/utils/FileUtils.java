/*
 * Copies files and content URIs into a per-app working folder. uriToFile asks getCloudWorkDir for
 * the folder, which is the external cache when hasSDCard reports mounted storage and the internal
 * cache otherwise. It names the copy with getFileName and streams the URI's bytes into it.
 * copyFileWithChannel is a separate file-to-file copy that reports failure as false instead of
 * throwing.
 */
package com.dalmeto.cloudgames.wl.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class FileUtils {
    public static boolean copyFileWithChannel(File sourceFile, File targetFile) {
        try (FileChannel inputChannel = new FileInputStream(sourceFile).getChannel();
             FileChannel outputChannel = new FileOutputStream(targetFile).getChannel()) {
            // transferFrom copies from position 0 for the source's full size in one call;
            // try-with-resources closes both channels, and any exception is printed and turned
            // into false.
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 判断SD卡是否存在
     */
    public static boolean hasSDCard() {
        //获取外部存储状态
        String state = Environment.getExternalStorageState();
        // Storage mounted read-only also counts as present here.
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * 将uri 转成真实File
     */
    public static File uriToFile(Context context, Uri uri) throws IOException {
        File newFile = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            File dir = getCloudWorkDir(context);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String fileName = getFileName(context, uri);
            newFile = new File(dir, fileName);
            // Canonical paths resolve "..", so a display name like "../x" lands outside dir and is
            // rejected; the trailing separator keeps a sibling folder such as "xsdk_cloud2" from
            // matching the prefix.
            String dirPath = dir.getCanonicalPath() + File.separator;
            if (!newFile.getCanonicalPath().startsWith(dirPath)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            // An existing file with the same name is reused, and the FileOutputStream below
            // truncates it, so an earlier copy is overwritten.
            if(!newFile.exists()) {
                newFile.createNewFile();
            }
            is = context.getContentResolver().openInputStream(uri);
            os = new FileOutputStream(newFile);
            // A 1 MiB buffer is used; read returns -1 at end of stream, and only len bytes of each
            // read are written.
            byte[] buffer = new byte[1024 * 1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();

        } catch (Exception ex) {
            // Any exception, including the rejected-name IOException thrown above, is printed and
            // makes the method return null, so callers must check for null.
            ex.printStackTrace();
            newFile = null;
        } finally {
            // Streams are closed here even after a failure; an error from close propagates as the
            // declared IOException.
            if (is != null)
            {
                is.close();
            }
            if (os != null)
            {
                os.close();
            }
        }
        return newFile;
    }

    public static String getFileName(@NonNull Context context, @Nullable Uri uri) {
        if (uri == null) {
            return null;
        }
        String fileName = null;
        // Only content URIs are queried for DISPLAY_NAME; other schemes go straight to the path
        // fallback, and a failed query just leaves the name null.
        if ("content".equals(uri.getScheme())) {
            try {
                try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if (index != -1) {
                            fileName = cursor.getString(index);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (fileName == null) {
            String path = uri.getPath();
            if (path != null) {
                // Example: path "/storage/docs/a.txt" gives "a.txt", and a path with no slash is
                // used whole.
                int lastSlashIndex = path.lastIndexOf('/');
                if (lastSlashIndex != -1) {
                    fileName = path.substring(lastSlashIndex + 1);
                } else {
                    fileName = path;
                }
            }
        }
        if (fileName == null) {
            // Reached only when getPath returned null.
            fileName = uri.getLastPathSegment();
        }
        // Example: a path ending in "/", such as "/docs/", yields "", which is replaced by
        // "unknown_" plus the current milliseconds; null stays null.
        if (fileName != null && fileName.isEmpty()) {
            fileName = "unknown_" + System.currentTimeMillis();
        }
        return fileName;
    }
    /**
     * 获取云游相关文件存放文件夹
     *
     * @param context  上下文
     * @return File 目录文件
     */
    @NonNull
    public static File getCloudWorkDir(@NonNull Context context) {
        File dir;
        // Both choices use the "xsdk_cloud" subfolder; it is not created here, uriToFile creates
        // it when missing.
        if (hasSDCard()) {
            dir = new File(context.getExternalCacheDir(), "xsdk_cloud");
        } else {
            dir = new File(context.getCacheDir(), "xsdk_cloud");
        }
        return dir;
    }
}
