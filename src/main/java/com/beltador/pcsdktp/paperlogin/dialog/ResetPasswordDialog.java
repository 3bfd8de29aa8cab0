/*
 * Runs a dialog where the user enters a phone number or email, asks for a verification code, and
 * sets a new password. initView finds the views and sets up the listeners. Text edits keep the
 * commit button enabled only while all three fields are non-empty. Focus loss and submit run the
 * same account and password-length checks. sendCode and reset call the login user service and act
 * on the result code in their callbacks. The resend button's label and enabled state come from the
 * shared CaptchaCountdown, attached in onAttachedToWindow, rather than from state held by the
 * dialog.
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.SdkVersion;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.utils.KeyboardUtils;
import com.beltador.gamelib.utils.StringUtils;
import com.beltador.gamelib.utils.ToastUtils;
import com.beltador.pcsdktp.BeltadorSDK;
import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.paperlogin.LoginReport;
import com.beltador.pcsdktp.paperlogin.ResourceHelper;
import com.beltador.pcsdktp.utils.LoginUtilKt;
import com.beltador.pcsdktp.utils.RetCodeMsgUtils;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.SendCodeResult;
import com.dalmeto.pcsdktp.xsdk.PRouterCompat;
import com.dalmeto.sdk.risk.ErrorCode;
import com.dalmeto.sdk.util.co.Coroutines;
import com.dalmeto.sdk.util.flow.CaptchaCountdown;
import com.dalmeto.sdk.util.widget.XEditLayout;

import java.util.Locale;

/**
 * Leaves either by dismissing itself after a cancel report, or by opening a PasswordLoginDialog
 * and then dismissing itself.
 */
public class ResetPasswordDialog extends BaseDialog {

    /**
     * These views are found by id in initView, and every listener and service callback reads them,
     * so they stay null until initView has run.
     */
    private XEditLayout mAccountET;
    private XEditLayout mCodeET;
    private TextView mSendTV;
    private XEditLayout mPwdET;

