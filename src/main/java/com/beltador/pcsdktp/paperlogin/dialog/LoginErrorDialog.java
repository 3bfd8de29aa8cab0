/*
 * Login-error dialog built on BaseDialog: initView inflates the layout, finds the close and retry
 * views and applies an optional custom prompt, while setConfig tints the retry text with the
 * configured button color.
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltador.pcsdktp.paperlogin.ResourceHelper;

public class LoginErrorDialog extends BaseDialog {
    protected ImageView ivClose;
    protected TextView tvRetryLogin;
    private String hint;

    public LoginErrorDialog(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(ResourceHelper.getLayout(mContext, "dialog_login_error"));
        ivClose = findViewById(ResourceHelper.getId(mContext, "close_iv"));
        tvRetryLogin = findViewById(ResourceHelper.getId(mContext,"tv_retry_login"));
        // The prompt is read only here, so a value given to setPrompt after initView has run does
        // not reach the view, and an empty prompt keeps the layout's own text.
        if(!TextUtils.isEmpty(hint)){
            TextView tvPrompt = findViewById(ResourceHelper.getId(getContext(),"check_login_tips"));
            tvPrompt.setText(hint);
        }
    }

    @Override
    protected void setConfig() {
        super.setConfig();
        tvRetryLogin.setTextColor(config.getButtonColor());
    }

    public LoginErrorDialog setPrompt(String str){
        this.hint = str;
        return this;
    }
}
