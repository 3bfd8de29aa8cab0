/*
 * Shows a full-screen, transparent-window loading overlay with a spinner and an optional close
 * button, prompt and background. setPrompt, setCancelCallbackListener and setBgResId only store
 * values, and onCreate reads them once. They must therefore be called before the first show; later
 * calls do not change a dialog that is already created. Views whose value is unset are hidden, and
 * the spinning animation is cleared when the window detaches.
 */
package com.dalmeto.cloudgames.wl.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeto.cloudgames.wl.R;
import com.dalmeto.sdk.cloud.util.ViewsKt;
import com.dalmeto.sdk.util.Windows;

/**
 * 加载弹窗
 */
public class LoadingDialog extends BaseDialog {
    private ImageView mLoadingIV;
    /**
     * 0 means no prompt, and the text view is hidden.
     */
    private int mPromptResId;
    /**
     * 0 means no image; a half-transparent black fill (alpha 0x80 in ARGB) is used instead.
     */
    private int mBgResId;
    /**
     * When null, the close button is hidden. Because the dialog is not cancelable, the user then
     * has no way to close it.
     */
    private View.OnClickListener mCloseListener;
    private TextView mTvText;

    public LoadingDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background means only the layout's own background view is
            // visible behind the spinner.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            Windows.layoutFullscreen(window);
            Windows.layoutNoLimits(window);
            ViewsKt.layoutInCutout(window);
        }
        setContentView(R.layout.pppc_cloud_loading);

        ImageView backgroundView = findViewById(R.id.pppc_iv_bg);
        if (mBgResId != 0) {
            Drawable drawable = getContext().getDrawable(mBgResId);
            backgroundView.setImageDrawable(drawable);
        } else {
            ColorDrawable colorDrawable = new ColorDrawable(0x80000000);
            backgroundView.setImageDrawable(colorDrawable);
        }

        mLoadingIV = findViewById(R.id.pppc_iv_loading);
        // Pivots on the icon's centre and turns once per 1.5 seconds at constant speed, repeating
        // until onDetachedFromWindow clears it.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        mLoadingIV.startAnimation(rotateAnimation);

        View closeIV = findViewById(R.id.pppc_iv_close);
        if (mCloseListener != null) {
            // The listener replaces any dismiss behaviour, so it has to close the dialog itself if
            // that is wanted.
            closeIV.setOnClickListener(mCloseListener);
            closeIV.setVisibility(View.VISIBLE);
        } else {
            closeIV.setVisibility(View.GONE);
        }

        mTvText = findViewById(R.id.pppc_tv_text);
        if (mPromptResId != 0) {
            // Resolved through the context's resources at creation, so the string follows the
            // locale in effect at that time.
            String msg = getContext().getResources().getString(mPromptResId);
            mTvText.setText(msg);
            mTvText.setVisibility(View.VISIBLE);
        } else {
            mTvText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animation repeats without end, so it is stopped here when the window goes away.
        if (mLoadingIV != null) {// 清除动画
            mLoadingIV.clearAnimation();
        }
    }

    public void setPrompt(int promptResId) {
        mPromptResId = promptResId;
    }

    public void setCancelCallbackListener(View.OnClickListener listener) {
        mCloseListener = listener;
    }

    public void setBgResId(int bgResId) {
        mBgResId = bgResId;
    }
}
