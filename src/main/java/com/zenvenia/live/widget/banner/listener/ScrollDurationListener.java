/*
 * Callback through which a scroll duration is passed to its implementer.
 */
package com.zenvenia.live.widget.banner.listener;

public interface ScrollDurationListener {
    void setDuration(int duration);
}
