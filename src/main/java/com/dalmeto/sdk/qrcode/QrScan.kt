/*
 * Camera code scanner. QrScan(context, view) builds a CameraQrScan, which links the view's surface
 * callbacks to the platform Camera and decodes preview frames with zxing. startPreview only opens
 * the camera once the surface exists, and surfaceCreated completes a call made too early. Each
 * frame goes to onPreviewFrame; at most one frame at a time is decoded on the worker thread. The
 * result comes back on the main thread, which stops the preview and calls the DecodeCallback. The
 * wanted, surfaceReady and camera fields carry the state between these calls.
 */
package com.dalmeto.sdk.qrcode

import android.content.Context
import android.content.res.Configuration
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import java.util.concurrent.Executors

interface DecodeCallback {
    fun onDecoded(result: Result)
}

interface ErrorCallback {
    fun onError(tr: Throwable)
}

/**
 * Scans codes from the camera preview shown in a [QrScanView]. One code per preview: after a code is
 * decoded the preview stops until [startPreview] is called again.
 */
interface QrScan {
    fun setFormats(formats: List<BarcodeFormat>)
    fun setDecodeCallback(callback: DecodeCallback?)
    fun setErrorCallback(callback: ErrorCallback?)

    /** Opens the camera (once its surface exists) and decodes the preview frames. */
    fun startPreview()

    /** Stops the preview and releases the camera. */
    fun releaseResources()

    companion object {
        @JvmField
        val ALL_FORMATS: List<BarcodeFormat> = BarcodeFormat.values().toList()

        // Lets callers write QrScan(context, view) as if calling a constructor.
        operator fun invoke(context: Context, view: QrScanView): QrScan = CameraQrScan(context, view)
    }
}

/**
 * [QrScan] on the platform camera: preview frames are decoded by zxing on a worker thread, the
 * callbacks run on the main thread.
 */
private class CameraQrScan(private val context: Context, private val view: QrScanView) : QrScan,
    Camera.PreviewCallback, SurfaceHolder.Callback {

    private val main = Handler(Looper.getMainLooper())
    /**
     * A single worker decodes frames strictly one after another.
     */
    private val worker = Executors.newSingleThreadExecutor()
    private val reader = MultiFormatReader()
    private var decodeCallback: DecodeCallback? = null
    private var errorCallback: ErrorCallback? = null
    private var camera: Camera? = null
    private var surfaceReady = false
    /**
     * Remembers a startPreview made before the surface existed, so surfaceCreated can carry it
     * out; releaseResources clears it.
     */
    private var wanted = false
    @Volatile
    private var decoding = false

    init {
        setFormats(QrScan.ALL_FORMATS)
        // Registered now, so surfaceCreated is seen even when startPreview comes first.
        view.previewHolder.addCallback(this)
    }

    override fun setFormats(formats: List<BarcodeFormat>) {
        // Replaces all hints, so the reader then tries only the given formats.
        reader.setHints(mapOf(DecodeHintType.POSSIBLE_FORMATS to formats))
    }

    override fun setDecodeCallback(callback: DecodeCallback?) {
        decodeCallback = callback
    }

    override fun setErrorCallback(callback: ErrorCallback?) {
        errorCallback = callback
    }

    override fun startPreview() {
        wanted = true
        // wanted stays true, so surfaceCreated calls this method again.
        if (!surfaceReady) return
        try {
            // An already open camera is reused, so calling this after a decode just restarts the
            // preview. Camera.open gives null on a device without a back-facing camera, and that
            // becomes the error below.
            val c = camera ?: (Camera.open() ?: throw IllegalStateException("no camera")).also { camera = it }
            val portrait = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            // Only the shown preview turns 90 degrees in portrait; the frame bytes given to
            // onPreviewFrame keep the sensor's orientation.
            c.setDisplayOrientation(if (portrait) 90 else 0)
            // getParameters returns a copy, so the changed copy must be set back; continuous focus
            // is used only where the camera supports it.
            c.parameters = c.parameters.apply {
                if (supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) == true) {
                    focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                }
            }
            c.setPreviewDisplay(view.previewHolder)
            c.setPreviewCallback(this)
            c.startPreview()
        } catch (e: Exception) {
            // Releasing also clears wanted, so a later surfaceCreated does not retry until
            // startPreview is called again.
            releaseResources()
            errorCallback?.onError(e)
        }
    }

    override fun releaseResources() {
        wanted = false
        camera?.apply {
            // The callback is removed before stopping, so no frame reaches a released camera.
            // Setting camera to null then makes pending decode results be dropped.
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }

    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        if (decoding) return
        decoding = true
        // The size is read on this thread and captured together with data for the worker.
        val size = camera.parameters.previewSize
        worker.execute {
            val result = try {
                // Only luminance is read: the first width*height bytes of the frame, which is the
                // Y plane of the default NV21 format. A 640x480 preview gives 307200 bytes.
                val source = PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
                reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
            } catch (e: ReaderException) {
                null
            } finally {
                // reset in finally clears the reader's state after every frame, whether or not a
                // code was found.
                reader.reset()
            }
            main.post {
                // Cleared before the check, so a frame without a code lets the next frame be
                // decoded.
                decoding = false
                // a frame decoded after release is dropped
                if (result != null && this.camera === camera) {
                    // Stopping here keeps to one code per preview; the camera stays open for the
                    // next startPreview.
                    camera.setPreviewCallback(null)
                    camera.stopPreview()
                    decodeCallback?.onDecoded(result)
                }
            }
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Carries out a startPreview that was asked for before the surface existed.
        surfaceReady = true
        if (wanted) startPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // The preview stops, but the camera stays open and wanted is kept, so the next
        // surfaceCreated restarts on the same camera.
        surfaceReady = false
        camera?.apply {
            setPreviewCallback(null)
            stopPreview()
        }
    }
}
