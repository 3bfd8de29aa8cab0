/*
 * Binds one announcement banner cell: it shows a randomly chosen cover image with a spinning
 * loader and opens a detail dialog when the cell is tapped. The spinner animator is shared by
 * three places: the attach listener cancels it when the view leaves the window, the image request
 * ends it on success, and bind starts it. Tapping builds a fixed-size dialog that shows the title,
 * rich text and an optional decoded content image. The dialog's show and dismiss events update the
 * BannerDialog state through reduce.
 */
package com.dalmeto.sdk.cloud.ann.banner

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.request.CachePolicy
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.dalmeto.sdk.cloud.ann.R
import com.dalmeto.sdk.cloud.ann.databinding.PppcCloudAnnBannerDetailBinding
import com.dalmeto.sdk.cloud.ann.databinding.PppcCloudAnnBannerImgBinding
import com.dalmeto.sdk.cloud.splash.richText
import com.dalmeto.sdk.cloud.util.decodeToBitmap
import com.dalmeto.sdk.util.context.getDp
import com.dalmeto.sdk.cloud.util.onClick
import com.dalmeto.sdk.cloud.util.ui.adaptActivity
import com.dalmeto.sdk.util.co.viewScope
import com.dalmeto.sdk.util.visible
import kotlinx.coroutines.launch

class BannerImageViewHolder(
    private val bind: PppcCloudAnnBannerImgBinding
) : RecyclerView.ViewHolder(bind.root) {

    fun bind(content: AnnounceContent) {
        with(bind) {
            // A null or empty cover list exits the whole with block, so no spinner, image load or
            // click handler is set up for that item.
            val coverImages = content.coverImages?.takeIf { it.isNotEmpty() } ?: return@with
            loading.visible = true
            val rotateAnim = ObjectAnimator.ofFloat(loading, "rotation", 0f, 360f).apply {
                duration = 1200L
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
            }
            rotateAnim.start()
            // Stop the loading spinner once the item leaves the window
            root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}

                override fun onViewDetachedFromWindow(v: View) {
                    // The listener removes itself first, so each bind's listener fires at most
                    // once and does not pile up on a reused root view.
                    root.removeOnAttachStateChangeListener(this)
                    rotateAnim.cancel()
                }
            })

            // One cover is picked per bind, so the same item can show a different image each time
            // it is rebound.
            val imgUrl = coverImages.random()
            image.load(imgUrl) {
                memoryCachePolicy(CachePolicy.ENABLED)
                diskCachePolicy(CachePolicy.ENABLED)
                placeholder(R.drawable.pppc_ann_image_placeholder)
                error(R.drawable.pppc_ann_image_placeholder)
                listener(object : ImageRequest.Listener {
                    override fun onCancel(request: ImageRequest) {}
                    // On error the spinner keeps running and the error placeholder is shown; only
                    // a successful load hides it.
                    override fun onError(request: ImageRequest, result: ErrorResult) {}
                    override fun onStart(request: ImageRequest) {}
                    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                        loading.visible = false
                        rotateAnim.end()
                    }
                })
            }

            itemView.onClick {
                val ctx = itemView.context
                Dialog(ctx.adaptActivity(), R.style.AnnTheme).apply {
                    setCancelable(true)
                    setCanceledOnTouchOutside(true)
                    window!!.let { w ->
                        with(w.decorView) {
                            setPadding(0, 0, 0, 0)
                        }
                        // The window size is set in pixels converted from 356 by 516 dp; the later
                        // height assignment replaces the earlier WRAP_CONTENT one.
                        w.attributes = w.attributes.apply {
                            flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                            gravity = Gravity.CENTER
                            height = WindowManager.LayoutParams.WRAP_CONTENT
                            width = w.context.getDp(356)
                            height = w.context.getDp(516)
                        }
                        w.setDimAmount(0.5f)
                    }

                    val detailBinding = PppcCloudAnnBannerDetailBinding.inflate(layoutInflater, window!!.findViewById<View>(android.R.id.content) as ViewGroup, false)
                    setContentView(detailBinding.root)

                    detailBinding.back.onClick { dismiss() }
                    detailBinding.title.text = content.title
                    detailBinding.image.visible = false
                    if (content.contentImage != null) {
                        // The image is decoded in a coroutine started after the dialog is built,
                        // so the dialog opens first. If decoding returns null, the image view
                        // stays hidden.
                        root.viewScope.launch {
                            val base64 = content.contentImage
                            val bitmap: Bitmap? = base64?.decodeToBitmap()
                            if (bitmap == null) return@launch
                            detailBinding.image.visible = true
                            detailBinding.image.layoutParams.let {
                                // The image keeps its aspect ratio at the title's width, using
                                // integer math: a 300 px title and a 600x400 bitmap give a height
                                // of 300*400/600 = 200.
                                it.height = (detailBinding.title.width * bitmap.height) / bitmap.width
                            }
                            detailBinding.image.setImageBitmap(bitmap)
                        }
                    }
                    detailBinding.text.text = content.content.richText()

                    // Showing and dismissing update the shared state with opposite flag pairs, so
                    // it reflects whether the detail dialog is open.
                    setOnShowListener {
                        BannerDialog.reduce { copy(false, true) }
                    }
                    setOnDismissListener {
                        BannerDialog.reduce { copy(true, false) }
                    }
                    show()
                }
            }
        }
    }
}
