/*
 * Looks up resource ids by name at runtime through Resources.getIdentifier in the app's own
 * package, each method differing only in the type string; getIdentifier returns 0 when no resource
 * matches.
 */
package com.beltador.feedbackv2;

import android.content.Context;

public class ResourceHelper {

    public static int getLayout(Context context, String layoutName) {
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }
    public static int getId(Context context, String layoutName) {
        return context.getResources().getIdentifier(layoutName, "id", context.getPackageName());
    }
    public static int getString(Context context, String layoutName) {
        return context.getResources().getIdentifier(layoutName, "string", context.getPackageName());
    }

}
