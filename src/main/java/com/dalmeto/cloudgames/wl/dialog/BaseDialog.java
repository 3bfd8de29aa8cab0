/*
 * Base dialog that passes the context through AdaptKt.adapt and applies a dialog theme; its
 * subclasses start out non-cancelable.
 */
package com.dalmeto.cloudgames.wl.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dalmeto.cloudgames.wl.R;
import com.dalmeto.sdk.cloud.util.ui.AdaptKt;

public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        this(AdaptKt.adapt(context), R.style.Theme_XWeiLinBaseDialog);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(AdaptKt.adapt(context), themeResId);
        // Back presses and outside taps do not close the dialog unless a subclass turns cancel
        // back on.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
