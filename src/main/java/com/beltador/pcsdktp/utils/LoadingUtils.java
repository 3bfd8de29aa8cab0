/*
 * Shows and dismisses one loading dialog at a time, holding it in a static weak reference. Show
 * and dismiss work is posted through MainThreadUtil, and each show first dismisses the dialog
 * already held, so a later show replaces an earlier one in post order.
 */
package com.beltador.pcsdktp.utils;

import android.app.Activity;
import android.content.Context;

import com.beltador.compat.util.MainThreadUtil;
import com.beltador.gamelib.DALREMEX;
import com.beltador.pcsdktp.paperlogin.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

public class LoadingUtils {

    /**
     * Weak, so a dialog dropped elsewhere reads as null here instead of being kept alive.
     */
    private static WeakReference<LoadingDialog> sLoadingDialogRef;

    public static void showLoading() {
        // Takes the current activity from DALREMEX and does nothing if it is absent or destroyed.
        Activity activity = DALREMEX.getInstance().getActivity();
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        showLoading(activity);
    }

    public static void showLoading(final Context context) {
        showLoading(context, null);
    }

    public static void showLoading(final Context context, final String hint) {
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                innerDismissLoading();
                try {
                    LoadingDialog dialog = new LoadingDialog(context);
                    dialog.setHint(hint).show();
                    sLoadingDialogRef = new WeakReference<>(dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void dismissLoading() {
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                innerDismissLoading();
            }
        });
    }

    private static void innerDismissLoading() {
        try {
            if (sLoadingDialogRef != null) {
                LoadingDialog dialog = sLoadingDialogRef.get();
                if (dialog != null) {
                    dialog.dismiss();
                }
                sLoadingDialogRef = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the field without posting, so a show still queued reports false.
     */
    public static boolean isShowing(){
        if (sLoadingDialogRef != null){
            LoadingDialog dialog = sLoadingDialogRef.get();
            if (dialog != null){
                return dialog.isShowing();
            }
        }
        return false;
    }



}
