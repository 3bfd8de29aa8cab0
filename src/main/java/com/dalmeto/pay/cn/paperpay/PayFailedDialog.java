package com.dalmeto.pay.cn.paperpay;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bffpay.api.BffPayManager;
import com.dalmeto.bffpay.api.ICallback;
import com.dalmeto.bffpay.api.bean.OrderStatus;
import com.dalmeto.pay.cn.R;
import com.dalmeto.pay.cn.bean.ChargeEntity;
import com.dalmeto.pay.cn.tlog.PayEventReporter;
import com.dalmeto.pay.cn.util.CountDownHelper;
import com.dalmeto.pay.cn.util.LoginReport;
import com.dalmeto.pay.cn.util.ResourceHelper;
import com.dalmeto.pay.cn.xsdk.PaperXRouterCompat;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.user.api.IUserInfoService;

public class PayFailedDialog extends PayBaseDialog {

    /**
     * Int status codes that setStatus takes and that mStatus holds.
     */
    public @interface PayStatus {
        int FAIL = 0;
        int CANCEL = 1;
        int NET_ERROR = 2;
        int TIMEOUT = 3;
    }

    /**
     * Starts as FAIL. It changes through setStatus and through retry outcomes, and is read by both
     * click handlers and by the countdown listener.
     */
    private int mStatus = PayStatus.FAIL;
    private String errCode = "";
    private String errorMsg = "";
    private String orderId;
    private ChargeEntity mChargeEntity;

    private TextView mReasonTV;
    private TextView mTitleTV;
    private TextView mButtonTV;
    private ConstraintLayout mButton;

    /**
     * Number of retry calls so far. Retries are allowed only while it is below 5, and it also
     * scales the countdown length.
     */
    private int retryTime = 0;

