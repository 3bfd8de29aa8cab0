/*
 * Runs a login dialog where the user enters a phone number, asks for an SMS code through sendCode,
 * and then submits the number and code through login to the user service. A successful login
 * stores the account, hands the result to LoginStepManager.loginNext and closes the dialog. Logins
 * through other channels, started from the LoginTypeLayout, come back through getOnLoginResult
 * into on3rdLogin. Both sending a code and logging in need the protocol agreement kept by the base
 * class; without it, a privacy confirm dialog continues the action once the user agrees. The
 * resend button follows the static CaptchaCountdown, attached when the window attaches.
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.PcActivityManager;
import com.beltador.gamelib.utils.StringUtils;
import com.beltador.gamelib.utils.ToastUtils;
import com.beltador.pcsdktp.BeltadorSDK;
import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.history.LoginHistory;
import com.beltador.pcsdktp.onekey.AuthConfigCreator;
import com.beltador.pcsdktp.paperlogin.AccountDAO;
import com.beltador.pcsdktp.paperlogin.LoginReport;
import com.beltador.pcsdktp.paperlogin.LoginStepManager;
import com.beltador.pcsdktp.utils.LoginUtilKt;
import com.beltador.pcsdktp.utils.RetCodeMsgUtils;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.SendCodeResult;
import com.dalmeto.bfflogin.login_type.ILoginAuth;
import com.dalmeto.bfflogin.login_type.widget.LoginTypeLayout;
import com.dalmeto.pcsdktp.xsdk.PRouterCompat;
import com.dalmeto.pcsdktp.xsdk.logintype.ChannelLoginContext;
import com.dalmeto.pcsdktp.xsdk.logintype.ThirdLoginHelperKt;
import com.dalmeto.sdk.bff.Result;
import com.dalmeto.sdk.util.Views;
import com.dalmeto.sdk.util.co.Coroutines;
import com.dalmeto.sdk.util.flow.CaptchaCountdown;
import com.dalmeto.sdk.util.widget.XEditLayout;
import com.dalmeto.tlog.kit.event.CustomEvent;

import java.util.Locale;

import kotlin.Unit;

/**
 * Implements ChannelLoginContext so the channel-login helper can read this dialog's page name,
 * stay time, agreement flag and result callback.
 */
public class PhoneLoginDialog extends BaseProtocolDialog implements ChannelLoginContext {

    private XEditLayout mNumberET;
    private XEditLayout mCodeET;
    private TextView mSendTV;
    private LoginTypeLayout mTypeLayout;
    /**
     * Same view as R.id.login_tv; kept as a field so setButtonBg can toggle it on every text
     * change.
     */
    private View mLogin;


    public PhoneLoginDialog(Context context) {
        super(context);

    }

    @Override
    public void initView() {
        super.initView();
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.dialog_phone_login);
        mNumberET = findViewById(R.id.phone_number_et);
        mCodeET = findViewById(R.id.phone_code_et);
        mSendTV = findViewById(R.id.get_code_tv);
        mTypeLayout = findViewById(R.id.password_login_type);
        mLogin = findViewById(R.id.login_tv);

