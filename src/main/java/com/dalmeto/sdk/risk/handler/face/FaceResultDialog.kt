/*
 * Result page with back and action views that the system back key cannot close. The action runs
 * onActionClick in a new main-thread coroutine and feeds the answer to reduce. reduce asks reducer
 * for a Status and writes its icon and texts to the views. The default reducer keeps the current
 * status and the default action answers null, so nothing changes until both are set.
 */
package com.dalmeto.sdk.risk.handler.face

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalmeto.sdk.risk.R
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.visible
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Outcome page of the face check. Every value given to [reduce] (the first one and what the action
 * button answers) is turned into the shown [status] by [reducer].
 */
class FaceResultDialog<T>(context: Context) : Dialog(context, R.style.Pppc_Risk_Theme_Verify) {

    data class Status(
        val code: Int? = null,
        val icon: Int,
        val result: CharSequence? = null,
        val prompt: CharSequence? = null,
        val button: CharSequence? = null,
    ) {
        /**
         * Only code 0 counts as success; a null code or any other value does not.
         */
        val success: Boolean get() = code == 0
    }

    /**
     * Starts on the fail icon; the views show the layout's own content until reduce is first
     * called.
     */
    var status = Status(icon = R.drawable.pppc_risk_face_fail)
        private set

    /**
     * Receives the value given to reduce, including null.
     */
    var reducer: (T?) -> Status = { status }

    /**
     * Runs before the back view dismisses the dialog.
     */
    var onBackClick: (() -> Unit)? = null

    /**
     * Receives this dialog so it can dismiss or change it; its answer goes to reduce.
     */
    var onActionClick: suspend (Dialog) -> T? = { null }

    init {
        setContentView(R.layout.pppc_risk_face_result)
        // Neither the back key nor an outside touch closes the dialog, so only the back view does.
        setCancelable(false)
        findViewById<View>(R.id.pppc_risk_back).onClick {
            onBackClick?.invoke()
            dismiss()
        }
        findViewById<View>(R.id.pppc_risk_action).onClick {
            // MainScope runs on the main thread, so reduce can update the views directly when the
            // action resumes.
            MainScope().launch { reduce(onActionClick(this@FaceResultDialog)) }
        }
    }

    fun reduce(value: T?) {
        status = reducer(value)
        findViewById<ImageView>(R.id.pppc_risk_icon).setImageResource(status.icon)
        findViewById<TextView>(R.id.pppc_risk_result).text = status.result
        findViewById<TextView>(R.id.pppc_risk_prompt).text = status.prompt
        findViewById<TextView>(R.id.pppc_risk_action).apply {
            // With no button text the action view is hidden, leaving back as the only way out.
            visible = status.button != null
            text = status.button
        }
    }
}
