/*
 * Int codes for question kinds, numbered 1 to 4 with no zero value.
 */
package com.zenvenia.live.constant;

public class QType {
    public static final int OPTION = 1;//选择题
    public static final int GAP = 2;//填空题
    public static final int OPEN = 3;//简答题
    public static final int VOICE = 4;//语音
}
