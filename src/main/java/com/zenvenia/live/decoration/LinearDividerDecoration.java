/*
 * Reserves dividerHeight below each item except the last in getItemOffsets, then onDraw paints a
 * rectangle of that height into the reserved strip under each visible child. The rectangle spans
 * the list's padded width minus the two margins. Both steps use the same last-item test, so the
 * reserved space and the drawn line stay paired. The Builder resolves the colour and dimension
 * resources through its Context at each setter call. Unset values stay 0: no height means nothing
 * is reserved or drawn, and a colour of 0 is transparent.
 */
package com.zenvenia.live.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line below every item but the last of a vertical list, inset by the left and right margins.
 */
public class LinearDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dividerHeight;
    private final int leftMargin;
    private final int rightMargin;

    private LinearDividerDecoration(Builder builder) {
        paint.setColor(builder.color);
        dividerHeight = builder.dividerHeight;
        leftMargin = builder.leftMargin;
        rightMargin = builder.rightMargin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Example: with 3 items, positions 0 and 1 get the gap and position 2 does not.
        if (adapter != null && position < adapter.getItemCount() - 1) {
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        // The horizontal bounds are the same for every row, so they are worked out once, outside
        // the loop.
        int left = parent.getPaddingLeft() + leftMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - rightMargin;
        // Only children that are laid out are visited, so the drawing cost follows what is on
        // screen, not the adapter size.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) >= adapter.getItemCount() - 1) {
                continue;
            }
            // The line starts at the child's bottom edge, which is where the strip reserved in
            // getItemOffsets begins.
            int top = child.getBottom();
            canvas.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private int color;
        private int dividerHeight;
        private int leftMargin;
        private int rightMargin;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColor(@ColorRes int colorRes) {
            // Resolved at once to an ARGB value; the paint receives it only when build runs.
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setDividerHeight(@DimenRes int dimenRes) {
            // getDimensionPixelSize rounds to whole pixels and gives at least 1 pixel for any
            // non-zero size.
            dividerHeight = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setLeftMargin(@DimenRes int dimenRes) {
            leftMargin = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setRightMargin(@DimenRes int dimenRes) {
            rightMargin = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public LinearDividerDecoration build() {
            return new LinearDividerDecoration(this);
        }
    }
}
