/*
 * Returns the Android id as SystemUtils.Device.androidId gives it.
 */
package com.beltador.gamelib.utils;

import android.content.Context;

import com.dalmeto.android.echotracker.util.SystemUtils;

public class DeviceInfoUtils {

    public static String getAndroidId(Context context) {
        return SystemUtils.Device.androidId();
    }
}
