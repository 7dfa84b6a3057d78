package com.zenvenia.live.widget.keyboard.high;

/**
 * 高级键盘类型
 * HIGH_SYMBOL            普通符号
 * HIGH_CAPITAL           大写字母
 * HIGH_LOWER             小写字母
 */
public enum HighKeyBoardType {

    /**
     * Declaration order sets each constant's ordinal, so reordering changes ordinal() values.
     */
    HIGH_NUMBER,
    HIGH_SYMBOL,
    HIGH_CAPITAL,
    HIGH_LOWER
}
