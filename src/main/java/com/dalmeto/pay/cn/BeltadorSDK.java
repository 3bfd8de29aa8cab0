/*
 * Runs a game payment from charge-type choice to result delivery. Caller pay data becomes a charge
 * type, and the order goes to the first registered IPaySubMode plugin that accepts that type. The
 * outcome then goes either to the papersdk pay/buy router callback or to the currently shown
 * PayChooseDialog. payUI fetches the pay-way config from the BFF service and opens the choose
 * dialog, while pay performs the charge and reports each step to PayEventReporter and the
 * analytics log. All state is static and shared: the charge types loaded by parseSDKParams, the
 * last ChargeEntity in mPayData and the mUIMode flag that decides where results go. One of the two
 * init methods must run first, or every charge type read here is null.
 */
package com.dalmeto.pay.cn;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.beltador.compat.DALREMEXCompat;
import com.beltador.compat.SdkVersion;
import com.beltador.compat.lifecycle.ActivityLifecycleDelegate;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.dalmeto.sdk.base.utils.ResUtils;
import com.beltador.gamelib.utils.ToastUtils;
import com.dalmeto.ad.analytics.applog.service.BytedanceApplog;
import com.dalmeto.bffpay.api.BffPayManager;
import com.dalmeto.bffpay.api.ICallback;
import com.dalmeto.bffpay.api.bean.BaseResult;
import com.dalmeto.bffpay.api.bean.PayConfig;
import com.dalmeto.bffpay.api.bean.PayParams;
import com.dalmeto.pay.cn.api.IPayCallback;
import com.dalmeto.pay.cn.api.IPaySubMode;
import com.dalmeto.pay.cn.bean.ChargeEntity;
import com.dalmeto.pay.cn.bean.PayData;
import com.dalmeto.pay.cn.dedup.DeDup;
import com.dalmeto.pay.cn.paperpay.PayChooseDialog;
import com.dalmeto.pay.cn.tlog.PayEventReporter;
import com.dalmeto.pay.cn.util.DialogHelper;
import com.dalmeto.pay.cn.util.PayHelper;
import com.dalmeto.pay.cn.xsdk.PaperXRouterCompat;
import com.dalmeto.sdk.core.XInterfaceManager;
import com.dalmeto.sdk.core.impl.SimpleActivityCallback;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.gson.Gsons;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so a new pay() call replaces the mPayData that paySuccess, payFailed,
 * payCancel and payTimeout read when they report a result.
 */
public class BeltadorSDK {

    /** 微信APPID **/
    private static String WX_APP_ID;

    /** 微信ChargeType**/
    private static String WXChargeType;

    /**
     * Sandbox variants replace the regular charge types whenever PayHelper.isDebugPayEnv() is
     * true; both kinds are assigned only in parseSDKParams.
     */
    private static String WXSandBoxChargeType;

    /** 支付宝ChargeType**/
    private static String ALIChargeType;

    private static String ALISandBoxChargeType;

    /**
     * Last order passed to pay(); null until then, in which case getOrderId returns an empty
     * string. The result methods convert it with BeanConverter for BytedanceApplog.purchase.
     */
    private static ChargeEntity mPayData = null;

    /**
     * Epoch milliseconds from setCreateTime; stays 0 until that is called.
     */
    private static long mCreateTime;

    /**
     * Routes results: true sends them to the current PayChooseDialog, false to the router
     * callback. payUI sets it true, getChargeType sets it false and setUIMode sets it directly, so
     * whichever of these ran last decides.
     */
    private static boolean mUIMode;

    private static boolean mAgreed;

    /**
     * Keeps the choose dialog's countdown in step with the activity: a pause stops the count and a
     * resume restarts it. Nothing happens when no dialog is current.
     */
    public static class PayActivityLifecycleListener extends SimpleActivityCallback {

        @Override
        public void onPause(Activity activity) {
            PayChooseDialog payChooseDialog = PayChooseDialog.getCurrentPayChooseDialog();
            if(null != payChooseDialog){
                payChooseDialog.cancelCount();
            }
        }

