/*
 * Callbacks for IndicatorSeekBar: progress changes arrive as SeekParams, touch start and stop as
 * the bar itself.
 */
package com.zenvenia.live.seekbar;

public interface SeekBarListener {

    void onProgressChanged(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
