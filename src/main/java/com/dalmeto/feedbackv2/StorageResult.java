/*
 * Plain mutable holder for the temporary-storage answer; each field has a getter and setter and
 * nothing is validated.
 */
package com.dalmeto.feedbackv2;

import java.util.Map;

/**
 * A temporary storage slot for the log upload: the file url, and the form address and fields.
 */
public class StorageResult {
    private String url;
    private String address;
    /**
     * Stored and returned as given, not copied, so later changes through either reference show up
     * in both.
     */
    private Map<String, String> params;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
