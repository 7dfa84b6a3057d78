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
     * Fires for every key event reaching this view before the input method, not only Back, and for
     * both press and release. The event still goes on to normal handling.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (backKeyListener != null) {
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
