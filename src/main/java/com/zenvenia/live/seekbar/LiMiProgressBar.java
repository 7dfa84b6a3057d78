/*
 * Draws a progress drawable inside the padding and maps two integer values onto its levels. Each
 * setter clamps its value into [min, max], stores it and calls refreshProgress. refreshProgress
 * sets the matching layer's level and, for the primary value only, calls onProgressRefresh. min
 * has no setter and stays 0, so the range is 0..max. The drawable's bounds follow the view size
 * minus padding, and onMeasure sizes the view from the drawable's intrinsic size.
 */
package com.zenvenia.live.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;

import fendefen.student.app.mobile.R;

/**
 * Horizontal progress bar: a progress drawable whose progress and secondaryProgress layers are set
 * to the level of their values between min and max. Subclasses hear of each change of the primary
 * progress through onProgressRefresh, with the progress as a fraction of the range.
 */
public class LiMiProgressBar extends View {
    /**
     * Drawable levels run 0..10000, so a fraction times this is the level: 30 of 100 gives 3000.
     */
    private static final int MAX_LEVEL = 10000;

    /**
     * Pixel limits that onMeasure keeps the drawable's size within; they default to 24dp and 48dp.
     */
    int minWidth;
    int maxWidth;
    int minHeight;
    int maxHeight;

    private int min;
    private int max = 100;
    private int progress;
    private int secondaryProgress;
    private Drawable progressDrawable;

