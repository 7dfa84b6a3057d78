/*
 * An EditText that sets a grey hint colour when it is constructed. It also keeps the last
 * InputConnection it handed to the input method, so that connection can be passed to
 * InputConnectionHelper.fixInputConnection when the view leaves the window or when
 * clearInputConnection is called.
 */
package com.zenvenia.live.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.utils.InputConnectionHelper;
import com.zenvenia.live.utils.ResourceUtils;

@SuppressLint("AppCompatCustomView")
public class LimiEditText extends EditText {

    /**
     * Holds the connection most recently returned by onCreateInputConnection; it is null until the
     * input method first connects to this view.
     */
    protected InputConnection inputConnection;

    public LimiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupHintColor();
    }

    public LimiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupHintColor();
    }

    private void setupHintColor() {
        setHintTextColor(ResourceUtils.getColor(R.color.gray_light));
    }

    public void clearInputConnection() {
        // Passes the stored connection on, which may be null if no input method ever connected.
        InputConnectionHelper.fixInputConnection(inputConnection);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The connection is kept before it is returned, so that clearInputConnection can reach the
        // same object later.
        inputConnection = super.onCreateInputConnection(outAttrs);
        return inputConnection;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the superclass detach, so the stored connection is handed to the helper each
        // time the view leaves its window.
        clearInputConnection();
    }

}
