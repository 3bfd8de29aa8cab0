/*
 * Dispatches pay-related router requests to four static handlers, chosen by their API string,
 * after making sure an init listener is registered. The framework's preAccept call triggers that
 * registration through a lazy value. accept then runs the matching handler, or reports that the
 * request was not handled.
 */
package com.dalmeto.pay.common.imp.router;

import com.dalmeto.pay.common.imp.handler.CheckChargeHandler;
import com.dalmeto.pay.common.imp.handler.CurrencyDetailHandler;
import com.dalmeto.pay.common.imp.handler.GetTradeStatusHandler;
import com.dalmeto.pay.common.imp.handler.ReportChargeHandler;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.IRouter;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.core.service.InitService;

import kotlin.Lazy;
import kotlin.LazyKt;

public class PayCommonRouter implements IRouter {

    /**
     * Kotlin's default lazy is synchronized and caches its result. The listener is therefore
     * registered on the first preAccept only, once per router instance, even if requests arrive on
     * several threads.
     */
    private final Lazy<Void> execOnce = LazyKt.lazy(() -> {
        XServiceManager.getService(InitService.class).onInitSticky(new PayCommonInitListener());
        return null;
    });

    @Override
    public void preAccept(RouterRequest request) {
        // Reading the value is what runs the registration. The null it returns is ignored.
        execOnce.getValue();
    }

    @Override
    public boolean accept(RouterRequest request, Callback callback) {
        boolean accepted = true;
        // Matching is exact string equality on the API path. Each matched handler gets the
        // callback and answers it itself.
        switch (request.getApi()) {
            case "papersdk://api/youth/checkcharge":
                CheckChargeHandler.handle(request, callback);
                break;
            case "papersdk://api/youth/reportcharge":
                ReportChargeHandler.handle(request, callback);
                break;
            case "papersdk://api/pay/tradeStatus":
                GetTradeStatusHandler.handle(request, callback);
                break;
            case "papersdk://api/pay/currency/detail":
                CurrencyDetailHandler.handle(request, callback);
                break;
            // Any other API string returns false, so the caller learns this router did not take
            // the request.
            default:
                accepted = false;
                break;
        }

        return accepted;
    }

    @Override
    public void postAccept(RouterResponse response) {

    }
}
