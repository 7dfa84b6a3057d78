/*
 * Shows a coin reward overlay: show makes the view visible, fills the text and the "+N" coin
 * count, picks one of two Lottie animations by the coin count and plays it, and the animation's
 * end calls hide. hide cancels the animation and sets the view GONE, so callers may also close it
 * early.
 */
package com.zenvenia.live.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.zenvenia.live.binding.ViewAddBigCoinBinding
import com.zenvenia.live.utils.IntParseUtils

class AddBigCoinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var binding: ViewAddBigCoinBinding

    init {
        initView()
    }

    private fun initView() {
        binding = ViewAddBigCoinBinding.inflate(LayoutInflater.from(context), this, true)
        // Two listeners cover the two onAnimationEnd overloads; hide may then run more than once,
        // which only repeats the cancel and the GONE.
        binding.lavCoin.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                hide()
            }
        })
        binding.lavCoin.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                hide()
            }
        })
    }

    fun show(coinNum: String?, content: String?) {
        visibility = View.VISIBLE
        // A null argument keeps whatever text an earlier show left in that field.
        content?.let {
            binding.tvContent.text = content
        }
        coinNum?.let {
            binding.tvCoinNum.text = "+$coinNum"
        }
        // With 0 as the fallback, "6" picks the 'more' animation, while "5" or a null coinNum
        // picks the 'few' one.
        val num = IntParseUtils.parseIntOrDefault(coinNum, 0)
        if (num > 5) {
            binding.lavCoin.setAnimation("lottie/mission/add_big_coin_more.zip")
        } else {
            binding.lavCoin.setAnimation("lottie/mission/add_big_coin_few.zip")
        }
        binding.lavCoin.playAnimation()
    }

    fun hide() {
        binding.lavCoin.cancelAnimation()
        visibility = View.GONE
    }
}
