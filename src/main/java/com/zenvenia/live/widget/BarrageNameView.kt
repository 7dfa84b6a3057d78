/*
 * Renders the name label shown for a barrage message: a nickname chip that can also carry an
 * avatar badge, a continuous-send count or a separate styling for one role. Each call to bindData
 * first runs resetLayout to restore default visibility, padding, background and margin. It then
 * applies one of several styles: the role branch, avatar only, count only, avatar and count, or
 * none. Because the same view can be bound repeatedly, every style is built on top of that reset
 * baseline and not on the previous binding.
 */
package com.zenvenia.live.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import fendefen.student.app.mobile.R
import com.bumptech.glide.Glide
import com.zenvenia.live.binding.BarrageNameBinding

class BarrageNameView : RelativeLayout {

    /**
     * The layout is inflated and attached to this view on first access, so the children exist only
     * once a method touches the binding.
     */
    private val mViewBinding: BarrageNameBinding by lazy {
        BarrageNameBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context) : this(context,null)


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The one- and two-argument constructors both end here, so the transparent background applies
     * however the view is created.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle){
        setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * 展示头像
     * */
    private fun showAvatar(url: String?) {
        mViewBinding.barrageBadgeGradeIv.visibility = View.VISIBLE
        // Both caches are skipped, so every bind fetches the avatar again instead of reusing an
        // image cached for an earlier message.
        Glide.with(context).load(url)
            .skipMemoryCache(true)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
            .into(mViewBinding.barrageBadgeGradeIv!!)

        val layoutParams: ConstraintLayout.LayoutParams =
            mViewBinding.barrageRight.layoutParams as ConstraintLayout.LayoutParams
        // With the avatar badge visible, the right-hand group moves right by the x4 dimension;
        // resetLayout puts this margin back to 0.
        layoutParams.leftMargin = resources.getDimension(R.dimen.x4).toInt()
        mViewBinding.barrageRight.layoutParams = layoutParams
    }

    /**
     * 连送展示
     * */
    private fun showContinuousCount(leftMargin: Int, continuousCount: Int?, continuousColor: String?) {
        // The caller chooses the left padding: x33 when an avatar is also shown, x8 when the count
        // appears alone.
        mViewBinding.barrageContinuousTv!!.visibility = View.VISIBLE
        mViewBinding.barrageContinuousTv!!.setPadding(
            leftMargin, 0,
            resources.getDimension(R.dimen.x15).toInt(), 0
        )
        mViewBinding.barrageContinuousTv!!.setText(
            resources.getString(
                R.string.continuous_text, continuousCount.toString()
            )
        )
        // A null, empty or unparseable color string falls back to the fixed default color instead
        // of throwing.
        mViewBinding.barrageContinuousTv!!.setColor(
            if (!TextUtils.isEmpty(continuousColor))
                try {
                    Color.parseColor(continuousColor)
                } catch (e: Exception) {
                    Color.parseColor("#7E7B79")
                }
            else Color.parseColor("#7E7B79")
        )
        // The name keeps only its right padding and switches to the right-side background, because
        // the count label now sits beside it.
        mViewBinding.barrageNameTv!!.setPadding(0, 0, resources.getDimension(R.dimen.x8).toInt(), 0)
        mViewBinding.barrageNameTv!!.setBackgroundResource(R.drawable.shape_barrage_name_right)
    }

    /**
     * 恢复数据
     * */
    private fun resetLayout() {
        // Restores the no-avatar, no-count layout: icons hidden, symmetric x8 name padding, full
        // background and a zero margin on the right-hand group.
        mViewBinding.barrageTeacherIv!!.visibility = View.GONE
        mViewBinding.barrageBadgeGradeIv!!.visibility = View.GONE
        mViewBinding.barrageContinuousTv!!.visibility = View.GONE
        mViewBinding.barrageContinuousTv!!.setPadding(0, 0, resources.getDimension(R.dimen.x15).toInt(), 0)
        mViewBinding.barrageNameTv!!.setPadding(
            resources.getDimension(R.dimen.x8).toInt(), 0,
            resources.getDimension(R.dimen.x8).toInt(), 0
        )
        mViewBinding.barrageNameTv!!.setBackgroundResource(R.drawable.shape_barrage_name_all)
        val layoutParams: ConstraintLayout.LayoutParams =
            mViewBinding.barrageRight.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.leftMargin = 0
        mViewBinding.barrageRight.layoutParams = layoutParams
    }

    /**
     * 绑定数据
     * @param role 角色
     * @param avatar 头像
     * @param continuousCount 连送次数
     * @param continuousColor 连送字体颜色
     * @param nick 昵称
     * @param isGreenName 是否为班级绿名
     * */
    fun bindData(
        role: Int?,
        avatar: String?,
        continuousCount: Int?,
        continuousColor: String?,
        nick: String?,
        isGreenName: Boolean
    ) {
        // The reset must run first, since each branch below changes only part of the layout and
        // relies on the rest being at its defaults.
        resetLayout()
        // A null or empty nick shows the fixed fallback text instead of a blank chip.
        if (!TextUtils.isEmpty(nick))
            mViewBinding.barrageNameTv!!.setText(nick)
        else
            mViewBinding.barrageNameTv!!.setText("星光学堂")
        val isCustomRole = role != null && 5 == role//班主任
        // A null role, or any value other than 5, takes this branch.
        if (!isCustomRole) {
            if (isGreenName) {
                mViewBinding.barrageNameTv!!.setTextColor(ContextCompat.getColor(context, R.color.c_009959))
            } else {
                mViewBinding.barrageNameTv!!.setTextColor(ContextCompat.getColor(context, R.color.c_333333))
            }
            val isAvatar = !TextUtils.isEmpty(avatar)
            // A missing or zero count hides the continuous count.
            val isShowContinuous = when (continuousCount) {
                null -> false
                0 -> false
                else -> true
            }
            // Example: avatar "u" and count 3 give a shown avatar, a margin of x4, count padding
            // x33/x15 and name padding 0/x8. With neither an avatar nor a count, the reset layout
            // stays unchanged.
            if (isAvatar || isShowContinuous) { //头像、连送
                if (isAvatar && isShowContinuous) { //头像和连送
                    showAvatar(avatar)
                    showContinuousCount(
                        resources.getDimension(R.dimen.x33).toInt(),
                        continuousCount, continuousColor
                    )
                } else if (isAvatar) {      //仅头像
                    showAvatar(avatar)
                    mViewBinding.barrageNameTv!!.setPadding(
                        resources.getDimension(R.dimen.x33).toInt(), 0,
                        resources.getDimension(R.dimen.x8).toInt(), 0
                    )
                } else if (isShowContinuous) {  //仅连送
                    showContinuousCount(
                        resources.getDimension(R.dimen.x8).toInt(),
                        continuousCount, continuousColor
                    )
                }
            }
        } else {
            // This role ignores avatar, count, color and green-name input, and only shows the role
            // icon with white text and its own background.
            mViewBinding.barrageTeacherIv!!.visibility = View.VISIBLE
            val layoutParams: ConstraintLayout.LayoutParams =
                mViewBinding.barrageRight.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.leftMargin = resources.getDimension(R.dimen.x9).toInt()
            mViewBinding.barrageRight.layoutParams = layoutParams
            mViewBinding.barrageNameTv!!.setBackgroundResource(R.drawable.shape_barrage_teacher_name_right)
            mViewBinding.barrageNameTv!!.setTextColor(ContextCompat.getColor(context, R.color.c_ffffff))
            mViewBinding.barrageNameTv!!.setPadding(
                resources.getDimension(R.dimen.x33).toInt(), 0,
                resources.getDimension(R.dimen.x8).toInt(), 0
            )
        }
    }

}
