/*
 * Scroller that makes every startScroll call run for one stored duration, 800 ms unless
 * setDuration changes it, so each page moves at a fixed pace.
 */
package com.zenvenia.live.widget.banner;

import android.content.Context;
import android.widget.Scroller;

public class ScrollDurationScroller extends Scroller {
    private int duration = 800;
    public ScrollDurationScroller(Context context) {
        super(context);
    }
    public void setDuration(int duration) {
        this.duration = duration;
    }
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration argument is discarded in favour of the field.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
