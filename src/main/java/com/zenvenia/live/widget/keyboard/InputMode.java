package com.zenvenia.live.widget.keyboard;

/**
 * 键盘输入模式
 *
 */
public enum InputMode {

    /**
     * The high keyboard is set back to NORMAL each time it is shown.
     */
    NORMAL,                 // 常规输入
    FRACTION,               // 分数
    MIXED_NUMBER,           // 带分数
    SIGN_OF_EVOLUTION,      // 根号
    SQUARE                  // 平方

}
