/*
 * Gson model of one bitrate quality level: a push bitrate range in kbps, a name, and two texts and
 * an int flag tied to switching. Getters and setters pass values through unchanged, with no check
 * that min is at most max.
 */
package com.dalmeto.cloudgames.wl.api.bean;

import com.google.gson.annotations.SerializedName;

public class BitrateQuality {
    /**
     * Upper bound in kbps, read from push_bitrate_max_kbps; stays 0 when the key is absent.
     */
    @SerializedName("push_bitrate_max_kbps")
    private int max;
    @SerializedName("push_bitrate_min_kbps")
    private int min;
    @SerializedName("quality_name")
    private String qualityName;
    @SerializedName("switch_toast_text")
    private String switchToastText;
    @SerializedName("traffic_alert_text")
    private String trafficAlertText;
    /**
     * Int form of switch_traffic_alert_enabled, kept under the name switchEnabledTo; stays 0 when
     * the key is absent.
     */
    @SerializedName("switch_traffic_alert_enabled")
    private int switchEnabledTo;

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public String getQualityName() {
        return qualityName;
    }

    public void setQualityName(String qualityName) {
        this.qualityName = qualityName;
    }

    public String getSwitchToastText() {
        return switchToastText;
    }

    public void setSwitchToastText(String switchToastText) {
        this.switchToastText = switchToastText;
    }

    public String getTrafficAlertText() {
        return trafficAlertText;
    }

    public void setTrafficAlertText(String trafficAlertText) {
        this.trafficAlertText = trafficAlertText;
    }

    public int getSwitchEnabledTo() {
        return switchEnabledTo;
    }

    public void setSwitchEnabledTo(int switchEnabledTo) {
        this.switchEnabledTo = switchEnabledTo;
    }
}