        @Override
        public void onResume(Activity activity) {
            PayChooseDialog payChooseDialog = PayChooseDialog.getCurrentPayChooseDialog();
            if(null != payChooseDialog){
                payChooseDialog.startCount();
            }
        }
    }

    /**
     * Reads WX_APP_ID from the resource config of the DALREMEX activity and fixes the four
     * charge-type codes that createPayParams and getChargeType hand out.
     */
    private static void parseSDKParams(){
        WX_APP_ID = ResUtils.getStringConfig(DALREMEX.getInstance().getActivity(), "WX_APP_ID");
        WXChargeType = "56";
        WXSandBoxChargeType = "55";
        ALIChargeType = "4";
        ALISandBoxChargeType = "3";
    }

    /**
     * Loads the parameters only; unlike initFromPaperSDK it registers no lifecycle listener here.
     */
    public static void initFromXSdk(){
        PGLog.d("PSDKPay initFromXSdk");
        parseSDKParams();
    }

    public static void initFromPaperSDK(){
        PGLog.d("PSDKPay initFromPaperSDK");
        parseSDKParams();
        // Same pause/resume countdown handling as PayActivityLifecycleListener, registered through
        // the DALREMEXCompat delegate API instead.
        DALREMEXCompat.addActivityLifeCycleListener(new ActivityLifecycleDelegate() {
            @Override
            public void onPause(Activity activity){
                PayChooseDialog payChooseDialog = PayChooseDialog.getCurrentPayChooseDialog();
                if(null != payChooseDialog){
                    payChooseDialog.cancelCount();
                }
            }

            @Override
            public void onResume(Activity activity){
                PayChooseDialog payChooseDialog = PayChooseDialog.getCurrentPayChooseDialog();
                if(null != payChooseDialog){
                    payChooseDialog.startCount();
                }
            }
        });

    }

