/*
 * First face-check page: it sets its layout, and the two setters attach a block to the close and
 * ok views, passing the dialog so the block can dismiss it. Unlike the result page, it keeps the
 * Dialog default and can be cancelled with the back key.
 */
package com.dalmeto.sdk.risk.handler.face

import android.app.Dialog
import android.content.Context
import android.view.View
import com.dalmeto.sdk.risk.R
import com.dalmeto.sdk.util.onClick

/**
 * First page of the face check: tells the user a face check follows; start or cancel.
 */
class FaceWelcomeDialog(context: Context) : Dialog(context, R.style.Pppc_Risk_Theme_Verify) {

    init {
        setContentView(R.layout.pppc_risk_face_main)
    }

    fun setOnCloseClick(block: (FaceWelcomeDialog) -> Unit) {
        findViewById<View>(R.id.pppc_risk_close).onClick { block(this) }
    }

    fun setOnOkClick(block: (FaceWelcomeDialog) -> Unit) {
        findViewById<View>(R.id.pppc_risk_ok).onClick { block(this) }
    }
}
