/*
 * Parses the JSON params into a map and, when its "value" entry's text is exactly "1", queues a
 * top-aligned priority dialog with a 2000 ms duration that shows the bitrate choices. A static
 * timestamp limits this to one request per two hours of elapsed realtime, across every caller in
 * the process. The dialog is built lazily. The builder returns null instead of a dialog when there
 * is no live top activity, when the game has not started, or when no bitrates are known.
 */
package com.dalmeto.cloudgames.wl.handler;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;

import com.google.gson.reflect.TypeToken;
import com.dalmeto.cloudgames.wl.GameActivity;
import com.dalmeto.cloudgames.wl.dialog.BitrateDialog;
import com.dalmeto.cloudgames.wl.service.BitrateManager;
import com.dalmeto.sdk.bff.internal.GsonUtil;
import com.dalmeto.sdk.cloud.dialog.DialogManagerKt;
import com.dalmeto.sdk.util.Apps;

import java.util.Map;

import kotlin.Unit;

public class BitrateListener {

    /**
     * Elapsed-realtime millis of the last accepted request, where 0 means none yet; the window is
     * 2 * 60 * 60 * 1000 = 7,200,000 ms.
     */
    private static long sLastShowTime;

    public static void handle(String params, Context context) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        Map<String, Object> paramsMap = GsonUtil.getGson().fromJson(params, new TypeToken<Map<String, Object>>() {
        }.getType());
        Object value = paramsMap.get("value");
        if (value == null) {
            return;
        }
        if ("1".equals(value.toString())) {
            long currentTime = SystemClock.elapsedRealtime();
            // 两小时内弹一次
            if (sLastShowTime > 0 && currentTime - sLastShowTime < 2 * 60 * 60 * 1000) {
                return;
            }
            // Recorded when the dialog is queued, before its builder runs, so a request whose
            // builder later returns null still starts a new two-hour window.
            sLastShowTime = currentTime;
            DialogManagerKt.priorityDialog(it -> {
                it.setVolatile(true);
                it.setGravity(Gravity.TOP);
                it.setBuilder(() -> {
                    Activity activity = Apps.getTopActivity();
                    if (activity == null || activity.isDestroyed()) {
                        return null;
                    }
                    if (!GameActivity.isGameStarted()) {
                        return null;
                    }
                    if (BitrateManager.getAllBitrates().isEmpty()) {
                        return null;
                    }
                    return new BitrateDialog(activity);
                });
                it.setDuration(2000L);
                return Unit.INSTANCE;
            });
        }
    }
}
