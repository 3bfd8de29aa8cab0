/*
 * Shows a top-anchored, non-focusable weak-network reminder that can step the stream bitrate down
 * one level. Bitrate options from BitrateManager are copied once into a static list sorted by
 * minimum kbps, highest first. That list decides whether the current option is already the lowest,
 * which hides the button, and which option comes next when the user taps it. After a downgrade the
 * dialog shows BitrateManager's switch toast, if there is one, and closes.
 */
package com.dalmeto.cloudgames.wl.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalmeto.cloudgames.wl.R;
import com.dalmeto.cloudgames.wl.api.bean.BitrateData;
import com.dalmeto.cloudgames.wl.service.BitrateManager;
import com.dalmeto.cloudgames.wl.utils.DensityUtils;
import com.dalmeto.sdk.util.Toasts;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 码率变化。
 */
public class BitrateDialog extends BaseDialog {

    /**
     * Shared by all instances; it stays null until BitrateManager returns a non-empty list, and
     * after that it is never rebuilt.
     */
    private static List<BitrateData> sCachedListByMinKbps = null;

    public BitrateDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pppc_cloud_bitrate_reminder);

        Window window = getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Assignment replaces all other window flags with FLAG_NOT_FOCUSABLE, so the dialog
            // does not take input focus from the window behind it.
            attributes.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.TOP;
            window.setAttributes(attributes);
        }

        View tvBtn = findViewById(R.id.pppc_tv_btn);
        TextView tvText = findViewById(R.id.pppc_tv_text);

        // Read once when the dialog is created; the click handler downgrades from this value even
        // if the bitrate has changed since.
        final BitrateData currentBitrate = BitrateManager.getCurrentBitrate();
        if (isLowestQuality(currentBitrate)) {
            tvText.setText(R.string.pppc_cloud_bitrate_weak_network1);
            tvBtn.setVisibility(View.GONE);
        } else {
            tvText.setText(R.string.pppc_cloud_bitrate_weak_network2);
            tvBtn.setVisibility(View.VISIBLE);
        }

        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downgradeQuality(currentBitrate);

                String currentSwitchToastText = BitrateManager.getCurrentSwitchToastText();
                if (!TextUtils.isEmpty(currentSwitchToastText)) {
                    Toasts.toast(getContext(), currentSwitchToastText);
                }
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();

        // Runs after super.show(), which creates the dialog on its first show, so this fixed
        // 342x164 dp size replaces the WRAP_CONTENT size set in onCreate.
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = DensityUtils.dp2px(getContext(), 342.0F);
            attributes.height = DensityUtils.dp2px(getContext(), 164.0F);
            window.setAttributes(attributes);
        }
    }

    private static List<BitrateData> getCachedListByMinKbps() {
        if (null != sCachedListByMinKbps) {
            return sCachedListByMinKbps;
        }

        List<BitrateData> allBitrates = BitrateManager.getAllBitrates();
        // On a null or empty list the cache stays null, and the next call tries again.
        if (null == allBitrates || allBitrates.isEmpty()) {
            return sCachedListByMinKbps;
        }

        sCachedListByMinKbps = new ArrayList<>(allBitrates);
        sCachedListByMinKbps.sort(new Comparator<BitrateData>() {
            @Override
            public int compare(BitrateData o1, BitrateData o2) {
                // Sorts by minimum, descending: minimums 800, 3000, 1500 become 3000, 1500, 800,
                // so the last entry is the lowest quality.
                return o2.getBitrateQuality().getMin() - o1.getBitrateQuality().getMin();
            }
        });

        return sCachedListByMinKbps ;
    }

    private static boolean isLowestQuality(BitrateData bitrateData) {
        List<BitrateData> cachedListByMinKbps = getCachedListByMinKbps();
        // Matches by reference, so the current option must be the same object that the cached list
        // holds.
        return null != cachedListByMinKbps && !cachedListByMinKbps.isEmpty() && cachedListByMinKbps.get(cachedListByMinKbps.size() - 1) == bitrateData;
    }

    private static void downgradeQuality(BitrateData currentBitrateData) {

        List<BitrateData> cachedListByMinKbps = getCachedListByMinKbps();

        if (null == cachedListByMinKbps || cachedListByMinKbps.isEmpty()) {
            return;
        }

        // The default target is index 0, the highest minimum; it stays so when the current option
        // is not among the first size-1 entries.
        BitrateData targetBitrateData = cachedListByMinKbps.get(0);
        // Example: with minimums 3000, 1500, 800 and the current option at 1500 (i = 1), the
        // target becomes 800.
        for (int i = 0, size = cachedListByMinKbps.size(); i < size - 1; i++) {
            BitrateData currentData = cachedListByMinKbps.get(i);
            if (currentData == currentBitrateData) {
                targetBitrateData = cachedListByMinKbps.get(i + 1); // 取后一个更低的清晰度。
                break;
            }
        }

        BitrateManager.setBitrateRange(targetBitrateData.getBitrateQuality().getMin(), targetBitrateData.getBitrateQuality().getMax());
    }
}
