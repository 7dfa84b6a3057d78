/*
 * Builds one spanned string from prefix, coloured content and suffix, skipping any part that is
 * null. It shows the text and schedules its own hiding. Each show restarts that timer.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import fendefen.student.app.mobile.R;

/**
 * A one-line tip, its middle part highlighted, that hides itself three seconds after it shows.
 */
public class SwitchToastView extends AppCompatTextView {
    private static final long SHOW_TIME = 3000;

    /**
     * Held in a field so the very same Runnable instance can later be found and removed by
     * removeCallbacks.
     */
    private final Runnable hide = () -> setVisibility(GONE);

    public SwitchToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void show(String prefix, String content, String suffix) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (prefix != null) {
            text.append(prefix);
        }
        if (content != null) {
            // The span begins where the prefix ended, so only the content part takes the highlight
            // colour.
            int start = text.length();
            text.append(content);
            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.c_008ACF)),
                    start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (suffix != null) {
            text.append(suffix);
        }
        setText(text);
        setVisibility(VISIBLE);
        // Cancelling the pending hide first gives a second show within three seconds its own full
        // three seconds, instead of hiding early on the old timer.
        removeCallbacks(hide);
        postDelayed(hide, SHOW_TIME);
    }
}
