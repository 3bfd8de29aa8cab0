/*
 * Decides whether advertising-ID lookup is allowed. It reads a properties file bundled in the app
 * assets and parses U8_SDK_OVERSEA_CHANNEL as a boolean.
 */
package com.dalmeto.gaid;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class OverseaEnvStrategy implements Gaid.EnvStrategy {
    @Override
    public boolean hasEnv(Context context) {
        return isOverseaChannel(context);
    }

    private static boolean isOverseaChannel(Context ctx) {
        boolean isOverseaChannel;
        try {
            InputStream inputStream = ctx.getAssets().open("u8_developer_config.properties");
            Properties properties = new Properties();
            properties.load(new InputStreamReader(inputStream));
            // A missing key defaults to "false", and any failure opening or parsing the file also
            // yields false. Only a value such as "true", in any letter case, enables the lookup.
            String IS_OVERSEA_STR = properties.getProperty("U8_SDK_OVERSEA_CHANNEL", "false");
            isOverseaChannel = Boolean.parseBoolean(IS_OVERSEA_STR);
        } catch (Throwable e) {
            e.printStackTrace();
            isOverseaChannel = false;
        }
        return isOverseaChannel;
    }
}
