/*
 * View that drives scrolling of its parent through its own Scroller. While the scroller reports an
 * animation in progress, each computeScroll moves the parent to the current offset. It then
 * invalidates to request the next frame.
 */
package com.zenvenia.live.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

public class IndicatorView extends View {

    private Scroller scroller;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(getContext());
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(getContext());
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            ((View) getParent()).scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }
}
