/*
 * Mutable bean of CPU facts with plain getters and setters and no validation, so unset fields read
 * as 0 or null.
 */
package com.dalmeto.sdk.device.info.api.entity;

public class Cpu {
    private int coreCount;
    /**
     * A bare int with no unit fixed here; frequencyFormat is set separately and is not derived
     * from this value.
     */
    private int frequency;
    private String frequencyFormat;
    private String hardware;
    private String familyName;

    public int getCoreCount() {
        return coreCount;
    }

    public void setCoreCount(int coreCount) {
        this.coreCount = coreCount;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getFrequencyFormat() {
        return frequencyFormat;
    }

    public void setFrequencyFormat(String frequencyFormat) {
        this.frequencyFormat = frequencyFormat;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }
}
