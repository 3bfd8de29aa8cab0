/*
 * Runs the scan-login flow. `start` first uses the given event dispatcher or builds a default one,
 * then reports start. It ends early with an error if `nid` or `token` is missing. Otherwise it
 * asks for camera permission and shows `ScanLoginDialog` in the permission callback. The default
 * dispatcher gets a copy of the registered listeners, so changes to the list after `start` don't
 * reach a flow that is already running.
 */
package com.dalmeto.sdk.scanlogin

import android.Manifest
import android.content.Context
import com.dalmeto.sdk.scanlogin.internal.scan.ScanLoginDialog
import com.dalmeto.sdk.scanlogin.permission.PermissionRequestPolicy
import com.dalmeto.sdk.scanlogin.permission.Permissions
import com.dalmeto.sdk.util.toast
import kotlinx.coroutines.GlobalScope

@Suppress("MemberVisibilityCanBePrivate")
object ScanLogin {
    init {
        // Naming the `Permissions` object here makes it initialize whenever `ScanLogin`
        // initializes.
        Permissions
    }

    /**
     * Reads and writes of this property are delegated to `Permissions`.
     */
    @JvmStatic
    var permissionRequestPolicy: PermissionRequestPolicy by Permissions

    private val listeners = mutableListOf<ScanLoginListener>()

    @JvmStatic
    fun addScanLoginListener(listener: ScanLoginListener) =
        listeners.add(listener)

    @JvmStatic
    fun removeScanLoginListener(listener: ScanLoginListener) {
        listeners.remove(listener)
    }

    /**
     * Returns a copy, so callers can iterate it while listeners are added or removed.
     */
    @JvmStatic
    val scanLoginListeners: List<ScanLoginListener>
        get() = listeners.toList()

    /**
     * 开始扫码登录流程。
     */
    @JvmStatic
    @JvmOverloads
    fun start(
        context: Context,
        nid: String? = null,
        token: String? = null,
        accountType: Int = -1,
        requestPolicy: PermissionRequestPolicy? = null,
        loginEventDispatcher: ScanLoginEventDispatcher? = null
    ) {
        // The default dispatcher runs on `GlobalScope` and uses the listener list as it stands at
        // this call.
        val eventDispatcher = loginEventDispatcher ?: ScanLoginEventDispatcher.create(
            listeners = scanLoginListeners,
            scope = GlobalScope
        )

        eventDispatcher.onStart()

        // A missing `nid` or `token` shows a toast, then sends error and end events, and returns
        // before any permission request.
        val error =
            if (nid == null || token == null) {
                context.toast(R.string.pppc_scanlogin_nologin)
                RuntimeException("no login")
            } else {
                null
            }

        if (error != null) {
            eventDispatcher.onError(error)
            eventDispatcher.onEnd()
            return
        }

        Permissions.request(
            context,
            Manifest.permission.CAMERA,
            requestPolicy = requestPolicy ?: Permissions.defaultPolicy,
        ) {
            // `nid!!` and `token!!` cannot fail here because the null case returned above. If
            // building or showing the dialog throws, error and end events are still sent.
            try {
                ScanLoginDialog(
                    context,
                    nid!!,
                    token!!,
                    accountType,
                    eventDispatcher
                ).apply {
                    show()
                }
            } catch (e: Throwable) {
                eventDispatcher.onError(e)
                eventDispatcher.onEnd()
            }
        }
    }
}
