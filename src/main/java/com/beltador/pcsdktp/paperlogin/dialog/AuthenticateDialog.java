/*
 * Shows the real-name data of an account whose verification is pending and lets the user re-query
 * the status, switch account, contact support or close, reporting each action through LoginReport.
 * Callers construct it, then call setInfo and fromApi before show. The layout and views are bound
 * in the constructor, so these setters can write to the views at once. The retry button runs
 * refreshRealNameInfo, whose callback records the server result into mQueryRNResult and then keeps
 * this dialog, opens RealNameVerifyDialog, hands back to LoginStepManager or answers the router.
 * mFromApi decides whether an exit answers the bind-realname router path or resets the login.
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.model.bean.BaseSvrResult;
import com.beltador.gamelib.utils.ToastUtils;
import com.beltador.pcsdktp.BeltadorSDK;
import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.paperlogin.LoginReport;
import com.beltador.pcsdktp.paperlogin.LoginStepManager;
import com.beltador.pcsdktp.paperlogin.ResourceHelper;
import com.beltador.pcsdktp.utils.RetCodeMsgUtils;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.YouthMsg;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;
import com.dalmeto.pcsdktp.xsdk.PRouterCompat;
import com.dalmeto.sdk.risk.ErrorCode;
import com.dalmeto.sdk.util.Views;

/**
 * 实名验证中
 */

public class AuthenticateDialog extends BaseDialog {

    /**
     * Views bound in the constructor, so setInfo and fromApi may touch them before show.
     */
    private TextView mNameTV;
    private TextView mIdTV;
    private TextView mSwitchTV;
    /**
     * Account and its type, set by setInfo and forwarded to RealNameVerifyDialog when verification
     * has to be redone; mAccountType is also sent with the cancel router report.
     */
    private String mAccount;
    private int mAccountType;
    /**
     * True when opened through the router API: exits then answer the bind-realname callback
     * instead of resetting the login, the switch-account button is hidden and every report carries
     * "Router_API".
     */
    private boolean mFromApi = false;
    /**
     * Payload serialized to JSON for the bind-realname router callback; each refresh overwrites
     * its ret and msg, and a successful one also its authstatus.
     */
    private BaseSvrResult mQueryRNResult = new BaseSvrResult();

