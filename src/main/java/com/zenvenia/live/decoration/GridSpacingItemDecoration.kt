/*
 * Spaces a GridLayoutManager list: each item takes its left and right inset from its column and
 * its top and bottom inset from its row. Both come from the span size lookup, so a wide item is
 * placed by its start span. A view outside a grid, or one without an adapter position, keeps the
 * default empty offsets. The Builder holds pixel values, and any value left unset stays 0.
 */
package com.zenvenia.live.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格间距：列之间 horizontalSpacing、行之间 verticalSpacing，两边留 edge，首行上方 topSpacing、
 * 末行下方 bottomSpacing。设置了 itemSize 时，列间距按父控件宽度把剩余空间平分。
 */
class GridSpacingItemDecoration private constructor(builder: Builder) : RecyclerView.ItemDecoration() {
    private val horizontalSpacing = builder.horizontalSpacing
    private val verticalSpacing = builder.verticalSpacing
    private val edge = builder.edgeWidth
    private val itemSize = builder.itemSize
    private val topSpacing = builder.topSpacing
    private val bottomSpacing = builder.bottomSpacing

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Any other layout manager leaves the offsets as super set them.
        val manager = parent.layoutManager as? GridLayoutManager ?: return
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = manager.spanCount
        val lookup = manager.spanSizeLookup
        val column = lookup.getSpanIndex(position, spanCount)
        val row = lookup.getSpanGroupIndex(position, spanCount)
        val itemCount = parent.adapter?.itemCount ?: 0
        // With no items lastRow falls back to 0; otherwise it is the row of the last item, so only
        // that row gets bottomSpacing, and a grid of a single row gets both topSpacing and
        // bottomSpacing.
        val lastRow = if (itemCount > 0) lookup.getSpanGroupIndex(itemCount - 1, spanCount) else 0

        var spacing = horizontalSpacing
        val width = parent.width - parent.paddingLeft - parent.paddingRight
        if (itemSize > 0 && spanCount > 1 && width > 0) {
            // Example: width 1000, edge 20 and 3 columns of 300 give (1000 - 40 - 900) / 2 = 30
            // between columns. When the items would not fit, the gap is clamped to 0, and the
            // integer division drops any remainder.
            spacing = maxOf(0, (width - 2 * edge - spanCount * itemSize) / (spanCount - 1))
        }
        // Each column takes an equal share of the edges and gaps, so all items end up equally wide.
        val share = (2 * edge + (spanCount - 1) * spacing) / spanCount
        // Example: edge 0, spacing 30 and 3 columns give a share of 20, so the (left, right)
        // insets are (0,20), (10,10) and (20,0): each pair of neighbours adds up to 30, and every
        // column gives up 20.
        val left = edge + column * (spacing - share)
        outRect.left = left
        outRect.right = share - left
        outRect.top = if (row == 0) topSpacing else verticalSpacing
        outRect.bottom = if (row == lastRow) bottomSpacing else 0
    }

    class Builder(context: Context) {
        internal var horizontalSpacing = 0
        internal var verticalSpacing = 0
        internal var edgeWidth = 0
        internal var itemSize = 0
        internal var topSpacing = 0
        internal var bottomSpacing = 0

        fun setSpacing(horizontal: Int, vertical: Int) = apply {
            horizontalSpacing = horizontal
            verticalSpacing = vertical
        }

        fun setEdgeWidth(width: Int) = apply { edgeWidth = width }

        fun setItemSize(size: Int) = apply { itemSize = size }

        fun setTopSpacing(spacing: Int) = apply { topSpacing = spacing }

        fun setBottomSpacing(spacing: Int) = apply { bottomSpacing = spacing }

        fun build() = GridSpacingItemDecoration(this)
    }
}
