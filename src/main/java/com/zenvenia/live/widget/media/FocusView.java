/*
 * Draws a square focus frame one third of the screen wide. onMeasure fixes the view at size by
 * size and works out the square's center and half-side, and onDraw strokes the square plus four
 * short inward tick marks at the middle of each edge.
 */
package com.zenvenia.live.widget.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixnobex.baselibrary.utils.ScreenUtils;

public class FocusView extends View {

    private int radius;

    private int centerX;

    private int centerY;

    private int size;

    private Paint paint;

    public FocusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Example: a screen 1080 pixels wide gives a size of 360.
        size = ScreenUtils.getScreenWidth(context) / 3;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // The paint draws 4-pixel lines without filling.
        paint.setColor(0xee16ae16);
        paint.setStrokeWidth(4f);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(centerX - radius, centerY - radius, centerX + radius, centerY + radius, paint);

        // Each tick is size / 10 long, 36 pixels at a size of 360, and starts 2 pixels inside the
        // view's edge.
        canvas.drawLine(2, getHeight() / 2, size / 10, getHeight() / 2, paint);
        canvas.drawLine(getWidth() - 2, getHeight() / 2, getWidth() - size / 10, getHeight() / 2, paint);

        canvas.drawLine(getWidth() / 2, 2, getWidth() / 2, size / 10, paint);
        canvas.drawLine(getWidth() / 2, getHeight() - 2, getWidth() / 2, getHeight() - size / 10, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // At a size of 360, the center is 180 and the half-side is 178. The 2-pixel inset keeps
        // the 4-pixel stroke inside the view's bounds.
        centerX = (int) (size / 2.0);
        centerY = (int) (size / 2.0);
        radius = (int) (size / 2.0) - 2;

        setMeasuredDimension(size, size);
    }
}
