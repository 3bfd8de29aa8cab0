package com.dalmeto.pay.cn.xsdk;

import android.text.TextUtils;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bffpay.api.BffPayManager;
import com.dalmeto.bffpay.api.ICallback;
import com.dalmeto.bffpay.api.bean.BaseResult;
import com.dalmeto.bffpay.api.bean.CheckChargeParams;
import com.dalmeto.bffpay.api.bean.CheckChargeResult;
import com.dalmeto.bffpay.api.bean.CreateOrderResult;
import com.dalmeto.bffpay.api.bean.OrderInfo;
import com.dalmeto.bffpay.api.bean.PayParams;
import com.dalmeto.pay.cn.BeanConverter;
import com.dalmeto.pay.cn.BeltadorSDK;
import com.dalmeto.pay.cn.bean.ChargeEntity;
import com.dalmeto.pay.cn.bean.PayData;
import com.dalmeto.pay.cn.tlog.PayEventReporter;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.service.InitService;
import com.dalmeto.sdk.router.compat.RouterAdapterImplXSDK;
import com.dalmeto.sdk.router.compat.XRouter;
import com.dalmeto.sdk.router.compat.XRouterCompat;
import com.dalmeto.sdk.util.gson.Gsons;
import com.dalmeto.user.api.IUserInfoService;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

public class PayRouter extends RouterAdapterImplXSDK {

    private static final String TAG = "PayRouter";

    public static final XRouterCompat COMPAT = PaperXRouterCompat.PaperRouter;

    /**
     * Kotlin lazy value used only for its side effect. The PayInitListener is registered with
     * InitService the first time the value is read. Later reads return the cached null without
     * registering again.
     */
    private final Lazy<Void> execOnce = LazyKt.lazy(() -> {
        XServiceManager.getService(InitService.class).onInitSticky(new PayInitListener());
        return null;
    });

    @Override
    public void preAccept(RouterRequest request) {
        // Only the first call does any work; later calls just read the cached lazy value.
        execOnce.getValue();
    }

    @SuppressWarnings("rawtypes")
    @XRouter("papersdk://api/pay/productinfo")
    public static void queryProduct(RouterRequest request, Callback callback) {
        PGLog.d(TAG + " queryProduct");
        QueryProductHandler.handle(request, callback);
    }

