/*
 * ImageSpan that centres its drawable vertically on the text. getSize rewrites the line's font
 * metrics so the line is exactly as tall as the image. draw shifts the canvas to place the image,
 * on the baseline when ALIGN_BASELINE was requested and otherwise with its middle at the text's
 * midline.
 */
package com.zenvenia.live.parser;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        int lineHeight = bottom - drawable.getBounds().bottom;
        int shiftY;
        if(mVerticalAlignment == ALIGN_BASELINE){
            // bottom minus the drawable's height minus the descent puts the image's bottom edge on
            // the baseline.
            shiftY = lineHeight - fm.descent;
        }else{
            // y is the baseline, so the first term is the midpoint between ascent and descent.
            // With y 100, ascent -30, descent 10 and a 40-pixel drawable, the midline is 90 and
            // shiftY is 70, so the image spans 70 to 110.
            shiftY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        }

        canvas.translate(x, shiftY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect bounds = drawable.getBounds();

        //调整fm各项
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int lineHeight = pfm.bottom - pfm.top;

            int drawableHeight = bounds.bottom - bounds.top;
            int drawableHalfHeight = drawableHeight / 2;

            //以下逻辑是为了使图片的中心线和文字的中心线重合
            int lower = lineHeight / 4;
            int higher = drawableHalfHeight - lower;
            fm.ascent = -drawableHalfHeight - lower;
            fm.top = fm.ascent;
            fm.bottom = higher;
            fm.descent = higher;
        }

        // The advance width is the drawable's right bound.
        return bounds.right;
    }
}
