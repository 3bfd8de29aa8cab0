/*
 * Sends a WeChat Pay request built from a JSON payment string and reports its outcome to one
 * pending callback. pay stores the callback in a static field, and failures found before sending
 * are reported at once. The final result arrives later through the static paySuccess, payCancel
 * and payFailed methods, which the WeChat entry activity calls. Every report clears the field, so
 * later reports find nothing to notify, and a new pay call replaces any callback still pending.
 */
package com.dalmeto.pay.weixin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.DALREMEX;
import com.dalmeto.pay.cn.api.IPayCallback;
import com.dalmeto.pay.cn.api.IPaySubMode;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPaySubMode implements IPaySubMode {
    private static final String WX_CHARGE_TYPE = "56";
    private static final String WX_SANDBOX_CHARGE_YPE = "55";

    /**
     * This field is static so the entry activity's static calls can reach the callback of the
     * latest pay call. Null means nothing is pending.
     */
    private static IPayCallback mPayCallback;

    @Override
    public void init(String chargeConfig) {
    }

    @Override
    public boolean isMatchedByChargeType(String chargeType) {
        // Matching is exact string equality, so null or padded values never match.
        return WX_CHARGE_TYPE.equals(chargeType) ||
                WX_SANDBOX_CHARGE_YPE.equals(chargeType) ||
                "5".equals(chargeType) ||
                "6".equals(chargeType) ||
                "57".equals(chargeType) ||
                "58".equals(chargeType)
                ;
    }

    @Override
    public void pay(String payInfo, IPayCallback payCallback) {
        mPayCallback = payCallback;

        try {
            // Expected keys are appid, partnerid, prepayid, nonce_str, time_stamp, package and
            // sign. Malformed JSON throws and is reported through the catch with code -1.
            JSONObject param = JSON.parseObject(payInfo);

            IWXAPI api = WXAPIFactory.createWXAPI(DALREMEX.getInstance().getActivity(), param.getString("appid"));
            // Without the WeChat app installed, this fails with code -3 and never registers or
            // sends.
            if (!api.isWXAppInstalled()) {
                if (mPayCallback != null) {
                    mPayCallback.onFailed(-3, "0", "未安装微信");
                    mPayCallback = null;
                }
                return;
            }
            api.registerApp(param.getString("appid"));
            PayReq req = new PayReq();
            req.appId = param.getString("appid");
            req.partnerId = param.getString("partnerid");
            req.prepayId = param.getString("prepayid");
            req.nonceStr = param.getString("nonce_str");
            req.timeStamp = param.getString("time_stamp");
            req.packageValue = param.getString("package");
            req.sign = param.getString("sign");
            // sendReq only hands the request over. The result is not known here, so the callback
            // stays pending for the entry activity.
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            if (mPayCallback != null) {
                mPayCallback.onFailed(-1, "0", e.getMessage());
                mPayCallback = null;
            }
        }
    }

    public static void paySuccess() {
        if (mPayCallback != null) {
            mPayCallback.onSuccess();
            mPayCallback = null;
        }
    }

    public static void payCancel() {
        if (mPayCallback != null) {
            mPayCallback.onCancel();
            mPayCallback = null;
        }
    }

    public static void payFailed(String code, String message) {
        if (mPayCallback != null) {
            mPayCallback.onFailed(0, code, message);
            mPayCallback = null;
        }
    }
}
