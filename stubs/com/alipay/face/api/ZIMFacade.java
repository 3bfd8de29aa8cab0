// Stand-in for Aliyun ZIM face verification (com.alipay.face.api), not served by Maven Central: every check ends as cancelled by the user.
package com.alipay.face.api;

import android.content.Context;

import java.util.Map;

public class ZIMFacade {

    public static void install(Context context) {
    }

    public static String getMetaInfos(Context context) {
        // Fixed empty JSON here; the Aliyun SDK returns device meta info for the certify request.
        return "{}";
    }

    public void setCustomUIListener(ZIMUICustomListener listener) {
    }

    public void setCustomUIConfig(int type, String config) {
    }

    /** Answers at once as if the user left the camera page (1003 / Z1008). */
    public void verify(String certifyId, boolean useMsgBox, Map<String, String> extParams, ZIMCallback callback) {
        ZIMResponse response = new ZIMResponse();
        response.code = 1003;
        response.reason = "Z1008";
        response.retMessageSub = "user cancelled";
        callback.response(response);
    }
}
