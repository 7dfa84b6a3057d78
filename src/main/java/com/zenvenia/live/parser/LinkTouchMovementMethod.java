/*
 * LinkMovementMethod for TextViews with ClickableSpans that recolours the touched span while it is
 * pressed. DOWN hit-tests the touch and stores the spans at that character in activeSpans. MOVE
 * keeps the first span selected and in the pressed colour. UP and CANCEL restore the normal
 * colour, and only UP runs onClick. activeSpans carries state from one event to the next, so a
 * DOWN must arrive before any MOVE, UP or CANCEL dereferences it. Every event is then passed on to
 * Touch for scrolling.
 */
package com.zenvenia.live.parser;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 自定义MovementMethod
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {

    /**
     * Null until the first DOWN. Later events reuse whatever that DOWN found, even an empty array.
     */
    private ClickableSpan[] activeSpans;
    //正常状态文本颜色
    private int normalColor;
    //按下状态文本颜色
    private int pressedColor;

    public LinkTouchMovementMethod(int normalColor,int pressedColor) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
    }

    @Override
    public boolean onTouchEvent(TextView widget,
                                Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates into layout coordinates by removing padding and adding the
            // current scroll.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // A zero-length range returns every clickable span that covers or touches the offset.
            // Only the first one is used.
            this.activeSpans = buffer.getSpans(off, off,
                    ClickableSpan.class);
            if (this.activeSpans.length > 0) {
                Selection.setSelection(buffer, buffer
                                .getSpanStart(this.activeSpans[0]),
                        buffer.getSpanEnd(this.activeSpans[0]));
                // Each press adds a new ForegroundColorSpan over the span's range rather than
                // changing an existing one.
                buffer.setSpan(
                        new ForegroundColorSpan(pressedColor),
                        buffer.getSpanStart(this.activeSpans[0]), buffer
                                .getSpanEnd(this.activeSpans[0]),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (this.activeSpans.length > 0) {
                // The click fires on UP wherever the finger is lifted, because no new hit test is
                // done here. A CANCEL only restores the colour.
                if (action == MotionEvent.ACTION_UP) {
                    this.activeSpans[0].onClick(widget);
                }
                //恢复默认颜色
                buffer.setSpan(
                        new ForegroundColorSpan(normalColor),
                        buffer.getSpanStart(this.activeSpans[0]), buffer
                                .getSpanEnd(this.activeSpans[0]),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The selection is cleared on every UP or CANCEL, whether or not a span was hit.
            Selection.removeSelection(buffer);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // MOVE reapplies the pressed state to the span found on DOWN without hit-testing
            // again, so it stays highlighted after the finger leaves it.
            if (this.activeSpans.length > 0) {
                Selection.setSelection(buffer, buffer
                                .getSpanStart(this.activeSpans[0]),
                        buffer.getSpanEnd(this.activeSpans[0]));
                buffer.setSpan(
                        new ForegroundColorSpan(pressedColor),
                        buffer.getSpanStart(this.activeSpans[0]), buffer
                                .getSpanEnd(this.activeSpans[0]),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The returned flag comes from Touch, not from whether a span was hit.
        return Touch.onTouchEvent(widget, buffer, event);
    }
}
