/*
 * Turns a single tap anywhere on a RecyclerView into one OnItemClickListener call, which receives
 * the RecyclerView itself rather than the touched child. Every intercepted event is fed to the
 * GestureDetector, which returns true when onSingleTapUp fires.
 */
package com.zenvenia.live.download;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onClick(View view);
    }

    GestureDetector gestureDetector;
    private OnItemClickListener listener;

    public RecyclerClickListener(Context context,
                                 final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector =
                new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                    }
                });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning true intercepts the gesture, so a recognised tap is not also delivered to the
        // children; any other event returns false and passes through. A null view or null listener
        // never produces a click.
        if (rv != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onClick(rv);
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
