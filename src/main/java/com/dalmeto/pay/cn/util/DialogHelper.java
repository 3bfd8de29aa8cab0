/*
 * Dismiss that accepts null; checking isShowing first skips dialogs that are already gone.
 */
package com.dalmeto.pay.cn.util;

import android.app.Dialog;

public class DialogHelper {

    /**
     * Dismisses the dialog if there is one and it is showing.
     */
    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
