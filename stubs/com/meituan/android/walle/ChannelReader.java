// Stand-in for Walle's payload reader (com.meituan.android.walle), which is not served by Maven Central.
package com.meituan.android.walle;

import java.io.File;

public class ChannelReader {

    /**
     * The channel written into the APK Signing Block. The stand-in reads no signing block and
     * reports that the APK carries no channel.
     */
    public static ChannelInfo get(File apkFile) {
        return null;
    }
}
