/*
 * Reports purchases to a remote applog server and forwards the result to PaperAdAnalytics as a
 * "charge" event. Nothing is sent until setAppLogEnv has turned on the static sHasAppLogEnv flag.
 * After that, purchase posts user credentials plus device, app and order parameters from
 * getParameters, and the server's reply decides the next step. The reply can report the server's
 * product details, be only logged, or send the flow to a local strategy. The local strategy, also
 * used when the request throws, reports only successful payments, with the price mapped through a
 * per-app gradient that is loaded from assets once and then cached.
 */
package com.dalmeto.ad.analytics.applog.service;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.compat.concurrent.SDKExecutorSupplier;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.eki_library.model.networkTool.SimpleRequestPoster;
import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.ChargeEntity;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.model.bean.OrderInfo;
import com.beltador.gamelib.model.bean.PayData;
import com.dalmeto.sdk.base.utils.AppUtil;
import com.beltador.gamelib.utils.GameUtil;
import com.dalmeto.ad.analytics.common.api.PaperAdAnalytics;
import com.dalmeto.compat.tlog.TLogApi;
import com.dalmeto.compat.tlog.TLogCompat;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bytedance applog.
 */
public class BytedanceApplog {

    private static final String TAG = "BytedanceApplog";

    /**
     * Status codes passed to purchase and sent as the "status" parameter; the local fallback
     * reports only PAY_STATUS_SUCCESS and just logs -1 or -2.
     */
    public static final int PAY_STATUS_SUCCESS = 0;
    public static final int PAY_STATUS_FAILED = -1;
    public static final int PAY_STATUS_CANCEL = -2;

    /**
     * TLog api.
     */
    private static final TLogApi api = TLogCompat.getApi(SDKExecutorSupplier.getInstance().forBackgroundTasks());

    /**
     * True if the bytedance applog env is available.
     */
    private static boolean sHasAppLogEnv = false;

    /**
     * Degradation gradient list.
     */
    private static List<MoneyBean> sDegradationGradientList;

