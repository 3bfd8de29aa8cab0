/*
 * Resolves layout, id, string and style resource IDs by name at run time through
 * Resources.getIdentifier. Names are looked up in the context's own package, and the result is 0
 * when no resource of that name and type exists.
 */
package com.dalmeto.uikit.util;

import android.content.Context;

public class ResourceHelper {

    public static int getLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getString(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getStyle(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

}
