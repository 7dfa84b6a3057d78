/*
 * Adds a second listener type beside LiMiSeekBar's own. Each override calls super first, so the
 * inherited listener hears of a change before the SeekBarListener does. Progress changes arrive as
 * a new SeekParams each time.
 */
package com.zenvenia.live.seekbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A LiMiSeekBar that reports to a SeekBarListener, its progress changes bundled in SeekParams.
 */
public class IndicatorSeekBar extends LiMiSeekBar {

    private SeekBarListener seekListener;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekChangeListener(SeekBarListener listener) {
        seekListener = listener;
    }

    @Override
    public void onProgressRefresh(float progress, boolean fromUser) {
        super.onProgressRefresh(progress, fromUser);
        if (seekListener != null) {
            SeekParams params = new SeekParams(this);
            // Both fields get the integer getProgress value; the fraction passed in as progress is
            // not used.
            params.progress = getProgress();
            params.progressFloat = getProgress();
            params.fromUser = fromUser;
            seekListener.onProgressChanged(params);
        }
    }

    @Override
    public void startDragging() {
        super.startDragging();
        if (seekListener != null) {
            seekListener.onStartTrackingTouch(this);
        }
    }

    @Override
    public void stopDragging() {
        super.stopDragging();
        if (seekListener != null) {
            seekListener.onStopTrackingTouch(this);
        }
    }
}
