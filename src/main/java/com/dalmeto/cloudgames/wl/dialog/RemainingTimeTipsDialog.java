/*
 * Shows a small top-centered notice that the play card has less than a given amount of time left,
 * with a button that opens the shopping mall and closes the notice. onCreate makes the window
 * transparent and non-focusable. show() sizes it to 342×164 dp after super.show(). The notice also
 * dismisses itself five seconds after onCreate.
 */
package com.dalmeto.cloudgames.wl.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalmeto.cloudgames.wl.R;
import com.dalmeto.cloudgames.wl.utils.DensityUtils;
import com.dalmeto.cloudgames.wl.utils.MainThreadUtil;

import java.util.Locale;

public class RemainingTimeTipsDialog extends BaseDialog {

    /**
     * Value substituted into the insufficient-duration string with String.format.
     */
    private int mLessThan;

    public RemainingTimeTipsDialog(@NonNull Context context, int lessThan) {
        super(context);
        mLessThan = lessThan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pppc_cloud_bitrate_reminder);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // Assigning flags replaces every flag set before with FLAG_NOT_FOCUSABLE, so this
            // window does not take key focus from the screen behind it.
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            window.setAttributes(lp);
        }
        TextView buyView = findViewById(R.id.pppc_tv_btn);
        TextView tvText = findViewById(R.id.pppc_tv_text);
        buyView.setText(getContext().getString(R.string.pppc_cloud_play_card_insufficient_duration_buy));
        tvText.setText(String.format(Locale.CHINA,
                getContext().getString(R.string.pppc_cloud_play_card_insufficient_duration), mLessThan));
        buyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.goShoppingMall("ingametoast");
                dismiss();
            }
        });
        // Dismisses 5000 ms after onCreate. This timer is not cancelled, so it still runs after
        // the buy button has dismissed the notice.
        MainThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 5 * 1000L);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Fixed size of 342×164 dp, converted to pixels for the current screen density and
            // applied once the window is shown.
            lp.width = DensityUtils.dp2px(getContext(), 342f);
            lp.height = DensityUtils.dp2px(getContext(), 164f);
            window.setAttributes(lp);
        }
    }
}
