/*
 * Lets the user leave the current queue and rejoin it on a card or paid time balance. Tapping
 * change cancels the queue; on success or failure alike it posts to the main thread, stops the
 * free-queue state, shows loading and fetches balances. A positive card balance wins over a
 * positive paid one, and restartQueue rejoins with that type. A static weak reference to the
 * newest instance lets other code ask whether one is open and dismiss it; it is set in the
 * constructor and cleared on detach or by dismissCurrentDialog.
 */
package com.dalmeto.cloudgames.wl.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltador.eki_library.log.PGLog;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.cloudgames.wl.R;
import com.dalmeto.cloudgames.wl.bean.GetBalanceResult;
import com.dalmeto.cloudgames.wl.constants.QueueTimeType;
import com.dalmeto.cloudgames.wl.constants.ServerErrorCode;
import com.dalmeto.cloudgames.wl.service.GetBalanceService;
import com.dalmeto.cloudgames.wl.service.QueueInternalService;
import com.dalmeto.cloudgames.wl.utils.LoadingUtils;
import com.dalmeto.cloudgames.wl.utils.MainThreadUtil;
import com.dalmeto.cloudgames.wl.utils.OnSingleClickListener;
import com.dalmeto.sdk.util.Toasts;
import com.obrevo.queue.WLCGGameQueueConfig;
import com.obrevo.queue.api.WLCGResultCallback;

import java.lang.ref.WeakReference;

/**
 * 切换时间类型弹框
 */
public class ChangeTimeTypeDialog extends BaseDialog {

    /**
     * Set when an instance is constructed, not when it is shown, so hasDialogShowing is true from
     * construction until detach or dismissCurrentDialog clears it.
     */
    private static WeakReference<ChangeTimeTypeDialog> sChangeTimeTypeDialogRef;

    public ChangeTimeTypeDialog(@NonNull Context context) {
        super(context);

        sChangeTimeTypeDialogRef = new WeakReference<>(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pppc_dialog_queue_change_time_type);
        setCancelable(true);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });

        // The restart runs whether cancelQueue reports success or failure; a failure is only
        // logged.
        findViewById(R.id.pppc_tv_change).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 退出排队重新开始
                WLCGGameQueueConfig.INSTANCE.cancelQueue(new WLCGResultCallback() {
                    @Override
                    public void onSuccess(String s) {
                        start();
                    }

                    @Override
                    public void onFailed(int i, @Nullable String msg) {
                        PGLog.d("退出排队失败: " + i + " " + msg);
                        start();
                    }
                });
            }
        });

        findViewById(R.id.pppc_tv_cancel).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching from the window ends the showing state that hasDialogShowing reports.
        if (null != sChangeTimeTypeDialogRef) {
            sChangeTimeTypeDialogRef = null;
        }
    }

    public static void dismissCurrentDialog() {
        if (null != sChangeTimeTypeDialogRef) {
            // The referenced dialog may already have been collected; the reference is cleared in
            // either case.
            ChangeTimeTypeDialog dialog = sChangeTimeTypeDialogRef.get();
            if (null != dialog) {
                dialog.dismiss();
            }

            sChangeTimeTypeDialogRef = null;
        }
    }

    public static boolean hasDialogShowing() {
        return null != sChangeTimeTypeDialogRef;
    }

    private void start() {
        // Posts the work to the main thread, where the loading view, the toasts and the dialog
        // calls below run.
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                startOnMainThread();
            }
        });
    }

    private void startOnMainThread() {
        QueueStatusManager.stopInFreeQueue();

        Context context = getContext();

        LoadingUtils.showLoading(context);

        // 检查余额
        GetBalanceService.get(new GetBalanceService.IGetBalanceCallback() {
            @Override
            public void callback(BaseResult<GetBalanceResult> result) {
                if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().getBalanceList() != null) {
                    GetBalanceResult.Balance rightTimeBalance = null;
                    GetBalanceResult.Balance payTimeBalance = null;
                    for (GetBalanceResult.Balance balance : result.getData().getBalanceList()) {
                        // A later entry of the same type overwrites an earlier one; FREE and any
                        // other type are ignored.
                        switch (balance.getType()) {
                            case QueueTimeType.PAID:
                                payTimeBalance = balance;
                                break;

                            case QueueTimeType.RIGHT_CARD:
                                rightTimeBalance = balance;
                                break;
                        }

                    }

                    // Example: a card balance of 0 and a paid balance of 600000 skip the card and
                    // rejoin with PAID; if both are 0, the no-time toast appears.
                    if (null != rightTimeBalance && rightTimeBalance.getAmount() > 0) {
                        restartQueue(QueueTimeType.RIGHT_CARD);
                    } else if (null != payTimeBalance && payTimeBalance.getAmount() > 0) {
                        restartQueue(QueueTimeType.PAID);
                    } else {
                        // Each branch that does not call restartQueue dismisses loading itself;
                        // otherwise restartQueue's callback does it.
                        LoadingUtils.dismissLoading();
                        String info = "No available time";
                        Toasts.toast(context, info);
                    }
                } else {
                    LoadingUtils.dismissLoading();
                    // A result with a non-zero code or missing data toasts the server's info text.
                    String info = result != null ? result.getInfo() : "result is null";
                    Toasts.toast(context, info);
                }
            }
        });
    }

    private void restartQueue(int timeTypeFree) {
        QueueInternalService.start2(getContext(), timeTypeFree, new QueueInternalService.IQueueCallback() {
            @Override
            public void callback(int errorCode, String msg) {
                LoadingUtils.dismissLoading();

                // Success, or a failed or expired queue token, closes the dialog; any other error
                // keeps it open so the user can try again.
                if (errorCode == 0 || errorCode == ServerErrorCode.TOKEN_FAILED || errorCode == ServerErrorCode.TOKEN_EXPIRED) {
                    dismiss();
                }
            }
        });
    }
}
