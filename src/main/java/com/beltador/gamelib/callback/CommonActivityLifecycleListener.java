package com.beltador.gamelib.callback;

import com.beltador.compat.lifecycle.SimpleActivityLifecycleDelegate;

/**
 * An {@link ActivityLifecycleListener} that ignores every event; override the ones needed.
 */
public class CommonActivityLifecycleListener extends SimpleActivityLifecycleDelegate
        implements ActivityLifecycleListener {
}
