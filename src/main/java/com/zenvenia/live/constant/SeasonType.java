/*
 * Integer codes for the four seasons, 1 through 4, starting with spring.
 */
package com.zenvenia.live.constant;

public class SeasonType {
    public final static int SPRING = 1;
    public final static int SUMMER = 2;
    public final static int AUTUMN = 3;
    public final static int WINTER = 4;
}
