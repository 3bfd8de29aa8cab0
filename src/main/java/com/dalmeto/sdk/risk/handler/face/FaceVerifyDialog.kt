/*
 * Shows a dialog that loads the user's identity details and face-verification texts, asks for
 * agreement consent and camera permission, then runs face verification and reports the outcome
 * through callbacks. onCreate wires the click handlers and starts fetchRealInfo, which runs two
 * requests in parallel on the IO dispatcher and fills the state properties. onStateChanged copies
 * those state properties into the views. Callers must assign server before the dialog is created,
 * because fetchRealInfo calls it straight away. Failures and verification results go to
 * onVerifyResult, and back actions go to onBackClick.
 */
package com.dalmeto.sdk.risk.handler.face

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.R
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.risk.bff.fixExpired
import com.dalmeto.sdk.risk.bff.isTokenExpired
import com.dalmeto.sdk.risk.util.getJson
import com.dalmeto.sdk.util.co.windowScope
import com.dalmeto.sdk.util.dialog.EdgeToEdgeDialog
import com.dalmeto.sdk.util.find
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath
import com.dalmeto.sdk.util.i18n.localize
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.permission.hasCompliancePermission
import com.dalmeto.sdk.util.visible
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.rememberAlways
import com.dalmeto.sdk.util.ui.rememberState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FaceVerifyDialog(context: Context) : EdgeToEdgeDialog(context), ViewState {

    private val back: View by find(R.id.pppc_risk_back)
    private val next: View by find(R.id.pppc_risk_next)
    private val loading: View by find(R.id.pppc_risk_loading)
    private val verify: View by find(R.id.pppc_risk_face_very)
    private val name: TextView by find(R.id.pppc_risk_name)
    private val id: TextView by find(R.id.pppc_risk_id)
    private val checkbox: ImageView by find(R.id.pppc_risk_checkbox)
    private val protocol: TextView by find(R.id.pppc_risk_protocol)
    private val title: TextView by find(R.id.pppc_risk_title)
    private val subtitle: TextView by find(R.id.pppc_risk_subtitle)
    /**
     * A single base event is reused: clicks send it with extra fields, and fetch outcomes send
     * copies with done and info set.
     */
    private val event = FaceAuthEvent(page = "MessagePage", response = "open")
    var showLoading: Boolean by rememberState(false)
    var showVerify: Boolean by rememberState(false)
    var checked: Boolean by rememberState(false)
    var realInfo: RealInfo? by rememberAlways(null)
    var mTitle: String? by rememberState("")
    var mSubtitle: String? by rememberState("")
    /**
     * Assigned only by fetchRealInfo, and only when the agreement list is present in the init
     * response.
     */
    lateinit var protocols: Array<Map<String, String>>
    lateinit var server: FaceService

    var onBackClick: ((Dialog) -> Unit)? = null
    var onVerifyResult: ((Dialog, Result<Map<String, Any>>) -> Unit)? = null

    init {
        setContentView(R.layout.pppc_risk_face_very)
    }

    override fun onStateChanged() {
        loading.visible = showLoading
        verify.visible = showVerify
        name.text = realInfo?.name
        id.text = realInfo?.id
        checkbox.isActivated = checked
        title.text = mTitle
        subtitle.text = mSubtitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The loading view stays up and the verify view stays hidden until fetchRealInfo finishes.
        showLoading = true
        showVerify = false

        // Lets the user follow link spans in the agreement text set by fetchRealInfo.
        protocol.movementMethod = LinkMovementMethod.getInstance()

        checkbox.onClick {
            checked = !checked
            event.send(response = "click", verify = checked.bitString)
        }
        back.onClick {
            onBackClick?.invoke(this)
            event.send(response = "click", veryResult = "cancel")
        }
        next.onClick {
            windowScope.launch(Dispatchers.IO) {
                // Reads the view's activated flag, which onStateChanged sets from checked. If the
                // box is unticked, faceAgreePolicies asks the user about the agreements, and
                // declining ends the click with nothing else done.
                if (!checkbox.isActivated) {
                    val agree = faceAgreePolicies(context, protocols)
                    if (!agree) return@launch
                }
                val hasCamera = hasCompliancePermission(Manifest.permission.CAMERA)
                // Only a false result stops here. The user is then sent to the permission-denied
                // prompt, and verification does not start.
                if (hasCamera == false) {
                    permissionDenied(context.localize(), "请完成人脸识别", "人脸识别需要使用摄像头，请您前往设置中打开相机/摄像头权限")
                    return@launch
                }
                // Consent counts as given once the permission check passes, so the box shows as
                // ticked while verification runs.
                checked = true
                val very = server.verify()
                RcLog.d(very.getJson())
                // Closed and Cancel leave the dialog open silently. Finish shows its message,
                // dismisses the dialog and reports the result. Any other result is reported on
                // success without dismissing the dialog. On failure it is only shown as a toast,
                // after a 500 ms pause.
                when (very) {
                    is VendorVery.Closed -> {}
                    is VendorVery.Cancel -> {}
                    is VendorVery.Finish -> {
                        toast(very.info)
                        dismiss()
                        onVerifyResult?.invoke(this@FaceVerifyDialog, very)
                    }
                    else -> {
                        if (very.success) {
                            toast("认证成功")
                            onVerifyResult?.invoke(this@FaceVerifyDialog, very)
                        } else {
                            delay(500)
                            toast(very.info)
                        }
                    }
                }
            }
        }
        fetchRealInfo()
    }

    /**
     * Both requests start at once and both are awaited before any error check. The real-info error
     * is checked first, so when both fail only that one is reported. An expired token becomes
     * Finish with the server code. Any other error becomes Information with code -2.
     */
    private fun fetchRealInfo() = windowScope.launch(Dispatchers.IO) {
        val realDeferred = async { server.realInfo() }
        val infoDeferred = async { RiskCtrl.create(FaceBffServer::class.java).init() }
        val realInfoResult = realDeferred.await().fixExpired()
        val initResult = infoDeferred.await().fixExpired()
        if (realInfoResult.error) {
            toast(realInfoResult.info)
            event.copy(done = realInfoResult.success.bitString, info = realInfoResult.getJson()).send()
            onVerifyResult?.invoke(
                this@FaceVerifyDialog, if (realInfoResult.isTokenExpired) {
                    VendorVery.Finish(realInfoResult.code, realInfoResult.info)
                } else {
                    VendorVery.Information(-2, realInfoResult.info)
                }
            )
            return@launch
        }
        if (initResult.error) {
            toast(initResult.info)
            event.copy(done = initResult.success.bitString, info = initResult.getJson()).send()
            onVerifyResult?.invoke(
                this@FaceVerifyDialog, if (initResult.isTokenExpired) {
                    VendorVery.Finish(initResult.code, initResult.info)
                } else {
                    VendorVery.Information(-2, initResult.info)
                }
            )
            return@launch
        }
        event.copy(done = true.bitString).send()
        val riskOptions = initResult.data
        val ucOptions = realInfoResult.data

        // Paths are split on dots, so "options.face_verify_title" walks into options and then
        // face_verify_title. A missing path yields null.
        realInfo = ucOptions?.valueAt<RealInfo>("youth_msg")
        mTitle = riskOptions?.valueAt<String>("options.face_verify_title")
        mSubtitle = riskOptions?.valueAt<String>("options.face_verify_subtitle")
        val responseProtocols = riskOptions?.valueAt<Array<Map<String, String>>>("options.face_verify_agreement")
        // A missing agreement list only produces a toast. The loading view then stays shown and
        // the verify view stays hidden.
        if (responseProtocols == null) {
            toast("options.face_verify_agreement == null")
            return@launch
        }
        protocols = responseProtocols
        // The protocol view is written on the main thread, while the state properties here are
        // assigned from the IO coroutine.
        withContext(Dispatchers.Main) {
            protocol.text = protocols.privacyProtocol
        }

        showLoading = false
        showVerify = true
    }

    /**
     * Does not call super, so back press never dismisses the dialog by itself. Only onBackClick
     * decides what happens.
     */
    override fun onBackPressed() {
        onBackClick?.invoke(this)
    }
}

/**
 * Looks up the value at a dotted path and converts it to [T]; null when the path is absent.
 */
private inline fun <reified T> Map<String, Any>.valueAt(path: String): T? {
    // Any missing segment yields null. Otherwise the value is converted through a TypeToken of the
    // reified T, which keeps generic types such as Array<Map<String, String>> intact for the
    // conversion.
    val value = evaluatePath(*splitPath(path).toTypedArray()) ?: return null
    return value.convert(object : TypeToken<T>() {}.type)
}
