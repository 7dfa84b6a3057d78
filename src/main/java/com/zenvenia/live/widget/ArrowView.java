/*
 * Draws a filled downward triangle with a rounded tip. The path is built once at the fixed x20 by
 * x10 size, onMeasure always reports that size, and setColor recolors the paint and redraws.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.utils.ResourceUtils;

/**
 * des:倒三角
 */
public class ArrowView extends View {
    private final int arrowWidth = (int) ResourceUtils.getDimension(R.dimen.x20);
    private final int arrowHeight = (int) ResourceUtils.getDimension(R.dimen.x10);
    private final Path path = new Path();
    private final Paint paint;

    public ArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the width and height given in a layout have no effect.
        setMeasuredDimension(arrowWidth, arrowHeight);
    }

    void setColor(int mTextColor) {
        paint.setColor(mTextColor);
        invalidate();
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 倒三角路径，底部尖端用一段圆弧收口
        path.moveTo(0, 0);
        path.lineTo(arrowWidth, 0);
        // With a width of 20 and a height of 10, the right side ends at (13, 7). arcTo then joins
        // a half circle in the box from (7, 7) to (13, 10), running from (13, 8.5) through (10,
        // 10) to (7, 8.5), and close returns to (0, 0).
        path.lineTo(arrowWidth / 2f + 3, (float) (arrowHeight - 3));
        path.arcTo(new RectF(arrowWidth / 2f - 3, arrowHeight - 3, arrowWidth / 2f + 3, (float) arrowHeight), 0, 180);
        path.close();

        //创建画笔
        paint = new Paint();
        //抗锯齿
        paint.setAntiAlias(true);
        //线宽
        paint.setStrokeWidth(1);
    }
}
