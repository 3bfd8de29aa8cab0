/*
 * Shows a draggable floating ball window for an app, together with a dismiss drop area, a recall
 * hint and a one-time guide banner, all added as application windows through one WindowManager.
 * The ball's touch listener drives everything: a press cancels pending animations, a drag moves
 * the window and tests it against the dismiss area, and a release either hides the ball, treats
 * the gesture as a click, or snaps the ball to the nearest side edge. After snapping or a delay,
 * the ball retracts half off-screen and dims. The shared params object is mutated in place by
 * drags and every animator. show must run first, since it creates the window manager, params and
 * views that the other methods read.
 */
package com.dalmeto.sdk.cloud.floatball

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.edit

import com.beltador.compat.util.UiUtil
import com.dalmeto.sdk.cloud.R
import com.dalmeto.sdk.cloud.util.isScreenLandscape
import com.dalmeto.sdk.cloud.util.needLimit
import com.dalmeto.sdk.cloud.util.safeUpdateViewLayout
import com.dalmeto.sdk.util.activity
import com.dalmeto.sdk.util.context
import com.dalmeto.sdk.util.visible
import com.dalmeto.sdk.util.ui.dp
import com.dalmeto.webcontainer.utils.dpInt

import kotlin.math.abs

/**
 * A singleton, so at most one ball exists at a time, and every field below is shared process-wide
 * state.
 */
object FloatingBallManager {
    /**
     * The ball view is non-null only between show and hide; show returns early while it is set.
     */
    private var floatingView: View? = null
    private var windowManager: WindowManager? = null
    /**
     * The ball's layout params, which drags and animators update in place before calling
     * safeUpdateViewLayout.
     */
    private var params: WindowManager.LayoutParams? = null

    private var windowWidth = 0 // 屏幕宽度
    private var windowHeight = 0 // 屏幕高度

    /**
     * The ball's window position captured on ACTION_DOWN; drag deltas are added to it.
     */
    private var initialX = 0
    private var initialY = 0
    /**
     * The raw pointer position at ACTION_DOWN, truncated to whole pixels, used for both drag
     * deltas and click detection.
     */
    private var initialTouchX = 0f
    private var initialTouchY = 0f
    private var downTime = 0L  // 记录按下的时间
    private val clickThreshold = 200L  // 点击的时间阈值，单位：毫秒
    private val moveThreshold = 10  // 移动的阈值，单位：像素
    /**
     * animatorSet holds the retract slide-and-fade, and animator holds the edge snap; both are
     * cancelled on a press and on hide.
     */
    private var animatorSet: AnimatorSet? = null
    private var animator: ValueAnimator? = null

    /**
     * Every delayed half-hide is posted on this main-thread handler, so it can be removed before
     * it fires.
     */
    private val handlerInner = Handler(Looper.getMainLooper())
    /**
     * Read once when the object is first initialised, then used as the upper drag bound when
     * needLimit() is true.
     */
    private var statusBarHeight = UiUtil.getStatusBarHeight(context)
    /**
     * Only the most recently built delayed runnable (from initScrollOut or retractWithDirection)
     * is kept, and that is the one press, slide, hide and reset remove.
     */
    private var runnable: Runnable? = null

    /**
     * dismissAreaBorderView is a child of dismissAreaView; its visibility is the flag that
     * ACTION_UP reads to decide whether to close the ball.
     */
    private var dismissAreaView: View? = null
    private var dismissAreaBorderView: View? = null
    private var dismissAreaRecallView: View? = null
    private var bannerView: View? = null  // 引导条幅

