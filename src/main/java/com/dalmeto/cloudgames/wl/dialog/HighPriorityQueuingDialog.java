/*
 * Runs a full-screen, non-cancelable high-priority queue screen. On attach it asks
 * WLCGGameQueueConfig for dispatch info with the SDK message. A result carrying an sdkMsg ends the
 * queue and starts GameActivity; otherwise the estimated wait is shown from the seat number.
 * mIsQueueFinished is the shared state: every path that ends the queue on purpose sets it before
 * dismiss, so onDetachedFromWindow calls failQueue only when the dialog closes some other way. For
 * time type 3 it also watches play-card time and may schedule a balance check that leaves the
 * queue when time has run out.
 */
package com.dalmeto.cloudgames.wl.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltador.eki_library.log.PGLog;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.cloudgames.wl.GameActivity;
import com.dalmeto.cloudgames.wl.R;
import com.dalmeto.cloudgames.wl.bean.GameQueueResult;
import com.dalmeto.cloudgames.wl.bean.GetBalanceResult;
import com.dalmeto.cloudgames.wl.service.GetBalanceService;
import com.dalmeto.cloudgames.wl.style.VerticalAlignTextSpan;
import com.dalmeto.cloudgames.wl.tlog.TLogHelper;
import com.dalmeto.cloudgames.wl.utils.MainThreadUtil;
import com.dalmeto.cloudgames.wl.utils.OnSingleClickListener;
import com.dalmeto.sdk.bff.internal.GsonUtil;
import com.dalmeto.sdk.cloud.util.ViewsKt;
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

/**
 * 高优先级云游戏排队弹窗
 */
public class HighPriorityQueuingDialog extends BaseDialog {
    /**
     * The value 3 turns on the play-card duration check in onAttachedToWindow. Every
     * TLogHelper.endQueue call also receives it.
     */
    private int mTimeType;
    private String mSdkMsg;
    /**
     * Seconds of waiting counted per position ahead in the queue; getWaitingTimeMins multiplies
     * the seat number by it.
     */
    private int mAverageWaitingSecOnePerson;
    private String mRequestId;

    /**
     * Set to true before each intentional dismiss. onDetachedFromWindow reads it to decide whether
     * the queue still has to be cancelled as a failure.
     */
    private boolean mIsQueueFinished;

    private ImageView mLoadingIV;// 加载/菊花
    private TextView mTvNum;// 预计等待时间
    private TextView mTvAdvice;// 排队建议

    public HighPriorityQueuingDialog(Context context, int timeType, String sdkMsg,
                                     int averageWaitingSecOnePerson, String requestId) {
        // Uses a full-screen theme; the window flags in onCreate also let the content extend under
        // the system bars and the cutout.
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        mTimeType = timeType;
        mSdkMsg = sdkMsg;
        mAverageWaitingSecOnePerson = averageWaitingSecOnePerson;
        mRequestId = requestId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            Windows.layoutFullscreen(window);
            Windows.layoutNoLimits(window);
            ViewsKt.layoutInCutout(window);
        }