    /**
     * Reports a purchase event.
     */
    public static void purchase(final ChargeEntity chargeEntity, final int status) {
        // Both checks matter because the callbacks below read chargeEntity.getPaydata().getPrice()
        // for the fallback, after this method has already returned.
        if (chargeEntity == null || chargeEntity.getPaydata() == null) {
            PGLog.e(TAG + " chargeEntity=null");
            return;
        }

        final int appId = DALREMEX.getInstance().getAppId();
        // The flag is only ever set to true, by setAppLogEnv, so until that call every purchase is
        // logged and dropped.
        if (sHasAppLogEnv) {
            PGLog.d(TAG + " bytedance applog does report");

            // User credentials for the request.
            Map<String, String> params = new HashMap<>();
            // Credentials go in a map of their own, separate from the event parameters; an empty
            // nid or token is left out instead of being sent blank.
            putParameter(params, "nid", PCUser.getInstance().getNid());
            putParameter(params, "token", PCUser.getInstance().getToken());

            // Bytedance server api.
            SimpleRequestPoster.commit(RetrofitClient.create(BytedanceServerApi.class)
                            .getCallback(params, getParameters(appId, chargeEntity, status)),
                    new Consumer<BytedanceCallbackResult>() {
                        @Override
                        public void accept(BytedanceCallbackResult bytedanceCallbackResult) {
                            // There are three outcomes: success with callback reports the server's
                            // values; any unsuccessful reply uses the local strategy with the
                            // original price and status; success without callback only logs.
                            if (!bytedanceCallbackResult.isSuccess() || bytedanceCallbackResult.isCallback()) {
                                // Request not successful, or callback requested.
                                if (bytedanceCallbackResult.isSuccess()) {
                                    float price;
                                    try {
                                        // An unparseable or null money string gives 0, and the
                                        // value is then rounded half up, so "6.5" gives
                                        // Math.round(6.5f) = 7.
                                        price = Float.parseFloat(bytedanceCallbackResult.getMoney());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        price = 0.0f;
                                    }

                                    invokePurchase(
                                            bytedanceCallbackResult.getProductType(),
                                            bytedanceCallbackResult.getProductName(),
                                            bytedanceCallbackResult.getProductId(),
                                            bytedanceCallbackResult.getProductAmount(),
                                            bytedanceCallbackResult.getRechargeType(),
                                            bytedanceCallbackResult.getCurrency(),
                                            Math.round(price));
                                } else {
                                    // Request not successful, fall back to local strategy.
                                    invokeLocalPurchaseStrategy(chargeEntity.getPaydata().getPrice(), status);
                                }
                            } else {
                                // Request successful but no callback requested.
                                PGLog.d(TAG + " isCallback=false");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A request error is handled the same way as an unsuccessful reply:
                            // the local strategy, with the original charge price and status.
                            throwable.printStackTrace();
                            invokeLocalPurchaseStrategy(chargeEntity.getPaydata().getPrice(), status);
                        }
                    });
        } else {
            PGLog.d(TAG + " bytedance applog does not report");
            return;
        }
    }

    /**
     * Construct applog parameters.
     *
     * @param appId        app id
     * @param chargeEntity charge entity
     * @param status       charge status
     * @return applog parameters.
     */
    private static Map<String, String> getParameters(int appId, ChargeEntity chargeEntity, int status) {
        // Empty or null values are skipped by putParameter, so any of these keys may be missing
        // from the map the server receives.
        Map<String, String> params = new HashMap<>();

        putParameter(params, "requestid", api.uuid());
        putParameter(params, "sessionid", api.sessionId());
        putParameter(params, "deviceid", api.deviceId2());
        putParameter(params, "oaid", api.oaid());
        putParameter(params, "androidid", api.androidId());
        putParameter(params, "sdkversion", BuildConfig.SDK_VERSION);
        putParameter(params, "clientversion", AppUtil.getVersionName());
        putParameter(params, "vgameappid", String.valueOf(appId));
        putParameter(params, "platid", DALREMEX.getInstance().getChannel());
        putParameter(params, "subplatid", String.valueOf(api.subPlatId()));
        putParameter(params, "adplatid", api.channelId());
        putParameter(params, "packagename", AppUtil.getPackageName());
        putParameter(params, "vopenid", PCUser.getInstance().getNid());
        // The timestamp is taken in milliseconds when the parameters are built, which happens as
        // purchase runs.
        putParameter(params, "eventtimestamp", String.valueOf(System.currentTimeMillis()));
        putParameter(params, "eventtype", "purchase");

        PayData payData = chargeEntity.getPaydata();
        if (payData != null) {
            // The role id comes from the pay data first and otherwise from the current GameData.
            // If both are missing, no "vroleid" key is sent.
            if (!TextUtils.isEmpty(payData.getRoleId())) {
                putParameter(params, "vroleid", payData.getRoleId());
            } else {
                GameData gameData = GameUtil.getInstance().getGameData();
                if (gameData != null) {
                    putParameter(params, "vroleid", gameData.getRoleId());
                }
            }

            putParameter(params, "productname", payData.getProductName());
            putParameter(params, "productid", payData.getProductId());
            putParameter(params, "currency", payData.getCurrency());
            // The raw price string is sent unchanged; it is rounded or mapped only in the local
            // strategy.
            putParameter(params, "money", payData.getPrice());
        }

        OrderInfo orderInfo = chargeEntity.getOrderInfo();
        if (orderInfo != null) {
            putParameter(params, "receiptid", orderInfo.getOrderId());
        }

        // The product amount is always "1", whatever the charge.
        putParameter(params, "productamount", "1");
        putParameter(params, "rechargetype", chargeEntity.getChargeType());
        putParameter(params, "status", String.valueOf(status));
        putParameter(params, "systemtype", "android");

        return params;
    }

    /**
     * Put key-value pair to parameters if value is not null or empty.
     */
    private static void putParameter(Map<String, String> params, String key, String value) {
        // TextUtils.isEmpty is true for both null and "", so neither is stored. A later put with
        // the same key replaces the earlier value.
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /**
     * Invoke purchase strategy local.
     *
     * @param price  price
     * @param status status
     */
    private static void invokeLocalPurchaseStrategy(String price, int status) {
        if (status == PAY_STATUS_SUCCESS) {
            // Locally only the price is known, so every product field is an empty string and only
            // the mapped money carries data.
            invokePurchase("", "",
                    "", "",
                    "", "", transformMoney(price));
        } else {
            PGLog.d(TAG + " does not report, because status=" + status);
        }
    }

    /**
     * Invoke purchase report to PaperAds platform analytics.
     *
     * @param productType productType
     * @param productName productName
     * @param productId   productId
     * @param amount      amount
     * @param rechargeType    rechargeType
     * @param currency    currency
     * @param money       money
     */
    private static void invokePurchase(String productType, String productName,
                                       String productId, String amount,
                                       String rechargeType, String currency,
                                       int money) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("productType", productType);
        jsonObject.put("productName", productName);
        jsonObject.put("productId", productId);
        jsonObject.put("amount", amount);
        jsonObject.put("rechargeType", rechargeType);
        jsonObject.put("currency", currency);
        jsonObject.put("money", money);

        // The event goes out under type 5 with name "charge", and its value is the JSON text built
        // above, where money is an int.
        PaperAdAnalytics.getInstance().track(5, "charge",
                jsonObject.toJSONString());
    }

    /**
     * Transform money.
     *
     * @param price price
     * @return money from the degradation gradient, or the rounded price
     */
    private static int transformMoney(String price) {
        // The gradient must be loaded before the loop; an empty list just means the price is
        // rounded.
        initDegradationGradient();

        float finalFloatPrice = 0.0f;
        try {
            // The first entry whose inclusive [min, max] holds the price wins. With entries
            // {0,10,6} and {10,50,30}, price "10" gives 6, and "60" matches none and gives
            // Math.round(60f) = 60. A null or unparseable price throws, which is caught here, so
            // it gives 0.
            finalFloatPrice = Float.parseFloat(price);
            if (sDegradationGradientList != null) {
                for (MoneyBean moneyBean : sDegradationGradientList) {
                    if (finalFloatPrice >= moneyBean.getMin() && finalFloatPrice <= moneyBean.getMax()) {
                        return moneyBean.getMoney();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Math.round(finalFloatPrice);
    }

    /**
     * Set applog env.
     */
    public static void setAppLogEnv() {
        // This is a one-way switch; nothing here turns reporting off again.
        sHasAppLogEnv = true;
    }

    /**
     * Init degradation gradient.
     */
    private static void initDegradationGradient() {
        // The gradient is loaded once per process. An IOException, for example a missing asset,
        // caches an empty list so the asset is not retried; if parsing leaves the list null, the
        // next call tries again.
        if (sDegradationGradientList == null) {
            final int game_id = DALREMEX.getInstance().getAppId();
            final AssetManager assets = DALREMEX.getInstance().getApplication().getAssets();
            // The asset is chosen by app id, so app id 1001 reads
            // "applog_degradation_gradient/1001.json".
            final String assetName = "applog_degradation_gradient/" + game_id + ".json";
            try {
                InputStream stream = assets.open(assetName);
                sDegradationGradientList = JSON.parseObject(stream, new TypeReference<List<MoneyBean>>() {
                }.getType());
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
                sDegradationGradientList = new ArrayList<>();
            }
        }
    }

    /**
     * MoneyBean
     */
    private static class MoneyBean {
        /**
         * 最小值
         */
        @JSONField(name = "min")
        float min;

        /**
         * 最大值
         */
        @JSONField(name = "max")
        float max = Float.MAX_VALUE;

        /**
         * 钱
         */
        @JSONField(name = "money")
        int money;

        /**
         * min defaults to 0 when the JSON leaves it out.
         */
        public float getMin() {
            return min;
        }

        public void setMin(float min) {
            this.min = min;
        }

        /**
         * max defaults to Float.MAX_VALUE, so an entry without "max" matches every price at or
         * above its min.
         */
        public float getMax() {
            return max;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }
    }
}
