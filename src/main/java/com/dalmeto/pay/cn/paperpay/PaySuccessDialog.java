package com.dalmeto.pay.cn.paperpay;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.beltador.eki_library.log.PGLog;
import com.dalmeto.pay.cn.bean.PayResult;
import com.dalmeto.pay.cn.util.LoginReport;
import com.dalmeto.pay.cn.util.ResourceHelper;
import com.dalmeto.pay.cn.xsdk.PaperXRouterCompat;
import com.dalmeto.sdk.bff.internal.GsonUtil;

public class PaySuccessDialog extends PayBaseDialog {

    public PaySuccessDialog(@NonNull Context context, String orderId) {
        super(context);
        setContentView(ResourceHelper.getLayout(context, "dialog_pay_success"));
        findViewById(ResourceHelper.getId(mContext, "close_rl")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the result before dismissing. Because dismiss logs pay_unload, that event
                // is recorded before pay_back_click.
                PaperXRouterCompat.PaperRouter.callback("papersdk://api/pay/buy", GsonUtil.getGson().toJson(new PayResult(0, "", orderId)));
                PaySuccessDialog.this.dismiss();
                LoginReport.event("payResult", "pay_back_click", 1, getStayTime(), "success", "");
            }
        });
        findViewById(ResourceHelper.getId(mContext, "back_game_cons")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaperXRouterCompat.PaperRouter.callback("papersdk://api/pay/buy", GsonUtil.getGson().toJson(new PayResult(0, "", orderId)));
                PaySuccessDialog.this.dismiss();
                LoginReport.event("payResult", "pay_back_click", 1, getStayTime(), "success", "");
            }
        });
    }

    @Override
    public void show() {
        ConstraintLayout mBaseCons = findViewById(ResourceHelper.getId(mContext, "base_cons"));
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int min = Math.min(metrics.heightPixels, metrics.widthPixels);

        ViewGroup.LayoutParams layoutParams = mBaseCons.getLayoutParams();
        // About 85% of the shorter screen side: 1080 px gives 918 px.
        layoutParams.width = (int) (min * 0.8506666666666667);
        mBaseCons.setLayoutParams(layoutParams);
        LoginReport.event("payResult", "pay_load", 3, getStayTime(), "success", "");
        super.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        PGLog.d("onWindowFocusChanged = " + hasFocus);
        Window currentWindow = getWindow();
        if (hasFocus && (currentWindow != null)) {
            View decorView = currentWindow.getDecorView();
            final int height = decorView.getHeight();
            final int width = decorView.getWidth();
            // A decor view with zero height or width on focus gets a forced relayout.
            if ((height == 0) || (width == 0)) {

                decorView.requestLayout();

                PGLog.d("布局异常，重新布局");
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LoginReport.event("payResult", "pay_unload", 4, getStayTime(), "success", "");
    }
}
