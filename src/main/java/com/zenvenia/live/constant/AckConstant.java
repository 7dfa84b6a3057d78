/*
 * String flag values "0" and "1" for message acknowledgement, held as text rather than ints.
 */
package com.zenvenia.live.constant;

public class AckConstant {
    /**
     * 省略消息的发送
     * 无消息确认
     * 有消息确认
     */
    public static final String NO_MSG = "0";
    public static final String SURE_MSG = "1";
}
