/*
 * compareVersions compares dot-separated parts as numbers (3 below 10), treats missing parts as 0,
 * puts "-beta" before the release and puts any version above null.
 */
package com.dalmeto.sdk.cloud.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VersionTest {

    @Test
    public void comparesPartByPart() {
        assertEquals(-1, VersionKt.compareVersions("1.0.3", "1.0.10"));
        assertEquals(1, VersionKt.compareVersions("1.2", "1.1.9"));
        assertEquals(0, VersionKt.compareVersions("1.0", "1.0.0"));
        assertEquals(-1, VersionKt.compareVersions("1.0.0-beta", "1.0.0"));
        assertEquals(1, VersionKt.compareVersions("1.1-beta", "1.0"));
        assertEquals(1, VersionKt.compareVersions("1.0", null));
    }
}
