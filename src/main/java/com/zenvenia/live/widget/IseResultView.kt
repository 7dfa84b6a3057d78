/*
 * Shows a speech-evaluation result card: showResult fills in the score, the review text and the
 * coin and energy rewards, sets up one or three star rows, then starts a five-second auto-close
 * countdown and a scale-in entrance animation. Stars are filled only after the entrance animation
 * ends. For multi-dimension results, each row starts when the previous row reports that it has
 * finished. dismiss undoes the shared state (rotation, star ratings, pending countdown) and
 * notifies the listener; it runs from the close button or when the countdown reaches zero. The
 * root's visibility is the flag that dismiss and reattachment read to tell whether the card is
 * showing.
 */
package com.zenvenia.live.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.core.view.isVisible

import base.common.app.callback.PkCloseCallback

import com.zenvenia.live.bean.Voice
import com.zenvenia.live.binding.IseResultBinding

import fendefen.student.app.mobile.R

/**
 * 语音评测结果布局
 */
class IseResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated into this view on first access; init forces that access, so every later use sees
     * the same binding.
     */
    private val viewBindingLazy by lazy { IseResultBinding.inflate(LayoutInflater.from(context), this, true) }

    /**
     * Holds the result between showResult and the end of the entrance animation, when
     * populateStars reads it.
     */
    private var voice: Voice? = null

    /**
     * Seconds left before auto-close; startCountDown sets it back to 5 each time.
     */
    private var countdown = 5

    /**
     * Kept so it can be cancelled on dismiss, on detach or on the next show, since it repeats
     * without end.
     */
    private var rotationAnimator: ObjectAnimator? = null

    private var listener: PkCloseCallback? = null

    /**
     * Runs once per second on the view's handler: starting from 5 it shows 5, 4, 3, 2, 1, 0 over
     * five seconds, then dismisses instead of rescheduling.
     */
    private val countDownTask = object : Runnable {
        override fun run() {
            viewBindingLazy.countDownTv.text =
                resources.getString(R.string.ise_result_count_down, countdown.toString())
            if (countdown == 0) {
                dismiss()
            } else {
                countdown--
                postDelayed(this, 1000)
            }
        }
    }

    init {
        setupView(context)
    }

    /**
     * 布局初始化
     */
    private fun setupView(context: Context) {
        // Clickable and focusable so the card consumes touches instead of passing them to views
        // underneath; it stays hidden until a result is shown.
        viewBindingLazy.root.isClickable = true
        viewBindingLazy.root.isFocusable = true
        viewBindingLazy.root.visibility = View.GONE
        viewBindingLazy.closeBtn.setOnClickListener { dismiss() }
    }

    /**
     * 播放入场动画
     *
     */
    private fun playEntranceAnimation() {
        // Scales the card from 30% to full size in 400 ms; the card becomes visible only when the
        // animation starts, so dismiss does nothing before then.
        val animatorSet = AnimatorSet()
        val scaleXAnimator = ObjectAnimator.ofFloat(viewBindingLazy.root, "scaleX", 0.3f, 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(viewBindingLazy.root, "scaleY", 0.3f, 1f)
        animatorSet.duration = 400
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            // Star filling waits until the card reaches full size.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                populateStars()
            }

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                viewBindingLazy.root.visibility = View.VISIBLE
            }
        })
        animatorSet.start()
        // Any earlier rotation is cancelled first, so repeated shows never leave two infinite
        // animators running.
        rotationAnimator?.cancel()
        // One turn every 18 seconds at constant speed, repeating until it is cancelled.
        rotationAnimator =
            ObjectAnimator.ofFloat(viewBindingLazy.iseShine, "rotation", 0f, 360f).apply {
                interpolator = LinearInterpolator()
                duration = 18000
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
            }
        rotationAnimator?.start()
    }

    /**
     * 根据分数（星级）填充星星
     */
    private fun populateStars() {
        // Without a stored result nothing is filled. An isWord of "0" fills only the first row
        // from star; any other value chains completion, fluency and fullness, each started from
        // the previous row's finished callback.
        voice?.let {
            if ("0" == it.isWord) {
                viewBindingLazy.firstDimensionStarView.setRating(it.star.toFloat(), null)
            } else {
                viewBindingLazy.firstDimensionStarView.setRating(
                    it.completion.toFloat(),
                    object : StarView.OnFinishedListener {
                        override fun onFinished() {
                            viewBindingLazy.secondDimensionStarView.setRating(it.fluency.toFloat(),
                                object : StarView.OnFinishedListener {
                                    override fun onFinished() {
                                        viewBindingLazy.thirdDimensionStarView.setRating(
                                            it.fullness.toFloat(),
                                            null
                                        )
                                    }
                                })
                        }
                    })
            }
        }
    }

    /**
     * 开始倒计时
     */
    private fun startCountDown() {
        countdown = 5
        // getHandler is null while the view is not attached to a window, and in that case no tick
        // is posted.
        handler?.post(countDownTask)
    }

    /**
     * 消失
     *
     */
    fun dismiss() {
        // Visibility guards the teardown, so a second call (close button after auto-close, or the
        // reverse) neither repeats it nor fires onClose twice.
        if (viewBindingLazy.root.visibility == View.VISIBLE) {
            listener?.onClose()
            rotationAnimator?.cancel()
            viewBindingLazy.firstDimensionStarView.reset()
            viewBindingLazy.secondDimensionStarView.reset()
            viewBindingLazy.thirdDimensionStarView.reset()
            handler?.removeCallbacks(countDownTask)
            viewBindingLazy.root.visibility = View.GONE
        }
    }

    /**
     * 展示评测结果
     */
    fun showResult(voice: Voice?, currency: Int, powerVal: Int) {
        // A null result is ignored and leaves any card already showing unchanged.
        if (voice == null) return
        // Clears the previous result's stars and any pending countdown before the new result is
        // applied.
        viewBindingLazy.firstDimensionStarView.reset()
        viewBindingLazy.secondDimensionStarView.reset()
        viewBindingLazy.thirdDimensionStarView.reset()
        handler?.removeCallbacks(countDownTask)
        viewBindingLazy.firstDimensionStarView.setTitle("")
        viewBindingLazy.secondDimensionStarView.setTitle("")
        viewBindingLazy.thirdDimensionStarView.setTitle("")
        viewBindingLazy.firstDimensionStarView.visibility = View.GONE
        viewBindingLazy.secondDimensionStarView.visibility = View.GONE
        viewBindingLazy.thirdDimensionStarView.visibility = View.GONE
        this.voice = voice
        viewBindingLazy.scoreTv.text = voice.score
        viewBindingLazy.reviewsTv.text = voice.conclusion
        // currency and powerVal are formatted with the same coin string; the energy group appears
        // only for a positive powerVal.
        val addCoinStr = resources.getString(R.string.ise_result_coin, currency)
        viewBindingLazy.addCoinTv.text = addCoinStr
        if (powerVal > 0) {
            viewBindingLazy.groupEnergy.isVisible  = true
            viewBindingLazy.tvAddEnergy.text = resources.getString(R.string.ise_result_coin, powerVal)
        } else {
            viewBindingLazy.groupEnergy.isVisible  = false
        }

        // Only an isWord of "1" shows three rows: completion, fluency, and a third row titled
        // fullness when isEn is "1" and accuracy otherwise.
        viewBindingLazy.firstDimensionStarView.visibility = View.VISIBLE
        if ("1" == voice.isWord) {
            viewBindingLazy.secondDimensionStarView.visibility = View.VISIBLE
            viewBindingLazy.thirdDimensionStarView.visibility = View.VISIBLE
            voice.let {
                viewBindingLazy.firstDimensionStarView.setTitle("完整度")
                viewBindingLazy.secondDimensionStarView.setTitle("流畅度")
                if ("1" == it.isEn) {
                    viewBindingLazy.thirdDimensionStarView.setTitle("饱满度")
                } else {
                    viewBindingLazy.thirdDimensionStarView.setTitle("准确度")
                }
            }
        }
        // The countdown starts together with the entrance animation, so the five seconds include
        // the 400 ms scale-in.
        startCountDown()
        playEntranceAnimation()
    }

    /**
     * Rotation is cancelled on detach, so it is restarted here if the card was still showing.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (viewBindingLazy.root.visibility == View.VISIBLE) {
            rotationAnimator?.start()
        }
    }

    override fun onDetachedFromWindow() {
        rotationAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    fun setListener(consumer: PkCloseCallback) {
        listener = consumer
    }
}
