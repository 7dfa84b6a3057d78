/*
 * Draws a thin horizontal line above every list item except the first, in a color resource and
 * across the list's full width. getItemOffsets reserves dividerHeight pixels above each item from
 * adapter position 1 on. onDraw then paints a strip at the top of that reserved gap, one x1
 * dimension tall. A single Paint is created lazily and reused for every strip.
 */
package com.zenvenia.live.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import fendefen.student.app.mobile.R

import com.zenvenia.live.utils.ResourceUtils

class DividerDecoration(private val context:Context,private val dividerHeight:Int,private val colorRes : Int) : RecyclerView.ItemDecoration() {
    /**
     * The Paint and its resolved color are created on the first draw and then shared by every
     * later draw call.
     */
    private val paintHolder by lazy {
        Paint().apply {
            isAntiAlias = true
            color = ContextCompat.getColor(context, colorRes)
        }
    }

    private val getPaint: Paint
        get() {
            return paintHolder
        }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        when (parent.getChildAdapterPosition(view)) {
            0 -> {
                // 第一个 ItemView 不需要在上面绘制分割线
                return
            }

            else -> {
                // 其他的 ItemView 都需要在上面绘制分割线
                outRect.top = dividerHeight
            }
        }
    }

    override fun onDraw(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.onDraw(canvas, parent, state)
        val count = parent.childCount
        if (count <= 0) {
            // 没有子 View，无需绘制
            return
        }
        for (index in 0 until count) {
            val view = parent.getChildAt(index) // 获取 View
            // The adapter position is used rather than the child index, because once the list
            // scrolls the first visible child is not item 0 and still needs its line.
            val position = parent.getChildAdapterPosition(view) // 获取位置
            if (position != 0) {
                // 排除第一个 ItemView，不需要绘制分割线
                // 开始绘制
                canvas.drawRect(0F,
                    (view.top - dividerHeight).toFloat(),
                    parent.width.toFloat(),
                    (view.top - dividerHeight + ResourceUtils.getDimension (R.dimen.x1)).toFloat(),
                    getPaint
                )
            }
        }
    }
}
