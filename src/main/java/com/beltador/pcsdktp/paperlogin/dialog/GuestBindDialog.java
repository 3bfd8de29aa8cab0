/*
 * Dialog that binds a phone number to the current login session, typically a guest one. The user
 * types a number, requests a verification code (sendCode), then submits both (bind, then
 * bindGuest). sendCode records the number in mNumber and starts a per-number countdown through
 * CountDownHelper. The text listener compares new input with mNumber to decide whether the send
 * button may be re-enabled. A successful bind updates the stored login data, clears the guest
 * preferences and runs the real-name check. The return button rebuilds GuestTipsDialog from the
 * values given to setGuestInfo, and each user action is reported through LoginReport with the
 * source tag.
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.utils.StringUtils;
import com.beltador.gamelib.utils.ToastUtils;
import com.beltador.pcsdktp.BeltadorSDK;
import com.beltador.pcsdktp.paperlogin.AccountDAO;
import com.beltador.pcsdktp.paperlogin.CountDownHelper;
import com.beltador.pcsdktp.paperlogin.LoginReport;
import com.beltador.pcsdktp.paperlogin.LoginStepManager;
import com.beltador.pcsdktp.paperlogin.ResourceHelper;
import com.beltador.pcsdktp.utils.RetCodeMsgUtils;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.BindPhoneResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.SendCodeResult;
import com.dalmeto.pcsdktp.xsdk.PRouterCompat;
import com.dalmeto.sdk.risk.ErrorCode;
import com.dalmeto.sdk.util.widget.XEditLayout;

public class GuestBindDialog extends BaseDialog {
    protected XEditLayout mNumberET;
    protected XEditLayout mCodeET;
    protected TextView mSendTV;
    /**
     * Number the last code request was sent for; set in sendCode before the request and used as
     * the CountDownHelper key.
     */
    protected String mNumber;

    public GuestBindDialog(Context context) {
        super(context);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(ResourceHelper.getLayout(context, "dialog_guest_bind"));

        mNumberET = (XEditLayout) findViewById(ResourceHelper.getId(mContext, "phone_number_et"));
        mCodeET = (XEditLayout) findViewById(ResourceHelper.getId(mContext, "phone_code_et"));

        mSendTV = (TextView) findViewById(ResourceHelper.getId(mContext, "get_code_tv"));

        findViewById(ResourceHelper.getId(mContext, "close_rl")).setVisibility(View.VISIBLE);
        // Closing reports the exit, sends CANCEL to the youth login route and, on SDK versions
        // above the checked one, also logs a cancelled login.
        findViewById(ResourceHelper.getId(mContext, "close_rl")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginReport.event("guestBind", "guestBind_exit_click", 1, getStayTime(), "success", "", source);
                PRouterCompat.callback("papersdk://api/account/youth/login", BeltadorSDK.CANCEL);

                // 增加日志
                if(SdkVersion.gt("1.8.9")) {
                    PCAnalyse.getInstance().routerReport("Login", "fail", "cancel", 3, 2);
                }
                dismiss();
            }
        });
        // Reopens the guide dialog with the same auth result, guest account and guest flag, so the
        // guide shows the same message it showed before.
        findViewById(ResourceHelper.getId(mContext, "return_rl")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginReport.event("guestBind", "guestBind_back_click", 1, getStayTime(), "success", "", source);
                new GuestTipsDialog(mContext)
                        .setAuth(mAuthLoginResult, mGuestAccount, mIsGuest)
                        .show();
                dismiss();
            }
        });

        // Validation runs when the number field loses focus; checkNumber shows its own toast, and
        // only a bad number is reported.
        mNumberET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //输入框失去焦点回调
                if (!hasFocus) {
                    //进行规则校验
                    if (!checkNumber()) {
                        LoginReport.event("guestBind", "guestBind_enterAcct_click", 1, getStayTime(), "wrongFormatAcct", "", source);
                    }
                }
            }
        });
        mNumberET.onTextChanged(editable -> {
            String s = editable.toString();
            setButtonBg();
            // Re-enables sending only for a legal number that differs from mNumber. Example: a
            // code was sent to A and its countdown is running; typing a different legal number B
            // detaches the countdown listener and restores the send label, so B can get a code at
            // once.
            if (!TextUtils.isEmpty(s) && StringUtils.isChinaPhoneLegal(s) && !s.equals(mNumber)) {
                CountDownHelper.removeListener();
                mSendTV.setText(ResourceHelper.getString(mContext, "get_verify_code"));
                mSendTV.setEnabled(true);
            }
        });
        mCodeET.onTextChanged(editable -> setButtonBg());
        mSendTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkNumber()) {
                    LoginReport.event("guestBind", "guestBind_sendPhoneCode_click", 1, getStayTime(), "success", "", source);
                    sendCode();
                } else {
                    LoginReport.event("guestBind", "guestBind_sendPhoneCode_click", 1, getStayTime(), "wrongFormatAcct", "", source);
                }
            }
        });
        // Starts disabled; setButtonBg enables it once both fields hold text.
        findViewById(ResourceHelper.getId(mContext, "bind_tv")).setEnabled(false);
        findViewById(ResourceHelper.getId(mContext, "bind_tv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bind();
            }
        });
    }

    /**
     * Checks run in order: number first, then code. Each failure reports a different reason and
     * stops before any network call.
     */
    protected void bind() {
        if (!checkNumber()) {
            LoginReport.event("guestBind", "guestBind_commit_click", 1, getStayTime(), "wrongFormatAcct", "", source);
            return;
        }
        String code = mCodeET.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.dzCenterToast(mContext, "请输入验证码");
            LoginReport.event("guestBind", "guestBind_commit_click", 1, getStayTime(), "nullCode", "", source);
            return;
        }
        // Uses the current field text, not mNumber, so the bound number is whatever is typed at
        // submit time.
        bindGuest(mNumberET.getText().toString(), code);
    }

    /**
     * Kept only to rebuild GuestTipsDialog from the return button; nothing in this class reads
     * them for the bind itself.
     */
    protected AuthLoginResult mAuthLoginResult;
    protected String mGuestAccount;
    private boolean mIsGuest;

    protected void bindGuest(final String number, final String code) {
        IUserService userService = LoginServiceManager.getUserService();
        // Binding needs the login service's current session (nid and token); without one the user
        // is told to log in again and nothing is reported.
        final LoginResult loginResult = userService.getLoginInfo();
        if (loginResult == null) {
            ToastUtils.dzCenterToast(mContext, "登录态失效，请重新登录");
            return;
        }
        userService.bindPhone(loginResult.getNid(), loginResult.getToken(), number, code, true, DALREMEX.getInstance().getAssembledRegion(), new ICallback<BaseResult<BindPhoneResult>>() {
            @Override
            public void callback(BaseResult<BindPhoneResult> bindResult) {
                // Success needs both code 0 and non-null data; a 0 code with no data goes to the
                // failure branch.
                if (bindResult.getCode() == 0 && bindResult.getData() != null) {
                    BindPhoneResult bindPhoneResult = bindResult.getData();
                    // The returned account type, refresh token and youth message are copied into
                    // the session object, which is then stored as the auth data and in the saved
                    // account list.
                    loginResult.setAccountType(bindPhoneResult.getAccountType());
                    loginResult.setRefreshToken(bindPhoneResult.getRefreshToken());
                    loginResult.setYouthMsg(bindPhoneResult.getYouthMsg());
                    LoginStepManager.setAuthLoginData(loginResult);
                    AccountDAO.updateAccount(loginResult);
                    //用户已经成功绑定，清除需要绑定标志
                    PCPrefer.setLong("last_guest_login_time", 0L);
                    PCPrefer.setString(PCPrefer.GUEST_ACCOUNT, "");
                    ToastUtils.dzCenterToast(mContext, "绑定成功");
                    // Runs before dismiss(), so the real-name step starts while this dialog is
                    // still the current one.
                    LoginStepManager.checkRealNameOrNot(mContext, number, loginResult);
                    dismiss();
                    LoginReport.event("guestBind", "guestBind_commit_click", 1, getStayTime(), String.valueOf(bindResult.getCode()), "", source);
                } else {
                    PGLog.d("bindResult: " + bindResult.getCode() + " " + bindResult.getInfo());
                    LoginReport.event("guestBind", "guestBind_commit_click", 1, getStayTime(), String.valueOf(bindResult.getCode()), "{\"msg\":\"" + bindResult.getInfo() + "\"}", source);
                    if (ErrorCode.CHECK_CANCEL.getValue() != bindResult.getCode()) {
                        String retmsg;
                        // Code 1007 gets a fixed message; every other code is translated by
                        // RetCodeMsgUtils from the code and the server text.
                        if (bindResult.getCode() == 1007) {
                            retmsg = "账号已被注册";
                        } else {
                            retmsg = RetCodeMsgUtils.getMsgFromCode(bindResult.getCode(), bindResult.getInfo());
                        }
                        ToastUtils.dzCenterToast(mContext, retmsg);
                    }
                }
            }
        });
    }

    protected void sendCode() {
        // Stored before the request so the text listener and the countdown both use this number
        // even if the field changes while the request is pending.
        mNumber = mNumberET.getText().toString();
        LoginServiceManager.getUserService().sendCodeWhenAccountExists(mNumber, false, "bind", new ICallback<BaseResult<SendCodeResult>>() {
            @Override
            public void callback(BaseResult<SendCodeResult> sendCodeResult) {
                LoginReport.event("guestBind", "guestBind_sendPhoneCode_click", 1, getStayTime(), String.valueOf(sendCodeResult.getCode()), sendCodeResult.getInfo(), source);
                // Codes 1007, 1010 and 1049 each get a fixed message, 0 starts the countdown, and
                // any other code gets a generic failure toast.
                switch (sendCodeResult.getCode()) {
                    case 1007:
                        ToastUtils.dzCenterToast(mContext, "账号已被注册");
                        break;
                    case 1010:
                        //操作过于频繁，请稍后再试
                        ToastUtils.dzCenterToast(mContext, "发送验证码操作过于频繁，请稍后再试");
                        break;
                    case 1049:
                        ToastUtils.dzCenterToast(mContext, "今日手机验证码发送次数过多，请明日再来");
                        break;
                    case 0:
                        // Disabled first so the button cannot be tapped again while the countdown
                        // is being set up.
                        mSendTV.setEnabled(false);
                        CountDownHelper.addListener(mNumber, new CountDownHelper.onCountGap() {
                            @Override
                            public void onCount(long remainingMillis) {
                                if (remainingMillis > 0) {
                                    // Seconds are zero-padded below 10: 59500 ms gives 59 and the
                                    // label 59秒后重发, while 8000 ms gives 8 and the label 08秒后重发.
                                    int time = (int) remainingMillis / 1000;
                                    mSendTV.setText((time > 9 ? "" : "0") + time + "秒后重发");
                                } else {
                                    mSendTV.setText(ResourceHelper.getString(mContext, "get_verify_code"));
                                    mSendTV.setEnabled(true);
                                }
                            }
                        });
                        // The counter is added after the listener and started last, so the first
                        // tick already finds the listener.
                        CountDownHelper.addCounter(mNumber);
                        CountDownHelper.start(mNumber);
                        break;
                    default:
                        ToastUtils.dzCenterToast(mContext, "发送验证码失败，请稍后再试");
                        break;
                }
            }
        });
    }

    /**
     * Returns true only for text that is non-empty and passes isChinaPhoneLegal; the two failure
     * cases show different toasts.
     */
    protected boolean checkNumber() {
        String phoneNumber = mNumberET.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.dzCenterToast(mContext, "请输入手机号");
            return false;
        } else if (!StringUtils.isChinaPhoneLegal(phoneNumber)) {
            ToastUtils.dzCenterToast(mContext, "请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * Checks only that both fields hold text, not the number's format; bind() checks the format on
     * submit.
     */
    private void setButtonBg() {
        boolean phoneStatus = !TextUtils.isEmpty(mNumberET.getText().toString());
        boolean codeStatus = !TextUtils.isEmpty(mCodeET.getText().toString());
        findViewById(ResourceHelper.getId(mContext, "bind_tv")).setEnabled(phoneStatus && codeStatus);
    }

    @Override
    protected void setConfig() {
        super.setConfig();

        mSendTV.setTextColor(config.getButtonColor());
        // Called again after the config is applied, so the bind button's enabled state matches the
        // current field contents.
        setButtonBg();
        mSendTV.setBackground(config.getSendCodeDrawable());
    }

    @Override
    public void show() {
        super.show();
        // Reported after super.show(), so the load event follows the dialog actually appearing.
        LoginReport.event("guestBind", "guestBind_load", 3, getStayTime(), "success", "", source);
    }

    /**
     * Empty unless setSource is called; every LoginReport event in this class sends this value.
     */
    protected String source = "";

    /**
     * Chainable setter called before show(); the values are passed on when the return button opens
     * GuestTipsDialog.
     */
    public GuestBindDialog setGuestInfo(AuthLoginResult auth, String guestAccount, boolean isGuest) {
        mAuthLoginResult = auth;
        mGuestAccount = guestAccount;
        mIsGuest = isGuest;
        return this;
    }

    public GuestBindDialog setSource(String src) {
        source = src;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The unload event is reported on every close: close button, back, successful bind, or a
        // dismiss by other code.
        LoginReport.event("guestBind", "guestBind_unload", 4, getStayTime(), "success", "", source);
    }
}
