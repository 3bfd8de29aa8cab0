/*
 * Shows and hides a single LoadingDialog. Every show and dismiss is posted through
 * MainThreadUtil.post, and each show first dismisses the dialog held in the static weak reference,
 * so a new dialog replaces the previous one. The weak reference lets the dialog be collected
 * without this class keeping it alive. isShowing reads the reference directly, without posting.
 */
package com.dalmeto.cloudgames.wl.utils;

import android.content.Context;
import android.view.View;

import com.beltador.eki_library.log.PGLog;
import com.dalmeto.cloudgames.wl.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

public class LoadingUtils {
    /**
     * Set to null after each dismiss; it can also empty itself once the dialog is garbage
     * collected.
     */
    private static WeakReference<LoadingDialog> sLoadingDialogRef;

    /**
     * 显示loading
     *
     */
    public static void showLoading(Context context) {
        // A resource id of 0 means the dialog keeps its default, as the checks in the
        // four-argument overload show.
        showLoading(context, 0, 0, null);
    }

    /**
     * 显示loading
     */
    public static void showLoading(final Context context, final int promptResId) {
        showLoading(context, promptResId, 0, null);
    }

    public static void showLoading(final Context context, final int promptResId, final int bgResId) {
        showLoading(context, promptResId, bgResId, null);
    }

    /**
     * 显示loading
     *
     * @param cancelCallbackListener 取消的回调
     */
    public static void showLoading(final Context context, final int promptResId,
                                   final View.OnClickListener cancelCallbackListener) {
        showLoading(context, promptResId, 0, cancelCallbackListener);
    }

    /**
     * 显示loading
     * @param promptResId 提示文案的id
     * @param bgResId     背景图id
     */
    public static void showLoading(final Context context, final int promptResId, final int bgResId,
                                   final View.OnClickListener cancelCallbackListener) {
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                // Runs before the new dialog is created, so at most one dialog is tracked at a
                // time.
                innerDismissLoading();
                LoadingDialog loadingDialog = new LoadingDialog(context);
                if (bgResId != 0) {
                    loadingDialog.setBgResId(bgResId);
                }
                if (promptResId != 0) {
                    loadingDialog.setPrompt(promptResId);
                }
                if (cancelCallbackListener != null) {
                    loadingDialog.setCancelCallbackListener(cancelCallbackListener);
                }
                // A failing show is only logged; the reference is still stored below so a later
                // dismiss can target it.
                try {
                    loadingDialog.show();
                } catch (Exception e) {
                    PGLog.w(e);
                }
                sLoadingDialogRef = new WeakReference<>(loadingDialog);
            }
        });
    }

    /**
     * 隐藏loading
     */
    public static void dismissLoading() {
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                innerDismissLoading();
            }
        });
    }

    private static void innerDismissLoading() {
        if (sLoadingDialogRef != null) {
            LoadingDialog loadingDialog = sLoadingDialogRef.get();
            if (loadingDialog != null) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    PGLog.w(e);
                }
            }
            // Reset even when the dialog was already collected, so isShowing returns false
            // afterwards.
            sLoadingDialogRef = null;
        }
    }

    /**
     * 获取当前是否显示有 Loading 框
     */
    public static boolean isShowing() {
        // Because showing is posted, a call right after showLoading can still return false until
        // the posted task runs.
        if (sLoadingDialogRef != null) {
            LoadingDialog loadingDialog = sLoadingDialogRef.get();
            return loadingDialog != null && loadingDialog.isShowing();
        }
        return false;
    }
}
