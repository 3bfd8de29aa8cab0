/*
 * Offers paid or free time for joining the queue, showing each balance in whole minutes. Choosing
 * an option shows loading and starts the queue with that time type. The callback dismisses loading
 * and closes the dialog on success or a token error; otherwise the dialog stays open.
 */
package com.dalmeto.cloudgames.wl.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalmeto.cloudgames.wl.R;
import com.dalmeto.cloudgames.wl.bean.GetBalanceResult;
import com.dalmeto.cloudgames.wl.constants.QueueTimeType;
import com.dalmeto.cloudgames.wl.constants.ServerErrorCode;
import com.dalmeto.cloudgames.wl.service.QueueInternalService;
import com.dalmeto.cloudgames.wl.utils.LoadingUtils;
import com.dalmeto.cloudgames.wl.utils.OnSingleClickListener;

/**
 * 选择时间类型弹框
 */
public class ChooseTimeTypeDialog extends BaseDialog {

    /**
     * Supplied by the caller and read only in onCreate.
     */
    private GetBalanceResult.Balance mPaidBalance;
    private GetBalanceResult.Balance mFreeBalance;

    /**
     * Both balances must be non-null, since onCreate reads their amounts.
     */
    public ChooseTimeTypeDialog(@NonNull Context context, GetBalanceResult.Balance paidBalance, GetBalanceResult.Balance freeBalance) {
        super(context);

        mPaidBalance = paidBalance;
        mFreeBalance = freeBalance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(false);

        // Amounts are divided by 60000 with integer division, so 150000 shows as 2 minutes and
        // anything under 60000 shows as 0.
        setContentView(R.layout.pppc_dialog_choose_time_type);

        ((TextView) findViewById(R.id.pppc_tv_pay_time_value)).setText((mPaidBalance.getAmount() / 60000L) + "分钟");
        ((TextView) findViewById(R.id.pppc_tv_free_time_value)).setText((mFreeBalance.getAmount() / 60000L) + "分钟");

        // Closing only dismisses the dialog; no queue call is made.
        findViewById(R.id.pppc_iv_close).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.pppc_ll_pay).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                LoadingUtils.showLoading(getContext());
                // Success, TOKEN_FAILED or TOKEN_EXPIRED closes the dialog; any other code leaves
                // it open for another choice.
                QueueInternalService.start2(getContext(), QueueTimeType.PAID, new QueueInternalService.IQueueCallback() {
                    @Override
                    public void callback(int errorCode, String msg) {
                        // Loading is dismissed on every callback, whatever the code.
                        LoadingUtils.dismissLoading();
                        if (errorCode == 0 || errorCode == ServerErrorCode.TOKEN_FAILED || errorCode == ServerErrorCode.TOKEN_EXPIRED) {
                            dismiss();
                        }
                    }
                });
            }
        });

        findViewById(R.id.pppc_ll_free).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                LoadingUtils.showLoading(getContext());
                // Same flow as the paid option, but with the FREE time type.
                QueueInternalService.start2(getContext(), QueueTimeType.FREE, new QueueInternalService.IQueueCallback() {
                    @Override
                    public void callback(int errorCode, String msg) {
                        LoadingUtils.dismissLoading();
                        if (errorCode == 0 || errorCode == ServerErrorCode.TOKEN_FAILED || errorCode == ServerErrorCode.TOKEN_EXPIRED) {
                            dismiss();
                        }
                    }
                });
            }
        });
    }
}
