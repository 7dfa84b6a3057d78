/*
 * Draws a ProgressBar as a round-capped arc that grows clockwise from the top, colored by a sweep
 * gradient, with the percentage text centered inside. onSizeChanged computes the center, the arc
 * bounds inset by the cpb_padding value, and a gradient rotated to start at the top. onDraw reads
 * getProgress and getMax on each frame. onMeasure keeps the view square.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import fendefen.student.app.mobile.R;

public class LimiCircleProgressBar extends ProgressBar {

    private int viewWidth;
    private int viewHeight;
    private float centerX, centerY;
    private RectF bounds;
    private SweepGradient gradient;

    private int[] gradientColors;

    protected Paint arcPaint = new Paint();
    protected Paint textPaint = new Paint();

    protected int textColor = 0xFFAEDCEB;
    /**
     * These pixel defaults are replaced by readAttributes when the matching attributes are set.
     */
    protected int textSize = 22;
    protected int strokeWidth = 15;
    protected int arcColor = 0xfff5b227;

    private int padding = 10;
    private int radius = 60;

    public LimiCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimiCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs before the paints are set up so that they pick up the attribute values.
        readAttributes(attrs);

        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(arcColor);
        arcPaint.setStrokeWidth(strokeWidth);

        int startColor = Color.parseColor("#FBC149");
        int endColor = Color.parseColor("#F5B227");

        // Five colors with null positions are spaced evenly around the circle. Ending on the start
        // color blends the last segment back into the first where the sweep wraps.
        gradientColors = new int[]{startColor, startColor, endColor, endColor, startColor};
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LimiCircleProgressBar);
        textSize = (int) typedArray.getDimension(R.styleable.LimiCircleProgressBar_cpb_text_size, textSize);
        textColor = typedArray.getColor(R.styleable.LimiCircleProgressBar_cpb_text_color, textColor);
        arcColor = typedArray.getColor(R.styleable.LimiCircleProgressBar_cpb_arc_color, arcColor);
        strokeWidth = (int) typedArray.getDimension(R.styleable.LimiCircleProgressBar_cpb_stroke_width, strokeWidth);
        padding = (int) typedArray.getDimension(R.styleable.LimiCircleProgressBar_cpb_padding, padding);
        radius = (int) typedArray.getDimension(R.styleable.LimiCircleProgressBar_cpb_radius, radius);
        typedArray.recycle();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        String progressText = getProgress() + "%";
        float width = textPaint.measureText(progressText);
        // ascent is negative and descent positive, so half their sum is the offset from the
        // baseline to the text's vertical middle; subtracting it from centerY centers the text.
        float baseline = (textPaint.descent() + textPaint.ascent()) / 2;

        canvas.save();
        // Scales progress to a full turn: progress 25 of max 100 gives 90 degrees, drawn clockwise
        // from -90, which is the top.
        float angle = getProgress() * 1.0f / getMax() * 360;

        // Normally set in onSizeChanged; this covers a draw that comes first, using whatever size
        // is stored.
        if (bounds == null) {
            bounds = new RectF(padding, padding, viewWidth - padding, viewHeight - padding);
        }

        if (gradient != null) {
            arcPaint.setShader(gradient);
        }

        canvas.drawArc(bounds, -90, angle, false, arcPaint);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);

        canvas.drawText(progressText, centerX - width / 2, centerY - baseline, textPaint);
        canvas.restore();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        // A non-exact dimension becomes exactly the two paddings plus the diameter plus 15, so
        // radius 60 with no padding gives 135.
        if (heightMode != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getPaddingTop() + getPaddingBottom() + radius * 2 + 15, MeasureSpec.EXACTLY);
        }
        if (widthMode != MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getPaddingLeft() + getPaddingRight() + radius * 2 + 15, MeasureSpec.EXACTLY);
        }

        // Both specs are EXACTLY by now, so comparing the encoded values picks the larger size.
        // Passing it for both dimensions makes the view square.
        int size = Math.max(heightMeasureSpec, widthMeasureSpec);

        super.onMeasure(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        centerX = w / 2;
        centerY = h / 2;

        bounds = new RectF(padding, padding, viewWidth - padding, viewHeight - padding);

        gradient = new SweepGradient(viewWidth / 2, viewHeight / 2, gradientColors, null);

        Matrix matrix = new Matrix();
        // A sweep gradient starts at 3 o'clock, and rotating it by -90 degrees moves the start to
        // the top where the arc begins. The pivot uses viewWidth for both coordinates, which is
        // the center when the view is square.
        matrix.setRotate(-90f, viewWidth / 2, viewWidth / 2);
        gradient.setLocalMatrix(matrix);
    }
}
