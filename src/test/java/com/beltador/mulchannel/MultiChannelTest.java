/*
 * Writes a minimal ZIP with one entry and a JSON comment to a temp file. The test then expects
 * ApkUtil to report it as v1-signed, and MultiChannel to read channel, subPlatId and mock from
 * that comment.
 */
package com.beltador.mulchannel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The channel map of a v1-signed APK is the JSON in its ZIP comment.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiChannelTest {

    @Test
    public void channelComesFromTheZipComment() throws Exception {
        File apk = File.createTempFile("channel", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
            // The comment is written at the archive's end when the stream closes, so the try block
            // finishes before anything reads the file.
            zip.setComment("{\"channel\":\"94\",\"subPlatId\":\"7\",\"mock_captcha\":\"1\"}");
        }
        assertEquals(ApkUtil.Signature.V1, ApkUtil.getSignature(ApkUtil.open(apk.getPath())));
        assertEquals("94", MultiChannel.getChannelInfo(apk.getPath()).get("channel"));
        assertEquals("7", MultiChannel.getSubPlatId());
        assertEquals(1, MultiChannel.getMock());
        apk.delete();
    }
}
