/*
 * Routes two config API paths to the app config service and hands every other request to the base
 * router. The first request seen through preAccept also registers ConfigInitListener, once, so the
 * domain setup is registered lazily instead of when the router is built. The CDN white key is
 * answered synchronously with ret 0. The patch list is fetched asynchronously, and its result or
 * error is copied into the response that goes to the caller's callback.
 */
package com.dalmeto.config.impl.router;

import com.dalmeto.sdk.appconfig.api.IAppConfigService;
import com.dalmeto.sdk.appconfig.api.model.FacadeResult;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.core.impl.SimpleRouter;
import com.dalmeto.sdk.core.service.InitService;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

public class ConfigRouter extends SimpleRouter {

    /**
     * Looked up once when the router is constructed, and shared by both handled APIs.
     */
    private IAppConfigService mAppConfigService = XServiceManager.getService(IAppConfigService.class);

    /**
     * Kotlin's lazy runs this block only on the first getValue call, so repeated preAccept calls
     * register the listener a single time. The block returns null because only its side effect
     * matters.
     */
    private final Lazy<Void> execOnce = LazyKt.lazy(() -> {
        //延迟注册
        XServiceManager.getService(InitService.class).onInitSticky(new ConfigInitListener());
        return null;
    });

    @Override
    public void preAccept(RouterRequest request) {
        execOnce.getValue();
    }

    @Override
    public boolean accept(final RouterRequest request, final Callback callback) {
        // Handled synchronously: the callback fires before accept returns true, and the key is
        // wrapped under a "data" entry.
        if ("papersdk://api/gameconfig/cdn/getwhitekey".equals(request.getApi())) {
            String cdnWhiteKey = mAppConfigService.getCdnWhiteKey();
            Map<String, Object> data = new HashMap<>();
            data.put("data", cdnWhiteKey);
            RouterResponse.Builder builder = (new RouterResponse.Builder()).request(request);
            builder.ret(0).msg("success");
            builder.data(data);
            callback.onResponse(builder.build());
            return true;
        }

        if ("papersdk://api/gameconfig/patchlist".equals(request.getApi())) {
            // The builder is final so the anonymous callback can complete it later. true is
            // returned before the service answers.
            final RouterResponse.Builder builder = (new RouterResponse.Builder()).request(request);
            mAppConfigService.getPatchList(request.getParams(), new com.dalmeto.sdk.appconfig.api.Callback<Object>() {
                @Override
                public void onSuccess(FacadeResult<Object> result) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("data", result.getData());
                    // The service's own ret and msg are passed through, so a non-zero ret can
                    // still arrive via onSuccess.
                    builder.ret(result.getRet()).msg(result.getMsg()).data(data);
                    callback.onResponse(builder.build());
                }
                @Override
                public void onError(int code, String message) {
                    // On error no data entry is set; only the code and message from the service
                    // are returned.
                    builder.ret(code).msg(message);
                    callback.onResponse(builder.build());
                }
            });
            return true;
        }

        // APIs that match neither path fall through to SimpleRouter's own handling.
        return super.accept(request, callback);
    }
}
