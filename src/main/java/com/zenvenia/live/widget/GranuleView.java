/*
 * Redraws itself on every repeat of an endless 30 ms ValueAnimator, drawing each Particle in
 * granules onto the canvas. Playback starts when the view is attached and stops when it is
 * detached. startAnimation does nothing until setCanPlay(true), and with granules null, onDraw
 * draws nothing beyond the background colour resource.
 */
package com.zenvenia.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import fendefen.student.app.mobile.R;

import java.util.List;

/**
 * <STRONG>类描述</STRONG><br>
 * 粒子特效
 */
public class GranuleView extends View {

    private Context context;//上下文
    private ValueAnimator animator;//刷新用
    private List<Particle> granules;//粒子集合
    private boolean canPlay = false;  //是否可以播放

    public GranuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GranuleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化定义
     **/
    private void init(Context context) {
        this.context = context;
        setBackgroundColor(ContextCompat.getColor(context, R.color.transparent_granule));
        animator = new ValueAnimator();
        // An int animator from 0 with a 30 ms duration and infinite repeats acts as a timer. Each
        // repeat calls invalidate, so onDraw runs roughly every 30 ms.
        animator = ValueAnimator.ofInt(0).setDuration(30);
        animator.setRepeatCount(ValueAnimator.INFINITE);

        animator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        super.onAnimationRepeat(animation);
                        invalidate();
                    }
                }
        );
    }


    public void startAnimation() {
        // Because onAttachedToWindow calls this, setCanPlay(true) must happen before attachment,
        // or startAnimation must be called again afterwards.
        if (!canPlay) {
            return;
        }
        if (animator.isRunning()) {
            // A running animator is ended first so start begins a fresh cycle instead of
            // overlapping the current one.
            animator.end();
        }
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            // Ending the animator stops the repeats, so no invalidate calls follow after
            // detachment.
            animator.end();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    //粒子绘制
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (granules == null) {
            return;
        }
        for (Particle p : granules) {
            p.draw(canvas);
        }
    }

    /**
     * 设置是否可以播放粒子
     **/
    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

}
