/*
 * The scroll flag starts true, and while it is true vertical scrolling follows
 * LinearLayoutManager; each smoothScrollToPosition call builds a fresh scroller with the slower
 * speed.
 */
package com.zenvenia.live.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smooth scrolls run slower, and whose canScrollVertically() can be forced to false.
 */
public class SmoothLayoutManager extends LinearLayoutManager {

    private boolean smoothScrollEnabled = true;

    public SmoothLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    // At 480 dpi this gives 150 / 480 = 0.3125 ms per pixel, so a 1000 pixel
                    // scroll takes about 312 ms.
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics metrics) {
                        // 每像素滑动耗时，值越大速度越慢
                        return 150f / metrics.densityDpi;
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    public void setSmoothScrollEnabled(boolean enabled) {
        this.smoothScrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false blocks vertical scrolling, user drags included, until the flag is set
        // back to true.
        if (!smoothScrollEnabled) {
            return false;
        }
        return super.canScrollVertically();
    }


}
