/*
 * Account-and-password login dialog that also hosts third-party login buttons. initView wires the
 * input fields, navigation buttons and login button. login checks the input, calls the password
 * login service and, on success, saves the account, stores the auth data and hands off to
 * LoginStepManager.loginNext before dismissing. Third-party results reach on3rdLogin through
 * getOnLoginResult, which the type layout reads from this dialog in its ChannelLoginContext role.
 * Protocol agreement lives in the base class; if it is not set when login is tapped, a
 * LoginPrivacyConfirmDialog collects it first. Most user actions also report an analytics event
 * tagged with the page name and stay time.
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.KeyboardUtils;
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
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.login_type.AuthResult;
import com.dalmeto.bfflogin.login_type.ILoginAuth;
import com.dalmeto.bfflogin.login_type.widget.LoginTypeLayout;
import com.dalmeto.pcsdktp.xsdk.PRouterCompat;
import com.dalmeto.pcsdktp.xsdk.logintype.ChannelLoginContext;
import com.dalmeto.pcsdktp.xsdk.logintype.ThirdLoginHelperKt;
import com.dalmeto.sdk.bff.Result;
import com.dalmeto.sdk.util.widget.XEditLayout;
import com.dalmeto.tlog.kit.event.CustomEvent;

import kotlin.Unit;

public class PasswordLoginDialog extends BaseProtocolDialog implements ChannelLoginContext {

    private XEditLayout mAccountET;
    private XEditLayout mPwdET;
    private TextView mLogin;
    private LoginTypeLayout mTypeLayout;

    public PasswordLoginDialog(Context context) {
        super(context);
    }

    /**
     * Only caches the value; initView fills the account field from this cache as its last step.
     */
    public PasswordLoginDialog setAccount(String account) {
        cacheAccount(account);
        return this;
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.dialog_password_login);
        mAccountET = findViewById(R.id.account_et);
        mPwdET = findViewById(R.id.password_et);
        mTypeLayout = findViewById(R.id.password_login_type);
        mLogin = findViewById(R.id.login_tv);

        // Passes this dialog as the ChannelLoginContext, so the type layout can read the page
        // name, the agreement state and the result callback defined below.
        ThirdLoginHelperKt.settingLoginType(mTypeLayout, this);

        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginReport.event(getPageName(), "passLogin_exit_click",
                        1, getStayTime(), "success", "");
                // Closing sends CANCEL to the youth login route callback before dismissing, so
                // that route gets a result even though no login happened.
                PRouterCompat.callback("papersdk://api/account/youth/login", BeltadorSDK.CANCEL);
                PasswordLoginDialog.this.dismiss();
            }
        });

        findViewById(R.id.return_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginReport.event(getPageName(), "passLogin_back_click",
                        1, getStayTime(), "success", "");
                // When the dialog was opened from one-key login, back returns to local phone
                // authentication in portrait instead of the phone login dialog.
                if (isFromOneKey()) {
                    BeltadorSDK.localPhoneAuth(AuthConfigCreator.CHANNEL_PORTRAIT);
                    PasswordLoginDialog.this.dismiss();
                    return;
                }

                returnPhoneLogin();
            }
        });

        findViewById(R.id.reset_password_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginReport.event(getPageName(), "passLogin_resetPass_click",
                        1, getStayTime(), "success", "");
                ResetPasswordDialog dialog = new ResetPasswordDialog(mContext);
                String account = mAccountET.getText().toString();
                // Only a legal Chinese phone number or an email is passed to the reset dialog; any
                // other text is not passed on.
                if (StringUtils.isChinaPhoneLegal(account) || StringUtils.isEmail(account)) {
                    dialog.setAccount(account);
                }
                dialog.show();
                PasswordLoginDialog.this.dismiss();
            }
        });

        mAccountET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The check runs only when focus leaves the field; an empty account toasts a
                // prompt through checkNumber and reports wrongFormatPass.
                if (!hasFocus) {
                    if (!checkNumber()) {
                        LoginReport.event(getPageName(), "passLogin_enterAcct_click",
                                1, getStayTime(), "wrongFormatPass", "");
                    }
                }
            }
        });

        mPwdET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // Leaving the password empty toasts a prompt and reports nullPass; any
                    // non-empty value reports success.
                    if (TextUtils.isEmpty(mPwdET.getText().toString())) {
                        ToastUtils.dzCenterToast(mContext, "请输入密码");
                        LoginReport.event(getPageName(), "passLogin_enterPass_click",
                                1, getStayTime(), "nullPass", "");
                        return;
                    }
                    LoginReport.event(getPageName(), "passLogin_enterPass_click",
                            1, getStayTime(), "success", "");
                }
            }
        });

        // Every edit re-evaluates the login button and re-caches the account, so the cache always
        // holds the current text.
        mAccountET.onTextChanged(editable -> {
            setButtonBg();
            cacheAccount(editable.toString());
        });

        mPwdET.onTextChanged(editable -> {
            setButtonBg();
        });

        // Starts disabled; setButtonBg enables it once both fields hold text.
        findViewById(R.id.login_tv).setEnabled(false);
        findViewById(R.id.login_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTypeLayout.resetState();

                if (isAgreeProtocol()) {
                    login();
                    return;
                }

                // Without agreement, login is deferred: the confirm dialog's agree callback
                // reports, sets the agreement, refreshes the protocol icon and then calls login.
                // No deny callback is set, so denying only closes the confirm dialog and leaves
                // this one open.
                LoginPrivacyConfirmDialog dg = new LoginPrivacyConfirmDialog(mContext, getPageName());
                dg.setOnPrivacyAgreeCallback(() -> {
                    dg.dismiss();
                    agreeReport();
                    setAgreeProtocol(true);
                    setProtocolIcon();

                    login();
                });
                dg.show();
            }
        });

        //显示已存在账号
        mAccountET.setText(getCachedAccount());
    }

    /**
     * Checks both fields again, each failure reporting its reason and returning before any network
     * call; only the empty-account case shows a toast here.
     */
    private void login() {
        KeyboardUtils.hideKeyboard(mAccountET);
        String account = mAccountET.getText().toString();
        String pass = mPwdET.getText().toString();

        if (!checkNumber()) {
            LoginReport.event(getPageName(), "passLogin_commit_click",
                    1, getStayTime(), "wrongFormatAcct", "");
            return;
        }

        if (TextUtils.isEmpty(pass)) {
            LoginReport.event(getPageName(), "passLogin_commit_click",
                    1, getStayTime(), "nullPass", "");
            return;
        }

        // The callback dismisses the loading indicator first, so it is cleared on success and on
        // failure alike.
        this.showLoading("登录中");
        LoginServiceManager.getUserService().passwordLogin(account, pass,
                LoginStepManager.getDevicePush(), DALREMEX.getInstance().getAssembledRegion(),
                new ICallback<BaseResult<LoginResult>>() {
                    @Override
                    public void callback(BaseResult<LoginResult> t) {
                        dismissLoading();
                        // Code 0 is success: the account is saved under the typed account name,
                        // the auth data is stored for later steps, and loginNext continues the
                        // flow before this dialog closes. The reported result is the code as text,
                        // "0".
                        if (t.getCode() == 0) {
                            AccountDAO.updateAccount(t.getData(), account);
                            LoginStepManager.setAuthLoginData(t.getData());
                            LoginReport.event(getPageName(), "passLogin_commit_click",
                                    1, getStayTime(), t.getCode() + "", "");

                            LoginStepManager.loginNext(mContext, account, t.getData());
                            dismiss();
                        } else {
                            LoginUtilKt.showLoginToast(getContext(), t.getCode(), t.getInfo());
                            if (t.getCode() == 1020) { //账号名不存在
                                LoginReport.event(getPageName(), "passLogin_commit_click",
                                        1, getStayTime(), "acctNotExist", "");
                            } else {
                                // Other failures report the numeric code and a small JSON object
                                // holding the server's info text.
                                LoginReport.event(getPageName(), "passLogin_commit_click",
                                        1, getStayTime(), String.valueOf(t.getCode()),
                                        "{\"msg\":\"" + t.getInfo() + "\"}");
                            }
                        }

                        // Sent for every outcome; the second argument is 1 when the account is a
                        // legal Chinese phone number and 2 otherwise, and the event value is
                        // always set to 2.
                        CustomEvent.login(t, StringUtils.isChinaPhoneLegal(account) ? 1 : 2,
                                event -> {
                                    event.setEventValue(2);
                                    return Unit.INSTANCE;
                                });
                    }
                });
    }

    /**
     * Handles a third-party login result. If the type layout says it switched from the bind view,
     * the current login is cleared with setLogout, this dialog closes and the login history dialog
     * opens on the top activity, reporting -1 and ignoring the result.
     */
    public void on3rdLogin(ILoginAuth auth, AuthResult result, Result<LoginResult> bffResult) {
        dismissLoading();
        int accountType = auth.getAccountType();

        if (mTypeLayout.isSwitchFromBindView()) {
            BeltadorSDK.setLogout();
            dismiss();
            new LoginHistoryDialog(PcActivityManager.getTopActivity()).show();
            LoginReport.thirdLogin(getPageName(), accountType, 4,
                    getStayTime(), "-1", "switch account");
            return;
        }

        // The report carries success for code 0 and the numeric code otherwise, and a toast is
        // shown for every result before the branches below.
        LoginReport.thirdLogin(getPageName(), accountType, 4,
                getStayTime(), bffResult.getCode() == 0 ? "success" : String.valueOf(bffResult.getCode()),
                bffResult.getInfo());
        LoginUtilKt.showLoginToast(getContext(), bffResult.getCode(), bffResult.getInfo());

        //如果3rdLogin取消，则返回到自身页面
        if (bffResult.getCode() == -2) {
            // The show override reports a load event only when the dialog is not already visible.
            show();
            return;
        }

        // On success the account is saved from the result data, and the flow goes on with the
        // saved history's account name, where password login uses the typed text. Any other
        // failure leaves the dialog as it is after the toast.
        if (bffResult.getSuccess()) {
            LoginResult data = bffResult.getData();
            LoginHistory history = AccountDAO.updateAccount(data);
            LoginStepManager.setAuthLoginData(data);

            LoginStepManager.loginNext(mContext, history.getAccount(), data);
            dismiss();
        }
    }

    /**
     * Only checks that the account field is non-empty, toasting a prompt when it is empty; no
     * format is tested.
     */
    private boolean checkNumber() {
        if (TextUtils.isEmpty(mAccountET.getText().toString())) {
            ToastUtils.dzCenterToast(mContext, "请输入账号名");
            return false;
        }
        return true;
    }

    /**
     * Opens the phone login dialog, prefilling it only when the typed account is a legal Chinese
     * phone number, then closes this one.
     */
    private void returnPhoneLogin() {
        LoginUtilKt.showPhoneLogin(mContext, dialog -> {
            String account = mAccountET.getText().toString();
            if (StringUtils.isChinaPhoneLegal(account))
                dialog.setAccount(account);
            return Unit.INSTANCE;
        });
        dismiss();
    }

    /**
     * Chainable setter, so agreement can be set along with the other builder calls before show.
     */
    public PasswordLoginDialog setAgree(boolean agree) {
        super.setAgreeProtocol(agree);
        return this;
    }

    /**
     * Marks the dialog as opened from one-key login, which changes where the back button leads.
     */
    public PasswordLoginDialog fromOneKey() {
        setFromOneKey(true);
        return this;
    }

    /**
     * Only toggles the enabled state of the login button, on when both fields hold text; the
     * background itself comes from setConfig.
     */
    @Override
    public void setButtonBg() {
        boolean isEnable = !TextUtils.isEmpty(mAccountET.getText().toString())
                && !TextUtils.isEmpty(mPwdET.getText().toString());

        mLogin.setEnabled(isEnable);
    }

    /**
     * Reports agree or rejectProt from the agreement state at the moment of the call.
     */
    @Override
    public void agreeReport() {
        LoginReport.event(getPageName(), "passLogin_argeeProtocol_click",
                1, getStayTime(), isAgreeProtocol() ? "agree" : "rejectProt", "");
    }

    @Override
    protected void setConfig() {
        super.setConfig();
        mLogin.setBackground(config.getButtonBackground());
        ((TextView) findViewById(R.id.reset_password_tv)).setTextColor(config.getButtonColor());
    }

    @Override
    protected String[] getProtocolPrefixSuffix() {
        // The protocol line gets a leading agreement phrase and no suffix.
        return new String[]{"我已阅读并同意", ""};
    }

    @Override
    public void show() {
        // The load event is reported only when the dialog is not yet visible, so a repeated show,
        // such as the one after a cancelled third-party login, is not counted twice.
        if (!isShowing()) {
            LoginReport.event(getPageName(), getPageName() + "_load", 3, getStayTime(), "success", "");
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // Each dismiss reports an unload event, including those that follow a successful login or
        // a move to another dialog.
        super.dismiss();
        LoginReport.event(getPageName(), getPageName() + "_unload", 4, getStayTime(), "success", "");
    }

    @Override
    public String getPageName() {
        return "passLogin";
    }

    @Override
    public long getStayTime() {
        return super.getStayTime();
    }

    @Override
    public LoginTypeLayout.LoginResultCallback getOnLoginResult() {
        // A method reference, so third-party results from the type layout are routed to
        // on3rdLogin.
        return this::on3rdLogin;
    }

    @Override
    public boolean getAgreeProtocol() {
        return isAgreeProtocol();
    }

    @Override
    public int getExcludeDisplayType() {
        return 2;
    }
}
