/*
 * Works as a no-argument factory for the main screen's binding, inflating the layout with the main
 * view as parent.
 */
package com.dalmeto.sdk.cloud.module.main

import android.content.Context
import android.view.LayoutInflater
import com.dalmeto.sdk.cloud.databinding.ActivityMainFunctionBinding

internal class MainViewBindingInit(
    private val context: Context,
    private val view: MainView
) : () -> ActivityMainFunctionBinding {
    override fun invoke(): ActivityMainFunctionBinding {
        // The two-argument inflate form takes the view as parent, so each call builds a fresh
        // binding under that view.
        return ActivityMainFunctionBinding.inflate(LayoutInflater.from(this.context), this.view)
    }
}
