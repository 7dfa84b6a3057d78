/*
 * Spaces out grid items. Each item gets half the horizontal space on its left and right, and every
 * item outside the last row gets the vertical space below it. getItemOffsets asks
 * getLastRowSpanCount how many items the last row holds, recomputing it for each item.
 */
package com.zenvenia.live.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpaceItemDecoration2(private val horizontalSpace: Int, private val verticalSpace: Int) :
    RecyclerView.ItemDecoration() {

    /**
     * 最后一行所占的spanCount
     */
    private fun getLastRowSpanCount(view: RecyclerView): Int {
        // When no GridLayoutManager is attached, or the adapter has no items and the loop never
        // runs, the method returns 1.
        if (view.layoutManager is GridLayoutManager) {
            val gridLayoutManager = view.layoutManager as GridLayoutManager?
            if (gridLayoutManager != null) {
                val spanSizeLookup = gridLayoutManager.spanSizeLookup
                val spanCount = gridLayoutManager.spanCount
                var lastRowSpanCount = 1
                val adapter = view.adapter

                // The loop walks back from the last item to the nearest one with span index 0,
                // which starts the last row. The count of items from there to the end is returned,
                // not the spans they occupy. For example, with 7 items, spanCount 3 and span size
                // 1, item 6 has span index 0, giving 7 - 6 = 1.
                for (i in adapter!!.itemCount - 1 downTo 0) {
                    val span = spanSizeLookup!!.getSpanIndex(i, spanCount)
                    if (span == 0) {
                        lastRowSpanCount = adapter.itemCount - i
                        break
                    }
                }
                return lastRowSpanCount
            }
        }
        return 1
    }


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // 最后一行不需要设置bottom
        val lastRowSpanCount = getLastRowSpanCount(parent)
        val postion: Int = parent.getChildAdapterPosition(view)
        var bottom = verticalSpace
        // With 7 items and a last row of 1, only position 6 gets no bottom space.
        if (postion >= parent.adapter!!.itemCount - lastRowSpanCount) {
            bottom = 0
        }

        // Each side gets half, so two neighbouring items are a full horizontalSpace apart, while
        // the outer edges of the grid get half.
        outRect.set(horizontalSpace / 2, 0, horizontalSpace / 2, bottom)
    }
}
