/*
 * Three int codes that count down from 100, all distinct, so a switch over them stays unambiguous.
 */
package com.zenvenia.live.constant;

public class WebConstant {

    public static final int SEND_RESET_I1_STATE = 100;

    public static final int SEND_SOUND_TO_TEXT = 99;
    public static final int SEND_VOLUME_CHANGE = 98;
}