        // Passes this dialog as the ChannelLoginContext; channel logins started from the layout
        // report back through getOnLoginResult.
        ThirdLoginHelperKt.settingLoginType(mTypeLayout, this);
        // The return arrow shows only when a local account exists; the one-key case further down
        // forces it visible anyway.
        Views.setVisible(findViewById(R.id.return_iv), AccountDAO.hasLocalAccount());
        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginReport.event(getPageName(), "regloginphone_exit_click",
                        1, getStayTime(), "success", "");
                // Reports a cancel through the router callback before closing, so the caller gets
                // an answer when the user closes the dialog.
                PRouterCompat.callback("papersdk://api/account/youth/login", BeltadorSDK.CANCEL);
                dismiss();
            }
        });
        findViewById(R.id.return_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeReport();
                // Return leads back to one-key phone auth when the dialog was opened that way,
                // otherwise to the saved-account history dialog.
                if (isFromOneKey()) {
                    BeltadorSDK.localPhoneAuth(AuthConfigCreator.CHANNEL_PORTRAIT);
                    dismiss();
                } else {
                    new LoginHistoryDialog(mContext).show();
                    dismiss();
                }
            }
        });
        mNumberET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The number is checked only when focus leaves the field; checkNumber shows its
                // own toast when the check fails.
                if (!hasFocus) {
                    boolean flag = checkNumber();
                    LoginReport.event(getPageName(), "regloginphone_enterAcct_click",
                            1, getStayTime(), flag ? "success" : "wrongFormatAcct", "");
                }
            }
        });

        // Each edit caches the typed text, so a later dialog can restore it through
        // getCachedAccount, and each edit recomputes whether login is enabled.
        mNumberET.onTextChanged(s -> {
            cacheAccount(mNumberET.getText().toString());
            setButtonBg();
        });
        mCodeET.onTextChanged(s -> setButtonBg());
        mSendTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A code is sent only for a valid number. Without agreement, the privacy dialog
                // marks agreement and sends on agree, and on deny it only shows a toast.
                if (checkNumber()) {
                    if (getAgreeProtocol()) {
                        sendCode();
                    } else {
                        LoginPrivacyConfirmDialog privacyConfirmDialog = new LoginPrivacyConfirmDialog(mContext, getPageName());
                        privacyConfirmDialog.setOnPrivacyAgreeCallback(() -> {
                            privacyConfirmDialog.dismiss();
                            agreeReport();
                            setAgreeProtocol(true);
                            setProtocolIcon();
                            sendCode();
                        });
                        privacyConfirmDialog.setOnPrivacyDenyCallback(() -> ToastUtils.dzCenterToast(getContext(), "请先阅读并同意协议"));
                        privacyConfirmDialog.show();
                    }
                } else {
                    LoginReport.event(getPageName(), "regloginphone_sendPhoneCode_click",
                            1, getStayTime(), "wrongFormatAcct", "");
                }
            }
        });
        // Login starts disabled until setButtonBg sees both the number and the code non-empty.
        findViewById(R.id.login_tv).setEnabled(false);
        findViewById(R.id.login_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTypeLayout.resetState();
                if (isAgreeProtocol()) {
                    login();
                } else {
                    // This path, unlike the send-code path, sets no deny callback, so declining
                    // simply leaves the dialog as it was.
                    LoginPrivacyConfirmDialog privacyConfirmDialog = new LoginPrivacyConfirmDialog(mContext, getPageName());
                    privacyConfirmDialog.setOnPrivacyAgreeCallback(() -> {
                        privacyConfirmDialog.dismiss();
                        agreeReport();
                        setAgreeProtocol(true);
                        setProtocolIcon();
                        login();
                    });
                    privacyConfirmDialog.show();
                }
            }
        });
        // The cached account is restored only if it is all digits; for example, "12345" is filled
        // in while "a@b" or an empty string is not.
        if (getCachedAccount().matches("\\d+")) {
            mNumberET.setText(getCachedAccount());
        }
        if (isFromOneKey()) {
            findViewById(R.id.return_iv).setVisibility(View.VISIBLE);
        }
    }


    private void login() {
        // Checks the number format, then a non-empty code, then agreement; each failure stops here
        // and reports its own reason (wrongFormatAcct, nullCode, rejectProt).
        if (!checkNumber()) {
            LoginReport.event(getPageName(), "regloginphone_commit_click",
                    1, getStayTime(), "wrongFormatAcct", "");
            return;
        }
        String code = mCodeET.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.dzCenterToast(mContext, "请输入验证码");
            LoginReport.event(getPageName(), "regloginphone_commit_click",
                    1, getStayTime(), "nullCode", "");
            return;
        }
        if (!isAgreeProtocol()) {
            ToastUtils.dzCenterToast(mContext, "请先阅读并同意相关政策条款");
            LoginReport.event(getPageName(), "regloginphone_commit_click",
                    1, getStayTime(), "rejectProt", "");
            return;
        }
        // Captured as final so the callback stores the exact number that was submitted, even if
        // the field changes while the request runs.
        final String number = mNumberET.getText().toString();
        showLoading("登录中");
        LoginServiceManager.getUserService().regLoginByPhone(number, code
                , LoginStepManager.getDevicePush(), DALREMEX.getInstance().getAssembledRegion()
                , new ICallback<BaseResult<LoginResult>>() {
                    @Override
                    public void callback(BaseResult<LoginResult> result) {
                        dismissLoading();
                        // On code 0 the account is stored with the typed number and the auth data
                        // is set before loginNext runs; the dialog is dismissed only afterwards.
                        if (result.getCode() == 0) {
                            LoginResult loginResult = result.getData();
                            AccountDAO.updateAccount(loginResult, number);
                            LoginStepManager.setAuthLoginData(loginResult);
                            LoginReport.event(getPageName(), "regloginphone_commit_click",
                                    1, getStayTime(), String.valueOf(result.getCode()), "");
                            LoginStepManager.loginNext(mContext, number, loginResult);
                            dismiss();
                        } else {
                            // On failure the dialog stays open; the server info is placed by
                            // string concatenation into the JSON-like report field.
                            LoginUtilKt.showLoginToast(getContext(), result.getCode(), result.getInfo());
                            LoginReport.event(getPageName(), "regloginphone_commit_click",
                                    1, getStayTime(), String.valueOf(result.getCode()),
                                    "{\"msg\":\"" + result.getInfo() + "\"}");
                        }
                        // Runs for both success and failure, since it sits after the if/else.
                        CustomEvent.login(result, 1, event -> {
                            event.setEventValue(1);
                            return Unit.INSTANCE;
                        });
                    }
                });

    }

    /**
     * Handles a channel login's result. In switch-from-bind mode it logs out and opens the history
     * dialog on the top activity instead of using the result.
     */
    private void on3rdLogin(ILoginAuth iLoginAuth, Result<LoginResult> result) {
        dismissLoading();
        int accountType = iLoginAuth.getAccountType();
        if (mTypeLayout.isSwitchFromBindView()) {
            BeltadorSDK.setLogout();
            dismiss();
            new LoginHistoryDialog(PcActivityManager.getTopActivity()).show();
            LoginReport.thirdLogin(getPageName(), accountType, 4, getStayTime(), "-1", "switch account");
            return;
        }
        LoginReport.thirdLogin(getPageName(), accountType, 4, getStayTime()
                , result.getCode() == 0 ? "success" : String.valueOf(result.getCode())
                , result.getInfo());
        LoginUtilKt.showLoginToast(getContext(), result.getCode(), result.getInfo());
        // For code -2 the toast above has already been shown; the dialog is shown again and
        // nothing is stored.
        if (result.getCode() == -2) {
            show();
            return;
        }
        // On success the account name comes from the history entry that updateAccount returns,
        // since there is no typed number on this path.
        if (result.getSuccess()) {
            LoginResult loginResult = result.getData();
            LoginHistory history = AccountDAO.updateAccount(loginResult);
            LoginStepManager.setAuthLoginData(loginResult);
            LoginStepManager.loginNext(mContext, history.getAccount(), loginResult);
            dismiss();
        }
    }


    /**
     * The send button is disabled at once to block repeat taps. A failure enables it again, and a
     * success leaves it to the countdown.
     */
    private void sendCode() {
        mSendTV.setEnabled(false);
        showLoading("发送中");
        LoginServiceManager.getUserService().sendCode(mNumberET.getText().toString(), "login", new ICallback<BaseResult<SendCodeResult>>() {
            @Override
            public void callback(BaseResult<SendCodeResult> result) {
                dismissLoading();
                LoginReport.event(getPageName(), "regloginphone_sendPhoneCode_click",
                        1, getStayTime(), String.valueOf(result.getCode()),
                        "{\"msg\":\"" + result.getInfo() + "\"}");

                if (result.getCode() == 0) {
                    // On success the code field and the result go to mockCaptcha, then the
                    // countdown starts; its ticks reach the button through the handlers set in
                    // onAttachedToWindow.
                    LoginUtilKt.mockCaptcha(mCodeET, result);
                    CaptchaCountdown.active();
                } else {
                    String message;
                    // Codes -12 and -13 take their message from RetCodeMsgUtils together with the
                    // server info; 1010 and 1049 get fixed rate-limit texts; any other code gets a
                    // generic failure text.
                    switch (result.getCode()) {
                        case -13:
                        case -12:
                            message = RetCodeMsgUtils.getMsgFromCode(result.getCode(), result.getInfo());
                            break;
                        case 1010:
                            message = "发送验证码操作过于频繁，请稍后再试";
                            break;
                        case 1049:
                            message = "今日手机验证码发送次数过多，请明日再来";
                            break;
                        default:
                            message = "发送验证码失败，请稍后再试";
                            break;
                    }
                    ToastUtils.dzCenterToast(mContext, message);
                    mSendTV.setEnabled(true);
                    mSendTV.setText(R.string.get_verify_code);
                }

            }
        });
    }

    /**
     * Returns false, after a toast, for an empty number or one that StringUtils.isChinaPhoneLegal
     * rejects; login and sending a code both depend on it.
     */
    private boolean checkNumber() {
        String number = mNumberET.getText().toString();
        if (TextUtils.isEmpty(number)) {
            ToastUtils.dzCenterToast(mContext, "请输入手机号");
            return false;
        } else if (!StringUtils.isChinaPhoneLegal(number)) {
            ToastUtils.dzCenterToast(mContext, "请输入正确的手机号");
            return false;
        }
        return true;
    }

    @Override
    public void setButtonBg() {
        // Only checks that both fields are non-empty; the number format is checked later, in
        // login.
        boolean enable = !TextUtils.isEmpty(mNumberET.getText().toString()) && !TextUtils.isEmpty(mCodeET.getText().toString());
        mLogin.setEnabled(enable);

    }

    @Override
    public void agreeReport() {
        LoginReport.event(getPageName(), "regloginphone_argeeProtocol_click",
                1, getStayTime(), isAgreeProtocol() ? "agree" : "rejectProt", "");
    }

    @Override
    protected void setConfig() {
        super.setConfig();
        mSendTV.setTextColor(config.getSendCodeColor());
        mSendTV.setBackground(config.getSendCodeDrawable());
    }

    @Override
    public void dismiss() {
        // Every dismissal, whether from close, return or a successful login, logs an unload event
        // after closing.
        super.dismiss();
        LoginReport.event(getPageName(), "regloginphone_unload", 4,
                getStayTime(), "success", "");
    }

    @Override
    protected String[] getProtocolPrefixSuffix() {
        return new String[]{"未注册的手机号验证后自动创建叠纸账号，且我已阅读并同意", ""};
    }

    @Override
    public void show() {
        // The load event is logged only when the dialog is not already visible, so a repeat call
        // to show, such as the -2 path in on3rdLogin, does not log it twice.
        if (!isShowing())
            LoginReport.event(getPageName(), "regloginphone_load", 3,
                    getStayTime(), "success", "");
        super.show();

    }

    /**
     * Only caches the account; initView fills the number field from the cache when the value is
     * all digits.
     */
    public PhoneLoginDialog setAccount(String account) {
        cacheAccount(account);
        return this;
    }


    /**
     * Marks the dialog as opened from one-key auth, which makes the return arrow visible and sends
     * the return click back to one-key auth.
     */
    public PhoneLoginDialog fromOneKey() {
        setFromOneKey(true);
        return this;
    }

    @Override
    public String getPageName() {
        return "regloginphone";
    }

    @Override
    public long getStayTime() {
        return super.getStayTime();
    }

    @Override
    public LoginTypeLayout.LoginResultCallback getOnLoginResult() {
        // Drops the middle auth result and passes only the auth and the final result to
        // on3rdLogin.
        return (auth, authResult, result) -> on3rdLogin(auth, result);
    }

    @Override
    public boolean getAgreeProtocol() {
        return isAgreeProtocol();
    }

    @Override
    public int getExcludeDisplayType() {
        return 1;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Takes its starting enabled state from CaptchaCountdown, so a countdown still running
        // from an earlier dialog keeps the button disabled here.
        mSendTV.setEnabled(CaptchaCountdown.isIdle());
        // Bound to the window scope, so the updates stop with the window; each tick shows the
        // seconds as two digits (5 becomes "05") and keeps the button disabled, and the finish
        // handler restores the label and enables the button.
        CaptchaCountdown.attach(Coroutines.getWindowScope(this), integer -> {
            mSendTV.setText(String.format(Locale.CHINA, "%02d秒后重发", integer));
            mSendTV.setEnabled(false);
        }, () -> {
            mSendTV.setText(R.string.get_verify_code);
            mSendTV.setEnabled(true);
        });
    }
}
