/*
 * Variant of the guest phone-binding dialog used when binding is requested through the guest-bind
 * UI router route. It takes the auth result from PCUser and the guest account from preferences
 * instead of from setGuestInfo. It hides the return button, so the tips dialog cannot be reopened
 * from here. It answers that route on both exits: code -2 when closed, code 0 after a successful
 * bind. Number checks and the verification-code flow are inherited unchanged from GuestBindDialog.
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.utils.ToastUtils;
import com.beltador.pcsdktp.paperlogin.AccountDAO;
import com.beltador.pcsdktp.paperlogin.LoginReport;
import com.beltador.pcsdktp.paperlogin.LoginStepManager;
import com.beltador.pcsdktp.paperlogin.ResourceHelper;
import com.beltador.pcsdktp.utils.RetCodeMsgUtils;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.BindPhoneResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.pcsdktp.xsdk.PRouterCompat;
import com.dalmeto.sdk.risk.ErrorCode;

public class GuestBindApiDialog extends GuestBindDialog {
    public GuestBindApiDialog(Context context) {
        super(context);

        // Filled here rather than through setGuestInfo; mGuestAccount falls back to an empty
        // string when no guest account was stored.
        mAuthLoginResult = PCUser.getInstance().getAuth();
        mGuestAccount = PCPrefer.getString(PCPrefer.GUEST_ACCOUNT, "");

        findViewById(ResourceHelper.getId(mContext, "close_rl")).setVisibility(View.VISIBLE);
        // Replaces the close listener set by the parent constructor, so closing answers the bind
        // route with a gamelib BaseResult of code -2 instead of sending CANCEL to the youth login
        // route.
        findViewById(ResourceHelper.getId(mContext, "close_rl")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginReport.event("guestBind", "guestBind_exit_click", 1, getStayTime(), "success", "", source);
                PRouterCompat.callback("papersdk://api/account/bind/guest/ui", JSON.toJSONString(new BaseResult(-2, "")));
                dismiss();
            }
        });
        // Hiding the return button removes the parent's path back to GuestTipsDialog; its listener
        // stays attached but cannot be clicked.
        findViewById(ResourceHelper.getId(mContext, "return_rl")).setVisibility(View.GONE);
    }

    @Override
    protected void bindGuest(String number, String code) {
        IUserService userService = LoginServiceManager.getUserService();
        final LoginResult loginResult = userService.getLoginInfo();
        if (loginResult == null) {
            ToastUtils.dzCenterToast(mContext, "登录态失效，请重新登录");
            return;
        }
        // The nested BaseResult is the login service's result type, written out in full because
        // the imported BaseResult is the gamelib one used for route replies.
        userService.bindPhone(loginResult.getNid(), loginResult.getToken(), number, code, true, DALREMEX.getInstance().getAssembledRegion(), new ICallback<com.dalmeto.bfflogin.api.bean.BaseResult<BindPhoneResult>>() {
            @Override
            public void callback(com.dalmeto.bfflogin.api.bean.BaseResult<BindPhoneResult> bindResult) {
                if (bindResult.getCode() == 0 && bindResult.getData() != null) {
                    BindPhoneResult bindPhoneResult = bindResult.getData();
                    loginResult.setAccountType(bindPhoneResult.getAccountType());
                    loginResult.setRefreshToken(bindPhoneResult.getRefreshToken());
                    loginResult.setYouthMsg(bindPhoneResult.getYouthMsg());
                    LoginStepManager.setAuthLoginData(loginResult);
                    AccountDAO.updateAccount(loginResult);
                    //用户已经成功绑定，清除需要绑定标志
                    PCPrefer.setLong("last_guest_login_time", 0L);
                    PCPrefer.setString(PCPrefer.GUEST_ACCOUNT, "");
                    // Sent before dismiss(), so the route caller gets code 0 even though the
                    // dialog closes right after.
                    PRouterCompat.callback("papersdk://api/account/bind/guest/ui", JSON.toJSONString(new BaseResult(0, "")));
                    ToastUtils.dzCenterToast(mContext, "绑定成功");
                    dismiss();
                    LoginReport.event("guestBind", "guestBind_commit_click", 1, getStayTime(), String.valueOf(bindResult.getCode()), "", source);
                } else {
                    PGLog.d("bindResult: " + bindResult.getCode() + " " + bindResult.getInfo());
                    LoginReport.event("guestBind", "guestBind_commit_click", 1, getStayTime(), String.valueOf(bindResult.getCode()), "{\"msg\":\"" + bindResult.getInfo() + "\"}", source);
                    // Every failure is logged and reported above; only a code other than
                    // CHECK_CANCEL also shows a toast.
                    if (ErrorCode.CHECK_CANCEL.getValue() != bindResult.getCode()) {
                        String retmsg = RetCodeMsgUtils.getMsgFromCode(bindResult.getCode(), bindResult.getInfo());
                        ToastUtils.dzCenterToast(mContext, retmsg);
                    }
                }
            }
        });
    }
}
