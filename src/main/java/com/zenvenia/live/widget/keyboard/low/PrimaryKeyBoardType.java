package com.zenvenia.live.widget.keyboard.low;

/**
 * Description: 主键盘类型
 * 数字键盘，英文键盘
 */
public enum PrimaryKeyBoardType {
    /**
     * A new constant also needs a case in switchPrimaryKeyBoard and in buildLayout.
     */
    PRIMARY_NUMBER, // 数字键盘
    PRIMARY_ENGLISH, // 英文键盘
}
