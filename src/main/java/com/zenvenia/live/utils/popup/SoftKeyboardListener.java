package com.zenvenia.live.utils.popup;

/**
 * Receives keyboard changes from SoftKeyboardPopup, called from layout passes on the UI thread.
 */
public interface SoftKeyboardListener {
    /**
     * 软键盘弹出与收起的回调
     * @param keyboardHeight 方向敏感的软键盘高度，
     *                      当 keyboardHeight > 0 时为弹出高度，
     *                      当 keyboardHeight = 0 时为未弹出
     * @param bottom contentView的底部坐标
     * @param orientation 当前屏幕方向
     */
    void onKeyboardChanged(int keyboardHeight, int bottom, int orientation);
}
