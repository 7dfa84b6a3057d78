/*
 * Shows a one-shot Lottie praise or encourage animation with a tapping-hand hint drawn over it.
 * show picks the asset and loads it asynchronously, then plays the intro segment, frames 0 to 150;
 * a delayed runnable starts the hand rocking and reposts itself every 1500 ms. The state field
 * drives the animator's end listener. An untouched intro goes on to the tail segment, 224 to 235,
 * while a tap during the intro plays 150 to 235 instead, and the view hides when either of those
 * segments ends. resetHand stops the hint whenever a segment ends, on a tap and in stop.
 */
package com.zenvenia.live.widget

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import app.log.Logger
import fendefen.student.app.mobile.R
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.zenvenia.live.utils.ImageLoader

// 表扬 / 鼓励动画，分表扬动画、鼓励动画
class PraiseOrEncourageView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    // Is 0 while the intro plays, 1 after a tap switched to the tapped segment, and 2 while the
    // untapped tail plays; only 0 accepts taps or chains another segment.
    private var state = 0
    // These are frame boundaries: the intro ends at 150, the tapped segment starts at 150, the
    // untapped tail starts at 224, and both later segments end at 235.
    private val frameMarkers = intArrayOf(150, 224, 235)

    // It is created and added on first access, which happens in init, so it is the first child and
    // the hand, added later, draws over it. Load failures are only logged.
    private val lottieView by lazy {
        LottieAnimationView(context).also {
            addView(it, LayoutParams(it.resources.getDimension(R.dimen.x460).toInt(), it.resources.getDimension(R.dimen.x420).toInt()))
            it.setFailureListener {
                Logger.verbose("表扬、鼓励动画加载失败")
            }
        }
    }

    // Rocks from 0 to -8 degrees about the point at x87, x92 pixels, taking 300 ms each way
    // (repeatCount 1 with REVERSE), so one swing lasts 600 ms.
    var rotation: RotateAnimation? = null

    // Added hidden on first access, sized x87 by x92 and offset x250 from the left and x295 from
    // the top.
    private val hand by lazy {
        ImageView(context).also {
            val layoutParams = LayoutParams(it.resources.getDimension(R.dimen.x87).toInt(), it.resources.getDimension(R.dimen.x92).toInt())
            layoutParams.topMargin = it.resources.getDimension(R.dimen.x295).toInt()
            layoutParams.leftMargin = it.resources.getDimension(R.dimen.x250).toInt()
            addView(it, layoutParams)
            it.visibility = View.GONE
            ImageLoader.loadResource(context, R.drawable.ic_hand, it)
        }
    }

    // Cancels and restarts the swing, then reschedules itself, so the hand rocks every 1500 ms
    // until resetHand removes the callback; handler is null while the view is detached, so nothing
    // is posted then.
    private val handRunnable = object : Runnable {
        override fun run() {
            hand.visibility = View.VISIBLE
            rotation?.cancel()
            hand.clearAnimation()
            hand.startAnimation(rotation)

            handler?.postDelayed(this, 1500)
        }
    }

    init {
        lottieView.setOnClickListener { onLottieClick(it) }

        lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            // From state 0 the intro finished without a tap, so the short tail is chained; in
            // states 1 and 2 the second segment has just finished, so the view hides.
            override fun onAnimationEnd(animation: Animator) {
                resetHand()
                when (state) {
                    0 -> {
                        state = 2
                        lottieView.setMinAndMaxFrame(frameMarkers[1], frameMarkers[2])
                        lottieView.playAnimation()
                    }
                    1, 2 -> {//已点击过或后半段已播放，播放结束隐藏
                        lottieView.visibility = View.GONE
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })


        rotation = RotateAnimation(
            0.0f, -8.0f,
            resources.getDimension(R.dimen.x87),
            resources.getDimension(R.dimen.x92)
        )
        rotation?.duration = 300
        rotation?.repeatCount = 1
        rotation?.repeatMode = Animation.REVERSE
    }

    private fun onLottieClick(v: View) {
        // 只有首段动画播放时才响应点击
        if (state == 0) {
            // Moving to 1 makes the end listener hide the view after this segment instead of
            // chaining the tail; playback resumes at frame 150, where the intro stops.
            state = 1
            lottieView.setMinAndMaxFrame(frameMarkers[0], frameMarkers[2])
            resetHand()
            lottieView.playAnimation()
        }
    }

    //播放动画
    private fun onCompositionLoaded(composition: LottieComposition?) {
        // A null composition is ignored and nothing plays.
        if (composition != null) {
            lottieView.setComposition(composition)
            lottieView.setMinAndMaxFrame(0, frameMarkers[0])
            lottieView.playAnimation()
        }
    }

    private fun resetHand() {
        rotation?.cancel()
        hand.clearAnimation()
        hand.visibility = View.GONE

        handler?.removeCallbacks(handRunnable)
    }

    fun show(type: String?) {
        // A null type returns before state or visibility is touched.
        if (type == null) return
        this.state = 0
        lottieView.visibility = View.VISIBLE
        // Only "2" selects encourage; any other non-null value falls back to praise. Playback
        // begins later in onCompositionLoaded, once the load completes.
        val indexM = if (type == "2") {
            // 加载鼓励动画资源
            LottieCompositionFactory.fromAsset(context, "lottie/live/encourage.zip")
        } else {
            // 加载表扬动画资源
            LottieCompositionFactory.fromAsset(context, "lottie/live/praise.zip")
        }

        indexM.addListener(LottieListener<LottieComposition> { composition ->
            onCompositionLoaded(composition)
        })

        // Removing the callback first keeps repeated show calls from stacking hint loops; the
        // hand's first swing comes 240 ms after show.
        handler?.removeCallbacks(handRunnable)
        handler?.postDelayed(handRunnable, 240)
    }

    fun stop() {
        resetHand()

        // The view is hidden only if it is animating; otherwise its visibility is left unchanged.
        if (lottieView.isAnimating()) {
            lottieView.cancelAnimation()
            lottieView.visibility = View.GONE
        }
    }
}
