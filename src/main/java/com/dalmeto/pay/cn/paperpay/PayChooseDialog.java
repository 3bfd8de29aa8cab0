/*
 * Shows a product's name and price with a list of payment ways. On commit it creates an order
 * through BffPayManager and hands the result to BeltadorSDK.pay, while a loading dialog and a
 * CountDownHelper countdown run. Callers configure it with setPay and setPayWay before use, since
 * startPay and the labels read the PayData that setPay stores. Each public outcome method
 * (payError, payCancel, payTimeout, payNetError, and paySuccess after a server trade-status check)
 * closes the loading dialog, shows a result dialog and dismisses this one. The most recently
 * constructed instance is reachable through getCurrentPayChooseDialog until a dismiss clears the
 * static weak reference.
 */
package com.dalmeto.pay.cn.paperpay;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bffpay.api.BffPayManager;
import com.dalmeto.bffpay.api.ICallback;
import com.dalmeto.bffpay.api.bean.CreateOrderResult;
import com.dalmeto.bffpay.api.bean.OrderStatus;
import com.dalmeto.bffpay.api.bean.PayParams;
import com.dalmeto.bffpay.api.bean.PayWayEntity;
import com.dalmeto.pay.cn.BeanConverter;
import com.dalmeto.pay.cn.BeltadorSDK;
import com.dalmeto.pay.cn.R;
import com.dalmeto.pay.cn.bean.ChargeEntity;
import com.dalmeto.pay.cn.bean.PayData;
import com.dalmeto.pay.cn.tlog.PayEventReporter;
import com.dalmeto.pay.cn.util.CountDownHelper;
import com.dalmeto.pay.cn.util.DialogHelper;
import com.dalmeto.pay.cn.util.LoginReport;
import com.dalmeto.pay.cn.util.ResourceHelper;
import com.dalmeto.pay.cn.xsdk.PaperXRouterCompat;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.util.gson.Gsons;
import com.dalmeto.user.api.IUserInfoService;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PayChooseDialog extends PayBaseDialog {

    /**
     * Set by every constructor, so it points at the newest instance; dismiss on any instance
     * clears it.
     */
    private static WeakReference<PayChooseDialog> sWRPayChooseDialog;

    /**
     * The same value resets mCount in show and when the countdown drops below zero.
     */
    private final static int PAY_TIMEOUT_TIME_MS = 20 * 1000;//20s
    /**
     * Updated on every countdown tick, so a startCount without a show in between resumes from the
     * last reported count rather than the full timeout.
     */
    private long mCount = PAY_TIMEOUT_TIME_MS;

    private PayWayAdapter mPayWayAdapter;
    private RecyclerView mTypeRV;

    private PayData mData = null;
    private TextView mNameTV;
    private TextView mPriceTV;
    private ConstraintLayout mCommitCons;

    private PayLoadingDialog mLoadingDialog;

    /**
     * Null until the first commit runs startPay; getChargeEntity builds a fresh entity for the
     * failure dialogs in that case.
     */
    private volatile ChargeEntity mChargeEntity;

    public PayChooseDialog(Context context) {
        super(context);
        setContentView(ResourceHelper.getLayout(context, "dialog_pay_choose"));
        findViewById(ResourceHelper.getId(mContext, "close_rl")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports a -2 cancel result to the router before logging and closing, so the
                // caller learns the outcome even though nothing was paid.
                PaperXRouterCompat.PaperRouter.callback("papersdk://api/pay/buy", new BaseResult(-2, "cancel"));
                LoginReport.event("pay", "pay_cancel_click", 1, getStayTime(), "success", "");
                PayEventReporter.cancelPayEvent(createChargeEntity());
                dismiss();
            }
        });
        mNameTV = findViewById(ResourceHelper.getId(mContext, "product_name_tv"));
        mPriceTV = findViewById(ResourceHelper.getId(mContext, "product_price_tv"));
        mCommitCons = findViewById(ResourceHelper.getId(mContext, "pay_commit_cons"));

        mTypeRV = findViewById(ResourceHelper.getId(mContext, "pay_type_rv"));

        mLoadingDialog = new PayLoadingDialog(mContext);
        mTypeRV.setLayoutManager(new LinearLayoutManager(mContext));
        mPayWayAdapter = new PayWayAdapter();
        mTypeRV.setAdapter(mPayWayAdapter);
        mCommitCons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when no payment way is selected.
                PayWayEntity entity = mPayWayAdapter.getChargeType();
                if (entity != null) {
                    //显示中间等待窗口，添加监听器
                    mLoadingDialog.show();
                    String extra = null;
                    if (entity.getExtra() != null) {
                        extra = entity.getExtra().toString();
                    }
                    // startPay runs before startCount. If startPay returns early because there is
                    // no user service or no login, the loading dialog stays up and the countdown
                    // later ends the flow through payError or payTimeout.
                    startPay(entity.getChargeType(), extra);
                    startCount();
                    LoginReport.event("pay", "pay_commit_click", 1, getStayTime(), "success", "");

                    // seq is the selected way's position in the adapter list and tag its tag text;
                    // both go to confirmPay as one JSON string.
                    Map<String, Object> extendInfo = new HashMap<>(4);
                    extendInfo.put("seq", mPayWayAdapter.getPositionInList(entity));
                    extendInfo.put("tag", entity.getTagContent());

                    PayEventReporter.confirmPay(mData, 1, Gsons.getJson(extendInfo), null,
                            entity.getChargeType(), null, null);
                }
            }
        });

        // Registers this instance for getCurrentPayChooseDialog; the weak reference does not keep
        // the dialog alive.
        sWRPayChooseDialog = new WeakReference<>(this);
    }

    private void startPay(String channelPayType, String extra) {
        IUserInfoService service = XServiceManager.getServiceOrNull(IUserInfoService.class);
        if (service == null) {
            PGLog.d("login module is not integrated.");
            return;
        }
        LoginResult result = service.getLoginInfo();
        if (result == null) {
            PGLog.d("not login");
            return;
        }

        // Copies order fields from mData, so setPay must have been called earlier.
        PayParams params = new PayParams();
        params.setRoleId(mData.getRoleId());
        params.setZoneId(mData.getZoneId());
        params.setServerId(mData.getServerId());
        params.setProductId(mData.getProductId());
        params.setChannelProductId(mData.getChannelProductId());
        params.setProductName(mData.getProductName());
        params.setMoney(mData.getMoney());
        params.setCurrency(mData.getCurrency());
        params.setExtra(extra);
        params.setChargeType(channelPayType);
        params.setAttachment(mData.getAttachment());
        params.setGameExtra(mData.getGameExtra());
        params.setNum(mData.getNum());
        params.setShelfId(mData.getShelfId());

        params.setArea("CN");
        // Overrides the currency copied from mData, so orders from this dialog always use CNY,
        // with area CN.
        params.setCurrency("CNY");
        params.setNid(result.getNid());
        params.setToken(result.getToken());

        params.setExtraParamsMap(mData.getExtraParamsMap());

        // Replaced on each commit; the callback and later failure dialogs read this field, so they
        // see the latest attempt's entity.
        mChargeEntity = new ChargeEntity();
        mChargeEntity.setPaydata(mData);
        mChargeEntity.setChargeType(params.getChargeType());
        BffPayManager.getBffPayService().createOrder(params, new ICallback<com.dalmeto.bffpay.api.bean.BaseResult<CreateOrderResult>>() {
            @Override
            public void callback(com.dalmeto.bffpay.api.bean.BaseResult<CreateOrderResult> data) {
                // Success needs code 0 and a non-null payload; any other response goes to
                // payFailed with the code and info, plus a charge log carrying that code.
                if (data.getCode() == 0 && data.getData() != null) {
                    // Order info must be set before BeltadorSDK.pay, which receives this entity.
                    mChargeEntity.setOrderInfo(data.getData().getOrderInfo());
                    BeltadorSDK.pay(mChargeEntity);
                    PCAnalyse.getInstance().sendChargeTLog(BeanConverter.convertToOld(mChargeEntity), 0, 0);

                    String orderId = null;
                    String channelOrderId = null;
                    // Order info may be null, in which case both ids are reported as null.
                    if (data.getData().getOrderInfo() != null) {
                        orderId = data.getData().getOrderInfo().getOrderId();
                        channelOrderId = data.getData().getOrderInfo().getChannelOrderId();
                    }
                    PayEventReporter.createOrder(mData, 1, Gsons.getJson(data), null, channelPayType,
                            orderId, channelOrderId);
                } else {
                    BeltadorSDK.payFailed(String.valueOf(data.getCode()), data.getInfo());
                    PCAnalyse.getInstance().sendChargeTLog(BeanConverter.convertToOld(mChargeEntity), 0, data.getCode());
                    PayEventReporter.createOrder(mData, data.getCode(), null, Gsons.getJson(data), channelPayType,
                            null, null);
                }
            }
        });
    }

    /**
     * Fills the labels and hands the data to the adapter; returns this for chaining with setPayWay
     * and show.
     */
    public PayChooseDialog setPay(PayData data) {
        this.mData = data;
        mPayWayAdapter.setPayData(data);
        mNameTV.setText(data.getProductName());
        mPriceTV.setText(data.getMoney());
        return this;
    }

    /**
     * Edits the caller's list in place, so the list must support Iterator.remove. For example,
     * [hidden A, B, C] becomes [B, C] with B selected, because indexOf is evaluated after earlier
     * hidden entries are removed. Icons are chosen by substring of the name, and the third kind
     * also gets a specified_channel extra, which the commit handler forwards to startPay as a
     * string.
     */
    public PayChooseDialog setPayWay(List<PayWayEntity> list) {
        Iterator<PayWayEntity> entities = list.iterator();
        while (entities.hasNext()) {
            PayWayEntity entity = entities.next();
            if (!entity.isShow()) {
                entities.remove();
                continue;
            }
            entity.setSelect(list.indexOf(entity) == 0);
            if (entity.getName().contains("支付宝")) {
                entity.setIconId(R.mipmap.pay_ali);
            } else if (entity.getName().contains("微信")) {
                entity.setIconId(R.mipmap.pay_wx);
            } else if (entity.getName().contains("花呗")) {
                entity.setIconId(R.mipmap.pay_hb);
                JSONObject extra = new JSONObject();
                extra.put("specified_channel", "pcredit");
                entity.setExtra(extra);
            }
        }
        mPayWayAdapter.setList(list);
        return this;
    }

    /**
     * Success from the payment step is not trusted directly: the order's trade status is queried
     * with the logged-in nid and token, and only a tradeSuccess status shows the success dialog.
     */
    public void paySuccess(final String orderId) {
        IUserInfoService service = XServiceManager.getServiceOrNull(IUserInfoService.class);
        if (service == null) {
            PGLog.d("未挂载用户组件");
            payError(String.valueOf(-1), "未挂载用户组件", 0);
            return;
        }
        LoginResult result = service.getLoginInfo();
        if (result == null) {
            PGLog.d("未登录，请登录重试");
            payError(String.valueOf(-1), "未登录，请登录重试", 0);
            return;
        }
        BffPayManager.getBffPayService().getTradeStatus(result.getNid(), result.getToken(), orderId, new ICallback<com.dalmeto.bffpay.api.bean.BaseResult<OrderStatus>>() {
            @Override
            public void callback(com.dalmeto.bffpay.api.bean.BaseResult<OrderStatus> data) {
                if (data.getCode() != 0) {
                    // Codes -13 and -12 go to the network-error dialog (status 2), which keeps the
                    // orderId; every other nonzero code is shown as a general error.
                    if (data.getCode() == -13 || data.getCode() == -12) {
                        payNetError(data.getInfo(), orderId);
                    } else {
                        payError(String.valueOf(data.getCode()), data.getInfo(), 0);
                    }
                } else {
                    // When code is 0 but the payload is null, no branch runs and both dialogs stay
                    // as they are.
                    if (data.getData() != null) {
                        OrderStatus status = data.getData();
                        if (status.tradeSuccess()) {
                            DialogHelper.dismiss(mLoadingDialog);
                            new PaySuccessDialog(mContext, orderId).show();
                            DialogHelper.dismiss(PayChooseDialog.this);
                        } else {
                            // The trade status number becomes the error code, with the status
                            // description as the message.
                            payError(String.valueOf(status.getStatus()), status.getDesc(), 0);
                        }
                    }
                }
            }
        });
    }

    /**
     * The status values passed to PayFailedDialog in this class are 0 for errors, 1 for cancel, 2
     * for network errors and 3 for timeout.
     */
    public void payError(String errCode, String errMsg, int status) {
        DialogHelper.dismiss(mLoadingDialog);
        new PayFailedDialog(mContext)
                .setErrCode(errCode)
                .setErrMsg(errMsg)
                .setStatus(status)
                .setChargeEntity(getChargeEntity())
                .show();
        DialogHelper.dismiss(PayChooseDialog.this);
    }

    public void payCancel() {
        DialogHelper.dismiss(mLoadingDialog);
        new PayFailedDialog(mContext)
                .setStatus(1)
                .setChargeEntity(getChargeEntity())
                .show();
        DialogHelper.dismiss(PayChooseDialog.this);
    }

    public void payTimeout(String orderId) {
        DialogHelper.dismiss(mLoadingDialog);
        new PayFailedDialog(mContext)
                .setErrMsg("timeout")
                .setOrderId(orderId)
                .setStatus(3)
                .setChargeEntity(getChargeEntity())
                .show();
        DialogHelper.dismiss(PayChooseDialog.this);
    }

    public void payNetError(String errMsg, String orderId) {
        DialogHelper.dismiss(mLoadingDialog);
        new PayFailedDialog(mContext)
                .setErrMsg(errMsg)
                .setOrderId(orderId)
                .setStatus(2)
                .setChargeEntity(getChargeEntity())
                .show();
        DialogHelper.dismiss(PayChooseDialog.this);
    }

    /**
     * Prefers the entity from the latest order attempt, which may carry order info, over a freshly
     * built one.
     */
    private ChargeEntity getChargeEntity() {
        if (mChargeEntity != null) {
            return mChargeEntity;
        }
        return createChargeEntity();
    }

    /**
     * The entity has pay data and, if a way is selected, its charge type, but never order info.
     */
    private ChargeEntity createChargeEntity() {
        ChargeEntity chargeEntity = new ChargeEntity();
        chargeEntity.setPaydata(mData);
        PayWayEntity entity = this.mPayWayAdapter.getChargeType();
        if (entity != null) {
            chargeEntity.setChargeType(entity.getChargeType());
        }
        return chargeEntity;
    }

    /**
     * The listener and counter are keyed by the class name, so every instance shares one countdown
     * slot. When the count goes negative, mCount is reset and the flow ends through payTimeout
     * when BeltadorSDK has an order id, or payError("-1") otherwise. Either path dismisses the
     * dialog, which cancels the countdown.
     */
    public void startCount() {
        if (!isShowing()) {//没有处于显示状态，不开启倒计时
            return;
        }
        CountDownHelper.addListener(this.getClass().getName(), new CountDownHelper.onCountGap() {
            @Override
            public void onCount(long count) {
                mCount = count;
                PGLog.d(count + "");
                if (count < 0) {
                    mCount = PAY_TIMEOUT_TIME_MS;
                    String orderId = BeltadorSDK.getOrderId();
                    if (TextUtils.isEmpty(orderId)) {
                        payError("-1", "failed", 0);
                    } else {
                        payTimeout(orderId);
                    }
                }
            }
        });
        CountDownHelper.addCounter(this.getClass().getName(), mCount);
        CountDownHelper.start(this.getClass().getName());
    }

    public void cancelCount() {
        CountDownHelper.cancel(this.getClass().getName());
    }

    @Override
    public void show() {
        // Sets the root width to about 85% of the screen's shorter side; for example, 1080x2340
        // gives 1080 * 0.85066… = 918.72, truncated to 918.
        ConstraintLayout root = findViewById(ResourceHelper.getId(mContext, "root"));
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = Math.min(dm.heightPixels, dm.widthPixels);
        ViewGroup.LayoutParams params = root.getLayoutParams();
        params.width = (int) (width * 0.8506666666666667);
        root.setLayoutParams(params);
        // Logged before super.show records the new start time, so the stay time here is measured
        // from the previous show.
        LoginReport.event("pay", "pay_load", 3, getStayTime(), "success", "");
        // Each show restarts the timeout budget at the full 20 s.
        mCount = PAY_TIMEOUT_TIME_MS;
        super.show();
    }

    @Override
    public void dismiss() {
        // After closing, it stops the shared countdown and drops the static reference, so
        // getCurrentPayChooseDialog returns null from then on.
        super.dismiss();
        cancelCount();
        LoginReport.event("pay", "pay_unload", 4, getStayTime(), "success", "");
        if (sWRPayChooseDialog != null) {
            sWRPayChooseDialog.clear();
            sWRPayChooseDialog = null;
        }
    }

    /**
     * Returns null if no instance was built, the last one was dismissed, or it was
     * garbage-collected.
     */
    public static PayChooseDialog getCurrentPayChooseDialog() {
        if (sWRPayChooseDialog != null) {
            return sWRPayChooseDialog.get();
        }
        return null;
    }

}
