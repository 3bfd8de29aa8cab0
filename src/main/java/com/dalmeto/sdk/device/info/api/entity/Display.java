/*
 * Mutable bean of screen width, height, density and brightness; setters check nothing and unset
 * fields read 0.
 */
package com.dalmeto.sdk.device.info.api.entity;

public class Display {
    private int width;
    private int height;
    private int densityDpi;
    /**
     * A plain int with no range enforced, so whatever the setter receives is kept as is.
     */
    private int brightness;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public void setDensityDpi(int densityDpi) {
        this.densityDpi = densityDpi;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }
}
