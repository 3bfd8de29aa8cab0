/*
 * Gson model of an upload progress message; an absent count reads as 0.
 */
package com.dalmeto.cloudgames.wl.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Message of SDK info 6248: bytes uploaded so far.
 */
public class WLUploadingResponse {
    @SerializedName("currentUpload")
    private long currentUpload;

    public long getCurrentUpload() {
        return currentUpload;
    }
}
