/*
 * Spreads each row's leftover width between columns by giving each item left and right offsets
 * from its column, and it adds bottomSpace under every item.
 */
package com.zenvenia.live.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 按总宽度与条目宽度，把每行剩余的横向空间分配到各列条目之间
 */
class ItemSpaceDecoration(
    private val spanCount: Int,
    private val totalWidth: Int,
    private val itemWidth: Int,
    private val bottomSpace: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        var left = 0
        var right = 0
        val params = view.layoutParams as RecyclerView.LayoutParams
        // The layout position modulo spanCount gives the column.
        val position = params.viewLayoutPosition
        // A zero totalWidth, or a totalWidth that does not exceed spanCount items, leaves left and
        // right at zero.
        if (totalWidth != 0) {
            if (totalWidth > itemWidth * spanCount) {
                // For example, total 1000, spanCount 4 and itemWidth 200 give space 250 - 200 =
                // 50. Column 0 gets right 50, columns 1 and 2 get 25 on each side, and column 3
                // gets left 50. With spanCount 2 the middle range 1..0 is empty.
                val space = (totalWidth / spanCount) - itemWidth
                when (position % spanCount) {
                    0 -> {
                        right = space
                    }
                    in 1..spanCount - 2 -> {
                        left = space / 2
                        right = left
                    }
                    spanCount - 1 -> {
                        left = space
                    }
                }
            }
        }

        outRect.set(left, 0, right, bottomSpace)
    }
}
