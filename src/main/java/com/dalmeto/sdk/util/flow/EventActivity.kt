/*
 * Turns a result request into an event. The intent says which request to run and with what code,
 * the activity runs it, and finishWith passes the answer to ActivityEvent and closes without
 * animation.
 */
package com.dalmeto.sdk.util.flow

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle

/**
 * A window-less activity that runs one startActivityForResult or requestPermissions for a non-Activity caller,
 * sends the answer to [ActivityEvent] and finishes.
 */
class EventActivity : Activity() {

    /**
     * 0 when the extra is missing.
     */
    private val requestCode get() = intent.getIntExtra("requestCode", 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the request is already running.
        if (savedInstanceState != null) return
        when {
            intent.getBooleanExtra("startActivityForResult", false) -> {
                @Suppress("DEPRECATION")
                val target: Intent? = intent.getParcelableExtra("intent")
                // Without a target intent, a cancelled result is still sent, so the waiting caller
                // gets an answer.
                if (target == null) finishWith(ActivityResult(requestCode, RESULT_CANCELED, null))
                else startActivityForResult(target, requestCode)
            }
            // Below API 23 this branch is skipped and the activity finishes without sending
            // anything.
            intent.getBooleanExtra("requestPermission", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                requestPermissions(intent.getStringArrayExtra("permissions") ?: emptyArray(), requestCode)
            }
            else -> finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        finishWith(ActivityResult(requestCode, resultCode, data))
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The platform passes String elements, so the cast changes only the Kotlin type.
        @Suppress("UNCHECKED_CAST")
        finishWith(PermissionsResult(requestCode, permissions as Array<String>, grantResults))
    }

    private fun finishWith(event: Any) {
        ActivityEvent.send(event)
        finish()
        // Zero animations keep the invisible activity from showing a transition.
        overridePendingTransition(0, 0)
    }
}
