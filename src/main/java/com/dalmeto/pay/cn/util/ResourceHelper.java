/*
 * Looks up layout, view id and string resource ids by name in the given context's own package.
 */
package com.dalmeto.pay.cn.util;

import android.content.Context;

public class ResourceHelper {
  /**
   * getIdentifier returns 0 when no resource of that name and type exists. The same holds for the
   * id and string lookups below.
   */
  public static int getLayout(Context context,String res) {
    return context.getResources().getIdentifier(res, "layout",
            context.getPackageName());
  }

  public static int getId(Context context,String res) {
    return context.getResources().getIdentifier(res, "id",
            context.getPackageName());
  }

  public static int getString(Context context,String res) {
    return context.getResources().getIdentifier(res, "string",
            context.getPackageName());
  }
}
