/*
 * The channel from a plugin back to the share core: init outcome, share outcome with a code and
 * message, and tracking events.
 */
package com.dalremex.share.core.inter;

/**
 * How a plugin reports init, share results and tracking events.
 */
public interface IPluginShareCallBack {
    void onInitSuccess();

    void onInitFailed(int ret, String msg);

    void onShareSuccess(int ret, String msg);

    void onShareFailed(int ret, String msg);

    void onReport(int eventValue3, String eventValue7, String routerName, String eventResult, String extra, String eventValue9);
}
