/*
 * Measures the soft keyboard with an invisible popup that is zero pixels wide and full height;
 * ADJUST_RESIZE makes its window shrink when the keyboard opens. Each layout pass of the popup's
 * content runs updateKeyboardHeight. It subtracts the visible frame's bottom from the display
 * height and, in the target orientation only, passes the result to notifyKeyboardChanged. That
 * method reports the largest height seen to the SoftKeyboardListener. Set a listener, call show
 * once the activity window is attached, and call release to stop.
 */
package com.zenvenia.live.utils.popup;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import fendefen.student.app.mobile.R;

public class SoftKeyboardPopup extends PopupWindow {
    private SoftKeyboardListener listener;
    /**
     * Only targetOrientation has an initializer; it is landscape and nothing here changes it, so
     * layouts in other orientations are ignored.
     */
    private int portraitKeyboardHeight,landscapeKeyboardHeight,maxKeyboardHeight,maxKeyboardBottom,targetOrientation = Configuration.ORIENTATION_LANDSCAPE;
    private Activity activity;
    private View parentView,contentView;

    public SoftKeyboardPopup(Activity activity) {
        super(activity);

        this.activity = activity;
        contentView  = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow, null, false);

        setContentView(contentView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        parentView = activity.findViewById(android.R.id.content);
        // Zero width keeps the popup out of sight, while full height lets its visible frame reach
        // down to the keyboard.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (contentView != null) {
                    updateKeyboardHeight();
                }
            }
        });
    }

    private int getOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    private void updateKeyboardHeight() {
        // 当前横竖屏
        final int currentOrientation = getOrientation();
        // 屏幕高度
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        final int screenHeight = point.y;

        // contentView可视区域的底部坐标
        Rect rect = new Rect();
        // With the keyboard open, the visible frame ends at the keyboard's top edge: a display
        // 1080 high with a frame bottom of 680 gives a height of 400.
        contentView.getWindowVisibleDisplayFrame(rect);
        int contentViewBottom = rect.bottom;

        // 屏幕高度 - 可视区域底部坐标 = 键盘高度
        int keyboardHeight = screenHeight - contentViewBottom;

        // 只处理目标方向
        if (currentOrientation != targetOrientation) {
            // The orientation check comes after the measurement, so other orientations neither
            // store a height nor notify.
            return;
        }

        // Zero means the keyboard is closed; it is reported as is, and the recorded maximum stays.
        if (keyboardHeight == 0) {
            notifyKeyboardChanged(0, contentViewBottom, currentOrientation);
            return;
        }

        // 方向敏感的键盘高度
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitKeyboardHeight = keyboardHeight;
            notifyKeyboardChanged(portraitKeyboardHeight, contentViewBottom, currentOrientation);
        } else {
            landscapeKeyboardHeight = keyboardHeight;
            notifyKeyboardChanged(landscapeKeyboardHeight, contentViewBottom, currentOrientation);
        }
    }

    private void notifyKeyboardChanged(int keyboardHeight, int bottom, int currentOrientation) {
        if (listener != null) {
            // 记录最大键盘高度
            if (keyboardHeight > 0) {
                // The maximum is recorded only while a listener is set, and smaller later readings
                // still report the maximum and its bottom: after 400 then 380, the listener gets
                // 400 twice.
                if (maxKeyboardHeight == 0 || keyboardHeight > maxKeyboardHeight) {
                    maxKeyboardHeight = keyboardHeight;
                    maxKeyboardBottom = bottom;
                }
                listener.onKeyboardChanged(maxKeyboardHeight, maxKeyboardBottom, currentOrientation);
            } else {
                listener.onKeyboardChanged(keyboardHeight, bottom, currentOrientation);
            }
        }
    }

    /**
     * The listener is cleared first, so layout passes during dismissal notify nothing.
     */
    public void release() {
        listener = null;
        this.dismiss();
    }

    /**
     * 设置软键盘监听器
     */
    public void setKeyboardListener(SoftKeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * 显示popup
     */
    public void show() {
        // The content view has no window token until the activity window is attached; before that,
        // or while already showing, show does nothing.
        if (!isShowing() && parentView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }
}
