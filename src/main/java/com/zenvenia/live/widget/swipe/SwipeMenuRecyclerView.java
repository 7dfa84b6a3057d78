/*
 * Wraps RecyclerView so a SwipeTouchHelper gets first look at each touch-down, and lends that
 * helper a ChildProvider view of the attached rows. Only when handleTouch returns true does the
 * list swallow the gesture; otherwise scrolling and item taps go on as usual.
 */
package com.zenvenia.live.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView of swipe-menu rows: touching anywhere but the row whose menu is open closes that
 * menu, and the touch goes no further.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    private final SwipeTouchHelper touchHelper;

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchHelper = new SwipeTouchHelper(context, new SwipeTouchHelper.ChildProvider() {
            @Override
            public int indexOfChild(View child) {
                // This is the adapter position, not the layout index; RecyclerView gives
                // NO_POSITION (-1) for a row that is no longer bound.
                return getChildAdapterPosition(child);
            }

            @Override
            public View pickChild(int position, View child) {
                return child;
            }

            @Override
            public View getChild(int index) {
                return getChildAt(index);
            }

            @Override
            public int getRealChildCount() {
                return getChildCount();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Only ACTION_DOWN is offered to the helper. Returning true claims the whole gesture for
        // the list, so no row sees its later moves or its up.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && touchHelper.handleTouch(e, false)) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }
}
