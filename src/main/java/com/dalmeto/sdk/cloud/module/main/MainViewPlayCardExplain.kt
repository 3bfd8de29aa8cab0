/*
 * Suspend action that constructs the play-card explanation dialog for the stored context each time
 * it runs.
 */
package com.dalmeto.sdk.cloud.module.main

import android.content.Context
import com.dalmeto.sdk.cloud.dialog.PlayCardExplainDialog

internal class MainViewPlayCardExplain(
    private val context: Context
) : suspend () -> Unit {
    override suspend fun invoke() {
        PlayCardExplainDialog(this.context)
    }
}
