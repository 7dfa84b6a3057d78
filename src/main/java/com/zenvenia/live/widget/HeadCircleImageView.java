/*
 * Draws the circular avatar through CircleImageView, then paints an anti-aliased shape over its
 * lower part. The shape is inset 4 dp from the edges, using the width and height recorded in
 * onMeasure.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixnobex.baselibrary.utils.ScreenUtils;

/**
 * <STRONG>类描述</STRONG><br>
 * 用作头像展示
 */
public class HeadCircleImageView extends CircleImageView {

    private Paint paint = new Paint();
    private int width;
    private int height;


    public HeadCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setAntiAlias(true);   //防锯齿
        paint.setColor(0x800080C9);   //画笔颜色
    }

    /**
     * 在头像底部绘制半透明弧形
     **/
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The 4 dp inset is converted to pixels on each draw; on a 2x screen it is 8 px, giving a
        // 100 px view the oval 8 to 92.
        int wh = ScreenUtils.dp2px(getContext(), 4.0F);

        RectF rectF = new RectF(wh, wh, width - wh, height - wh);
        // Angles run clockwise from three o'clock, so 20° plus a 140° sweep ends at 160° and
        // covers the bottom. With useCenter false and the paint's default fill style, the area
        // between the arc and its chord is filled.
        canvas.drawArc(rectF,
                20f,
                140f,
                false,
                paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These are the sizes offered by the parent's measure specs, kept for onDraw.
        width = View.MeasureSpec.getSize(widthMeasureSpec);
        height = View.MeasureSpec.getSize(heightMeasureSpec);
    }
}
