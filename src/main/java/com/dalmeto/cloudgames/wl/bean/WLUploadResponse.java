/*
 * Gson model of an upload result: the status, the remote path the file went to and an error code.
 */
package com.dalmeto.cloudgames.wl.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Message of SDK info 6247: status 1 is a finished upload.
 */
public class WLUploadResponse {
    /**
     * An absent status reads as 0, which means not finished.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("remotePath")
    private String remotePath;
    @SerializedName("error")
    private int error;

    public int getStatus() {
        return status;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public int getError() {
        return error;
    }
}
