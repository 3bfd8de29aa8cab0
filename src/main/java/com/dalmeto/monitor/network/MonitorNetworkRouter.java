/*
 * Hands feedback requests for one router api to FeedbackSDK.userFeedback and answers the caller's
 * callback later with a RouterResponse built from the SDK result. accept returns true as soon as
 * the SDK call is made, before any result arrives, and the response reaches the caller only
 * through the callback. preAccept and postAccept are empty.
 */
package com.dalmeto.monitor.network;

import com.beltador.feedbackv2.FeedbackSDK;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.IRouter;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

public class MonitorNetworkRouter implements IRouter {

    private static final String API = "papersdk://api/reportUI/v2";
    private static final String API_AI_HELP = "papersdk://api/aiHelp/setLanguage";

    @Override
    public boolean accept(final RouterRequest routerRequest, final Callback callback) {
        // Any other api returns false and the callback is never called.
        if (API.equals(routerRequest.getApi())) {
            FeedbackSDK.userFeedback(routerRequest.getJson(), new FeedbackSDK.Callback() {
                @Override
                public void onMessage(BaseResult result) {
                    RouterResponse.Builder builder = new RouterResponse.Builder()
                        .request(routerRequest)
                        .ret(result.getRet())
                        .msg(result.getMsg());
                    callback.onResponse(builder.build());
                }

                @Override
                public void onAiHelpError(BaseResult result) {
                    // The response here is tied to a new request that sets only the aiHelp
                    // setLanguage api, so the caller's original request and its JSON are not
                    // attached.
                    RouterRequest.Builder builder = new RouterRequest.Builder();
                    builder.api(API_AI_HELP);
                    RouterResponse.Builder builder1 = new RouterResponse.Builder()
                        .request(builder.build())
                        .ret(result.getRet())
                        .msg(result.getMsg());
                    callback.onResponse(builder1.build());
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void preAccept(RouterRequest request) {
    }

    @Override
    public void postAccept(RouterResponse response) {
    }
}
