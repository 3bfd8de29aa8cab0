/*
 * Shows a non-cancelable, content-sized loading dialog whose animated image is loaded through
 * Glide and whose optional hint text is set by setHint. While attached to a window the dialog
 * registers itself with DeDup.LOGIN, and it unregisters when detached, so it is tracked only while
 * it is on screen.
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.compat.dedup.DeDup;
import com.beltador.pcsdktp.paperlogin.ResourceHelper;
import com.dalmeto.sdk.util.dialog.XDialog;

public class LoadingDialog extends XDialog {
    private Context mContext;

    public LoadingDialog(Context context) {
        super(context, R.style.CustomLoadingDialog);
        setWindowLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mContext = context;
        // Back presses and outside touches cannot close it, so the caller must dismiss it.
        setCancelable(false);
        setContentView(ResourceHelper.getLayout(mContext, "dialog_custom_loading"));
        ImageView mLoadingIV = findViewById(ResourceHelper.getId(mContext, "loading_iv"));
        Glide.with(context).load(R.mipmap.pc_login_loading).into(mLoadingIV);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        DeDup.LOGIN.remark(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DeDup.LOGIN.unRemark(this);
    }

    public LoadingDialog setHint(String msg) {
        TextView hintTV = findViewById(ResourceHelper.getId(getContext(), "loading_tv"));
        hintTV.setText(msg);
        // A null or empty message hides the hint view instead of leaving a blank line; returning
        // this lets setHint be chained after the constructor.
        hintTV.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        return this;
    }
}
