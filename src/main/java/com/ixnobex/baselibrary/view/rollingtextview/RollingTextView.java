package com.ixnobex.baselibrary.view.rollingtextview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that can roll a new number in: the old text slides out of view and the new one slides
 * in from the other side, each in half the animation duration. A plain setText during the roll
 * stops it and wins.
 */
public class RollingTextView extends AppCompatTextView {

    private long animationDuration = 300;
    private boolean rolling;

    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    /**
     * @param rollUp true rolls the text upwards, false downwards (the new text comes from above)
     */
    public void setNumberText(CharSequence text, boolean rollUp) {
        stopRolling();
        float distance = getHeight() > 0 ? getHeight() : getTextSize();
        float out = rollUp ? -distance : distance;
        long half = animationDuration / 2;
        rolling = true;
        animate().translationY(out).alpha(0f).setDuration(half).withEndAction(() -> {
            rolling = false;
            setText(text);
            rolling = true;
            setTranslationY(-out);
            animate().translationY(0f).alpha(1f).setDuration(half).withEndAction(() -> rolling = false).start();
        }).start();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        stopRolling();
        super.setText(text, type);
    }

    private void stopRolling() {
        if (rolling) {
            rolling = false;
            animate().cancel();
            setTranslationY(0f);
            setAlpha(1f);
        }
    }
}
