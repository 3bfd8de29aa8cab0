/*
 * Shows a full-screen, non-cancelable waiting screen while the user is in the free game queue, and
 * ends that wait in one of several ways. On attach it registers itself with QueueStatusManager and
 * asks the queue SDK for dispatch info with the constructor's sdkMsg. A reply carrying an sdkMsg
 * launches GameActivity. Any other reply turns the seat number into an estimated wait in minutes.
 * The buy button checks balances, then either cancels and re-queues with a paid time type or opens
 * the shopping mall. The cancel button cancels the queue, and so does detaching unless
 * setQueueFinished(true) was called; each end is recorded through TLogHelper.
 */
package com.dalmeto.cloudgames.wl.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltador.eki_library.log.PGLog;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.cloudgames.wl.GameActivity;
import com.dalmeto.cloudgames.wl.R;
import com.dalmeto.cloudgames.wl.bean.GameQueueResult;
import com.dalmeto.cloudgames.wl.bean.GetBalanceResult;
import com.dalmeto.cloudgames.wl.service.GetBalanceService;
import com.dalmeto.cloudgames.wl.service.QueueInternalService;
import com.dalmeto.cloudgames.wl.style.VerticalAlignTextSpan;
import com.dalmeto.cloudgames.wl.tlog.TLogHelper;
import com.dalmeto.cloudgames.wl.utils.LoadingUtils;
import com.dalmeto.cloudgames.wl.utils.MainThreadUtil;
import com.dalmeto.cloudgames.wl.utils.OnSingleClickListener;
import com.dalmeto.sdk.bff.internal.GsonUtil;
import com.dalmeto.sdk.cloud.flow.ProductLabels;
import com.dalmeto.sdk.cloud.util.ViewsKt;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.rncloudapi.IRNCloudService;
import com.dalmeto.sdk.util.Toasts;
import com.dalmeto.sdk.util.Windows;
import com.obrevo.queue.WLCGGameQueueConfig;
import com.obrevo.queue.api.WLCGResultCallback;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;

public class QueuingDialog extends BaseDialog {

    /**
     * Queue token from the constructor, passed unchanged to checkDispatchInfo in
     * onAttachedToWindow.
     */
    private String mSdkMsg;
    /**
     * Seconds of waiting per person ahead; getWaitingTimeMins multiplies it by the seat number.
     */
    private int mAverageWaitingSecOnePerson;
    /**
     * Tagged onto every TLogHelper.endQueue record and handed to GameActivity when the seat is
     * reached.
     */
    private String mRequestId;
    private TextView mTvNum;
    private TextView mTvBuy;
    private TextView mTvAdvice;
    private ImageView mLoadingIV;

    /**
     * Starts false, so detaching cancels the queue and logs a failure unless
     * setQueueFinished(true) ran first.
     */
    private boolean mIsQueueFinished;

