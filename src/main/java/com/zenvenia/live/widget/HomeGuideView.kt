/*
 * Inflates a guide layout into this LinearLayout and sends taps on either of its two action
 * buttons to one listener callback, so the host gets the same event whichever button was pressed.
 * The listener can be set or cleared at any time. While none is set, taps are ignored.
 */
package com.zenvenia.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import fendefen.student.app.mobile.R
import com.zenvenia.live.binding.HomeGuideBinding

class HomeGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var binding: HomeGuideBinding? = null
    private var onActionClickListener: OnGuideActionListener? = null
    interface OnGuideActionListener {
        // 按钮点击
        fun onActionClick()
    }

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        binding = HomeGuideBinding.inflate(LayoutInflater.from(context), this, true)
        binding?.guide3Button?.setOnClickListener(this)
        binding?.guide4Button?.setOnClickListener(this)
        // Making the container focusable and clickable lets it take the touches that fall outside
        // the two buttons.
        isFocusable = true
        isClickable = true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.home_guide3_btn,
            R.id.home_guide4_btn -> onActionClickListener?.onActionClick()
        }
    }

    fun setHomeGuideViewListener(homeGuideViewListener: OnGuideActionListener?) {
        this.onActionClickListener = homeGuideViewListener
    }
}
