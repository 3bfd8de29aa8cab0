/*
 * Declares the single hook a component implements to run its setup code when given an Android
 * Context.
 */
package com.beltador.compat;

import android.content.Context;

public abstract class BaseInitializer {

    public abstract void onInit(Context context);
}
