/*
 * Draws a translucent rounded box behind its children, with a small triangular pointer below the
 * bottom edge near the right side. onSizeChanged works out the box bounds and four corner-arc
 * rectangles from the new size, and onDraw traces one clockwise path through them on each draw.
 * The box is inset by arrowHeight at both top and bottom, which leaves room for the pointer below
 * it.
 */
package com.zenvenia.live.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import fendefen.student.app.mobile.R

/**
 * Live menu container drawn as a rounded translucent box with a downward-pointing
 * arrow on its bottom edge near the right side.
 */
class LiveMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()
    private val bounds = RectF()
    private val topRightArc = RectF()
    private val topLeftArc = RectF()
    private val bottomLeftArc = RectF()
    private val bottomRightArc = RectF()

    /**
     * Corner radius; it is a var because onSizeChanged shrinks it when the box is too short for
     * two full corners.
     */
    private var r = resources.getDimension(R.dimen.x24)
    private val arrowHeight = resources.getDimension(R.dimen.x8)
    private val arrowEndOffset = resources.getDimension(R.dimen.x36)
    private val strokeInset = resources.getDimension(R.dimen.x1)
    private val arrowWidth = resources.getDimension(R.dimen.x14)
    private val cornerRadius = resources.getDimension(R.dimen.x2)

    init {
        paint.color = ContextCompat.getColor(context, R.color.c_B2000000)
        // A LinearLayout skips onDraw by default, so drawing must be turned on for the shape to
        // appear.
        setWillNotDraw(false)
        // Rounds the sharp joints of the path, mainly the pointer tip and its base.
        paint.pathEffect = CornerPathEffect(cornerRadius)
    }

    /**
     * The path starts on the top edge and runs clockwise through the right corners. It dips into
     * the pointer at arrowEndOffset from the right edge, with the tip at bounds.bottom, then
     * returns along the bottom and left corners, and the fill closes it. Children are drawn after
     * onDraw, so the shape sits beneath them.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        path.reset()
        path.moveTo(bounds.left + r - strokeInset, bounds.top)
        path.lineTo(bounds.right - r, bounds.top)
        path.arcTo(topRightArc, 270f, 90f)
        path.arcTo(bottomRightArc, 0f, 90f)
        path.lineTo(bounds.right - arrowEndOffset, bounds.bottom - arrowHeight)
        path.lineTo(bounds.right - arrowEndOffset - arrowWidth / 2f, bounds.bottom)   // south arrow tip = bottom edge of group
        path.lineTo(bounds.right - arrowEndOffset - arrowWidth, bounds.bottom - arrowHeight)
        path.lineTo(bounds.left + r, bounds.bottom - arrowHeight)
        path.arcTo(bottomLeftArc, 90f, 90f)
        path.arcTo(topLeftArc, 180f, 90f)
        canvas.drawPath(path, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Worked example with h = 60, arrowHeight = 8 and r = 24: 48 > 44, so r becomes 22 and the
        // corners meet, giving a pill-shaped box.
        if (r * 2f > h - arrowHeight * 2f) r = (h - arrowHeight * 2f) / 2f
        path.reset()
        invalidate()

        val halfStroke = strokeInset
        val topOffset = arrowHeight

        bounds.left = halfStroke
        bounds.top = halfStroke + topOffset
        bounds.right = w - halfStroke
        bounds.bottom = h - halfStroke

        // With w = 200, strokeInset = 1 and r = 22, this arc spans x 157..199 and y 9..51. The
        // bottom arcs also end at y 51 (h - arrowHeight - inset), while bounds.bottom is 59, where
        // the pointer tip lands.
        topRightArc.left = w - r * 2f + halfStroke
        topRightArc.top = halfStroke + topOffset
        topRightArc.right = w - halfStroke
        topRightArc.bottom = r * 2f - halfStroke + topOffset

        bottomRightArc.left = w - r * 2f + halfStroke
        bottomRightArc.top = h - topOffset - r * 2f + halfStroke
        bottomRightArc.right = w - halfStroke
        bottomRightArc.bottom = h - topOffset - halfStroke

        topLeftArc.left = halfStroke
        topLeftArc.top = halfStroke + topOffset
        topLeftArc.right = r * 2f - halfStroke
        topLeftArc.bottom = r * 2f - halfStroke + topOffset

        bottomLeftArc.left = halfStroke
        bottomLeftArc.top = h - topOffset - r * 2f + halfStroke
        bottomLeftArc.right = r * 2f - halfStroke
        bottomLeftArc.bottom = h - topOffset - halfStroke
    }
}
