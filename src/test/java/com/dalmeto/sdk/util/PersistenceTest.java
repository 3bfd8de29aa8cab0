/*
 * Writes through XPref's generic and typed setters and reads the values back. It then reads the
 * shared-preferences XML file from disk to show the values are already written there. Last, it
 * reads the app id, channel, region and oversea flag from XConfig.
 */
package com.dalmeto.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalmeto.sdk.util.persis.XConfig;
import com.dalmeto.sdk.util.persis.XPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {

    @Test
    public void xprefIsWrittenToDiskAndXConfigReadsTheDeveloperConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkUtil.init(app);

        XPref.INSTANCE.set("agreePrivacy", true);
        XPref.INSTANCE.putLong("shown", 42L);
        XPref.setLanguageType(5);
        XPref.setDeviceId("dev-1");
        assertEquals(true, XPref.INSTANCE.get("agreePrivacy"));
        assertEquals(42L, XPref.INSTANCE.getLong("shown", 0L));
        assertEquals(5, XPref.getLanguageType());
        assertEquals("dev-1", XPref.getDeviceId());
        // No OAID is stored in this test, so the getter returns null.
        assertNull(XPref.getOaid());

        // committed at once: the file a restarted process reads already holds the values
        String xml = new String(Files.readAllBytes(
                new File(app.getDataDir(), "shared_prefs/pppc_util_xpref.xml").toPath()), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("name=\"agreePrivacy\" value=\"true\""));
        assertTrue(xml, xml.contains("name=\"languageType\" value=\"5\""));
        assertTrue(xml, xml.contains("dev-1"));

        // No setter in this test touches these; they come from the configuration XConfig reads.
        assertEquals("1001", XConfig.getAppId());
        assertEquals(Integer.valueOf(1), XConfig.getChannel());
        assertEquals("CN", XConfig.get("U8_REGION"));
        assertFalse(XConfig.getOversea());
    }
}
