/*
 * Gson model of a create-session reply: a top-level session_id and a nested vendor_extra object.
 * VendorExtra carries its own sessionId key, separate from session_id, plus identiType, isPreopen,
 * sdkMsg and estimated_wait_sec. No field has an initializer, so keys missing from the JSON leave
 * Strings null and ints 0. A missing vendor_extra leaves getVendorExtra() null.
 */
package com.dalmeto.cloudgames.wl.bean;

import com.google.gson.annotations.SerializedName;

public class CreateSessionResult {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("vendor_extra")
    private VendorExtra vendorExtra;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public VendorExtra getVendorExtra() {
        return vendorExtra;
    }

    public void setVendorExtra(VendorExtra vendorExtra) {
        this.vendorExtra = vendorExtra;
    }

    /**
     * Static nested class, so Gson can build it without an outer CreateSessionResult instance.
     */
    public static class VendorExtra {

        @SerializedName("sessionId")
        private String sessionId;
        @SerializedName("identiType")
        private String identiType;
        /**
         * Stored as an int, not a boolean; the JSON number is kept as given.
         */
        @SerializedName("isPreopen")
        private int isPreOpen;
        @SerializedName("sdkMsg")
        private String sdkMsg;
        @SerializedName("estimated_wait_sec")
        private int estimatedWaitSec;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getIdentiType() {
            return identiType;
        }

        public void setIdentiType(String identiType) {
            this.identiType = identiType;
        }

        public int getIsPreOpen() {
            return isPreOpen;
        }

        public void setIsPreOpen(int isPreOpen) {
            this.isPreOpen = isPreOpen;
        }

        public String getSdkMsg() {
            return sdkMsg;
        }

        public void setSdkMsg(String sdkMsg) {
            this.sdkMsg = sdkMsg;
        }

        public int getEstimatedWaitSec() {
            return estimatedWaitSec;
        }

        public void setEstimatedWaitSec(int estimatedWaitSec) {
            this.estimatedWaitSec = estimatedWaitSec;
        }
    }
}
