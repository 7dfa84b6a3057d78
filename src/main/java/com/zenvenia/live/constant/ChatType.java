/*
 * Int codes that tell a text chat message from a picture message.
 */
package com.zenvenia.live.constant;

//聊天类型
public class ChatType {
    /**
     * 0 文本   1 图片
     */
    public static final int CHAT_TEXT = 0;
    public static final int CHAT_PIC = 1;
}
