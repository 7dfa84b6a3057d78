/*
 * Draws a filled disc in the background color, then erases a ring and a progress wedge from it, so
 * progress shows as a growing transparent sector. onSizeChanged works out the center and the wedge
 * bounds. setProgress stores a value and asks for a redraw. onDraw paints the disc and then clears
 * the ring and wedge with a CLEAR transfer mode.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DownloadView extends View {

    private Paint paint;

    private float centerX, centerY;
    // 进度条宽度
    private float strokeWidth = 5;
    // 进度条半径
    private float radius = 50;
    // 最大进度值
    private int maxProgress = 100;
    // 当前进度值
    private int progress;
    private final RectF outerRect = new RectF();
    private final RectF innerRect = new RectF();
    private PorterDuffXfermode xfermode;
    // 背景色
    private int bgColor;

    public DownloadView(Context context) {
        this(context, null);
    }

    public DownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The CLEAR mode in onDraw works on this software layer, so it erases the view's own
        // drawing to transparency.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    public int getProgress() {
        return progress;
    }

    public float getRadius() {
        return radius;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 设置背景色
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, Math.min(centerX, centerY), paint);

        // 绘制进度条:先绘制一个圆圈做背景，然后再绘制代表当前进度的扇形
        // 绘制背景
        paint.setStrokeWidth(strokeWidth);
        paint.setXfermode(xfermode);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerY, radius, paint);

        // 绘制扇形
        paint.setStyle(Paint.Style.FILL);
        // The sweep runs clockwise from -90 degrees, the top of the circle: progress 25 of 100
        // gives 90 degrees, a quarter wedge from the top to the right side.
        float angle = 360f * progress / maxProgress;
        canvas.drawArc(innerRect, -90f, angle, true, paint);
        // Reset so that the next onDraw starts the background fill with normal painting.
        paint.setXfermode(null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 200 by 120 view gives center (100, 60) and a background disc of radius 60; innerRect
        // uses whatever radius is set at this moment.
        centerX = 1f * w / 2;
        centerY = 1f * h / 2;
        float maxRadius = Math.min(centerX, centerY);
        outerRect.left = centerX - maxRadius;
        outerRect.top = centerY - maxRadius;
        outerRect.right = centerX + maxRadius;
        outerRect.bottom = centerY + maxRadius;

        innerRect.left = centerX - radius;
        innerRect.top = centerY - radius;
        innerRect.right = centerX + radius;
        innerRect.bottom = centerY + radius;
    }

    /**
     * Takes effect on the next draw; this setter does not request one.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        // Values outside 0 to maxProgress are dropped without a redraw; postInvalidate lets any
        // thread call this.
        if (progress >= 0 && progress <= maxProgress) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

}
