/*
 * Gson model of a download_file request: a list of files, each with its path, how to save it, and
 * a name and suffix.
 */
package com.dalmeto.cloudgames.wl.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Params of the game key papersdk://cloud/download_file.
 */
public class DownloadFileRequest {
    /**
     * Null when the request has no "files" key.
     */
    @SerializedName("files")
    private List<Item> files;

    public List<Item> getFiles() {
        return files;
    }

    public static class Item {
        @SerializedName("file_path")
        private String filePath;
        /**
         * 0 image, 1 video.
         */
        @SerializedName("save_type")
        private int saveType;
        /**
         * The name and the suffix are kept apart; nothing here joins them into one file name.
         */
        @SerializedName("name")
        private String fileName;
        @SerializedName("suffix")
        private String fileSuffix;

        public String getFilePath() {
            return filePath;
        }

        public int getSaveType() {
            return saveType;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFileSuffix() {
            return fileSuffix;
        }
    }
}
