/*
 * Keeps process-wide state for the free queue: a flag, and a weak reference to the QueuingDialog
 * showing it. startInFreeQueue records both and starts listening for goods events. stopInFreeQueue
 * clears the flag and marks the dialog finished before dismissing it. It then drops the reference
 * and stops the listening.
 */
package com.dalmeto.cloudgames.wl.dialog;

import android.content.Context;

import com.beltador.eki_library.log.PGLog;

import java.lang.ref.WeakReference;

/**
 * 更新排队状态
 */
public class QueueStatusManager {
    private static volatile boolean sIsInFreeQueue;
    /**
     * Weak, so a closed dialog can still be collected; getDialog may then return null even while
     * the flag is set.
     */
    private static volatile WeakReference<QueuingDialog> sWRQueuingDialog;

    public static void startInFreeQueue(QueuingDialog queuingDialog) {
        sIsInFreeQueue = true;
        sWRQueuingDialog = new WeakReference<>(queuingDialog);

        // 开始监听商品更新
        Context context = queuingDialog.getContext();
        // The dialog's context is used here; cancelGoodsEvent in stopInFreeQueue undoes it.
        TimeDurationKt.listenGoodsEvent(context);
    }

    public static void stopInFreeQueue() {
        sIsInFreeQueue = false;
        if (sWRQueuingDialog != null) {
            QueuingDialog dialog = sWRQueuingDialog.get();
            if (dialog != null) {
                try {
                    // The dialog is marked finished before dismiss. An exception from either call
                    // is only logged, and the cleanup below still runs.
                    dialog.setQueueFinished(true);
                    dialog.dismiss();
                } catch (Exception e) {
                    PGLog.w(e);
                }
            }
        }
        // 停止监听商品更新
        sWRQueuingDialog = null;
        TimeDurationKt.cancelGoodsEvent();
    }

    public static QueuingDialog getDialog() {
        if (sWRQueuingDialog != null) {
            return sWRQueuingDialog.get();
        }
        return null;
    }

    public static boolean isInFreeQueue() {
        return sIsInFreeQueue;
    }
}
