/*
 * Shows a free-text answer panel (rootLayout) with an input field and a send button. showQuestion
 * slides the panel in and marks it as showing. Send trims the text, clears the field, hides the
 * soft keyboard and passes the text to the callback set through setOnItemClick. A text watcher
 * merges runs of newlines and enables send only for text that is not blank. While the panel is
 * showing, adjustHint sizes a spacer view against the keyboard; reset hides everything at once,
 * and getHideAnimator provides a slide-out for the caller to run.
 */
package com.zenvenia.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import base.common.app.callback.Callback;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.animation.SlideAnimations;
import com.zenvenia.live.bean.Question;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.listener.SimpleTextWatcher;

public class LiveOpenLayout extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout rootLayout;
    private LinearLayout inputContent;
    private EditText inputEdit;
    private TextView sendView;
    private View hintView;

    //防止无限循环
    private boolean ignoreChange = false;

    /**
     * True from showQuestion until reset, and only adjustHint reads it; isShowing checks the
     * view's visibility instead.
     */
    private boolean showing = false;

    private Callback<String> itemListener;

    public LiveOpenLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_open, this);

        rootLayout = findViewById(R.id.rl_root);
        inputContent = findViewById(R.id.ll_input_content);
        inputEdit = findViewById(R.id.et_input_msg);
        sendView = findViewById(R.id.tv_input_msg);
        hintView = findViewById(R.id.view_hint);

        inputEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // In the changed text, count characters were inserted at index start; a count of 0
                // means text was deleted.
                char[] chars = s.toString().toCharArray();
                if (count > 1) {
                    //大于1说明复制进来的或者换行了
                    if (ignoreChange) {
                        //下次修改，不处理
                        ignoreChange = false;
                    } else {
                        String tmp;
                        StringBuilder builder = new StringBuilder();
                        boolean hasReplace = false;
                        boolean preReplaceN = false;
                        // Keeps the first newline of each run and drops the rest, so "a\n\n\nb"
                        // becomes "a\nb"; hasReplace is true only if something was dropped. This
                        // setText is not guarded, but the nested pass finds no doubled newline and
                        // stops there.
                        for (char c : chars) {
                            tmp = String.valueOf(c);
                            if ("\n".equals(tmp)) {
                                if (preReplaceN) {
                                    hasReplace = true;
                                } else {
                                    preReplaceN = true;
                                    builder.append(tmp);
                                }
                            } else {
                                preReplaceN = false;
                                builder.append(tmp);
                            }
                        }
                        if (hasReplace) {
                            inputEdit.setText(builder.toString());
                            // s.length() - count is the number of characters that were not part of
                            // the insertion, so the cursor lands at the end of the merged inserted
                            // text. For example, pasting "\n\n" into "ab" at index 1 gives
                            // "a\n\nb", and 1 + 3 - 2 puts the cursor at 2, right after the kept
                            // newline.
                            inputEdit.setSelection(start + builder.toString().length() - (s.length() - count));
                        }
                    }
                } else {
                    // Handles typing or deleting one character: it acts only when the character
                    // now at start is a newline and touches another newline. For example, pressing
                    // Enter at the end of "a\n" gives "a\n\n", which is turned back into "a\n"
                    // with the cursor at 2.
                    if (chars.length > 1 && chars.length > start && chars[start] == "\n".charAt(0)) {
                        boolean needReplace = false;
                        if (start == 0) {
                            if (chars[start + 1] == "\n".charAt(0)) needReplace = true;
                        } else if (start == chars.length - 1) {
                            if (chars[start - 1] == "\n".charAt(0)) needReplace = true;
                        } else {
                            if (chars[start - 1] == "\n".charAt(0) || chars[start + 1] == "\n".charAt(0)) needReplace = true;
                        }
                        if (needReplace) {
                            ignoreChange = true;
                            String collapsed = s.toString().replace("\n\n", "\n");
                            inputEdit.setText(collapsed);
                            ignoreChange = false;
                            inputEdit.setSelection(start);
                        }
                    }
                }
                // Runs after every change, including the ones made by setText, so clearing the
                // field also turns send off.
                if (s.toString().trim().length() > 0) {
                    sendView.setEnabled(true);
                } else {
                    sendView.setEnabled(false);
                }
            }
        });

        sendView.setOnClickListener(this);
        // Tapping the empty area of this layout hides the soft keyboard.
        this.setOnClickListener(this::onRootClick);
    }

    private void onRootClick(View v) {
        if (inputEdit != null) {
            toggleKeyboard(inputEdit, false);
        }
    }

    private void submitInput() {
        // The trimmed text is taken before the field is cleared, because clearing it also disables
        // send through the watcher.
        String input = inputEdit.getText().toString().trim();
        inputEdit.setText("");
        toggleKeyboard(inputEdit, false);

        if (itemListener != null) {
            itemListener.accept(input);
        }
    }

    /**
     * Hides everything at once with no animation and sets showing to false. Setting rootLayout
     * back to INVISIBLE with translation 0 removes whatever position a slide left behind.
     */
    public void reset() {
        setVisibility(View.GONE);
        inputEdit.setText("");
        toggleKeyboard(inputEdit, false);
        rootLayout.setVisibility(INVISIBLE);
        rootLayout.setTranslationY(0);
        showing = false;
        hideHint();
    }

    /**
     * The caller must start the returned animator, and the keyboard is hidden when it starts. It
     * does not change showing or visibility; reset does that.
     */
    public Animator getHideAnimator() {
        final ObjectAnimator slideOutAnimator = SlideAnimations.createSlideOutAnimator(
                rootLayout, 300);
        slideOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                hideKeyboard();
            }
        });
        return slideOutAnimator;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Acts only while showing. With a positive keyboardHeight, the hint view's height becomes how
     * far the input bottom (inputContent's screen top plus x110) reaches past bottom. For example,
     * top 1500 with x110 at 110 px and bottom 1200 gives 410. If it does not reach past, the
     * previous height is kept.
     */
    public void adjustHint(int keyboardHeight, int bottom, int orientation) {
        if (showing) {
            if (keyboardHeight > 0) {
                // 需要gap显示
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hintView.getLayoutParams();
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                int[] location = new int[2];
                inputContent.getLocationOnScreen(location);
                int inputMaxHeight = (int) (location[1] + ResourceUtils.getDimension(R.dimen.x110));
                int maxHeight = inputMaxHeight;
                if (maxHeight > bottom) {
                    params.height = maxHeight - bottom;
                }
                hintView.setLayoutParams(params);
                hintView.setVisibility(View.VISIBLE);
            } else {
                // With the keyboard closed (a height of 0 or less), the spacer is removed,
                // whatever height it had.
                hintView.setVisibility(View.GONE);
            }
        }
    }

    public void hideKeyboard() {
        if (inputEdit != null) {
            toggleKeyboard(inputEdit, false);
        }
    }

    public void hideHint() {
        hintView.setVisibility(View.GONE);
    }

    /**
     * showing is set before the slide-in so adjustHint already works while the panel moves. After
     * the slide, the callback receives a diagnostic string with rootLayout's visibility and
     * height.
     */
    public void showQuestion(Question question, Callback<String> callback) {
        showing = true;
        setVisibility(View.VISIBLE);
        hideHint();

        rootLayout.setVisibility(View.VISIBLE);
        final ObjectAnimator slideAnimator = SlideAnimations.createSlideInAnimator(
                rootLayout, 300);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (callback != null) {
                    callback.accept("rlRoot: " + rootLayout.getVisibility() + " " + rootLayout.getHeight());
                }
            }
        });
        slideAnimator.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_input_msg: {
                submitInput();
                break;
            }
        }
    }

    /**
     * Does nothing if the input method service is not available; hiding uses the field's window
     * token, so it works only while the field is attached to a window.
     */
    public void toggleKeyboard(final EditText edit, boolean show) {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            if (show) {
                manager.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
            } else {
                manager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            }
        }
    }

    /**
     * The callback receives the trimmed text each time send is pressed.
     */
    public void setOnItemClick(Callback<String> callback) {
        itemListener = callback;
    }
}
