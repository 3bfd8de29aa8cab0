/*
 * Reads the game's orientation setting and interprets it. The GAME_ORIENTATION value comes from
 * ResUtils, with an empty string as the default, using either the given context or the DALREMEX
 * application. The isLandscape and isPortrait checks test the lowercased value's suffix.
 * orientationValueOf maps exact names to ActivityInfo screen orientation constants.
 */
package com.beltador.compat.util;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.beltador.gamelib.DALREMEX;
import com.dalmeto.sdk.base.utils.ResUtils;

public class GameConfig {

    private GameConfig() {
    }

    public static String readOrientationConfig(Context context) {
        return ResUtils.getConfig(context, "GAME_ORIENTATION", "");
    }

    public static String readOrientationConfig() {
        return readOrientationConfig(DALREMEX.getInstance().getApplication());
    }

    public static int orientationIntValue() {
        return  orientationValueOf(readOrientationConfig());
    }

    /**
     * Because the test is a suffix check after lowercasing, both "landscape" and "sensorLandscape"
     * count. An empty setting makes both this check and isPortrait false.
     */
    public static boolean isLandscape() {
        return readOrientationConfig().toLowerCase().endsWith("landscape");
    }

    public static boolean isPortrait() {
        return readOrientationConfig().toLowerCase().endsWith("portrait");
    }

    /**
     * 游戏配置方向转为屏幕方向类型
     * @param configOrientation  游戏配置的方向类型
     * @return  {@code android.content.pm.ActivityInfo} 中对应的类型
     */
    public static int orientationValueOf(String configOrientation) {
        // Names must match exactly, including case. Any other value, such as "" or "portrait",
        // falls through to SCREEN_ORIENTATION_PORTRAIT.
        switch (configOrientation) {
            case "landscape": return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            case "sensor": return ActivityInfo.SCREEN_ORIENTATION_SENSOR;
            case "sensorLandscape": return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            case "sensorPortrait": return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

}