    public QueuingDialog(@NonNull Context context, String sdkMsg, int averageWaitingSecOnePerson, String requestId) {
        // The no-title full-screen theme makes the dialog cover the whole screen.
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        this.mSdkMsg = sdkMsg;
        this.mAverageWaitingSecOnePerson = averageWaitingSecOnePerson;
        this.mRequestId = requestId;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key cannot close it; the wait ends only through the buttons, a dispatch reply
        // or code that dismisses it.
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            Windows.layoutFullscreen(window);
            Windows.layoutNoLimits(window);
            ViewsKt.layoutInCutout(window);
        }
        setContentView(R.layout.pppc_dialog_queue);
        ImageView bgIV = findViewById(R.id.pppc_iv_bg);
        // BlurBackGround takes a Kotlin Continuation, so Java passes an empty one with
        // EmptyCoroutineContext and ignores whatever it resumes with.
        DialogWrapperKt.BlurBackGround(bgIV, new Continuation<Unit>() {
            @NonNull
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(@NonNull Object o) {

            }
        });
        mTvNum = findViewById(R.id.pppc_tv_num);
        mLoadingIV = findViewById(R.id.pppc_iv_loading);
        // The spinner turns 0 to 360 degrees around its own center every 1500 ms. A repeat count
        // of -1 makes it loop until onDetachedFromWindow clears it, and the linear interpolator
        // keeps the speed even.
        RotateAnimation animation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1500);
        animation.setRepeatCount(-1);
        animation.setInterpolator(new LinearInterpolator());
        mLoadingIV.startAnimation(animation);

        mTvAdvice = findViewById(R.id.pppc_tv_advice);
        SpannableString spannableString = new SpannableString(getContext().getString(R.string.pppc_dialog_queue_advice_tips));
        // VerticalAlignTextSpan covers only the first character of the advice text, index 0 up to
        // 1.
        spannableString.setSpan(new VerticalAlignTextSpan("*", 0.2f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvAdvice.setText(spannableString);

        TextView adsTv = findViewById(R.id.pppc_tv_ads);
        List<ProductLabels.Label> labelList = ProductLabels.getLabels();
        // With no labels, or an empty list, the plain text2 string is shown. Otherwise only the
        // first label counts: getCanBuy picks text3 or text4, and that string is parsed as HTML.
        if (labelList == null || labelList.isEmpty()) {
            adsTv.setText(getContext().getString(R.string.pppc_dialog_queue_ads_text2));
        } else {
            // 有标签
            ProductLabels.Label label = labelList.get(0);
            String message = label.getCanBuy() ?  getContext().getString(R.string.pppc_dialog_queue_ads_text3) : getContext().getString(R.string.pppc_dialog_queue_ads_text4);
            adsTv.setText(Html.fromHtml(message));
        }
        mTvBuy = findViewById(R.id.pppc_tv_buy);
        mTvBuy.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                goBuy();
            }
        });
        View cancelView = findViewById(R.id.pppc_tv_cancel);
        cancelView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                cancelQueue();
            }
        });
    }

    /**
     * Shows a loading indicator, fetches balances, then takes one path. On a failed call the
     * server info is toasted ("result is null" if no result came back). A positive type-3 balance
     * re-queues with time type 3. Failing that, a positive type-1 balance re-queues with time type
     * 1; otherwise the shopping mall opens. Example: [{type 1, amount 5}, {type 3, amount 0}]
     * skips type 3 because its amount is not above 0 and calls cancelAndRestartQueue(1).
     */
    private void goBuy() {
        Context context = getContext();
        LoadingUtils.showLoading(context);
        GetBalanceService.get(new GetBalanceService.IGetBalanceCallback() {

            @Override
            public void callback(BaseResult<GetBalanceResult> result) {
                // The indicator is hidden before any branch, so it does not stay up on the error
                // return.
                LoadingUtils.dismissLoading();
                if (result == null || result.getCode() != 0 || result.getData() == null
                        || result.getData().getBalanceList() == null) {
                    String msg = result != null ? result.getInfo() : "result is null";
                    Toasts.toast(context, msg);
                    return;
                }
                GetBalanceResult.Balance perCardBalance = null;
                GetBalanceResult.Balance minBalance = null;
                List<GetBalanceResult.Balance> balanceList = result.getData().getBalanceList();
                // If several entries share a type, the last one in the list wins; types other than
                // 1 and 3 are ignored.
                for (GetBalanceResult.Balance balance : balanceList) {
                    int type = balance.getType();
                    switch (type) {
                        case 1:
                            minBalance = balance;
                            break;
                        case 3:
                            perCardBalance = balance;
                            break;
                    }
                }

                if (perCardBalance != null && perCardBalance.getAmount() > 0) {
                    cancelAndRestartQueue(3);
                } else if (minBalance != null && minBalance.getAmount() > 0) {
                    cancelAndRestartQueue(1);
                } else {
                    PageNavigator.goShoppingMall("queuedialogbutton");
                }
            }
        });
    }

    /**
     * Success and failure of cancelQueue take the same path, stopping the free-queue state and
     * starting a new queue with timeType. A failed cancel is therefore only logged, not shown.
     */
    private void cancelAndRestartQueue(final int timeType) {
        WLCGGameQueueConfig.INSTANCE.cancelQueue(new WLCGResultCallback() {
            @Override
            public void onSuccess(String s) {
                QueueStatusManager.stopInFreeQueue();
                gotoNewQueue(timeType);
            }

            @Override
            public void onFailed(int i, String s) {
                PGLog.d("cancelAndRestartQueue: " + String.format(Locale.CHINA, "【%d】%s", i, s));
                QueueStatusManager.stopInFreeQueue();
                gotoNewQueue(timeType);
            }
        });
    }

    /**
     * Pairs a loading indicator with start2. The callback only hides the indicator and does not
     * read code or error.
     */
    private void gotoNewQueue(int timeType) {
        LoadingUtils.showLoading(getContext());
        QueueInternalService.start2(getContext(), timeType, new QueueInternalService.IQueueCallback() {
            @Override
            public void callback(int code, String error) {
                LoadingUtils.dismissLoading();
            }
        });
    }

    /**
     * Registers this dialog as the current free-queue dialog, then queries dispatch info. Both SDK
     * callbacks post their UI work through MainThreadUtil.post, because views and dialogs must be
     * touched on the main thread.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        QueueStatusManager.startInFreeQueue(this);
        WLCGGameQueueConfig.INSTANCE.checkDispatchInfo(mSdkMsg, new WLCGResultCallback() {
            @Override
            public void onSuccess(String msg) {
                PGLog.d("checkDispatchInfo: " + msg);
                MainThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        checkDispatchInfoOnSuccess(msg);
                    }
                });
            }

            @Override
            public void onFailed(final int code, final String error) {
                // Formats as 【code】error; for example code 6620 with error "x" gives "【6620】x".
                // Only the text shown in the confirm dialog swaps in a fixed message for 6620,
                // while the PGLog and TLog records keep this formatted text.
                final String errorMsg = String.format(Locale.CHINA, "【%d】%s", code, error);
                PGLog.d("checkDispatchInfo: " + errorMsg);
                MainThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        String msg = errorMsg;
                        if (6620 == code) {
                            msg = "【6620】用户排队超时或已过期";
                        }
                        // The confirm button's handler only returns Unit. The free-queue state is
                        // stopped right after the dialog is shown.
                        DialogWrapperKt.ConfirmDialog(getContext(), "提示", msg, "确定", new Function0<Unit>() {
                            @NonNull
                            @Override
                            public Unit invoke() {
                                return Unit.INSTANCE;
                            }
                        }, true);
                        QueueStatusManager.stopInFreeQueue();
                    }
                });
                // Runs directly in the SDK callback, outside the posted runnable.
                TLogHelper.endQueue("fail", errorMsg, 2, mRequestId);
            }
        });
    }

    /**
     * 处理排队等候信息。
     * 返回sdkMsg，说明已经排到，可以进入游戏；否则按排位更新等待时间
     */
    private void checkDispatchInfoOnSuccess(String msg) {
        // A null parse result falls through to the toast in the outer else branch.
        GameQueueResult queueResult = GsonUtil.getGson().fromJson(msg, GameQueueResult.class);
        if (queueResult != null) {
            // A non-empty sdkMsg means the seat is reached. The free-queue state stops, any
            // ChangeTimeTypeDialog and RN cloud dialog are closed, GameActivity starts with sdkMsg
            // and requestId, and a success end is logged.
            if (!TextUtils.isEmpty(queueResult.getSdkMsg())) {
                QueueStatusManager.stopInFreeQueue();
                ChangeTimeTypeDialog.dismissCurrentDialog();
                // 关闭RN云服务弹窗
                IRNCloudService rnCloudService = XServiceManager.getServiceOrNull(IRNCloudService.class);
                if (rnCloudService != null) {
                    rnCloudService.closeDialog();
                }
                GameActivity.go(getContext(), queueResult.getSdkMsg(), mRequestId);
                TLogHelper.endQueue("success", queueResult.getSdkMsg(), 2, mRequestId);
            } else {
                // Worked example with 120 s per person: seat 7 gives 840 s, which is 14 minutes
                // and shown as "14". Seat 20 gives 40 minutes, shown as ">30" with the advice
                // visible. Seat 0 shows "<1".
                long ms = getWaitingTimeMins(queueResult.getSeatNo());
                if (mTvNum != null) {
                    mTvNum.setText(getWaitingTimeTips(ms));
                    Window window = getWindow();
                    if (window != null) {
                        // Asks the whole window for a new layout pass after the count text
                        // changes.
                        window.getDecorView().requestLayout();
                    }
                }
                if (mTvAdvice != null) {
                    // The advice appears only above 30 minutes, the same threshold at which
                    // getWaitingTimeTips switches to ">30".
                    if (ms > 30) {
                        mTvAdvice.setVisibility(View.VISIBLE);
                    } else {
                        mTvAdvice.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            Toasts.toast(getContext(), "checkDispatchInfo: result is null");
        }
    }

    /**
     * Any code that launched the game must call setQueueFinished(true) before this dialog leaves
     * the window. Otherwise the stop and cancel below run, and a "fail" end is recorded.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLoadingIV != null) {
            mLoadingIV.clearAnimation();
        }
        if (!mIsQueueFinished) {
            failQueueWhenDismiss();
        }
    }

    /**
     * Stops the free-queue state before asking the SDK to cancel. A successful cancel logs the end
     * detail "fail"; a failed cancel logs the 【code】msg text instead.
     */
    private void failQueueWhenDismiss() {
        QueueStatusManager.stopInFreeQueue();
        WLCGGameQueueConfig.INSTANCE.cancelQueue(new WLCGResultCallback() {
            @Override
            public void onSuccess(@Nullable String s) {
                PGLog.d("failQueueWhenDismiss success");
                TLogHelper.endQueue("fail", "fail", 2, mRequestId);
            }

            @Override
            public void onFailed(int code, String msg) {
                String errorMsg = String.format(Locale.CHINA, "【%d】%s", code, msg);
                PGLog.d("failQueueWhenDismiss failed: " + errorMsg);
                TLogHelper.endQueue("fail", errorMsg, 2, mRequestId);
            }
        });
    }

    /**
     * Works like failQueueWhenDismiss but records the end as "cancel": with a null detail on
     * success, or 【code】msg on failure. Nothing here dismisses the dialog.
     */
    private void cancelQueue() {
        QueueStatusManager.stopInFreeQueue();
        WLCGGameQueueConfig.INSTANCE.cancelQueue(new WLCGResultCallback() {
            @Override
            public void onSuccess(@Nullable String s) {
                PGLog.d("cancelFreeQueue success");
                TLogHelper.endQueue("cancel", null, 2, mRequestId);
            }

            @Override
            public void onFailed(int code, String msg) {
                String errorMsg = String.format(Locale.CHINA, "【%d】%s", code, msg);
                PGLog.d("cancelFreeQueue failed: " + errorMsg);
                TLogHelper.endQueue("cancel", errorMsg, 2, mRequestId);
            }
        });
    }

    /**
     * 获取当前等待时间(分钟)
     */
    private long getWaitingTimeMins(long seatNo) {
        // A negative seat counts as zero, so the estimate is never negative.
        if (seatNo < 0) {
            seatNo = 0;
        }
        // seatNo is a long, so the product is computed in long arithmetic. The division truncates:
        // 90 s gives 1 minute, 59 s gives 0.
        long s = seatNo * mAverageWaitingSecOnePerson;
        return s / 60;
    }

    /**
     * 获取等待时间文本显示
     * @param timeMinutes 等待时间（单位：分钟）
     */
    private String getWaitingTimeTips(long timeMinutes) {
        // Boundaries: 30 gives "30", 31 gives ">30", 1 gives "1", 0 gives "<1".
        if (timeMinutes > 30) {
            return ">30";
        } else if (timeMinutes < 1) {
            return "<1";
        } else {
            return String.valueOf(timeMinutes);
        }
    }

    /**
     * 更新购买按钮提示
     */
    public void updateBuyText(int resId) {
        // Does nothing if called before onCreate, since mTvBuy is only assigned there.
        if (mTvBuy != null) {
            mTvBuy.setText(resId);
        }
    }

    /**
     * @param queueFinished 设置true，dismiss时不取消排队
     */
    public void setQueueFinished(boolean queueFinished) {
        mIsQueueFinished = queueFinished;
    }
}
