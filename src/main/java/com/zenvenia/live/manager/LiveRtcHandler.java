/*
 * Connects a live lesson screen to the shared RTC engine for the microphone link. The constructor
 * initialises the engine, registers this handler and starts a network probe. setLiveActivity and
 * setLessonStatus must be called before events can reach the screen or a channel can be joined.
 * Engine callbacks are forwarded to the LiveControl on the UI thread through runIfAlive, and
 * release tears the engine down.
 */
package com.zenvenia.live.manager;

import android.app.Activity;

import com.zenvenia.live.bean.RespLessonStatus;
import com.zenvenia.live.bean.RtcChannelData;
import com.zenvenia.live.rtc.RtcEventListener;
import com.zenvenia.live.rtc.RtcManager;
import com.zenvenia.live.ui.activity.live.LiveControl;

import io.agora.rtc.IRtcEngineEventHandler;

public class LiveRtcHandler extends RtcEventListener {

    /**
     * Supplies the join token, channel, student id and teacher id; null until setLessonStatus.
     */
    private RespLessonStatus lessonStatus;

    private final Activity activity;
    /**
     * Null until setLiveActivity; while it is null, runIfAlive drops every forwarded event.
     */
    private LiveControl liveActivity;

    public LiveRtcHandler(Activity activity) {
        this.activity = activity;
        initRtcEngine();
    }

    private void initRtcEngine() {
        RtcManager.getInstance().init(activity.getApplicationContext(), "YOUR_AGORA_APP_ID");
        RtcManager.getInstance().addListener(this);
        // Stopped again in onLastmileQuality after the first result.
        RtcManager.getInstance().startLastmileProbe();
    }

    public RespLessonStatus getLessonStatus() {
        return lessonStatus;
    }

    public void joinMicChannel(int agoraUid) {
        // With no task data no channel can be joined, so the screen receives -1 through
        // setQuality.
        if (lessonStatus == null || lessonStatus.task_data == null) {
            runIfAlive(this::reportJoinFailed);
            return;
        }
        RespLessonStatus.TaskData taskData = lessonStatus.task_data;
        RtcChannelData channelData = new RtcChannelData();
        channelData.setToken(taskData.getLink_mic_token());
        channelData.setChannelId(taskData.getChannel_name());
        channelData.setUserId(taskData.getStudent_id());
        int result = RtcManager.getInstance().joinChannel(channelData, agoraUid);
        // A non-zero return from joinChannel is passed on as the quality value.
        if (result != 0) {
            runIfAlive(() -> reportError(result));
        }
    }

    @Override
    public void onError(int err) {

        // Codes 0 and 18 never reach the screen.
        if (err == 0) {
            return;
        }

        // 错误码 18 直接忽略
        if (err == 18) {
            return;
        }
        runIfAlive(() -> handleChannelError(err));
    }

    /**
     * True from a successful join until leave, error or release; handleChannelError leaves the
     * channel only while it is set.
     */
    private boolean joined;

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        DataGatherManager.getInstance().reportBiz3296(GatherDataManager.getInstance().getGatherData());
        runIfAlive(this::handleJoined);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        DataGatherManager.getInstance().reportUid3298(GatherDataManager.getInstance().getGatherData(), uid);
    }

    @Override
    public void onLastmileQuality(int quality) {
        //网络探测结果回调，探测完成再关掉
        DataGatherManager.getInstance().reportType3502(GatherDataManager.getInstance().getGatherData(), quality);
        RtcManager.getInstance().stopLastmileProbe();
        runIfAlive(() -> showNetworkQuality(quality));
    }

    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        DataGatherManager.getInstance().reportBiz3297(GatherDataManager.getInstance().getGatherData());
        // Cleared directly on the callback's thread, not through runIfAlive.
        joined = false;
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        runIfAlive(() -> onTeacherVideoState(state, uid));
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        DataGatherManager.getInstance().reportUid3299(GatherDataManager.getInstance().getGatherData(), uid);
        runIfAlive(() -> onTeacherOffline(uid));
    }

    private void reportError(int err) {
        liveActivity.setQuality(err);
    }

    private void handleJoined() {
        joined = true;
        liveActivity.start();
    }

    private void reportJoinFailed() {
        liveActivity.setQuality(-1);
    }

    private void showNetworkQuality(int quality) {
        liveActivity.setSpeed(quality);
    }

    private void handleChannelError(int err) {
        if (joined) {
            leaveChannel();
        }
        liveActivity.seekTo(err);
        joined = false;
    }

    private void onTeacherVideoState(int state, int uid) {
        // Only state 1 from the user whose id matches the lesson's teacher id is forwarded.
        if (state == 1) {
            if (lessonStatus != null && uid == lessonStatus.getTeacherId()) {
                liveActivity.setVolume(uid);
            }
        }
    }

    private void onTeacherOffline(int uid) {
        if (lessonStatus != null && uid == lessonStatus.getTeacherId()) {
            liveActivity.stop();
        }
    }

    public void leaveChannel() {
        RtcManager.getInstance().leaveChannel();
    }

    /**
     * Unregisters this handler before leaving the channel and destroying the engine.
     */
    public void release() {
        joined = false;
        RtcManager.getInstance().removeListener(this);
        RtcManager.getInstance().leaveChannel();
        RtcManager.getInstance().destroyEngine();
    }

    public void setLessonStatus(RespLessonStatus lessonStatus) {
        this.lessonStatus = lessonStatus;
    }

    /**
     * Drops the work when no screen is set or the activity is finishing or destroyed. Otherwise it
     * posts the work with runOnUiThread, which runs it at once when already on the UI thread.
     */
    private void runIfAlive(Runnable runnable) {
        if (liveActivity == null || activity == null) return;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.runOnUiThread(runnable);
    }

    public void setLiveActivity(LiveControl liveActivity) {
        this.liveActivity = liveActivity;
    }
}