    /**
     * Charges an already created order. The chargeType on data selects the plugin: the first
     * IPaySubMode from XInterfaceManager whose isMatchedByChargeType accepts it receives the order
     * extra and reports back through IPayCallback. When nothing matches, including when no plugin
     * is registered, the failure is reported and payFailed gets code -1 without any plugin being
     * called.
     */
    public static void pay(final ChargeEntity data) {
        final ChargeEntity chargeEntity = data;
        PGLog.d("支付参数:" + chargeEntity.getPaydata().getRoleName() + " " + chargeEntity.getPaydata().getMoney() + " " + chargeEntity.getOrderInfo().getOrderId() + " " + chargeEntity.getPaydata().getProductName() + " " + chargeEntity.getPaydata().getProductDesc() + " " + chargeEntity.getPaydata().getExtDetail() + " " + chargeEntity.getOrderInfo().getPayNotifyUrl() + " " + chargeEntity.getOrderInfo().getSign());
        // Set before any result method can run, since each of them reads mPayData.
        mPayData = data;

        final String chargeType = data.getChargeType();
        // 查找匹配的支付插件
        List<IPaySubMode> subModes = XInterfaceManager.getInstances(IPaySubMode.class);
        IPaySubMode choosePaymode = null;
        if (subModes != null) {
            for (IPaySubMode payMode : subModes) {
                if (payMode.isMatchedByChargeType(chargeType)) {
                    choosePaymode = payMode;
                    break;
                }
            }
        }
        if (choosePaymode == null) {
            PayEventReporter.jumpToThirdPayFailed(mPayData.getPaydata(), -1, "未集成对应支付组件", chargeType, data.getOrderInfo().getOrderId(), data.getOrderInfo().getChannelOrderId());
            payFailed(String.valueOf(-1), "未集成对应支付组件");
            return;
        }

        // 记录跳转支付事件
        PayEventReporter.jumpToThirdPaySuccess(mPayData.getPaydata(), chargeType, data.getOrderInfo().getOrderId(), data.getOrderInfo().getChannelOrderId());
        // These callbacks read mPayData as it stands when they fire, while chargeType and data are
        // the values captured for this call. The analytics status is 0 for success, -2 for cancel
        // and -1 for timeout.
        choosePaymode.pay(data.getOrderInfo().getOrderExtra(), new IPayCallback() {

            @Override
            public void onSuccess() {
                PCAnalyse.getInstance().sendChargeTLog(BeanConverter.convertToOld(mPayData), 1, 0);
                // Carries only code 0, serialized to JSON as the detail of the success event.
                Map<String, Object> ext = new HashMap<String, Object>(4);
                ext.put("code", 0);
                PayEventReporter.thirdPaySuccess(mPayData.getPaydata(), Gsons.getJson(ext), chargeType, data.getOrderInfo().getOrderId(), data.getOrderInfo().getChannelOrderId());
                BeltadorSDK.paySuccess();
            }

            @Override
            public void onCancel() {
                PCAnalyse.getInstance().sendChargeTLog(BeanConverter.convertToOld(mPayData), 1, -2);
                PayEventReporter.thirdPayFailed(mPayData.getPaydata(), -2, "cancel", chargeType, data.getOrderInfo().getOrderId(), data.getOrderInfo().getChannelOrderId());
                BeltadorSDK.payCancel();
            }

            @Override
            public void onTimeout() {
                PCAnalyse.getInstance().sendChargeTLog(BeanConverter.convertToOld(mPayData), 1, -1);
                PayEventReporter.thirdPayFailed(mPayData.getPaydata(), -1, "timeout", chargeType, data.getOrderInfo().getOrderId(), data.getOrderInfo().getChannelOrderId());
                BeltadorSDK.payTimeout();
            }

            @Override
            public void onFailed(int errorCode, String errorCodeStr, String errorMsg) {
                try {
                    // A code of 0 means the real code is carried in errorCodeStr. If errorCodeStr
                    // is not numeric, only the analytics log is skipped.
                    if (errorCode == 0) {
                        try {
                            PCAnalyse.getInstance().sendChargeTLog(BeanConverter.convertToOld(mPayData), 1, Integer.parseInt(errorCodeStr));
                        } catch (NumberFormatException nfe) {
                            nfe.printStackTrace();
                        }
                    }
                    // The message is toasted before the result is routed, whether or not a dialog
                    // is showing.
                    BeltadorSDK.showTip(errorMsg);
                    // Example: errorCode 0 with errorCodeStr "4000" logs status 4000, calls
                    // payFailed("4000", msg) and reports -1 with detail "4000 msg"; errorCode 7
                    // passes "7" to payFailed and reports 7.
                    if (errorCode != 0) {
                        BeltadorSDK.payFailed(String.valueOf(errorCode), errorMsg); 
                    } else {
                        BeltadorSDK.payFailed(errorCodeStr, errorMsg);
                    }
                    // 兼容errorcode=0的情况
                    PayEventReporter.thirdPayFailed(mPayData.getPaydata(), errorCode == 0 ? -1 : errorCode, errorCodeStr + " " + errorMsg, chargeType, data.getOrderInfo().getOrderId(), data.getOrderInfo().getChannelOrderId());
                } catch (Exception e) {
                    // Anything thrown while handling the failure is only printed, so it never
                    // propagates back into the plugin that called onFailed.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the cashier. After the busy and activity checks it sets UI mode and asks the BFF pay
     * service for pay ways matching shelf, area, currency and amount. On success it shows a fresh
     * PayChooseDialog with them. Each failure path answers the router with ret -1 and reports
     * openCashierFail or openCashierServerError; nothing is retried.
     */
    public static void payUI(final PayData data) {
        // Only one payment flow may run at a time; a busy state is answered with ret -1, not queued.
        if (!DeDup.PAY.isIdle()) {
            PGLog.d("pay is busy");
            JSONObject busyResult = new JSONObject();
            busyResult.put("ret", -1);
            busyResult.put("msg", "pay is busy");
            // The busy reply goes straight to the router regardless of mUIMode.
            PaperXRouterCompat.PaperRouter.callback("papersdk://api/pay/buy", busyResult.toJSONString());
            PayEventReporter.openCashierFail(data, -1, "pay is busy");
            return;
        }
        // The dialog needs a live activity; without one the request ends here, before mUIMode is
        // touched.
        final Activity activity = Apps.getTopActivity();
        if (activity == null) {
            JSONObject result = new JSONObject();
            result.put("ret", -1);
            result.put("msg", "activity is null");
            PaperXRouterCompat.PaperRouter.callback("papersdk://api/pay/buy", result.toJSONString());
            PayEventReporter.openCashierFail(data, -1, "activity is null");
            return;
        }
        // Set before the config request is sent and left true even when that request later fails.
        mUIMode = true;
        BffPayManager.getBffPayService().getPayWayConfig(data.getShelfId(), data.getArea(), data.getCurrency(), data.getMoney(), new ICallback<BaseResult<PayConfig>>() {

            @Override
            public void callback(BaseResult<PayConfig> result) {
                // A non-zero code is a server error. Codes -12 and -13 replace the toast text with
                // a fixed network-timeout message, while the router still receives the server's
                // own code and info.
                if (result.getCode() != 0) {
                    String errMsg = result.getInfo();
                    if (result.getCode() == -13 || result.getCode() == -12) {
                        errMsg = "网络超时，请检查当前网络状态";
                    }
                    ToastUtils.dzCenterToast(activity, errMsg);
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("ret", -1);
                    resultJson.put("code", result.getCode());
                    resultJson.put("msg", result.getInfo());
                    PaperXRouterCompat.PaperRouter.callback("papersdk://api/pay/buy", resultJson.toJSONString());
                    PayEventReporter.openCashierServerError(data, result.getCode(), Gsons.getJson(result));
                    return;
                }
                // A successful response without pay-way data is treated as a config error rather
                // than opening an empty dialog.
                if (result.getData() == null || result.getData().getPayMsg() == null) {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("ret", -1);
                    resultJson.put("msg", "config error");
                    PaperXRouterCompat.PaperRouter.callback("papersdk://api/pay/buy", resultJson.toJSONString());
                    PayEventReporter.openCashierFail(data, -1, "config error");
                    return;
                }
                // A dialog left from an earlier request is dismissed first, so the current dialog
                // is the new one that lifecycle listeners and result methods find.
                DialogHelper.dismiss(PayChooseDialog.getCurrentPayChooseDialog());
                new PayChooseDialog(activity).setPay(data).setPayWay(result.getData().getPayMsg()).show();
                PayEventReporter.openCashierSuccess(data, result.getData().getPayMsg());
            }
        });
    }

    /**
     * Builds the BFF PayParams from PayData by copying the order fields and deriving the charge
     * type. A non-empty extDetail takes precedence over payMethod. The charge type stays null when
     * neither source yields a known type or when extDetail fails to parse.
     */
    public static PayParams createPayParams (PayData payData) {
        PayParams payParams = new PayParams();
        payParams.setRoleId(payData.getRoleId());
        payParams.setZoneId(payData.getZoneId());
        payParams.setServerId(payData.getServerId());
        payParams.setProductId(payData.getProductId());
        payParams.setChannelProductId(payData.getChannelProductId());
        payParams.setProductName(payData.getProductName());
        payParams.setMoney(payData.getMoney());
        payParams.setCurrency(payData.getCurrency());
        payParams.setShelfId(payData.getShelfId());
        payParams.setAttachment(payData.getAttachment());
        payParams.setGameExtra(payData.getGameExtra());
        payParams.setNum(payData.getNum());

        // Example: payMethod 6 with empty extDetail and debugPayEnv false gives ALIChargeType ("4"
        // after parseSDKParams) plus extra {"specified_channel":"pcredit"}; with debugPayEnv true
        // it gives ALISandBoxChargeType ("3"). Methods other than 2, 3, 5 and 6 leave chargeType
        // null.
        boolean debugPayEnv = PayHelper.isDebugPayEnv();
        String chargeType = null;
        if (TextUtils.isEmpty(payData.getExtDetail())) {
            switch (payData.getPayMethod()) {
                case 2: // 微信
                    chargeType = debugPayEnv ? WXSandBoxChargeType : WXChargeType;
                    break;
                case 3: //微信官方
                    chargeType = debugPayEnv ? "5" : "6";
                    break;
                case 5: // 支付宝h5
                    chargeType = debugPayEnv ? ALISandBoxChargeType : ALIChargeType;
                    break;
                case 6: // 支付宝指定花呗
                    JSONObject hbExt = new JSONObject();
                    hbExt.put("specified_channel", "pcredit");
                    payParams.setExtra(hbExt.toString());
                    chargeType = debugPayEnv ? ALISandBoxChargeType : ALIChargeType;
                    break;
                default:
                    break;
            }
        } else {
            try {
                // extDetail is JSON whose "type" is "wx", "wxOfficial" or "ali"; huabeiFirst adds
                // the pcredit extra only for "ali", and any other type leaves chargeType null.
                JSONObject ext = JSONObject.parseObject(payData.getExtDetail());
                String type = ext.getString("type");
                boolean huabeiFirst = ext.getBooleanValue("huabeiFirst");
                //微信支付
                if ("wx".equals(type)) {
                    chargeType = debugPayEnv ? WXSandBoxChargeType : WXChargeType;
                }
                //微信支付official
                if ("wxOfficial".equals(type)) {
                    chargeType = debugPayEnv ? "5" : "6";
                }
                //支付宝支付
                if ("ali".equals(type)) {
                    if (huabeiFirst) {
                        JSONObject hbExt = new JSONObject();
                        hbExt.put("specified_channel", "pcredit");
                        payParams.setExtra(hbExt.toString());
                    }
                    chargeType = debugPayEnv ? ALISandBoxChargeType : ALIChargeType;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                PGLog.d("get chargetype failed");
            }
        }
        payParams.setChargeType(chargeType);
        return payParams;
    }

    /**
     * Charge-type lookup for the gamelib PayData; it also switches results to router mode by
     * clearing mUIMode. payMethod is consulted only when SdkVersion.gt("1.9.0") holds; otherwise,
     * or for an unlisted method, extDetail decides. When nothing matches, the string "type error"
     * is returned rather than null.
     */
    public static String getChargeType(com.beltador.gamelib.model.bean.PayData payData) {
        mUIMode = false;
        boolean debugPayEnv = PayHelper.isDebugPayEnv();
        if (SdkVersion.gt("1.9.0")) {
            switch (payData.getPayMethod()) {
                case 2: // 微信
                    return debugPayEnv ? WXSandBoxChargeType : WXChargeType;
                case 3: // 微信官方
                    return debugPayEnv ? "5" : "6";
                case 5: // 支付宝h5
                    return debugPayEnv ? ALISandBoxChargeType : ALIChargeType;
                case 6: // 支付宝指定花呗
                    JSONObject hbExt = new JSONObject();
                    hbExt.put("specified_channel", "pcredit");
                    // Unlike createPayParams, the pcredit extra is set on the passed payData
                    // itself, so this call changes its argument.
                    payData.setExtra(hbExt);
                    return debugPayEnv ? ALISandBoxChargeType : ALIChargeType;
                default:
                    break;
            }
        }
        // 未匹配支付方式时按extDetail解析
        try {
            // If parsing or reading throws, the error is logged and the method falls through to
            // "type error".
            JSONObject ext = JSONObject.parseObject(payData.getExtDetail());
            String type = ext.getString("type");
            boolean huabeiFirst = ext.getBooleanValue("huabeiFirst");
            //微信支付
            if ("wx".equals(type)) {
                return debugPayEnv ? WXSandBoxChargeType : WXChargeType;
            }
            //微信支付official
            if ("wxOfficial".equals(type)) {
                return debugPayEnv ? "5" : "6";
            }
            //支付宝支付
            if ("ali".equals(type)) {
                if (huabeiFirst) {
                    JSONObject hbExt = new JSONObject();
                    hbExt.put("specified_channel", "pcredit");
                    payData.setExtra(hbExt);
                }
                return debugPayEnv ? ALISandBoxChargeType : ALIChargeType;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            PGLog.d("get chargetype failed");
        }
        return "type error";
    }

    /**
     * Empty string before the first pay() call.
     */
    public static String getOrderId() {
        return mPayData != null ? mPayData.getOrderInfo().getOrderId() : "";
    }

    /**
     * Each result method first logs the purchase (0 here, -1 for failure and timeout, -2 for
     * cancel). It then answers the router when not in UI mode, or forwards to the choose dialog.
     * The dialog is updated only while it is showing; otherwise the result ends after the purchase
     * log.
     */
    public static void paySuccess() {
        BytedanceApplog.purchase(BeanConverter.convertToOld(mPayData), 0);
        if (!mUIMode) {
            PaperXRouterCompat.PaperRouter.callback("papersdk://api/pay/buy", new com.beltador.gamelib.model.bean.result.BaseResult(0, ""));
            return;
        }
        PayChooseDialog payChooseDialog = PayChooseDialog.getCurrentPayChooseDialog();
        if (payChooseDialog != null && payChooseDialog.isShowing()) {
            payChooseDialog.paySuccess(mPayData.getOrderInfo().getOrderId());
        }
    }

    public static void payFailed(String errCode, String errInfo) {
        BytedanceApplog.purchase(BeanConverter.convertToOld(mPayData), -1);
        if (!mUIMode) {
            // Code and info are joined with a space, e.g. payFailed("-1", "x") sends ret -1 with
            // message "-1 x".
            PaperXRouterCompat.PaperRouter.callback("papersdk://api/pay/buy", new com.beltador.gamelib.model.bean.result.BaseResult(-1, errCode + " " + errInfo));
            return;
        }
        PayChooseDialog payChooseDialog = PayChooseDialog.getCurrentPayChooseDialog();
        if (payChooseDialog != null && payChooseDialog.isShowing()) {
            // This method always passes 0 as the third argument.
            payChooseDialog.payError(errCode, errInfo, 0);
        }
    }

    public static void payCancel() {
        BytedanceApplog.purchase(BeanConverter.convertToOld(mPayData), -2);
        if (!mUIMode) {
            PaperXRouterCompat.PaperRouter.callback("papersdk://api/pay/buy", new com.beltador.gamelib.model.bean.result.BaseResult(-2, ""));
            return;
        }
        PayChooseDialog payChooseDialog = PayChooseDialog.getCurrentPayChooseDialog();
        if (payChooseDialog != null && payChooseDialog.isShowing()) {
            payChooseDialog.payCancel();
        }
    }

    public static void payTimeout() {
        BytedanceApplog.purchase(BeanConverter.convertToOld(mPayData), -1);
        if (!mUIMode) {
            // The router receives -13 here, while the purchase log above records -1.
            PaperXRouterCompat.PaperRouter.callback("papersdk://api/pay/buy", new com.beltador.gamelib.model.bean.result.BaseResult(-13, ""));
            return;
        }
        PayChooseDialog payChooseDialog = PayChooseDialog.getCurrentPayChooseDialog();
        if (payChooseDialog != null && payChooseDialog.isShowing()) {
            payChooseDialog.payTimeout(mPayData.getOrderInfo().getOrderId());
        }
    }

    /**
     * Posts the toast to the UI thread of the DALREMEX activity, so it may be called from a plugin
     * callback on any thread.
     */
    public static void showTip(final String tip) {
        DALREMEX.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DALREMEX.getInstance().getActivity(), tip, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void setCreateTime(long time) {
        mCreateTime = time;
    }

    /**
     * Whole seconds since setCreateTime, truncated by integer division; e.g. created at 1000 ms
     * and read at 5999 ms gives 4. If setCreateTime never ran, mCreateTime is 0 and this returns
     * seconds since the epoch.
     */
    public static long getStayTime() {
        return (System.currentTimeMillis() - mCreateTime) / 1000;
    }

    /**
     * Overrides the routing flag directly; the next result method uses whatever value was set
     * last.
     */
    public static void setUIMode(boolean uiMode) {
        mUIMode = uiMode;
    }
}
