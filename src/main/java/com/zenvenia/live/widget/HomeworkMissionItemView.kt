/*
 * Draws a single bitmap at the view's top-left corner. setBitmap stores the bitmap and asks for a
 * redraw.
 */
package com.zenvenia.live.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class HomeworkMissionItemView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var bitmap: Bitmap? = null

    init {
        // Clearing the will-not-draw flag makes onDraw run even though the view has no background.
        setWillNotDraw(false)
    }

    fun setBitmap(bitmap: Bitmap, intArray: IntArray) {
        this.bitmap = bitmap
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A recycled bitmap is skipped because drawing it throws.
        if (bitmap != null && !bitmap!!.isRecycled) {
            canvas.drawBitmap(bitmap!!, 0f, 0f, paint)
        }
    }
}
