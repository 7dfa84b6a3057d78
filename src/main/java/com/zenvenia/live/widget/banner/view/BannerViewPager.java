/*
 * ViewPager whose swiping can be switched off with setScrollable. Both touch methods answer false,
 * leaving the event unhandled, in three cases: scrolling is off, the pager is on item 0 with no
 * child views, or the superclass throws IllegalArgumentException. Otherwise they defer to
 * ViewPager.
 */
package com.zenvenia.live.widget.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class BannerViewPager extends ViewPager {

    private boolean scrollable = true;

    public BannerViewPager(@NonNull Context context) {
        super(context);
    }

    public BannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean mIntercept;
        try {
            if (scrollable) {
                // Item 0 with zero children means no page views exist yet, so ViewPager's drag
                // handling is skipped.
                if (getCurrentItem() == 0 && getChildCount() == 0) {
                    mIntercept = false;
                } else {
                    mIntercept = super.onInterceptTouchEvent(ev);
                }
            } else {
                mIntercept = false;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            mIntercept = false;
        }
        return mIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean mTouch;
        try {
            if (scrollable) {
                if (getCurrentItem() == 0 && getChildCount() == 0) {
                    mTouch = false;
                } else {
                    mTouch = super.onTouchEvent(ev);
                }
            } else {
                mTouch = false;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            mTouch = false;
        }
        return mTouch;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
