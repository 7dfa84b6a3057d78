/*
 * Shows a loading indicator that pairs a frame animation with a clock view; showLoading and
 * hideLoading start and stop both together, and the view starts hidden.
 */
package com.zenvenia.live.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import fendefen.student.app.mobile.R
import com.zenvenia.live.binding.NewLoadViewBinding

class LoadingView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr) {

    private var animation: AnimationDrawable
    private lateinit var binding: NewLoadViewBinding

    constructor(context: Context) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        val inflater = LayoutInflater.from(context)
        binding = NewLoadViewBinding.inflate(inflater, this, true)

        binding.newLoadingIv.setImageResource(R.drawable.loading)
        // The cast requires R.drawable.loading to be an animation-list drawable, or construction
        // throws.
        animation = binding.newLoadingIv.drawable as AnimationDrawable
        visibility = GONE
    }

    private fun startAnimation() {
        binding.newLoadingClockClv.startClock()
    }

    fun hideLoading() {
        visibility = GONE
        animation.stop()
        binding.newLoadingClockClv.stopClock()
    }

    fun showLoading() {
        visibility = VISIBLE
        animation.start()
        // The clock start is posted to a later frame and skipped if hideLoading ran first.
        post { if (visibility == VISIBLE) startAnimation() }
    }
}
