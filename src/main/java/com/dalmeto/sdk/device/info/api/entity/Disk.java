/*
 * Mutable bean of two disk sizes; nothing ties residualSize to totalSize, so the setters accept
 * any pair, even a residual larger than the total.
 */
package com.dalmeto.sdk.device.info.api.entity;

public class Disk {
    private long totalSize;
    private long residualSize;

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getResidualSize() {
        return residualSize;
    }

    public void setResidualSize(long residualSize) {
        this.residualSize = residualSize;
    }
}