        setContentView(R.layout.pppc_dialog_high_priority_queue);
        ImageView backgroundView = findViewById(R.id.pppc_iv_bg);
        // BlurBackGround is a suspend function called from Java with an empty continuation.
        // Whatever it resumes with, result or failure, is ignored.
        DialogWrapperKt.BlurBackGround(backgroundView, new Continuation<Unit>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object o) {

            }
        });

        mTvNum = findViewById(R.id.pppc_tv_num);
        mLoadingIV = findViewById(R.id.pppc_iv_loading);
        // 加载图标
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        mLoadingIV.startAnimation(rotateAnimation);
        // 排队建议
        mTvAdvice = findViewById(R.id.pppc_tv_advice);
        String tips = getContext().getString(R.string.pppc_dialog_queue_advice_tips);
        SpannableString ss = new SpannableString(tips);
        // Only the first character of the tips string (range 0 to 1) gets the
        // VerticalAlignTextSpan.
        VerticalAlignTextSpan verticalAlignTextSpan = new VerticalAlignTextSpan("*", 0.2f);
        ss.setSpan(verticalAlignTextSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvAdvice.setText(ss);
        // 取消排队按钮
        View cancel = findViewById(R.id.pppc_tv_cancel);
        cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The flag is set before dismiss so the detach handler does not also run
                // failQueue; this path logs "cancel" through cancelQueue instead.
                mIsQueueFinished = true;
                cancelQueue();
                dismiss();
            }
        });

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 主动查询排队信息
        WLCGGameQueueConfig.INSTANCE.checkDispatchInfo(mSdkMsg, new WLCGResultCallback() {

            @Override
            public void onSuccess(final String msg) {
                PGLog.d("checkDispatchInfo: " + msg);
                MainThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        checkDispatchInfoOnSuccess(msg);
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                // For example, code 500 with message "busy" becomes "【500】busy".
                final String errorMsg = String.format(Locale.CHINA, "【%d】%s", code, msg);
                PGLog.d("checkDispatchInfo: " + errorMsg);
                MainThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        String tipsMsg;
                        // 6620：用户排队超时或已过期
                        if (6620 == code) {
                            tipsMsg = "【6620】用户排队超时或已过期";
                        } else {
                            tipsMsg = errorMsg;
                        }
                        DialogWrapperKt.ConfirmDialog(getContext(), "提示", tipsMsg, "确定",
                                () -> Unit.INSTANCE, true);
                        // Set before dismiss so the detach handler does not send a second cancel
                        // for a queue that has already failed.
                        mIsQueueFinished = true;
                        dismiss();
                    }
                });
                // Runs on the callback's own thread, outside the posted block, so this log is not
                // ordered against the dialog closing.
                TLogHelper.endQueue("fail", errorMsg, mTimeType, mRequestId);
            }
        });

        if (mTimeType == 3) {// 时长类型为3时检查时长
            checkPlayCardDuration();
        }
    }

    private void checkDispatchInfoOnSuccess(String msg) {
        // A null result, which Gson gives for a null or empty msg, falls through to the toast
        // below.
        GameQueueResult queueResult = GsonUtil.getGson().fromJson(msg, GameQueueResult.class);
        if (queueResult != null) {
            // A non-empty sdkMsg ends the queue. The flag is set before dismiss so detach does not
            // cancel, then the game starts with that sdkMsg and the success is logged.
            if (!TextUtils.isEmpty(queueResult.getSdkMsg())) {
                mIsQueueFinished = true;
                dismiss();
                GameActivity.go(getContext(), queueResult.getSdkMsg(), mRequestId);
                TLogHelper.endQueue("success", queueResult.getSdkMsg(), mTimeType, mRequestId);
            } else {
                // For example, seat 100 with 30 seconds per person gives 3000 / 60 = 50 minutes.
                // That shows ">30" and makes the advice visible.
                long seatNo = queueResult.getSeatNo();
                long waitingTimeMins = getWaitingTimeMins(seatNo);
                if (mTvNum != null) {
                    mTvNum.setText(getWaitingTimeTips(waitingTimeMins));
                    // 重新请求layout
                    Window window = getWindow();
                    if (null != window) {
                        // The wait text can change width, so the decor view is asked to lay out
                        // again.
                        window.getDecorView().requestLayout();
                    }
                }
                // 排队等待时间大于半小时，需要显示排队推荐项
                if (mTvAdvice != null) {
                    if (waitingTimeMins > 30) {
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

    private void checkPlayCardDuration() {
        // This registration is undone by clearPlayCardTime in onDetachedFromWindow.
        TimeDurationKt.listenPlayCardTime(this);
        // 免费时长为0时，按权益卡时长延迟检查余额
        GetBalanceResult.Balance freeBalance = GetBalanceService.getFreeBalance();
        if (freeBalance != null && freeBalance.getAmount() == 0L) {
            GetBalanceResult.Balance rightCardBalance = GetBalanceService.getRightCardBalance();
            if (rightCardBalance != null) {
                // postDelayed takes the card amount as a delay in milliseconds. No check is
                // scheduled when either balance is null or the free balance is not zero.
                MainThreadUtil.postDelayed(mCheckPlayCardDurationRunnable, rightCardBalance.getAmount());
            }
        }
    }

    /**
     * 查询余额，时长耗尽则退出队列
     */
    private final Runnable mCheckPlayCardDurationRunnable = new Runnable() {
        @Override
        public void run() {
            // The callback does not check mIsQueueFinished, so it acts whenever it arrives.
            // onDetachedFromWindow only removes the runnable if it has not run yet.
            GetBalanceService.get(new GetBalanceService.IGetBalanceCallback() {
                @Override
                public void callback(BaseResult<GetBalanceResult> result) {
                    // A null result, a nonzero code, or missing data or list all count as no time
                    // left.
                    if (result == null || result.getCode() != 0 || result.getData() == null
                            || result.getData().getBalanceList() == null) {
                        exitQueueBecauseNoTime();
                    } else {
                        List<GetBalanceResult.Balance> balanceList = result.getData().getBalanceList();
                        GetBalanceResult.Balance photoBalance = null;
                        // Only the first balance of type 3 is looked at. If no entry has type 3,
                        // or its amount is not zero, the queue goes on.
                        for (GetBalanceResult.Balance balance : balanceList) {
                            if (balance.getType() == 3) {
                                photoBalance = balance;
                                break;
                            }
                        }
                        if (photoBalance != null && photoBalance.getAmount() == 0L) {
                            exitQueueBecauseNoTime();
                        }
                    }
                }
            });

        }
    };

    private void exitQueueBecauseNoTime() {
        // The flag is set before dismiss so detach does not call failQueue a second time; this
        // call logs "notime" as its extra.
        mIsQueueFinished = true;
        failQueue("notime");
        DialogWrapperKt.NoDurationDialog(getContext());
        dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLoadingIV != null) {// 清除动画
            mLoadingIV.clearAnimation();
        }
        // 排队未结束时，关闭弹窗需要取消排队
        if (!mIsQueueFinished) {
            // Any dismissal that did not set the flag first cancels the queue and is logged as
            // "fail".
            failQueue("fail");
        }
        // Removes a pending balance check so it cannot run after the dialog is gone.
        MainThreadUtil.remove(mCheckPlayCardDurationRunnable);
        TimeDurationKt.clearPlayCardTime();
    }

    /**
     * Both outcomes log "fail" with the caller's extra. The SDK error text goes only to PGLog, not
     * to TLog.
     */
    private void failQueue(final String tlogExtra) {
        WLCGGameQueueConfig.INSTANCE.cancelQueue(new WLCGResultCallback() {
            @Override
            public void onSuccess(String msg) {
                PGLog.d("failQueue success");
                TLogHelper.endQueue("fail", tlogExtra, mTimeType, mRequestId);
            }

            @Override
            public void onFailed(int code, String msg) {
                String errorMsg = String.format(Locale.CHINA, "【%d】%s", code, msg);
                PGLog.d("failQueue failed: " + errorMsg);
                TLogHelper.endQueue("fail", tlogExtra, mTimeType, mRequestId);
            }
        });
    }

    /**
     * Unlike failQueue, success logs a null extra and failure logs the formatted SDK error.
     */
    private void cancelQueue() {
        WLCGGameQueueConfig.INSTANCE.cancelQueue(new WLCGResultCallback() {
            @Override
            public void onSuccess(String msg) {
                PGLog.d("cancelHighQueue success");
                TLogHelper.endQueue("cancel", null, mTimeType, mRequestId);
            }

            @Override
            public void onFailed(int code, String msg) {
                String errorMsg = String.format(Locale.CHINA, "【%d】%s", code, msg);
                PGLog.d("cancelHighQueue failed: " + errorMsg);
                TLogHelper.endQueue("cancel", errorMsg, mTimeType, mRequestId);
            }
        });
    }

    /**
     * 根据排队位置获取等待时间（单位：分钟）
     *
     * @param seatNo 排队位置
     * @return 等待时间（单位：分钟）
     */
    private long getWaitingTimeMins(long seatNo) {
        // A negative seat is treated as zero, which shows "<1".
        if (seatNo < 0) {// 容错
            seatNo = 0L;
        }
        // The long-times-int product is divided as integers and truncated. For example, seat 3 at
        // 15 seconds each gives 45 / 60 = 0 minutes.
        return seatNo * mAverageWaitingSecOnePerson / 60;
    }

    /**
     * 大于30分钟显示>30，小于1分钟显示<1，其余显示分钟数
     *
     * @param waitingTimeMins 等待时间（单位：分钟）
     * @return 显示的等待时间
     */
    private String getWaitingTimeTips(long waitingTimeMins) {
        // Exactly 30 shows "30". The advice shows only above 30, so both use the same boundary.
        if (waitingTimeMins > 30) {
            return ">30";
        } else if (waitingTimeMins < 1) {
            return "<1";
        } else {
            return String.valueOf(waitingTimeMins);
        }
    }
}