    private var activityWidth: Int = 0
    private var activityHeight: Int = 0
    private var hasWindowSizeCalculated = false  // 标记窗口尺寸是否已计算
    /**
     * Adds the dismiss and recall windows first, then the optional banner, then the ball. It then
     * schedules the automatic half-hide only if the guide has already been seen.
     */
    fun show(context: Context, onClick: View.OnClickListener) {
        // A second call while a ball is attached does nothing, so the previous onClick listener
        // stays in effect.
        if(floatingView != null) return

        // Must be assigned before initDismissArea, which adds its windows through this manager.
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        initDismissArea(context)
        // 设置悬浮球的参数
        params = WindowManager.LayoutParams().apply {
            // 设置悬浮球的大小
            width = context.dp(62)
            height = context.dp(62)

            format = PixelFormat.TRANSLUCENT

            // The ball never takes key focus, so the app below keeps input, and it may be
            // positioned beyond the screen edges, which lets retraction place it at a negative x.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            gravity = Gravity.TOP or Gravity.START
            type = WindowManager.LayoutParams.TYPE_APPLICATION
            x = context.dp(8)
            // Start position is 8 dp from the left; the top offset depends on orientation.
            y = if (isScreenLandscape(activity)) {
                // 横屏：距顶133dp
                context.dp(133)
            } else {
                // 竖屏：距顶233dp
                context.dp(233)
            }
        }

        // 初始化悬浮球视图
        floatingView = View(context).apply {
            // The normal background; retraction swaps in floating_ball_panel_hide, and ACTION_DOWN
            // swaps this one back.
            background = AppCompatResources.getDrawable(context, R.drawable.floating_ball_panel)

            // 添加触摸事件监听
            setOnTouchListener { view, event ->
                val wmParams = params
                // Returning false for any other action leaves those events unhandled; DOWN, MOVE
                // and UP all return true to keep receiving the gesture.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        //记录按下时间，用来判定点击和拖动
                        downTime = System.currentTimeMillis()
                        // Position is saved only when params exist, so a press after hide leaves
                        // the old values in place.
                        wmParams?.let {
                            initialX = it.x
                            initialY = it.y
                        }
                        initialTouchX = event.rawX.toInt().toFloat()
                        initialTouchY = event.rawY.toInt().toFloat()
                        // 拖拽时停止渐隐动画
                        floatingView?.alpha = 1f
                        // A press stops the snap, the retract animation and any pending half-hide,
                        // so the ball stays where the finger grabbed it.
                        animatorSet?.cancel()
                        animator?.cancel()
                        runnable?.let { handlerInner.removeCallbacks(it) }
                        // Undoes the dimmed background set when a retract animation ends.
                        background = context.getDrawable(R.drawable.floating_ball_panel)
                        // The guide banner disappears on the first touch and is never re-created
                        // in this session, since show only builds it when the guide flag is unset.
                        bannerView?.let { windowManager?.removeView(it) }//触摸事件触发后移除bannerView
                        bannerView = null
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Measures the window size on the first move only; later moves return
                        // immediately.
                        calculateWindowSize(context)

                        val deltaX = (event.rawX - initialTouchX).toInt()
                        val deltaY = (event.rawY - initialTouchY).toInt()
                        wmParams?.let {
                            // For example, if the ball is at x=24 and is dragged 100 px left, newX
                            // is -76, which is clamped to 0 below.
                            val newX = initialX + deltaX
                            val newY = initialY + deltaY

                            // 获取屏幕的宽度和可用高度
                            val screenWidth = getScreenRealWidth(context)
                            val availableHeight = getScreenRealHeight(context)

                            // 使用 view 的宽和高做约束条件
                            val viewWidth = view.width
                            val viewHeight = view.height

                            // 限制悬浮球在屏幕内部移动
                            it.x = newX.coerceIn(0, screenWidth - viewWidth)
                            // 是否需要限制位置在状态栏以下
                            val noLimitTop = if (needLimit()) statusBarHeight else 0
                            // Vertical range runs from the status bar height (or 0) down to the
                            // available height minus the ball height, so the ball stays fully
                            // on-screen while dragged.
                            it.y = newY.coerceIn(noLimitTop, availableHeight - viewHeight)
                            // Called on every move, so the border highlight follows the ball in
                            // and out of the drop zone before release.
                            checkDismissArea(it.x, it.y, screenWidth, availableHeight)

                            // 更新悬浮球位置
                            windowManager?.safeUpdateViewLayout(view, it)
                        }
                        // The dismiss area appears only after the pointer has moved more than 50
                        // px on either axis, which keeps it hidden for small wobbles and taps.
                        if(deltaX > 50 || deltaY > 50 || deltaX < -50 || deltaY < -50){
                            // 如果关闭区域没显示，则显示关闭区域
                            if(dismissAreaView?.visible == false){
                                dismissAreaView?.visible = true//显示关闭区域
                            }
                        }
                    }
                    // Release decides one of three outcomes, in this order: drop into the dismiss
                    // area, click, or drag end.
                    MotionEvent.ACTION_UP -> {
                        val upTime = System.currentTimeMillis()
                        val timeDiff = upTime - downTime  // 获取时间差
                        val moveX = abs(event.rawX - initialTouchX)  // 获取移动的 X 距离
                        val moveY = abs(event.rawY - initialTouchY)  // 获取移动的 Y 距离

                        // 延迟隐藏关闭区域
                        dismissAreaView?.postDelayed({
                            // The 200 ms delay keeps the dismiss area visible briefly, so the
                            // recall hint shown on a drop is not immediately covered.
                            dismissAreaView?.visible = false
                        }, 200) // 200ms延迟

                        // 优先判断是否进入关闭区域：释放时落在关闭区域内直接关闭
                        if (dismissAreaBorderView?.visible == true) {
                            // The drop check runs first, so releasing inside the zone closes the
                            // ball even if the gesture was short enough to count as a click.
                            hide()
                            showRecallBallToast()
                            return@setOnTouchListener true
                        }

                        // 如果时间差小于阈值且移动距离小于阈值，则认为是点击事件
                        if (timeDiff < clickThreshold && moveX < moveThreshold && moveY < moveThreshold) {
                            // A click requires under 200 ms and under 10 px of movement on both
                            // axes; for example, 150 ms with 4 px of motion is a click, while 250
                            // ms with no motion counts as a drag. performClick invokes the
                            // listener set below, and the ball then snaps to an edge without
                            // retracting.
                            view.performClick()
                            slideOutOfScreen(context,false)
                        } else{
                            // After a drag the ball snaps to the nearer edge and then schedules
                            // the delayed half-hide.
                            slideOutOfScreen(context)
                        }
                    }
                    else -> return@setOnTouchListener false
                }
                return@setOnTouchListener true
            }

