/*
 * Gives every item the same inset on all four sides, so neighbouring items sit a full gap apart
 * while the list's own edges get only half a gap.
 */
package com.zenvenia.live.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import fendefen.student.app.mobile.R

/**
 * 每个条目四周各留 x20 的一半，相邻条目之间即为 x20
 */
class SpaceItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Integer division: an odd size loses a pixel. For example, 25 gives 12 per side and 24
     * between items.
     */
    private val halfSpace = context.resources.getDimensionPixelSize(R.dimen.x20) / 2

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace)
    }
}
