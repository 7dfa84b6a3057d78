/*
 * Draws a dimming overlay for a guide screen that can cut a shape out of the dim. The overlay is
 * painted into a separate layer, and in mode 3 the bitmap is drawn with DST_OUT so its opaque
 * pixels erase the dim where it sits. With guideMode 0 nothing is drawn.
 */
package com.zenvenia.live.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Xfermode
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import fendefen.student.app.mobile.R

class HomeGuideBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var bitmapX = 0f
    private var bitmapY = 0f
    private var bitmap: Bitmap? = null
    var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Public and applied on every mode-3 draw, so replacing it changes how the bitmap combines
     * with the dim.
     */
    var xfermode: Xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    private var guideMode = 0

    override fun onSizeChanged(w: Int, h: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(w, h, oldWidth, oldHeight)
    }

    /**
     * saveLayer gives DST_OUT its own destination, so the cut-out erases only the overlay and not
     * what lies under this view; restoreToCount then composites the layer. Only mode 3 draws the
     * bitmap, and other nonzero modes show the plain dim.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (guideMode == 0) {
            return
        }
        val count = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG)
        canvas.drawColor(ContextCompat.getColor(context, R.color.c_db000000))
        paint.xfermode = xfermode
        when (guideMode) {
            3 -> bitmap?.run {
                if (!isRecycled) {
                    canvas.drawBitmap(this, bitmapX, bitmapY, paint)
                }
            }
        }

        // Reset so the public paint does not keep the erase mode after this draw.
        paint.xfermode = null
        canvas.restoreToCount(count)
    }

}
