/*
 * Resolves Android resource ids by name within the app's own package, for layouts, view ids and
 * strings.
 */
package com.beltador.pcsdktp.paperlogin;

import android.content.Context;

public class ResourceHelper {

    public static int getLayout(Context context, String resName) {
        // Resources.getIdentifier returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(resName, "layout", context.getPackageName());
    }

    public static int getId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "id", context.getPackageName());
    }

    public static int getString(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "string", context.getPackageName());
    }
}
