/*
 * Plays a recorded lesson and shows the in-class questions at the seconds where they were
 * originally sent. onCreate sets up, in order, the ViewModel, the listeners, the intent data, the
 * seek bar and the broadcast receiver. Once the stream is prepared, a one-second progress loop and
 * a 300 ms question poll run as messages on one PlaybackHandler. The poll looks up the current
 * second in questionMap, opens questions through QuestionManager2 and closes them when their time
 * runs out. Answers from the native or web question views go through submitQuestion to the
 * ViewModel, whose bullet response drives the result animation. Network, call and volume
 * broadcasts, the background-play switch and the lifecycle callbacks pause, restart or resume the
 * player through shared flags such as paused, completed, pendingStart and pendingResume.
 */
package com.zenvenia.live.ui.activity.vodmode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fendefen.student.app.mobile.R;

import com.google.gson.Gson;
import com.zenvenia.live.LiveApp;
import com.zenvenia.live.adapter.VodSpeedAdapter;
import com.zenvenia.live.adapter.VodTagAdapter;
import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.bean.Definition;
import com.zenvenia.live.bean.DefinitionModel;
import com.zenvenia.live.bean.DurationReport;
import com.zenvenia.live.bean.LessonInfo;
import com.zenvenia.live.bean.Question;
import com.zenvenia.live.bean.QuestionInfo;
import com.zenvenia.live.bean.QuestionOptionStyleData;
import com.zenvenia.live.bean.ResponseBullet;
import com.zenvenia.live.bean.SendAnswer;
import com.zenvenia.live.bean.SendRequest;
import com.zenvenia.live.bean.SendResponse;
import com.zenvenia.live.bean.UploadQuestion;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.bean.VodSendLog;
import com.zenvenia.live.bean.VodSpeedTag;
import com.zenvenia.live.bean.VodTag;
import com.zenvenia.live.bean.Voice;
import com.zenvenia.live.bean.WebAnswer;
import com.zenvenia.live.binding.ActivityVodBinding;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.decoration.DividerDecoration;
import com.zenvenia.live.manager.ActivityStackManager;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.EnvConfigManager;
import com.zenvenia.live.manager.GameResourceManager;
import com.zenvenia.live.manager.GatherDataManager;
import com.zenvenia.live.manager.QuestionListManager;
import com.zenvenia.live.manager.QuestionManager2;
import com.zenvenia.live.manager.StubViewManager;
import com.zenvenia.live.manager.VodRouteManager;
import com.zenvenia.live.player.PlayerApi;
import com.zenvenia.live.player.PlayerManager;
import com.zenvenia.live.receiver.ConnectivityReceiver;
import com.zenvenia.live.seekbar.LiMiSeekBar;
import com.zenvenia.live.ui.activity.BaseActivity;
import com.zenvenia.live.utils.AnalyticsUtils;
import com.zenvenia.live.utils.ApiConfigManager;
import com.zenvenia.live.utils.FileUtils;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.utils.ScreenshotSaver;
import com.zenvenia.live.utils.TimeUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.zenvenia.live.utils.UniqueIdGenerator;
import com.zenvenia.live.widget.AnswerResultAnimationView;
import com.zenvenia.live.widget.LiMiPlayerView;
import com.zenvenia.live.widget.LoadExceptionView;
import com.zenvenia.live.widget.WebQuestionLayout;
import com.zenvenia.live.widget.dialog.CommonDialog;
import com.zenvenia.live.widget.dialog.DialogButtonListener;
import com.ixnobex.baselibrary.aidl.GodIntent;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

import app.async.BackgroundExecutor;
import app.event.EventBus;
import app.event.EventReceiver;
import app.log.Logger;
import app.adapter.BaseAdapter;
import app.json.GsonHolder;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for every control wired in bindListeners, and as the EventBus
 * receiver for the answer_no_participate action registered in initView.
 */
public class VodModeActivity extends BaseActivity implements View.OnClickListener, EventReceiver {
    // ==================== 事件回调 ====================

    @Override
    public void onEvent(GodIntent intent) {
        // Any other action is ignored; the registration made in initView is removed again in
        // onDestroy.
        if ("answer_no_participate".equals(intent.getAction())) {
            resetQuestionUi();
        }
    }

    /**
     * The question UI is reset before QuestionManager2 is cleared and the player is released, and
     * only the one-second progress loop (message 48) is cancelled here. The caller gets result
     * code 1002 with force_refresh set to true. The back button, the back key, the confirm dialog
     * and the cancel button of the mobile-data dialog all end up here.
     */
    public void exitPlayback() {
        resetQuestionUi();
        QuestionManager2.getSharedInstance().clearAll();
        binding.vodPlayerView.release();

        cancelTimeout();

        Intent intent = new Intent();
        intent.putExtra("force_refresh", true);
        setResult(1002, intent);
        finish();
    }

    // 全局截屏时间防抖
    private static long lastScreenshotTime = 0;
    // ==================== ViewBinding ====================
    private ActivityVodBinding binding;
    // ==================== ViewModel ====================
    private VodModeViewModel viewModel;
    // ==================== 核心组件 ====================
    private final Handler handler = new PlaybackHandler(this);
    /**
     * Created in initRouteManager, which runs inside bindListeners; updateRouteButton returns
     * early while this is null, so bindListeners must run before initFromIntent.
     */
    private VodRouteManager routeManager;
    /**
     * Created lazily by getQuizManager; resetQuestionUi reads this field directly and depends on
     * bindListeners having created it during onCreate.
     */
    private StubViewManager quizManager;
    /**
     * Stays null until the first answer result inflates the view stub; a stub can be inflated only
     * once, so later results reuse this view.
     */
    private AnswerResultAnimationView resultAnimationView;
    // ==================== Adapter ====================
    private VodTagAdapter tagAdapter;
    private VodSpeedAdapter speedAdapter;
    // ==================== 视频播放相关 ====================
    public boolean completed = false;
    /**
     * Filled from lesson_info in initFromIntent; used in question URLs, reports and the question
     * list loads.
     */
    private String courseId;
    private String classId;
    private String lessonId;
    private String subject;
    /**
     * Parsed from the grade extra; stays 0 if the extra is missing or not a number, and is passed
     * to the native question display.
     */
    private int grade;
    /**
     * Receives phone-state, outgoing-call and volume broadcasts, and onBroadcast also handles
     * connectivity changes; it is registered in initReceiver and unregistered in onDestroy.
     */
    private ConnectivityReceiver phoneReceiver;
    // ==================== 弹框 ====================
    private CommonDialog permissionDialog;
    /**
     * Built once and reused; a visible exitDialog keeps this dialog and the WiFi restart from
     * showing.
     */
    private CommonDialog mobileDataDialog;
    Dialog exitDialog;
    /**
     * A copy of the route last reported by the route manager; it is handed to the route view
     * together with the full list.
     */
    private Definition currentDefinition;
    /**
     * The URL that restartPlayback loads; onDefinitionChanged replaces it when the chosen route
     * has a different URL.
     */
    private String playUrl;
    /**
     * Tag times are in seconds, and every comparison with playPosition multiplies them by 1000 to
     * get milliseconds.
     */
    List<VodTag> vodTags;
    /**
     * The expected length in seconds from lesson info; onPrepared compares it with the prepared
     * stream length.
     */
    private long videoDuration;
    private String lessonType;
    /**
     * The last shown position in milliseconds. restartPlayback leaves it unchanged, so seekToStart
     * in the next onPrepared seeks back to it; onPlayCompleted sets it to 0.
     */
    private long playPosition = 0;
    private boolean paused = false;
    /**
     * True from a seek request until onSeekComplete, onPrepared, onPlayError or onPlayCompleted
     * clears it; while it is set, the progress loop leaves the bar alone and the question poll
     * skips its work.
     */
    private boolean seeking = false;
    /**
     * Set only while the user drags the seek bar, so the progress loop does not move the thumb
     * under the finger.
     */
    private boolean draggingSeekBar = false;
    /**
     * Set when prepare finishes in the background with background play off; onStart uses it to
     * seek to the start position after resuming.
     */
    private boolean pendingStart = false;
    /**
     * Set when WiFi returns in the background with background play off; onStart then reloads the
     * stream instead of just resuming it.
     */
    private boolean pendingResume = false;
    /**
     * True only after the user paused with the play button, which keeps onStart from resuming on
     * its own; startPlayer and restartPlayback clear it.
     */
    private boolean userPlay = false;
    /**
     * Starts true until bindListeners applies the stored setting; when false, onStop pauses
     * playback and onStart resumes it.
     */
    private boolean backgroundPlay = true;
    /**
     * True while a native choice question is on screen; toggleControls(false) then hides every
     * control instead of toggling the bars.
     */
    private boolean questionShowing = false;
    // ==================== 题目展示 ====================
    public int lastSecond = 0;
    /**
     * The type of the question the poll opened last; type 5 selects the web-question deadline rule
     * in handleProgressTick.
     */
    public int qtype;
    // ==================== 埋点相关 ====================
    private String lessonMode = "1";
    /**
     * Becomes an empty string when the intent has no small class id; answer requests then send
     * "0".
     */
    private String smallClassId = "";
    /**
     * Links the lesson start report (3401) to the end report (3402) in onDestroy;
     * onSaveInstanceState keeps it when the activity is recreated.
     */
    private String uniqueId = "";
    // ==================== 题目相关 ====================
    private Map<Integer, VodSendLog> questionMap;
    /**
     * The second at which the current question's countdown started; the poll closes the question
     * when the second reaches this value plus its time length.
     */
    private int questionEndSecond = 0;
    /**
     * The time_length of the open question, in seconds; 0 means LiveApp's playbackQuestionTime is
     * used instead.
     */
    private int questionLength = 0;
    /**
     * Counts ticks that actually advanced playback; it wraps to 0 each time a heartbeat is sent.
     */
    private int reportTicks = 0;
    // ==================== 截屏相关 ====================
    private boolean screenshotPending = false;
    /**
     * Keeps the route-switch toast from showing for the first route callback.
     */
    private boolean firstRoute = true;
    /**
     * Runs once a second as message 48. When nothing should move (dragging, seeking, paused,
     * completed or not playing) it only reschedules, so the loop never stops. Every reschedule is
     * preceded by removeMessages(48). onPrepared also calls this directly, and without that
     * removal a second chain would start and tick twice a second.
     */
    private void onProgressTick() {
        if (draggingSeekBar || seeking || paused
                || completed || !binding.vodPlayerView.isPlaying()) {
            handler.removeMessages(48);
            handler.sendEmptyMessageDelayed(48,
                    1000);
            return;
        }

        long pos = binding.vodPlayerView.getCurrentPosition();
        updateProgress(pos);

        long buffered = binding.vodPlayerView.getBufferPosition();
        binding.seekbarVod.setSecondaryProgress((int) buffered);

        // Only moves the highlight one tag forward per tick. For example, with tags at 0, 90 and
        // 300 s, selection 0 and playPosition 95000, tag 1's 90000 is smaller, so tag 1 becomes
        // selected. Backward jumps are handled by updateCurrentTag after a seek.
        if (vodTags != null && !vodTags.isEmpty() && tagAdapter != null) {
            int currentIdx = tagAdapter.getSelectedTag();
            if (currentIdx + 1 < vodTags.size()
                    && playPosition > vodTags.get(currentIdx + 1).time * 1000) {
                tagAdapter.setSelectedTag(currentIdx + 1);
            }
        }

        //上报心跳
        reportTicks++;
        // Ticks are counted only while playing, so a heartbeat goes out after about 60 seconds of
        // actual playback, not wall time.
        if (reportTicks >= 60) {
            reportTicks = 0;
            // The position is sent in whole seconds; for example, playPosition 125400 is sent as
            // "125".
            DurationReport durationReport = DurationReport.getDurationReport(String.valueOf(playPosition / 1000), classId, lessonId, lessonType, 2);
            ApiService.reportLog(GsonHolder.getGson().toJson(durationReport));
        }

        handler.removeMessages(48);
        handler.sendEmptyMessageDelayed(48,
                1000);
    }

