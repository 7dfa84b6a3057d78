/*
 * Contract for the live lesson screen. It covers the answer flow (coins, countdown, options,
 * result animation), bullets and barrages, notices, streams, teacher info, badges, mute and
 * visibility. Three boolean queries let a caller check whether the screen is answering, loading or
 * running before acting.
 */
package com.zenvenia.live.ui.activity.live;

import android.content.Context;

import com.zenvenia.live.bean.BadgeUserData;
import com.zenvenia.live.bean.QuestionOptionStyleData;
import com.zenvenia.live.bean.ResponseBullet;
import com.zenvenia.live.bean.ShutUp;
import com.zenvenia.live.bean.StreamList;
import com.zenvenia.live.bean.resource.BarrageItem;
import com.zenvenia.live.bean.resource.ContinuousRightConfigItem;
import com.zenvenia.live.bean.resource.TextList;
import com.zenvenia.live.widget.AnswerResultAnimationView;

import java.util.List;

/**
 * The interface is package-private, so implementations and callers must be in this package.
 */
interface LiveView {

    void addCoin(int progress);

    void showAnswerCoin(int coin);

    void setCountdown(int time);

    /**
     * These three queries report screen state without changing it.
     */
    boolean isAnswering();

    boolean isLoading();

    boolean isRunning();

    void setMuted(boolean mute);

    void showOptions(List<QuestionOptionStyleData> list);

    void showAnswerResult(AnswerResultAnimationView.AnswerType generateType, ResponseBullet bullet, ContinuousRightConfigItem configItem);

    void hideAnswer();

    void showBarrages(List<BarrageItem> barrages, List<TextList> textList);

    void clearBullets();

    void showNotice(String message);

    void showUserInfo(int mServiceType, String mRoomId, String mTeacherName);

    void showMessage(String msg);

    /**
     * The stream list is shown together with the teacher flag, picture, monitor mode and mute flag
     * passed in the same call.
     */
    void showStreams(List<StreamList> streams, boolean isTeacher, String pic, String monitorMode, boolean isMute);

    void showRewards(int[] rewards);

    void showTeacherInfo(String teacherName, String teacherAvatar, String teacherTitle);

    void setVisible(boolean visible);

    void showBadge(int type, BadgeUserData data, String badgeImage);

    void showShutUp(ShutUp shutUp);

    void teacherCloseLesson();

    String getRtcStatus();

    Context getContext();
}
