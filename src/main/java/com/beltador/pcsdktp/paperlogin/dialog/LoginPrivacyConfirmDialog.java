/*
 * Asks the user to accept the privacy protocol before logging in. Each of the two buttons
 * dismisses the dialog, runs its optional callback, then reports a click event keyed by the
 * caller's page name with argee or rejectProt as the result. The base class's button background
 * and agree reporting are overridden as no-ops.
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.content.Context;
import android.view.View;

import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.paperlogin.LoginReport;

public class LoginPrivacyConfirmDialog extends BaseProtocolDialog{
    private IOnPrivacyAgreeCallback agreeCallback;
    private IOnPrivacyDenyCallback denyCallback;
    private String pageName;

    public LoginPrivacyConfirmDialog(Context context, String loginPageName) {
        super(context);
        this.pageName = loginPageName;
    }

    @Override
    protected String[] getProtocolPrefixSuffix() {
        // Empty prefix and suffix, so the protocol text is shown with no surrounding wording.
        return new String[]{"",""};
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.dialog_privacy_confirm_layout);
        findViewById(R.id.tv_deny).setOnClickListener(v -> {
            dismiss();
            // Callbacks are optional; a null callback only skips the notification, while the
            // dialog still closes and the event is still reported.
            if(denyCallback != null)
                denyCallback.onDeny();
            LoginReport.event(pageName,pageName+ "_argeeProtocol_click", 1,getStayTime(),"rejectProt","");
        });
        findViewById(R.id.tv_agree).setOnClickListener(view -> {
            dismiss();
            if (agreeCallback != null) {
                agreeCallback.onAgree();
            }
            LoginReport.event(pageName,pageName+ "_argeeProtocol_click", 1,getStayTime(),"argee","");
        });
    }

    public void setOnPrivacyAgreeCallback(IOnPrivacyAgreeCallback agreeCallback){
        this.agreeCallback = agreeCallback;
    }

    public void setOnPrivacyDenyCallback(IOnPrivacyDenyCallback denyCallback) {
        this.denyCallback = denyCallback;
    }

    @Override
    protected void setButtonBg() {}

    @Override
    protected void agreeReport() {}

    public interface IOnPrivacyAgreeCallback{
        void onAgree();
    }

    public interface IOnPrivacyDenyCallback {
        void onDeny();
    }
}
