/*
 * Filters IME input so that text is committed only when, after trimming, it is exactly one digit;
 * letters, symbols and multi-character commits are dropped. A one-character backspace from the IME
 * is replayed as a DEL key press and release.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

public class CheckPhoneEditText extends LimiEditText {
    /**
     * Used with matches(), which must match the whole string, so "12" or "a" is rejected and only
     * one digit passes.
     */
    private final String MU = "[0-9]";

    public CheckPhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CheckPhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context) {

    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the EditText's own connection so every IME commit and delete passes through the
        // checks below.
        return new PhoneInputConnection(super.onCreateInputConnection(outAttrs),true);
    }

    private class PhoneInputConnection extends InputConnectionWrapper {

        public PhoneInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // Only the trimmed text is checked; the original text, spaces included, is what gets
            // committed.
            if (text != null && text.toString().trim().matches(MU))//输入的文字不等于空，通过正则判断是否输入数字
            {
                return super.commitText(text, newCursorPosition);
            }
            // Null or rejected text is not inserted and false is returned to the IME.
            return false;
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            if (beforeLength == 1 && afterLength == 0) {//监听回退事件
                // Sends backspace through the key-event path, where key listeners receive it; true
                // only if both events are sent.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
