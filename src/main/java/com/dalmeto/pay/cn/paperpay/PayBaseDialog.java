/*
 * Base for the pay dialogs: it uses the XSDKPayCustomDialog style and cannot be dismissed by back
 * press or outside touch. Each show records a start time for getStayTime. While attached to a
 * window, the dialog is marked in DeDup.PAY: it calls remark on attach and unRemark on detach.
 */
package com.dalmeto.pay.cn.paperpay;

import android.app.Dialog;
import android.content.Context;

import com.beltador.eki_library.log.PGLog;
import com.dalmeto.pay.cn.R;
import com.dalmeto.pay.cn.dedup.DeDup;

public class PayBaseDialog extends Dialog {
    protected Context mContext;
    private long mCreateTime;

    public PayBaseDialog(Context context) {
        super(context, R.style.XSDKPayCustomDialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mContext = context;
    }

    @Override
    public void show() {
        this.mCreateTime = System.currentTimeMillis();
        try {
            super.show();
        } catch (Exception e) {
            PGLog.w(e);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        DeDup.PAY.remark(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DeDup.PAY.unRemark(this);
    }

    protected long getStayTime() {
        // Whole seconds since the last show(), truncated; for example, 2500 ms gives 2. Before any
        // show, mCreateTime is 0, so this counts from the epoch.
        return (System.currentTimeMillis() - mCreateTime) / 1000;
    }
}
