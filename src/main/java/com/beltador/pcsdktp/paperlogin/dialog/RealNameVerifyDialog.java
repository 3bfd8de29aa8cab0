/*
 * Collects a real name and ID number, checks them locally, and submits them to the anti-addiction
 * service, then acts on the auth status that comes back. initView wires the close, focus, text and
 * commit handlers, and the commit handler calls addRealNameInfo, whose callback opens
 * AuthenticateDialog, shows a failure toast, or finishes the step. The mApi flag, set by
 * setContent or fromApi, chooses between two paths: the router path answers through
 * PRouterCompat.callback, and the login path hands back to LoginStepManager or the login history
 * dialog. mApi also tags every LoginReport event with "Router_API".
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.BaseSvrResult;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.utils.KeyboardUtils;
import com.beltador.gamelib.utils.StringUtils;
import com.beltador.gamelib.utils.ToastUtils;
import com.beltador.pcsdktp.BeltadorSDK;
import com.beltador.pcsdktp.paperlogin.LoginReport;
import com.beltador.pcsdktp.paperlogin.LoginStepManager;
import com.beltador.pcsdktp.paperlogin.ResourceHelper;
import com.beltador.pcsdktp.utils.RetCodeMsgUtils;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.YouthMsg;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;
import com.dalmeto.pcsdktp.xsdk.PRouterCompat;
import com.dalmeto.sdk.risk.ErrorCode;
import com.dalmeto.sdk.util.widget.XEditLayout;

public class RealNameVerifyDialog extends BaseDialog {
    private XEditLayout mNameET;
    private XEditLayout mIdET;
    /**
     * Account id and type from setAccount; they are passed on to AuthenticateDialog and
     * LoginStepManager.
     */
    private String mAccount;
    private int mAccountType;
    /**
     * Tip text from setContent; it is read only once, in initView, so text set after initView has
     * run is never shown.
     */
    private String content;
    /**
     * True selects the router path for close and success and adds the "Router_API" tag to every
     * report.
     */
    private boolean mApi = false;

    public RealNameVerifyDialog(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        // The layout must be set before any findViewById lookup below, or the lookups find no
        // views.
        setContentView(ResourceHelper.getLayout(mContext, "dialog_real_name"));
        mNameET = (XEditLayout) findViewById(ResourceHelper.getId(mContext, "real_name_et"));
        mIdET = (XEditLayout) findViewById(ResourceHelper.getId(mContext, "real_id_et"));
        if (!TextUtils.isEmpty(content)) {
            ((TextView) findViewById(ResourceHelper.getId(mContext, "real_name_tips_tv"))).setText(content);
        }
        findViewById(ResourceHelper.getId(mContext, "close_rl")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The exit event is reported on both paths, before the branch.
                LoginReport.event("realname", "realname_exit_click", 1, getStayTime(), "success", "",mApi?"Router_API":"");
                if (mApi) {
                    // Router path: the caller gets a cancel result with code -2, and login state
                    // is left as it is.
                    PRouterCompat.callback("papersdk://api/account/bind/realname/ui", new BaseResult(-2, "cancel"));
                    dismiss();
                } else {
                    // Login path: auth data is cleared and the user is logged out before the
                    // history dialog opens, so closing abandons this login.
                    LoginStepManager.setAuthLoginData(null);
                    BeltadorSDK.setLogout();
                    // The router cancel report is sent only when the SDK version is greater than
                    // "1.8.9".
                    if (SdkVersion.gt("1.8.9")) {
                        PCAnalyse.getInstance().routerReport("Login", "fail", "cancel", mAccountType, 0);
                    }
                    new LoginHistoryDialog(getContext()).show();
                    RealNameVerifyDialog.this.dismiss();
                }
            }
        });
        mNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Reports fire only when the field loses focus (b is false), not when it gains
                // focus.
                if (!b) {
                    if (TextUtils.isEmpty(mNameET.getText().toString())) {
                        LoginReport.event("realname", "realname_enterName_click", 1, getStayTime(), "fail", "nullName",mApi?"Router_API":"");
                    } else {
                        LoginReport.event("realname", "realname_enterName_click", 1, getStayTime(), "success", "{\"openid\":\"" + PCUser.getInstance().getNid() + "\"}",mApi?"Router_API":"");
                    }
                }
            }
        });
        mIdET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    // Uses the same order as the commit check: empty first, then format, then
                    // success.
                    String id = mIdET.getText().toString();
                    if (TextUtils.isEmpty(id)) {
                        LoginReport.event("realname", "realname_enterRealID_click", 1, getStayTime(), "fail", "nullId",mApi?"Router_API":"");
                    } else if (!StringUtils.isIDNumber(id)) {
                        LoginReport.event("realname", "realname_enterRealID_click", 1, getStayTime(), "fail", "wrongFormatId",mApi?"Router_API":"");
                    } else {
                        LoginReport.event("realname", "realname_enterRealID_click", 1, getStayTime(), "success", "{\"openid\":\"" + PCUser.getInstance().getNid() + "\"}",mApi?"Router_API":"");
                    }
                }
            }
        });

        // Each edit in either field re-evaluates whether the commit button is enabled.
        mNameET.onTextChanged(edit -> setButtonBg());
        mIdET.onTextChanged(edit -> setButtonBg());
        findViewById(ResourceHelper.getId(mContext, "commit_verification_tv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: empty name, empty id, bad id format. The first failure
                // shows a toast and reports, and no request is sent.
                KeyboardUtils.hideKeyboard(mNameET);
                String name = mNameET.getText().toString();
                String id = mIdET.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.dzCenterToast(mContext, "请输入姓名");
                    LoginReport.event("realname", "realname_commit_click", 1, getStayTime(), "fail", "nullName",mApi?"Router_API":"");
                } else if (TextUtils.isEmpty(id)) {
                    ToastUtils.dzCenterToast(mContext, "请输入身份证号");
                    LoginReport.event("realname", "realname_commit_click", 1, getStayTime(), "fail", "nullId",mApi?"Router_API":"");
                } else if (!StringUtils.isIDNumber(id)) {
                    ToastUtils.dzCenterToast(mContext, "请输入正确的身份证号");
                    LoginReport.event("realname", "realname_commit_click", 1, getStayTime(), "fail", "wrongFormatId",mApi?"Router_API":"");
                } else {
                    addRealNameInfo(id, name);//实名认证
                }
            }
        });
    }

    private void addRealNameInfo(String id, String name) {
        // Every callback path calls dismissLoading first, so the spinner never outlives the
        // request.
        showLoading("提交中");
        LoginServiceManager.getAntiAddictionService().addRealNameInfo(
                LoginStepManager.getNid(),
                LoginStepManager.getToken(),
                id,
                name,
                DALREMEX.getInstance().getAssembledRegion(),
                new ICallback<com.dalmeto.bfflogin.api.bean.BaseResult<YouthMsgResult>>() {
                    @Override
                    public void callback(com.dalmeto.bfflogin.api.bean.BaseResult<YouthMsgResult> result) {
                        dismissLoading();
                        // Login info is checked before the result code. When it is null, any
                        // result, success or failure, ends with the expired toast, no report, and
                        // the dialog still open.
                        LoginResult loginResult = LoginServiceManager.getUserService().getLoginInfo();
                        if (loginResult == null) {
                            ToastUtils.dzCenterToast(mContext, "登录过期，请重新登录【-1】");
                            return;
                        }

                        // Success needs code 0 and a non-null data and youthMsg; anything short of
                        // that goes to the error branch.
                        if (result.getCode() == 0 && result.getData() != null && result.getData().getYouthMsg() != null) {
                            YouthMsg youthMsg = result.getData().getYouthMsg();
                            loginResult.setYouthMsg(youthMsg);
                            // Stores the login result with the new youth info so later login steps
                            // read the updated status.
                            LoginStepManager.setAuthLoginData(loginResult);
                            LoginReport.event("realname", "realname_commit_click", 1, getStayTime(), "success", "{\"openid\":\"" + PCUser.getInstance().getNid() + "\"}",mApi?"Router_API":"");
                            // Masks the input for display: name "AB" becomes "A*", and id
                            // "123456789012345678" becomes "1********78". The substrings rely on
                            // the non-empty name and the format-checked id from the commit
                            // handler.
                            String showName = name.substring(0, 1) + "*";
                            String showId = id.substring(0, 1) + "********" + id.substring(id.length() - 2);
                            // Status 2 shows the masked info dialog and closes this one; statuses
                            // 0 and 4 keep this dialog open for another try; any other status
                            // finishes the step.
                            if (youthMsg.getAuthStatus() == 2) {
                                //显示脱敏后的认证信息
                                new AuthenticateDialog(mContext)
                                        .setInfo(showName, showId, mAccount, mAccountType).fromApi(mApi)
                                        .show();
                                RealNameVerifyDialog.this.dismiss();
                            } else if (youthMsg.getAuthStatus() == 0 ||
                                    youthMsg.getAuthStatus() == 4) {
                                //核验失败
                                ToastUtils.dzCenterToast(mContext, "身份核验失败，请重新核对身份信息");
                            } else {
                                //回调结果或继续登录流程
                                if (mApi) {
                                    // The router caller receives the server code, info and auth
                                    // status as a JSON string.
                                    BaseSvrResult baseSvrResult = new BaseSvrResult();
                                    baseSvrResult.setRet(result.getCode());
                                    baseSvrResult.setMsg(result.getInfo());
                                    baseSvrResult.setAuthstatus(youthMsg.getAuthStatus());
                                    PRouterCompat.callback("papersdk://api/account/bind/realname/ui", JSON.toJSONString(baseSvrResult));
                                } else {
                                    // The login path lets LoginStepManager decide the next step
                                    // from the updated login result.
                                    LoginStepManager.checkRealNameOrNot(mContext, mAccount, loginResult);
                                }
                                RealNameVerifyDialog.this.dismiss();
                            }
                        } else {
                            PGLog.d("addRealNameInfo: " + result.getCode() + " " + result.getInfo());
                            // Known codes map to fixed toasts, and every other code is turned into
                            // a message by RetCodeMsgUtils.
                            switch (result.getCode()) {
                                case 1000:
                                    ToastUtils.dzCenterToast(mContext, "未知错误，请重试或联系客服");
                                    break;
                                case 1002:
                                    ToastUtils.dzCenterToast(mContext, "请求错误，请重试");
                                    break;
                                case 1012:
                                    ToastUtils.dzCenterToast(mContext, "登录失败，请重新登录");
                                    break;
                                case 1013:
                                    ToastUtils.dzCenterToast(mContext, "登录过期，请重新登录");
                                    break;
                                case 1019:
                                    ToastUtils.dzCenterToast(mContext, "请求错误，请稍后重试");
                                    break;
                                case 1023:
                                    ToastUtils.dzCenterToast(mContext, "查询失败，请重试");
                                    break;
                                default:
                                    // A cancel code gets no toast but is still reported below.
                                    if (ErrorCode.CHECK_CANCEL.getValue() != result.getCode()) {
                                        String msg = RetCodeMsgUtils.getMsgFromCode(result.getCode(), result.getInfo());
                                        ToastUtils.dzCenterToast(mContext, msg);
                                    }
                                    break;
                            }

                            // The failure report puts the raw code in the result field and the
                            // server info in the msg JSON, for every failing code, including
                            // cancel.
                            LoginReport.event("realname", "realname_commit_click", 1, getStayTime(), String.valueOf(result.getCode()), "{\"msg\":\"" + result.getInfo() + "\"}",mApi?"Router_API":"");
                        }
                    }

                });
    }

    /**
     * Returns this so calls can be chained while building the dialog.
     */
    public RealNameVerifyDialog setAccount(String id, int type) {
        mAccount = id;
        mAccountType = type;
        return this;
    }

    /**
     * Only emptiness is checked here; the ID format is checked on commit, so a malformed id still
     * enables the button.
     */
    private void setButtonBg() {
        boolean hasInput = !TextUtils.isEmpty(mNameET.getText().toString())
                && !TextUtils.isEmpty(mIdET.getText().toString());

        findViewById(ResourceHelper.getId(mContext, "commit_verification_tv")).setEnabled(hasInput);
    }

    @Override
    protected void setConfig() {
        // Relies on initView having already found mNameET and mIdET, so the button starts disabled
        // while either field is empty.
        super.setConfig();
        setButtonBg();
    }

    @Override
    public void show() {
        super.show();
        // Every show is reported with event type 3, after the base dialog is shown.
        LoginReport.event("realname", "realname_load", 3, getStayTime(), "success", "",mApi?"Router_API":"");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every dismiss is reported, including after success, close and router callbacks.
        LoginReport.event("realname", "realname_unload", 4, getStayTime(), "success", "",mApi?"Router_API":"");
    }

    public RealNameVerifyDialog setContent(String content){
        this.content = content;
        // Setting content also switches the dialog to router mode.
        mApi = true;
        return this;
    }

    public RealNameVerifyDialog fromApi(boolean api){
        // A later call can override setContent, so fromApi(false) after setContent returns the
        // dialog to the login path.
        mApi =api;
        return this;
    }
}
