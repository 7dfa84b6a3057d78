/*
 * Multi-line EditText meant to sit inside a scrolling parent. While the finger is down it keeps
 * the parent from intercepting touches, so drags scroll the text. It lets the parent take over
 * once the text scrolls to its top or bottom. It also lets go when the finger moves more than 20
 * px vertically before the text has scrolled. ACTION_DOWN in dispatchTouchEvent resets the shared
 * flags for each new gesture.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class NestEditText extends AppCompatEditText {

    public NestEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * reachedEdge and scrolled record, per gesture, whether the text hit an edge and whether it
     * scrolled at all; downRawY 0 means no start position yet.
     */
    private boolean reachedEdge = false, scrolled = false;
    private int overflowHeight;
    private float downRawY = 0.0f;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                reachedEdge = false;
                scrolled = false;
                downRawY = 0.0f;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Full text height plus padding, minus the view's height, is the largest scroll offset.
        // For a 500 px layout with 20 px padding in a 200 px view it is 320, which onScrollChanged
        // compares with t.
        int measureHeight = getLayout().getHeight() + getTotalPaddingTop() + getTotalPaddingBottom();
        overflowHeight = measureHeight - getMeasuredHeight();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrolled = true;
        // 滚动到底部或者顶部之后不再拦截touch
        if(t == overflowHeight || t == 0){
            // At offset 0 or overflowHeight the parent may intercept again; reachedEdge stops
            // onTouchEvent from taking the touches back for the rest of the gesture.
            this.getParent().requestDisallowInterceptTouchEvent(false);
            reachedEdge = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);

        if(!reachedEdge){
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }

        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:
                // The first ACTION_MOVE supplies the start position, since the value stays 0 until
                // then.
                if(downRawY == 0.0f) downRawY = event.getRawY();
                float moveDistanceY = Math.abs(downRawY - event.getRawY());

                // A drag longer than 20 px that has not scrolled the text, such as text that fits
                // without scrolling, is handed back to the parent.
                if (moveDistanceY > 20.0f && !scrolled) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                } 
            break;
        }

        return result;
    }
}
