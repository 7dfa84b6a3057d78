/*
 * Enumerates UI signals: show an upgrade dialog, and show or hide the game-entry and message red
 * dots.
 */
package com.zenvenia.live.ui.activity.course.course

enum class CourseUiEvent {
    /** 显示升级对话框 */
    SHOW_UPDATE_DIALOG,

    /** 显示游戏入口的小红点 */
    SHOW_GAME_ENTER_DOT,

    /** 隐藏游戏入口的小红点 */
    HIDE_GAME_ENTER_DOT,

    /** 显示消息的小红点 */
    SHOW_MESSAGE_RED_POINT,

    /** 隐藏消息的小红点 */
    HIDE_MESSAGE_RED_POINT,
}
