/*
 * Shows a full-screen scanner dialog that previews the camera through QrScan, bound to the
 * layout's QrScanView, and can also decode a picture picked from the system image picker. Camera
 * permission is read into a remembered state in onShowing and each time window focus is gained,
 * and onStateChanged reads that state to show either the preview or a no-permission view. The
 * preview starts when focus returns with permission, and its resources are released on focus loss
 * or onStop. Callers register decode, error, back and gallery callbacks through chainable setters.
 */
package com.dalmeto.sdk.scanlogin.internal.scan

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.beltador.gamelib.DALREMEX
import com.dalmeto.sdk.qrcode.DecodeCallback
import com.dalmeto.sdk.qrcode.ErrorCallback
import com.dalmeto.sdk.qrcode.QrScan
import com.dalmeto.sdk.qrcode.QrScanView
import com.dalmeto.sdk.scanlogin.R
import com.dalmeto.sdk.scanlogin.internal.BaseScanStyleDialog
import com.dalmeto.sdk.scanlogin.internal.QrcodeUtil
import com.dalmeto.sdk.scanlogin.internal.Slog
import com.dalmeto.sdk.scanlogin.permission.Permissions
import com.dalmeto.sdk.scanlogin.permission.grant
import com.dalmeto.sdk.scanlogin.xsdk.QrLoginPermissionRequestPolicy
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.visible
import com.dalmeto.sdk.util.co.viewScope
import com.dalmeto.sdk.util.co.windowScope
import com.dalmeto.sdk.util.dialog.Loading
import com.dalmeto.sdk.util.flow.activityResult
import com.dalmeto.sdk.util.ui.adapt
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.rememberState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

import kotlin.math.absoluteValue

/**
 * 扫码对话框，使用[QrScan]实现对二维码或条形码的扫描，并支持从图库选择图片识别。
 */
