/*
 * Gson model with public fields for a path, its pathType code, an id, and current and total
 * counts.
 */
package com.dalmeto.cloudgames.wl.bean;

import com.google.gson.annotations.SerializedName;

public class FilePathData {
    @SerializedName("path")
    public String path;
    @SerializedName("pathType")
    public int pathType;
    @SerializedName("id")
    public String id;
    @SerializedName("current")
    public int current;
    @SerializedName("total")
    public int total;
}
