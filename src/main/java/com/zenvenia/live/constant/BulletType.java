/*
 * Int codes for bullet-comment kinds. The values skip 3 and 4, so they can't serve as dense array
 * indexes.
 */
package com.zenvenia.live.constant;

public class BulletType {
    /**
     * 普通弹幕 ==>1
     * 答题弹幕==>2
     */
    public static final int BULLET_ANSWER = 2;
    public static final int BULLET_NORMAL = 1;
    public static final int BULLET_PRAISE = 5;//赞弹幕
    public static final int BULLET_GIFT = 6; //送礼物弹幕
}
