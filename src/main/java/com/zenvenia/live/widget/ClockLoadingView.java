/*
 * Draws an animated clock face as a loading indicator: a ring, a filled inner disc and two hands
 * turning around the center. onSizeChanged derives all the geometry from the smaller side and
 * builds a fresh ValueAnimator. The animator's updates set the hand angles and redraw, and
 * startClock and stopClock start or cancel it. The animator exists only after the first size
 * change, so startClock does nothing before the view has been laid out.
 */
package com.zenvenia.live.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import fendefen.student.app.mobile.R;

public class ClockLoadingView extends View {

    private Paint     outerPaint;
    private Paint     minuteHandPaint;
    private Paint     secondHandPaint;
    private Paint     faceFillPaint;
    /**
     * Both are rebuilt on each size change; outerPath is stroked as the ring and innerPath filled
     * as the face.
     */
    private Path      outerPath, innerPath;
    private float     radius;
    private float     centerX, centerY;
    /**
     * Angles are in radians from the positive x axis of the rotated view.
     */
    private float secondAngle = 0.0f;
    private float minuteAngle = 0f;
    private ValueAnimator animator;

    public ClockLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        outerPath = new Path();
        innerPath = new Path();
        outerPaint = new Paint();
        outerPaint.setAntiAlias(true);
        outerPaint.setColor(ContextCompat.getColor(context, R.color.loading_clock_bg));
        outerPaint.setStyle(Paint.Style.STROKE);

        faceFillPaint = new Paint();
        faceFillPaint.setAntiAlias(true);
        faceFillPaint.setColor(ContextCompat.getColor(context, R.color.loading_clock_bg));
        faceFillPaint.setStyle(Paint.Style.FILL);

        minuteHandPaint = new Paint();
        minuteHandPaint.setAntiAlias(true);
        minuteHandPaint.setStrokeCap(Paint.Cap.ROUND);
        minuteHandPaint.setColor(ContextCompat.getColor(context, R.color.loading_clock_pin));

        secondHandPaint = new Paint();
        secondHandPaint.setAntiAlias(true);
        secondHandPaint.setStrokeCap(Paint.Cap.ROUND);
        secondHandPaint.setColor(ContextCompat.getColor(context, R.color.loading_clock_pin));

        // Turning the whole view by -90 degrees makes angle 0 point to twelve o'clock, so the
        // hands start straight up and sweep clockwise as the angle grows.
        setRotation(-90f);
    }

    private void initAnimator() {
        // The second hand makes one full turn per 1000 ms cycle, moving linearly and repeating
        // without end.
        animator = ValueAnimator.ofFloat(0.f, 2.f * (float) Math.PI);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                secondAngle = (float) valueAnimator.getAnimatedValue();
                // The minute hand moves a fixed pi/360 per animation update, not by elapsed time.
                // A turn therefore takes 720 updates, about 12 seconds at 60 frames per second.
                // After passing 2*pi it snaps back to 0.
                if (minuteAngle > 2f * Math.PI) {
                    minuteAngle = 0;
                } else {
                    minuteAngle += (float)(Math.PI / 360f);
                }
                invalidate();
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void startClock() {
        // The null check covers calls made before onSizeChanged has created the animator.
        // Resetting both angles makes each start begin with the hands pointing up.
        if (animator != null && !animator.isRunning()) {
            secondAngle = 0f;
            minuteAngle = 0f;
            animator.start();
        }
    }

    public void stopClock() {
        if (animator != null && animator.isRunning()) {
            // cancel leaves the hands where they last stood; no redraw to a rest pose follows.
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn back to front: ring, face, minute hand, then the second hand on top.
        canvas.drawPath(outerPath, outerPaint);
        canvas.drawPath(innerPath, faceFillPaint);
        // Both hands are half the radius long, with the same color and width, so they cover each
        // other when the angles match.
        float x2 = (float) (centerX + 0.5f * radius * Math.cos(secondAngle));
        float y2 = (float) (centerY + 0.5f * radius * Math.sin(secondAngle));
        float minuteX2 = (float) (centerX + 0.5f * radius * Math.cos(minuteAngle));
        float minuteY2 = (float) (centerY + 0.5f * radius * Math.sin(minuteAngle));
        canvas.drawLine(centerX, centerY, minuteX2, minuteY2, minuteHandPaint);
        canvas.drawLine(centerX, centerY, x2, y2, secondHandPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // With both sides AT_MOST, as with wrap_content, the view asks to fill its parent instead;
        // setLayoutParams requests a new layout, so the change applies on the next measure pass.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The running animator is cancelled and replaced by initAnimator below, so after any size
        // change the clock stays stopped until startClock is called again.
        stopClock();
        int min = Math.min(w, h);
        // Example with min 160: ring stroke 10, hand width 16, radius 160/2 - 10 = 70 and face
        // radius 54. min/2 is integer division, so min 161 gives 80 - 10.0625 = 69.9375.
        float strokeWidth = min / 16f;
        float pinWidth = min / 10f;
        outerPaint.setStrokeWidth(strokeWidth);
        minuteHandPaint.setStrokeWidth(pinWidth);
        secondHandPaint.setStrokeWidth(pinWidth);
        radius = min / 2 - strokeWidth;
        // Integer division puts the center on a whole pixel.
        centerX = w / 2;
        centerY = h / 2;
        outerPath.reset();
        outerPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        // 画内心
        innerPath.reset();
        // The face stays inside the ring's inner edge, which lies at radius minus half the stroke,
        // 65 in the example above. Because min/10 is always more than min/32, this leaves a
        // visible gap.
        innerPath.addCircle(centerX, centerY, (radius - pinWidth), Path.Direction.CW);
        initAnimator();
    }

}
