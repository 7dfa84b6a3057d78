/*
 * Draws a filled, anti-aliased circle centered in the view, in the color from the circle_color
 * attribute or a default color resource. The circle_radius attribute only sets the view's size,
 * and only when the layout gives no exact size. At draw time the radius is half the height that
 * onSizeChanged recorded.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import fendefen.student.app.mobile.R;


public class LiMiCircleView extends View {

    /**
     * Field initializers run after the View constructor, so getResources works here. The defaults
     * exist before readAttributes uses them as fallbacks.
     */
    private final float defaultRadius = getResources().getDimensionPixelSize(R.dimen.x9);
    private final int defaultColor = getResources().getColor(R.color.c_ffff3a30);

    private float radius = defaultRadius;
    private int color = defaultColor;

    protected Paint paint = new Paint();
    private int centerX, centerY;

    public LiMiCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiMiCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before initPaint because initPaint copies the chosen color into the
        // paint.
        readAttributes(attrs);
        initPaint();
    }

    private void initPaint() {
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LiMiCircleView);
        radius = typedArray.getDimension(R.styleable.LiMiCircleView_circle_radius, defaultRadius);
        color = typedArray.getColor(R.styleable.LiMiCircleView_circle_color, defaultColor);
        typedArray.recycle();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius passed is centerY, which is half the height, so in a 40x20 view the circle
        // has radius 10 and touches the top and bottom.
        canvas.drawCircle(centerX, centerY, centerY, paint);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        // A non-exact dimension becomes exactly padding plus radius, so radius acts as the
        // diameter: radius 18 with no padding gives an 18x18 view and a drawn radius of 9.
        if (heightMode != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getPaddingTop() + getPaddingBottom() + (int) radius, MeasureSpec.EXACTLY);
        }
        if (widthMode != MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getPaddingLeft() + getPaddingRight() + (int) radius, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
    }
}
