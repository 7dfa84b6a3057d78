/*
 * Forwards the base seek bar's progress refreshes and drag start and stop to one
 * OnSeekBarChangeListener, always after the superclass handler has run. The listener receives the
 * integer progress from getProgress, not the fraction passed to onProgressRefresh. release calls
 * resetPopup and then drops the listener, so later changes reach no one.
 */
package com.zenvenia.live.seekbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tag seek bar with a change listener: progress changes, and the start and end of a drag, are
 * reported to it.
 */
public class LiMiSeekBar extends LiMiAbsSeekBar {

    private OnSeekBarChangeListener onSeekBarChangeListener;

    public LiMiSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public LiMiSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        onSeekBarChangeListener = listener;
    }

    @Override
    public void onProgressRefresh(float progress, boolean fromUser) {
        // The field is still null while the superclass constructors run, so values they set are
        // reported to nobody.
        super.onProgressRefresh(progress, fromUser);
        if (onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onProgressChanged(this, getProgress(), fromUser);
        }
    }

    @Override
    public void startDragging() {
        super.startDragging();
        if (onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onStartTrackingTouch(this);
        }
    }

    @Override
    public void stopDragging() {
        super.stopDragging();
        if (onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onStopTrackingTouch(this);
        }
    }

    /**
     * Makes stateful drawables pick up the current view state, then redraws.
     */
    public void updateState() {
        refreshDrawableState();
        invalidate();
    }

    /**
     * Same effect as updateState.
     */
    public void refreshState() {
        updateState();
    }

    public void release() {
        // The popup is reset before the listener goes, so any callback it triggers still reaches
        // the listener.
        resetPopup();
        onSeekBarChangeListener = null;
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(LiMiSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(LiMiSeekBar seekBar);

        void onStopTrackingTouch(LiMiSeekBar seekBar);
    }
}
