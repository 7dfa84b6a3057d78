package com.zenvenia.live.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A row whose menu is uncovered by swiping its content aside; reports to a SwipeMenuListener.
 */
public abstract class SwipeMenuLayout extends FrameLayout {

    protected SwipeMenuListener swipeListener;

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeListener(SwipeMenuListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public abstract boolean isMenuOpen();

    public abstract void smoothOpenMenu();

    public abstract void smoothCloseMenu();
}