class ScanCodeDialog(
    ctx: Context,
    themeResId: Int = android.R.style.Theme_Black_NoTitleBar,
    private val formats: List<BarcodeFormat> = QrScan.ALL_FORMATS,
    private val gallerySupport: Boolean = true
) : BaseScanStyleDialog(ctx.adapt(BASE), themeResId), ViewState, ScanScope {

    private val qrScanView by lazy { findViewById<QrScanView>(R.id.pppc_scanlogin_scan) }
    private val noPermissionView by lazy { findViewById<View>(R.id.nopermission) }
    private val popView by lazy { findViewById<TextView>(R.id.pop) }
    private val back by lazy { findViewById<View>(R.id.back) }
    private val gallery by lazy { findViewById<View>(R.id.gallery) }

    // 顶部bar的实际容器
    override val titleBar by lazy { (findViewById<View>(android.R.id.title).parent as ViewGroup) }

    /**
     * Created lazily on first use, so the scanner is bound to the view found after setContentView,
     * with the format list fixed at creation.
     */
    private val qrScan by lazy { QrScan(context, qrScanView).apply { setFormats(formats) } }

    /**
     * Backed by rememberState of the ViewState interface this dialog implements; onStateChanged
     * switches the visible views from its value.
     */
    private var isPermissionGranted by rememberState(false)

    internal var decodeCallback: DecodeCallback? = null
    internal var errorCallback: ErrorCallback? = null

    private var onBackPressed: (() -> Unit)? = null
    private var onOpenGallery: ((Int, String?) -> Unit)? = null

    /**
     * Converts dp to pixels by multiplying by the screen density and truncating, e.g. 30.dp at
     * density 2.75 gives 82.
     */
    private val Int.dp: Int
        get() {
            val scale = context.resources.displayMetrics.density
            return (this * scale).toInt()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pppc_scanlogin_qr)
        qrScanView.apply {
            maskColor = Color.argb(128, 0, 0, 0)
            frameSize = 0.71282053f
            frameColor = Color.parseColor("#FFF36864")
            frameThickness = 2.dp
            frameCornersSize = 30.dp
        }
        qrScan.apply {
            // The callbacks are copied into QrScan here, so onDecode or onError called after
            // onCreate reach only the gallery path, which reads the fields when it runs.
            setDecodeCallback(decodeCallback)
            setErrorCallback(errorCallback)
        }
        back.onClick {
            onBackPressed?.invoke()
            this@ScanCodeDialog.dismiss()
        }
        gallery.visible = gallerySupport
        gallery.onClick(500L) {
            decodeGalleryQrcode()
        }
    }

    /**
     * Runs on the IO dispatcher in windowScope. It checks that a picker exists, requests read
     * permission where needed, reports the outcome through onOpenGallery, then awaits the picker
     * result and decodes it. A failed step reports its code and tip and returns early.
     */
    private fun decodeGalleryQrcode() = windowScope.launch(Dispatchers.IO) {
        val actionPickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            type = "image/*"
        }
        val packageManager = context.packageManager
        // An empty list means no installed activity handles ACTION_PICK for images, reported as
        // GALLERY_NOT_FOUND.
        val activities = packageManager.queryIntentActivities(actionPickIntent, 0)
        if (activities.isEmpty()) {
            val tip = context.getString(R.string.pppc_scanlogin_gallery_disable)
            pop(tip)
            onOpenGallery?.invoke(GALLERY_NOT_FOUND, tip)
            return@launch
        }
        // 第二步申请读取图片的权限，海外版无需申请
        if (!DALREMEX.getInstance().oversea) {
            // Android 13 (TIRAMISU) and later use READ_MEDIA_IMAGES; earlier versions use
            // READ_EXTERNAL_STORAGE.
            val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }
            if (!QrLoginPermissionRequestPolicy().grant(context, permission)) {
                val tip = context.getString(R.string.pppc_scanlogin_no_gallery_permission)
                pop(tip)
                onOpenGallery?.invoke(GALLERY_DENIED, tip)
                return@launch
            }
        }
        // 第三步走到这里，表示权限已经获取，启动图库并获取结果
        onOpenGallery?.invoke(GALLERY_OK, null)
        val ctx = context
        // Uses DECODE as the request code; the filter drops cancelled results and results without
        // data, so collect runs only for a picked image.
        ctx.activityResult(DECODE, actionPickIntent)
            .filter { it.resultCode == Activity.RESULT_OK && it.data != null }
            .collect {
                val loading = Loading.getInstance(ctx)
                try {
                    loading.show()
                    // The non-null assertion holds because of the filter above; a null result
                    // means no code was recognised, which triggers both the error callback and the
                    // tip.
                    val result = QrcodeUtil.decode(it.data!!.data)
                    if (result != null) {
                        decodeCallback?.onDecoded(result)
                    } else {
                        errorCallback?.onError(RuntimeException(ctx.getString(R.string.pppc_scanlogin_unknown_qrcode)))
                        pop(R.string.pppc_scanlogin_unknown_qrcode)
                    }
                } catch (e: Exception) {
                    errorCallback?.onError(e)
                    pop(e.message)
                } finally {
                    // Runs on success, on a null result and on an exception, so the loading dialog
                    // never stays on screen.
                    loading.dismiss()
                }
            }
    }

    override fun onStateChanged() {
        if (isPermissionGranted) {
            qrScanView.visibility = View.VISIBLE
            noPermissionView.visibility = View.GONE
        } else {
            qrScanView.visibility = View.GONE
            noPermissionView.visibility = View.VISIBLE
            // The tip is shown each time this runs while permission is missing.
            pop(R.string.pppc_scanlogin_no_camera_permission)
        }
    }

    override fun onBackPressed() {
        onBackPressed?.invoke()
        super.onBackPressed()
    }

    private fun pop(resId: Int) {
        pop(context.getString(resId))
    }

    private fun pop(text: CharSequence?) {
        // Each call starts its own coroutine that shows the text for 3 seconds; a second call
        // within that time replaces the text, but the first coroutine's timer still clears it.
        popView.viewScope.launch {
            popView.text = text
            popView.visibility = View.VISIBLE
            delay(3000)
            popView.text = ""
            popView.visibility = View.GONE
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        Slog.i("window hasFocus ${hasFocus}")
        if (hasFocus) {
            // This only turns the state on, never off; onShowing is where it can become false.
            if (Permissions.hasPermission(context, Manifest.permission.CAMERA)) {
                isPermissionGranted = true
            }
            if (isPermissionGranted) {
                qrScan.startPreview()
            }
        } else {
            // Losing focus, for example to a permission dialog or the image picker, releases the
            // camera, and regaining focus restarts the preview.
            qrScan.releaseResources()
        }
    }

    override fun onStop() {
        super.onStop()
        qrScan.releaseResources()
    }

    override fun onShowing() {
        isPermissionGranted = Permissions.hasPermission(context, Manifest.permission.CAMERA)
    }

    /**
     * ScanScope members, posted to the main thread. Callbacks given to onDecode and onError run
     * with this dialog as their ScanScope receiver, so they can pause or resume scanning.
     */
    override fun startPreview() {
        windowScope.launch(Dispatchers.Main) {
            qrScan.startPreview()
        }
    }

    override fun stopPreview() {
        windowScope.launch(Dispatchers.Main) {
            qrScan.releaseResources()
        }
    }

    /**
     * Returns this dialog so setters can be chained before show.
     */
    fun onDecode(onDecoded: ScanScope.(Result) -> Unit): ScanCodeDialog {
        decodeCallback = DecodeCallback { onDecoded(it) }
        return this
    }

    fun onError(onError: ScanScope.(Throwable) -> Unit): ScanCodeDialog {
        errorCallback = ErrorCallback { onError(it) }
        return this
    }

    fun onBackPressed(callback: () -> Unit): ScanCodeDialog {
        onBackPressed = callback
        return this
    }

    fun onOpenGallery(callback: (Int, String?) -> Unit): ScanCodeDialog {
        onOpenGallery = callback
        return this
    }

    companion object {
        private const val BASE = 390
        /**
         * Request code for the picker result, made non-negative with absoluteValue.
         */
        private val DECODE = "QRCODE".hashCode().absoluteValue

        /**
         * Status codes passed to onOpenGallery; the tip string is null only with GALLERY_OK.
         */
        const val GALLERY_NOT_FOUND = 0
        const val GALLERY_OK = 1
        const val GALLERY_DENIED = 2
    }

}
