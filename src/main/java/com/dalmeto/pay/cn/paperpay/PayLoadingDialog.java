/*
 * Non-cancellable spinner dialog that PayFailedDialog shows while it queries the trade status.
 * show sizes the card and starts an endless rotation of the loading image, and dismiss stops that
 * rotation before closing.
 */
package com.dalmeto.pay.cn.paperpay;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalmeto.pay.cn.R;
import com.dalmeto.pay.cn.util.ResourceHelper;

public class PayLoadingDialog extends Dialog {

    private Context mContext;
    private ImageView mLoadingIV;

    public PayLoadingDialog(@NonNull Context context) {
        super(context, R.style.XSDKPayCustomDialog);
        setContentView(ResourceHelper.getLayout(context, "dialog_pay_loading"));
        // Back and outside touches are ignored, so only the owner's dismiss call closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mContext = context;
        mLoadingIV = findViewById(ResourceHelper.getId(mContext, "loading_iv"));
    }

    @Override
    public void show() {
        ConstraintLayout mBaseCons = findViewById(ResourceHelper.getId(mContext, "base_cons"));
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int min = Math.min(metrics.heightPixels, metrics.widthPixels);

        ViewGroup.LayoutParams layoutParams = mBaseCons.getLayoutParams();
        // Card width is about 38.7% of the shorter screen side: 1080 px gives 417 px.
        layoutParams.width = (int) (min * 0.38666666666666666);
        mBaseCons.setLayoutParams(layoutParams);

        // Rotates about the image centre, one turn every 1.5 s at constant speed, and repeats
        // until dismiss clears it.
        Animation animation = new RotateAnimation(0, 360f,
                RotateAnimation.RELATIVE_TO_SELF, .5f, RotateAnimation.RELATIVE_TO_SELF, .5f);
        animation.setDuration(1500);//设置动画持续时间
        animation.setRepeatCount(Animation.INFINITE);//设置重复次数
        animation.setInterpolator(new LinearInterpolator());
        mLoadingIV.startAnimation(animation);
        super.show();
    }

    @Override
    public void dismiss() {
        if (mLoadingIV != null) {
            mLoadingIV.clearAnimation();
        }
        super.dismiss();
    }
}
