/*
 * Draws a black fill over the whole view that leaves a circular hole in the centre, and animates
 * the hole's radius. getAnim builds the animator, and each frame stores the new radius, rebuilds
 * the path in updatePath and redraws it in onDraw. The path stays empty until the first animation
 * frame, because onMeasure sets the radius without building a path. cancelAnimation works only
 * after getAnim has assigned the animator.
 */
package com.zenvenia.live.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class TransparentCircleView extends View {
    private Paint paint = new Paint();
    private Path path = new Path();
    private float radius = 0f;
    private int width, height;

    public TransparentCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
    }

    private void onAnimationUpdate(ValueAnimator valueAnimator) {
        radius = (float) valueAnimator.getAnimatedValue();
        updatePath();
        invalidate();
    }

    /**
     * Returns early before the first measure, since a zero size has no outline to trace.
     */
    private void updatePath() {
        if (width == 0 || height == 0)
            return;
        path.reset();

        // outline of the view down to the top of the circle, then the circle itself
        path.lineTo(0, height);
        path.lineTo(width, height);
        path.lineTo(width, 0);
        path.lineTo(width / 2, 0);
        // The y of the circle's top edge. For example, a height of 1920 and a radius of 200 give
        // 760.
        float point = (height - radius * 2) / 2;
        path.lineTo(width / 2, point);
        // The circle runs clockwise while the outline runs the other way, so the default winding
        // fill leaves the circle unpainted.
        path.addCircle(width / 2, height / 2, radius, Path.Direction.CW);

        // left part of the top edge back to the circle
        path.moveTo(0, 0);
        path.lineTo(width / 2, 0);
        path.lineTo(width / 2, point);
    }

    public void cancelAnimation() {
        animator.cancel();
    }

    private ValueAnimator animator;

    public Animator getAnim() {
        // Half the diagonal, so the hole starts out covering every corner. For example, 1080×1920
        // gives about 1101.
        float srcRadius = (float) Math.sqrt((width * width + height * height));
        srcRadius /= 2;

        // Shrinks to 200 over 300 ms, then the reverse repeat grows it back to full size.
        animator = ValueAnimator.ofFloat(srcRadius, 200);
        animator.setDuration(300);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(1);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(valueAnimator -> onAnimationUpdate(valueAnimator));

        return animator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        this.width = width;
        this.height = height;
        // Half the larger side. This only seeds the radius, and nothing is drawn from it until an
        // animation frame calls updatePath.
        radius = Math.max(width, height) / 2;
    }
}