    public ResetPasswordDialog(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        // The layout has to be set before the lookups below, which resolve view ids by name
        // through ResourceHelper.
        setContentView(R.layout.dialog_reset_password);
        mAccountET = findViewById(ResourceHelper.getId(mContext, "account_et"));
        mCodeET = findViewById(ResourceHelper.getId(mContext, "account_code_et"));
        mSendTV = findViewById(ResourceHelper.getId(mContext, "get_code_tv"));
        mPwdET = findViewById(ResourceHelper.getId(mContext, "password_et"));
        // Closing sends BeltadorSDK.CANCEL to the router callback for the youth login route, so
        // the caller of that route gets a cancel result; the extra analytics report is sent only
        // when SdkVersion.gt passes.
        findViewById(ResourceHelper.getId(mContext, "close_iv"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginReport.event("resetPass", "resetPass_exit_click", 1, getStayTime(), "success", "");
                        PRouterCompat.callback("papersdk://api/account/youth/login", BeltadorSDK.CANCEL);
                        if (SdkVersion.gt("1.8.9")) {
                            PCAnalyse.getInstance().routerReport("Login", "fail", "cancel", 0, 0);
                        }
                        dismiss();
                    }
                });
        // Back opens a fresh PasswordLoginDialog before dismissing this one, so the login flow
        // always has a dialog on screen.
        findViewById(ResourceHelper.getId(mContext, "return_iv"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginReport.event("resetPass", "resetPass_back_click", 1, getStayTime(), "success", "");
                        new PasswordLoginDialog(mContext).show();
                        dismiss();
                    }
                });

        // Only the report is added here, because checkNumber already shows the toast for an empty
        // or malformed account.
        mAccountET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && (!checkNumber())) {
                    LoginReport.event("resetPass", "resetPass_enterAcct_click", 1, getStayTime(), "wrongFormatAcct", "");
                }
            }
        });
        // Each account edit recomputes the commit button and passes the text to cacheAccount, the
        // same store that getCachedAccount reads at the end of initView.
        mAccountET.onTextChanged(s -> {
            setButtonBg();
            cacheAccount(s.toString());
        });
        mCodeET.onTextChanged(s -> {
            setButtonBg();
        });
        mPwdET.onTextChanged(s -> {
            setButtonBg();
        });
        // A code is requested only for an account that passes checkNumber; otherwise only the
        // wrong-format event is recorded.
        mSendTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkNumber()) {
                    sendCode();
                } else {
                    LoginReport.event("resetPass", "resetPass_sendPhoneCode_click", 1, getStayTime(), "wrongFormatAcct", "");
                }

            }
        });

        // Checks run in order (empty, shorter than 6, longer than 20) and stop at the first
        // failure; for example "abc" gives wrongFormatPass, while lengths 6 and 20 both pass.
        mPwdET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(mPwdET.getText().toString())) {
                        ToastUtils.dzCenterToast(mContext, "请输入密码");
                        LoginReport.event("resetPass", "resetPass_enterPass_click", 1, getStayTime(), "nullPass", "");
                        return;
                    }

                    if (mPwdET.getText().toString().length() < 6) {
                        ToastUtils.dzCenterToast(mContext, "密码长度不得少于6位");
                        LoginReport.event("resetPass", "resetPass_enterPass_click", 1, getStayTime(), "wrongFormatPass", "");
                        return;
                    }

                    if (mPwdET.getText().toString().length() > 20) {
                        ToastUtils.dzCenterToast(mContext, "密码长度不得多于20位");
                        LoginReport.event("resetPass", "resetPass_enterPass_click", 1, getStayTime(), "wrongFormatPass", "");
                        return;
                    }
                    LoginReport.event("resetPass", "resetPass_enterPass_click", 1, getStayTime(), "success", "");
                }
            }
        });
        findViewById(ResourceHelper.getId(mContext, "commit_tv"))
                .setOnClickListener(v -> verify());
        //init
        mAccountET.setText(getCachedAccount());
    }

    /**
     * Repeats the focus-listener checks at submit time, since the user may never have left a
     * field, and adds the empty-code check; account is checked first, then code, then password.
     * reset is reached only when every check passes.
     */
    private void verify() {
        KeyboardUtils.hideKeyboard(mAccountET);
        if (!checkNumber()) {
            LoginReport.event("resetPass", "resetPass_commit_click", 1, getStayTime(), "wrongFormatAcct", "");
            return;
        }
        String account = mAccountET.getText().toString();
        String code = mCodeET.getText().toString();
        String password = mPwdET.getText().toString();

        if (TextUtils.isEmpty(code)) {
            ToastUtils.dzCenterToast(mContext, "请输入验证码");
            LoginReport.event("resetPass", "resetPass_commit_click", 1, getStayTime(), "nullCode", "");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils.dzCenterToast(mContext, "请输入密码");
            LoginReport.event("resetPass", "resetPass_commit_click", 1, getStayTime(), "nullPass", "");
            return;
        }

        if (password.length() < 6) {
            ToastUtils.dzCenterToast(mContext, "密码长度不得少于6位");
            LoginReport.event("resetPass", "resetPass_commit_click", 1, getStayTime(), "wrongFormatPass", "");
            return;
        }
        if (password.length() > 20) {
            ToastUtils.dzCenterToast(mContext, "密码长度不得多于20位");
            LoginReport.event("resetPass", "resetPass_commit_click", 1, getStayTime(), "wrongFormatPass", "");
            return;
        }

        reset(account, code, password);
    }

    /**
     * The loading indicator stays up until the callback. Note the service takes the password
     * before the code, the reverse of this method's parameters. A result code of 0 opens
     * PasswordLoginDialog with the account filled in and dismisses this dialog. Code 1020 reports
     * acctNotExist. Any other code reports the whole result as JSON and shows the message from
     * RetCodeMsgUtils, unless the code equals ErrorCode.CHECK_CANCEL.
     */
    private void reset(final String account, String code, String password) {
        showLoading("提交中");
        LoginServiceManager.getUserService().resetPassword(account, password, code, new ICallback<BaseResult<Void>>() {
            @Override
            public void callback(BaseResult<Void> result) {
                dismissLoading();
                if (result.getCode() == 0) {
                    new PasswordLoginDialog(mContext)
                            .setAccount(account)
                            .show();
                    ToastUtils.dzCenterToast(mContext, "修改成功");
                    LoginReport.event("resetPass", "resetPass_commit_click", 1, getStayTime(), "success", "");
                    dismiss();
                } else if (result.getCode() == 1020) {
                    LoginReport.event("resetPass", "resetPass_commit_click", 1, getStayTime(), "acctNotExist", "");
                    if (ErrorCode.CHECK_CANCEL.getValue() != result.getCode()) {
                        ToastUtils.dzCenterToast(mContext, "账号不存在");
                    }
                } else {
                    LoginReport.event("resetPass", "resetPass_commit_click", 1, getStayTime(), "fail", JSON.toJSONString(result));
                    String msgFromCode = RetCodeMsgUtils.getMsgFromCode(result.getCode(), result.getInfo());
                    if (ErrorCode.CHECK_CANCEL.getValue() != result.getCode()) {
                        ToastUtils.dzCenterToast(mContext, msgFromCode);
                    }
                }
            }
        });
    }

    /**
     * The send button is disabled before the request so repeated taps can't start a second send.
     * On success it stays disabled, because CaptchaCountdown.active starts the countdown whose
     * tick callback keeps it off; on failure it is re-enabled with its default label.
     */
    private void sendCode() {
        showLoading("发送中");
        final String account = mAccountET.getText().toString();
        mSendTV.setEnabled(false);
        LoginServiceManager.getUserService().sendCodeWhenAccountExists(account, true, "password", new ICallback<BaseResult<SendCodeResult>>() {
            @Override
            public void callback(BaseResult<SendCodeResult> result) {
                dismissLoading();
                if (result.getCode() == 0) {
                    // LoginUtilKt.mockCaptcha receives the code field together with the send
                    // result.
                    LoginUtilKt.mockCaptcha(mCodeET, result);
                    CaptchaCountdown.active();
                    LoginReport.event("resetPass", "resetPass_sendPhoneCode_click", 1, getStayTime(), "0", "");
                } else {
                    mSendTV.setEnabled(true);
                    mSendTV.setText(ResourceHelper.getString(mContext, "get_verify_code"));

                    // Codes -12 and -13 take their text from RetCodeMsgUtils using the server
                    // info; 1020, 1010 and 1049 each have a fixed message, and every other code
                    // falls to the generic failure toast.
                    switch (result.getCode()) {
                        case -12:
                        case -13:
                            String msgFromCode = RetCodeMsgUtils.getMsgFromCode(result.getCode(), result.getInfo());
                            ToastUtils.dzCenterToast(mContext, msgFromCode);
                            break;
                        case 1020:
                            ToastUtils.dzCenterToast(mContext, "账号不存在");
                            break;
                        case 1010:
                            ToastUtils.dzCenterToast(mContext, "发送验证码操作过于频繁，请稍后再试");
                            break;
                        case 1049:
                            ToastUtils.dzCenterToast(mContext, "今日手机验证码发送次数过多，请明日再来");
                            break;
                        default:
                            ToastUtils.dzCenterToast(mContext, "发送验证码失败，请稍后再试");
                    }
                    // Failures are reported with the raw code as the result string, for example
                    // "1010", just as success is reported as "0" above, and the server info is
                    // placed in a small JSON object under "msg".
                    LoginReport.event("resetPass", "resetPass_sendPhoneCode_click", 1, getStayTime(), String.valueOf(result.getCode()), "{\"msg\":\"" + result.getInfo() + "\"}");

                }
            }
        });
    }

    /**
     * Shows its own toast on failure, so callers only add their reports. An empty account fails
     * first; after that the account must pass either StringUtils.isChinaPhoneLegal or
     * StringUtils.isEmail.
     */
    private boolean checkNumber() {
        String account = mAccountET.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.dzCenterToast(mContext, "请输入账号名");
            return false;
        }
        if (!StringUtils.isChinaPhoneLegal(account)
                && !StringUtils.isEmail(account)) {
            ToastUtils.dzCenterToast(mContext, "请输入正确的账号名");
            return false;
        }
        return true;
    }

    /**
     * Only writes the account to the cache, where initView's prefill reads it; returns this so
     * calls can chain after the constructor.
     */
    public ResetPasswordDialog setAccount(String account) {
        cacheAccount(account);
        return this;
    }

    /**
     * The commit view is looked up again on each call, and it is enabled once all three fields are
     * non-empty; format and length rules are left to verify.
     */
    private void setButtonBg() {
        boolean enable = !TextUtils.isEmpty(mAccountET.getText().toString()) &&
                !TextUtils.isEmpty(mCodeET.getText().toString()) &&
                !TextUtils.isEmpty(mPwdET.getText().toString());
        findViewById(ResourceHelper.getId(mContext, "commit_tv"))
                .setEnabled(enable);
    }

    @Override

    protected void setConfig() {
        // Applies the configured send-code colour and background, and calls setButtonBg so the
        // commit button's enabled state matches the current field contents.
        super.setConfig();
        mSendTV.setTextColor(config.getSendCodeColor());
        setButtonBg();
        mSendTV.setBackground(config.getSendCodeDrawable());
    }

    @Override
    public void show() {
        super.show();
        // The load event comes after super.show, and dismiss reports unload after super.dismiss,
        // so both carry the stay time at that moment.
        LoginReport.event("resetPass", "resetPass_load", 3, getStayTime(), "success", "");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LoginReport.event("resetPass", "resetPass_unload", 4, getStayTime(), "success", "");
    }

    /**
     * The send button starts enabled only if the countdown is idle, so a dialog reopened
     * mid-countdown keeps it disabled. The tick and finish callbacks run in the scope returned by
     * Coroutines.getWindowScope for this dialog.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mSendTV.setEnabled(CaptchaCountdown.isIdle());
        CaptchaCountdown.attach(Coroutines.getWindowScope(this),
                seconds -> {
                    // 发送验证码后更新倒计时时间
                    mSendTV.setText(String.format(Locale.CHINA, "%02d秒后重发", seconds));
                    mSendTV.setEnabled(false);
                }, () -> {
                    // When the countdown ends, the default label comes back and the button is
                    // enabled again.
                    mSendTV.setText(R.string.get_verify_code);
                    mSendTV.setEnabled(true);
                });
    }
}