    public LiMiProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public LiMiProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LiMiProgressBar, defStyleAttr, 0);
        float density = getResources().getDisplayMetrics().density;
        minWidth = a.getDimensionPixelSize(R.styleable.LiMiProgressBar_android_minWidth, (int) (24 * density));
        maxWidth = a.getDimensionPixelSize(R.styleable.LiMiProgressBar_android_maxWidth, (int) (48 * density));
        minHeight = a.getDimensionPixelSize(R.styleable.LiMiProgressBar_android_minHeight, (int) (24 * density));
        maxHeight = a.getDimensionPixelSize(R.styleable.LiMiProgressBar_android_maxHeight, (int) (48 * density));
        // The drawable is set first so the later setters have layers to level. setMax runs before
        // setProgress, so an XML progress above 100 isn't cut to the default max.
        setProgressDrawable(a.getDrawable(R.styleable.LiMiProgressBar_android_progressDrawable));
        setMax(a.getInt(R.styleable.LiMiProgressBar_android_max, max));
        setProgress(a.getInt(R.styleable.LiMiProgressBar_android_progress, 0));
        setSecondaryProgress(a.getInt(R.styleable.LiMiProgressBar_android_secondaryProgress, 0));
        a.recycle();
    }

    public Drawable getProgressDrawable() {
        return progressDrawable;
    }

    public Drawable getCurrentDrawable() {
        return progressDrawable;
    }

    public void setProgressDrawable(Drawable drawable) {
        // Detaching the old drawable stops its invalidations and scheduled frames from reaching
        // this view.
        if (progressDrawable != null) {
            progressDrawable.setCallback(null);
            unscheduleDrawable(progressDrawable);
        }
        progressDrawable = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
            if (drawable.isStateful()) {
                drawable.setState(getDrawableState());
            }
            // Before layout the size is 0, so these bounds can be negative until onSizeChanged
            // sets them again.
            drawable.setBounds(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(),
                    getHeight() - getPaddingTop() - getPaddingBottom());
            // Copies the current values onto the new drawable's layers without calling
            // onProgressRefresh.
            setLevel(android.R.id.progress, progress);
            setLevel(android.R.id.secondaryProgress, secondaryProgress);
        }
        requestLayout();
        invalidate();
    }

    public int getMin() {
        return min;
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized int getSecondaryProgress() {
        return secondaryProgress;
    }

    public synchronized void setMax(int max) {
        // max never drops below min. Progress is cut down to the new max but secondaryProgress is
        // not, though its level is recomputed.
        this.max = Math.max(min, max);
        if (progress > this.max) {
            progress = this.max;
        }
        // Runs even when nothing changed, so subclasses get onProgressRefresh on every setMax.
        refreshProgress(android.R.id.progress, progress, false);
        refreshProgress(android.R.id.secondaryProgress, secondaryProgress, false);
    }

    public synchronized void setProgress(int progress) {
        setProgressInternal(progress, false);
    }

    /**
     * Returns whether the value changed. With max 100, setProgress(150) stores 100; a second call
     * with 150 returns false and fires nothing.
     */
    synchronized boolean setProgressInternal(int progress, boolean fromUser) {
        progress = Math.max(min, Math.min(max, progress));
        if (progress == this.progress) {
            return false;
        }
        this.progress = progress;
        refreshProgress(android.R.id.progress, progress, fromUser);
        return true;
    }

    public synchronized void setSecondaryProgress(int secondaryProgress) {
        secondaryProgress = Math.max(min, Math.min(max, secondaryProgress));
        if (secondaryProgress != this.secondaryProgress) {
            this.secondaryProgress = secondaryProgress;
            refreshProgress(android.R.id.secondaryProgress, secondaryProgress, false);
        }
    }

    private float scale(int value) {
        int range = max - min;
        // Fraction of the range: with min 0 and max 200, a value of 50 gives 0.25. An empty range
        // gives 0 instead of dividing by zero.
        return range > 0 ? (value - min) / (float) range : 0;
    }

    private void setLevel(int layerId, int value) {
        Drawable d = progressDrawable;
        // A LayerDrawable gets each layer's level by id. A plain drawable shows only the primary
        // value, and a missing layer is skipped.
        if (d instanceof LayerDrawable) {
            Drawable layer = ((LayerDrawable) d).findDrawableByLayerId(layerId);
            if (layer != null) {
                layer.setLevel((int) (scale(value) * MAX_LEVEL));
            }
        } else if (d != null && layerId == android.R.id.progress) {
            d.setLevel((int) (scale(value) * MAX_LEVEL));
        }
    }

    private void refreshProgress(int layerId, int value, boolean fromUser) {
        setLevel(layerId, value);
        if (layerId == android.R.id.progress) {
            // Subclasses receive the 0..1 fraction, not the integer value.
            onProgressRefresh(scale(value), fromUser);
        }
        invalidate();
    }

    protected void onProgressRefresh(float scale, boolean fromUser) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (progressDrawable != null) {
            progressDrawable.setBounds(0, 0, w - getPaddingLeft() - getPaddingRight(),
                    h - getPaddingTop() - getPaddingBottom());
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dw = 0;
        int dh = 0;
        if (progressDrawable != null) {
            // The intrinsic size is clamped between the min and max sizes. A drawable reporting -1
            // (no intrinsic size) gets minWidth or minHeight.
            dw = Math.max(minWidth, Math.min(maxWidth, progressDrawable.getIntrinsicWidth()));
            dh = Math.max(minHeight, Math.min(maxHeight, progressDrawable.getIntrinsicHeight()));
        }
        dw += getPaddingLeft() + getPaddingRight();
        dh += getPaddingTop() + getPaddingBottom();
        // An exact or at-most measure spec can override the wanted size.
        setMeasuredDimension(resolveSizeAndState(dw, widthMeasureSpec, 0),
                resolveSizeAndState(dh, heightMeasureSpec, 0));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progressDrawable != null) {
            int saveCount = canvas.save();
            // Translating by the padding lets bounds that start at 0,0 land inside it.
            canvas.translate(getPaddingLeft(), getPaddingTop());
            progressDrawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (progressDrawable != null && progressDrawable.isStateful()) {
            // Keeps a stateful drawable showing the view's pressed, focused or enabled state.
            progressDrawable.setState(getDrawableState());
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without this, the drawable's invalidate and scheduling calls would be ignored by the
        // view.
        return who == progressDrawable || super.verifyDrawable(who);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (progressDrawable != null) {
            progressDrawable.jumpToCurrentState();
        }
    }
}
