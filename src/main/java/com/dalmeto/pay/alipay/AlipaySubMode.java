/*
 * Pays for two charge types through PayTask and reports the outcome to an IPayCallback. pay stores
 * the callback in a static field and runs payV2 on a new thread. The result map is then sent to a
 * static Handler as an SDK_PAY_FLAG message. The handler reads the status, calls at most one
 * callback method and then clears the field. Only one callback is held at a time, so a later pay
 * replaces it.
 */
package com.dalmeto.pay.alipay;

import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.dalmeto.pay.cn.api.IPayCallback;
import com.dalmeto.pay.cn.api.IPaySubMode;

import java.util.Map;

public class AlipaySubMode implements IPaySubMode {

    private static final String ALI_CHARGE_TYPE = "4";
    private static final String ALI_SANDBOX_CHARGE_TYPE = "3";

    /**
     * SDK 支付标记
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * 支付回调监听
     */
    private static IPayCallback mPayCallback;

    /**
     * Handler处理支付结果相关信息
     */
    private static final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult wraps the SDK's result map and supplies the result string and
                    // resultStatus read below.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    PGLog.d("alipay:" + payResult);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Example: "8000" falls through with "9000" and "6004" to onSuccess, while an
                    // unlisted status such as "4000" reaches default and becomes onFailed(0,
                    // "4000", resultInfo).
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    switch (resultStatus) {
                        case "6001":
                            if (mPayCallback != null) {
                                mPayCallback.onCancel();
                                // Clearing after the call means a repeated message for the same
                                // payment does nothing.
                                mPayCallback = null;
                            }
                            break;
                        case "9000":
                        case "8000":
                        case "6004":
                            if (mPayCallback != null) {
                                mPayCallback.onSuccess();
                                mPayCallback = null;
                            }
                            break;
                        case "6002":
                            if (mPayCallback != null) {
                                mPayCallback.onTimeout();
                                mPayCallback = null;
                            }
                            break;
                        default:
                            if (mPayCallback != null) {
                                mPayCallback.onFailed(0, resultStatus, resultInfo);
                                mPayCallback = null;
                            }
                            break;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void init(String chargedata) {
        // (不需要)
    }

    @Override
    public boolean isMatchedByChargeType(String chargeType) {
        // Either constant matches, and any other value, including null, returns false.
        return ALI_CHARGE_TYPE.equals(chargeType) || ALI_SANDBOX_CHARGE_TYPE.equals(chargeType);
    }

    @Override
    public void pay(final String orderExtra, IPayCallback payCallback) {
        // Stored before the thread starts, so the handler finds it when the result arrives.
        mPayCallback = payCallback;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(DALREMEX.getInstance().getActivity());
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderExtra, true);
                // payV2 has returned here with its result map. The map is passed to the handler,
                // so the callbacks run on the handler's thread and not on this worker thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
