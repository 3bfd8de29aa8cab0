package com.dalmeto.feedbackv2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.Map;

public class Utils {

    public static boolean isMapEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    /**
     * 获取Drawable
     */
    public static Drawable getDrawable(Context context, String uriString) {
        final String SCHEME_DRAWABLE = "drawable://";
        if (uriString.startsWith(SCHEME_DRAWABLE)) {
            int res = Integer.parseInt(uriString.substring(SCHEME_DRAWABLE.length()));
            return ContextCompat.getDrawable(context, res);
        } else {
            return Drawable.createFromPath(uriString);
        }
    }
}
