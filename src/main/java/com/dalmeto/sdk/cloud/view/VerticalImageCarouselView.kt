/*
 * Shows a vertical, swipeable carousel of rounded images loaded by URL, with a dot indicator and a
 * tap-to-open link for the current image. Three inflated cards hold the current, next and previous
 * images. A touch listener feeds a GestureDetector that moves the cards while the finger drags. On
 * release, the listener either animates a switch, snaps the cards back, or treats the touch as a
 * tap. A main-looper Handler advances to the next image every 5000 ms; it is paused on touch down
 * and restarted on release. After each switch the cards swap roles, and the two hidden cards are
 * reloaded around the new currentIndex.
 */
package com.dalmeto.sdk.cloud.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.GestureDetectorCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalmeto.sdk.cloud.R
import com.dalmeto.sdk.util.context.getDp
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.util.activity
import com.dalmeto.sdk.util.visible
import com.dalmeto.sdk.webapi.IWebService

import kotlin.Pair

class VerticalImageCarouselView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * The three cards are inflated from the same layout without attaching them, and init adds them
     * to this layout. Which card plays which role changes on every switch, so these fields are
     * reassigned and not fixed.
     */
    private var imageViewCurrent = LayoutInflater.from(context).inflate(R.layout.layout_image_carouse_card, this, false)
    private var imageViewNext = LayoutInflater.from(context).inflate(R.layout.layout_image_carouse_card, this, false)
    private var imageViewPrev = LayoutInflater.from(context).inflate(R.layout.layout_image_carouse_card, this, false)

    /**
     * Each ImageView field always belongs to the card in the matching field above, and the switch
     * methods swap each pair together.
     */
    private var ivImageViewCurrent = imageViewCurrent.findViewById<ImageView>(R.id.iv_image_carousel_card)
    private var ivImageViewNext = imageViewNext.findViewById<ImageView>(R.id.iv_image_carousel_card)
    private var ivImageViewPrev = imageViewPrev.findViewById<ImageView>(R.id.iv_image_carousel_card)

    private var imageUrls: List<String> = emptyList()
    /**
     * Read by the same position as imageUrls: a tap on image i opens linkUrlList[i], and nothing
     * happens if the list is shorter. The Boolean picks the in-app web service when true and the
     * external browser when false.
     */
    private var linkUrlList:List<Pair<String, Boolean>> = emptyList() //是否以app内置的webView打开网页
    private var currentIndex = 0
    /**
     * Only setImageUrls reads nextIndex. After a switch, the neighbours are worked out again from
     * currentIndex with wrap-around.
     */
    private var nextIndex = 1
    private var prevIndex = -1

    /**
     * The y of the last ACTION_DOWN. Both drag progress and the release distance are measured from
     * it.
     */
    private var downY = 0f
    /**
     * Set by the first scroll event of a gesture that has a nonzero distanceY, then kept until
     * release. A value still at 0 on ACTION_UP means the touch counts as a tap.
     */
    private var isSwiping = 0 // 0: none, -1: up (next), 1: down (prev)

    /**
     * Assigned in init. gestureListener is declared above init, so it is already set when init
     * runs.
     */
    private lateinit var gestureDetector: GestureDetectorCompat
    private var indicatorLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        /**
         * 初始隐藏指示器，设置图片后再按图片数量决定是否显示
         */
        visible = false
    }

    /**
     * Set once the first image has loaded, so auto-scroll is started only by the first loaded
     * image.
     */
    var isScrollInit = false
    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        // GestureDetector's distanceY is the previous y minus the current y, so a positive value
        // means the finger moved up. Example with height 1000: a finger 250 px above downY gives
        // dy = -250 and progress 0.25. The current card then has alpha 0.75, and the next card
        // sits at translationY 375 with scale and alpha 0.475.
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            Log.d("zycTest", "onScroll currentIndex : $currentIndex")
            if (e1 == null) return false
            if (isSwiping == 0) {
                isSwiping = if (distanceY < 0) 1 else if (distanceY > 0) -1 else 0
            }
            // The direction is still recorded for a single image, so the release is not taken as a
            // tap, but no card moves.
            if (imageUrls.size <= 1) return true
            if (isSwiping == -1) { // 向上滑动，跟随显示下一张
                if (distanceY > 0) { // 向上滑动
                    val dy = e2.y - downY
                    val progress = (-dy / height).coerceIn(0f, 1f)

                    // While moving up, a finger below the start point keeps the current card at 0,
                    // so it never drifts downward in this branch.
                    imageViewCurrent.translationY = if (dy > 0) 0f else dy
                    imageViewCurrent.alpha = 1 - progress
                    imageViewNext.translationY = (height / 2f) * (1 - progress)
                    imageViewNext.scaleX = 0.3f + 0.7f * progress
                    imageViewNext.scaleY = 0.3f + 0.7f * progress
                    imageViewNext.alpha = 0.3f + 0.7f * progress
                } else if (e2.y < e1.y) { // 往回拉，但仍在按下位置上方
                    val dy = e2.y - downY
                    val progress = (-dy / height).coerceIn(0f, 1f)

                    imageViewCurrent.translationY = dy
                    imageViewCurrent.alpha = 1 - progress
                    imageViewNext.translationY = (height / 2f) * (1 - progress)
                    imageViewNext.scaleX = 0.3f + 0.7f * progress
                    imageViewNext.scaleY = 0.3f + 0.7f * progress
                    imageViewNext.alpha = 0.3f + 0.7f * progress
                }
            } else { // 向下滑动，跟随显示上一张
                if (distanceY < 0) { // 向下滑动
                    val dy = e2.y - downY
                    val progress = (dy / height).coerceIn(0f, 1f)

                    // Mirror of the upward case: the previous card comes in from -height/2 above
                    // as the current card slides down.
                    imageViewCurrent.translationY = if (dy < 0) 0f else dy
                    imageViewCurrent.alpha = 1 - progress
                    imageViewPrev.translationY = -(height / 2f) * (1 - progress)
                    imageViewPrev.scaleX = 0.3f + 0.7f * progress
                    imageViewPrev.scaleY = 0.3f + 0.7f * progress
                    imageViewPrev.alpha = 0.3f + 0.7f * progress
                } else if (e2.y > e1.y) { // 往回推，但仍在按下位置下方
                    val dy = e2.y - downY
                    val progress = (dy / height).coerceIn(0f, 1f)

                    imageViewCurrent.translationY = dy
                    imageViewCurrent.alpha = 1 - progress
                    imageViewPrev.translationY = -(height / 2f) * (1 - progress)
                    imageViewPrev.scaleX = 0.3f + 0.7f * progress
                    imageViewPrev.scaleY = 0.3f + 0.7f * progress
                    imageViewPrev.alpha = 0.3f + 0.7f * progress
                }
            }
            return true
        }

        // Returning true is required for the detector to keep the down event and deliver later
        // onScroll calls with a non-null e1.
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * Returning false when there are no images leaves the touch unconsumed.
     */
    private val touchListener = OnTouchListener { _, event ->
        if (imageUrls.isEmpty()) return@OnTouchListener false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                isSwiping = 0
                // Auto-scroll is paused for the whole touch so a timed switch cannot run during a
                // drag.
                stopAutoScroll()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                startAutoScroll()
                // A tap opens the link and returns early, before the detector sees ACTION_UP. If
                // XServiceManager has no IWebService, nothing opens.
                if (isSwiping == 0 && event.action == MotionEvent.ACTION_UP) { // 未判定为滑动 → 点击事件
                    linkUrlList.getOrNull(currentIndex)?.let { linkUrl ->
                        if (linkUrl.second) {
                            XServiceManager.getServiceOrNull(IWebService::class.java)
                                ?.goWeb(context, linkUrl.first, "")
                        } else {
                            openWithExternalBrowser(linkUrl.first)
                        }
                    }
                    return@OnTouchListener false
                }

                val dy = event.y - downY
                // height / 3 is integer division. With height 900, a release 300 px above the
                // start does not switch (300 is not > 300), but 301 px does. Otherwise the cards
                // snap back.
                if (imageUrls.size > 1 && -dy > height / 3) {
                    performImageSwitch()
                } else if (imageUrls.size > 1 && dy > height / 3) {
                    performImageSwitchPrev()
                } else {
                    resetViews()
                }
                isSwiping = 0
            }
        }
        // Every event, including ACTION_DOWN, goes to the detector, and the listener returns true
        // so the rest of the gesture keeps arriving.
        gestureDetector.onTouchEvent(event)
        true
    }

    init {
        ivImageViewCurrent.scaleType = ImageView.ScaleType.CENTER_CROP
        ivImageViewNext.scaleType = ImageView.ScaleType.CENTER_CROP
        ivImageViewPrev.scaleType = ImageView.ScaleType.CENTER_CROP

        // Children are drawn in the order added, so the previous card is drawn above the current
        // one, and the next card is drawn below both.
        addView(imageViewNext, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM
        })
        addView(imageViewCurrent, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM
        })
        addView(imageViewPrev, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM
        })

        addView(indicatorLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM or Gravity.END
            // Places the dot column 12 dp from the end edge and 36 dp above the bottom edge.
            marginEnd = context.getDp(12)
            bottomMargin = context.getDp(36)
        })

        // Only the current card is visible at rest. Drags and switches then raise the alpha of the
        // next or previous card.
        imageViewNext.alpha = 0f // 初始隐藏 Next 和 Prev
        imageViewPrev.alpha = 0f

        gestureDetector = GestureDetectorCompat(context, gestureListener)

        setOnTouchListener(touchListener)
    }

    private fun openWithExternalBrowser(url: String?) {
        // A null or empty URL returns without doing anything.
        if (url.isNullOrEmpty()) return

        try {
            // 使用 ACTION_VIEW 意图打开网页
            val intent = android.content.Intent(
                android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse(url)
            )
            // activity comes from a view helper, and if it gives null, no intent is started. Any
            // exception from startActivity is caught and printed.
            val activity = activity
            activity?.startActivity(intent)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * All timed switches run on the main thread, as view changes require.
     */
    private val autoScrollHandler = Handler(Looper.getMainLooper())
    private val autoScrollRunnable = object : Runnable {
        // The runnable posts itself again after each switch, so the carousel keeps advancing every
        // 5000 ms until its callbacks are removed.
        override fun run() {
            performImageSwitch()
            autoScrollHandler.postDelayed(this, 5000)
        }
    }

    fun startAutoScroll() {
        if (imageUrls.isNotEmpty() && imageUrls.size > 1) {
            // Removing pending callbacks first keeps at most one queued switch, even when this is
            // called again from each touch release.
            autoScrollHandler.removeCallbacks(autoScrollRunnable)
            autoScrollHandler.postDelayed(autoScrollRunnable, 5000)
        }
    }

    private fun stopAutoScroll() {
        autoScrollHandler.removeCallbacks(autoScrollRunnable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the repeating callback once the view leaves the window.
        stopAutoScroll()
    }

    fun setLinkUrls(linkUrlList: List<Pair<String, Boolean>>){
        this.linkUrlList = linkUrlList
    }

    private var initUrlList = false
    /**
     * Only the first call takes effect; later calls return at once. With a single image,
     * getOrNull(1) is null and prevIndex is 0, so the current card is the only one that gets an
     * image.
     */
    fun setImageUrls(urls: List<String>) {
        if (initUrlList) return
        initUrlList = true
        this.imageUrls = urls
        currentIndex = 0
        prevIndex = if (imageUrls.size > 1) imageUrls.size - 1 else 0
        imageUrls.getOrNull(currentIndex).loadImageInto(ivImageViewCurrent, true)
        imageUrls.getOrNull(nextIndex).loadImageInto(ivImageViewNext, true)
        imageUrls.getOrNull(prevIndex).loadImageInto(ivImageViewPrev, true)
        // Dots are shown only for two or more images, and the whole carousel is hidden when the
        // list is empty.
        indicatorLayout.visible = urls.isNotEmpty() && urls.size > 1
        visible = urls.isNotEmpty()
        updateIndicators()
    }

    fun isEmpty(): Boolean {
        return imageUrls.isEmpty()
    }

    /**
     * The dots are rebuilt from scratch each time. Because indices are reversed, with three images
     * the top dot is image 2 and the bottom dot is image 0. The dot for currentIndex is opaque
     * white, and the others use a partly transparent color.
     */
    private fun updateIndicators() {
        indicatorLayout.removeAllViews()
        for (i in imageUrls.indices.reversed()) {
            val dot = View(context).apply {
                layoutParams = LinearLayout.LayoutParams(context.getDp(6), context.getDp(6)).apply {
                    topMargin = context.getDp(4)
                    bottomMargin = context.getDp(4)
                }
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(if (i == currentIndex) 0xFFFFFFFF.toInt() else Color.parseColor("#73FFFFFF"))
                }
            }
            indicatorLayout.addView(dot)
        }
    }

    /**
     * A null URL is skipped. The bitmap gets 4 dp rounded corners before it reaches the target.
     */
    private fun String?.loadImageInto(target: ImageView, setInitialHeight: Boolean = false) {
        this ?: return
        val radius = context.getDp(4)
        Glide.with(context)
            .asBitmap()
            .load(this)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(radius)))
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    if (setInitialHeight) {
                        // The card height follows the image aspect ratio times this carousel's
                        // measured width. Example: a 1080x540 bitmap gives scale 0.5, so a 1000 px
                        // wide carousel gets a 500 px tall card. post defers this until after
                        // layout, when measuredWidth is known.
                        val scale = resource.height.toFloat() / resource.width.toFloat()
                        post {
                            val targetHeight = (measuredWidth * scale).toInt()
                            val params = target.layoutParams
                            params.height = targetHeight
                            target.layoutParams = params
                            target.setImageBitmap(resource)
                        }
                    } else {
                        target.setImageBitmap(resource)
                    }
                    if (!isScrollInit) {
                        startAutoScroll()
                        isScrollInit = true
                    }
                }

                // The bitmap is not cleared from the ImageView here.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    private fun performImageSwitch() {
        // The animation starts from wherever a drag left the card, so a released swipe continues
        // smoothly. initialAlpha likewise keeps the fade going from the dragged alpha.
        val end = -height.toFloat()
        val animator = ValueAnimator.ofFloat(imageViewCurrent.translationY, end).apply {
            duration = 300
        }
        val initialAlpha = imageViewCurrent.alpha
        animator.addUpdateListener {
            // Skips frames before the view has a height, to avoid dividing by zero.
            if (height == 0) return@addUpdateListener
            val value = it.animatedValue as Float
            val progress = (-value / height).coerceIn(0f, 1f)

            imageViewCurrent.translationY = value
            imageViewCurrent.alpha = (1 - progress) * initialAlpha

            imageViewNext.translationY = (height / 2f) * (1 - progress)
            imageViewNext.scaleX = 0.8f + 0.2f * progress
            imageViewNext.scaleY = 0.8f + 0.2f * progress
            imageViewNext.alpha = 0.3f + 0.7f * progress
        }
        animator.start()
        animator.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                if (imageUrls.isNotEmpty()) {
                    // Wrap-around example with 4 images: index 3 advances to 0.
                    currentIndex = (currentIndex + 1) % imageUrls.size
                    // 交换 ImageView 角色
                    val tempView = imageViewCurrent
                    val tempIv = ivImageViewCurrent
                    // The old current card and the previous card are cleared. The old current card
                    // is reset to rest, becomes the hidden next card, and is reloaded below.
                    ivImageViewCurrent.setImageDrawable(null)
                    ivImageViewPrev.setImageDrawable(null)
                    imageViewCurrent.translationY = 0f
                    imageViewCurrent.alpha = 1f
                    imageViewCurrent = imageViewNext
                    ivImageViewCurrent = ivImageViewNext
                    imageViewNext = tempView
                    ivImageViewNext = tempIv
                    imageViewNext.alpha = 0f

                    val nextIdx = (currentIndex + 1) % imageUrls.size
                    // The previous index wraps backwards: when currentIndex is 0 with 4 images,
                    // prevIdx is 3.
                    val prevIdx = (if (currentIndex > 0) currentIndex else imageUrls.size) - 1
                    imageUrls.getOrNull(nextIdx).loadImageInto(ivImageViewNext, true)
                    imageUrls.getOrNull(prevIdx).loadImageInto(ivImageViewPrev, true)
                    updateIndicators()
                }
            }

            override fun onAnimationStart(animation: android.animation.Animator) {}
            override fun onAnimationCancel(animation: android.animation.Animator) {}
            override fun onAnimationRepeat(animation: android.animation.Animator) {}
        })
    }

    private fun performImageSwitchPrev() {
        // Mirror of performImageSwitch: the current card slides down by the full height while the
        // previous card grows into place.
        val end = height.toFloat()
        val animator = ValueAnimator.ofFloat(imageViewCurrent.translationY, end).apply {
            duration = 300
        }
        val initialAlpha = imageViewCurrent.alpha
        animator.addUpdateListener {
            if (height == 0) return@addUpdateListener
            val value = it.animatedValue as Float
            val progress = (value / height).coerceIn(0f, 1f)

            imageViewCurrent.translationY = value
            imageViewCurrent.alpha = (1 - progress) * initialAlpha

            imageViewPrev.translationY = -(height / 2f) * (1 - progress)
            imageViewPrev.scaleX = 0.8f + 0.2f * progress
            imageViewPrev.scaleY = 0.8f + 0.2f * progress
            imageViewPrev.alpha = 0.3f + 0.7f * progress
        }
        animator.start()
        animator.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                if (imageUrls.isNotEmpty()) {
                    // Steps back with wrap-around: from 0 with 4 images, the new index is 3.
                    currentIndex = (if (currentIndex > 0) currentIndex else imageUrls.size) - 1
                    // 交换 ImageView 角色
                    val tempView = imageViewCurrent
                    val tempIv = ivImageViewCurrent
                    ivImageViewCurrent.setImageDrawable(null)
                    ivImageViewNext.setImageDrawable(null)
                    imageViewCurrent.translationY = 0f
                    imageViewCurrent.alpha = 1f
                    // The previous card becomes current, and the old current card, reset to rest
                    // and hidden, becomes the new previous card. Both neighbours are then reloaded
                    // around the new index.
                    imageViewCurrent = imageViewPrev
                    ivImageViewCurrent = ivImageViewPrev
                    imageViewPrev = tempView
                    ivImageViewPrev = tempIv
                    imageViewPrev.alpha = 0f

                    val nextIdx = (currentIndex + 1) % imageUrls.size
                    imageUrls.getOrNull(nextIdx).loadImageInto(ivImageViewNext, true)
                    val prevIdx = (if (currentIndex > 0) currentIndex else imageUrls.size) - 1
                    imageUrls.getOrNull(prevIdx).loadImageInto(ivImageViewPrev, true)
                    updateIndicators()
                }
            }

            override fun onAnimationStart(animation: android.animation.Animator) {}
            override fun onAnimationCancel(animation: android.animation.Animator) {}
            override fun onAnimationRepeat(animation: android.animation.Animator) {}
        })
    }

    /**
     * Used when a release does not pass the one-third threshold. The current card returns to its
     * rest position and full alpha over 200 ms, and the card that was being revealed is hidden
     * again at 0.8 scale.
     */
    private fun resetViews() {
        imageViewCurrent.animate().translationY(0f).alpha(1f).setDuration(200).start()
        if (isSwiping == -1) { // Resetting up swipe
            imageViewNext.animate()
                .translationY(height / 2f)
                .alpha(0f)
                .scaleX(0.8f)
                .scaleY(0.8f)
                .setDuration(200)
                .start()
        } else { // Resetting down swipe
            imageViewPrev.animate()
                .translationY(height / 2f)
                .alpha(0f)
                .scaleX(0.8f)
                .scaleY(0.8f)
                .setDuration(200)
                .start()
        }
    }
}
