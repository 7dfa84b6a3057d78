/*
 * Callbacks for a SwipeMenuLayout's menu opening and closing, and for the start and end of a
 * swipe.
 */
package com.zenvenia.live.widget.swipe;

public interface SwipeMenuListener {

    void onMenuOpened(SwipeMenuLayout layout);

    void onMenuClosed(SwipeMenuLayout layout);

    void onStartSwipe(SwipeMenuLayout layout);

    void onEndSwipe(SwipeMenuLayout layout);
}
