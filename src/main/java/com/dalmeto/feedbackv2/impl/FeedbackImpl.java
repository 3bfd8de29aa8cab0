/*
 * Adapts the IFeedback network-diagnosis call onto FeedbackSDK.userFeedback. The optional config
 * is serialized to JSON with fastjson, and an empty string is sent when it is null. Both SDK
 * callbacks forward the result's ret code and message to the caller's onError.
 */
package com.dalmeto.feedbackv2.impl;

import com.alibaba.fastjson.JSON;
import com.beltador.feedbackv2.FeedbackSDK;
import com.beltador.feedbackv2.NetCheckConfig;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.sdk.feedback.api.DiagnosisCallback;
import com.dalmeto.sdk.feedback.api.IFeedback;

public class FeedbackImpl implements IFeedback {
    @Override
    public void showNetworkDiagnosis(NetCheckConfig config, final DiagnosisCallback callback) {
        String json = config != null ? JSON.toJSONString(config) : "";
        FeedbackSDK.userFeedback(json, new FeedbackSDK.Callback() {
            @Override
            public void onMessage(BaseResult baseResult) {
                // A null callback is allowed, and the SDK result is then dropped.
                if (callback != null) {
                    callback.onError(baseResult.getRet(), baseResult.getMsg());
                }
            }

            @Override
            public void onAiHelpError(BaseResult baseResult) {
                if (callback != null) {
                    callback.onError(baseResult.getRet(), baseResult.getMsg());
                }
            }
        });
    }
}
