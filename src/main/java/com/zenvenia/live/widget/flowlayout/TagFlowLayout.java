/*
 * Replaces all children on each setAdapter call with one view per adapter item. The adapter
 * supplies each view and says whether its item is disabled, in which case the view is disabled.
 * Arranging the children is left to FlowLayout.
 */
package com.zenvenia.live.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout whose tag views come from a TagAdapter, one per item.
 */
public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            T item = adapter.getItem(i);
            View tagView = adapter.getView(this, i, item);
            // Disabled items are still added; only their enabled state is set to false.
            tagView.setEnabled(!adapter.isItemDisabled(i, item));
            addView(tagView);
        }
    }
}
