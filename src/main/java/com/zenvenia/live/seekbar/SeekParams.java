package com.zenvenia.live.seekbar;

/**
 * Values handed to onProgressChanged; every field is public and starts at its Java default (0,
 * false, null).
 */
public class SeekParams {
    /**
     * current progress
     */
    public int progress;
    /**
     * current progress as a float
     */
    public float progressFloat;
    /**
     * current thumb position
     */
    public int thumbPosition;
    /**
     * current tick text
     */
    public String tickText;
    /**
     * is from user
     */
    public boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar) {

    }
}
