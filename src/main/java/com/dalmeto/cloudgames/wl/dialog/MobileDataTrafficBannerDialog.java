/*
 * Shows a small top-centred banner that warns about mobile data use. It does not take focus and
 * can offer a button that switches the stream's bitrate range. getSwitchToBitrate picks the last
 * entry in BitrateManager's list whose quality has switchEnabledTo equal to 1. The button appears
 * only when such an entry exists and the current bitrate is not itself marked that way. A click
 * applies that entry's min and max, dismisses, and toasts BitrateManager's switch text if there is
 * any. show() fixes the banner size after the window exists.
 */
package com.dalmeto.cloudgames.wl.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalmeto.cloudgames.wl.R;
import com.dalmeto.cloudgames.wl.api.bean.BitrateData;
import com.dalmeto.cloudgames.wl.service.BitrateManager;
import com.dalmeto.cloudgames.wl.utils.DensityUtils;
import com.dalmeto.sdk.util.Toasts;

import java.util.List;

/**
 * 移动数据流量提示横幅
 */
public class MobileDataTrafficBannerDialog extends BaseDialog {
    private String mContentText;

    public MobileDataTrafficBannerDialog(Context context, String content) {
        super(context);
        mContentText = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pppc_cloud_bitrate_reminder);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0x0));
            WindowManager.LayoutParams params = window.getAttributes();
            // Assigning replaces the whole flags field. A non-focusable window leaves key input
            // with the window behind and lets touches outside the banner pass through.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;// 不获取焦点
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            window.setAttributes(params);
        }

        TextView textView = findViewById(R.id.pppc_tv_text);
        TextView goView = findViewById(R.id.pppc_tv_btn);
        textView.setText(mContentText);

        BitrateData lowestBitrateData = BitrateManager.getCurrentBitrate();
        BitrateData maxBitrateData = getSwitchToBitrate();
        // The button is hidden when the current bitrate already has switchEnabledTo 1, or when no
        // entry in the list does.
        if (lowestBitrateData.getBitrateQuality().getSwitchEnabledTo() == 1 || maxBitrateData == null) {
            goView.setVisibility(View.GONE);
        } else {
            goView.setVisibility(View.VISIBLE);
            goView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Applies the chosen entry's min and max as the new range. The toast text is
                    // then read from BitrateManager after the change.
                    BitrateManager.setBitrateRange(maxBitrateData.getBitrateQuality().getMin(),
                            maxBitrateData.getBitrateQuality().getMax());
                    dismiss();
                    // 切换成功显示提示
                    String tips = BitrateManager.getCurrentSwitchToastText();
                    if (!TextUtils.isEmpty(tips)) {
                        Toasts.toast(getContext(), tips);
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Set after super.show(), once onCreate has run. 342 × 164 dp is converted to pixels
            // for the device density.
            params.width = DensityUtils.dp2px(getContext(), 342);
            params.height = DensityUtils.dp2px(getContext(), 164);
            window.setAttributes(params);
        }
    }

    private BitrateData getSwitchToBitrate() {
        List<BitrateData> list = BitrateManager.getBitratesList();
        if (list != null) {
            int size = list.size();
            if (size > 0) {
                BitrateData bitrateData;
                // Scans from the end, so the last matching entry wins. For example, [A(1), B(0),
                // C(1)] returns C; a null or empty list returns null.
                for (int i = size - 1; i >= 0; i--) {
                    bitrateData = list.get(i);
                    if (bitrateData.getBitrateQuality().getSwitchEnabledTo() == 1) {// 需要切换的档位
                        return bitrateData;
                    }
                }
            }
        }
        return null;
    }
}
