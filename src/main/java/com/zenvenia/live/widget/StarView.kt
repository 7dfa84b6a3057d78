/*
 * Shows a five-star rating from 0 to 5 in half steps and reveals the stars one by one. setRating
 * ends any earlier run, hides the stars, gives each star a full, half or empty background and
 * finds gold, the index of the last lit star; scheduleStars then posts one callback per star, 50
 * ms apart. animateStar scales in each lit star before gold, bounces the gold star and simply
 * shows the rest. Each star calls advance once, when it is shown or when its animation ends, and
 * the fifth call fires the finished listener. The generation counter and the idle flag make
 * callbacks from a replaced or reset run do nothing.
 */
package com.zenvenia.live.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import fendefen.student.app.mobile.R

// 星星评级
class StarView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    // Starts hidden and is shown only when setTitle gets a non-empty title; it sits left of the
    // stars with an x34 right margin.
    private var titleView: TextView? = null
    private val stars = arrayListOf<ImageView>()
    // Holds one pair per star: thresholds[2j] is where star j turns half and thresholds[2j+1] is
    // where it turns full.
    private val thresholds = floatArrayOf(0.5f, 1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f, 4.5f, 5.0f)
    // Counts advance calls in the current run; it reaches 4 after four stars, and the fifth call
    // reports completion.
    private var step = 0
    private val scaleDuration = 100L
    private val bounceDuration = 800L
    private val staggerDelay = 50L
    private var listener: OnFinishedListener? = null
    // Each setRating increments this, so star callbacks posted for an earlier rating see a
    // mismatch and do nothing.
    private var generation = 0
    // Holds the animator sets started since the last setRating, so the next call can end them
    // without triggering their listeners.
    private val running = arrayListOf<AnimatorSet>()

    // Is true until the first setRating and again after reset; while it is true, pending star
    // callbacks return without showing or advancing anything.
    private var idle = true

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        titleView = TextView(context).also {
            it.gravity = Gravity.CENTER_VERTICAL
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.resources.getDimension(R.dimen.x26))
            it.setTextColor(ContextCompat.getColor(context, R.color.c_333333))
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                setMargins(0, 0, resources.getDimension(R.dimen.x34).toInt(), 0)
            })
        }

        titleView?.visibility = View.GONE

        val starWidth = resources.getDimension(R.dimen.x48).toInt()
        val starMargin = resources.getDimension(R.dimen.x4).toInt()

        // Exactly five stars are built, matching the fixed 0..4 loops and the five threshold
        // pairs.
        for (i in 0..4) {
            stars.add(ImageView(context).also {
                it.scaleType = ImageView.ScaleType.FIT_XY
                addView(it, LayoutParams(starWidth, starWidth).apply {
                    setMargins(starMargin, 0, starMargin, 0)
                })
            })
        }
    }

    private fun scheduleStars(gold: Int) {
        if (stars.isEmpty()) {
            return
        }

        // Star n starts n × 50 ms later, so the last one is posted at 200 ms. While detached,
        // the callbacks wait until the view is attached.
        val gen = generation
        for (index in 0..4) {
            postDelayed({
                if (gen == generation) animateStar(gold, index)
            }, index * staggerDelay)
        }
    }

    private fun animateStar(gold: Int, index: Int) {
        if (idle) {
            return
        }

        // A gold of -1 means no star is lit, so every star just appears and advances at once.
        if (gold == -1) {
            stars[index].visibility = View.VISIBLE
            advance()
        } else  {
            // Stars before gold get the 100 ms scale-in, the gold star gets the 800 ms bounce, and
            // stars after it appear at once.
            if (index <= gold) {
                if (index == gold) {
                    bounceStar(stars[index])
                } else {
                    scaleInStar(stars[index])
                }
            } else {
                stars[index].visibility = View.VISIBLE
                advance()
            }
        }
    }

    // Makes the star visible only when its animation starts, so it stays invisible during the
    // stagger delay, and counts it toward completion when the animation ends.
    private class ScaleInListener(
        private val view: ImageView,
        private val starView: StarView
    ) : AnimatorListenerAdapter() {

        override fun onAnimationStart(animator: Animator) {
            super.onAnimationStart(animator)
            view.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            starView.advance()
        }
    }

    // Behaves like ScaleInListener but is attached to the bounce set.
    private class BounceListener(
        private val view: ImageView,
        private val starView: StarView
    ) : AnimatorListenerAdapter() {

        override fun onAnimationStart(animator: Animator) {
            super.onAnimationStart(animator)
            view.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            starView.advance()
        }
    }

    // Completion fires on the fifth call, because the first four calls move step from 0 to 4; the
    // listener may be null after reset.
    private fun advance() {
        if (step == 4) {
            listener?.onFinished()
        } else {
            step += 1
        }
    }

    // 缩放显示星星
    private fun scaleInStar(view: ImageView) {
        val set = AnimatorSet()

        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f)
        set.setDuration(scaleDuration)
        set.playTogether(scaleX, scaleY)
        set.addListener(ScaleInListener(view, this))
        running.add(set)
        set.start()
    }

    private fun bounceStar(view: ImageView) {
        val set = AnimatorSet()

        // The keyframes overshoot to 1.3, dip to 0.8 and settle through 1.1 to 1, spaced evenly in
        // time by the linear interpolator across 800 ms.
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1.3f, 0.8f, 1.1f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1.3f, 0.8f, 1.1f, 1f)
        set.setDuration(bounceDuration)
        set.interpolator = LinearInterpolator()
        set.playTogether(scaleX, scaleY)
        set.addListener(BounceListener(view, this))
        running.add(set)
        set.start()
    }

    // Pending star callbacks then return early, and no finished listener is notified until the
    // next setRating supplies one.
    fun reset() {
        idle = true
        listener = null
    }

    fun setRating(rating: Float, listener: OnFinishedListener?) {
        generation += 1
        // Listeners are removed before end() so that jumping to the final frame does not call
        // advance for the old run.
        running.forEach {
            it.removeAllListeners()
            it.end()
        }
        running.clear()
        idle = false
        step = 0
        this.listener = listener
        stars.forEach {
            it.visibility = View.INVISIBLE
        }

        // 最后一颗点亮星星的下标，-1 表示没有
        var gold = -1
        // Ratings below 0.5 light no star and leave gold at -1; ratings of 5 or more light every
        // star, with gold at 4.
        if (rating < 0.5f) {
            // 全部显示空心星
            stars.forEach {
                it.setBackgroundResource(R.drawable.star_empty)
            }
        } else if (rating >= 5f) {
            //全部显示实心星
            stars.forEach {
                it.setBackgroundResource(R.drawable.star_full)
            }
            gold = 4
        } else {
            // Example with a rating of 3.7: at i 1, 3 and 5 it meets 1.0, 2.0 and 3.0, so stars 0
            // to 2 go full. At i=7 it is below 4.0 but not below 3.5, so star 3 goes half and gold
            // becomes 3. At i=9 it is below 4.5, so star 4 stays empty.
            var i = 1
            while (i <= thresholds.size) {
                if (stars.isNotEmpty()) {
                    // Because i is odd, i / 2 maps 1, 3, 5, 7 and 9 to stars 0 to 4.
                    val j = i / 2
                    val view = stars[j]
                    if (rating >= thresholds[i]) {
                        view.setBackgroundResource(R.drawable.star_full)
                        gold = j
                    } else if (rating < thresholds[i - 1]) {
                        view.setBackgroundResource(R.drawable.star_empty)
                    } else {
                        view.setBackgroundResource(R.drawable.star_half)
                        gold = j
                    }
                }
                i += 2
            }
        }

        // 逐个显示星星动画
        scheduleStars(gold)
    }

    // Also hides the stars, so they stay invisible until the next setRating reveals them; a null
    // or empty title hides the title view.
    fun setTitle(title: String?) {
        stars.forEach {
            it.visibility = View.INVISIBLE
        }

        titleView?.let {
            if (title.isNullOrEmpty()) {
                it.visibility = View.GONE
            } else {
                it.text = title
                it.visibility = View.VISIBLE
            }
        }
    }

    interface OnFinishedListener {
        fun onFinished()
    }
}
