/*
 * Factory that creates a new loading dialog bound to the given context on each call.
 */
package com.dalmeto.sdk.cloud.module.main

import android.content.Context
import com.dalmeto.sdk.util.dialog.Loading

internal class MainViewLoadingInit(
    private val context: Context
) : () -> Loading {
    override fun invoke(): Loading {
        return Loading(this.context)
    }
}
