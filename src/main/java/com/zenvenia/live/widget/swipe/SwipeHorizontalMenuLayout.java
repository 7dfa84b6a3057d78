/*
 * Places the menu just past the right edge of the content in onLayout. The menu is revealed by
 * scrolling this view, with scrollX running from 0 to the menu's measured width.
 * onInterceptTouchEvent claims a gesture once the horizontal movement passes the touch slop.
 * onTouchEvent then follows the finger and, on release, snaps with an OverScroller that
 * computeScroll drives frame by frame. The open flag flips when a snap starts, not when it ends.
 * The inherited swipeListener hears the start and end of each drag and every open or close change.
 */
package com.zenvenia.live.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

/**
 * The first child is the content, the second the menu laid out right of it. Dragging left scrolls
 * the menu in; on release the menu opens if more than half of it shows, else it closes.
 */
public class SwipeHorizontalMenuLayout extends SwipeMenuLayout {
    /**
     * Length of the open and close snap animation in milliseconds.
     */
    private static final int DURATION = 250;

    private final OverScroller scroller;
    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;
    private boolean open;

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Zero when there is no second child, which blocks dragging and makes both snaps scroll back
     * to 0.
     */
    private int menuWidth() {
        View menu = getChildCount() > 1 ? getChildAt(1) : null;
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    /** The content scrolls left by the menu's width, so the range says so (canScrollHorizontally reads it). */
    @Override
    protected int computeHorizontalScrollRange() {
        return getWidth() + menuWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View content = getChildAt(0);
            View menu = getChildAt(1);
            // The menu's left edge is the content's right edge, so it starts just off-screen and
            // slides in as scrollX grows.
            int menuLeft = content.getRight();
            menu.layout(menuLeft, menu.getTop(), menuLeft + menu.getMeasuredWidth(), menu.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance from the down point is checked; past the slop the
                // parent is told not to intercept, so an enclosing scrolling list won't take the
                // gesture.
                if (menuWidth() > 0 && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (swipeListener != null) {
                        swipeListener.onStartSwipe(this);
                    }
                }
                break;
        }
        // Returning true from here on routes the rest of the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left by d pixels raises scrollX by d: at scrollX 40, with
                // lastX 200 and the finger now at 170, x becomes 70, then it is clamped to [0,
                // menuWidth].
                int x = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (swipeListener != null) {
                    swipeListener.onEndSwipe(this);
                }
                // A tap on a closed row is a click on the row.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && !open && getScrollX() == 0
                        && Math.abs(ev.getX() - downX) <= touchSlop) {
                    performClick();
                    return true;
                }
                // Half-way rule: with a 200-pixel menu, releasing at scrollX 101 opens it, while
                // releasing at 100 closes it.
                if (getScrollX() > menuWidth() / 2) {
                    smoothOpenMenu();
                } else {
                    smoothCloseMenu();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean isMenuOpen() {
        return open;
    }

    @Override
    public void smoothOpenMenu() {
        scrollMenu(menuWidth(), true);
    }

    @Override
    public void smoothCloseMenu() {
        scrollMenu(0, false);
    }

    private void scrollMenu(int targetX, boolean opened) {
        // Animates from the current offset, so a snap can start from any partly dragged position.
        scroller.startScroll(getScrollX(), 0, targetX - getScrollX(), 0, DURATION);
        invalidate();
        // The listener fires only on a change of state, so closing a menu that is already closed
        // stays silent.
        if (open != opened) {
            open = opened;
            if (swipeListener != null) {
                if (opened) {
                    swipeListener.onMenuOpened(this);
                } else {
                    swipeListener.onMenuClosed(this);
                }
            }
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's next offset and asks for another draw until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }
}
