package com.zenvenia.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class LiveQuestionEditText extends AppCompatEditText {
    OnBackKeyClickListener backKeyListener;

    public LiveQuestionEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveQuestionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fires once when the Back key is released, before the input method sees the event.
     * The event still goes on to normal handling.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (backKeyListener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            backKeyListener.onBackKey();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setOnBackKeyClickListener(OnBackKeyClickListener listener) {
        this.backKeyListener = listener;
    }

    public interface OnBackKeyClickListener {
        void onBackKey();
    }
}
