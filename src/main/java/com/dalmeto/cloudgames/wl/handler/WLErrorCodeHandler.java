/*
 * Turns a numeric session error code into a message and shows it in a confirm dialog. handle
 * treats code 6121 as a notice whose button only closes the dialog. Code 1001 reads the JSON in
 * data and picks between two texts. Every other code goes through getMsg, which looks in the
 * static table and otherwise builds a generic text. For every code but 6121, the dialog's button
 * calls WLXSdk.exit().
 */
package com.dalmeto.cloudgames.wl.handler;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.dalmeto.cloudgames.wl.WLXSdk;
import com.dalmeto.cloudgames.wl.dialog.DialogWrapperKt;
import com.dalmeto.sdk.bff.internal.GsonUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

public class WLErrorCodeHandler {
    /**
     * Filled once in the static block and only read afterwards. Each message carries its own code
     * in brackets, so the text alone identifies the error.
     */
    private static final Map<Integer, String> sErrorCodeMsgMap = new HashMap<>();

    static {
        sErrorCodeMsgMap.put(6064, "【6064】检测到您长时间未操作，已与游戏断开");
        sErrorCodeMsgMap.put(6068, "【6068】当前系统版本过低，游戏启动失败");
        sErrorCodeMsgMap.put(6076, "【6076】连接失败，请重试或联系客服");
        sErrorCodeMsgMap.put(6106, "【6106】重连失败，请重新进入游戏");
        sErrorCodeMsgMap.put(6120, "【6120】连接已断开");
        sErrorCodeMsgMap.put(1002, "【1002】您的账号已与服务器断开");
        sErrorCodeMsgMap.put(1010, "【1010】您的账号已在其他设备登录或已重新建联");
        sErrorCodeMsgMap.put(1011, "【1011】连接异常断开");
        sErrorCodeMsgMap.put(1012, "【1012】连接异常断开");
        sErrorCodeMsgMap.put(1013, "【1013】连接异常断开");
        sErrorCodeMsgMap.put(1019, "【1019】连接异常断开");
        sErrorCodeMsgMap.put(1020, "【1020】检测到您长时间未操作，已与游戏断开");
        sErrorCodeMsgMap.put(1040, "【1040】连接异常断开");
        sErrorCodeMsgMap.put(1111, "【1111】连接超时");
        sErrorCodeMsgMap.put(1112, "【1112】连接超时");
        sErrorCodeMsgMap.put(1113, "【1113】连接超时");
        sErrorCodeMsgMap.put(7103, "【7103】与服务器连接中断");
        sErrorCodeMsgMap.put(7104, "【7104】连接异常断开");

    }

    public static void handle(int code, String data, Context ctx) {
        // Returns early so this code never reaches the exit dialog below. Its callback does
        // nothing, so the game keeps running.
        if (code == 6121) {
            DialogWrapperKt.ConfirmDialog(ctx, "提示",
                    "【6121】传输数据过大,建议控制在1.5兆(M)以内",
                    "确定",
                    () -> Unit.INSTANCE);
            return;
        }
        // Stays as the 1001 text when data is null, is not a JSON object, or has no matching type
        // field. Any such failure is swallowed by the catch below.
        String msg = "【1001】您的账号已与服务器断开";
        if (code == 1001) {
            try {
                Map<String, Object> map = GsonUtil.getGson().fromJson(data, new TypeToken<Map<String, Object>>() {
                }.getType());
                // Gson turns untyped JSON numbers into Double. So {"type":"2"} matches here, while
                // {"type":2} becomes "2.0" and keeps the default text.
                if (map.get("type") != null && "2".equals(map.get("type").toString())) {
                    msg = "【1001】您的账号已在其他设备登录";
                }
            } catch (Exception ignore) {

            }
        } else {
            msg = getMsg(code);
        }
        DialogWrapperKt.ConfirmDialog(ctx, "提示", msg,
                "退出游戏",
                () -> {
                    WLXSdk.exit();
                    return Unit.INSTANCE;
                });
    }

    private static String getMsg(int code) {
        final Map<Integer, String> map = sErrorCodeMsgMap;
        if (map.containsKey(code)) {
            return map.get(code);
        }
        // Fallback for codes missing from the table: 9999 gives "【9999】" followed by the generic
        // failure text.
        return String.format(Locale.CHINA, "【%d】启动失败，请重试或联系客服", code);
    }
}
