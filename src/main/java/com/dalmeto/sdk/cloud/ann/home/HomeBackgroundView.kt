/*
 * Cross-fades a full-size background between two stacked, center-cropped ImageViews, where the
 * child at index 1 is the front and index 0 the back. Each non-null drawable from the attached
 * flow goes onto the front, which fades in over one second while the back fades out. When the fade
 * ends, the front child is moved to index 0 so that it becomes the back. Attaching a new flow
 * cancels the previous collection job.
 */
package com.dalmeto.sdk.cloud.ann.home

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.dalmeto.sdk.util.co.viewScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class HomeBackgroundView : FrameLayout {
  /**
   * Built lazily on first use; progress 0.25 gives the front an alpha of 0.25 and the back 0.75.
   */
  private val animation by lazy {
    ValueAnimator.ofFloat(0f, 1f).apply {
      addUpdateListener {
        val progress = it.animatedValue as Float
        front.alpha = progress
        back.alpha = 1f - progress
      }
      addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
          // The faded-in view becomes the new background
          val front = front
          // Re-adding the child at index 0 swaps what front and back return, so the next drawable
          // lands on the hidden view.
          removeView(front)
          addView(front, 0)
        }

        override fun onAnimationStart(animation: Animator) {
        }
      })
      duration = 1000
    }
  }
  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):super(context, attrs, defStyleAttr){
    // Two children are needed, because front and back read indices 1 and 0.
    for (i in 0..1) {
      addView(ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
      })
    }
  }

  private var job: Job? = null

  private val front get() = getChildAt(1) as ImageView
  private val back get() = getChildAt(0) as ImageView

  /**
   * Alphas are reset first so each fade starts with the back fully shown.
   */
  private fun updateDrawable(drawable: Drawable) {
    front.alpha = 0f
    back.alpha = 1f
    front.setImageDrawable(drawable)
    animation.cancel()
    animation.start()
  }

  fun setDefaultDrawable(drawable: Drawable) {
    back.setImageDrawable(drawable)
  }

  fun attachDrawableFlow(flow: Flow<Drawable?>) {
    // Only one flow drives the view at a time; null emissions are dropped and keep the current
    // image.
    job?.cancel()
    job = viewScope.launch(HomeBackgroundIndex()) {
      flow.cancellable()
        .filterNotNull()
        .collect {
          updateDrawable(it)
        }
    }
  }

  /**
   * 注意，再次调用 attachDrawableFlow 时，之前的流程会被取消
   */
  fun attachDrawableFlow(block: suspend FlowCollector<Drawable?>.() -> Unit) {
    return attachDrawableFlow(flow(block))
  }
}
