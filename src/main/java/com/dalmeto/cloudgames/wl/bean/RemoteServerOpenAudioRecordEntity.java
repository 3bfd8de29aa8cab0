/*
 * Gson model of the remote microphone request: whether to record, and the sample rate, channel and
 * format to record with.
 */
package com.dalmeto.cloudgames.wl.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Message of SDK info 6085: the remote side opens or closes the microphone.
 */
public class RemoteServerOpenAudioRecordEntity {
    @SerializedName("enable")
    private boolean enable;
    @SerializedName("sampleRate")
    private int sampleRate;
    /**
     * channel and format are raw ints passed through unchanged; the sender defines what they mean.
     */
    @SerializedName("channel")
    private int channel;
    @SerializedName("format")
    private int format;

    public boolean isEnable() {
        return enable;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannel() {
        return channel;
    }

    public int getFormat() {
        return format;
    }
}
