/*
 * Tracks the window's pixel area so that the cloud game's resolution is pushed to WLCGConfig only
 * when that area changes. init stores width times height as the baseline. Each start call measures
 * again, calls setGameResolution when the product differs from the stored one, and then stores the
 * new product. Both methods share sLastResolution, so if start runs before init the baseline is 0
 * and the first positive measurement always sets the resolution.
 */
package com.dalmeto.cloudgames.wl.handler;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import com.beltador.eki_library.log.PGLog;
import com.welinkpaas.gamesdk.WLCGConfig;

/**
 * 游戏分辨率处理类
 */
public class GameResolutionHandler {
    private static final String TAG = "GameResolutionHandler";

    /**
     * Stored as width times height rather than as a pair, so a rotation from 1080×2400 to
     * 2400×1080 gives the same 2592000 and sets no new resolution.
     */
    private static int sLastResolution;

    /**
     * 初始化游戏分辨率
     */
    public static void init(Activity activity) {
        ScreenSize screenSize = getScreenWidthHeight(activity);
        // No zero check here, so a zero-size measurement stores 0 as the baseline.
        sLastResolution = screenSize.width * screenSize.height;
        PGLog.d(TAG + ": init width=" + screenSize.width + " height=" + screenSize.height);
    }

    /**
     * 启动游戏时，分辨率有变化则设置游戏分辨率
     */
    public static void start(Activity activity) {
        ScreenSize screenSize = getScreenWidthHeight(activity);
        int width = screenSize.width;
        int height = screenSize.height;
        PGLog.d(TAG + ": newWidth=" + width + " newHeight=" + height);
        // A zero or negative dimension leaves both the game resolution and the stored baseline
        // unchanged.
        if (width > 0 && height > 0) {
            int newResolution = width * height;
            if (sLastResolution != newResolution) {
                PGLog.d(TAG + ": setGameResolution newWidth=" + width + " newHeight=" + height);
                WLCGConfig.setGameResolution(width, height);
            }
            sLastResolution = newResolution;
        }
    }

    /**
     * 获取当前窗口（或屏幕真实）的宽高像素
     */
    private static ScreenSize getScreenWidthHeight(Activity activity) {
        ScreenSize result = new ScreenSize();
        // On Android 11 and later these are the current window's bounds, which in multi-window
        // mode can be smaller than the physical screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 11及以上版本，取窗口实际宽高像素
            android.view.WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            Rect windowRect = metrics.getBounds();
            // 窗口的宽度像素
            result.width = windowRect.width();
            // 窗口的高度像素
            result.height = windowRect.height();
        } else {
            final Object[] args = new Object[1];
            DisplayMetrics dm = new DisplayMetrics();
            args[0] = dm;
            Display disObj = activity.getWindowManager().getDefaultDisplay();

            try {
                // getRealMetrics is called through reflection on the Display; if that throws,
                // getMetrics fills dm instead, and it can report a smaller area than the real
                // display.
                Class.forName("android.view.Display").getMethod("getRealMetrics", new Class[]{DisplayMetrics.class}).invoke(disObj, args);
            } catch (Exception e) {
                e.printStackTrace();
                disObj.getMetrics(dm);
            }
            result.width = dm.widthPixels;
            result.height = dm.heightPixels;
        }
        return result;
    }

    /**
     * Holds one measurement; a field stays 0 if nothing sets it.
     */
    static class ScreenSize {
        int width;
        int height;
    }
}
