/*
 * Opens the network-check dialog on the current activity. For older SDK versions, as judged by
 * SdkVersion.le, the link is passed to the dialog as is. Otherwise the link is parsed as a JSON
 * NetCheckConfig. Parse failures are reported to the callback as a BaseResult with code -4. The
 * single-argument overload supplies a callback that forwards both kinds of result to Unity on
 * fixed routes.
 */
package com.beltador.feedbackv2;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.feedbackv2.NetCheckDialog;
import com.dalmeto.sdk.util.Apps;

public class FeedbackSDK {

    public static void userFeedback(final String link) {
        userFeedback(link, new Callback() {
            @Override
            public void onMessage(BaseResult baseResult) {
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/reportUI/v2", baseResult);
            }

            @Override
            public void onAiHelpError(BaseResult baseResult) {
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/aiHelp/setLanguage", baseResult);
            }
        });
    }

    public static void userFeedback(String link, Callback l) {
        // When SdkVersion.le holds for "1.8.5", the raw link goes to setLink and no JSON parsing
        // is attempted.
        if (SdkVersion.le("1.8.5")) {
            NetCheckDialog fullDialog = new NetCheckDialog(getActivity()).setLink(link);
            fullDialog.setCallback(l);
            fullDialog.show();
            return;
        }

        // An empty link opens the dialog with no config, so it uses its default appearance.
        if (TextUtils.isEmpty(link)) {
            NetCheckDialog fullDialog = new NetCheckDialog(getActivity());
            fullDialog.setCallback(l);
            fullDialog.show();
            return;
        }

        try {
            // A null result from parseObject is reported as code -4 with "cannot parse".
            NetCheckConfig config = JSON.parseObject(link, NetCheckConfig.class);
            if (config == null) {
                if (l != null) {
                    l.onMessage(new BaseResult(-4, "cannot parse"));
                }
                return;
            }
            NetCheckDialog full = new NetCheckDialog(getActivity()).setConfig(config);
            full.setCallback(l);
            full.show();
        } catch (Exception e) {
            e.printStackTrace();
            String message = e.getMessage();
            // For a JSONException wrapped two levels deep, the innermost cause's message is
            // reported, while the log below still records the outer message.
            if (e instanceof JSONException && e.getCause() != null && e.getCause().getCause() != null){
                message = e.getCause().getCause().getMessage();
            }
            PGLog.d("error :" + e.getMessage());
            if (l != null) {
                l.onMessage(new BaseResult(-4, message));
            }
        }
    }


    /**
     * Prefers the top activity and falls back to the DALREMEX activity.
     */
    private static Activity getActivity() {
        Activity topActivity = Apps.getTopActivity();
        if (topActivity != null) {
            return topActivity;
        }
        return DALREMEX.getInstance().getActivity();
    }

    public interface Callback {
        void onMessage(BaseResult baseResult);

        void onAiHelpError(BaseResult baseResult);
    }
}
