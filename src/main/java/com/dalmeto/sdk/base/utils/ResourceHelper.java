/*
 * Looks up resource ids by name and type in the app's own package through Resources.getIdentifier,
 * which returns 0 when no resource matches.
 */
package com.dalmeto.sdk.base.utils;

import android.content.Context;

public class ResourceHelper {
    public static String getString(Context ctx, String name) {
        // If the name is unknown the id is 0, and getString then throws
        // Resources.NotFoundException instead of returning a value.
        return ctx.getResources().getString(ctx.getResources().getIdentifier(name, "string", ctx.getPackageName()));
    }

    public static int getDrawableId(Context ctx, String name) {
        return ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
    }

    public static int getId(Context ctx, String id, String clazz) {
        return ctx.getResources().getIdentifier(id, clazz, ctx.getPackageName());
    }

    public static int getId(Context ctx, String idName) {
        return ctx.getResources().getIdentifier(idName,
                "id", ctx.getPackageName());
    }

    public static int getLayoutId(Context ctx, String lyName) {
        return ctx.getResources().getIdentifier(lyName, "layout", ctx.getPackageName());
    }

    public static int getAnimId(Context ctx, String name) {
        return ctx.getResources().getIdentifier(name, "anim", ctx.getPackageName());
    }
}