    /**
     * Runs from the 300 ms poll (message 64) while playing. It opens a question when the current
     * second has an entry in questionMap, otherwise it checks whether the open question's deadline
     * second has been reached. It returns early while seeking, before send logs arrive, or when
     * the player reports a negative position.
     */
    private void handleProgressTick() {
        if (seeking || !hasQuestions()
                || binding.vodPlayerView.getCurrentPosition() < 0) {
            return;
        }

        int currentSecond =
                (int) (binding.vodPlayerView.getCurrentPosition() / 1000);

        // Several polls fall in the same second, so this makes each second handled once. For
        // example, positions 12100, 12400 and 12700 ms all give 12, and only the first of them
        // goes on.
        if (lastSecond == currentSecond) {
            return;
        }
        lastSecond = currentSecond;

        VodSendLog question = questionMap.get(lastSecond);

        if (question != null) {
            int questionId = 0;
            // A non-numeric id leaves questionId at 0, and the entry is then ignored.
            try {
                questionId = Integer.parseInt(question.getQuickQuestionId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (questionId != 0) {
                qtype = question.getQtype();
                // The deadline counts from the second the question opened here.
                questionEndSecond = lastSecond;
                QuestionManager2.getSharedInstance().showQuestion(questionId,
                        question.getQtype(), "", 0, "");
            }
        } else {
            // The deadline is questionEndSecond + timeLength. For example, a question opened at
            // second 120 with time_length 30 closes at second 150. When no length is known,
            // LiveApp.sInstance.playbackQuestionTime is used instead. Only an exact match closes it.
            int timeLength;
            if (questionLength > 0) {
                timeLength = questionLength;
            } else {
                timeLength = LiveApp.sInstance.playbackQuestionTime;
            }

            // A web question (type 5) that is still being answered at its deadline is not closed.
            // Instead its start moves to the current second, so, with a length of 30, a deadline
            // at 150 becomes 180, and it repeats until the web view stops reporting an open
            // question.
            if (qtype == 5) {
                if (lastSecond == questionEndSecond + timeLength) {
                    if (!isWebQuestionShowing()) {
                        if (lastSecond == questionEndSecond + timeLength) {
                            resetQuestionUi();
                        }
                    } else {
                        //网页题到达卡点时仍在作答，更新结束时间为卡点时间
                        questionEndSecond = lastSecond;
                    }
                }
            } else {
                if (lastSecond == questionEndSecond + timeLength) {
                    resetQuestionUi();
                }
            }
        }
    }

    /**
     * The player calls this with the snapshot; saving runs on BackgroundExecutor instead of on the
     * calling thread.
     */
    private void onSnapshot(final Bitmap bitmap) {
        BackgroundExecutor.execute(() -> saveScreenshot(bitmap));
    }

    /**
     * A call pauses playback. When the line goes idle, playback resumes only if a network is
     * available and the app is in the foreground.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() { // 获取通话电话
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:   // 无电话
                    if (NetworkUtils.isNetworkAvailable(LiveApp.sInstance)
                            && !ActivityStackManager.getInstance().isAppInBackground()) {
                        startPlayer();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:  // 来电话
                case TelephonyManager.CALL_STATE_OFFHOOK:   // 正在通话
                    pausePlayer();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置后台播放
     */
    private void setBackgroundPlay(boolean value, boolean needUpload) {
        // Stores "1" or "0" under vod_background_state and switches the menu icon. The upload flag
        // is false during bindListeners, so applying the stored setting at start-up sends no 3541
        // report.
        backgroundPlay = value;
        if (backgroundPlay) {
            SystemConfigPrefs.getInstance().putString("vod_background_state", "1");
            binding.vodFloatMenuBackgroundPlayRightIv.setImageResource(R.drawable.icon_notification_setting_open);
        } else {
            SystemConfigPrefs.getInstance().putString("vod_background_state", "0");
            binding.vodFloatMenuBackgroundPlayRightIv.setImageResource(R.drawable.icon_notification_setting_close);
        }
        if (needUpload) {
            DataGatherManager.getInstance().reportPageAction3541(GatherDataManager.getInstance().getGatherData(), 2, value ? 1 : 0);
        }
    }

    // ==================== 播放控制 ====================

    public void seekTo(long time) {
        // The time is in milliseconds. updateProgress stores it in playPosition first, so when the
        // stream has completed, failed or timed out, the reload through restartPlayback ends in
        // onPrepared calling seekToStart, which seeks to this stored position.
        getContext();
        AnalyticsUtils.onEvent(this, "click_playbackPage_seekbarLabel");
        updateProgress(time);
        seeking = true;

        // 如果视频结束、发生错误或网络超时，重新播放
        if (completed || binding.vodPlayerView.hasErrorOccurred() || binding.loadVod.isNetTimeout()) {
            restartPlayback();
        } else {
            binding.vodPlayerView.seekTo(time);
        }
        // Recomputes the highlighted tag from scratch, which covers backward seeks that the
        // progress tick does not handle.
        updateCurrentTag();
    }

    /**
     * Marks the pause before pausing so that the progress loop and onStart see it; the button
     * shows the play icon while paused.
     */
    private void pausePlayer() {
        paused = true;
        binding.vodPlayerView.pause();
        binding.ivPlay.setBackgroundResource(R.drawable.btn_play);
    }

    /**
     * Clears userPlay, so a later onStart may resume again; the button shows the other icon while
     * playing.
     */
    private void startPlayer() {
        userPlay = false;
        paused = false;
        binding.vodPlayerView.play();
        binding.ivPlay.setBackgroundResource(R.drawable.btn_play_muse);
    }

    /**
     * Reloads the stream from playUrl and clears the completion and deferred-resume flags. It
     * starts the 25 s loading timeout first, so a load that never ends shows NETTIMEOUT. The
     * playback position is kept, and onPrepared seeks back to it.
     */
    private void restartPlayback() {
        userPlay = false;
        pendingResume = false;
        pendingStart = false;
        completed = false;
        startLoadingTimeout();
        if (!TextUtils.isEmpty(playUrl)) {
            binding.vodPlayerView.setDataSource(playUrl);
        }
        paused = false;
        binding.ivPlay.setBackgroundResource(R.drawable.btn_play_muse);
    }

    // ==================== 播放状态更新 ====================

    private void updateProgress(long progress) {
        // Positions are in milliseconds; onPrepared sets the seek bar maximum to the duration in
        // milliseconds, so the same units fit the bar.
        playPosition = progress;
        binding.tvVodCurrent.setText(
                com.ixnobex.baselibrary.utils.TimeUtils.formatDuration(playPosition));
        binding.seekbarVod.setProgress((int) playPosition);
    }

    /**
     * Selects the last tag whose start is at or before playPosition. For example, with tags at 0,
     * 90 and 300 s and playPosition 200000, index 1 is selected. A position before the first tag
     * gives -1.
     */
    private void updateCurrentTag() {
        if (vodTags == null || vodTags.isEmpty() || tagAdapter == null) {
            return;
        }
        int currentIdx = -1;
        for (int i = 0; i < vodTags.size(); i++) {
            if (playPosition >= vodTags.get(i).time * 1000) {
                currentIdx = i;
            }
        }
        tagAdapter.setSelectedTag(currentIdx);
    }

    /**
     * Called when the result animation has been consumed; closes the question views.
     */
    private void onAnswerConsumed() {
        resetQuestionUi();
    }

    // ==================== 网络广播 ====================

    private void initReceiver() {
        // The listener is set after register; every broadcast goes through onBroadcast.
        phoneReceiver = new ConnectivityReceiver(this);
        phoneReceiver.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        phoneReceiver.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        // 监听系统音量变化广播
        phoneReceiver.addAction("android.media.VOLUME_CHANGED_ACTION");
        phoneReceiver.register();
        phoneReceiver.setListener((context, intent) -> onBroadcast(context, intent));
    }

    /**
     * The CONNECTIVITY branch works as follows. On WiFi, playback restarts unless the exit dialog
     * is open, or it is deferred to onStart through pendingResume in the background without background
     * play. On mobile data, playback pauses and asks before using traffic. With no network, it
     * pauses and shows NONET.
     */
    private void onBroadcast(Context context, Intent intent) {
        // Broadcasts with no action are ignored.
        if (intent == null || TextCheckUtils.isBlank(intent.getAction())) {
            return;
        }

        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (NetworkUtils.isNetworkAvailable(LiveApp.sInstance)) {
                if (NetworkUtils.isWifi(LiveApp.sInstance)) {  //WiFi连接
                    // Any traffic prompt still open is dismissed, since WiFi makes it pointless.
                    if (mobileDataDialog != null) {
                        mobileDataDialog.dismiss();
                    }
                    if (exitDialog != null && exitDialog.isShowing()) {
                        return;
                    }
                    if (!backgroundPlay && ActivityStackManager
                            .getInstance().isAppInBackground()) {
                        pendingResume = true;
                    } else {
                        restartPlayback();
                    }
                } else {
                    pausePlayer();
                    showMobileDataDialog();
                }
            } else {
                binding.loadVod.setState(LoadExceptionView.LoadState.NONET);
                pausePlayer();
            }
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            // 注册通话状态监听
            try {
                // Each phone-state broadcast attaches phoneStateListener to the TelephonyManager;
                // a SecurityException from that call is printed and otherwise ignored.
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            } catch (SecurityException se) {
                se.printStackTrace();
            }
        } else if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())
                && ActivityStackManager.getInstance().isAppInBackground()) {
            // Only while the app is in the background: a change to the music stream mutes the
            // player, and onStart undoes this with restoreVolume.
            int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
            if (streamType == AudioManager.STREAM_MUSIC) {
                binding.vodPlayerView.muteVolume();
            }
        }
    }

    /**
     * 截屏
     */
    private void captureScreenshot() {
        // Only one capture can be in flight. The flag is cleared only in saveScreenshot, so
        // further requests are dropped until a snapshot result arrives. In the background the flag
        // is set but no snapshot is requested.
        if (screenshotPending) {
            return;
        }
        screenshotPending = true;
        if (!ActivityStackManager.getInstance().isAppInBackground()) {
            binding.vodPlayerView.snapShot();
        }
    }

    /**
     * Runs on the background executor. It clears the pending flag, sends report 3540, and saves a
     * bundled default image when the player delivered no bitmap.
     */
    private void saveScreenshot(Bitmap bitmap) {
        screenshotPending = false;
        DataGatherManager.getInstance().reportPageType3540(GatherDataManager.getInstance().getGatherData(), 2);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_default_shot);
            ScreenshotSaver.getInstance().saveScreenshot(bitmap);
        } else {
            ScreenshotSaver.getInstance().saveScreenshot(bitmap);
        }
    }

    /**
     * Holds the activity weakly so that queued messages do not keep it reachable, and it drops
     * messages once it is gone. It uses codes 16 (load timeout), 32 (online-time report), 48
     * (progress tick) and 64 (question poll); onDestroy removes them all.
     */
    private static class PlaybackHandler extends Handler {
        private final WeakReference<VodModeActivity> activityRef;

        PlaybackHandler(VodModeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }
            VodModeActivity activity = activityRef.get();

            switch (msg.what) {
                // Posted 25 s after startLoadingTimeout. hideLoading removes it, so it fires only
                // when loading never finished, and even then only while the loading view is still
                // visible.
                case 16: {  //25秒超时判定
                    if (activity.binding.loadVod.getVisibility() == View.VISIBLE) {
                        activity.binding.loadVod.setState(LoadExceptionView.LoadState.NETTIMEOUT);
                    }
                }
                break;
                // Reports only while playing and in the foreground, but always reschedules
                // itself. onlineTimeInterval is in seconds, hence the * 1000.
                case 32: {
                    if (activity.binding.vodPlayerView.isPlaying() && !ActivityStackManager
                            .getInstance().isAppInBackground()) {
                        DataGatherManager.getInstance().reportLessonUnit3288(GatherDataManager.getInstance().getGatherData(), activity.lessonType, ApiConfigManager.onlineTimeInterval);
                        DataGatherManager.getInstance().reportPlayTime(GatherDataManager.getInstance().getGatherData(), activity.lessonType,
                                (int) (activity.binding.vodPlayerView.getCurrentPosition() / 1000));
                    }
                    activity.handler.sendEmptyMessageDelayed(32, ApiConfigManager.onlineTimeInterval * 1000);
                }
                break;
                case 48: {
                    activity.onProgressTick();
                }
                break;
                // Reschedules itself every 300 ms whatever the play state; handleProgressTick runs
                // only while the player is playing.
                case 64: {
                    if (activity.binding.vodPlayerView.isPlaying()) {
                        activity.handleProgressTick();
                    }
                    activity.handler.sendEmptyMessageDelayed(64, 300);
                }
                break;
            }
        }
    }

    /**
     * Builds the stu_answer_quick_question request from the shown question and its answer.
     * respondTime is milliseconds since getShowTime; for example, 4700 ms gives use_time 4. Audio
     * fields are filled only when an audio file name is set, and voice only when it is non-null.
     */
    private SendRequest<SendAnswer> buildSendRequest(UploadQuestion question) {
        Question currentQuestion = question.getQuestion();

        int respondTime = (int) (System.currentTimeMillis() - question.getShowTime());

        // Build request
        SendRequest<SendAnswer> request = new SendRequest<>();
        request.ack = "0";
        request.type = "stu_answer_quick_question";
        request.token = UserInfo.getInstance().getToken();
        request.unique_id = UniqueIdGenerator.generateUniqueId();
        request.data = new SendAnswer();
        if (!TextUtils.isEmpty(question.getAudioFileName())) {
            request.data.audio_filename = question.getAudioFileName();
            request.data.audio_time = question.getRecordLength();
            if (question.getVoice() != null) {
                request.data.voice = question.getVoice();
            }
            request.data.languages = question.getLanguages();
        }
        request.data.answer = question.getUploadAnswer();
        request.data.quick_question_id = currentQuestion.getId();
        request.data.lesson_id = lessonId;
        request.data.student_id = UserInfo.getInstance().getUid();
        request.data.teacher_id = "";
        request.data.stu_cli_time = TimeUtils.getServerTimeSeconds();
        request.data.stu_receive_q_time = 0;
        request.data.type = currentQuestion.getType();
        request.data.class_id = classId;
        request.data.answer_type = "api";
        request.data.use_time = respondTime / 1000;
        request.data.question_unique_id = question.getUuid();
        request.data.small_id = TextUtils.isEmpty(smallClassId) ? "0" : smallClassId;  //小班ID
        return request;
    }

    /**
     * Answers from the native question view are passed straight to submitQuestion.
     */
    private void onQuickQuestion(UploadQuestion question) {
        submitQuestion(question);
    }

    /**
     * Handles the server's reply to a submitted answer. For types 1 and 6, the result animation
     * runs only when getIsCorrectAnswer is "1", otherwise the question just closes. Types 3 and 4
     * go to QuestionManager2 for feedback. Type 2 always animates, using right == 1 as correct.
     * Other types and a null payload do nothing.
     */
    private void onAnswerResponse(SendResponse<ResponseBullet> responseBullet) {
        if (responseBullet == null) {
            return;
        }
        final ResponseBullet bullet = responseBullet.data;
        if (responseBullet.data != null) {
            if (bullet.question_type == 1 || bullet.question_type == 6) {
                int correct = bullet.right;
                if ("1".equals(bullet.getIsCorrectAnswer())) {
                    if (correct == 1) {  //正确
                        showAnswerResult(AnswerResultAnimationView.AnswerType.RIGHT, bullet);
                    } else {  //错误
                        showAnswerResult(AnswerResultAnimationView.AnswerType.WRONG, bullet);
                    }
                } else {
                    resetQuestionUi();
                }
            } else if (bullet.question_type == 3 || bullet.question_type == 4) {
                QuestionManager2.getSharedInstance().showAnswerFeedback(bullet);
            } else if (bullet.question_type == 2) {
                if (bullet.right == 1) {  //正确
                    showAnswerResult(AnswerResultAnimationView.AnswerType.RIGHT, bullet);
                } else {  //错误
                    showAnswerResult(AnswerResultAnimationView.AnswerType.WRONG, bullet);
                }
            }
        }
    }

    /**
     * Inflates the result view on first use and keeps it hidden until a show call makes it
     * visible.
     */
    private void showAnswerResult(AnswerResultAnimationView.AnswerType type, ResponseBullet bullet) {
        if (resultAnimationView == null) {
            // 首次展示时加载答题结果动画视图
            resultAnimationView = (AnswerResultAnimationView) binding.vsAnswerResult.inflate()
                    .findViewById(R.id.answer_result_animationView);
            resultAnimationView.setVisibility(View.GONE);
        }
        // The consumer is set again on every call; when the animation is consumed,
        // onAnswerConsumed closes the question UI.
        resultAnimationView.setConsumer(() -> onAnswerConsumed());
        switch (type) {
            case RIGHT:
                resultAnimationView.showRightAnswer(bullet);
                break;
            case WRONG:
                resultAnimationView.showWrongAnswer(bullet);
                break;
            case NO_PARTICIPATE:
                resultAnimationView.showNoParticipate();
                break;
            default:
                break;
        }
    }

    // ==================== ViewModel 数据回调 ====================

    public void applyOptionStyles(List<QuestionOptionStyleData> list) {
        // Does nothing when the quiz controller is missing or the list is null or empty.
        if (getQuizManager().getController() != null && list != null && !list.isEmpty()) {
            getQuizManager().getController().setStyleData(list);
        }
    }

    /**
     * Reads the lesson from the intent, sets up the player, title, tags and speeds, asks the
     * ViewModel for option styles, send logs, questions and the question list, and finally
     * attaches the QuestionManager2 listener. It needs viewModel and routeManager, which onCreate
     * creates before calling it.
     */
    @SuppressLint("SetTextI18n")
    public void initFromIntent() {
        // Keeps the id restored in onCreate; only a fresh start uses the current time in
        // milliseconds.
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = String.valueOf(System.currentTimeMillis());
        }

        Intent intent = getIntent();
        if (intent != null) {
            LessonInfo lessonInfo =
                    (LessonInfo) intent.getSerializableExtra("lesson_info");
            smallClassId = intent.getStringExtra("small_class_id");
            classId = intent.getStringExtra("class_id");
            String playerType = intent.getStringExtra("new_player");

            // The player is set up before lesson_info is checked, so it exists even when the
            // intent has no lesson.
            initPlayer(playerType);
            if (smallClassId == null) smallClassId = "";
            subject = intent.getStringExtra("subject");
            if (TextUtils.isEmpty(subject)) subject = "0";
            String gradeStr = intent.getStringExtra("grade");
            try {
                grade = Integer.parseInt(gradeStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (lessonInfo != null) {
                lessonType = lessonInfo.getLessonType();
                lessonId = lessonInfo.getLessonId();
                courseId = lessonInfo.getCourseId();

                String teacherId = lessonInfo.getTeacherId();
                // The gather data is updated first so that the 3308 and 3401 reports below carry
                // these ids.
                GatherDataManager.getInstance().updateGatherData(classId, teacherId, lessonId, smallClassId);
                // Lesson type "3" maps to mode "2", and every other type maps to "1".
                lessonMode = "3".equals(lessonInfo.getLessonType()) ? "2" : "1";
                DataGatherManager.getInstance().reportCustomBiz(GatherDataManager.getInstance().getGatherData(), "3308");
                DataGatherManager.getInstance().reportLessonSmallClass3401(GatherDataManager.getInstance().getGatherData(), lessonMode, uniqueId, smallClassId);

                String title = lessonInfo.getTitle();
                // The begin time is reduced from "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd" and added
                // to the title in brackets; a blank begin time leaves the title as it is.
                if (!TextCheckUtils.isBlank(lessonInfo.getBeginTime())) {
                    String showTime = TimeUtils.reformatDate(lessonInfo.getBeginTime(),
                            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                    title += "(" + showTime + ")";
                }
                binding.tvVodTitle.setText(title);

                playUrl = lessonInfo.getPlaybackUrl();
                videoDuration = Long.parseLong(lessonInfo.getTimeLength());

                // The tag list and adapter are created only when the lesson has tags; vodTags and
                // tagAdapter stay null otherwise, which every tag method checks.
                if (lessonInfo.getPlaybackUrlTagList() != null
                        && !lessonInfo.getPlaybackUrlTagList().isEmpty()) {
                    initTagList(this, lessonInfo.getPlaybackUrlTagList());
                }

                List<VodSpeedTag> speedList = buildSpeedTags();
                if (speedList.size() > 0) {
                    initSpeedList(this, speedList);
                }

                // 加载数据（全部通过 ViewModel）
                viewModel.loadOptionStyles();
                viewModel.loadSendLogs(lessonId);
                viewModel.loadQuestions(courseId, lessonId);
                viewModel.loadQuestionList(lessonId, subject);

                // 加载开关状态
                viewModel.updateSwitch(courseId, true);
                // Shows the route button only when the route manager has both URLs.
                updateRouteButton(lessonInfo);
            }
        }

        // Online-time reporting starts only for a positive interval; message 32 then reschedules
        // itself for as long as the handler lives.
        if (ApiConfigManager.onlineTimeInterval > 0) {
            handler.sendEmptyMessageDelayed(32,
                    ApiConfigManager.onlineTimeInterval * 1000);
        }

        QuestionManager2.getSharedInstance().attachListener(new QuestionManager2.QuestionListener() {
            @Override
            public void onTimedQuestion(Question question, String questionAcquisitionMode, long sameTime, String pushTime) {
                // questionEndSecond is set to the current second, so the poll closes this question
                // time_length seconds later. For example, a question shown at second 200 with
                // time_length 20 closes at second 220, or after playbackQuestionTime when
                // time_length is 0.
                questionLength = question.time_length;
                questionEndSecond = lastSecond;

                String clientQuestionUrl = FileUtils.qaCacheDir + FileUtils.webDir + "index.html";  //index.html学生端
                String questionUrl = ApiConfigManager.getQuestionUrl();
                clientQuestionUrl = "file://" + clientQuestionUrl;

                ArrayList<QuestionInfo> questionIds = QuestionListManager.getInstance().parseQuestions(question.question_ids);
                binding.rlVodQuestion.setVisibility(View.VISIBLE);
                binding.vodWebQuestionView.loadQuestionFromBean(question, ApiConfigManager.buildUrl(clientQuestionUrl, String.valueOf(question.id),
                                lessonId, classId, "2"),
                        ApiConfigManager.buildUrl(questionUrl, String.valueOf(question.id),
                                lessonId, classId, "2"), courseId, 0, questionIds);
            }

            @Override
            public void onTimedQuestionWithSource(Question question, String questionAcquisitionMode, long sameTime, String pushTime, String extra) {
                // Because the poll closes a question only at questionEndSecond + timeLength, this
                // large start keeps it from closing on time until onCountdownStarted resets
                // questionEndSecond to lastSecond.
                questionLength = question.time_length;
                questionEndSecond = 1073741823;

                String clientQuestionUrl = "file://" + FileUtils.qaCacheDir + FileUtils.webDir + "index.html";  //index.html学生端
                String questionUrl = ApiConfigManager.getQuestionUrl();
                binding.rlVodQuestion.setVisibility(View.VISIBLE);
                binding.vodQuestionBackground.setVisibility(View.GONE);
                binding.vodWebQuestionView.loadQuestionByUrl(ApiConfigManager.buildUrl(clientQuestionUrl, String.valueOf(question.id),
                        lessonId, classId, "2"), ApiConfigManager.buildUrl(questionUrl, String.valueOf(question.id),
                        lessonId, classId, "2"), question.type, question.id, courseId);
            }

            @Override
            public void onCountdownQuestion(Question question, String questionAcquisitionMode, long sameTime, String pushTime) {
                // Handled like onTimedQuestionWithSource, but the page comes from the game
                // resource folder named by question.folder, and the background view is hidden.
                questionLength = question.time_length;
                questionEndSecond = 1073741823;

                String clientQuestionBaseUrl = GameResourceManager.getInstance().getGameIndexUrl(question.folder);  //index.html学生端
                String clientPager = ApiConfigManager.getWebUrl(question.folder);
                binding.rlVodQuestion.setVisibility(View.VISIBLE);
                binding.vodQuestionBackground.setVisibility(View.GONE);
                binding.vodWebQuestionView.loadQuestionByUrl(ApiConfigManager.buildUrl(clientQuestionBaseUrl, String.valueOf(question.id),
                        lessonId, classId, "2"), ApiConfigManager.buildUrl(clientPager, String.valueOf(question.id),
                        lessonId, classId, "2"), question.type, question.id, courseId);
            }

            @Override
            public void onShowAnswer(ResponseBullet bullet, String questionAcquisitionMode, String pushTime) {
                // The result animation shows only when an acquisition mode is given.
                if (!TextUtils.isEmpty(questionAcquisitionMode)) {
                    int correct = bullet.right;
                    if (correct == 1) {  //正确
                        showAnswerResult(AnswerResultAnimationView.AnswerType.RIGHT, bullet);
                    } else {  //错误
                        showAnswerResult(AnswerResultAnimationView.AnswerType.WRONG, bullet);
                    }
                }
                if (!TextUtils.isEmpty(pushTime)) {
                }
            }

            @Override
            public void onPrepare() {
                // Hides all controls and closes any previous question before a new one is
                // prepared.
                toggleControls(true);
                resetQuestionUi();
            }

            @Override
            public void onQuestionNotFound() {
                // Asks the ViewModel to reload the question list and questions when
                // QuestionManager2 cannot find a question.
                viewModel.loadQuestionList(lessonId, subject);
                viewModel.loadQuestions(courseId, lessonId);
            }

            @Override
            public void onChoiceQuestion(Question question, String questionAcquisitionMode, String pushTime) {
                // Only qtypes 1 to 3 are shown in the native view. The acquisition mode is stored
                // as the uuid, and the show time is recorded so that submitQuestion can measure
                // the answering time. The close button is hidden, and each user answer is reported
                // as 3218.
                if (question.qtype == 1 || question.qtype == 2 || question.qtype == 3) {
                    questionShowing = true;
                    questionLength = question.time_length;  //从发送的题目中拿到了题目长度，填充题目超时
                    UploadQuestion uploadQuestion = new UploadQuestion(question);
                    uploadQuestion.setUuid(questionAcquisitionMode);
                    uploadQuestion.setShowTime(System.currentTimeMillis());

                    binding.rlVodQuestion.setVisibility(View.VISIBLE);
                    binding.btVodClose.setVisibility(View.GONE);

                    getQuizManager().getController().displayQuestion(uploadQuestion, grade,
                            userAnswer -> DataGatherManager.getInstance().reportQuestionAnswer3218(GatherDataManager.getInstance().getGatherData(),
                                    questionAcquisitionMode, question.id, pushTime, userAnswer));
                }
            }
        });

    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindSeekBar() {
        // Dragging updates playPosition and the time label through onProgressChanged; the seek
        // happens only when the finger lifts.
        binding.seekbarVod.setOnSeekBarChangeListener(new LiMiSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(LiMiSeekBar seekBar, int progress, boolean fromUser) {
                updateProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(LiMiSeekBar seekBar) {
                // Setting both flags stops the progress loop from moving the bar and the poll from
                // opening questions during the drag.
                binding.seekbarVod.clearSelection();
                seeking = true;
                draggingSeekBar = true;
            }

            @Override
            public void onStopTrackingTouch(LiMiSeekBar seekBar) {
                // Seeks to the position the drag left in playPosition. draggingSeekBar is cleared
                // afterwards, while seeking stays set until the seek completes.
                seekTo(playPosition);
                draggingSeekBar = false;
            }
        });
        binding.seekbarVod.setPopupOnClickListener(new VodModeActivityCallback(this));

        binding.loadVod.setOnClickPageButtonListener(state -> onRetryClick(state));
    }

    /**
     * Any retry, whatever the failure state, reloads the stream at the stored position.
     */
    private void onRetryClick(LoadExceptionView.LoadState state) {
        restartPlayback();
    }

    /**
     * A tap on the tag that is already selected does nothing. Otherwise the tag name and its
     * 1-based index are reported, and the player seeks to the tag start (seconds times 1000) only
     * when there is a network and the loading view is not in NETSLOW. The list panel closes in
     * either case.
     */
    private void onTagSelected(BaseAdapter adapter, View view, int position) {
        if (tagAdapter.getSelectedTag() == position) {
            return;
        }
        if (vodTags != null && !vodTags.isEmpty()) {

            DataGatherManager.getInstance().reportNameIndex3214(GatherDataManager.getInstance().getGatherData(), vodTags.get(position).tag, position + 1);
        }
        if (NetworkUtils.isNetworkAvailable(LiveApp.sInstance)
                && !binding.loadVod.isNetSlow()) {
            seekTo(vodTags.get(position).time * 1000);
        }
        hideListPanel();
    }

    // ==================== 界面显示 ====================

    public void hideLoading() {
        // Also removes the pending 25 s timeout, so a finished load can no longer turn into
        // NETTIMEOUT.
        binding.loadVod.setState(LoadExceptionView.LoadState.HIDE);
        handler.removeMessages(16);
    }

    /**
     * Shows NETSLOW and restarts the 25 s countdown; removing message 16 first means repeated
     * loads never leave more than one timeout queued.
     */
    public void startLoadingTimeout() {
        binding.loadVod.setState(LoadExceptionView.LoadState.NETSLOW);
        handler.removeMessages(16);
        handler.sendEmptyMessageDelayed(16,
                25000);
    }

    /**
     * Closes the native question, the web question and their container, and clears the question
     * length so the next deadline falls back to playbackQuestionTime until a question sets one
     * again.
     */
    public void resetQuestionUi() {
        questionShowing = false;
        questionLength = 0;
        binding.rlVodQuestion.setVisibility(View.GONE);
        binding.btVodClose.setVisibility(View.GONE);
        binding.vodQuestionBackground.setVisibility(View.GONE);
        quizManager.getController().clearQuestion();
        binding.vodWebQuestionView.close(true);
    }


    /**
     * Returns what the web view's sendNextQuestion reports; handleProgressTick reads true as still
     * being answered.
     */
    public boolean isWebQuestionShowing() {
        return binding.vodWebQuestionView.sendNextQuestion();
    }

    /**
     * With true, it hides the top bar, bottom bar and every side panel. With false, it toggles the
     * top and bottom bars together (or hides all while a choice question is showing) and closes
     * any open side panel.
     */
    private void toggleControls(boolean show) {
        if (show) {
            if (binding.rlVodTop.getVisibility() == View.VISIBLE) {
                binding.rlVodTop.setVisibility(View.GONE);
            }
            if (binding.llVodDown.getVisibility() == View.VISIBLE) {
                hideControls();
            }
            if (binding.llVod.getVisibility() == View.VISIBLE) {
                hideListPanel();
            }
            if (binding.llSpeed.getVisibility() == View.VISIBLE) {
                hideSpeedPanel();
            }
            if (binding.llRoute.getVisibility() == View.VISIBLE) {
                hideRoutePanel();
            }

        } else {
            if (questionShowing) {
                toggleControls(true);
            } else {

                if (binding.rlVodTop.isShown()) {
                    binding.rlVodTop.setVisibility(View.GONE);
                    hideControls();
                } else {
                    binding.rlVodTop.setVisibility(View.VISIBLE);
                    binding.llVodDown.setVisibility(View.VISIBLE);
                }
                if (binding.llVod.isShown()) {
                    hideListPanel();
                }
                if (binding.llSpeed.isShown()) {
                    hideSpeedPanel();
                }
                if (binding.llRoute.isShown()) {
                    hideRoutePanel();
                }
            }
        }
    }

    /**
     * Also hides the floating menu and the seek-bar popup along with the bottom bar.
     */
    private void hideControls() {
        binding.vodFloatMenuBg.setVisibility(View.INVISIBLE);
        binding.llVodDown.setVisibility(View.GONE);
        binding.seekbarVod.resetPopup();
    }

    /**
     * Closing the list also closes the route panel if it is shown.
     */
    private void hideListPanel() {
        animateSlideOut(binding.llVod);
        hideRoutePanel();
    }

    private void hideSpeedPanel() {
        animateSlideOut(binding.llSpeed);
    }

    /**
     * Does nothing when the route panel is not shown, so a hidden panel does not play a slide-out.
     */
    private void hideRoutePanel() {
        if (binding.llRoute.isShown()) {
            animateSlideOut(binding.llRoute);
        }
    }

    /**
     * Slides the view in from one full width to the right over 350 ms. The interpolator applies a
     * cosine ease twice: inputs 0, 0.5 and 1 give 0, 0.5 and 1, with slower ends than a single
     * ease.
     */
    private void animateSlideIn(View view) {
        if (view == null) return;
        TranslateAnimation placeholderUnusedSetupAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0f);
        placeholderUnusedSetupAnim.setDuration(350);
        placeholderUnusedSetupAnim.setInterpolator(
                input -> (float) (-Math.cos((-Math.cos(input * Math.PI) / 2.0 + 0.5)
                        * Math.PI) / 2.0 + 0.5));
        view.startAnimation(placeholderUnusedSetupAnim);
    }

    /**
     * The reverse slide with the same easing; the view becomes GONE only when the animation ends,
     * so it stays visible while moving out.
     */
    private void animateSlideOut(View view) {
        if (view == null) return;
        TranslateAnimation placeholderUnusedSetupAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        placeholderUnusedSetupAnim.setDuration(350);
        placeholderUnusedSetupAnim.setInterpolator(
                input -> (float) (-Math.cos((-Math.cos(input * Math.PI) / 2.0 + 0.5)
                        * Math.PI) / 2.0 + 0.5));
        placeholderUnusedSetupAnim.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation
                                                         animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation
                                                          animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation
                                                       animation) {
                        view.setVisibility(View.GONE);
                    }
                });
        view.startAnimation(placeholderUnusedSetupAnim);
    }

    // ==================== 初始化子组件 ====================

    private void initRouteManager() {
        // Route changes from the manager go to onDefinitionChanged, and picks in the route view go
        // to onDefinitionSelected.
        routeManager = new VodRouteManager((definition, definitions) -> onDefinitionChanged(
                definition, definitions));
        binding.vodRouteView.setSelectListener(d -> onDefinitionSelected(d));
    }

    /**
     * Keeps the list in vodTags for the progress, seek and seekToStart code, and connects taps to
     * onTagSelected.
     */
    private void initTagList(Context context,
                             List<VodTag> tags) {
        DividerDecoration tagDecoration = new DividerDecoration(context,
                (int) ResourceUtils.getDimension(R.dimen.x48), R.color.transparent);
        vodTags = tags;
        tagAdapter = new VodTagAdapter(tags);
        tagAdapter.setOnItemClickListener((adapter, view, position) -> onTagSelected(adapter, view, position));

        setupRecycler(context, binding.rvVod,
                tagAdapter, tagDecoration);
    }

    /**
     * The adapter is created once at speed 1 and its items are replaced on every call, so repeated
     * calls do not duplicate entries.
     */
    private void initSpeedList(Context context,
                               List<VodSpeedTag> speedTags) {
        DividerDecoration speedDecoration = new DividerDecoration(context,
                (int) ResourceUtils.getDimension(R.dimen.x78), R.color.transparent);

        if (speedAdapter == null) {
            speedAdapter = new VodSpeedAdapter(context, 1f);
        }
        speedAdapter.setListener((speed, label, index) -> applySpeed(speed, label, index));
        setupRecycler(context, binding.rvSpeed,
                speedAdapter, speedDecoration);
        speedAdapter.clear();
        speedAdapter.addItems(speedTags);
    }

    /**
     * A stored playerType other than "2" wins; "2", also the default, defers to the intent's
     * value. Only "1" selects IJK, and anything else, including null, selects the other player.
     * For example, a stored "2" with an intent "1" gives IJK, and a stored "3" gives the other
     * player.
     */
    private void initPlayer(String playerType) {
        String systemPlayerType = SystemConfigPrefs.getInstance()
                .getString("playerType", "2");

        // 系统设置为"2"时使用传入的播放器类型
        systemPlayerType = !"2".equals(systemPlayerType) ? systemPlayerType : playerType;

        LiMiPlayerView.PlayerType type;
        if ("1".equals(systemPlayerType)) {
            type = LiMiPlayerView.PlayerType.IJK_PLAYER;
        } else {
            type = LiMiPlayerView.PlayerType.ALI_PLAYER;
        }
        binding.vodPlayerView.init(type,
                LiMiPlayerView.PlayMode.VOD, false);

        if (EnvConfigManager.getInstance().isDebugMode()) {
            binding.vodPlayerInfo.setVisibility(View.GONE);
            binding.vodPlayerInfo.setText(String.format("%s %s",
                    binding.vodPlayerView.isIjkPlayer() ?
                            "自研播放器" : "阿里播放器",
                    binding.vodPlayerView.getVersion()));
        }

        // Every player event goes back into this activity: prepare, error, completion and seek
        // completion each have a handler below.
        binding.vodPlayerView.setPreparedListener(() -> onPrepared());
        binding.vodPlayerView.setErrorListener((code, desc) -> onPlayError(code, desc));
        binding.vodPlayerView.setCompletedListener(() -> onPlayCompleted());
        binding.vodPlayerView.setSeekCompleteListener(() -> onSeekComplete());
        binding.vodPlayerView.setOnLoadingStatusListener(new PlayerApi.LoadingListener() {
            @Override
            public void onLoadingBegin() {
                startLoadingTimeout();
            }

            @Override
            public void onLoadingEnd() {
                // While a seek is in progress the loading view stays up; onSeekComplete hides it
                // instead.
                if (!seeking) {
                    hideLoading();
                }
            }
        });
        binding.vodPlayerView.setOnSnapShotListener(bitmap -> onSnapshot(bitmap));
    }

    /**
     * Five fixed speeds, fastest first, each with the label shown on the speed button.
     */
    private List<VodSpeedTag> buildSpeedTags() {
        List<VodSpeedTag> speedList = new ArrayList<>();
        speedList.add(new VodSpeedTag(2f, "2.0X"));
        speedList.add(new VodSpeedTag(1.5f, "1.5X"));
        speedList.add(new VodSpeedTag(1.25f, "1.25X"));
        speedList.add(new VodSpeedTag(1f, "1.0X"));
        speedList.add(new VodSpeedTag(0.8f, "0.8X"));
        return speedList;
    }

    /**
     * Lazily creates the native question manager on the question view; later calls return the same
     * instance.
     */
    private StubViewManager getQuizManager() {
        if (quizManager == null) {
            quizManager = new StubViewManager(this, binding.vodQuestionView, null);
        }
        return quizManager;
    }

    /**
     * Sets the player speed, the adapter's highlighted speed and the button label, then closes the
     * speed panel.
     */
    private void applySpeed(float speed, String label,
                            int position) {
        binding.vodPlayerView.setPlaySpeed(speed);
        if (speedAdapter != null) {
            speedAdapter.setSpeed(speed);
        }
        hideSpeedPanel();
        binding.tvVodSpeed.setText(label);
    }

    /**
     * Registers this activity for the answer_no_participate event handled in onEvent.
     */
    @Override
    public void initView() {
        EventBus.register("answer_no_participate", this);
    }

    /**
     * questionMap starts empty, so hasQuestions stays false and the poll idles until send logs
     * arrive. Each LiveData is observed with this activity as the owner.
     */
    private void initViewModel() {
        questionMap = new HashMap<>();
        viewModel = new ViewModelProvider(this).get(VodModeViewModel.class);
        viewModel.questionOptionStyles.observe(this, styles -> applyOptionStyles(styles));
        viewModel.sendLogs.observe(this, logs -> setQuestionMap(logs));
        viewModel.bulletResponse.observe(this, response -> onAnswerResponse(response));
    }

    /**
     * Each list gets its adapter, spacing decoration and a vertical linear layout.
     */
    private void setupRecycler(Context context,
                               RecyclerView recyclerView, RecyclerView.Adapter<?> adapter,
                               DividerDecoration decoration) {
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Called after setMax in onPrepared; does nothing without tags.
     */
    private void refreshTags() {
        if (vodTags == null || vodTags.isEmpty()) {
            return;
        }
        binding.seekbarVod.setVodTags(vodTags);
    }

    /**
     * Applies the stored eye-care filter and background-play settings, connects the native and web
     * question views to submission and reporting, and finally creates the route manager that
     * initFromIntent later needs.
     */
    private void bindListeners() {
        binding.btnVodBack.setOnClickListener(this);
        binding.btnVodList.setOnClickListener(this);
        binding.llSpeedList.setOnClickListener(this);
        binding.btnVodRoute.setOnClickListener(this);
        binding.btnVodPlay.setOnClickListener(this);
        binding.vodPlayerView.setOnClickListener(this);
        binding.ivCloseVod.setOnClickListener(this);
        binding.blueLightSwitchIv.setOnClickListener(this);
        binding.linScreenShot.setOnClickListener(this);
        binding.btnVodMore.setOnClickListener(this);
        binding.vodFloatMenuBackgroundPlayLl.setOnClickListener(this);
        //初始化蓝光配置
        if (SystemConfigPrefs.getInstance().getBoolean("is_open_blue_light_filter", false)) {
            binding.blueLightFilterView.openFilter(false);
            binding.blueLightSwitchIv.setImageResource(R.drawable.blue_light_filter_open);
        } else {
            binding.blueLightSwitchIv.setImageResource(R.drawable.blue_light_filter_close);
            binding.blueLightFilterView.closeFilter();
        }

        //后台播放设置
        setBackgroundPlay("1".equals(PlayerManager.getBackgroundState(LiMiPlayerView.PlayMode.VOD)), false);

        //题目弹出按钮
        getQuizManager().getController().setListener(question -> onQuickQuestion(question));
        // The close button closes the question views.
        binding.btVodClose.setOnClickListener(v -> onPopupTap(v));
        //网页题数据交互
        binding.vodWebQuestionView.setTopicType("2");
        binding.vodWebQuestionView.setWebQuestionListener(new WebQuestionLayout.EmptyWebQuestionListener() {
            @Override
            public void onAnswerSubmitted(String answer, float commitTime, int recordLength, String languages, String audioFile, Voice voice) {
                // Parses the web answer JSON, stores it for the current question id in
                // QuestionManager2, and submits it. Empty text, an unparseable result or an
                // unknown question id submits nothing.
                if (!TextUtils.isEmpty(answer)) {
                    WebAnswer webAnswer = GsonHolder.getGson().fromJson(answer, WebAnswer.class);
                    if (webAnswer != null) {
                        int currentQid = QuestionManager2.getSharedInstance().getCurrentQid();
                        QuestionManager2.getSharedInstance().putWebAnswer(currentQid, webAnswer);
                        UploadQuestion uploadQuestion = buildUploadQuestion(currentQid, webAnswer, recordLength, languages, audioFile, voice);
                        if (uploadQuestion != null) {
                            submitQuestion(uploadQuestion);
                        }
                    }
                }
            }

            @Override
            public void onBuriedLog(String code, String param) {
                int currentQid = QuestionManager2.getSharedInstance().getCurrentQid();
                // Codes 3242 to 3246 and 3284 go to their own reports with the current question
                // id; any other code is sent as a generic payload.
                switch (code) {
                    case "3242":
                        DataGatherManager.getInstance().reportQuestionUrl3242(GatherDataManager.getInstance().getGatherData(), "", String.valueOf(currentQid), param);
                        break;
                    case "3243":
                        DataGatherManager.getInstance().reportQuestionId3243(GatherDataManager.getInstance().getGatherData(), "", String.valueOf(currentQid));
                        break;
                    case "3244":
                        DataGatherManager.getInstance().reportQuestionParam3244(GatherDataManager.getInstance().getGatherData(), "", String.valueOf(currentQid), param);
                        break;
                    case "3245":
                        DataGatherManager.getInstance().reportQuestionError3245(GatherDataManager.getInstance().getGatherData(), "",
                                String.valueOf(currentQid), param);
                        break;
                    case "3246":
                        DataGatherManager.getInstance().reportQuestionError3246(GatherDataManager.getInstance().getGatherData(), "",
                                String.valueOf(currentQid), param);
                        break;
                    case "3284":
                        DataGatherManager.getInstance().reportSoeError3284(GatherDataManager.getInstance().getGatherData(), currentQid + "", param, "");
                        break;
                    default:
                        DataGatherManager.getInstance().reportJsonPayload(GatherDataManager.getInstance().getGatherData(), code, param);
                        break;
                }
            }

            @Override
            public void onFinish(boolean boo) {
                resetQuestionUi();
            }

            @Override
            public void onLoadFailed() {
                // A web question that fails to load makes the ViewModel update the switch with
                // false.
                viewModel.updateSwitch(courseId, false);
            }

            @Override
            public void onCountdownStarted() {

                // The countdown starts now, so questionEndSecond becomes the current second. For
                // example, a countdown starting at 300 with time_length 20 closes at 320, which
                // replaces the large start set when the question opened.
                binding.btVodClose.setVisibility(View.GONE);
                questionShowing = false;
                VodModeActivity.this.toggleControls(true);
                questionEndSecond = lastSecond;
                binding.vodQuestionBackground.setVisibility(View.VISIBLE);
            }
        });
        initRouteManager();
    }

    /**
     * Looks the question up among the quick questions first, then the normal ones, and logs and
     * returns null if neither has it. The show time is set to now, so the answering time measured
     * in submitQuestion starts here. Record length, languages and voice are set only for a
     * positive duration.
     */
    private UploadQuestion buildUploadQuestion(int qid, WebAnswer webAnswer, int duration, String languages, String audioFileName, Voice voice) {
        Question question = QuestionManager2.getSharedInstance().getQuickQuestions().get(qid);
        if (question == null) {
            question = QuestionManager2.getSharedInstance().getNormalQuickQuestions().get(qid);
        }
        if (question == null) {
            Logger.error("构造Web题答案失败: 找不到题目 qid=" + qid);
            return null;
        }
        UploadQuestion uploadQuestion = new UploadQuestion(question);
        uploadQuestion.setUploadAnswer(webAnswer.getAnswer());
        uploadQuestion.setShowTime(System.currentTimeMillis());
        uploadQuestion.setUuid("");

        if (duration > 0) {
            uploadQuestion.setRecordLength(duration);
            uploadQuestion.setLanguages(languages);
            uploadQuestion.setVoice(voice);
        }
        return uploadQuestion;
    }

    /**
     * 显示权限对话框
     */
    private void showPermissionDialog() {
        // Built once and reused; the positive button opens the app settings page, whose result
        // returns to onActivityResult with request code 32.
        if (permissionDialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.request_grant_album_access));
            builder.setNegativeText(
                    getResources().getString(R.string.request_record_audio_permission_left_text)
            );
            builder.setPositiveText(
                    getResources().getString(R.string.request_record_audio_permission_right_text)
            );
            builder.setListener(new DialogButtonListener() {
                @Override
                public void onPositiveClick() {
                    openAppSettings();
                }

                @Override
                public void onNegativeClick() {
                    permissionDialog.dismiss();
                }
            });
            permissionDialog = builder.create();
        }
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    /**
     * 显示确认对话框
     *
     * @param buttonText 确认按钮标题
     * @param message    提示信息
     */
    public void showConfirmDialog(final String buttonText, final String message) {
        // Built only on the first call; later calls show the same dialog and ignore new arguments.
        // It is shown only if the activity is not finishing, and confirming exits playback.
        if (exitDialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setTitle(message);
            builder.setPositiveText(
                    buttonText
            );
            builder.setButtonsHidden(true);
            builder.setListener(new DialogButtonListener() {
                @Override
                public void onPositiveClick() {
                    exitDialog.dismiss();
                    VodModeActivity.this.exitPlayback();
                }

                @Override
                public void onNegativeClick() {
                    exitDialog.dismiss();
                }
            });
            exitDialog = builder.create();
        }

        if (!isFinishing() && !exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    /**
     * Does nothing while the exit dialog is visible. Cancel leaves playback, and continue reloads
     * the stream on mobile data.
     */
    public void showMobileDataDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        if (mobileDataDialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setTitle(
                    ResourceUtils.getString(R.string.wifi_no_connect) + "\n" +
                            ResourceUtils.getString(R.string.traffic_flow)
            );
            builder.setNegativeText(ResourceUtils.getString(R.string.cancel));
            builder.setPositiveText(ResourceUtils.getString(R.string.lesson_continue));
            builder.setListener(new DialogButtonListener() {
                @Override
                public void onNegativeClick() {
                    mobileDataDialog.dismiss();
                    exitPlayback();
                }

                @Override
                public void onPositiveClick() {
                    mobileDataDialog.dismiss();
                    restartPlayback();
                }
            });
            mobileDataDialog = builder.create();
        }
        if (!isFinishing() && !mobileDataDialog.isShowing()) {
            mobileDataDialog.show();
        }
        // The report is sent on every call, even if the dialog was already showing.
        DataGatherManager.getInstance().reportNoop(GatherDataManager.getInstance().getGatherData(),
                ResourceUtils.getString(R.string.wifi_no_connect) + "\n" +
                        ResourceUtils.getString(R.string.traffic_flow));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On return from the settings page, the permission dialog is dismissed if RECORD_AUDIO is
        // granted and shown again otherwise.
        if (requestCode == 32) {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
            } else {
                showPermissionDialog();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_vod_back:
                getContext();
                AnalyticsUtils.onEvent(this, "click_playbackPage_back");
                exitPlayback();
                break;
            case R.id.btn_vod_list:
                if (binding.llVod.isShown()) {
                    hideListPanel();
                } else {
                    binding.llVod.setVisibility(View.VISIBLE);
                    animateSlideIn(binding.llVod);
                    binding.rlVodTop.setVisibility(View.GONE);
                    hideControls();
                }
                break;
            case R.id.ll_speed_list:
                getContext();
                AnalyticsUtils.onEvent(this, "click_playbackPage_speed");
                if (binding.llSpeed.isShown()) {
                    hideSpeedPanel();
                } else {
                    binding.llSpeed.setVisibility(View.VISIBLE);
                    animateSlideIn(binding.llSpeed);
                    binding.rlVodTop.setVisibility(View.GONE);
                    hideControls();
                }
                break;
            case R.id.btn_vod_route:
                getContext();
                AnalyticsUtils.onEvent(this, "click_playbackPage_route");
                if (binding.llRoute.isShown()) {
                    hideRoutePanel();
                } else {
                    binding.llRoute.setVisibility(View.VISIBLE);
                    animateSlideIn(binding.llRoute);
                    binding.rlVodTop.setVisibility(View.GONE);
                    hideControls();
                }
                break;
            case R.id.btn_vod_play:
                // While completed or paused, the button resumes: it needs a network, and it
                // reloads the stream if it completed, failed or timed out, and otherwise just
                // resumes. While playing, it pauses and marks the pause as the user's, so onStart
                // does not resume on its own.
                if (completed || paused) {
                    if (!NetworkUtils.isNetworkAvailable(LiveApp.sInstance)) {
                        ToastUtils.showNoNetToast();
                        return;
                    }

                    if (completed || binding.vodPlayerView.hasErrorOccurred() || binding.loadVod.isNetTimeout()) {
                        restartPlayback();
                    } else {
                        startPlayer();
                    }
                } else {
                    userPlay = true;
                    pausePlayer();
                }
                break;
            case R.id.vod_player_view:
                toggleControls(false);
                Log.d("123122", "点击vod_player_view");
                break;
            case R.id.iv_close_vod:
                hideListPanel();
                break;
            case R.id.blue_light_switch_iv:
                getContext();
                AnalyticsUtils.onEvent(this, "click_playbackPage_eyeCare");
                if (binding.blueLightFilterView.isFilterOpen()) {
                    binding.blueLightSwitchIv.setImageResource(R.drawable.blue_light_filter_close);
                    binding.blueLightFilterView.closeFilter();
                    DataGatherManager.getInstance().reportBiz3265(GatherDataManager.getInstance().getGatherData());
                } else {
                    binding.blueLightSwitchIv.setImageResource(R.drawable.blue_light_filter_open);
                    binding.blueLightFilterView.openFilter(true);
                    DataGatherManager.getInstance().reportBiz3264(GatherDataManager.getInstance().getGatherData());
                }
                break;
            case R.id.lin_screen_shot:
                getContext();
                AnalyticsUtils.onEvent(this, "click_playbackPage_capture");

                // lastScreenshotTime is static, so the 3 s limit applies across instances. For
                // example, taps at 10000 and 12500 ms give an interval of 2500, and the second tap
                // is refused. A refused tap does not move the stored time.
                long currentTime = System.currentTimeMillis();
                long interval = currentTime - lastScreenshotTime;
                if (interval < 3000) { // 3秒内拦截
                    ToastUtils.replaceToastWithDuration("截屏频率太快了,请稍后点击", Toast.LENGTH_SHORT);
                    return;
                }
                lastScreenshotTime = currentTime;

                // The capture needs enough free storage; on Android M and later it first goes
                // through the storage permission request.
                if (FileUtils.hasEnoughSpace()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermission();
                    } else {
                        captureScreenshot();
                    }
                } else {
                    ToastUtils.showToastWithDuration("手机存储空间不足，无法保存", Toast.LENGTH_LONG);
                }
                break;
            case R.id.btn_vod_more:
                if (binding.vodFloatMenuBg.getVisibility() == View.INVISIBLE) {
                    binding.vodFloatMenuBg.setVisibility(View.VISIBLE);
                } else {
                    binding.vodFloatMenuBg.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.vod_float_menu_background_play_ll:
                setBackgroundPlay(!backgroundPlay, true);
                break;
        }
    }


    /**
     * 获取Context
     *
     * @return Context
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The call order matters: the ViewModel and route manager must exist before initFromIntent
        // uses them, and the question listener set in bindListeners needs the quiz manager that
        // getQuizManager creates there.
        binding = ActivityVodBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (savedInstanceState != null) {
            uniqueId = savedInstanceState.getString("UniqueId");
        }
        initViewModel();
        bindListeners();
        initFromIntent();
        bindSeekBar();
        initReceiver();
        initView();
        binding.btnVodMore.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        binding.vodPlayerView.restoreVolume();
        // Only when background play is off. With a network and no blocking dialog, it reloads if
        // WiFi came back while away, and otherwise resumes unless the user paused, then applies
        // any deferred start seek. If the conditions fail, the IJK player is stopped.
        if (!backgroundPlay) {
            getContext();
            if (NetworkUtils.isNetworkAvailable(this)
                    && (mobileDataDialog == null || !mobileDataDialog.isShowing())
                    && (exitDialog == null || !exitDialog.isShowing())) {
                if (!completed) {
                    if (pendingResume) {
                        restartPlayback();
                        return;
                    }
                    if (!userPlay) {
                        startPlayer();
                        if (pendingStart) {
                            pendingStart = false;
                            seekToStart();
                        }
                    }
                }
                return;
            }
            if (binding.vodPlayerView.isIjkPlayer()) {
                binding.vodPlayerView.stop();
            }
        }
    }

    private void seekToStart() {
        // Resumes from the stored position when it is positive; otherwise it starts at the first
        // tag, so a first tag at 15 s seeks to 15000. With neither, playback stays where the
        // player began.
        if (playPosition > 0) {
            seekTo(playPosition);
        } else {
            if (vodTags != null && vodTags.size() > 0) {
                playPosition = vodTags.get(0).time * 1000;
                seekTo(vodTags.get(0).time * 1000);
            }
        }
    }

    /**
     * Tapping the question close button closes the question views.
     */
    private void onPopupTap(View v) {
        resetQuestionUi();
    }

    /**
     * 重写返回按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits playback and still passes the key to the superclass; volume keys are consumed
        // according to the player's adjustVolume result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPlayback();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return binding.vodPlayerView.adjustVolume(true);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return binding.vodPlayerView.adjustVolume(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the seek-bar popup when the activity leaves the foreground.
        binding.seekbarVod.resetPopup();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Stops sound in the web question view when the activity comes back from being stopped.
        binding.vodWebQuestionView.stopSound();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Audio of the web question is released on every stop, while the player pauses only when
        // background play is off and playback has not completed.
        binding.vodWebQuestionView.releaseAudio();
        if (!backgroundPlay && !completed) {
            pausePlayer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the end report with the same uniqueId as the start report, then detaches the
        // receiver and the call listener.
        EventBus.unregister("answer_no_participate", this);

        reportTicks = 0;
        DataGatherManager.getInstance().reportLessonSmallClass3402(GatherDataManager.getInstance().getGatherData(), lessonMode, uniqueId, smallClassId);

        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }

        if (phoneReceiver != null) {
            phoneReceiver.unregister();
            phoneReceiver = null;
        }
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        binding.seekbarVod.release();
        // Removes every handler message, stopping all four loops so that none of them touches
        // views after destruction.
        handler.removeCallbacksAndMessages(null);
        tagAdapter = null;
        speedAdapter = null;
        GatherDataManager.getInstance().reset();
        // getQuizManager creates a manager here if none exists, so the controller check always has
        // one to ask.
        if (getQuizManager().getController() != null) {
            getQuizManager().getController().release();
        }
    }

    @AfterPermissionGranted(16)
    private void requestPermission() {
        // Asks for storage read and write permissions if either is missing; when both are granted
        // it captures at once.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // 没有存储权限时先申请，已有权限则直接截屏
            ActivityCompat.requestPermissions(this, perms, 16);
        } else {
            captureScreenshot();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);

        // Collects every denied permission; any denial shows the settings dialog, and an empty
        // result array leaves the list empty and goes to the capture branch.
        List<String> denyPerms = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denyPerms.add(permissions[i]);
            }
        }

        if (denyPerms.size() > 0) {
            showPermissionDialog();
        } else {
            captureScreenshot();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate so that the end report still pairs with the original start report
        // after recreation.
        outState.putString("UniqueId", uniqueId);
    }

    private boolean hasQuestions() {
        // True once send logs have arrived with at least one entry.
        return questionMap != null && !questionMap.isEmpty();
    }

    /**
     * Send logs that arrive after prepare arm the question poll too; it idles until playback runs.
     */
    private void setQuestionMap(Map logs) {
        questionMap = logs;
        // Replaces the whole map, whose keys are seconds, and restarts the 300 ms poll so only one
        // poll chain exists.
        handler.removeMessages(64);
        handler.sendEmptyMessageDelayed(64, 300);
    }

    private void onPrepared() {
        // Sets the total time and seek-bar range in milliseconds, then checks the stream length
        // against the lesson's expected length before starting.
        hideLoading();
        long total = binding.vodPlayerView.getDuration();
        binding.tvVodTotal.setText(com.ixnobex.baselibrary.utils.TimeUtils.formatDuration(total));
        binding.seekbarVod.setMax((int) total);
        binding.seekbarVod.setCanOperation(true);
        refreshTags();

        //判断拉流时间是否和服务端一致
        Logger.error("回放视频波动时间：" + LiveApp.sInstance.videoReplayTime);
        boolean restart = true;
        // With a tolerance configured, a prepared length outside it pauses playback and shows the
        // confirm dialog instead of starting. For example, a tolerance of 5, an expected 3600 s
        // and a stream of 3607 s give a diff of 7, so it stops. A zero length on either side skips
        // the check.
        if (LiveApp.sInstance.videoReplayTime != 0) {
            long playTime = binding.vodPlayerView.getDuration() / 1000;

            long diff = Math.abs(playTime - videoDuration);
            Logger.error("playTime==" + playTime + ";videoTime==" + videoDuration);

            //视频实际拉流的时间跟视频原来的时间差不能超过容错范围
            //视频时长为0，直接播放
            if (!((0 <= diff && diff <= LiveApp.sInstance.videoReplayTime)
                    || playTime == 0 || videoDuration == 0)) {
                restart = false;
                pausePlayer();
                String confirm = getString(R.string.confirm);
                String message = getString(R.string.vod_play_exception);
                showConfirmDialog(confirm, message);
            } else {
                restart = true;
            }
        }
        seeking = false;
        if (restart) {
            // In the background without background play, prepare ends paused with pendingStart set,
            // and onStart later resumes and seeks to the start position. The non-IJK player is
            // started before the pause.
            if (!backgroundPlay && ActivityStackManager.getInstance().isAppInBackground()) {
                pendingStart = true;
                if (!binding.vodPlayerView.isIjkPlayer()) {
                    startPlayer();
                }
                pausePlayer();
            } else {
                startPlayer();
                seekToStart();
            }
            // Question polling is armed here when send logs are already loaded, else when they arrive.
            if (hasQuestions()) {
                handler.removeMessages(64);
                handler.sendEmptyMessageDelayed(64, 300);
            }
        }
        // Starts the one-second progress loop, or replaces it if one is already running.
        onProgressTick();
    }

    private void onPlayError(int errorCode, String message) {
        // Stops only the progress loop and shows NETTIMEOUT or NONET depending on the network; the
        // next play tap or retry then reloads the stream.
        seeking = false;
        DataGatherManager.getInstance().reportPlayerError3262(GatherDataManager.getInstance().getGatherData(),
                errorCode + ": " + message, binding.vodPlayerView.getVersion());
        cancelTimeout();
        if (NetworkUtils.isNetworkAvailable(LiveApp.sInstance)) {
            binding.loadVod.setState(LoadExceptionView.LoadState.NETTIMEOUT);
        } else {
            binding.loadVod.setState(LoadExceptionView.LoadState.NONET);
        }
    }

    private void onPlayCompleted() {
        // The time label shows the total length, and playPosition is reset to 0, so a later reload
        // starts from the first tag or the beginning. Any open question is closed.
        updateProgress(binding.vodPlayerView.getCurrentPosition());
        seeking = false;
        completed = true;
        cancelTimeout();
        binding.ivPlay.setBackgroundResource(R.drawable.btn_play);
        binding.tvVodCurrent.setText(binding.tvVodTotal.getText());
        playPosition = 0;
        resetQuestionUi();
    }

    private void onSeekComplete() {
        // Ends the seek started by seekTo or a drag, letting the progress loop and the question
        // poll run again.
        hideLoading();
        seeking = false;
    }

    private void cancelTimeout() {
        // Removes only message 48, the progress loop; the load timeout, online report and question
        // poll keep running.
        handler.removeMessages(48);
    }

    /**
     * 跳转权限设置界面
     */
    private void openAppSettings() {
        // Opens this app's system settings page; the result comes back to onActivityResult with
        // request code 32.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package",
                getPackageName(), null));
        startActivityForResult(intent,
                32);
    }

    private void onDefinitionChanged(
            Definition definition, List<DefinitionModel> definitions) {
        // The route label depends only on whether the route name equals the primary name. When the
        // URL changes, the current position is read before the reload and kept in playPosition, so
        // onPrepared seeks back to it. The toast is skipped on the first callback, and firstRoute
        // is cleared after it whether or not the URL changed.
        currentDefinition = definition.clone();
        binding.vodRouteView.setData(currentDefinition, definitions);

        String routeName = !"主格式".equals(
                definition.getRouteName()) ? "备用" : "主格式";
        binding.tvVodRoute.setText(routeName);
        String url = definition.getUrl();
        if (!TextUtils.isEmpty(url) && !url.equals(playUrl)) {
            Logger.verbose("VodRouteManager", "切换线路，新URL: " +
                    url);
            playUrl = url;
            long currentPosition = binding.vodPlayerView.getCurrentPosition();
            restartPlayback();
            if (currentPosition > 0) {
                playPosition = currentPosition;
            }
            //首次不提示
            if (!firstRoute) {
                ToastUtils.showShortToast("已切换到" + definition.getRouteName());
            }
        }
        if (firstRoute) {
            firstRoute = false;
        }
    }

    private void onDefinitionSelected(Definition d) {
        // Picks from the route view are ignored until the route manager exists; the panel closes
        // after a switch.
        if (routeManager != null) {
            routeManager.switchRoute(d);
            hideRoutePanel();
        }
    }

    private void updateRouteButton(LessonInfo info) {
        // Loads the lesson's routes into the manager; the button appears only when both URLs are
        // present.
        if (routeManager == null || info == null) {
            return;
        }
        routeManager.loadRoute(lessonId, info);
        if (routeManager.hasBothUrls()) {
            binding.btnVodRoute.setVisibility(View.VISIBLE);
            Logger.verbose("VodRouteManager", "显示线路切换按钮");
        } else {
            binding.btnVodRoute.setVisibility(View.GONE);
            Logger.verbose("VodRouteManager", "隐藏线路切换按钮" +
                    "（只有一条线路）");
        }
    }

    private void submitQuestion(UploadQuestion question) {
        // Reports how long the answer took (report 3219) before building and serialising the
        // request, which the ViewModel then sends; its reply comes back to onAnswerResponse. A
        // null question or wrapped question sends nothing.
        if (question == null || question.getQuestion() == null) return;

        Question mQuestion = question.getQuestion();
        int respondTime = (int) (System.currentTimeMillis() - question.getShowTime());
        DataGatherManager.getInstance().reportQuestionDuration3219(GatherDataManager.getInstance().getGatherData(),
                question.getUuid(), lessonId, mQuestion.id, respondTime, question.getUploadAnswer());

        SendRequest<SendAnswer> request = buildSendRequest(question);
        String json = new Gson().toJson(request);
        viewModel.sendDanmu(json);
    }
}
