/*
 * Builds five star image views of equal size in a horizontal row, each followed by a gap of half
 * its size. The rating is kept as a float. Both taps and setStar repaint every star from that one
 * value. A tap then passes its whole-number rating to the listener, while a direct setStar call
 * notifies no one.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fendefen.student.app.mobile.R;

/**
 * Five stars in a row; tapping the n-th star sets the rating to n and tells the listener.
 */
public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;

    private float star;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = getResources().getDimensionPixelSize(R.dimen.x30);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView starView = new ImageView(context);
            // Captured per star so each click listener knows its own 1-based rating.
            final int rating = i + 1;
            starView.setOnClickListener(v -> {
                setStar(rating);
                if (onRatingChangeListener != null) {
                    onRatingChangeListener.onRatingChange(rating);
                }
            });
            LayoutParams params = new LayoutParams(size, size);
            params.setMarginEnd(size / 2);
            addView(starView, params);
        }
        // Starts at zero, with all stars empty.
        setStar(0);
    }

    public float getStarStep() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
        // Star i (0-based) is filled when i < star, so a fractional rating rounds up visually: 2.5
        // fills stars 0, 1 and 2.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < star ? R.drawable.rating_star_fill : R.drawable.rating_star_empty);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        onRatingChangeListener = listener;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float rating);
    }
}
