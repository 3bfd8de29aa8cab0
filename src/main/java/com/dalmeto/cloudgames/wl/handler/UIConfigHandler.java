/*
 * Replies success to UI-config routes without reading params or changing anything.
 */
package com.dalmeto.cloudgames.wl.handler;

import com.dalmeto.cloudgames.wl.CloudBridge;

/**
 * 处理UI配置事件，直接回调成功
 */
public class UIConfigHandler {

    public static void handle(String route, String params) {
        CloudBridge.callbackSuccess(route);
    }
}
