/*
 * Shows a short welcome banner at the top center of the screen after login. The constructor builds
 * a localized window that takes neither focus nor touches, so input passes to the content beneath,
 * and applies the configured tip background. setAccount fills in the account icon and a masked
 * account name as colored HTML. show reports an autoLogin load event and schedules an automatic
 * dismissal two seconds later.
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.config.UiConfig;
import com.beltador.pcsdktp.paperlogin.LoginReport;
import com.beltador.pcsdktp.paperlogin.ResourceHelper;
import com.beltador.pcsdktp.utils.AccountUtilKt;
import com.beltador.pcsdktp.utils.IconUtilKt;
import com.dalmeto.sdk.util.Windows;
import com.dalmeto.sdk.util.dialog.XDialog;
import com.dalmeto.sdk.util.i18n.I18nKt;

public class LoginSuccessDialog extends XDialog {
    private ImageView mAccountType;
    private TextView mAccountTV;

    public LoginSuccessDialog(Context context) {
        super(I18nKt.localize(context), R.style.TransparentDialog);
        setWindowGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE leave keyboard focus and touches with the
        // window underneath, so the banner never blocks input while it is visible.
        Windows.addFlag(getWindow(), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        setContentView(R.layout.dialog_login_success);

        setCancelable(false);
        mAccountTV = findViewById(ResourceHelper.getId(context, "login_account_tv"));
        mAccountType = findViewById(ResourceHelper.getId(context, "account_type_iv"));
        View baseVer = findViewById(R.id.base_ver_cons);
        baseVer.setBackground(UiConfig.INSTANCE.getLoginTipBackground());
    }

    public LoginSuccessDialog setAccount(String account, int accountType) {
        IconUtilKt.setAccountIcon(mAccountType, accountType);
        // The masked account is padded with a leading space so it does not touch the icon or the
        // prefix label.
        String dispAccount = " " + AccountUtilKt.dimAccount(account, accountType, false);
        String loginWelcomeText = "<font color='#333333'>" + dispAccount + " </font>"
                + " <font color='#aa9d9d'>，欢迎进入游戏</font>";

        Spanned spannedText;
        // Account type 3 gets an extra grey prefix label before the account name; every other type
        // shows only the name and the grey welcome suffix.
        if (accountType == 3) {
            spannedText = Html.fromHtml("<font color='#aa9d9d'>玩家</font>" + loginWelcomeText);
        } else {
            spannedText = Html.fromHtml(loginWelcomeText);
        }

        mAccountTV.setText(spannedText);
        return this;
    }

    @Override
    public void show() {
        super.show();
        LoginReport.event("autoLogin", "autoLogin_load", 3, 0L, "success", "");
        // The Handler binds to the calling thread's Looper, so show must run on a thread that has
        // one. The isShowing check and the catch cover the dialog having been dismissed, or its
        // window gone, before the 2000 ms delay ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (LoginSuccessDialog.this.isShowing()) {
                        LoginSuccessDialog.this.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 2000);
    }
}