    public AuthenticateDialog(Context context) {
        super(context);
        setContentView(ResourceHelper.getLayout(context, "dialog_real_name_authenticating"));

        mNameTV = findViewById(ResourceHelper.getId(mContext, "real_name_tv"));
        mIdTV = findViewById(ResourceHelper.getId(mContext, "real_id_tv"));
        mSwitchTV = findViewById(ResourceHelper.getId(mContext, "switch_accout_tv"));

        // Defaults used if the user closes before any refresh: ret 0 and authstatus 2, the status
        // the refresh switch treats as already verified, so an immediate close in API mode returns
        // those two values.
        mQueryRNResult.setRet(0);
        mQueryRNResult.setAuthstatus(2);

        mSwitchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching account clears the stored login data and sets the local-account flag
                // to false before login is restarted and this dialog closes.
                LoginStepManager.setAuthLoginData(null);
                PCPrefer.setBoolean(PCPrefer.LOCAL_ACCOUNT_INFO, false);
                BeltadorSDK.login();
                dismiss();

                LoginReport.event("loadrealname", "loadrealname_changeAccnt_click",
                        1, getStayTime(), "success", "", mFromApi ? "Router_API" : "");
            }
        });

        // The support icon is visible only when a customer service URL is configured; its click
        // reports and then opens that URL.
        ImageView serviceIv = findViewById(R.id.custom_service_iv);
        Views.setVisible(serviceIv, config.getCustomerServiceUrl() != null);
        serviceIv.setImageDrawable(config.getCustomerServiceIcon());
        serviceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginReport.event("loadrealname", "loadrealname_kefu_click",
                        1, getStayTime(), "success", "", mFromApi ? "Router_API" : "");
                BeltadorSDK.openUrl(config.getCustomerServiceUrl());
            }
        });

        findViewById(ResourceHelper.getId(mContext, "close_rl")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginReport.event("loadrealname", "loadrealname_exit_click",
                        1, getStayTime(), "success", "", mFromApi ? "Router_API" : "");
                // In API mode closing only returns the current mQueryRNResult to the router
                // caller; otherwise the youth-login router call is answered with CANCEL and the
                // stored login state is reset as on a switch, but login is not restarted.
                if (mFromApi) {
                    PRouterCompat.callback("papersdk://api/account/bind/realname/ui",
                            JSON.toJSONString(mQueryRNResult));
                    dismiss();
                } else {
                    PRouterCompat.callback("papersdk://api/account/youth/login", BeltadorSDK.CANCEL);
                    LoginStepManager.setAuthLoginData(null);
                    PCPrefer.setBoolean(PCPrefer.LOCAL_ACCOUNT_INFO, false);

                    // The router failure report is sent only when SdkVersion.gt says the running
                    // SDK is newer than the given version.
                    if (SdkVersion.gt("1.8.9")) {
                        PCAnalyse.getInstance().routerReport("Login", "fail", "cancel", mAccountType, 0);
                    }
                    dismiss();
                }
            }
        });
        // Retry re-queries the real-name status; it can be pressed repeatedly, each press starting
        // a new request.
        findViewById(ResourceHelper.getId(mContext, "retry_rl")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshRealNameInfo();
            }
        });
    }

    /**
     * Queries the real-name status asynchronously with the current nid, token and region while a
     * loading hint is shown. The callback first copies code and info into mQueryRNResult, then
     * needs a login from the user service; a null login ends in loginFailed. Only code 0 with
     * non-null data and youthMsg counts as success; anything else, including code 0 with null
     * data, goes to the error switch.
     */
    private void refreshRealNameInfo() {
        showLoading("刷新中");
        LoginServiceManager.getAntiAddictionService().getRealNameInfo(
                LoginStepManager.getNid(),
                LoginStepManager.getToken(),
                DALREMEX.getInstance().getAssembledRegion(),
                new ICallback<BaseResult<YouthMsgResult>>() {
                    @Override
                    public void callback(BaseResult<YouthMsgResult> rnResult) {
                        dismissLoading();
                        LoginReport.event("loadrealname", "loadrealname_refresh_click",
                                1, getStayTime(), String.valueOf(rnResult.getCode()),
                                "{\"ret\":\"" + rnResult.getInfo() + "\"}", mFromApi ? "Router_API" : "");
                        mQueryRNResult.setRet(rnResult.getCode());
                        mQueryRNResult.setMsg(rnResult.getInfo());
                        final LoginResult authLoginData = LoginServiceManager.getUserService().getLoginInfo();
                        if (authLoginData == null) {
                            loginFailed("登录过期，请重新登录【-1】");
                            return;
                        }
                        // 请求成功
                        if (rnResult.getCode() == 0 && rnResult.getData() != null && rnResult.getData().getYouthMsg() != null) {
                            ToastUtils.dzCenterToast(mContext, "已刷新");
                            YouthMsg youthMsg = rnResult.getData().getYouthMsg();
                            mQueryRNResult.setAuthstatus(youthMsg.getAuthStatus());
                            authLoginData.setYouthMsg(youthMsg);
                            LoginStepManager.setAuthLoginData(authLoginData);
                            // Statuses 0 and 4 both replace this dialog with RealNameVerifyDialog,
                            // 4 after a warning toast; 2 only refreshes the shown name and ID and
                            // keeps the dialog open; every other status closes it.
                            switch (youthMsg.getAuthStatus()) {
                                case 0:/*未实名*/
                                    new RealNameVerifyDialog(mContext)
                                            .setAccount(mAccount, mAccountType)
                                            .fromApi(mFromApi)
                                            .show();
                                    dismiss();
                                    break;
                                case 2:/*已实名*/
                                    mNameTV.setText(youthMsg.getRealName());
                                    mIdTV.setText(youthMsg.getRealId());
                                    break;
                                case 4:/*身份核验不通过*/
                                    ToastUtils.dzCenterToast(mContext, "身份核验失败，请重新核对身份信息");
                                    new RealNameVerifyDialog(mContext).setAccount(mAccount, mAccountType).fromApi(mFromApi).show();
                                    dismiss();
                                    break;
                                default:
                                    // For other statuses API callers receive mQueryRNResult with
                                    // the new authstatus, while the normal login flow resumes
                                    // through LoginStepManager.checkRealNameOrNot with the
                                    // refreshed login data.
                                    if (mFromApi) {
                                        PRouterCompat.callback("papersdk://api/account/bind/realname/ui",
                                                JSON.toJSONString(mQueryRNResult));
                                        dismiss();
                                    } else {
                                        // 其他状态继续登录流程
                                        LoginStepManager.checkRealNameOrNot(
                                                mContext,
                                                mAccount,
                                                authLoginData);
                                        dismiss();
                                    }
                                    break;
                            }
                        }
                        // 请求失败
                        else {
                            PGLog.d("getRealNameInfo: " + rnResult.getCode() + " " + rnResult.getInfo());
                            // Codes 1012 and 1013 go through loginFailed, 1024 sends the user to
                            // RealNameVerifyDialog, and 1000, 1002, 1019 and 1023 only toast so
                            // the user can retry from this dialog.
                            switch (rnResult.getCode()) {
                                case 1000:
                                    ToastUtils.dzCenterToast(mContext, "未知错误，请重试或联系客服");
                                    break;
                                case 1002:
                                    ToastUtils.dzCenterToast(mContext, "请求错误，请重试");
                                    break;
                                case 1019:
                                    ToastUtils.dzCenterToast(mContext, "请求错误，请稍后重试");
                                    break;
                                case 1012:
                                    loginFailed("登录失败，请重新登录");
                                    break;
                                case 1013:
                                    loginFailed("登录过期，请重新登录");
                                    break;
                                case 1023:
                                    ToastUtils.dzCenterToast(mContext, "查询失败，请重试");
                                    break;
                                case 1024:
                                    new RealNameVerifyDialog(mContext)
                                            .setAccount(mAccount, mAccountType)
                                            .fromApi(mFromApi)
                                            .show();
                                    dismiss();
                                    break;
                                default:
                                    // Unlisted codes toast a message from RetCodeMsgUtils unless
                                    // the code equals CHECK_CANCEL's value; for example code 0
                                    // with missing data ends up here.
                                    if (ErrorCode.CHECK_CANCEL.getValue() != rnResult.getCode()) {
                                        String errMsg = RetCodeMsgUtils.getMsgFromCode(rnResult.getCode(), rnResult.getInfo());
                                        ToastUtils.dzCenterToast(mContext, errMsg);
                                    }
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Always toasts the message; in API mode the dialog stays open, otherwise stored login data is
     * cleared, login restarts and this dialog closes.
     */
    private void loginFailed(String errMsg) {
        ToastUtils.dzCenterToast(mContext, errMsg);
        if (!mFromApi) {
            LoginStepManager.setAuthLoginData(null);
            PCPrefer.setBoolean(PCPrefer.LOCAL_ACCOUNT_INFO, false);
            BeltadorSDK.login();
            dismiss();
        }
    }

    /**
     * Writes name and ID straight into the views and keeps account and type for the dialogs opened
     * after a refresh; returns this for chaining.
     */
    public AuthenticateDialog setInfo(String realName, String idCard, String account, int type) {
        mNameTV.setText(realName);
        mIdTV.setText(idCard);
        mAccount = account;
        mAccountType = type;
        return this;
    }

    /**
     * Call before show so the load report already carries the API tag; also hides the
     * switch-account button in API mode.
     */
    public AuthenticateDialog fromApi(boolean fromApi) {
        mFromApi = fromApi;
        mSwitchTV.setVisibility(mFromApi ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Runs from BaseDialog.onCreate after the base styling and colors the switch button and sets
     * the retry icon from UiConfig.
     */
    @Override
    protected void setConfig() {
        super.setConfig();

        mSwitchTV.setTextColor(config.getButtonColor());
        ((ImageView) findViewById(ResourceHelper.getId(mContext, "retry_iv")))
                .setImageDrawable(config.getRefreshIcon());
    }

    @Override
    public void show() {
        // super.show stamps mCreateTime first, so the stay time in the load report is about 0.
        super.show();

        LoginReport.event("loadrealname", "loadrealname_load",
                3, getStayTime(), "success", "", mFromApi ? "Router_API" : "");
    }

    @Override
    public void dismiss() {
        // Every dismiss, including those in the click handlers and the refresh callback, sends the
        // unload report with the seconds since show.
        super.dismiss();

        LoginReport.event("loadrealname", "loadrealname_unload",
                4, getStayTime(), "success", "", mFromApi ? "Router_API" : "");
    }
}
