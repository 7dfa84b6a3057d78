/*
 * A TextView that keeps the text it was given but displays it followed by one no-break space,
 * whose width is scaled by scaleX through a ScaleXSpan on that last character only. setText stores
 * the raw text and rebuilds the display, and getText returns the stored raw text rather than the
 * displayed copy.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BarrageSpacingTextView extends AppCompatTextView {

    private CharSequence text;
    private float scaleX = 1.0f;

    public BarrageSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarrageSpacingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Any text stored while the superclass constructor ran was built before scaleX received its
     * 1.0f initialiser, so this rebuild redoes it with the initialised value.
     */
    public void init() {
        rebuildText();
    }

    private void rebuildText() {
        if (text == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Copies the characters one at a time into a plain string, so any spans on the input are
        // dropped; "hi" becomes "hi" plus the space, with the span at 2 to 3.
        for (int i = 0; i < text.length(); ++i) {

            sb.append("" + text.charAt(i));
        }
        sb.append("\u00A0");
        SpannableString spannableString = new SpannableString(sb.toString());
        ScaleXSpan spans = new ScaleXSpan(scaleX);
        spannableString.setSpan(spans,
                sb.toString().length() - 1,
                sb.toString().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(spannableString, BufferType.SPANNABLE);
    }

    @Override
    public CharSequence getText() {
        return this.text;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        rebuildText();
    }

}