    public PayFailedDialog(@NonNull Context context) {
        super(context);
        setContentView(ResourceHelper.getLayout(context, "dialog_pay_failed"));
        mReasonTV = findViewById(ResourceHelper.getId(mContext, "pay_fail_cause_tv"));
        mTitleTV = findViewById(ResourceHelper.getId(mContext, "pay_fail_title_tv"));
        mButtonTV = findViewById(ResourceHelper.getId(mContext, "retry_tv"));
        mButton = findViewById(ResourceHelper.getId(mContext, "retry_cons"));
        // The close control always ends the flow and never retries. It logs the back click and the
        // cancel event first, then sends a result that depends on the status: -2 "cancel" for
        // CANCEL, a JSON object with ret -1 and the code and message for FAIL, and -1 with
        // errorMsg for anything else.
        findViewById(ResourceHelper.getId(mContext, "close_rl")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginReport.event("payResult", "pay_back_click", 1, getStayTime(), "success", "");
                PayEventReporter.cancelPayEvent(mChargeEntity);
                switch (mStatus) {
                    case PayStatus.CANCEL:
                        PaperXRouterCompat.PaperRouter.callback("papersdk://api/pay/buy", new BaseResult(-2, "cancel"));
                        PayFailedDialog.this.dismiss();
                        break;
                    case PayStatus.FAIL:
                        // FAIL is sent as a JSON string, so that errCode goes back together with
                        // the message.
                        JSONObject object = new JSONObject();
                        object.put("ret", -1);
                        object.put("code", errCode);
                        object.put("msg", errorMsg);
                        PaperXRouterCompat.PaperRouter.callback("papersdk://api/pay/buy", object.toJSONString());
                        PayFailedDialog.this.dismiss();
                        break;
                    default:
                        PaperXRouterCompat.PaperRouter.callback("papersdk://api/pay/buy", new BaseResult(-1, errorMsg));
                        PayFailedDialog.this.dismiss();
                        break;
                }
            }
        });
        // For CANCEL and FAIL the main button acts like close, but it logs after dismissing. For
        // other statuses it retries, up to five times.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mStatus) {
                    case PayStatus.CANCEL:
                        PaperXRouterCompat.PaperRouter.callback("papersdk://api/pay/buy", new BaseResult(-2, "cancel"));
                        PayFailedDialog.this.dismiss();
                        LoginReport.event("payResult", "pay_back_click", 1, getStayTime(), "success", "");
                        PayEventReporter.cancelPayEvent(mChargeEntity);
                        break;
                    case PayStatus.FAIL:
                        JSONObject object = new JSONObject();
                        object.put("ret", -1);
                        object.put("code", errCode);
                        object.put("msg", errorMsg);
                        PaperXRouterCompat.PaperRouter.callback("papersdk://api/pay/buy", object.toJSONString());
                        PayFailedDialog.this.dismiss();
                        LoginReport.event("payResult", "pay_back_click", 1, getStayTime(), "success", "");
                        PayEventReporter.cancelPayEvent(mChargeEntity);
                        break;
                    default:
                        // Example: retryTime values 0 through 4 each allow a retry. The fifth
                        // retry raises retryTime to 5, so the next click sends the -1 result and
                        // closes. Clicks are also blocked while the button is disabled during a
                        // countdown.
                        if (retryTime < 5) {
                            retry();
                            LoginReport.event("payResult", "pay_retry_click", 1, getStayTime(), "success", "");
                        } else {
                            PaperXRouterCompat.PaperRouter.callback("papersdk://api/pay/buy", new BaseResult(-1, errorMsg));
                            PayFailedDialog.this.dismiss();
                            LoginReport.event("payResult", "pay_back_click", 1, getStayTime(), "success", "");
                            PayEventReporter.cancelPayEvent(mChargeEntity);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Fills the title, reason and button label from mStatus. Only FAIL re-enables the button and
     * restores its light background, because a pending retry may have disabled it. The other cases
     * leave the button state as it is.
     */
    private void setContent() {
        switch (mStatus) {
            case PayStatus.FAIL:
                mTitleTV.setText(ResourceHelper.getString(mContext, "pay_failed"));
                // Example: errCode "-13" and errorMsg "busy" show as "code[-13],msg[busy]".
                mReasonTV.setText(String.format("code[%s],msg[%s]", errCode, errorMsg));
                mButtonTV.setText(ResourceHelper.getString(mContext, "pay_back_game"));
                mButton.setBackgroundResource(R.mipmap.pay_button_light);
                mButton.setEnabled(true);
                break;
            case PayStatus.CANCEL:
                mTitleTV.setText(ResourceHelper.getString(mContext, "pay_cancel"));
                mReasonTV.setText(ResourceHelper.getString(mContext, "pay_user_cancel"));
                mButtonTV.setText(ResourceHelper.getString(mContext, "pay_back_game"));
                break;
            case PayStatus.NET_ERROR:
                mTitleTV.setText(ResourceHelper.getString(mContext, "pay_net_error"));
                mReasonTV.setText(ResourceHelper.getString(mContext, "pay_net_error_content"));
                mButtonTV.setText(ResourceHelper.getString(mContext, "pay_retry"));
                break;
            case PayStatus.TIMEOUT:
                mTitleTV.setText(ResourceHelper.getString(mContext, "pay_timeout"));
                mReasonTV.setText(ResourceHelper.getString(mContext, "pay_timeout_content"));
                mButtonTV.setText(ResourceHelper.getString(mContext, "pay_retry"));
                break;
        }

    }

    /**
     * Retry sequence: count the attempt, show a loading spinner, disable the button, start a
     * countdown, then query the order status asynchronously.
     */
    private void retry() {
        // retryTime is incremented before the countdown length is computed, so the first retry
        // waits 20 s, the second 40 s, and so on.
        retryTime++;
        PayLoadingDialog loadingDialog = new PayLoadingDialog(mContext);
        loadingDialog.show();
        // The button stays disabled until the countdown reaches zero or a FAIL result re-enables
        // it through setContent.
        mButton.setBackgroundResource(R.mipmap.pay_button_dark);
        mButton.setEnabled(false);
        // Each tick shows the seconds left on the button. At zero the button is re-enabled and
        // labelled retry or back-to-game, depending on whether retryTime is still below 5. Once
        // mStatus is FAIL, ticks are ignored so they do not overwrite the failure text.
        CountDownHelper.addListener(getClass().getName(), new CountDownHelper.onCountGap() {

            @Override
            public void onCount(long last) {
                if (mStatus == PayStatus.FAIL) {
                    return;
                }
                if (last > 0) {
                    // last is in milliseconds and is integer-divided, so 39500 shows as 39.
                    String sb = "重试(" + last / 1000 + ")";
                    mButtonTV.setText(sb);
                } else {
                    mButton.setBackgroundResource(R.mipmap.pay_button_light);
                    mButton.setEnabled(true);
                    mButtonTV.setText(ResourceHelper.getString(mContext, (retryTime < 5 ? "pay_retry" : "pay_back_game")));
                }
            }
        });
        // Duration in ms is retryTime × 20000: 20000 on the first retry and 100000 on the fifth.
        CountDownHelper.addCounter(this.getClass().getName(), retryTime * 20 * 1000);
        CountDownHelper.start(this.getClass().getName());

        // If the user component is absent or nobody is logged in, the spinner is closed and
        // showError switches to FAIL with code -1, which also cancels the countdown.
        IUserInfoService iUserInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
        if (iUserInfoService == null) {
            loadingDialog.dismiss();
            PGLog.d("未挂载用户组件");
            showError(-1, "未挂载用户组件");
            return;
        }
        LoginResult loginResult = iUserInfoService.getLoginInfo();
        if (loginResult == null) {
            loadingDialog.dismiss();
            PGLog.d("未登录，请登录重试");
            showError(-1, "未登录，请登录重试");
            return;
        }
        BffPayManager.getBffPayService().getTradeStatus(loginResult.getNid(), loginResult.getToken(), orderId, new ICallback<com.dalmeto.bffpay.api.bean.BaseResult<OrderStatus>>() {
            @Override
            public void callback(com.dalmeto.bffpay.api.bean.BaseResult<OrderStatus> bean) {
                // Each outcome first closes the spinner.
                loadingDialog.dismiss();
                if (bean.getCode() != 0) {
                    // Codes -13 and -12 are treated as retryable. After the fifth attempt
                    // (retryTime > 4) the countdown is cancelled and the dialog moves to FAIL with
                    // its own reason text, without calling setContent. Before that, only the
                    // network-error text is shown, and the running countdown re-enables the button
                    // at zero.
                    if (bean.getCode() == -13 || bean.getCode() == -12) {
                        if (retryTime > 4) {
                            CountDownHelper.cancel(PayFailedDialog.this.getClass().getName());
                            mStatus = PayStatus.FAIL;
                            mButton.setBackgroundResource(R.mipmap.pay_button_light);
                            mButton.setEnabled(true);
                            mReasonTV.setText(ResourceHelper.getString(mContext, "pay_retry_error_content"));
                            mButtonTV.setText(ResourceHelper.getString(mContext, "pay_back_game"));
                        } else {
                            mTitleTV.setText(ResourceHelper.getString(mContext, "pay_net_error"));
                            mReasonTV.setText(ResourceHelper.getString(mContext, "pay_net_error_content"));
                        }
                    } else {
                        // Any other non-zero code is final: the dialog shows FAIL with the server
                        // code and info.
                        CountDownHelper.cancel(PayFailedDialog.this.getClass().getName());
                        mStatus = PayStatus.FAIL;
                        errCode = String.valueOf(bean.getCode());
                        errorMsg = bean.getInfo();
                        setContent();
                    }
                } else {
                    if (bean.getData() != null) {
                        OrderStatus orderStatus = bean.getData();
                        // A successful trade replaces this dialog with the success dialog.
                        // Otherwise the order's own status and description become the FAIL code
                        // and message.
                        if (orderStatus.tradeSuccess()) {
                            new PaySuccessDialog(mContext, orderId).show();
                            PayFailedDialog.this.dismiss();
                        } else {
                            showError(orderStatus.getStatus(), orderStatus.getDesc());
                        }
                    } else {
                        // Code 0 with no data also ends in FAIL, with errCode "0".
                        CountDownHelper.cancel(PayFailedDialog.this.getClass().getName());
                        mStatus = PayStatus.FAIL;
                        errCode = String.valueOf(bean.getCode());
                        errorMsg = bean.getInfo();
                        setContent();
                    }
                }
            }
        });
    }

    /**
     * Stops the countdown and shows FAIL with the given code and message. setContent re-enables
     * the button.
     */
    private void showError(int code, String msg) {
        CountDownHelper.cancel(getClass().getName());
        mStatus = PayStatus.FAIL;
        errCode = String.valueOf(code);
        errorMsg = msg;
        setContent();
    }

    @Override
    public void show() {
        // Sizes the card to about 85% of the shorter screen side: 1080 px gives 918 px.
        ConstraintLayout mBaseCons = findViewById(ResourceHelper.getId(mContext, "base_cons"));
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int min = Math.min(metrics.heightPixels, metrics.widthPixels);

        ViewGroup.LayoutParams layoutParams = mBaseCons.getLayoutParams();
        layoutParams.width = (int) (min * 0.8506666666666667);
        mBaseCons.setLayoutParams(layoutParams);
        // The load event is logged before the dialog is shown. dismiss logs the unload event after
        // closing.
        LoginReport.event("payResult", "pay_load", 3, getStayTime(), "success", "");
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LoginReport.event("payResult", "pay_unload", 4, getStayTime(), "success", "");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        PGLog.d("onWindowFocusChanged = " + hasFocus);
        Window currentWindow = getWindow();
        // If the window gains focus while its decor view still measures zero, requestLayout forces
        // another layout pass.
        if (hasFocus && (currentWindow != null)) {
            View decorView = currentWindow.getDecorView();
            final int height = decorView.getHeight();
            final int width = decorView.getWidth();
            if ((height == 0) || (width == 0)) {
                decorView.requestLayout();
            }
        }
    }

    /**
     * Renders the content immediately, so set errCode and errorMsg first when passing FAIL.
     */
    public PayFailedDialog setStatus(@PayStatus int status) {
        mStatus = status;
        setContent();
        return this;
    }

    public PayFailedDialog setErrCode(String errCode) {
        this.errCode = errCode;
        return this;
    }

    public PayFailedDialog setErrMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public PayFailedDialog setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public PayFailedDialog setChargeEntity(ChargeEntity chargeEntity) {
        this.mChargeEntity = chargeEntity;
        return this;
    }
}
