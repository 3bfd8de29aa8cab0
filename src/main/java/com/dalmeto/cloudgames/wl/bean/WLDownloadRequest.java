/*
 * Gson model built to start a download: one id and a list of paths, nested under "paths".
 */
package com.dalmeto.cloudgames.wl.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The JSON given to WLCGConfig.downloadFile.
 */
public class WLDownloadRequest {
    @SerializedName("paths")
    private WLPaths paths;

    public void setPaths(WLPaths paths) {
        this.paths = paths;
    }

    /**
     * Has setters only, because it is filled in and serialized, never read back.
     */
    public static class WLPaths {
        @SerializedName("id")
        private String id;
        @SerializedName("list")
        private List<String> list;

        public void setId(String id) {
            this.id = id;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }
}
