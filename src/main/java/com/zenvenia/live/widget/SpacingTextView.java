package com.zenvenia.live.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows its text with a fixed gap, in pixels, between the characters.
 */
public class SpacingTextView extends AppCompatTextView {

    private int spacing;

    public SpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpacingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        applySpacing();
    }

    // Letter spacing is counted in ems, so the pixel gap is divided by the text size.
    private void applySpacing() {
        float textSize = getTextSize();
        if (textSize > 0) {
            setLetterSpacing(spacing / textSize);
        }
    }
}