            // 设置点击事件监听器
            setOnClickListener(DebouncedOnClickListener(1000) {
                // The callback receives the ball view itself, not the view passed to the touch
                // listener.
                onClick.onClick(this)
            })
        }
        // 检查初始化状态，初始化bannerView
        val sharedPreferences = context.getSharedPreferences("guide_prefs", Context.MODE_PRIVATE)
        // The hasShownGuide flag is written by retractWithDirection, so the banner is created only
        // until the first retraction. It starts hidden until showGuideBanner is called.
        val hasShownGuide = sharedPreferences.getBoolean("hasShownGuide", false)
        if(!hasShownGuide) {
            val bannerParams = WindowManager.LayoutParams().apply {
                width = context.dp(268)
                height = context.dp(62)
                format = PixelFormat.TRANSLUCENT
                flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                gravity = Gravity.TOP or Gravity.START
                type = WindowManager.LayoutParams.TYPE_APPLICATION
                x = context.dp(8)
                y = context.dp(233)
            }
            bannerView = View(context).apply {
                background = AppCompatResources.getDrawable(context, R.drawable.guide_banner)
                visible = false
            }
            // Added before the ball, at the same start x as the ball and at the portrait top
            // offset.
            windowManager?.addView(bannerView, bannerParams)
        }

        // 将悬浮球添加到WindowManager中
        params?.let { windowManager?.addView(floatingView, it) }
        //已展示过引导时，延迟5秒半隐藏
        initScrollOut(hasShownGuide)
    }

    /**
     * 计算窗口宽高（在Activity包围浮球触发）
     */
    private fun calculateWindowSize(context: Context) {
        // The flag is set before measuring and is never cleared, so at most one overlay window is
        // ever added for measurement.
        if(hasWindowSizeCalculated) return  // 已计算过，不重复计算
        hasWindowSizeCalculated = true
        
        // 创建一个临时 View 覆盖在 Activity 上
        val overlayView = View(context)
        // A temporary full-size, non-focusable window whose measured size stands in for the window
        // area.
        val overlayParams = WindowManager.LayoutParams().apply {
            width = WindowManager.LayoutParams.MATCH_PARENT   // 覆盖整个 Activity
            height = WindowManager.LayoutParams.MATCH_PARENT
            format = PixelFormat.TRANSLUCENT
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            gravity = Gravity.CENTER
            type = WindowManager.LayoutParams.TYPE_APPLICATION
        }
        // Measurement happens in the posted block below, so windowWidth and windowHeight stay 0
        // until the next main-loop pass after this call.
        windowManager?.addView(overlayView, overlayParams)

        // 测量覆盖 View 的尺寸
        overlayView.post {
            // windowWidth ends up as the shorter side and windowHeight as the longer, whatever the
            // orientation. Callers pick one or the other by checking isScreenLandscape.
            val measuredWidth = overlayView.measuredHeight
            val measuredHeight = overlayView.measuredWidth
            windowWidth =  measuredWidth.coerceAtMost(measuredHeight)
            windowHeight =  measuredWidth.coerceAtLeast(measuredHeight)

            // 隐藏覆盖 View
            overlayView.visible = false
            // The overlay is removed right after one measurement, so it never stays on-screen.
            windowManager?.removeView(overlayView)
        }
    }

    /**
     * 初始化关闭区域
     */
    private fun initDismissArea(context: Context) {
        // The drop zone is 216 by 78 dp, centred horizontally. Its bottom offset matches the
        // bottom value that checkDismissArea uses, so the hit test lines up with what is drawn.
        dismissAreaView = LayoutInflater.from(context).inflate(R.layout.layout_ball_dismiss_area, null, false)
        dismissAreaView?.visible = false
        val isLandscape = isScreenLandscape(activity)
        val dismissParams = WindowManager.LayoutParams().apply {
            width = 216.dpInt(context)
            height = 78.dpInt(context)
            format = PixelFormat.TRANSLUCENT
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            type = WindowManager.LayoutParams.TYPE_APPLICATION
            // 横屏：距离底部70dp；竖屏：距离底部120dp
            y = context.dp(if (isLandscape) 70 else 120)
        }
        windowManager?.addView(dismissAreaView, dismissParams)
        // The border child is what gets toggled to show that the ball is over the zone.
        dismissAreaBorderView = dismissAreaView?.findViewById(R.id.dismiss_area_border)


        // The recall hint is added once, centred and hidden; showRecallBallToast only toggles its
        // visibility and alpha.
        dismissAreaRecallView = LayoutInflater.from(context).inflate(R.layout.layout_ball_dismiss_recall, null, false)
        dismissAreaRecallView?.visible = false
        val recallParams = WindowManager.LayoutParams().apply {
            width = 186.dpInt(context)
            height = 112.dpInt(context)
            format = PixelFormat.TRANSLUCENT
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            gravity = Gravity.CENTER
            type = WindowManager.LayoutParams.TYPE_APPLICATION
        }
        windowManager?.addView(dismissAreaRecallView, recallParams)
    }

    /**
     * 显示召回浮球提示
     */
    private fun showRecallBallToast() {
        // Clears the drop highlight first, so a later show does not start with the border visible.
        dismissAreaBorderView?.visible = false
        dismissAreaRecallView?.apply {
            // 先确保完全可见
            alpha = 1f
            visible = true

            // Cancels any running fade, so repeated drops restart from full opacity.
            animate().cancel()
            // The hint stays for 2000 ms, fades over 300 ms, then resets its alpha to 1 so the
            // next showing is not invisible.
            postDelayed({
                animate()
                    .alpha(0f)
                    .setDuration(300)
                    .withEndAction {
                        // 动画结束时，恢复状态
                        visible = false
                        alpha = 1f  // 恢复alpha
                        dismissAreaView?.visible = false
                    }
                    .start()
            }, 2000)
        }
    }

    /**
     * 检查悬浮球是否进入关闭区域
     */
    private fun checkDismissArea(targetX: Int, targetY: Int, screenWidth: Int, screenHeight: Int) {
        // Tests the ball's top-left corner against a box around the drop zone, shifted by
        // fractions of the ball width so that overlap counts as inside.
        floatingView?.let {
            val isLandscape = isScreenLandscape(activity)
            val bottom = if (isLandscape) {
                context.dp(70)
            } else {
                context.dp(120)
            }
            // Swaps the stored short and long sides back into screen width and height for
            // landscape.
            var totalW = if (isLandscape) windowHeight else windowWidth
            var totalH = if (isLandscape) windowWidth else windowHeight
            // With a 186 px ball, circleWidth is 124 and smallCircleWidth is 62.
            val circleWidth = it.measuredWidth*2/3
            val smallCircleWidth = it.measuredWidth/3
            // 计算关闭区域的边界
            Log.d("zycTest", "checkDismissArea targetX : $targetX, targetY : $targetY, totalW: $totalW, totalH: $totalH")

            // Example: totalW 1080 with 108.dpInt giving 324 makes x inside when 92 < x < 802,
            // using the widths above.
            val isInLeft = if(targetX > (totalW / 2) - 108.dpInt(context) - circleWidth) true else false
            val isInRight = if(targetX < (totalW / 2) + 108.dpInt(context) - smallCircleWidth) true else false
            // Example: totalH 2340, bottom 360, 78.dpInt giving 234 makes y inside when 1622 < y <
            // 1918.
            val isInTop = if(targetY >  totalH  - bottom - 78.dpInt(context) - circleWidth) true else false
            val isInBottom = if(targetY < totalH - bottom - smallCircleWidth) true else false
            // The border is shown only when all four bounds hold, and ACTION_UP later treats that
            // visibility as the drop decision.
            if(isInLeft && isInRight && isInTop && isInBottom){
                dismissAreaBorderView?.visible = true
            }else {
                dismissAreaBorderView?.visible = false
            }
        }
    }

    /**
     * 隐藏悬浮球
     */
    fun hide() {
        // Cancels the pending runnable and both animators before removing the window, so no
        // callback updates a detached view.
        floatingView?.let {
            runnable?.let { handlerInner.removeCallbacks(it) }
            animatorSet?.cancel()
            animatorSet = null
            animator?.cancel()
            animator = null
            // Clearing floatingView and params lets a later show build a fresh ball.
            windowManager?.removeView(it)
            floatingView = null
            params = null
        }
        // The dismiss area window is removed here too; the recall hint and banner references are
        // handled separately by clear.
        dismissAreaView?.let {
            windowManager?.removeView(it)
            dismissAreaView = null
        }
    }

    /**
     * 清除资源
     */
    fun clear() {
        // Only drops references; it calls no removeView, so any views still attached stay in their
        // windows.
        dismissAreaBorderView = null
        bannerView = null
        dismissAreaRecallView = null
        windowManager = null
        runnable = null
    }

    /**
     * 重置状态
     */
    fun reset() {
        // 重置悬浮球参数到初始位置
        floatingView?.post {
            // Runs after the ball has been laid out, so floatingView.width is known; x = -width/2
            // parks the ball half off the left edge, for example -93 for a 186 px ball.
            val newParams = WindowManager.LayoutParams().apply {
                width = context.dp(62)
                height = context.dp(62)
                format = PixelFormat.TRANSLUCENT
                flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                gravity = Gravity.TOP or Gravity.START
                type = WindowManager.LayoutParams.TYPE_APPLICATION
                // 半隐藏在屏幕左侧
                x = -(floatingView?.width ?: 0) / 2
                y = if (isScreenLandscape(activity)) {
                    // 横屏：距顶133dp
                    context.dp(133)
                } else {
                    // 竖屏：距顶233dp
                    context.dp(233)
                }
            }

            // 更新悬浮球位置
            windowManager?.let {
                it.safeUpdateViewLayout(floatingView, newParams)
            }
            // Matches the dimmed, half-hidden state produced by the retract animations.
            floatingView?.alpha = 0.5f
            // Replaces the shared params, so later drags and animations mutate newParams instead
            // of the old object.
            params = newParams

            // 重置动画状态（回到初始状态）
            runnable?.let { handlerInner.removeCallbacks(it) }
            animatorSet?.cancel()
            animator?.cancel()
        }

        // 重置关闭区域位置到初始位置
        dismissAreaView?.let {
            // After 200 ms, re-applies the orientation-dependent bottom offset so the drop zone
            // matches the current orientation.
            it.postDelayed({
                val isLandscape = isScreenLandscape(activity)
                val bottomMargin = if (isLandscape) it.context.dp(70) else it.context.dp(120)
                
                val dismissParams = WindowManager.LayoutParams().apply {
                    width = 216.dpInt(it.context)
                    height = 78.dpInt(it.context)
                    format = PixelFormat.TRANSLUCENT
                    flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                    type = WindowManager.LayoutParams.TYPE_APPLICATION
                    y = bottomMargin
                }
                
                dismissAreaView?.let { view ->
                    windowManager?.safeUpdateViewLayout(view, dismissParams)
                }
            }, 200)
        }
    }

    /**
     * 缩回悬浮球
     */
    fun retract() {
        //必须在Activity生命周期内执行
        if(floatingView == null) return
        // Skips the retract when the ball is detached or its Activity context is finishing or
        // destroyed, so no window update targets a dead window.
        if(floatingView?.isAttachedToWindow == false) return
        if(floatingView?.context is Activity && (floatingView?.context as Activity).isFinishing) return
        if(floatingView?.context is Activity && (floatingView?.context as Activity).isDestroyed) return

        // Picks the side from the ball's left edge: with a width of 1080, x 540 or more retracts
        // right, and anything less retracts left.
        val totalWidth = getScreenRealWidth(context)
        val direction = if((params?.x ?: 0) >= totalWidth / 2) DIRECTION_RIGHT else DIRECTION_LEFT
        params?.let {
            floatingView?.let {
                retractWithDirection(direction)
            }
        }
    }

    /**
     * 显示引导条幅
     */
    fun showGuideBanner() {
        // Has an effect only while the banner created by show is still present; a touch or a
        // retraction removes it.
        bannerView?.visible = true
    }

    /**
     * 按指定方向缩回悬浮球
     */
    private fun retractWithDirection(direction: Int) {
        // Any retraction marks the guide as seen, so the next show skips the banner and schedules
        // the 5-second half-hide instead.
        val sharedPref = context.getSharedPreferences("guide_prefs", Context.MODE_PRIVATE)
        sharedPref.edit {
            putBoolean("hasShownGuide", true)
        }

        // 播放3秒后渐隐动画
        params?.let { layoutParams ->
            floatingView?.let { view ->
                val initialX = view.width
                // Uses the measured window side, which stays 0 until calculateWindowSize has run
                // during a drag.
                val moveDistance = if(isScreenLandscape(activity)) (windowHeight) else (windowWidth)
                // Stored in runnable so a press, a new slide or hide can cancel it during the 3000
                // ms wait.
                runnable = Runnable {
                    // 缩回到屏幕半隐藏状态动画
                    val moveAnimator = ValueAnimator.ofInt(
                        if (direction == DIRECTION_LEFT || direction == DIRECTION_RIGHT) layoutParams.x else layoutParams.y,
                        if (direction == DIRECTION_LEFT) -initialX / 2 else (moveDistance - initialX / 2)
                    ).apply {
                        duration = 300
                        interpolator = DecelerateInterpolator()
                        addUpdateListener { valueAnimator ->
                            val value = valueAnimator.animatedValue as Int
                            // Left and right retractions animate x from its current value to
                            // -width/2 or moveDistance - width/2; for example, with moveDistance
                            // 1080 and width 186, that is -93 or 987. Any other direction value
                            // animates y toward the same target formula.
                            if (direction == DIRECTION_LEFT || direction == DIRECTION_RIGHT) layoutParams.x = value else layoutParams.y = value
                            windowManager?.safeUpdateViewLayout(view, layoutParams)
                        }
                    }

                    //渐隐
                    val initAlphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.5f).apply {
                        duration = 300
                        interpolator = DecelerateInterpolator()
                    }

                    // 合并动画
                    animatorSet = AnimatorSet().apply {
                        playTogether(moveAnimator, initAlphaAnimator)
                        addListener(object : AnimatorListenerAdapter() {
                            // The dimmed background is applied only after the slide and fade
                            // finish; ACTION_DOWN restores the normal one.
                            override fun onAnimationEnd(animation: Animator) {
                                // 切换为隐藏状态的背景
                                floatingView?.background = context.getDrawable(R.drawable.floating_ball_panel_hide)
                            }
                        })
                        // Kept in animatorSet so a press or hide can cancel it mid-flight.
                        start()
                    }
                    // 缩回时关闭引导条幅
                    bannerView?.let {
                        windowManager?.removeView(it)
                    }
                    // Clearing the reference prevents ACTION_DOWN from trying to remove the banner
                    // a second time.
                    bannerView = null
                }
                // The not-null assertion is safe in practice because runnable was assigned on the
                // line above.
                handlerInner.postDelayed(runnable!!, 3000)
            }
        }
    }

    /**
     * 初始化滚动隐藏
     */
    private fun initScrollOut(hasShownGuide: Boolean) {
        // Posting defers the work until the ball has been laid out, so view.width is no longer 0.
        floatingView?.let { view ->
            // View.post() 将回调加入消息队列，确保在 View 测量和布局完成后执行。
            view.post {
                // 动画起始x坐标
                val initialX = view.dp(8)
                // The slide always starts at the 8 dp start x, whatever position the ball is in
                // when the runnable fires.
                val width = view.width

                // 半隐藏动画
                runnable = Runnable {
                    // 滑出屏幕动画
                    params?.let { p ->
                        val moveAnimator = ValueAnimator.ofInt(
                            initialX,
                            -width / 2
                        ).apply {
                            duration = 300
                            interpolator = DecelerateInterpolator()
                            addUpdateListener { animation ->
                                val value = animation.animatedValue as Int
                                // Writes through the params field but passes the captured p; both
                                // refer to the same object unless reset replaces params during the
                                // animation.
                                params?.x = value
                                if (view.isAttachedToWindow) {
                                    windowManager?.safeUpdateViewLayout(view, p)
                                }
                            }
                        }
                        val initAlphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.5f).apply {
                            duration = 300
                            interpolator = DecelerateInterpolator()
                        }
                        // 合并动画
                        AnimatorSet().apply {
                            // This set is not stored in animatorSet, so a press cannot cancel it
                            // once it has started; only the pending runnable can be removed.
                            playTogether(moveAnimator, initAlphaAnimator)
                            start()
                        }

                    }
                }
                // 已展示过引导时，5秒后执行半隐藏动画
                if(hasShownGuide) handlerInner.postDelayed(runnable!!, 5000)
            }
        }
    }

    /**
     * 滑出屏幕
     */
    private fun slideOutOfScreen(context: Context, needRetract:Boolean = true) {
        // Without a ball there is nothing to animate; any pending half-hide is cancelled first, so
        // only the new snap decides what follows.
        val ballView = floatingView ?: return
        // 取消之前设置的回调
        runnable?.let { handlerInner.removeCallbacks(it) }
        params?.let {
            // 获取屏幕的宽度
            val displayWidth = getScreenRealWidth(context)
            // 悬浮球中心点的x坐标
            val centerX = it.x + ballView.width / 2
            // 计算中心点到左边和右边的距离
            val distances = mapOf(
                DIRECTION_LEFT to centerX,      // 到左边的距离
                DIRECTION_RIGHT to (displayWidth - centerX)  // 到右边的距离
            )
            // 找到距离最近的边界
            val direction = distances.minByOrNull { it.value }?.key ?: DIRECTION_LEFT
            // 根据目标方向创建动画
            animator = getAnimatorByDirection(direction)
            // 更新悬浮球位置
            animator?.duration = 200
            // Example: x 300, width 186 and display width 1080 give centerX 393, with a left
            // distance of 393 and a right distance of 687, so the ball snaps left. On a tie
            // minByOrNull keeps the first entry, which is left.
            animator?.addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                if (direction == DIRECTION_LEFT || direction == DIRECTION_RIGHT) it.x = value else it.y = value
                windowManager?.safeUpdateViewLayout(ballView, it)
            }
            animator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Only a drag release retracts afterwards; a click leaves the ball snapped at
                    // full opacity.
                    if(needRetract) retractWithDirection(direction)
                }
            })
            animator?.start()
        }
    }

    /**
     * 获取屏幕实际高度
     * @param context 上下文对象
     * @return 屏幕实际高度（像素）
     */
    private fun getScreenRealHeight(context: Context): Int {
        // On API 30 and above, the height is taken from the current window metrics bounds of this
        // context's window manager.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = windowManager.currentWindowMetrics
            metrics.bounds.height()
        } else {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Before API 30, the default display's real size is used, and displayMetrics is the
            // fallback if getRealSize throws.
            val display = windowManager.defaultDisplay
            val realSize = Point()
            try {
                display.getRealSize(realSize)
                realSize.y
            } catch (e: Exception) {
                context.resources.displayMetrics.heightPixels
            }
        }
    }

    /**
     * 获取屏幕实际宽度
     */
    fun getScreenRealWidth(context: Context): Int {
        // Mirrors getScreenRealHeight for width. It is public, and retract and slideOutOfScreen
        // use it to choose a side.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = windowManager.currentWindowMetrics
            metrics.bounds.width()
        } else {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            val realSize = Point()
            try {
                display.getRealSize(realSize)
                realSize.x
            } catch (e: Exception) {
                context.resources.displayMetrics.widthPixels
            }
        }
    }

    /**
     * 根据目标方向创建动画
     */
    private fun getAnimatorByDirection(targetSide: Int): ValueAnimator? {
        // Uses the stored short or long side for the current orientation, rather than
        // getScreenRealWidth.
        val maxWidth = if(isScreenLandscape(activity)) {
            windowHeight
        }else{
            windowWidth
        }
        // Returns null if the ball or its params are gone, and callers use safe calls on the
        // result.
        return params?.let { p ->
            floatingView?.let {
                if(targetSide == DIRECTION_LEFT) {
                    ValueAnimator.ofInt(p.x, it.dp(8))
                }else {
                    // The right target leaves an 8 dp gap; for example, 1080 - (186 + 24) = 870.
                    ValueAnimator.ofInt(p.x, maxWidth - (it.width + it.dp(8)))
                }
            }
        }
    }

    /**
     * slideOutOfScreen and retract choose only LEFT or RIGHT, which select x-axis animation; any
     * other value falls through to the y-axis branches.
     */
    const val DIRECTION_LEFT = 1 // 缩回左侧
    const val DIRECTION_RIGHT = 2 // 缩回右侧
    const val DIRECTION_UP = 3 // 缩回上方
    const val DIRECTION_DOWN = 4 // 缩回下方
    const val MARGIN_EDGE = 8 // 距离屏幕边缘的距离
}
