/*
 * Notice dialog whose exits all clear the stored login and restart it, with an optional message
 * and a support link. Its layout is inflated in initView, which BaseDialog.onCreate runs before
 * setConfig, so the views exist when they are colored. The text from setNotification is applied
 * only in initView, so it must be set before show.
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.beltador.gamelib.PCPrefer;
import com.beltador.pcsdktp.BeltadorSDK;
import com.beltador.pcsdktp.paperlogin.LoginStepManager;
import com.beltador.pcsdktp.paperlogin.ResourceHelper;
import com.dalmeto.sdk.util.Views;

public class CheckLoginNotifyDialog extends BaseDialog {

    private TextView customerTV;
    private TextView switchTV;
    private String hint;

    public CheckLoginNotifyDialog(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();

        setContentView(ResourceHelper.getLayout(mContext, "dialog_check_login_notify_dialog"));

        switchTV = findViewById(ResourceHelper.getId(mContext, "switch_account"));
        customerTV = findViewById(ResourceHelper.getId(mContext, "contact_customer_service"));

        // Close does the same as switch account: clear login data, set the local-account flag to
        // false, restart login and dismiss.
        findViewById(ResourceHelper.getId(mContext, "close_rl")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginStepManager.setAuthLoginData(null);
                PCPrefer.setBoolean(PCPrefer.LOCAL_ACCOUNT_INFO, false);
                BeltadorSDK.login();
                dismiss();
            }
        });

        switchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginStepManager.setAuthLoginData(null);
                PCPrefer.setBoolean(PCPrefer.LOCAL_ACCOUNT_INFO, false);
                BeltadorSDK.login();
                dismiss();
            }
        });
        // Shown for any non-null URL; setConfig later handles the non-empty case.
        Views.setVisible(customerTV, config.getCustomerServiceUrl() != null);
        customerTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BeltadorSDK.openUrl(config.getCustomerServiceUrl());
            }
        });

        if (hint != null) {
            ((TextView)findViewById(ResourceHelper.getId(getContext(),"check_login_tips"))).setText(hint);
        }
    }

    @Override
    protected void setConfig() {
        super.setConfig();

        switchTV.setTextColor(config.getButtonColor());
        customerTV.setTextColor(config.getButtonColor());
        // With a non-empty support URL the switch button's right constraint is cleared; with an
        // empty-string URL the support text stays visible from initView but this layout change is
        // skipped.
        if (!TextUtils.isEmpty(config.getCustomerServiceUrl())) {
            customerTV.setVisibility(View.VISIBLE);
            ConstraintLayout constraintLayout = findViewById(ResourceHelper.getId(mContext, "base_cons"));
            ConstraintSet set = new ConstraintSet();
            set.clone(constraintLayout);
            set.clear(ResourceHelper.getId(mContext, "switch_account"), ConstraintSet.RIGHT);
            set.applyTo(constraintLayout);
        }
    }


    /**
     * Stores the tips text for initView; calling it after the dialog has been created leaves the
     * shown text unchanged.
     */
    public CheckLoginNotifyDialog setNotification(String txt) {
        hint = txt;
        return this;
    }

}
