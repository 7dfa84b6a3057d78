/*
 * Extends an EditText with a clear button in its right compound drawable, shown while the field
 * has focus and text; a touch-up over the button empties the field. Text is kept as typed, with no
 * regrouping. A watcher added in init updates the icon on each change and forwards non-empty
 * changes to the optional textListener. The view registers itself as its own focus listener,
 * updating the icon and forwarding to focusListener. Every icon toggle also rewrites the padding,
 * so from construction on the view uses its own fixed padding instead of the layout's.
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

public class ClearVerifyCodeEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    private Drawable                    clearDrawable;
    private Paint                       strokePaint;
    /**
     * Only the text watcher reads this; onFocusChange shows the icon on focus gain without
     * checking it.
     */
    public  boolean                     clearEnabled = true;
    /**
     * Mirrors the last focus state; icon updates from text changes happen only while it is true.
     */
    private boolean                     focused;
    private TextChangeListener          textListener;
    private FocusChangeListener         focusListener;

    public interface TextChangeListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public interface FocusChangeListener {
        void onFocusChange(View mView, boolean hasFocus);
    }

    public ClearVerifyCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearVerifyCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 初始化
    private void init() {
        // Index 2 is the right drawable, so an icon from the layout is reused before falling back
        // to delete_selector.
        clearDrawable = getCompoundDrawables()[2];

        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.delete_selector);
        }
        // Bounds are required because setCompoundDrawables draws each drawable at its own bounds;
        // here a square of side x38.
        clearDrawable.setBounds(0, 0, (int) ResourceUtils.getDimension(R.dimen.x38), (int) ResourceUtils.getDimension(R.dimen.x38));

        // This first call also applies the fixed padding from setClearIconVisible, overwriting any
        // padding given in XML.
        setClearIconVisible(false);

        // The focus-listener slot is taken by the view itself, so callers register through
        // setOnChageListener; setOnFocusChangeListener would replace this and stop the icon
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
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < sequence.length(); i++) {
                    sb.append(sequence.charAt(i));
                }

                if (!sb.toString().equals(sequence.toString())) {
                    int index = start + 1;

                    if (sb.charAt(start) == ' ') {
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
                    setSelection(index);
                }

                // Runs after the icon update for every non-empty change; the empty case is
                // reported in the branch above.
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
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift is tested, and the event is still passed on to the EditText
        // afterwards.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable drawable = getCompoundDrawables()[2];
            if (drawable != null) {
                // The hit zone runs from the start of the total right padding (icon plus drawable
                // padding) to the inner edge of the plain right padding, which setClearIconVisible
                // fixes at x45.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    this.setSelection(0);
                    // Clearing re-runs the watcher, which hides the icon while focused and reports
                    // the empty text, before the explicit call below.
                    setText("");
                    if (textListener != null) {
                        textListener.onTextChanged("", 0, 0, 0);
                    }
                }
            }

        }
        return super.onTouchEvent(event);
    }

    public void setClearIconVisible(boolean visible) {
        // Only the right slot is swapped; the other three drawables are passed back unchanged.
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
        // Runs on every call, whether the icon is shown or hidden: left, top and bottom padding
        // become 0 and right padding becomes x45.
        setPadding(0, 0, (int) ResourceUtils.getDimension(R.dimen.x45), 0);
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
