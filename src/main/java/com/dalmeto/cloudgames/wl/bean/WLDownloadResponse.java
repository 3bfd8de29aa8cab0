/*
 * Gson model of a download progress or finish message, carrying the bytes received so far and the
 * local cache path.
 */
package com.dalmeto.cloudgames.wl.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Message of SDK info 6078. filePath is itself the JSON of a FilePathData; errorCode -1000 is a
 * progress report, 0 a finished download.
 */
public class WLDownloadResponse {
    /**
     * Needs a second parse to reach the FilePathData inside.
     */
    @SerializedName("filePath")
    private String filePath;
    /**
     * An absent code reads as 0, the finished case.
     */
    @SerializedName("errorCode")
    private int errorCode;
    @SerializedName("currentSize")
    private long currentSize;
    @SerializedName("cachePath")
    private String cachePath;

    public String getFilePath() {
        return filePath;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public String getCachePath() {
        return cachePath;
    }
}
