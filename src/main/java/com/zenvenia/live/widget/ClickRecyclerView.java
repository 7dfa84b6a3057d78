/*
 * A RecyclerView that takes no touch input at all, leaving every gesture over it to its parent.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>
 * 不处理任何触摸事件
 */
public class ClickRecyclerView extends RecyclerView {

    public ClickRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false without calling super means neither the list nor its items see the
        // event; because the ACTION_DOWN is not consumed, the parent's own onTouchEvent takes the
        // gesture.
        return false;
    }

}
