/*
 * Abstract ViewState base whose getView returns the interface default.
 */
package com.dalmeto.sdk.util.ui

import android.view.View

/**
 * SimpleState
 **/
abstract class SimpleState : ViewState {
    override fun getView(): View? {
        return super.getView()
    }
}
