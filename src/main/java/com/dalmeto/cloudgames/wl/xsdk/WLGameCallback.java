/*
 * Each JSON callback is parsed for its "url" and "content" fields. Routes in the fixed set are
 * dropped, the login-invalid route goes to LoginExpiredHandler, and every other route is forwarded
 * to CloudBridge with its content unchanged.
 */
package com.dalmeto.cloudgames.wl.xsdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.dalmeto.cloudgames.wl.CloudBridge;
import com.dalmeto.cloudgames.wl.handler.LoginExpiredHandler;
import com.dalmeto.sdk.core.api.GameCallback;

import java.util.HashSet;
import java.util.Set;

/**
 * 将回调事件回传给玩法，过滤部分路由，登录失效单独处理
 */
public class WLGameCallback implements GameCallback {

    /**
     * Filled once in the constructor and only read afterwards.
     */
    private final Set<String> filterSet = new HashSet<>();

    public WLGameCallback() {
        filterSet.add("papersdk://api/game/init");
        filterSet.add("papersdk://internal/tlog");
        filterSet.add("papersdk://api/account/login/ui/config");
        // The game never receives this route, whereas CloudRouter uses its success to mark login
        // as finished.
        filterSet.add("papersdk://api/account/youth/login");
    }



    @Override
    public void onResult(String json) {
        PGLog.d("onResult: " + json);
        JSONObject routerMessage = JSON.parseObject(json);
        String url = routerMessage.getString("url");
        String content = routerMessage.getString("content");
        // A message without "url" yields null, which the set does not contain, so it is forwarded
        // with a null url.
        if (filterSet != null && filterSet.contains(url)) {
            return;
        }
        if ("papersdk://api/account/login/invalid".equals(url)) {
            LoginExpiredHandler.handle(url, content);
        } else {
            CloudBridge.sendResultToGame(url, content);
        }
    }
}