    @SuppressWarnings("rawtypes")
    @XRouter("papersdk://api/pay/buy")
    public static void pay(RouterRequest request, Callback callback) {
        PGLog.d(TAG + " pay");
        PayData payData = Gsons.convert(request.getJson(), PayData.class);
        if (payData == null) {
            CallbackProcessor.onResponse(request, callback, -4, "params error");
            return;
        }
        // Area, currency and extra params are overwritten unconditionally, so values sent for them
        // in the JSON are ignored. The extra params are taken from the request's params map.
        payData.setArea("CN");
        payData.setCurrency("CNY");
        payData.setExtraParamsMap(request.getParams());

        // Both a missing login service and a missing login end with -1. Each also sends a
        // cashier-open failure report carrying the same message.
        IUserInfoService service = XServiceManager.getServiceOrNull(IUserInfoService.class);
        if (service == null) {
            PayEventReporter.openCashierFail(payData, -1, "login module is not integrated.");
            CallbackProcessor.onResponse(request, callback, -1, "login module is not integrated.");
            return;
        }

        LoginResult loginResult = service.getLoginInfo();
        if (loginResult == null) {
            PayEventReporter.openCashierFail(payData, -1, "not login");
            CallbackProcessor.onResponse(request, callback, -1, "not login");
            return;
        } else {
            payData.setOpenId(loginResult.getNid());
        }

        // 二维码相关处理
        if (payData.getPayMethod() == 7 || payData.getPayMethod() == 4){
            // Pay methods 7 and 4 skip the limit check and the cashier; qrCode answers the
            // callback itself.
            qrCode(request, callback, payData, loginResult);
            return;
        }

        // Other methods go to the cashier flow when useUI is set or the method is 0 or 1.
        // Everything else creates an order directly.
        if (payData.isUseUI() || payData.getPayMethod() == 0 || payData.getPayMethod() == 1) {
            // 在下单前先校验限额
            CheckChargeParams params = new CheckChargeParams();
            params.setNid(loginResult.getNid());
            params.setToken(loginResult.getToken());
            params.setZoneId(payData.getZoneId());
            params.setRoleId(payData.getRoleId());
            params.setPreMoney(payData.getMoney());
            // specifiedAge flags whether an age was supplied: age 0 sends specifiedAge 0 with age
            // 0, while age 16 sends specifiedAge 1 with age 16.
            params.setSpecifiedAge(payData.getAge() == 0 ? "0" : "1");
            params.setAge(String.valueOf(payData.getAge()));
            params.setCurrency("CNY");
            BffPayManager.getBffPayService().checkCharge(params, new ICallback<BaseResult<CheckChargeResult>>() {
                @Override
                public void callback(BaseResult<CheckChargeResult> res) {
                    if (res.getCode() == 0) {
                        CheckChargeResult result = res.getData();
                        // A non-zero limit blocks payment with -10 and returns the check result as
                        // the payload. A null data object counts as no limit.
                        if (result != null && result.getLimit() != 0) {
                            PayEventReporter.openCashierFail(payData, -10, "Recharge exceeds the limit");
                            CallbackProcessor.onResponse(request, callback, -10, "Recharge exceeds the limit", result);
                            return;
                        }
                        // When the check passes, the cashier UI takes over and the callback is not
                        // answered here.
                        BeltadorSDK.payUI(payData);
                    } else {
                        // A non-zero check code is reported as a server error with the whole
                        // response serialised. The server's own code and info are passed to the
                        // callback.
                        PayEventReporter.openCashierServerError(payData, res.getCode(), Gsons.getJson(res));
                        CallbackProcessor.onResponse(request, callback, res.getCode(), res.getInfo());
                    }
                }
            });
        } else {
            // 先下单再支付
            PayParams sdkPayParams = BeltadorSDK.createPayParams(payData);
            // Credentials, area and currency are set after createPayParams, so these values
            // replace anything it filled in.
            sdkPayParams.setNid(loginResult.getNid());
            sdkPayParams.setToken(loginResult.getToken());
            sdkPayParams.setArea("CN");
            sdkPayParams.setCurrency("CNY");
            Map<String, Object> extraParamsMap = payData.getExtraParamsMap();
            sdkPayParams.setExtraParamsMap(extraParamsMap);

            final ChargeEntity chargeEntity = new ChargeEntity();
            chargeEntity.setPaydata(payData);
            chargeEntity.setChargeType(sdkPayParams.getChargeType());

            BffPayManager.getBffPayService().createOrder(sdkPayParams, new ICallback<BaseResult<CreateOrderResult>>() {
                @Override
                public void callback(BaseResult<CreateOrderResult> result) {
                    // Runs before the code checks, so every outcome is logged, including the limit
                    // case.
                    reportEvent4CreateOrder(payData, sdkPayParams.getChargeType(), result);

                    // 1318: 充值超出未成年限额
                    if (1318 == result.getCode()) {
                        // The youth-charge map becomes the -10 payload, or null when the server
                        // sent no data or no map.
                        Map youth = result.getData() != null && result.getData().getYouthCharge() != null ? result.getData().getYouthCharge() : null;
                        CallbackProcessor.onResponse(request, callback, -10, "Recharge exceeds the limit", youth);
                        return;
                    }

                    if (result.getCode() == 0 && result.getData() != null) {
                        chargeEntity.setOrderInfo(result.getData().getOrderInfo());
                        // UI mode is cleared before the entity goes to BeltadorSDK.pay. On success
                        // the callback is not answered here.
                        BeltadorSDK.setUIMode(false);
                        BeltadorSDK.pay(chargeEntity);

                        // The charge log receives the entity converted by
                        // BeanConverter.convertToOld. Its last argument is 0 here and the server
                        // code in the failure branch.
                        PCAnalyse.getInstance().sendChargeTLog(BeanConverter.convertToOld(chargeEntity), 0, 0);
                    } else {
                        // This branch also covers code 0 with null data, which reaches the
                        // callback as code 0.
                        CallbackProcessor.onResponse(request, callback, result.getCode(), result.getInfo());
                        PCAnalyse.getInstance().sendChargeTLog(BeanConverter.convertToOld(chargeEntity), 0, result.getCode());
                    }
                }
            });
        }
    }

