/*
 * Gson model of a queue reply: sdkMsg text, seatNo and queueSize. A key missing from the JSON
 * leaves its field null or 0.
 */
package com.dalmeto.cloudgames.wl.bean;

import com.google.gson.annotations.SerializedName;

public class GameQueueResult {

    @SerializedName("sdkMsg")
    private String sdkMsg;
    /**
     * Held as long, so values past the int range still parse.
     */
    @SerializedName("seatNo")
    private long seatNo;
    @SerializedName("queueSize")
    private long queueSize;

    public String getSdkMsg() {
        return sdkMsg;
    }

    public void setSdkMsg(String sdkMsg) {
        this.sdkMsg = sdkMsg;
    }

    public long getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(long seatNo) {
        this.seatNo = seatNo;
    }

    public long getQueueSize() {
        return queueSize;
    }

    public void setQueueSize(long queueSize) {
        this.queueSize = queueSize;
    }
}
