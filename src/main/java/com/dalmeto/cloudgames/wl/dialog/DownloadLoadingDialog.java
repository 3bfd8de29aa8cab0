/*
 * Shows a non-cancelable download spinner whose close button cancels the download through
 * WLDownloadFileManager and then dismisses. Text given to setParams before onCreate is applied
 * when the views are built, and updateText changes it afterwards. The spinning animation starts in
 * onCreate and is cleared when the window detaches.
 */
package com.dalmeto.cloudgames.wl.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeto.cloudgames.wl.R;
import com.dalmeto.cloudgames.wl.handler.WLDownloadFileManager;

/**
 * @描述: 下载加载弹窗
 */
public class DownloadLoadingDialog extends BaseDialog {
    private ImageView mLoadingIV;
    private View mViewClose;
    private TextView mTvText;
    /**
     * Held until onCreate reads it; a null or empty value leaves the layout's own text in place.
     */
    private CharSequence mText;

    public DownloadLoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setContentView(R.layout.pppc_cloud_download_loading);

        mLoadingIV = findViewById(R.id.pppc_iv_loading);
        // Pivots on the view's centre (0.5 of its own size on each axis) and turns once every 1.5
        // seconds at constant speed, without end.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        mLoadingIV.startAnimation(rotateAnimation);


        mViewClose = findViewById(R.id.pppc_iv_close);
        mViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击关闭时取消下载并关闭弹窗
                WLDownloadFileManager.cancel();
                // The dialog cannot be cancelled by back press, so this button is its only way to
                // close itself.
                dismiss();
            }
        });

        mTvText = findViewById(R.id.pppc_tv_text);
        if (!TextUtils.isEmpty(mText)) {
            mTvText.setText(mText);
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLoadingIV != null) {// 清除动画
            mLoadingIV.clearAnimation();
        }

    }

    public void setParams(CharSequence text) {
        mText = text;
    }

    public void updateText(CharSequence text) {
        // Before onCreate the view is still null and the call does nothing; use setParams in that
        // case.
        if (null != mTvText) {
            mTvText.setText(text);
        }
    }
}
