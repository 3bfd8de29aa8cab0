package com.beltador.gamelib.callback;

import com.beltador.compat.lifecycle.ActivityLifecycleDelegate;

/**
 * The legacy name of {@link ActivityLifecycleDelegate}: the same activity events.
 */
public interface ActivityLifecycleListener extends ActivityLifecycleDelegate {
}
