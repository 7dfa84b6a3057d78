/*
 * Extends an EditText so that its right compound drawable works as a clear button, and regroups
 * typed text with spaces into a 3-4-4 layout such as "123 4567 8901". A text watcher added in init
 * reformats each change and toggles the icon. The view registers itself as its own focus listener
 * and toggles the icon on focus changes too. A touch-up over the icon empties the field. The
 * focused flag is written only by onFocusChange and gates the watcher's icon updates. The optional
 * textListener and focusListener are told of text and focus changes.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.utils.ResourceUtils;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    private Drawable   clearDrawable;
    private Paint      strokePaint;
    /**
     * Only the text watcher reads this; onFocusChange shows the icon on focus gain without
     * checking it.
     */
    public  boolean    clearEnabled = true;
    /**
     * Mirrors the last focus state. The watcher changes the icon only while this is true, so text
     * set on an unfocused field leaves the icon as it was.
     */
    private boolean    focused;
    private TextChangeListener textListener;
    private FocusChangeListener  focusListener;

    public interface TextChangeListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public interface FocusChangeListener {
        void onFocusChange(View mView, boolean hasFocus);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 初始化
    private void init() {
        // Index 2 is the right drawable, so an icon set in the layout is reused; otherwise
        // delete_selector is loaded.
        clearDrawable = getCompoundDrawables()[2];

        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.delete_selector);
        }
        // Bounds must be set because setCompoundDrawables, which setClearIconVisible uses, draws a
        // drawable at its own bounds and not at its intrinsic size; the icon is a square of side
        // x38.
        clearDrawable.setBounds(0, 0, (int) ResourceUtils.getDimension(R.dimen.x38), (int) ResourceUtils.getDimension(R.dimen.x38));

        setClearIconVisible(false);

        // The view takes its own focus-listener slot, so outside code must use setOnChageListener;
        // calling setOnFocusChangeListener would replace this and stop the focus-driven icon
        // updates.
        setOnFocusChangeListener(this);

        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                if (focused) {
                    if (clearEnabled) {
                        setClearIconVisible(sequence.length() > 0);
                    } else {
                        setClearIconVisible(false);
                    }
                }
                // Empty text stops here, after textListener is told the field is empty.
                if (sequence == null || sequence.length() == 0) {
                    if (textListener != null) {
                        textListener.onTextChanged(sequence, start, before, count);
                    }
                    return;
                }
                // 格式化为 "xxx xxxx xxxx"
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < sequence.length(); i++) {
                    // Drops every space except one found at input index 3 or 8, the separator
                    // positions, so edited or pasted text is regrouped from its bare characters.
                    if (i != 3 && i != 8 && sequence.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(sequence.charAt(i));
                        // When the builder reaches length 4 or 9 and its last char is not a space,
                        // a separator goes in before that char: "1234" becomes "123 4", and "123
                        // 45678" becomes "123 4567 8".
                        if ((sb.length() == 4 || sb.length() == 9)) {
                            if (sb.charAt(sb.length() - 1) != ' ') {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }
                }

                // setText below re-enters this watcher with the formatted text. That inner pass
                // finds nothing to change, which ends the recursion, but it also calls
                // textListener, so textListener is called from both passes.
                if (!sb.toString().equals(sequence.toString())) {
                    // Cursor rule: by default it sits after the single typed char; it skips
                    // forward past a space on insert, moves back before it on delete, and goes
                    // back to start on a one-char delete. Typing "4" after "123": start=3,
                    // before=0, "123 4" has a space at 3, so index=5. A dropped space at the end
                    // leaves the text shorter than index, so the cursor goes to its end.
                    int index = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }

                    setText(sb.toString());
                    setSelection(Math.min(index, sb.length()));
                }

                if (textListener != null) {
                    textListener.onTextChanged(sequence, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor("#0000ff"));
        strokePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onFocusChange(View mView, boolean hasFocus) {
        this.focused = hasFocus;
        if (focusListener != null) {
            focusListener.onFocusChange(mView, hasFocus);
        }
        if (hasFocus) {
            // On focus gain the icon shows only if there is text; on focus loss it is always
            // hidden.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift is tested, so a press that starts on the text and ends over the
        // icon also clears the field.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A null right drawable means the icon is hidden, which turns off the clear area.
            Drawable drawable = getCompoundDrawables()[2];
            if (drawable != null) {
                // The hit zone runs from the start of the total right padding, which holds the
                // icon and its drawable padding, to the inner edge of the plain padding. With
                // width 600, total right padding 70 and padding 10, x must lie strictly between
                // 530 and 590.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    this.setSelection(0);
                    // Clearing re-runs the watcher, which hides the icon while focused and reports
                    // the empty text, so textListener also gets that call on top of the explicit
                    // one below.
                    setText("");
                    if (textListener != null) {
                        textListener.onTextChanged("", 0, 0, 0);
                    }
                }
            }

        }
        // The event still reaches the EditText's own touch handling, even after a clear.
        return super.onTouchEvent(event);
    }

    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // Only the right slot changes; the left, top and bottom drawables are passed back as they
        // are.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setOnChageListener(FocusChangeListener listener) {
        this.focusListener = listener;
    }

    public void setPaintColor(int mColor) {
        strokePaint.setColor(mColor);
    }

    public void setTextChangeLinstener(TextChangeListener listener) {
        this.textListener = listener;
    }

}
