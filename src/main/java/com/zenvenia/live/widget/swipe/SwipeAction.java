/*
 * Base for a swipe behaviour bound to one list position and its view. Subclasses decide when a
 * drag should open or close, drive an OverScroller to the open or closed offset and compute the
 * settle target into a SwipeResult; this base supplies the shared width and offset checks.
 */
package com.zenvenia.live.widget.swipe;

import android.view.View;
import android.widget.OverScroller;

public abstract class SwipeAction {

    private int position;

    private View view;

    protected SwipeResult result;

    public SwipeAction(int position, View view) {
        this.position = position;
        this.view = view;
        // One SwipeResult is created per action and kept in the protected field for subclasses to
        // fill.
        result = new SwipeResult();
    }

    public int getPosition() {
        return position;
    }

    public View getView() {
        return view;
    }

    // 获取要滑动的控件的宽度
    public int getViewWidth() {
        return getView().getWidth();
    }

    /**
     * True only when the drag distance is strictly between zero and the view width; e.g. with
     * width 200, -50 gives true, while 0 or 200 gives false.
     */
    public boolean isPartialSwipe(int diff) {
        int dx = Math.abs(diff);
        return dx > 0 && dx < getView().getWidth();
    }

    public abstract void scrollToOpen(OverScroller scroller, int hOffset, int dx);

    public abstract void scrollToClose(OverScroller scroller, int hOffset, int dx);

    /**
     * 计算滑动的水平偏移情况
     *
     * @param startHorizontalOffset 滑动起始的水平偏移
     * @param velocityX 滑动速度
     * @return 计算结果
     */
    public abstract SwipeResult computeSwipe(int startHorizontalOffset, int velocityX);

    /**
     * 判断是否可以继续滑动
     *
     * @param childView 滑动的控件
     * @param offset 当前的水平偏移量
     * @return 是否可以滑动
     */
    public abstract boolean canSwipe(View childView, float offset);

    public abstract boolean shouldOpen(int diff);

    public abstract boolean shouldClose(int diff);

    public boolean hasOffset(int offset) {
        return offset != 0;
    }

    public static final class SwipeResult {

        public boolean opened;

        public int targetX;

        public int targetY;
    }
}
