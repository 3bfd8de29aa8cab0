/*
 * Lazily creates one shared CrossService using double-checked locking. The volatile field makes
 * the published instance visible to other threads.
 */
package com.dalmeto.cross.imp;

import com.dalmeto.cross.api.ICrossService;

public class CrossServiceManager {

  private static volatile ICrossService s_crossService;

  public static ICrossService getCrossService() {
    if (s_crossService == null) {
      synchronized (CrossServiceManager.class) {
        if (s_crossService == null) {
          s_crossService = new CrossService();
        }
      }
    }
    return s_crossService;
  }
}
