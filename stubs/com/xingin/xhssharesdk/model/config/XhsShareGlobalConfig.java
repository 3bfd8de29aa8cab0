// Stand-in for the Xiaohongshu share SDK (com.xingin.xhssharesdk), which is not served by Maven Central.
package com.xingin.xhssharesdk.model.config;

public class XhsShareGlobalConfig {
    public boolean needRegisterReceiverWithOutsideActivity;
    public boolean enableLog;
    public boolean clearCacheWhenShareComplete;
    public String fileProviderAuthority;

    public XhsShareGlobalConfig setNeedRegisterReceiverWithOutsideActivity(boolean value) {
        needRegisterReceiverWithOutsideActivity = value;
        return this;
    }

    public XhsShareGlobalConfig setEnableLog(boolean value) {
        enableLog = value;
        return this;
    }

    public XhsShareGlobalConfig setClearCacheWhenShareComplete(boolean value) {
        clearCacheWhenShareComplete = value;
        return this;
    }

    public XhsShareGlobalConfig setFileProviderAuthority(String value) {
        fileProviderAuthority = value;
        return this;
    }
}
