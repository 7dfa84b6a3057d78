/*
 * Draws a diagonal white highlight band that sweeps across the view in 1000 ms, waits 2000 ms and
 * sweeps again while running. A ValueAnimator from 0 to 1 moves the local matrix of a
 * LinearGradient built in onSizeChanged. onDraw fills the view rectangle with a paint carrying
 * that gradient, but only while running is true and the matrix exists. startShimmer and
 * stopShimmer toggle running, and the animator's end callback and RestartTask keep the loop going
 * through the view's Handler.
 */
package com.zenvenia.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 闪动View
 */
public class LiMiShimmerView extends View {

    // 着色器
    private Shader shader;

    // 真正mask矩阵
    private Matrix matrix;

    // mask显示区域
    private Rect rect;

    // 画笔
    private Paint paint;

    // 宽度
    private int width = 0;

    // 高度
    private int height = 0;

    // X方向偏移
    private float translateX = 0;

    // Y方向偏移
    private float translateY = 0;

    // 是否现显示闪光
    private boolean running = false;

    // 动画
    private ValueAnimator animator;

    // 重启任务
    private RestartTask restartTask;

    public LiMiShimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiMiShimmerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        rect = new Rect();
        paint = new Paint();

        setupAnimator();
    }

    private void setupAnimator() {
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);

        // 设置总时间
        animator.setDuration(1000);
        // 设置动态属性值更新时的监听器，而在实现ValueAnimator.AnimatorUpdeteListener接口中必须实现的onAnimationUpdate()方法
        animator.addUpdateListener(valueAnimator -> onAnimationUpdate(valueAnimator));

        // 设置动画监听
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                // 重启动画，循环播放
                scheduleRestart();
            }
        });
    }

    /**
     * 属性改变
     *
     * @param animation
     */
    private void onAnimationUpdate(ValueAnimator animation) {
        // 获取当前动画的值，返回结果为Float类型
        float value = (float) animation.getAnimatedValue();

        // Horizontally the band moves from -2*width to +2*width, and vertically from 0 to height.
        // For a 100x40 view, a value of 0.5 gives a translation of (0, 20).
        translateX = 4 * width * value - width * 2;
        translateY = height * value;

        // matrix and shader stay null until onSizeChanged sees a non-zero width, so earlier
        // updates only invalidate.
        if (matrix != null) {
            // 改变矩阵变量
            matrix.setTranslate(translateX, translateY);
        }

        if (shader != null) {
            shader.setLocalMatrix(matrix);
        }

        invalidate();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient is built once, and later size changes keep the one made for the first
        // non-zero width. A zero width leaves width at 0, so the next call tries again.
        if (width == 0) {
            width = getWidth();
            height = getHeight();
            if (width > 0) {
                // 渐变色（透明-半透明-透明）
                int[] colors = new int[]{0x00FFFFFF, 0xCCFFFFFF, 0x00FFFFFF, 0x00FFFFFF, 0x00FFFFFF};

                // 将每个颜色对应到0-1的位置
                float[] positions = new float[]{
                        0.2f,
                        0.35f,
                        0.5f,
                        0.7f,
                        1.0f
                };

                // The gradient axis runs from the top-left corner to (width/2, height), so the
                // band lies diagonally. Positions before 0.2 and after 1.0 clamp to the
                // transparent end colors.
                shader = new LinearGradient(0, 0, width / 2, height,
                        colors,
                        positions,
                        Shader.TileMode.CLAMP);

                // 设置mask
                paint.setShader(shader);
                // 使用LIGHTEN模式为mask和图像都显示
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
                // matrix
                matrix = new Matrix();
                // Starts the band far to the left; the first animation frame then sets the
                // translation to (-2*width, 0).
                matrix.setTranslate(width * -2, height);
                shader.setLocalMatrix(matrix);

                rect.set(0, 0, w, h);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // During measuring, getWidth and getHeight still hold the size from the last layout, so
        // the rectangle follows the laid-out size.
        rect.set(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (running && matrix != null) {
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * 开始动画播放
     */
    public void startShimmer() {
        if (!running && animator != null) {
            running = true;
            animator.start();
        }
    }

    public void stopShimmer() {
        if (running && animator != null) {
            // running is cleared before cancel because cancelling fires onAnimationEnd, and
            // scheduleRestart posts nothing once running is false. Any restart already posted is
            // removed, and invalidate erases the band because onDraw draws only while running.
            running = false;
            animator.cancel();
            removeRestartCallback();
            invalidate();
        }
    }

    private void removeRestartCallback() {
        // getHandler is null while the view is detached; nothing could have been posted through it
        // then.
        if (getHandler() != null) {
            getHandler().removeCallbacks(restartTask);
        }
    }

    private void scheduleRestart() {
        if (getHandler() != null && running) {
            // One task is reused and any pending post is removed first, so at most one restart is
            // waiting at a time.
            if (restartTask == null) {
                restartTask = new RestartTask();
            } else {
                getHandler().removeCallbacks(restartTask);
            }
            getHandler().postDelayed(restartTask, 2000);
        }
    }

    /**
     * 动画重启任务
     */
    private class RestartTask implements Runnable {
        @Override
        public void run() {
            if (animator != null) {
                animator.start();
            }
        }
    }
}