    /**
     * 获取二维码
     */
    private static void qrCode(RouterRequest request, Callback callback, PayData payData , LoginResult loginResult){
        PGLog.d(TAG + " qrCode");
        // Only called from pay, with method 7 or 4, which map to charge types 98 and 100; the
        // empty-type return is therefore not reached from there.
        String chargeType = null;
        if (payData.getPayMethod() == 7) {
            chargeType = "98";
        }else if (payData.getPayMethod() == 4) {
            chargeType = "100";
        }
        if (TextUtils.isEmpty(chargeType)){
            return;
        }
        // 二维码模式开始
        PayParams params = new PayParams();
        params.setNid(loginResult.getNid());
        params.setToken(loginResult.getToken());
        params.setRoleId(payData.getRoleId());
        params.setChargeType(chargeType);
        params.setZoneId(payData.getZoneId());
        params.setServerId(payData.getServerId());
        params.setProductId(payData.getProductId());
        params.setChannelProductId(payData.getChannelProductId());
        params.setProductName(payData.getProductName());
        params.setMoney(payData.getMoney());
        params.setCurrency(payData.getCurrency());
        params.setShelfId(payData.getShelfId());
        params.setAttachment(payData.getAttachment());
        params.setGameExtra(payData.getGameExtra());
        params.setNum(payData.getNum());
        params.setArea("CN");
        // Forcing CNY here replaces the currency copied from PayData a few calls earlier.
        params.setCurrency("CNY");
        Map<String, Object> extraParamsMap = payData.getExtraParamsMap();
        params.setExtraParamsMap(extraParamsMap);
        BffPayManager.getBffPayService().createOrder(params, new ICallback<BaseResult<CreateOrderResult>>() {
            @Override
            public void callback(BaseResult<CreateOrderResult> result) {
                reportEvent4CreateOrder(payData, params.getChargeType(), result);

                // 1318: 充值超出未成年限额
                if (1318 == result.getCode()) {
                    Map youth = result.getData() != null && result.getData().getYouthCharge() != null ? result.getData().getYouthCharge() : null;
                    CallbackProcessor.onResponse(request, callback, -10, "Recharge exceeds the limit", youth);
                    return;
                }

                // Success also requires order info. Code 0 without order info falls to the else
                // branch and is answered with code 0 and the server info.
                if (result.getCode() == 0 && result.getData() != null && result.getData().getOrderInfo() != null) {
                    OrderInfo orderInfo = result.getData().getOrderInfo();

                    // The payload always carries orderId, so the caller still sees the order when
                    // no QR code comes back.
                    Map<String, Object> retMap = new HashMap<>(8);
                    retMap.put("orderId", orderInfo.getOrderId());
                    String qrCode = null;
                    // orderExtra is a JSON string parsed into a map. The qr_code entry is read as
                    // text, and a missing entry becomes the empty string.
                    Map<String, Object> orderExtraMap = Gsons.convert(orderInfo.getOrderExtra(), Map.class);
                    if (orderExtraMap != null) {
                        Object code = orderExtraMap.get("qr_code");
                        qrCode = code != null ? code.toString() : "";
                    }

                    // An unparsable orderExtra leaves qrCode null, and a missing or empty qr_code
                    // leaves it empty; both end as -1 with only orderId in the payload.
                    if (TextUtils.isEmpty(qrCode)) {
                        CallbackProcessor.onResponse(request, callback, -1, "qrcode is null", retMap);
                    } else {
                        retMap.put("qrCode", qrCode);
                        CallbackProcessor.onResponse(request, callback, 0, "success", retMap);
                    }
                } else {
                    CallbackProcessor.onResponse(request, callback, result.getCode(), result.getInfo());
                }
            }
        });
    }

    /**
     * Records an order-creation event. Code 0 is reported with status 1, the serialised response
     * as success data, and the order and channel order ids when present. Any other code is
     * reported with that code, the serialised response as error data and no ids.
     */
    public static void reportEvent4CreateOrder(PayData payData, String chargeType, BaseResult<CreateOrderResult> result) {
        if (result.getCode() == 0) {
            String orderId = null;
            String channelOrderId = null;
            if (result.getData() != null && result.getData().getOrderInfo() != null) {
                orderId = result.getData().getOrderInfo().getOrderId();
                channelOrderId = result.getData().getOrderInfo().getChannelOrderId();
            }
            PayEventReporter.createOrder(payData, 1, Gsons.getJson(result), null, chargeType, orderId, channelOrderId);
        } else {
            PayEventReporter.createOrder(payData, result.getCode(), null, Gsons.getJson(result), chargeType, null, null);
        }
    }

    /**
     * Marks an order complete from the request params. orderId is required and channelOrderId is
     * optional; once orderId is present the call always answers 0.
     */
    @XRouter("papersdk://api/pay/ordercomplete")
    public static void orderComplete(RouterRequest request, Callback callback) {
        PGLog.d(TAG + " orderComplete");
        Map<String, Object> params = request.getParams();
        Object orderId = params.get("orderId");
        if (orderId == null) {
            CallbackProcessor.onResponse(request, callback, -4, "orderId is null");
            return;
        }
        // orderId may be any object; both the charge log and the event report receive its toString
        // form.
        PCAnalyse.getInstance().sendChargeTLog(orderId.toString(), 4, 0);

        Object channelOrderId = params.get("channelOrderId");

        PayEventReporter.orderComplete(orderId.toString(), channelOrderId != null ? channelOrderId.toString() : null);

        CallbackProcessor.onResponse(request, callback, 0, "success");
    }

}
