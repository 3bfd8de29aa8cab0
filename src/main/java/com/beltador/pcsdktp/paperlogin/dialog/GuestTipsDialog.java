/*
 * Guide dialog that prompts the user to bind a phone, or to register if still a guest. setAuth
 * stores the auth result, guest account and guest flag. onCreate reads the flag to choose the
 * message and button text, so setAuth must be called before show(). An Android Dialog runs
 * onCreate on its first show(). The bind button opens GuestBindDialog with the same three values.
 * The switch-account button leads to the history login dialog or phone login instead. Load, unload
 * and clicks are reported under the guestBindGuide event group, without a source tag.
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.pcsdktp.paperlogin.AccountDAO;
import com.beltador.pcsdktp.paperlogin.LoginReport;
import com.beltador.pcsdktp.paperlogin.ResourceHelper;
import com.beltador.pcsdktp.utils.LoginUtilKt;

public class GuestTipsDialog extends BaseDialog {
    private String LAST_TIME = "last_guest_login_time";
    private boolean mIsNew = false;
    private AuthLoginResult mAuthLoginResult;
    private String mGuestAccount;
    private boolean mIsGuest;

    public GuestTipsDialog(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();

        setContentView(ResourceHelper.getLayout(mContext, "dialog_guest_notify"));

        ((TextView) findViewById(ResourceHelper.getId(mContext, "bind_tv")))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoginReport.event("guestBindGuide", "guestBindGuide_guestBind_click", 1, getStayTime(), "success", "");
                        // Passes the same values on, so the bind dialog's return button can
                        // rebuild this dialog unchanged.
                        new GuestBindDialog(mContext)
                                .setGuestInfo(mAuthLoginResult, mGuestAccount, mIsGuest)
                                .show();
                        dismiss();
                    }
                });
        findViewById(ResourceHelper.getId(mContext, "switch_account_tv"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoginReport.event("guestBindGuide", "guestBindGuide_back_click", 1, getStayTime(), "success", "");
                        dismiss();
                        // Clears the local account info flag after closing this dialog and before
                        // choosing which login screen to show.
                        PCPrefer.setBoolean(PCPrefer.LOCAL_ACCOUNT_INFO, false);
                        // Saved accounts lead to the history login dialog; with none, phone login
                        // is shown.
                        if (AccountDAO.hasLocalAccount()) {
                            (new LoginHistoryDialog(mContext)).show();
                        } else {
                            LoginUtilKt.showPhoneLogin();
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView messageTv = (TextView) findViewById(ResourceHelper.getId(mContext, "tips_tv"));
        TextView bindTv = (TextView) findViewById(ResourceHelper.getId(mContext, "bind_tv"));
        // The guest message asks the user to register and labels the button for registration;
        // otherwise the account is treated as low-security and the button offers phone binding.
        if (mIsGuest) {
            messageTv.setText("您当前仍为游客模式，根据国家相关法律法规的规定，网络游戏用户必须使用真实有效的身份信息完成账号注册后登入游戏，您可点击下方“马上注册”进入账号注册流程");
            bindTv.setText("马上注册");
        } else {
            messageTv.setText("检测到您的账号安全等级较低，为保证您的账号安全，建议您绑定手机");
            bindTv.setText("去绑定");
        }
    }

    /**
     * Chainable; must be called before the first show(), because onCreate reads mIsGuest only
     * once.
     */
    public GuestTipsDialog setAuth(AuthLoginResult authLoginResult, String guestAccount, boolean isGuest) {
        mAuthLoginResult = authLoginResult;
        mGuestAccount = guestAccount;
        mIsGuest = isGuest;
        return this;
    }

    @Override
    public void show() {
        super.show();
        LoginReport.event("guestBindGuide", "guestBindGuide_load", 3, getStayTime(), "success", "");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LoginReport.event("guestBindGuide", "guestBindGuide_unload", 4, getStayTime(), "success", "");
    }
}
