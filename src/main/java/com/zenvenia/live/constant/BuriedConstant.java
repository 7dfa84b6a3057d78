/*
 * String event IDs for tracking points: the live room's cancel, ranking, eye-protection and bullet
 * toggles, the coin entry, password tips, web games and playback.
 */
package com.zenvenia.live.constant;

public class BuriedConstant {

    public static final String CLICK_LIVING_CANCEL = "3266"; //直播中止
    public static final String RANKING_SHOW = "3257"; //显示排行榜
    public static final String EYE_PROTECTION_OPEN = "3264"; //护眼模式开
    public static final String EYE_PROTECTION_CLOSED = "3265"; //护眼模式关

    public static final String BULLET_GONE = "3268";  //课堂弹幕消失
    public static final String BULLET_VISIBLE = "3269"; //课堂弹幕显示

    public static final String CLICK_COIN = "3270"; //金币入口icon点击
    public static final String TIPS_PASSWORD_WRONG = "3267"; //密码框弹出来的tips，显示“密码输入错误，请重新输入”
    public static final String WEB_GAME_ENTER = "3312"; //网页游戏进入
    public static final String WEB_GAME_CLOSED = "3313"; //网页游戏关闭

    /**
     * The playback events use the 34xx range, apart from the 32xx and 33xx IDs above.
     */
    public static final String PLAYBACK_IN = "3401";
    public static final String PLAYBACK_EXIT = "3402";
    public static final String PLAYBACK_HEART = "3403";

}
