package com.zenvenia.live.ui.activity.live;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenvenia.live.LiveApp;
import com.zenvenia.live.adapter.BulletAdapter;
import com.zenvenia.live.animation.ChatItemAnimator;
import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.bean.BadgeRank;
import com.zenvenia.live.bean.BadgeUserData;
import com.zenvenia.live.bean.Definition;
import com.zenvenia.live.bean.DurationReport;
import com.zenvenia.live.bean.ExamBeforeAnswer;
import com.zenvenia.live.bean.ExamBeforeResult;
import com.zenvenia.live.bean.GetAnswerRankResp;
import com.zenvenia.live.bean.LessonInfo;
import com.zenvenia.live.bean.LianMaiErrorData;
import com.zenvenia.live.bean.LianMaiStatus;
import com.zenvenia.live.bean.LiveDebug;
import com.zenvenia.live.bean.LiveInfo;
import com.zenvenia.live.bean.MessageEvent;
import com.zenvenia.live.bean.Question;
import com.zenvenia.live.bean.QuestionOptionStyleData;
import com.zenvenia.live.bean.RespBulletBody;
import com.zenvenia.live.bean.RespLessonStatus;
import com.zenvenia.live.bean.ResponseBullet;
import com.zenvenia.live.bean.SeiQa;
import com.zenvenia.live.bean.SendResponse;
import com.zenvenia.live.bean.ShutUp;
import com.zenvenia.live.bean.SizeData;
import com.zenvenia.live.bean.StreamList;
import com.zenvenia.live.bean.UploadQuestion;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.bean.Voice;
import com.zenvenia.live.bean.WebAnswer;
import com.zenvenia.live.bean.WebSocketConnection;
import com.zenvenia.live.bean.resource.BarrageItem;
import com.zenvenia.live.bean.resource.ContinuousRightConfigItem;
import com.zenvenia.live.bean.resource.TextList;
import com.zenvenia.live.binding.ActivityLiveBinding;
import com.zenvenia.live.cache.ExamBeforeClassAnswerPrefs;
import com.zenvenia.live.cache.ExamBeforeClassOpenPrefs;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.dns.DnsCache;
import com.zenvenia.live.download.RecyclerClickListener;
import com.zenvenia.live.download.ResourceCallback;
import com.zenvenia.live.manager.ActivityStackManager;
import com.zenvenia.live.manager.AudioUploader;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.DefinitionManager;
import com.zenvenia.live.manager.EnvConfigManager;
import com.zenvenia.live.manager.GameResourceManager;
import com.zenvenia.live.manager.GatherDataManager;
import com.zenvenia.live.manager.LessonResourceManager;
import com.zenvenia.live.manager.LessonTypeUtils;
import com.zenvenia.live.manager.LiveGiftManager;
import com.zenvenia.live.manager.LiveHandUpManager;
import com.zenvenia.live.manager.LivePkManager;
import com.zenvenia.live.manager.LiveRtcHandler;
import com.zenvenia.live.manager.QuestionListManager;
import com.zenvenia.live.manager.QuestionManager;
import com.zenvenia.live.manager.QuestionManager2;
import com.zenvenia.live.manager.SeiMessageHandler;
import com.zenvenia.live.manager.SendBoardManager;
import com.zenvenia.live.manager.SmoothLayoutManager;
import com.zenvenia.live.manager.comment.AckTask;
import com.zenvenia.live.manager.comment.BaseTask;
import com.zenvenia.live.manager.comment.StudentCommentSender;
import com.zenvenia.live.player.PlayerManager;
import com.zenvenia.live.player.SoundPlayer;
import com.zenvenia.live.player.PlayerApi;
import com.zenvenia.live.receiver.ConnectivityReceiver;
import com.zenvenia.live.socket.WebSocketManager;
import com.zenvenia.live.ui.activity.BaseActivity;
import com.zenvenia.live.ui.activity.feedback.QuestionFeedbackActivity;
import com.zenvenia.live.utils.AnalyticsUtils;
import com.zenvenia.live.utils.ApiConfigManager;
import com.zenvenia.live.utils.FileUtils;
import com.zenvenia.live.utils.ImageLoader;
import com.zenvenia.live.utils.NetSpeedMonitor;
import com.zenvenia.live.utils.NetStatesLogUtil;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.utils.ScreenLayoutCalc;
import com.zenvenia.live.utils.ScreenshotSaver;
import com.zenvenia.live.utils.NavBarUtils;
import com.zenvenia.live.utils.TimeUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.zenvenia.live.utils.ViewAnimationUtils;
import com.zenvenia.live.utils.popup.SoftKeyboardListener;
import com.zenvenia.live.utils.popup.SoftKeyboardPopup;
import com.zenvenia.live.widget.AnswerResultAnimationView;
import com.zenvenia.live.widget.BadgeRankingView;
import com.zenvenia.live.widget.BadgeView;
import com.zenvenia.live.widget.CallOverlay;
import com.zenvenia.live.widget.EvaluationView;
import com.zenvenia.live.widget.LiMiPlayerView;
import com.zenvenia.live.widget.LiveDebugView;
import com.zenvenia.live.widget.LiveRightMenuView;
import com.zenvenia.live.widget.LoadExceptionView;
import com.zenvenia.live.widget.NetTestMsgView;
import com.zenvenia.live.widget.PlayControlView;
import com.zenvenia.live.widget.PraiseOrEncourageView;
import com.zenvenia.live.widget.dialog.CommonDialog;
import com.zenvenia.live.widget.dialog.DialogButtonListener;
import com.ixnobex.baselibrary.aidl.GodIntent;
import com.ixnobex.baselibrary.utils.ActivityUtils;
import com.ixnobex.baselibrary.utils.ObjectStorage;
import com.ixnobex.baselibrary.utils.StringUtils;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

import app.async.BackgroundExecutor;
import app.event.EventReceiver;
import app.event.EventBus;
import base.common.app.callback.PkCloseCallback;
import app.log.Logger;
import app.json.GsonHolder;
import fendefen.student.app.mobile.R;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * 直播间
 */
public class LiveActivity extends BaseActivity implements LiveView, Serializable, SoftKeyboardListener,
        View.OnClickListener, ResourceCallback, LiveControl, EventReceiver, LiveMessageListener,
        EasyPermissions.PermissionCallbacks {
    private static final long serialVersionUID = -3686506707977889150L;
    /**
     * Static, so it outlives a single screen instance within the process. sendBulletMessage stamps
     * it on every send attempt, banned or not, and the student-head click compares it with
     * LiveApp.sInstance.speakInterval to throttle opening the send board.
     */
    private static long lastSpeakTime;
    /**
     * Message codes for handler; dispatchMessage switches on them. The plain literal 10000 is used
     * alongside them as the control-bar auto-hide timer. It is sent with a 10 s delay and removed
     * whenever the bar is toggled or a drag starts.
     */
    private static final int MSG_DISPLAY = 10001;
    private static final int MSG_NET_SPEED = 10002;
    private static final int TOAST = 10003;
    private static final int MSG_GET_BADGE = 10004;
    private static final int MSG_STREAM_CUT_OFF = 10006;
    private static final int MSG_PLAY_STUCK = 10007;
    private static final int MSG_START_SEEK = 10008;
    private static final int MSG_TCP_SPEED = 10009;
    private static final int BILLBOARD_PUSH = 10010;
    private static final int PLAY_POSITION = 10011;
    private static final int ONLINE = 10012;
    private static final int LIVE_DEBUG = 10013;
    private static final int ANSWER_RESULT = 10014;
    /**
     * Filled from showShutUp and passed to the badge and badge-ranking views; stays empty until
     * the server data arrives.
     */
    public String smallClassName = "";
    public String lessonId;
    public String classId;
    /**
     * Created in initLesson and set to null in onDestroy, which is why playAudio, hideLianMaiView
     * and the other users check it before calling it.
     */
    public SoundPlayer audioPlayer;
    public String courseId;
    public String teacherId;
    /**
     * Copied from LessonInfo in initIntentData. LessonTypeUtils checks on it decide watch-lesson
     * seeking, the trial part of isRunning() and whether a play control bar exists. Stays null
     * when the intent carries no LessonInfo.
     */
    private String lessonType;
    /**
     * 是否已关闭直播页
     */
    private boolean isClosing = false;
    /**
     * Single handler for every timer and deferred UI step in the class. It is created with the
     * activity, so it runs on that thread's looper, and it holds the activity only weakly.
     */
    private final Handler handler = new ActivityHandler(this);

    /**
     * 开课时间
     */
    private long appointTime;
    /**
     * True while the controls are hidden; setControlsVisible reads it to decide whether a
     * non-forced call hides or shows them.
     */
    private boolean controlsHidden = false;
    private SoundPlayerHolderPlaceholder unusedHolder;
    /**
     * Created and registered in registerReceivers, then unregistered and cleared in onDestroy.
     */
    private ConnectivityReceiver broadcastHelper;
    private BulletAdapter chatAdapter;
    /**
     * Built at the end of initIntentData, even when LessonInfo is missing, and handed to the PK,
     * hand-up and gift managers in initManagers, so initIntentData must run before initManagers.
     */
    private LiveInfo liveInfo;
    /**
     * Set from LessonInfo. Together with connectWheat it clears the answer cache and can trigger
     * the once-a-day record permission prompt.
     */
    private boolean isVoiceQuestion = false;
    /**
     * True when the intent extra connect_wheat is "1". lianMaiManager and mLianMaiLayoutManager
     * are created only then, so every call path checks them for null.
     */
    private boolean connectWheat = false;
    private LiveGiftManager liveGiftManager;
    /**
     * 当前直播间的清晰度
     */
    private Definition definition;
    /**
     * Created in initLesson after initIntentData, so it receives the final classType and fakeLive;
     * its callback lands in onDefinitionChanged.
     */
    private DefinitionManager definitionManager;
    /**
     * Set when a definition change asks for a loading tip. onFirstFrameRendered clears it with a
     * success tip; a stream cut-off or the fourth player error clears it and shows the SWITCH
     * state instead.
     */
    boolean isSwitchingDefinition = false;
    /**
     * Consecutive-error counter for onPlayerError: errors one to three retry playback, and the
     * fourth resets it to 0 and shows a failure state.
     */
    private int errorCount = 0;
    /**
     * 当前播放时间
     */
    private long lastPlayPosition = 0;
    /**
     * Last value accepted by setChatYPercent. It is also forwarded to countdown question pages so
     * they can place their own copy of the chat.
     */
    private double chatYPercent = 0;
    /**
     * Extra top offset read from R.dimen.x10 in initViews; layoutChatView adds it only when its
     * first argument is above zero.
     */
    private float chatTopMargin;
    /**
     * Set by startPlay when playback is not allowed in the background; onStart consumes it and
     * starts playing once the screen returns.
     */
    private boolean playPending = false;
    /**
     * 这节课是否上完了
     */
    public boolean isLessonCompleted = false;
    /**
     * Timestamp taken just before setDataSource; onFirstFrameRendered reports the elapsed
     * milliseconds and resets it to 0.
     */
    private long playStartTime = 0;
    /**
     * Web-view switch string from showShutUp; it is forwarded to every question page under the key
     * remoteWebViewSwitch and to the debug view.
     */
    private String tencentWebViewSwitch = "0";
    /**
     * Foreground and background duration events are reported only while this equals "0", ignoring
     * case; showShutUp overwrites it.
     */
    private String eventConfig = "0";
    /**
     * Stops snapshot requests from overlapping; saveSnapshotFile clears it once the player
     * delivers a bitmap.
     */
    private boolean isScreenshotting = false;
    /**
     * Dialog
     */
    private CommonDialog exitDialog; // 退出课程
    private CommonDialog networkDialog; // 非wifi环境警告
    private CommonDialog recordAudioDialog; // 录音权限提示框
    private CommonDialog recordPermissionDialog; // 麦克风权限被关闭
    private CommonDialog albumPermissionDialog;
    /**
     * Created on the first offline broadcast and reused after that; checkNetworkAvailable rearms
     * or cancels it.
     */
    private NetworkTimeoutRunnable mNetTimeRunnable;
    /**
     * True when LessonInfo, lessonId or classId is missing; closeLive then always asks the caller
     * to refresh.
     */
    private boolean isLessonInfoMissing = false;
    /**
     * Starts true and flips to false in showLianMaiView; hideLianMaiView restores it. While it is
     * false, leaving asks for confirmation and setMuted leaves the definition button alone.
     */
    private boolean isLianMaiIdle = true;
    /**
     * 连麦
     */
    private LiveRtcHandler lianMaiManager;
    private CallOverlay mLianMaiLayoutManager;
    /**
     * Role passed to joinMicChannel; it stays 1 until showShutUp supplies the server value.
     */
    private int rtcRole = 1;
    /**
     * Set to true in onResume2 after the connecting overlay shows. While it is true the
     * student-head click refuses to open the send board and a second call start is ignored.
     */
    private boolean isLianMaiActive = false; // 连麦进行中
    /**
     * Call error text held for onResume when the error arrived while the app was in the
     * background; it is emptied once shown.
     */
    private String pendingToast = "";
    /**
     * Set by setSpeed to "1" or "0". It starts empty, and getRtcStatus treats empty the same as
     * on.
     */
    private String voiceStatus = "";
    /**
     * Guards releaseResources so that the finish() call and the onDestroy call run its teardown
     * only once.
     */
    private boolean isExiting = false;
    /**
     * Keyboard height watcher. It is shown after the first layout pass, attached as the listener
     * in onResume and detached in onPause.
     */
    private SoftKeyboardPopup orientationHelper;
    /**
     * True after a type 4 question page is started and until its close broadcast arrives. While it
     * is true and chat is on, each drained chat item is also broadcast to that page.
     */
    private boolean webViewOpen = false;
    /**
     * 判断是否已上报完成事件
     */
    private boolean isEventSent = true;
    private Context context;
    private ActivityLiveBinding mBinding;
    public LiveLessonPresenter liveController;
    private WebSocketManager webSocketConnection;
    private QuestionManager questionManager;
    private SendBoardManager speakManager;
    /**
     * Intent extra classType, 0 when absent. The value 10 makes isAnswering() true, and 2 switches
     * requestLessonStream to loadQuestions.
     */
    private int classType;
    private String smallClassId;
    /**
     * Replay start as a percentage of the duration, from rePlayValue; onVideoPrepared uses it once
     * for watch lessons and then resets it to 0.
     */
    private int replayPosition;
    private int grade;
    /**
     * From LessonInfo; shown on the coin view and passed to timed question pages as headUrl.
     */
    private String teacherAvatar;
    /**
     * From LessonInfo. The value 1 makes tryCloseLesson show the end image and play the cached end
     * audio before closing.
     */
    private int isSlave;
    /**
     * Either "0" or "1". It is read from the intent, possibly overridden by LessonInfo, and later
     * by showShutUp. With classType 10, the value "1" makes isLoading() true.
     */
    private String fakeLive = "0";
    private LivePkManager pkManager;
    private LiveHandUpManager liveHandUpManager;
    /**
     * Eight-second hang-up timer armed in onResume2; setVolume and hideLianMaiView cancel it.
     */
    private RemoteVideoStateRunnable remoteVideoStateRunnable;
    private PlayControlView mPlayControlView;
    /**
     * Created lazily by getAnswerRankManager; resetAnimators hides it only if it already exists.
     */
    private RankingPanel answerRankManager;
    private NetTestMsgView mNetTestMsgView;
    private LiveDebugView liveDebugView;
    private PraiseOrEncourageView mPraiseEncourageView;
    private AnswerResultAnimationView answerResultView;
    private BadgeView badgeView;
    private BadgeRankingView badgeRankingView;
    private EvaluationView mEvaluationView;
    private boolean seiListenerSet = false; // 标记是否已设置过SEI监听器，防止重复设置
    /**
     * Set by syncPlayPosition before its seek and cleared only in onSeekComplete. While it is set,
     * onLoadingEnd keeps the loading view up.
     */
    private boolean isSeekPending = false; // 标记是否有跳转正在进行中
    /**
     * Buttons of the non-Wi-Fi warning dialog built in initViews. Cancel leaves the room through
     * setVisible(false). Continue dismisses the dialog, starts playback and, for voice-question or
     * call lessons, offers the record permission prompt.
     */
    private final DialogButtonListener dialogButtonListener = new DialogButtonListener() {
        @Override
        public void onNegativeClick() {
            if (networkDialog != null) {
                networkDialog.dismiss();
            }
            setVisible(false);
        }

        @Override
        public void onPositiveClick() {
            if (networkDialog != null) {
                networkDialog.dismiss();
            }
            startPlay();
            if (connectWheat || isVoiceQuestion) {
                showRecordAudioDialog();
            }
        }
    };
    /**
     * Registered from the fallback branch of onBroadcastReceived, which phone-state broadcasts
     * reach, and unregistered in onDestroy. A ringing or active call pauses the player; going idle
     * resumes it only when the network is up and the app is in the foreground.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: // 空闲
                    if (NetworkUtils.isNetworkAvailable(LiveApp.sInstance)) {
                        if (!ActivityStackManager.getInstance().isAppInBackground()) {
                            mBinding.livePlayerView.play();
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: // 电话接通
                case TelephonyManager.CALL_STATE_RINGING: // 电话响铃
                    mBinding.livePlayerView.pause();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 保存截图
     *
     * @param bitmap 截图
     */
    private void saveSnapshot(final Bitmap bitmap) {
        // Runs the file work on BackgroundExecutor so decoding and saving stay off the main
        // thread; saveSnapshotFile also clears isScreenshotting.
        BackgroundExecutor.execute(() -> saveSnapshotFile(bitmap));
    }

    /**
     * 关闭网络测试页面
     */
    private void hideNetTestView() {
        // Passing true forces the controls hidden, so closing the test panel also hides the bars
        // and the send board.
        setControlsVisible(true, true);
        if (mNetTestMsgView != null) {
            mNetTestMsgView.hide();
        }
    }

    /**
     * 禁言状态
     */
    private void announceSpeakStatus() {
        // speakManager is created in initManagers; before that the status is skipped.
        if (null == speakManager) {
            return;
        }
        showNotice(speakManager.getDebugInfo());
    }

    /**
     * 视频准备完成回调
     */
    private void onVideoPrepared() {
        // Decides whether the prepared stream may play now. Then, for isRunning() lessons only, it
        // positions the stream and starts the 500 ms position polling.
        boolean canPlay;

        // In the background without background playback, the IJK player is paused and blocked; any
        // other player is left as it is but still counts as playable.
        if (!mBinding.liveRightMenuView.getCanBackgroundPlay() && ActivityStackManager.getInstance().isAppInBackground()) {
            if (!mBinding.livePlayerView.isIjkPlayer()) {
                canPlay = true;
            } else {
                mBinding.livePlayerView.pause();
                canPlay = false;
            }
        } else if (NetworkUtils.isWifi(context)) {
            mBinding.livePlayerView.play();
            canPlay = true;
        } else {
            if (networkDialog == null || !networkDialog.isShowing()) {
                mBinding.livePlayerView.play();
            }
            if (networkDialog == null || !networkDialog.isShowing() || !mBinding.livePlayerView.isIjkPlayer()) {
                canPlay = true;
            } else {
                mBinding.livePlayerView.pause();
                canPlay = false;
            }
        }
        // Positioning applies only to isRunning() lessons, and the position polling below is
        // started only here, so other lessons never get it from this path.
        if (canPlay && isRunning()) {
            stopSeeking();
            // Watch lesson: a leftover end image is cleared, then the stream seeks to the replay
            // percentage. Example: replayPosition 40 and a duration of 3,600,000 ms give 40 *
            // 3,600,000 / 100 = 1,440,000 ms. With 0 the saved lastPlayPosition is restored
            // instead.
            if (LessonTypeUtils.isWatchLesson(lessonType)) {
                if (mBinding.classEndIv.getVisibility() == View.VISIBLE) {
                    mBinding.classEndIv.setVisibility(View.GONE);
                }
                if (replayPosition == 0) {
                    restorePlayPosition();
                } else {
                    long position = replayPosition * mBinding.livePlayerView.getDuration() / 100;
                    // Reset before seeking, so a later prepare on the same screen falls back to
                    // restorePlayPosition.
                    replayPosition = 0;
                    mBinding.livePlayerView.seekTo(position);
                }
            } else if (appointTime == 0) {
                restorePlayPosition();
            } else {
                syncPlayPosition();
            }
            if (null != mPlayControlView) {
                mPlayControlView.updateProgress(mBinding.livePlayerView.getDuration(), mBinding.livePlayerView.getCurrentPosition());
            }
            // Removing first keeps a single polling loop even when prepare fires again after a
            // switch or a retry.
            handler.removeMessages(PLAY_POSITION);
            handler.sendEmptyMessageDelayed(PLAY_POSITION, 500);
        }
    }

    /**
     * 重新调整聊天
     *
     * @param xPercent 横坐标百分比
     * @param yPercent 纵坐标百分比
     */
    private void layoutChatView(double xPercent, double yPercent) {
        // Sizes and offsets come from ScreenLayoutCalc for the two percentages. The new params
        // start from the current ones, the margins replace the old ones, and the width is
        // overridden only when the computed width is positive. The list stays aligned to the
        // parent's end.
        SizeData sizeData = ScreenLayoutCalc.computeSizeData(this, xPercent, yPercent);
        int margin = sizeData.getTop();
        if (xPercent > 0) {
            margin += chatTopMargin;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mBinding.rvLive.getLayoutParams());
        lp.setMargins(sizeData.getLeft(), margin, sizeData.getRight(), sizeData.getBottom());
        if (sizeData.getWidth() > 0) {
            lp.width = sizeData.getWidth();
        }
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        mBinding.rvLive.setLayoutParams(lp);
    }

    /**
     * When offline, a 20 s timeout that ends an active call is (re)armed, so each further offline
     * broadcast restarts the window; when online it is cancelled. Example: offline at 0 s and
     * again at 15 s makes it fire at 35 s.
     */
    private void checkNetworkAvailable(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (mNetTimeRunnable == null) {
                mNetTimeRunnable = new LiveActivity.NetworkTimeoutRunnable();
            } else {
                handler.removeCallbacks(mNetTimeRunnable);
            }
            handler.postDelayed(mNetTimeRunnable, 20 * 1000);
            ToastUtils.showShortToast("网络连接不可用");
        } else {
            if (mNetTimeRunnable != null) {
                handler.removeCallbacks(mNetTimeRunnable);
            }
        }
    }

    /**
     * 首帧渲染完成，隐藏Loading界面
     */
    private void onFirstFrameRendered() {
        stopSeeking();
        // Reports first-frame latency as now minus playStartTime, along with the URL, the player
        // kind (1 for IJK) and the DNS flag. The timestamp is then reset and the loading view
        // hidden.
        DataGatherManager.getInstance().reportFirstFrame3289(GatherDataManager.getInstance().getGatherDataWithLesson(), System.currentTimeMillis() - playStartTime,
                getPlayUrl(), mBinding.livePlayerView.isIjkPlayer() ? 1 : 0, NetStatesLogUtil.getInstance().toString(), String.valueOf(liveController.getDnsFlag()));
        playStartTime = 0;
        liveController.debugLog("基础播放器显示一帧画面===================");
        showLoadState(LoadExceptionView.LoadState.HIDE);
        // A pending definition switch is confirmed only here, once a frame of the new stream is on
        // screen.
        if (isSwitchingDefinition) {
            isSwitchingDefinition = false;
            showTip("成功切换", "【" + definition.getSharpnessName() + "】", "");
        }
    }

    /**
     * 显示控制栏
     */
    private void showControls() {
        // Toggles the bars. It is skipped while a native question or the coin animation is on
        // screen, so the bars do not cover them.
        if (!questionManager.isQuestionShowing() && !mBinding.addCoinView.isAnimating()) {
            setControlsVisible(false, true);
        }
    }

    private void postLessonClosedEvent() {
        // Posts on the greenrobot EventBus, not on the app.event bus used in initView, with method
        // type 4 for classType 10 and 3 otherwise.
        if (isEventSent) {
            isEventSent = false;
            MessageEvent msgEvent = new MessageEvent<>();
            if (isAnswering()) {
                msgEvent.setMethodType(4);
            } else {
                msgEvent.setMethodType(3);
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(msgEvent);
        }
    }

    /**
     * 播放完成
     */
    private void onPlayCompleted() {
        stopSeeking();
        isLessonCompleted = true;
        // Watch lessons earn the watch coin on completion; position polling stops after
        // onLessonEnd has run.
        if (LessonTypeUtils.isWatchLesson(lessonType)) {
            liveController.addCoin("live_watch_lesson", lessonId);
        }
        onLessonEnd();
        handler.removeMessages(PLAY_POSITION);
    }

    /**
     * 释放资源
     */
    private void releaseResources() {
        // Teardown runs in this order: call checker, socket, activity stack entry, queued
        // requests, every handler message and callback (which ends all timers), the open question
        // page, gathered data, audio, the message manager. Then the DnsCache timings are written
        // to repeat.dat for restoreRepeatRecords to read next time.
        if (!isExiting) {
            isExiting = true;
            stopLianMaiStatusCheck();
            LiveApp.sInstance.socketManager.disconnect("退出直播页主动关闭长连接");
            ActivityStack.getInstance().pop();
            liveController.getMessageManager().getRequestQueue().clear();
            handler.removeCallbacksAndMessages(null);
            closeInteraction(false, "关闭直播页，关闭题目");
            GatherDataManager.getInstance().reset();
            NetStatesLogUtil.getInstance().reset();
            if (audioPlayer != null) {
                audioPlayer.releaseAll();
            }
            liveController.getMessageManager().clearPendingTasks();
            liveController.getMessageManager().destroy();
            liveController.getMessageManager().stopPolling();
            ObjectStorage.writeObject(LiveApp.sInstance, "repeat.dat", DnsCache.getInstance().getTimings());
            DataGatherManager.getInstance().flushPending();
            if (questionManager != null) {
                questionManager.release();
            }
        }
    }

    private void stopLianMaiStatusCheck() {
        // lianMaiManager exists only when connectWheat is true, so for other lessons this returns
        // at once.
        if (null == lianMaiManager) {
            return;
        }
        lianMaiManager.release();
    }

    /**
     * 交互题自定义日志
     */
    private void handleUploadLog(String type, Intent intent) {
        String uuid = intent.getStringExtra("uuid");
        // Each known type string maps to one report call. qid is -1 when the extra is absent, and
        // unknown types are dropped.
        int qid = intent.getIntExtra("qid", -1);
        final String data = intent.getStringExtra("data");
        switch (type) {
            case "3242":
                DataGatherManager.getInstance().reportQuestionUrl3242(GatherDataManager.getInstance().getGatherDataWithLesson(), uuid, String.valueOf(qid), data);
                break;
            case "3243":
                DataGatherManager.getInstance().reportQuestionId3243(GatherDataManager.getInstance().getGatherDataWithLesson(), uuid, String.valueOf(qid));
                break;
            case "3244":
                DataGatherManager.getInstance().reportQuestionParam3244(GatherDataManager.getInstance().getGatherDataWithLesson(), uuid, String.valueOf(qid), data);
                break;
            case "3245":
                DataGatherManager.getInstance().reportQuestionError3245(GatherDataManager.getInstance().getGatherDataWithLesson(), uuid, String.valueOf(qid), data);
                break;
            case "3246":
                DataGatherManager.getInstance().reportQuestionError3246(GatherDataManager.getInstance().getGatherDataWithLesson(), uuid, String.valueOf(qid), data);
                break;
            default:
                break;
        }
    }

    /**
     * 提交答题结果
     *
     * @param question 答题内容
     */
    private void submitQuestion(UploadQuestion question) {
        liveController.sendAnswer(question);
    }

    private void stopSeeking() {
        // Clears the control bar's seeking flag, so syncPlayPosition and onLoadingEnd stop
        // treating the user as dragging.
        if (!(null == mPlayControlView)) {
            mPlayControlView.setMSeeking(false);
        }
    }

    private void runLianMaiAction(PkCloseCallback action, String actionName) {
        // The action runs only while the screen is alive and a call manager exists; otherwise only
        // the action name is logged.
        if (isFinishing() || isDestroyed()) return;
        if (lianMaiManager != null) {
            showNotice("executeLianMaiLogic : " + actionName);
            action.onClose();
        } else {
            showNotice("mLianMaiManager is null : " + actionName);
            Logger.error("mLianMaiManager is null: " + actionName);
        }
    }

    private void sendBulletMessage(RespBulletBody body) {
        // The speak time is stamped and the attempt reported even when banned (flag 0 for banned,
        // 1 for sent), so a banned student still waits out the speak interval.
        boolean forbid = speakManager.isBanned();
        lastSpeakTime = System.currentTimeMillis();
        setControlsVisible(true, true);
        DataGatherManager.getInstance().reportTagStatus3216(GatherDataManager.getInstance().getGatherDataWithLesson(), body.getId(), body.getTag(), body.getText(), forbid ? 0 : 1);
        if (forbid) {
            ToastUtils.showToastWithDuration(getString(R.string.speak_lesson_forbid), Toast.LENGTH_SHORT);
        } else {
            liveController.sendDanmu(body);
        }
    }

    private void closeLive() {
        // isClosing is set first, so a queued MSG_DISPLAY or a later openInteractionPage call
        // refuses to open a page during shutdown.
        isClosing = true;
        QuestionManager2.getSharedInstance().clearAll();
        LessonResourceManager.getInstance().clear();
        closeInteraction(false, "关闭直播页，关闭题目");
        DataGatherManager.getInstance().reportBiz3280(GatherDataManager.getInstance().getGatherDataWithLesson());
        mBinding.livePlayerView.release();
        postLessonClosedEvent();
        Intent intent = new Intent();
        // Result flags for the caller: missing lesson data, or a trial lesson outside classType
        // 10, asks for a refresh. Otherwise the close flag and the total coin count go back, all
        // with result code 1002.
        if (isLessonInfoMissing) {
            intent.putExtra("force_refresh", true);
        } else if (!isAnswering() && isRunning()) {
            intent.putExtra("force_refresh", true);
        } else {
            intent.putExtra("force_refresh", false);
            intent.putExtra("is_close_lesson", liveController.lessonClosed);
            intent.putExtra("coin_number", mBinding.addCoinView.getAllCoin());
        }
        setResult(1002, intent);
        // finish() also runs releaseResources.
        finish();
    }

    /**
     * 前后台切换数据上报
     *
     * @param switchNum 0 切到后台，1 切到前台
     */
    private void reportForegroundSwitch(int switchNum) {
        // Only eventConfig "0" reports. switchNum 0 maps to code 2003 and 1 maps to 2004; any
        // other value reports nothing.
        if ("0".equalsIgnoreCase(eventConfig)) {
            String codePoint = "";
            if (switchNum == 0) {
                codePoint = "2003";
            } else if (switchNum == 1) {
                codePoint = "2004";
            }
            if (!TextUtils.isEmpty(codePoint)) {
                DurationReport durationReport = DurationReport.getDurationReport(codePoint, classId, lessonId);
                ApiService.reportLog(GsonHolder.getGson().toJson(durationReport));
            }
        }
    }

    /**
     * 恢复去重记录，超过两天的记录会清除缓存文件
     */
    private void restoreRepeatRecords() {
        @SuppressWarnings("unchecked")
        List<HashMap<String, Long>> repeatArrays = (List<HashMap<String, Long>>) ObjectStorage.readObject(LiveApp.sInstance, "repeat.dat");
        if (repeatArrays != null && repeatArrays.size() > 0) {
            // Walks at most the 20 newest maps, newest first. Example: with 25 maps it reads
            // indexes 24 down to 5.
            int length = Math.min(repeatArrays.size(), 20);
            for (int index = 1; index <= length; index++) {
                Map<String, Long> repeatItem = repeatArrays.get(repeatArrays.size() - index);
                Set<Map.Entry<String, Long>> repeatLessons = repeatItem.entrySet();
                for (Map.Entry<String, Long> lesson : repeatLessons) {
                    String key = lesson.getKey();
                    Long saveTime = lesson.getValue();
                    // An entry older than two days (172,800 s by server time) deletes the whole
                    // file and is skipped. Newer keys go into handledMessageKeys, so those
                    // messages count as already handled.
                    if (TimeUtils.getServerTimeSeconds() - saveTime > 2 * 24 * 60 * 60) {
                        ObjectStorage.deleteFile(LiveApp.sInstance, "repeat.dat");
                        continue;
                    }
                    liveController.getMessageManager().handledMessageKeys.add(key);
                }
            }
        }
    }

    /**
     * 关闭题目
     */
    private void closeWebView() {
        // Hides the test panel, closes any web question page, clears the native question and hides
        // the evaluation panel through showUserInfo type 5.
        hideNetTestView();
        closeInteraction(false, "顶题，wbcl强制关闭webView");
        clearQuestion();
        showUserInfo(5, "", "");
    }

    private void startKeyboardListener() {
        // Posted through the root view, so it runs once the view hierarchy is attached.
        orientationHelper.show();
    }

    /**
     * 发送延时消息
     *
     * @param what  标志
     * @param data  参数
     * @param delay 延时
     */
    private void sendDelayedMessage(int what, Bundle data, long delay) {
        // Deferred UI work goes through here, so dispatchMessage runs it on the handler's looper.
        // data may be null for codes that read nothing from the bundle.
        Message display = handler.obtainMessage();
        display.what = what;
        if (null != data) {
            display.setData(data);
        }
        handler.sendMessageDelayed(display, delay);
    }

    private LiveGiftManager getLiveGiftManager() {
        return liveGiftManager;
    }

    private void onLineSelected(Definition definition) {
        getContext();
        // A user pick cancels automatic route switching before resolving, hides the bars, and
        // passes true where showStreams passes false.
        AnalyticsUtils.onEvent(this, "click_livePage_networkLine");
        definitionManager.resetAutoSwitch();
        setControlsVisible(true, true);
        definitionManager.resolveDefinition(definition, false, true, "", "用户操作");
    }

    /**
     * 设置SEI数据监听器
     */
    private void setupSeiListener() {
        // 检查是否已设置过监听器，防止重复设置
        if (seiListenerSet) {
            // Sets the player's SEI callback at most once. It is called from initPlayerView and
            // again from showShutUp, so a fakeLive value that turns to "1" after the server reply
            // can still attach it.
            Logger.error("setupSEIDataListener: 跳过设置 (alreadySet=true, shouldSet=" + (!isLoading() && isRunning() ? "false" : "true") + ")");
            return;
        }

        // 伪直播模式或非体验课时设置SEI监听器
        if (isLoading() || !isRunning()) {
            Logger.error("setupSEIDataListener: 设置SEI监听器 isFakeLiveMode=" + isLoading() +
                    ", isTrialLesson=" + isRunning());

            // SEI payloads go straight to the presenter through onSeiData.
            mBinding.livePlayerView.setSEIDataListener(data -> onSeiData(data));
            seiListenerSet = true;
            Logger.error("SEI监听器设置完成");
        } else {
            Logger.error("setupSEIDataListener: 跳过设置 (alreadySet=" + seiListenerSet +
                    ", shouldSet=" + (!isLoading() && isRunning() ? "false" : "true") + ")");
        }
    }

    /**
     * 拼接续费二维码地址
     *
     * @param renewalQrCode 二维码地址
     * @return 二维码
     */
    private String buildQrUrl(String renewalQrCode) {
        String qrCode = "sXueguanBaseUrl or renewalQrCode is  null or empty";
        // Prefixes ApiConfigManager.xueguanBaseUrl. The result is used only for the notice and the
        // report, while the evaluation view receives the raw code.
        try {
            qrCode = ApiConfigManager.xueguanBaseUrl + renewalQrCode;
        } catch (Exception e) {
            // 拼接失败时使用默认提示
        }
        return qrCode;
    }

    private void onRetryClick(LoadExceptionView.LoadState state) {
        // Retry from the error page. If the lesson was never joined it joins again; otherwise it
        // reloads streams, using loadStreamList for a cut-off state and loadStreams for any other
        // state.
        showLoadState(LoadExceptionView.LoadState.NETSLOW);
        if (!liveController.lessonJoined) {
            liveController.joinLesson(lessonId);
        } else {
            handler.sendEmptyMessageDelayed(MSG_STREAM_CUT_OFF, LiveApp.sInstance.loadTimeout * 1000);
            if (LoadExceptionView.LoadState.STREAM_CUT_OFF.equals(state)) {
                liveController.loadStreamList(lessonId, true, null, "重试点击", true);
            } else {
                liveController.loadStreams(lessonId, true, null, "重试点击");
            }
        }
    }

    private void requestLessonStream() {
        // classType 2 loads questions with loadQuestions, and every other type uses
        // requestNormalQuestion; both then load the lesson's question list. onQuestionNotFound
        // calls this again.
        if (2 == classType) {
            liveController.loadQuestions(lessonId);
        } else {
            liveController.requestNormalQuestion(lessonId, classId, classType, teacherId);
        }
        liveController.loadQuestionsByLesson(courseId, lessonId);
    }

    /**
     * 答题排行榜
     */
    private RankingPanel getAnswerRankManager() {
        // Created on first use over its ViewStub.
        if (answerRankManager == null) {
            answerRankManager = new RankingPanel(this, mBinding.vsAnswerRanking);
        }
        return answerRankManager;
    }

    private void onChildClick(View view) {
        showControls();
    }

    private void onBroadcastReceived(Context context, Intent intent) {
        // Every broadcast except the system volume change is ignored while the app is in the background.
        if (ActivityStackManager.getInstance().isAppInBackground()
                && (intent == null || !"android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction()))) {
            return;
        }
        // Volume broadcasts get past the background check above, so the null and empty-action
        // checks still apply to them.
        if (intent == null || TextCheckUtils.isEmpty(intent.getAction())) {
            return;
        }
        // Answer from a question page: its timeout in seconds becomes the ANSWER_RESULT delay.
        // Example: 1.5 becomes 1,500 ms.
        if ("com.send.answer.action".equals(intent.getAction())) {
            float timeout = intent.getFloatExtra("timeout", 0);
            sendDelayedMessage(ANSWER_RESULT, intent.getBundleExtra("answer"), (long) (timeout * 1000));
        } else if ("com.send.socket.data.action".equals(intent.getAction())) {
            setControlsVisible(true, true);
            String reffer = intent.getStringExtra("reffer");
            int qid = intent.getIntExtra("qid", 0);
            String uuid = intent.getStringExtra("uuid");
            DataGatherManager.getInstance().reportQuestionAnswer3218(GatherDataManager.getInstance().getGatherDataWithLesson(), uuid, qid, reffer, null);
        } else if ("com.get.zip.action".equals(intent.getAction())) {
            if (liveController != null) {
                liveController.updateStreamSetting(courseId, false);
            }
        } else if ("com.log.board.action".equals(intent.getAction())) {
            if (liveController != null) {
                liveController.debugLog(intent.getStringExtra("log"));
            }
        } else if ("com.upload.log.action".equals(intent.getAction())) {
            handleUploadLog(intent.getStringExtra("type"), intent);
        } else if ("com.upload.point.action".equals(intent.getAction())) {
            String id = intent.getStringExtra("pointId");
            String json = intent.getStringExtra("pointJson");
            Logger.error("buriedLog:id:" + id + ";json:" + json);
            showNotice("交互题日志-----" + json);
            DataGatherManager.getInstance().reportJsonPayload(GatherDataManager.getInstance().getGatherDataWithLesson(), id, json);
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            // Saving the position before reacting lets a later resume or catch-up seek back to it.
            saveCurrentPosition();
            onNetworkChanged(context);
            checkNetworkAvailable(context);
        } else if ("com.chat.list.action".equals(intent.getAction())) {
            mBinding.rvLive.setVisibility(View.GONE);
        } else if ("com.hide.blue.light.filter".equals(intent.getAction())) {
            mBinding.blueLightFilterView.closeFilter();
        } else if ("com.save.exam.before.class.answer".equals(intent.getAction())) {
            // Merges the page's answers into the cached quiz record only when such a record exists
            // with a non-zero time_length; onTimedQuestion reads this cache to restore answers if
            // the quiz reopens.
            ArrayList questions = intent.getParcelableArrayListExtra("questions");
            String uuid = intent.getStringExtra("uuid");
            int qid = intent.getIntExtra("qid", 0);
            if (questions == null || questions.isEmpty() || TextUtils.isEmpty(uuid)) {
                return;
            }
            Logger.verbose("exam  获取要的保存题信息     " + lessonId + "_" + uuid + "     " + questions.toString());
            String examInfo = ExamBeforeClassAnswerPrefs.getInstance().getString(lessonId + "_" + uuid, "");
            if (null != examInfo && !TextUtils.isEmpty(examInfo)) {
                ExamBeforeResult result = new Gson().fromJson(examInfo, ExamBeforeResult.class);
                if (result != null && result.getTime_length() != 0) {
                    ExamBeforeAnswer answer = new ExamBeforeAnswer();
                    answer.setQuestion_id(qid);
                    answer.setUnique_id(uuid);
                    answer.setData(questions);
                    result.setAnswer(answer);
                    Logger.verbose("exam  保存题信息     " + result.toString());
                    ExamBeforeClassAnswerPrefs.getInstance().putString(lessonId + "_" + uuid, new Gson().toJson(result));
                }
            }
        } else if ("com.upload.exam.before.class.answer".equals(intent.getAction())) {
            // Marks the quiz answered so onTimedQuestion skips it next time and sets done on the
            // cached record. The presenter is then asked to check pending quizzes even when uuid
            // is empty.
            String uuid = intent.getStringExtra("uuid");
            if (!TextUtils.isEmpty(uuid)) {
                // 标记已经答过题
                ExamBeforeClassOpenPrefs.getInstance().putBoolean(lessonId + "_" + uuid, true);
                String examInfo = ExamBeforeClassAnswerPrefs.getInstance().getString(lessonId + "_" + uuid, "");
                if (null != examInfo && !TextUtils.isEmpty(examInfo)) {
                    ExamBeforeResult result = new Gson().fromJson(examInfo, ExamBeforeResult.class);
                    if (result != null) {
                        result.setDone(true);
                        ExamBeforeClassAnswerPrefs.getInstance().putString(lessonId + "_" + uuid, new Gson().toJson(result));
                    }
                }
            }
            Logger.verbose("exam  课前测答题完毕   " + lessonId + "_" + uuid);
            liveController.checkPendingExams();
        } else if ("com.exam.before.class.msg".equals(intent.getAction())) {
            // The quiz result text is sent as a chat message of type "3", tagged with the question
            // id.
            String testResult = intent.getStringExtra("testResult");
            int qid = intent.getIntExtra("qid", 0);
            if (!TextUtils.isEmpty(testResult)) {
                RespBulletBody body = new RespBulletBody();
                body.setId("" + qid);
                body.setText(testResult);
                body.setType("3");
                liveController.sendDanmu(body);
            }
        } else if ("com.web.view.toast".equals(intent.getAction())) {
            String toastStr = intent.getStringExtra("webViewToast");
            if (!TextUtils.isEmpty(toastStr)) {
                showToast(toastStr);
            }
        } else if ("com.audio.answer.fail".equals(intent.getAction())) {
            int qid = intent.getIntExtra("qid", 0);
            String errorInfo = intent.getStringExtra("errorInfo");
            String soe = intent.getStringExtra("soe");
            DataGatherManager.getInstance().reportSoeError3284(GatherDataManager.getInstance().getGatherDataWithLesson(), "" + qid, errorInfo, soe);
        } else if ("com.web.view.close".equals(intent.getAction())) {
            // Clears webViewOpen; a page closed by its countdown shows the no-participation
            // result.
            webViewOpen = false;
            boolean isCountDownOver = intent.getBooleanExtra("isCountDownOver", false);
            if (isCountDownOver) {
                showAnswerResult(AnswerResultAnimationView.AnswerType.NO_PARTICIPATE, null, null);
            }
        } else if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
            // Handled only in the background: stream type 3, AudioManager.STREAM_MUSIC, makes the
            // player restore its volume.
            if (ActivityStackManager.getInstance().isAppInBackground()) {
                int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                if (streamType == 3) {
                    mBinding.livePlayerView.restoreVolume();
                }
            }
        } else if ("com.zenvenia.change.volume".equals(intent.getAction())) {
            boolean isIncrease = intent.getBooleanExtra("isIncrease", false);
            mBinding.livePlayerView.adjustVolume(isIncrease);
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            DataGatherManager.getInstance().reportActionType3202(null, 3, "按下Home键");
        } else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            // 拨出电话时不处理
        } else {
            // Any other registered action, phone-state changes included, starts listening for call
            // state; a SecurityException from a missing phone permission is caught.
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (null != telephonyManager) {
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 缺少相册访问权限
     */
    private void showAlbumPermissionDialog() {
        // Built once and reused; its settings button opens the app details page with request code
        // 16.
        if (albumPermissionDialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.request_grant_album_access));
            builder.setNegativeText(getResources().getString(R.string.request_record_audio_permission_left_text));
            builder.setPositiveText(getResources().getString(R.string.request_record_audio_permission_right_text));
            builder.setListener(new DialogButtonListener() {
                @Override
                public void onNegativeClick() {
                    albumPermissionDialog.dismiss();
                }

                @Override
                public void onPositiveClick() {
                    albumPermissionDialog.dismiss();
                    openAppSettings(16);
                }
            });
            albumPermissionDialog = builder.create();
        }
        if (!albumPermissionDialog.isShowing()) {
            albumPermissionDialog.show();
        }
    }

    /**
     * handler 消息处理
     */
    private void dispatchMessage(Message display, Bundle data) {
        // Runs every handler message on the handler's looper. data is the message bundle and is
        // empty for codes sent without one.
        switch (display.what) {
            case 10000:
                // Auto-hide timer: forces the bars hidden without touching the send board.
                setControlsVisible(true, false);
                break;
            case MSG_DISPLAY: {// 启动交互题页面
                int qid = data.getInt("qid");
                // Checks again at display time, because the 1 s delay from openInteractionPage
                // leaves room for shutdown, a teacher close or a move to the background. A refused
                // page is reported with its reason.
                if (!isClosing && qid != QuestionManager2.getSharedInstance().getClosingQuestionId() && !ActivityStackManager.getInstance().isAppInBackground()) {
                    liveController.debugLog("启动交互题页面");
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("webData", data);
                    hideNetTestView();
                    DataGatherManager.getInstance().reportJsonPayload(GatherDataManager.getInstance().getGatherDataWithLesson(), "3247", "{qid=" + qid + ", note=开始启动交互题页面}");
                    startActivity(intent);
                    // Only type 4 pages set webViewOpen, which makes chat items get forwarded to
                    // them.
                    if (4 == data.getInt("type")) {
                        webViewOpen = true;
                    }
                } else {
                    String note = "直播页:" + (isClosing ? "已退出不展示"
                            : "正常)题目" + (qid == QuestionManager2.getSharedInstance().getClosingQuestionId() ? "被关闭的题不展示" : "正常")
                            + "前后台" + (ActivityStackManager.getInstance().isAppInBackground() ? "后台不展示" : "在前台"));
                    DataGatherManager.getInstance().reportQuestionAnswer3218(GatherDataManager.getInstance().getGatherDataWithLesson(), "", qid, "",
                            "交互题展示失败：" + note);
                }
                break;
            }
            case MSG_NET_SPEED: {
                // Net speed icon, refreshed every 5 s. "ai" definitions query by their aiType,
                // others by their sharpness type; level 1 shows high, 3 shows low, and anything
                // else shows middle. Only lessons where isRunning() is false start this loop.
                if (getDefinition() != null) {
                    String sharpness;
                    if ("ai".equals(getDefinition().getSharpnessType())) {
                        sharpness = getDefinition().getAiType();
                    } else {
                        sharpness = getDefinition().getSharpnessType();
                    }
                    int netSpeed = NetSpeedMonitor.getInstance().getNetLevel(sharpness, getApplicationInfo().uid);
                    switch (netSpeed) {
                        case 1:
                            mBinding.netSpeedIv.setBackgroundResource(R.drawable.ic_net_speed_high);
                            break;
                        case 3:
                            mBinding.netSpeedIv.setBackgroundResource(R.drawable.ic_net_speed_low);
                            break;
                        default:
                            mBinding.netSpeedIv.setBackgroundResource(R.drawable.ic_net_speed_middle);
                            break;
                    }
                }
                handler.sendEmptyMessageDelayed(MSG_NET_SPEED, 5000);
                break;
            }
            case TOAST: {
                String showText = data.getString("showText", "");
                ToastUtils.showToastWithDuration(showText, Toast.LENGTH_LONG);
                break;
            }
            case MSG_GET_BADGE: {
                // Badge request delayed by onBadgeMessage; the bundle keys match the ones set
                // there.
                liveController.debugLog("调用徽章api请求数据");
                String batchId = data.getString("batchId");
                String uniqueId = data.getString("uniqueId");
                String reffer = data.getString("reffer");
                liveController.showBadge(batchId, uniqueId, lessonId, smallClassId, reffer);
                break;
            }
            case MSG_STREAM_CUT_OFF:
                // The timeout matters only if the loading view is still up. A switch in progress
                // shows SWITCH; otherwise handleStreamTimeout picks the state.
                if (mBinding.loadLive.getVisibility() == View.VISIBLE) {
                    if (isSwitchingDefinition) {
                        isSwitchingDefinition = false;
                        showLoadState(LoadExceptionView.LoadState.SWITCH);
                    } else {
                        handleStreamTimeout();
                    }
                    DataGatherManager.getInstance().reportCdnUrl3254(GatherDataManager.getInstance().getGatherDataWithLesson(), getPlayUrl(), mBinding.livePlayerView.getCdnIp());
                }
                break;
            // Sent 1 s after buffering starts and removed if buffering ends first. It clears SEI
            // data, shows loading, may switch route, saves the position and, for isRunning()
            // lessons, starts the catch-up check.
            case MSG_PLAY_STUCK:
                liveController.onSeiReceived(null);
                onStutter();
                saveCurrentPosition();
                DataGatherManager.getInstance().reportCdnUrl3255(GatherDataManager.getInstance().getGatherDataWithLesson(), getPlayUrl(), mBinding.livePlayerView.getCdnIp());
                if (isRunning()) {
                    handler.sendEmptyMessage(MSG_START_SEEK);
                }
                break;
            case MSG_START_SEEK: {
                // lastPlayPosition only moves forward here.
                if (mBinding.livePlayerView.getCurrentPosition() > lastPlayPosition) {
                    lastPlayPosition = mBinding.livePlayerView.getCurrentPosition();
                }
                // Compares where playback is against the schedule. Example: appointTime 1,000 and
                // position 120,000 ms give 1,120; at server time 1,130 with seekThreshold 5,000 ms
                // the 10 s lag exceeds 5 s, so it seeks. Otherwise it checks again every second
                // until buffering ends and removes it.
                long startTime = lastPlayPosition / 1000 + appointTime;
                if (TimeUtils.getServerTimeSeconds() - startTime > LiveApp.sInstance.seekThreshold / 1000) {
                    syncPlayPosition();
                } else {
                    handler.sendEmptyMessageDelayed(MSG_START_SEEK, 1000);
                }
                break;
            }
            case MSG_TCP_SPEED:
                // Reports throughput every 60 s while playing; only the IJK set-up in
                // initPlayerView starts this loop.
                if (mBinding.livePlayerView.isPlaying()) {
                    DataGatherManager.getInstance().reportStreamIp3263(GatherDataManager.getInstance().getGatherDataWithLesson(), mBinding.livePlayerView.getTcpSpeed(), (getPlayUrl() + " " + mBinding.livePlayerView.getCdnIp()), NetStatesLogUtil.getInstance().toString());
                }
                handler.sendEmptyMessageDelayed(MSG_TCP_SPEED, 60 * 1000);
                break;
            case BILLBOARD_PUSH: {
                // Drains the presenter's bullets one at a time every 200 ms. Example: three queued
                // items are shown at 0, 200 and 400 ms, and the loop stops once the list is empty.
                List<ResponseBullet> messageList = liveController.bullets;
                if (messageList == null || messageList.isEmpty()) {
                    break;
                }
                SmoothLayoutManager manager = (SmoothLayoutManager) mBinding.rvLive.getLayoutManager();
                // With chat shown and a type 4 page open in the foreground, the same item is also
                // broadcast to that page.
                if (mBinding.liveRightMenuView.getChatStatus() && webViewOpen && !ActivityUtils.isBackground(this)) {
                    Intent intent = new Intent();
                    intent.putExtra("chatData", liveController.bullets.get(0));
                    intent.setAction("com.send.chat.action");
                    sendBroadcast(intent);
                }
                chatAdapter.addBulletAtTop(liveController.bullets.get(0));
                if (manager != null) {
                    // Scrolls smoothly only when findFirstVisibleItemPosition() returns NO_POSITION, 0 or 1. Otherwise it
                    // jumps, so a list scrolled far away snaps back to the newest item.
                    if (manager.findFirstVisibleItemPosition() == RecyclerView.NO_POSITION || manager.findFirstVisibleItemPosition() == 0 || manager.findFirstVisibleItemPosition() == 1) {
                        mBinding.rvLive.smoothScrollToPosition(0);
                    } else {
                        mBinding.rvLive.scrollToPosition(0);
                    }
                } else {
                    mBinding.rvLive.smoothScrollToPosition(0);
                }
                // Removed only after it has been added, so the head item is never lost.
                liveController.bullets.remove(0);
                if (!liveController.bullets.isEmpty()) {
                    // Removing first keeps a single drain loop.
                    handler.removeMessages(BILLBOARD_PUSH);
                    handler.sendEmptyMessageDelayed(BILLBOARD_PUSH, 200);
                }
                break;
            }
            case PLAY_POSITION:
                // Every 500 ms while playing, the position is stored, the presenter runs its
                // time-based events for it, and the control bar moves.
                if (mBinding.livePlayerView.isPlaying()) {
                    lastPlayPosition = mBinding.livePlayerView.getCurrentPosition();
                    liveController.handleVodProgress(lastPlayPosition);
                    if (null != mPlayControlView) {
                        mPlayControlView.syncProgress(lastPlayPosition);
                    }
                }
                handler.removeMessages(PLAY_POSITION);
                handler.sendEmptyMessageDelayed(PLAY_POSITION, 500);
                break;
            case ONLINE:
                // Heartbeat every onlineTimeInterval seconds, reported only while playing in the
                // foreground; classType 10 also reports a play time in seconds.
                if (mBinding.livePlayerView.isPlaying() && !ActivityStackManager.getInstance().isAppInBackground()) {
                    DataGatherManager.getInstance().reportLessonUnit3288(GatherDataManager.getInstance().getGatherDataWithLesson(), lessonType, ApiConfigManager.onlineTimeInterval);
                    DurationReport durationReport = DurationReport.getDurationReport(String.valueOf(mBinding.livePlayerView.getCurrentPosition() / 1000), classId, lessonId, lessonType, 1, classType);
                    ApiService.reportLog(GsonHolder.getGson().toJson(durationReport));
                    if (classType == 10) {
                        int playTime;
                        // 伪直播模式时计算真实的播放时间
                        if (isLoading() && appointTime > 0) {
                            // Example: 600 s after appointTime gives 600. A negative result
                            // becomes 0, and more than 7,200 s falls back to the player position.
                            playTime = (int) (TimeUtils.getServerTimeSeconds() - appointTime);

                            // 确保时间差不为负数且在合理范围内（2小时内）
                            if (playTime < 0) {
                                Logger.error("5001事件-时间校正: playTime为负数，调整为0");
                                playTime = 0;
                            } else if (playTime > 2 * 60 * 60) {
                                Logger.error("5001事件-时间异常: playTime=" + playTime + "秒，使用播放器时间作为备用");
                                playTime = (int) (mBinding.livePlayerView.getCurrentPosition() / 1000);
                            }
                            Logger.error("5001事件-伪直播模式时间计算: serverTime=" + TimeUtils.getServerTimeSeconds() +
                                    ", appointTime=" + appointTime + ", playTime=" + playTime);
                        } else {
                            // 其他模式使用播放器时间
                            playTime = (int) (mBinding.livePlayerView.getCurrentPosition() / 1000);
                            Logger.error("5001事件-播放器时间: playTime=" + playTime + ", mode=" + (isLoading() ? "伪直播" : "真直播") + ", appointTime=" + appointTime);
                        }
                        DataGatherManager.getInstance().reportPlayTime(GatherDataManager.getInstance().getGatherDataWithLesson(), lessonType, playTime);
                    }
                }
                // Rescheduled every onlineTimeInterval seconds. Reporting is skipped while paused or
                // in the background, but the timer keeps running.
                handler.sendEmptyMessageDelayed(ONLINE, ApiConfigManager.onlineTimeInterval * 1000);
                break;
            case LIVE_DEBUG: {
                String debug = data.getString("msg", "");
                if (null != this.liveDebugView) {
                    this.liveDebugView.addBoardMsg(debug);
                }
                break;
            }
            case ANSWER_RESULT: {
                // 答题
                int type = data.getInt("type", 0);
                int questionId = data.getInt("qid", 0);
                String originalAnswer = data.getString("originalAnswer");
                String uuid = data.getString("uuid");
                long showTime = data.getLong("showTime", 0);
                String languages = data.getString("languages", "");

                // The page sends its answer as JSON. It is stored per question id in
                // QuestionManager2 and wrapped, with id and type, into the upload.
                WebAnswer answer = GsonHolder.getGson().fromJson(originalAnswer, WebAnswer.class);

                Question question = new Question();
                question.setId(questionId);
                question.setType(type);
                UploadQuestion result = new UploadQuestion(question, answer.getAnswer());
                result.setUuid(uuid);
                QuestionManager2.getSharedInstance().putWebAnswer(questionId, answer);
                result.setShowTime(showTime);

                // A non-empty sub_type marks a voice answer.
                String subType = data.getString("sub_type", "");
                if (!TextUtils.isEmpty(subType)) {
                    // I1 / I2 语音题，录音信息封装进UploadQuestion
                    String fileName = data.getString("recordFileName");
                    int recordLength = data.getInt("recordLength", 0);
                    result.setAudioFileName(fileName + ".wav");
                    result.setRecordLength(recordLength);
                    // 答题耗时，单位毫秒
                    int timeConsuming = (int) (System.currentTimeMillis() - showTime);
                    String soe = "";
                    if ("I1".equals(subType)) {
                        result.setUploadAnswer("is_audio");
                        result.setLanguages(languages);
                    } else if ("I2".equals(subType)) {
                        Voice voice = (Voice) data.getParcelable("voice");
                        soe = data.getString("soe");
                        result.setVoice(voice);
                    }
                    // The audio is uploaded separately with the elapsed milliseconds and
                    // recordLength converted to milliseconds. Example: recordLength 8 is sent as
                    // "8000". I2 answers carry soe, I1 answers an empty string.
                    AudioUploader.getInstance().uploadAudio(lessonId, fileName, uuid, "" + questionId, "" + timeConsuming, "" + recordLength * 1000, "", soe);
                }

                // The answer is sent first, then the page is told to close.
                liveController.sendAnswer(result);
                closeInteraction(false, "");
                break;
            }
            default:
                break;
        }
    }

    /**
     * 能否领取学豆
     */
    private boolean canAddCoin() {
        // Coins may be added only while the right menu is hidden.
        return !mBinding.liveRightMenuView.isMenuVisible();
    }

    /**
     * 老师下课后关闭界面，有下课音频时播放完再关闭
     */
    private void tryCloseLesson() {
        // isSlave 1 shows the end image. If an end audio URL is cached and its file exists under
        // FileUtils.audioDir, closing waits for the audio to finish; a missing URL or file closes
        // at once. Other lessons close directly.
        if (1 == isSlave) {
            showTeacherCloseView();
            String commonDir = FileUtils.audioDir;
            String audioUrl = SystemConfigPrefs.getInstance().getString(commonDir, "");
            String audioName = StringUtils.getLastPathSegment(audioUrl);
            if (TextCheckUtils.isEmpty(audioUrl)) {
                closeLive();
            } else {
                String audioPath = commonDir + audioName;
                if (FileUtils.isPathExists(audioPath)) {
                    if (null != audioPlayer) {
                        audioPlayer.playEffectWithCallback(audioPath, () -> closeLive());
                    }
                } else {
                    closeLive();
                }
            }
        } else {
            closeLive();
        }
    }

    /**
     * 显示老师下课的样式
     */
    private void showTeacherCloseView() {
        // Visibility of the end image serves as a run-once guard.
        if (mBinding.classEndIv.getVisibility() != View.VISIBLE) {
            ImageLoader.loadResource(context, R.drawable.bg_teacher_close_lesson, mBinding.classEndIv);
            mBinding.classEndIv.setVisibility(View.VISIBLE);
            //关闭网络测试界面
            hideNetTestView();
            ViewAnimationUtils.fadeIn(mBinding.playBack);
        }
    }

    private void inflateDebugView(ViewStub stub, View inflated) {
        liveDebugView = inflated.findViewById(R.id.live_debug_view);
        liveDebugView.setLiveDebugListener(new LiveDebugView.LiveDebugListener() {
            @Override
            public void onCustomClick() {
            }

            @Override
            public void onDebugItemSelected(LiveDebug debug) {
                // Debug panel switches: state "0" turns a feature on, and anything else turns it
                // off.
                switch (debug.getDebugType()) {
                    case "webSocket":
                        if ("0".equals(debug.getState())) {
                            // Reconnecting is allowed only for classType 10 or for lessons where
                            // isRunning() is false, the same rule onNetworkChanged uses.
                            if (isAnswering() || !isRunning()) {
                                webSocketConnection.reconnect(classId, lessonId, teacherId, "通过 调试按钮打开长连接");
                            }
                        } else {
                            webSocketConnection.disconnect("调试按钮 主动关闭长连接");
                        }
                        break;
                    case "polling":
                        // Polling is always stopped first. Turning it on clears pollPaused and
                        // calls handleMessage at once.
                        liveController.getMessageManager().stopPolling();
                        if ("0".equals(debug.getState())) {
                            liveController.getMessageManager().pollPaused = false;
                            liveController.getMessageManager().handleMessage("debug", null, true);
                        } else {
                            liveController.getMessageManager().pollPaused = true;
                        }
                        break;
                    case "sei":
                        liveController.seiEnabled = "0".equals(debug.getState());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void sendQuestion(int qid, int questionType) {
                QuestionManager2.getSharedInstance().sendQuestion(qid, questionType, lessonId);
            }

            @Override
            public void onBoardMsgClick() {
                LiveActivity.this.showControls();
            }
        });
    }

    /**
     * 清空题目信息
     */
    private void clearQuestion() {
        // A null result with the text "null" clears the native question view.
        questionManager.showResult(null, "null");
    }

    /**
     * 注册广播
     */
    private void registerReceivers() {
        // Registers the actions that onBroadcastReceived branches on; any action not matched there
        // falls into its phone-listener branch.
        broadcastHelper = new ConnectivityReceiver(this);
        broadcastHelper.addAction("com.get.zip.action");
        broadcastHelper.addAction("com.log.board.action");
        broadcastHelper.addAction("com.send.answer.action");
        broadcastHelper.addAction("com.upload.log.action");
        broadcastHelper.addAction("com.upload.point.action");
        broadcastHelper.addAction("com.send.socket.data.action");
        broadcastHelper.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        broadcastHelper.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        broadcastHelper.addAction("com.chat.list.action");
        broadcastHelper.addAction("com.hide.blue.light.filter");
        broadcastHelper.addAction("com.save.exam.before.class.answer");
        broadcastHelper.addAction("com.upload.exam.before.class.answer");
        broadcastHelper.addAction("com.exam.before.class.msg");
        broadcastHelper.addAction("com.web.view.toast");
        broadcastHelper.addAction("com.audio.answer.fail");
        broadcastHelper.addAction("com.web.view.close");
        broadcastHelper.addAction("android.media.VOLUME_CHANGED_ACTION");
        broadcastHelper.addAction("com.zenvenia.change.volume");
        broadcastHelper.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        broadcastHelper.register();
        broadcastHelper.setListener((context, intent) ->
                onBroadcastReceived(context, intent)
        );
    }

    private void startLianMai(RespLessonStatus respLessonStatus) {
        // The lesson status must reach the call manager before the overlay shows.
        lianMaiManager.setLessonStatus(respLessonStatus);
        showLianMaiView();
    }

    /**
     * 申请录音权限提示，每天只提醒一次
     */
    private void showRecordAudioDialog() {
        // Shows at most once per calendar day. The date is stored before the permission check, so
        // a day on which permission is already granted also counts.
        String lastShowRecordDialog = SystemConfigPrefs.getInstance().getString("last_show_record_dialog", "");
        String nowDate = TimeUtils.formatDay(System.currentTimeMillis());
        if (!nowDate.equals(lastShowRecordDialog)) {
            SystemConfigPrefs.getInstance().putString("last_show_record_dialog", TimeUtils.formatDay(System.currentTimeMillis()));
            if (!hasRecordPermission()) {
                if (recordAudioDialog == null) {
                    CommonDialog.Builder builder = new CommonDialog.Builder(context);
                    builder.setButtonsHidden(true);
                    builder.setMessage(getResources().getString(R.string.request_record_audio));
                    builder.setPositiveText(getResources().getString(R.string.request_record_audio_next));
                    builder.setListener(new DialogButtonListener() {
                        @Override
                        public void onNegativeClick() {
                            recordAudioDialog.dismiss();
                        }

                        @Override
                        public void onPositiveClick() {
                            recordAudioDialog.dismiss();
                            requestRecordPermission();
                        }
                    });
                    recordAudioDialog = builder.create();
                }
                if (!isFinishing() && !recordAudioDialog.isShowing()) {
                    recordAudioDialog.show();
                }
            }
        }
    }

    /**
     * 初始化题目监听及课程数据
     */
    private void initLesson() {
        // Cached lesson resources are reset and the QuestionManager2 listener is installed before
        // any lesson data loads, so early question messages already have a handler.
        LessonResourceManager.getInstance().clear();
        //互动题
        QuestionManager2.getSharedInstance().attachListener(new QuestionManager2.QuestionListener() {

            @Override
            public void onTimedQuestion(Question question, String rquestionId, long seiTime, String reffer) {
                // A quiz already answered for this lesson and id is skipped; otherwise its opened
                // flag is stored as false.
                if (ExamBeforeClassOpenPrefs.getInstance().getBoolean(lessonId + "_" + rquestionId, false)) {
                    return;
                }
                ExamBeforeClassOpenPrefs.getInstance().putBoolean(lessonId + "_" + rquestionId, false);
                String folder = "file://" + FileUtils.rootDir + FileUtils.examBeforeDir + "index.html";
                String url = ApiConfigManager.getWebUrl("quiz");
                // 判断课前测有没有本地答题缓存
                boolean haveCache = false;
                ArrayList questions = new ArrayList<>();
                String examInfo = ExamBeforeClassAnswerPrefs.getInstance().getString(lessonId + "_" + rquestionId, "");
                if (null != examInfo && !TextUtils.isEmpty(examInfo)) {
                    ExamBeforeResult result = new Gson().fromJson(examInfo, ExamBeforeResult.class);
                    if (result != null
                            && result.getAnswer() != null
                            && result.getAnswer().getData() != null
                            && !result.getAnswer().getData().isEmpty()) {
                        haveCache = true;
                        questions = result.getAnswer().getData();
                    }
                }
                // Without cached answers, a fresh record with the send time and duration is stored
                // and the question list is parsed; a cached record reuses the saved answers
                // instead.
                if (!haveCache) {
                    ExamBeforeResult cache = new ExamBeforeResult();
                    cache.setSrv_time(seiTime);
                    cache.setTime_length(question.time_length);
                    cache.setClassId(classId);
                    cache.setLessonId(lessonId);
                    cache.setTeacherId(teacherId);
                    ExamBeforeClassAnswerPrefs.getInstance().putString(lessonId + "_" + rquestionId, new Gson().toJson(cache));
                    questions = QuestionListManager.getInstance().parseQuestions(question.question_ids);
                }
                int extraTime;
                // With isLoading() the full duration is used; otherwise the time left is derived
                // from the send time and the message manager's current time.
                if (isLoading()) {
                    // 伪直播模式：使用题目默认时长
                    extraTime = question.time_length;
                    Logger.error("伪直播模式-使用题目默认时长: " + extraTime + "秒");
                } else {
                    // 根据SEI时间计算剩余时间
                    extraTime = (int) (question.time_length + seiTime - liveController.getMessageManager().getCurrentTime());
                    // 剩余时间偏差不超过5秒或超过题目时长时，使用题目时长
                    if (extraTime > 3 && !questions.isEmpty()) {
                        // Example: time_length 60, seiTime 1,000 and current time 1,010 give 50,
                        // more than 5 short of 60, so 50 stays. At current time 1,003 the result
                        // is 57, within 5, so the full 60 is used.
                        if (extraTime > question.time_length || question.time_length - extraTime <= 5) {
                            extraTime = question.time_length;
                        }
                    }
                }

                // Pages open only with more than 3 left and at least one question.
                if (extraTime > 3 && !questions.isEmpty()) {
                    liveController.debugLog("课前测题信息 " + questions.toString());
                    liveController.debugLog("课前测时间：" + extraTime + " 发题时间 " + seiTime + " 题目展示时间 " + question.time_length + " seiTime " + liveController.getMessageManager().getCurrentTime());
                    Logger.verbose("课前测时间：" + extraTime + " 发题时间 " + seiTime + " 题目展示时间 " + question.time_length + " seiTime " + liveController.getMessageManager().getCurrentTime());
                    Bundle webData = new Bundle();
                    webData.putParcelableArrayList("questions", questions);
                    webData.putInt("countDownTime", extraTime);
                    webData.putString("headUrl", teacherAvatar);
                    if (!TextUtils.isEmpty(question.getBg_img_url())) {
                        webData.putString("bg_img_url", question.getBg_img_url());
                    }
                    openInteractionPage(webData, question, folder, url, rquestionId, reffer);
                }
            }

            @Override
            public void onTimedQuestionWithSource(Question question, String rquestionId, long seiTime, String reffer, String soe) {
                // Voice sub-types I1 and I2 also need the lesson, user and soe values in the
                // bundle; the page opens and the display acknowledgement is sent.
                String folder = "file://" + FileUtils.rootDir + FileUtils.examBeforeDir + "index.html";
                String url = ApiConfigManager.getWebUrl("quiz");
                Bundle webData = new Bundle();
                if ("I1".equals(question.sub_type) || "I2".equals(question.sub_type)) {
                    // 语音题需要封装参数
                    webData.putString("sub_type", question.sub_type);
                    webData.putString("lessonId", lessonId);
                    webData.putString("uid", UserInfo.getInstance().getUid());
                    webData.putString("soe", soe);
                }
                openInteractionPage(webData, question, folder, url, rquestionId, reffer);
                sendSeiAnswer(rquestionId, question.type, question.id);
            }

            @Override
            public void onShowAnswer(ResponseBullet bullet, String idxs, String audioPath) {
                // A non-empty idxs chooses right or wrong by bullet.right == 1; the audio plays
                // either way.
                if (!TextUtils.isEmpty(idxs)) {
                    if (bullet.right == 1) {
                        showAnswerResult(AnswerResultAnimationView.AnswerType.RIGHT, bullet, null);
                    } else {
                        showAnswerResult(AnswerResultAnimationView.AnswerType.WRONG, bullet, null);
                    }
                }
                if (!TextUtils.isEmpty(audioPath)) {
                    playAudio(audioPath);
                }
            }

            @Override
            public void onPrepare() {
                // Before a new question, the current page and the gift UI are closed.
                closeWebView();
                getLiveGiftManager().closeGiftUi();
            }

            @Override
            public void onQuestionNotFound() {
                requestLessonStream();
            }

            @Override
            public void onChoiceQuestion(Question question, String uuid, String reffer) {
                // Only qtype 1 to 3 use the native question view, but the acknowledgement is sent
                // for every qtype.
                int qtype = question.qtype;
                if (qtype == 1 || qtype == 2 || qtype == 3) {
                    liveController.debugLog("显示=====" + qtype);
                    UploadQuestion resource = new UploadQuestion(question);
                    resource.setUuid(uuid);
                    resource.setShowTime(System.currentTimeMillis());
                    questionManager.displayQuestion(resource, grade, error -> DataGatherManager.getInstance().reportQuestionAnswer3218(GatherDataManager.getInstance().getGatherDataWithLesson(), uuid,
                            question.id, reffer, error));
                }
                sendSeiAnswer(uuid, question.type, question.id);
            }

            @Override
            public void onCountdownQuestion(Question question, String uuid, long seiTime, String reffer) {
                String folder = GameResourceManager.getInstance().getGameIndexUrl(question.folder);
                String htmlUrl = ApiConfigManager.getWebUrl(question.folder);
                Bundle webData = new Bundle();
                // With chat on, the page gets the latest chat items and the chat position so it
                // can draw its own chat.
                if (mBinding.liveRightMenuView.getChatStatus()) {
                    webData.putParcelableArrayList("chatMsg", QuestionListManager.getInstance().takeLatestBulletsReversed(chatAdapter.getBullets()));
                    webData.putDouble("mCurrentXPercent", LiveApp.sInstance.chatXPercent);
                    webData.putDouble("mCurrentYPercent", chatYPercent);
                    webData.putBoolean("isShowChat", mBinding.liveRightMenuView.getChatStatus());
                }
                openInteractionPage(webData, question, folder, htmlUrl, uuid, reffer);
                sendSeiAnswer(uuid, question.type, question.id);
            }
        });

        audioPlayer = new SoundPlayer();
        // Order matters: initIntentData sets classType, fakeLive and lessonType and initialises
        // the player before DefinitionManager is built from those values.
        initIntentData();
        definitionManager = new DefinitionManager(classType, (definition, sharpness, userClick, showLoading, eventTitle, eventMessage) -> onDefinitionChanged(definition, sharpness, userClick, showLoading, eventTitle, eventMessage), fakeLive);
        liveController.setView(this);
        liveController.loadChatMsg();
        requestLessonStream();
        liveController.updateStreamSetting(courseId, true);

        // Joins, then hides the controls 10 s later.
        liveController.joinLesson(lessonId);
        handler.sendEmptyMessageDelayed(10000, 10000);
        // classType 10 and non-running lessons restore recently handled message keys 200 ms later.
        // The DnsCache is cleared right away when isLoading() is true or for isRunning() lessons
        // outside classType 10.
        if (isAnswering() || !isRunning()) {
            scheduleRepeatRestore();
            // 伪直播模式清空去重池，避免跨讲次UUID冲突
            if (isLoading()) {
                DnsCache.getInstance().clear();
                Logger.error("伪直播模式-清空去重池，避免跨讲次UUID冲突");
            }
        } else {
            DnsCache.getInstance().clear();
        }
        int onlineTime = ApiConfigManager.onlineTimeInterval;
        // The heartbeat starts only for a positive interval; dispatchMessage keeps rescheduling
        // it.
        if (onlineTime > 0) {
            handler.sendEmptyMessageDelayed(ONLINE, onlineTime * 1000);
        }
        // The network-state logger reads the current play URL and TCP speed lazily through this
        // provider.
        NetStatesLogUtil.getInstance().start(new NetStatesLogUtil.NetInfoProvider() {
            @Override
            public String getHost() {
                return LiveActivity.this.getPlayUrl();
            }

            @Override
            public long getTcpSpeed() {
                return mBinding.livePlayerView.getTcpSpeed();
            }
        });
    }

    /**
     * 录音权限被禁止提示
     */
    private void showRecordPermissionDialog() {
        // Built once; its settings button uses request code 32, which onActivityResult checks to
        // test the permission again.
        if (recordPermissionDialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(context);
            builder.setMessage(getResources().getString(R.string.request_record_audio_permission));
            builder.setNegativeText(getResources().getString(R.string.request_record_audio_left_text));
            builder.setPositiveText(getResources().getString(R.string.request_record_audio_right_text));
            builder.setListener(new DialogButtonListener() {
                @Override
                public void onNegativeClick() {
                    recordPermissionDialog.dismiss();
                }

                @Override
                public void onPositiveClick() {
                    recordPermissionDialog.dismiss();
                    openAppSettings(32);
                }
            });
            recordPermissionDialog = builder.create();
        }
        if (!isFinishing() && !recordPermissionDialog.isShowing()) {
            recordPermissionDialog.show();
        }
    }

    /**
     * 选择播放器
     */
    private void initPlayerView(String remoteType) {
        // VOD only for isRunning() lessons while isLoading() is false; everything else plays as
        // LIVE.
        LiMiPlayerView.PlayMode videoType = LiMiPlayerView.PlayMode.LIVE;
        if (!isLoading() && isRunning()) {
            videoType = LiMiPlayerView.PlayMode.VOD;
        }

        // Prefs playerType "2", the default, defers to the intent's new_player, but classType 10
        // forces "0"; any other prefs value wins. isLoading() then forces "0". Only "1" picks
        // IJK_PLAYER. Example: prefs "1" with isLoading() false gives IJK_PLAYER.
        String newPlayer = SystemConfigPrefs.getInstance().getString("playerType", "2");
        if ("2".equals(newPlayer)) {
            if (isAnswering()) {
                remoteType = "0";
            }
        } else {
            remoteType = newPlayer;
        }

        // 伪直播模式强制使用阿里播放器
        String playerTag = "0";
        if (isLoading()) {
            Logger.error("伪直播模式强制使用阿里播放器，确保SEI数据正常接收");
            Logger.error("播放器强制设置前: playerTypeTag=" + remoteType);
            Logger.error("播放器强制设置后: playerTypeTag=" + "0");
        } else {
            playerTag = remoteType;
        }

        LiMiPlayerView.PlayerType playerType = LiMiPlayerView.PlayerType.ALI_PLAYER;
        if ("1".equals(playerTag)) {
            playerType = LiMiPlayerView.PlayerType.IJK_PLAYER;
            // First TCP report after 60,000 ms; dispatchMessage then repeats it every 60 s.
            handler.sendEmptyMessageDelayed(MSG_TCP_SPEED, 6 * 10000);
        }

        boolean enableSei = true;

        Logger.error("播放器初始化: playerType=" + playerType + ", videoType=" + videoType +
                ", enableSei=" + enableSei + ", isFakeLiveMode=" + isLoading() +
                ", isTrialLesson=" + isRunning());

        mBinding.livePlayerView.init(playerType, videoType, enableSei);

        Logger.error("播放器初始化完成: " + mBinding.livePlayerView.getClass().getSimpleName());
        if (null != this.liveDebugView) {
            this.liveDebugView.addInfoItem(mBinding.livePlayerView.isIjkPlayer() ? "自研播放器" : "阿里播放器", mBinding.livePlayerView.getVersion());
        }
        mBinding.livePlayerView.setPreparedListener(() -> onVideoPrepared());

        mBinding.livePlayerView.setFrameInfoListener(() -> onFirstFrameRendered());
        mBinding.livePlayerView.setOnLoadingStatusListener(new PlayerApi.LoadingListener() {
            @Override
            public void onLoadingBegin() {
                // Triggers the stuck check if buffering lasts past 1 s.
                handler.sendEmptyMessageDelayed(MSG_PLAY_STUCK, 1000);
            }

            @Override
            public void onLoadingEnd() {
                // Keeps the loading view while a schedule seek, a definition switch or a user drag
                // is pending, and always cancels the stuck and catch-up checks.
                if (!isSeekPending && !isSwitchingDefinition && (null == mPlayControlView || !mPlayControlView.getMSeeking())) {
                    showLoadState(LoadExceptionView.LoadState.HIDE);
                }
                handler.removeMessages(MSG_START_SEEK);
                handler.removeMessages(MSG_PLAY_STUCK);
            }
        });

        Logger.error("SEI监听器设置判断: classType=" + classType + ", fakeLive=" + fakeLive +
                ", lessonType=" + lessonType + ", isFakeLiveMode=" + isLoading() +
                ", isTrialLesson=" + isRunning() + ", isRecordedLesson=" + isAnswering());

        // Must run before the check below, whose result depends on whether the SEI listener got
        // set.
        setupSeiListener();

        // 播放完成监听，Seek完成监听只在SEI监听器未设置时设置
        if (!seiListenerSet) {
            // Completion and seek-complete callbacks are wired only when the SEI listener was not
            // set just above.
            mBinding.livePlayerView.setCompletedListener(() -> onPlayCompleted());
            mBinding.livePlayerView.setSeekCompleteListener(() -> onSeekComplete());
        }

        mBinding.livePlayerView.setErrorListener((code, msg) -> onPlayerError(code, msg));
        mBinding.livePlayerView.setOnSnapShotListener(bitmap -> saveSnapshot(bitmap));
    }

    private void inflateNetTestView(ViewStub stub, View inflated) {
        mNetTestMsgView = inflated.findViewById(R.id.live_net_msg);
        mNetTestMsgView.show();
    }

    /**
     * 处理流超时
     */
    private void handleStreamTimeout() {
        // With all routes reported online, the stream itself is treated as cut, and retry then
        // reloads the stream list; otherwise it is a network timeout.
        if (definitionManager.allRoutesOnline()) {
            showLoadState(LoadExceptionView.LoadState.STREAM_CUT_OFF);
        } else {
            showLoadState(LoadExceptionView.LoadState.NETTIMEOUT);
        }
    }

    /**
     * 播放进度控制
     */
    private void initPlayControl() {
        // Only lesson types with a play control inflate the bar, and only once.
        if (LessonTypeUtils.hasPlayControl(lessonType)) {
            if (mPlayControlView == null) {
                View view = mBinding.vsPlayControl.inflate();
                mPlayControlView = view.findViewById(R.id.live_player_view);
            }
            mPlayControlView.setPlayControl(new PlayControlView.PlayControlListener() {
                @Override
                public void onSeekStart() {
                    // Dragging pauses the auto-hide timer; the drop rearms it for 10 s.
                    handler.removeMessages(10000);
                }

                @Override
                public void onSeekTo(int progress) {
                    handler.sendEmptyMessageDelayed(10000, 10000);
                    // After completion, a player error or a network timeout, a fresh startPlay is
                    // used instead of a seek.
                    if (isLessonCompleted || mBinding.livePlayerView.hasErrorOccurred() || mBinding.loadLive.isNetTimeout()) {
                        startPlay();
                    } else {
                        showLoadState(LoadExceptionView.LoadState.NETSLOW);
                        long position = progress;
                        mBinding.livePlayerView.seekTo(position);
                        long duration = mBinding.livePlayerView.getDuration();
                        // Dropping within 1 s of the end counts as finished. Example: a duration
                        // of 1,800,000 ms and progress of 1,799,500 ms leave 500 ms.
                        if (duration > 0 && (duration - position) <= 1 * 1000) {
                            onLessonEnd();
                        }
                    }
                }
            });
            mBinding.rlStudentHead.setBackgroundResource(R.drawable.shape_gradient);
        }
    }

    /**
     * 鼓励浮窗
     *
     * @param text 鼓励的句子
     */
    private void inflatePraiseView(String text, ViewStub stub, View inflated) {
        mPraiseEncourageView = inflated.findViewById(R.id.live_praise_encourage);
        mPraiseEncourageView.show(text);
    }

    /**
     * 通过handler显示Toast
     *
     * @param text 内容
     */
    private void showToast(String text) {
        // Goes through the handler with no delay and is shown as a long toast.
        Bundle bundle = new Bundle();
        bundle.putString("showText", text);
        sendDelayedMessage(TOAST, bundle, 0L);
    }

    private void scheduleRepeatRestore() {
        // Runs 200 ms after initLesson's set-up.
        handler.postDelayed(() -> restoreRepeatRecords(), 200);
    }

    private void onLessonEnd() {
        // classType 10 marks the lesson closed for the presenter, and isRunning() lessons show the
        // end image.
        if (isAnswering()) {
            liveController.lessonClosed = true;
        }
        if (isRunning()) {
            showTeacherCloseView();
        }
    }

    /**
     * 初始页面
     */
    private void initViews() {
        mBinding.playBack.setOnClickListener(this);
        mBinding.netSpeedIv.setOnClickListener(this);
        mBinding.svStudentHead.setOnClickListener(this);
        mBinding.livePlayerView.setOnClickListener(this);
        mBinding.loadLive.setOnClickListener(this);
        mBinding.rrvView.setOnClickListener(this);
        orientationHelper = new SoftKeyboardPopup(this);
        // Posted so the popup starts after the first layout.
        mBinding.getRoot().post(() -> startKeyboardListener());
        chatTopMargin = ResourceUtils.getDimension(R.dimen.x10);
        // Starts in the loading state, which also arms the stream cut-off timeout.
        showLoadState(LoadExceptionView.LoadState.NETSLOW);

        // 播放器设置
        String remotePlayer = PlayerManager.getBackgroundState(LiMiPlayerView.PlayMode.LIVE);
        // The background playback setting comes from PlayerManager for LIVE mode; "1" turns it on.
        mBinding.liveRightMenuView.setBackgroundPlay("1".equals(remotePlayer), false);
        mBinding.definitionView.setSelectListener(definition -> onLineSelected(definition));
        mBinding.loadLive.setOnClickPageButtonListener(state -> onRetryClick(state));

        // wifi网络提醒
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        String title = ResourceUtils.getString(R.string.wifi_no_connect);
        String tip = ResourceUtils.getString(R.string.traffic_flow);
        builder.setMessage(title + "\n" + tip);
        builder.setNegativeText(ResourceUtils.getString(R.string.cancel));
        builder.setPositiveText(ResourceUtils.getString(R.string.lesson_continue));
        builder.setListener(dialogButtonListener);
        // Created once here and reused by onNetworkChanged, onVideoPrepared and onStart, which
        // check isShowing before acting.
        networkDialog = builder.create();

        if (null == chatAdapter) {
            chatAdapter = new BulletAdapter(context);
        }
        mBinding.rvLive.setAdapter(chatAdapter);
        SmoothLayoutManager manager = new SmoothLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        manager.setReverseLayout(true);
        mBinding.rvLive.setLayoutManager(manager);
        ChatItemAnimator animator = new ChatItemAnimator();
        animator.setAddDuration(100L);
        mBinding.rvLive.setItemAnimator(animator);
        // Initial chat placement passes the saved horizontal percentage as the second argument.
        layoutChatView(0, LiveApp.sInstance.chatXPercent);
        mBinding.rvLive.addOnItemTouchListener(new RecyclerClickListener(LiveApp.sInstance, mBinding.rvLive, this::onChildClick));
        if (!TextCheckUtils.isEmpty(UserInfo.getInstance().getAvatarUrl())) {
            ImageLoader.loadWithPlaceholders(this, UserInfo.getInstance().getAvatarUrl(),
                    R.drawable.ic_course_default_head,
                    R.drawable.ic_course_default_head, mBinding.svStudentHead);
        }

        // 学豆
        mBinding.addCoinView.setAddCoinViewListener(this::canAddCoin);
        // Inflated here in debug mode, so initIntentData and initPlayerView can already add info
        // items to it.
        if (EnvConfigManager.getInstance().isDebugMode() && null == this.liveDebugView) {
            mBinding.vsLiveDebugView.setOnInflateListener((stub, inflated) -> inflateDebugView(stub, inflated));
            mBinding.vsLiveDebugView.inflate();
        }
        mBinding.liveRightMenuView.setMenuListener(new LiveRightMenuView.LiveMenuListener() {
            @Override
            public void onDanmuToggled(boolean isShow) {
                showControls();
                // 聊天室
                mBinding.rvLive.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onDoubleRightToggled(boolean isOpenAudio) {
                liveController.setBadgeEnabled(isOpenAudio);
            }

            @Override
            public void onCaptureLegacy() {
                takeScreenshot();
            }

            @Override
            public void onSwitchVideo() {
                // The selector toggles only once stream lists exist.
                if (definitionManager.hasStreamLists()) {
                    if (mBinding.definitionView.getVisibility() == View.VISIBLE) {
                        ViewAnimationUtils.slideOutRightEased(mBinding.definitionView);
                    } else {
                        ViewAnimationUtils.slideInRightEased(mBinding.definitionView);
                    }
                }
            }

            @Override
            public void onFeedback() {
                Intent intent = QuestionFeedbackActivity.newIntent(context);
                intent.putExtra("page", "1");
                startActivity(intent);
            }

            @Override
            public void onCapture() {
                // Capture goes through the storage permission request first.
                requestPermission();
            }

            @Override
            public void onEyeCareToggled(boolean isOpen, boolean fromSp) {
                if (isOpen) {
                    mBinding.blueLightFilterView.openFilter(fromSp);
                } else {
                    mBinding.blueLightFilterView.closeFilter();
                }
            }
        });
        if (TextUtils.isEmpty(UserInfo.getInstance().getHeadWearUrl())) {
            mBinding.ivAvatar.setVisibility(View.GONE);
        } else {
            mBinding.ivAvatar.setVisibility(View.VISIBLE);
            ImageLoader.loadUrl(this, UserInfo.getInstance().getHeadWearUrl(), mBinding.ivAvatar);
        }
    }

    /**
     * SEI数据交给课程控制器处理
     *
     * @param data SEI数据
     */
    private void onSeiData(String data) {
        liveController.onSeiReceived(data);
    }

    private void openAppSettings(int requestCode) {
        try {
            // Opens the app's system settings page; failures are swallowed, and the request code
            // comes back through onActivityResult.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void inflateBadgeView(int type, BadgeUserData historyBadgeUser, String uniqueId, ViewStub stub, View inflated) {
        badgeView = inflated.findViewById(R.id.live_badge_view);
        badgeView.show(type, historyBadgeUser, smallClassName, uniqueId);
    }

    private void joinChannel() {
        // rtcRole comes from showShutUp.
        lianMaiManager.joinMicChannel(rtcRole);
    }

    private void inflateRankingView(BadgeRank badgeRank, ViewStub stub, View inflated) {
        badgeRankingView = inflated.findViewById(R.id.badge_ranking_view);
        badgeRankingView.setData(badgeRank, smallClassName, UserInfo.getInstance().getUid());
    }

    private void hideEvaluation() {
        // A lesson closed while the panel was up is closed now, then the panel hides.
        if (liveController.lessonClosed) {
            tryCloseLesson();
        }
        mEvaluationView.setVisibility(View.GONE);
    }

    private void takeScreenshot() {
        // In the background the flag is set but no snapshot is requested.
        if (isScreenshotting) {
            return;
        }
        isScreenshotting = true;

        if (!ActivityStackManager.getInstance().isAppInBackground()) {
            mBinding.livePlayerView.snapShot();
        }
    }

    private void leaveChannel() {
        lianMaiManager.leaveChannel();
    }

    private void hideEvaluationAfterNotice() {
        if (liveController.lessonClosed) {
            tryCloseLesson();
        }
        mEvaluationView.setVisibility(View.GONE);
    }

    private void inflateEvaluation(String uniqueId, String qrCode, ViewStub stub, View inflated) {
        mEvaluationView = inflated.findViewById(R.id.evaluation);
        showEvaluation(uniqueId, qrCode);
    }

    private void hideEvaluationDelayed() {
        // A closed lesson closes and hides the panel; otherwise only the result panel hides and
        // the evaluation stays.
        if (liveController.lessonClosed) {
            tryCloseLesson();
            mEvaluationView.setVisibility(View.GONE);
        } else {
            mEvaluationView.hideResultPanel();
        }
    }

    /**
     * 开始禁言提示
     *
     * @param jinYanType 禁言类型
     * @param jinYanTime 时长
     * @param source     来源
     */
    private void onBannedSpeak(int jinYanType, String jinYanTime, String source) {
        Logger.error("禁言文字提示显示 - jinYanType=" + jinYanType);
        showToast(getString(R.string.speak_forbid_start));
        DataGatherManager.getInstance().reportNotify3222(GatherDataManager.getInstance().getGatherDataWithLesson(), liveController.getMessageManager().teacherTaskUniqueId, jinYanTime, source);
        Logger.error("禁言文字提示显示完成，数据统计已记录");
    }

    /**
     * 请求存储权限
     */
    @AfterPermissionGranted(64)
    private void requestPermission() {
        // @AfterPermissionGranted(64) makes EasyPermissions call this again once the grant arrives
        // through onRequestPermissionsResult, and that second call takes the screenshot.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            ActivityCompat.requestPermissions(this, perms, 64);
        } else {
            takeScreenshot();
        }
    }

    /**
     * 请求录音权限
     */
    @AfterPermissionGranted(128)
    private void requestRecordPermission() {
        // Only requests the permission; a denial reaches onPermissionsDenied, which shows the
        // settings prompt.
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            ActivityCompat.requestPermissions(this, perms, 128);
        }
    }

    private void onDefinitionChanged(Definition definition, List sharpness, boolean userClick, boolean showLoading, String eventTitle, String eventMessage) {
        // Callback from DefinitionManager: the selector and menu text are updated even when
        // playback is left alone.
        mBinding.definitionView.setDefinition(definition, sharpness);
        mBinding.liveRightMenuView.setDefinitionText(definition.getSharpnessShortName());

        // A pick not made by the user, for the URL already playing, only stores the new
        // definition; a user pick or a new URL restarts playback.
        if (!userClick && getPlayUrl().equals(definition.getUrl())) {
            this.definition = definition.clone();
        } else {
            if (showLoading) { //展示切源中的提示
                isSwitchingDefinition = true;
                showTip("正在切换", "【" + definition.getSharpnessName() + "】", ",请稍后...");
            }

            showLoadState(LoadExceptionView.LoadState.NETSLOW);
            // Stored before the report and startPlay, so both read the new URL through getPlayUrl.
            this.definition = definition.clone();
            DataGatherManager.getInstance().reportResourceUrl3228(GatherDataManager.getInstance().getGatherDataWithLesson(), eventTitle, this.definition.getSharpnessName(), getPlayUrl(), mBinding.livePlayerView.getCdnIp(), eventMessage);
            startPlay();
        }
    }

    private void sendLianMaiStatus(String status, String voiceIndex) {
        // The status goes over the socket when connected, otherwise through the presenter's
        // resend.
        String hasPermission = hasRecordPermission() ? "1" : "0";
        LianMaiStatus lianMaiStatus = LianMaiStatus.getLianMaiStatus(teacherId, classId, lessonId, status, hasPermission, voiceIndex);
        String data = new Gson().toJson(lianMaiStatus);
        if (WebSocketManager.getInstance().connected) {
            WebSocketManager.getInstance().sendMessage(data, 6000);
        } else {
            if (null != liveController) {
                liveController.resendDanmu(data);
            }
        }
    }

    /**
     * 解除禁言提示
     *
     * @param jinYanType 禁言类型
     * @param jinYanTime 时长
     * @param source     来源
     */
    private void onUnbanSpeak(int jinYanType, String jinYanTime, String source) {
        Logger.error("解除禁言UI显示 - jinYanType=" + jinYanType);
        showToast(getString(R.string.speak_forbid_remove));
        DataGatherManager.getInstance().reportNotify3223(GatherDataManager.getInstance().getGatherDataWithLesson(), liveController.getMessageManager().teacherTaskUniqueId, jinYanTime, source);
        Logger.error("解除禁言完成，Toast已显示，数据统计已记录");
    }
    // ================================播放器处理===================================//

    /**
     * 拖动结束
     */
    private void onSeekComplete() {
        // Registered only when no SEI listener was set in initPlayerView; it clears the
        // schedule-seek flag so loading can hide.
        isSeekPending = false;
        stopSeeking();
        showLoadState(LoadExceptionView.LoadState.HIDE);
    }

    private void onPlayerError(int code, String msg) {
        stopSeeking();
        // Each error clears SEI data. Errors one to three show loading and retry when the network
        // is up and playback is allowed; the fourth resets the count and shows SWITCH or a timeout
        // state. Example: errorCount goes 1, 2, 3 with retries, then 4 stops retrying.
        errorCount++;
        liveController.onSeiReceived(null);
        if (errorCount > 3) {
            errorCount = 0;
            if (isSwitchingDefinition) {
                isSwitchingDefinition = false;
                showLoadState(LoadExceptionView.LoadState.SWITCH);
            } else {
                handleStreamTimeout();
            }
            DataGatherManager.getInstance().reportCdnUrl3254(GatherDataManager.getInstance().getGatherDataWithLesson(), getPlayUrl(), mBinding.livePlayerView.getCdnIp());
        } else {
            showLoadState(LoadExceptionView.LoadState.NETSLOW);
            DataGatherManager.getInstance().reportPlayerError3262(GatherDataManager.getInstance().getGatherDataWithLesson(), code + ": " + msg, mBinding.livePlayerView.getVersion());
            liveController.debugLog("播放器提示：" + msg + ";code==" + code);
            if (NetworkUtils.isNetworkAvailable(LiveApp.sInstance) && (mBinding.liveRightMenuView.getCanBackgroundPlay() || !ActivityStackManager.getInstance().isAppInBackground())) {
                startPlay();
            }
        }
        // Position polling stops until the next prepare restarts it.
        handler.removeMessages(PLAY_POSITION);
    }

    /**
     * 保存截图
     *
     * @param bitmap 截图，为空时使用默认图
     */
    private void saveSnapshotFile(Bitmap bitmap) {
        // A null bitmap saves the bg_default_shot drawable instead.
        isScreenshotting = false;
        DataGatherManager.getInstance().reportPageType3540(GatherDataManager.getInstance().getGatherDataWithLesson(), isRunning() ? 3 : 1);
        if (bitmap == null) {
            Bitmap shot = BitmapFactory.decodeResource(getResources(), R.drawable.bg_default_shot);
            ScreenshotSaver.getInstance().saveScreenshot(shot);
        } else {
            ScreenshotSaver.getInstance().saveScreenshot(bitmap);
        }
    }

    private void setControlsVisible(boolean isTouch, boolean needHideKey) {
        // isTouch true always hides, while false toggles. needHideKey also hides the send board,
        // definition selector and debug panel. Every call cancels the pending auto-hide, and
        // showing rearms it for 10 s.
        handler.removeMessages(10000);

        if (isTouch || !controlsHidden) {
            controlsHidden = true;
            // The back button stays while the end image shows, so the student can still leave.
            if (mBinding.classEndIv.getVisibility() != View.VISIBLE) {
                ViewAnimationUtils.fadeOut(mBinding.playBack);
            }
            ViewAnimationUtils.fadeOut(mBinding.netSpeedIv);
            mBinding.addCoinView.hideCoinView();
            ViewAnimationUtils.slideOutToBottom(mBinding.rlStudentHead);
            mBinding.liveRightMenuView.hideMenu();
            if (null != liveDebugView) {
                liveDebugView.showDebugButton(false);
            }
            if (needHideKey) {
                speakManager.hideBoard();
                ViewAnimationUtils.slideOutRightEased(mBinding.definitionView);
                if (null != liveDebugView) {
                    liveDebugView.hideDebugPanel();
                    liveDebugView.showDebugButton(false);
                }
            }

        } else {
            controlsHidden = false;
            ViewAnimationUtils.fadeIn(mBinding.playBack);

            // The net speed icon shows only for non-running lessons, and the student head stays
            // out while the evaluation is visible.
            if (!isRunning()) {
                ViewAnimationUtils.fadeIn(mBinding.netSpeedIv);
            }
            mBinding.addCoinView.showCoinView(false);
            if (mEvaluationView == null || mEvaluationView.getVisibility() != View.VISIBLE) {
                ViewAnimationUtils.slideInFromBottom(mBinding.rlStudentHead);
            }
            mBinding.liveRightMenuView.showMenu();
            if (null != liveDebugView) {
                liveDebugView.showDebugButton(true);
            }
            handler.sendEmptyMessageDelayed(10000, 10000);
        }
    }

    private void onNetworkChanged(Context context) {
        // Online: the socket reconnects for classType 10 or non-running lessons; Wi-Fi plays,
        // mobile data pauses and shows the cost warning. Offline pauses and shows NONET.
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (isAnswering() || !isRunning()) {
                webSocketConnection.reconnect(classId, lessonId, teacherId, "网络由不可用变为可用");
            }
            if (NetworkUtils.isWifi(LiveApp.sInstance)) {
                if (networkDialog != null) {
                    networkDialog.dismiss();
                }
                startPlay();
            } else {
                mBinding.livePlayerView.pause();
                if (networkDialog != null && !isFinishing() && !networkDialog.isShowing()) {
                    networkDialog.show();
                }
            }
        } else {
            mBinding.livePlayerView.pause();
            showLoadState(LoadExceptionView.LoadState.NONET);
        }
    }
    // ================================实现接口===================================

    @Override
    public void start() {
        showSpeakingView();
    }

    /**
     * 播放当前清晰度的视频流
     */
    public void startPlay() {
        // When playback is not allowed in the background, the start is remembered for onStart.
        if (!mBinding.liveRightMenuView.getCanBackgroundPlay() && ActivityStackManager.getInstance().isAppInBackground()) {
            playPending = true;
        } else {
            isLessonCompleted = false;
            String playUrl = getPlayUrl();
            // Needs a non-empty URL and a joined lesson; otherwise nothing happens.
            if (!TextUtils.isEmpty(playUrl) && liveController.lessonJoined) {
                // For lessons where isRunning() is false, a matching route type with DNS flag 1
                // has its URL rewritten through resolveStreamUrl.
                if (!isRunning()) {
                    if (null != definition && "aliyun".equals(definition.getRouteType()) && 1 == liveController.getDnsFlag()) {
                        playUrl = liveController.resolveStreamUrl(playUrl);
                    }
                }
                liveController.debugLog("视频流地址：" + playUrl);
                Logger.error("开始播放视频: isFakeLiveMode=" + isLoading() + ", playUrl=" + playUrl);
                // Timestamp for the first-frame latency report.
                playStartTime = System.currentTimeMillis();
                mBinding.livePlayerView.setDataSource(playUrl);
                showLoadState(LoadExceptionView.LoadState.NETSLOW);
            }
        }
    }

    /**
     * 加载状态界面
     */
    public void showLoadState(LoadExceptionView.LoadState state) {
        // Every state change cancels the pending cut-off, and only NETSLOW rearms it for
        // loadTimeout seconds. Example: loadTimeout 15 gives 15,000 ms, and a HIDE before then
        // cancels it.
        mBinding.loadLive.setState(state);
        handler.removeMessages(MSG_STREAM_CUT_OFF);
        if (LoadExceptionView.LoadState.NETSLOW == state) {
            handler.sendEmptyMessageDelayed(MSG_STREAM_CUT_OFF, LiveApp.sInstance.loadTimeout * 1000);
        }
    }

    /**
     * 调整聊天区域位置
     *
     * @param yPercent 当前位置
     */
    public void setChatYPercent(double yPercent) {
        // Relays out only on change; layoutChatView receives the new value as its first argument.
        if (chatYPercent != yPercent) {
            chatYPercent = yPercent;
            layoutChatView(yPercent, 0);
        }
    }

    @Override
    public boolean isAnswering() {
        // True only for classType 10.
        return classType == 10;
    }

    /**
     * 显示课评
     */
    public void showEvaluation(String uniqueId, String qrCode) {

        // mEvaluationView must already be inflated; showEvaluationView takes care of that.
        if (mEvaluationView.getVisibility() != View.VISIBLE) {
            mEvaluationView.setVisibility(View.VISIBLE);
        }

        showNotice("realShowEvaluation setRenewalQrCode: " + buildQrUrl(qrCode));

        // The panel is reset and its listener rebound each time it is shown.
        mEvaluationView.setRenewalQrCode(qrCode);
        mEvaluationView.reset();
        mEvaluationView.setEvaluationListener(new EvaluationView.EvaluationListener() {
            @Override
            public void onCommit(int scoreTag, String onlineStarsName, String starName) {
                StudentCommentSender sender = new StudentCommentSender(scoreTag, onlineStarsName, starName, teacherId, classId, lessonId);
                // A committed rating is queued as a StudentCommentSender in the presenter's
                // request queue.
                liveController.getMessageManager().getRequestQueue().addMessage(sender);
            }

            @Override
            public void onInputClick() {
                setControlsVisible(true, true);
            }

            @Override
            public void onParentClick() {
                showControls();
            }

            @Override
            public void cancel() {
                // Cancel maps to showUserInfo type 4, which also closes a lesson already marked
                // closed.
                showUserInfo(4, "", "");
            }
        });
        mEvaluationView.setUniqueId(uniqueId);
    }

    @Override
    public void showShutUp(ShutUp shutUp) {
        // Server lesson-in data can change fakeLive; both the field and DefinitionManager get the
        // new value before the SEI re-check.
        if (shutUp.isFakeLive()) {
            fakeLive = "1";
            definitionManager.setFakeFlag("1");
        } else {
            fakeLive = "0";
            definitionManager.setFakeFlag("0");
        }

        Logger.error("课程模式确认: classType=" + classType +
                ", fakeLive=" + fakeLive + ", isFakeLiveMode=" + isLoading() +
                ", shutUp.isFakeLive=" + shutUp.isFakeLive());

        Logger.error("lessonIn补偿逻辑：检查是否需要设置SEI监听器");
        setupSeiListener();

        // Stream lists first, then the saved definition for this lesson; the resolution reaches
        // onDefinitionChanged.
        definitionManager.setStreamLists(shutUp.getVideoUrl());
        definitionManager.restoreDefinition(lessonId);
        smallClassName = shutUp.getSmallClassName();
        this.eventConfig = shutUp.getEventConfig();
        liveInfo.setSmallClassName(shutUp.getSmallClassName());
        rtcRole = shutUp.getRtcRole();
        if (shutUp.getPkStatus() == 1) {
            liveController.getMessageManager().requestPkMatching("");
        }

        // banned_speak 0 clears sending, 1 sets sending and reports it, 2 bans; other values
        // change nothing.
        if (shutUp.banned_speak == 0) {
            speakManager.setSending(false);
        } else if (shutUp.banned_speak == 1) {
            speakManager.setSending(true);
            DataGatherManager.getInstance().reportNotify3222(GatherDataManager.getInstance().getGatherDataWithLesson(), "", "0", "lessonIn_1");
        } else if (shutUp.banned_speak == 2) {
            speakManager.setBanned(true);
            DataGatherManager.getInstance().reportNotify3222(GatherDataManager.getInstance().getGatherDataWithLesson(), "", "0", "lessonIn_2");
        }
        if (shutUp.isClassTeachBanned()) {
            setBannedTime(shutUp.getStopBannedTime());
        }
        if (0 != shutUp.getIsContinuousRightSetting()) {
            mBinding.liveRightMenuView.showDoubleRightItem();
        }
        if (1 == shutUp.getIsTypewriting()) {
            speakManager.setSendBoardVisible(true);
        }

        tencentWebViewSwitch = shutUp.getTencentWebView();
        if (EnvConfigManager.getInstance().isDebugMode()) {
            if (null != this.liveDebugView) {
                this.liveDebugView.setRemoteWebViewSwitch(tencentWebViewSwitch);
            }
        }
    }

    /**
     * 通知交互题页面关闭
     */
    public void closeInteraction(boolean notify, String msg) {
        // Cancels a pending page open; the close broadcast is sent only in the foreground.
        handler.removeMessages(MSG_DISPLAY);
        Logger.error("关闭交互题==========");
        if (!ActivityUtils.isBackground(this)) {
            Intent intent = new Intent();
            intent.setAction("com.livevideo.process");
            intent.putExtra("isNotifyClose", notify);
            intent.putExtra("msg", msg);
            sendBroadcast(intent);
        }
    }

    @Override
    public void hideAnswer() {
        showLoadState(LoadExceptionView.LoadState.NETTIMEOUT);
        DataGatherManager.getInstance().reportCdnUrl3254(GatherDataManager.getInstance().getGatherDataWithLesson(), getPlayUrl(), mBinding.livePlayerView.getCdnIp());
    }

    /**
     * 老师手动关闭互动题
     *
     * @param questionId 题ID
     */
    public void teacherCloseQuestion(int questionId) {
        // Ignored unless it matches the question currently tracked by QuestionManager2.
        if (QuestionManager2.getSharedInstance().getCurrentQid() == questionId) {
            handler.removeMessages(MSG_DISPLAY);
            clearQuestion();
            closeInteraction(true, "老师手动关闭题目");
        }
    }

    @Override
    public boolean isRunning() {
        // classType 10 or a trial lessonType.
        return isAnswering() || LessonTypeUtils.isTrialLesson(lessonType);
    }

    /**
     * 收到徽章消息，随机延迟后请求徽章
     *
     * @param batchId  批次ID
     * @param uniqueId 唯一ID
     * @param reffer   来源
     */
    public void onBadgeMessage(String batchId, String uniqueId, String badgeType, String reffer) {
        // Random delay from 0 to rankRandTime seconds inclusive. For example, rankRandTime 5 gives 0
        // to 5 s, which spreads badge requests out.
        int delay = new Random().nextInt(ApiConfigManager.rankRandTime + 1);
        liveController.debugLog("徽章消息-调用接口获取徽章，延迟" + delay + "秒请求");
        Bundle bundle = new Bundle();
        bundle.putString("batchId", batchId);
        bundle.putString("uniqueId", uniqueId);
        bundle.putString("reffer", reffer);
        sendDelayedMessage(MSG_GET_BADGE, bundle, delay * 1000);
    }

    /**
     * 恢复播放位置
     */
    public void restorePlayPosition() {
        // Seeks only to a saved non-zero position more than 3 s before the end. Example: a
        // duration of 600,000 ms and a saved 598,000 ms leave 2,000 ms, so no seek happens.
        if (lastPlayPosition != 0 &&
                (mBinding.livePlayerView.getDuration() - lastPlayPosition > 3 * 1000)) {
            Logger.verbose("体验课恢复视频播放位置 " + lastPlayPosition);
            mBinding.livePlayerView.seekTo(lastPlayPosition);
        }
    }

    @Override
    public void setSpeed(int voiceIndex) {
        // voiceIndex 1 to 3 reports on, and anything else reports off.
        if (voiceIndex == 1 || voiceIndex == 2 || voiceIndex == 3) {
            voiceStatus = "1";
        } else {
            voiceStatus = "0";
        }
        sendLianMaiStatus(voiceStatus, String.valueOf(voiceIndex));
    }

    /**
     * 按开课时间校正播放进度
     */
    public void syncPlayPosition() {
        // Skipped without an appointTime or while the user drags. Example: 300 s after appointTime
        // seeks to 300,000 ms; if the duration is only 240,000 ms the lesson ends instead.
        if (appointTime > 0) {
            if (null == mPlayControlView || !mPlayControlView.getMSeeking()) {
                int seconds = (int) (TimeUtils.getServerTimeSeconds() - appointTime);
                if (seconds > 0 && mBinding.livePlayerView.getDuration() > 0) {
                    Logger.verbose("101体验课时间校正 " + seconds);
                    DataGatherManager.getInstance().reportSeekTime3285(GatherDataManager.getInstance().getGatherDataWithLesson(), TimeUtils.getServerTimeSeconds(), appointTime, seconds);
                    if (((long) seconds * 1000) >= mBinding.livePlayerView.getDuration()) {
                        onLessonEnd();
                    } else {
                        // 标记有跳转正在进行
                        isSeekPending = true;
                        mBinding.livePlayerView.seekTo((long) seconds * 1000);
                    }
                }
            }
        }
    }

    /**
     * 记录当前播放位置
     */
    public void saveCurrentPosition() {
        // Only isRunning() lessons keep a position, and 0 never overwrites a saved one.
        if (isRunning()) {
            long playTime = mBinding.livePlayerView.getCurrentPosition();
            if (playTime > 0) {
                lastPlayPosition = playTime;
            }
        }
    }

    /**
     * 在调试视图上显示通知
     */
    @Override
    public void showNotice(String noticeMsg) {
        // Works only when a debug view with a listener exists; the text goes through the handler.
        if (null != liveDebugView && liveDebugView.hasListener()) {
            Bundle bundle = new Bundle();
            bundle.putString("msg", noticeMsg);
            sendDelayedMessage(LIVE_DEBUG, bundle, 0L);
        }
    }

    public int getCoinNum() {
        return mBinding.addCoinView.getCoinNum();
    }

    /**
     * 题目展示回执
     */
    public void sendSeiAnswer(String uuid, int type, int id) {
        // Display acknowledgements go out only for classType 10. The ack, stamped with server
        // seconds, goes through the request queue, and the report is skipped when isLoading() is
        // true.
        if (liveController != null && classType == 10) {
            String studentId = UserInfo.getInstance().getUid();
            SeiQa qa = new SeiQa();
            qa.uuid = uuid;
            qa.type = type;
            qa.sid = "";
            qa.id = id;
            qa.ts = (int) TimeUtils.getServerTimeSeconds();
            AckTask ackTask = new AckTask(qa, studentId, classId, lessonId, teacherId, smallClassId);
            liveController.getMessageManager().getRequestQueue().addMessage(ackTask);

            if (!isLoading()) {
                DataGatherManager.getInstance().reportQuestionReffer3217(GatherDataManager.getInstance().getGatherDataWithLesson(), qa.uuid, qa.id, "api");
            }
        }
    }

    public Definition getDefinition() {
        // Never returns null: an empty Definition is created on the first call. getPlayUrl does
        // not create one.
        if (null == definition) {
            definition = new Definition();
        }
        return definition;
    }

    @Override
    public void seekTo(int errorCode) {
        // Call error: it is reported, the toast is shown now or on the next resume, then the
        // screen returns to the stream and hides the overlay.
        showNotice(String.format("lianMaiError %s", errorCode));
        DataGatherManager.getInstance().reportErrorCode3503(GatherDataManager.getInstance().getGatherDataWithLesson(), errorCode);
        sendLianMaiError(String.valueOf(errorCode), "");
        pendingToast = getString(R.string.msg_lian_mai_error);
        if (!ActivityStackManager.getInstance().isAppInBackground()) {
            ToastUtils.showShortToast(pendingToast);
            pendingToast = "";
        }
        switchToRtmp();
        hideLianMaiView();
    }

    /**
     * 连麦异常上报
     *
     * @param flow  流程
     * @param error 错误信息
     */
    public void sendLianMaiError(String flow, String error) {
        // Needs both the presenter and the call manager.
        if (liveController != null && null != lianMaiManager) {
            RespLessonStatus status = lianMaiManager.getLessonStatus();
            LianMaiErrorData errorData = LianMaiErrorData.getLianMaiErrorData(lessonId, status, flow, error);
            liveController.reportLianMaiError(errorData);
        }
    }

    @Override
    public void onStart2() {
        showNotice("answerEnd");
        // Answer end hides the overlay and mutes the player.
        hideLianMaiView();
        mBinding.livePlayerView.muteVolume();
    }

    @Override
    public void initView() {
        // The action names must match the cases in onEvent.
        EventBus.register("answer_no_participate", this);
        EventBus.register("set_barrage_style_id", this);
        EventBus.register("live_front_and_background_switch", this);
        EventBus.register("send_live_socket_data", this);
    }

    public SendBoardManager getSpeakManager() {
        return speakManager;
    }

    /**
     * 设置弹幕颜色id
     *
     * @param barrageStyleId 弹幕颜色的id
     */
    public void setBarrageStyleId(String barrageStyleId) {
        showNotice("setBarrageStyleId: " + barrageStyleId);
        if (liveController != null) {
            liveController.reportClientLog(barrageStyleId);
        }
    }

    @Override
    public void onConnectionTimeout() {
        showNotice("answerBegin no permissions");
        hideLianMaiView();
        ToastUtils.showShortToast(getString(R.string.msg_lian_mai_connection_timeout));
    }

    public String getPlayUrl() {
        // Empty string when there is no definition or URL, which startPlay treats as nothing to
        // play.
        if (null != definition && !TextUtils.isEmpty(definition.getUrl())) {
            return definition.getUrl();
        }
        return "";
    }

    /**
     * 直播间获取徽章榜结果
     *
     * @param response 返回的包装体信息
     */
    public void showBadgeRanking(SendResponse<BadgeRank> response) {
        BadgeRank badgeRank = response.data;
        if (badgeRank != null) {
            // Other overlays are hidden first; the view is inflated once through its ViewStub
            // listener.
            resetAnimators();
            if (null == badgeRankingView) {
                mBinding.vsBadgeRanking.setOnInflateListener((stub, inflated) -> inflateRankingView(badgeRank, stub, inflated));
                mBinding.vsBadgeRanking.inflate();
            } else {
                badgeRankingView.setData(badgeRank, smallClassName, UserInfo.getInstance().getUid());
            }
            DataGatherManager.getInstance().reportUniqueType3257(GatherDataManager.getInstance().getGatherDataWithLesson(), response.getUnique_id(), 2);
        } else {
            ToastUtils.showToastWithDuration("获取徽章榜失败", Toast.LENGTH_LONG);
        }
    }

    /* 留言板 */
    @Override
    public void clearBullets() {
        // Starts the 200 ms drain only when none is queued; a queued drain picks up new items by
        // itself.
        if (!handler.hasMessages(BILLBOARD_PUSH)) {
            handler.removeMessages(BILLBOARD_PUSH);
            handler.sendEmptyMessageDelayed(BILLBOARD_PUSH, 200);
        }
    }

    public void showEndView() {
        showNotice("showEndView executeLianMaiLogic leaveChannel");
        // Leaves the channel first. The end view shows only if a call was active, and the flag
        // then clears.
        runLianMaiAction(() -> leaveChannel(), "leaveChannel");

        if (isLianMaiActive) {
            showNotice("showEndView");
            //关闭网络测试界面
            hideNetTestView();
            if (null == mLianMaiLayoutManager) {
                showNotice("showEndView mLianMaiLayoutManager is null");
                return;
            }
            mLianMaiLayoutManager.showEnd();
        }
        isLianMaiActive = false;
    }

    /**
     * 切换到连麦画面
     */
    @Override
    public void setVolume(int streamId) {
        // Switches to the call video: the hang-up timer is cancelled, the player is stopped and
        // hidden, SEI state is cleared, and the call view starts for streamId.
        if (remoteVideoStateRunnable != null) {
            handler.removeCallbacks(remoteVideoStateRunnable);
        }
        showNotice("switchToRTC");
        mBinding.livePlayerView.setVisibility(View.GONE);
        mBinding.livePlayerView.stop();
        if (null != liveController) {
            SeiMessageHandler seiHandler = liveController.getMessageManager();
            if (null != seiHandler) {
                seiHandler.handleSeiMessage(null);
            }
        }
        mBinding.rrvView.start(this, streamId);
    }

    public void showEvaluationView(String uniqueId, String qrCode, String qrCodeUrl) {
        // Closes any question page and reports before showing; the first show inflates the stub.
        closeWebView();
        String qrUrl = buildQrUrl(qrCode);
        DataGatherManager.getInstance().reportRenewalQr3226(GatherDataManager.getInstance().getGatherDataWithLesson(), uniqueId, qrCodeUrl, qrUrl);
        if (mEvaluationView == null) {
            mBinding.vsEvaluation.setOnInflateListener((stub, inflated) -> inflateEvaluation(uniqueId, qrCode, stub, inflated));
            mBinding.vsEvaluation.inflate();
        } else {
            showEvaluation(uniqueId, qrCode);
        }
    }

    @Override
    public void showOptions(List<QuestionOptionStyleData> questionOptionStyleDataList) {
        if (this.questionManager != null) {
            // A null or empty style list leaves the current styles in place.
            if (questionOptionStyleDataList != null && !questionOptionStyleDataList.isEmpty()) {
                questionManager.setStyleData(questionOptionStyleDataList);
            }
        }
    }

    public boolean hasRecordPermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 直播状态改变监听
     */
    @Override
    public void onStatusChanged(int status) {
        // 1 hides the network test panel, 2 closes question pages, 3 hides overlays; other values
        // do nothing.
        switch (status) {
            case 1:
                //关闭网络测试界面
                hideNetTestView();
                break;
            case 2:
                closeWebView();
                break;
            case 3:
                resetAnimators();
                break;
            default:
                break;
        }
    }

    public void hideLianMaiView() {
        // Resets the call flags, leaves the channel and returns to the stream before touching the
        // overlay; without an overlay it returns early.
        if (remoteVideoStateRunnable != null) {
            handler.removeCallbacks(remoteVideoStateRunnable);
        }
        showNotice("hideLianMaiView");
        isLianMaiActive = false;
        isLianMaiIdle = true;
        if (null != lianMaiManager) {
            lianMaiManager.leaveChannel();
        }
        switchToRtmp();

        if (null == mLianMaiLayoutManager) {
            showNotice("hideLianMaiView mLianMaiLayoutManager is null");
            return;
        }

        if (mLianMaiLayoutManager.isAnyViewVisible()) {
            mLianMaiLayoutManager.hide();
        }
        if (audioPlayer != null) {
            audioPlayer.releaseMusic();
        }
    }

    public void showLianMaiView() {
        hideNetTestView();
        showNotice("showLianMaiView");
        isLianMaiIdle = false;
        if (null == mLianMaiLayoutManager) {
            showNotice("showLianMaiView mLianMaiLayoutManager is null");
            return;
        }
        if (null != audioPlayer) {
            // Plays the bundled ring from assets before the overlay shows.
            String path = "lianMai" + File.separator + "lian_mai_answer.mp3";
            audioPlayer.playMusicFromAsset(context, path);
        }
        mLianMaiLayoutManager.show();
    }

    /**
     * 直播间获取答题排行榜结果
     *
     * @param response 返回的包装体信息
     */
    public void showAnswerRanking(SendResponse<GetAnswerRankResp> response) {
        GetAnswerRankResp answerRankResp = response.data;
        // Null data is ignored silently, unlike the badge ranking, which shows a toast.
        if (answerRankResp != null) {
            resetAnimators();
            getAnswerRankManager().setData(answerRankResp);
            DataGatherManager.getInstance().reportUniqueType3257(GatherDataManager.getInstance().getGatherDataWithLesson(), response.getUnique_id(), 1);
        }
    }

    @Override
    public void setQuality(int id) {
        showNotice("数据错误: " + id);
        ToastUtils.showShortToast(getString(R.string.msg_lian_mai_fail, String.valueOf(id)));
        hideLianMaiView();
    }

    @Override
    public void onRetry() {
        showNotice("answerStop");
        switchToRtmp();
    }

    @Override
    public void setCountdown(int coin) {
        mBinding.watchNewLessonAddCoin.show(String.valueOf(coin), "任务完成");
    }

    /**
     * 处理intent数据
     */
    public void initIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            // Percentage-based replay start; 0 when absent.
            replayPosition = intent.getIntExtra("rePlayValue", 0);
            String gradeTag = intent.getStringExtra("grade");
            // A missing or non-numeric grade keeps the default 0.
            try {
                grade = Integer.parseInt(gradeTag);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
            classType = intent.getIntExtra("classType", 0);
            classId = intent.getStringExtra("class_id");
            smallClassId = intent.getStringExtra("small_class_id");
            // A missing fakeLive becomes "0".
            fakeLive = intent.getStringExtra("fakeLive");
            if (null == fakeLive) {
                fakeLive = "0";
            }
            Logger.error("initIntentData: 从Intent获取fakeLive=" + fakeLive);
            liveController.setCourseType(smallClassId);
            String subject = intent.getStringExtra("subject");
            liveController.subject = TextUtils.isEmpty(subject) ? "0" : subject;
            connectWheat = "1".equals(intent.getStringExtra("connect_wheat"));
            WebSocketConnection webSocketUrl = (WebSocketConnection) intent.getParcelableExtra("webSocketUrl");
            WebSocketManager.getInstance().applyConnectionInfo(webSocketUrl);
            LessonInfo lessonInfo = (LessonInfo) intent.getSerializableExtra("lesson_info");
            if (lessonInfo != null) {
                // Intent中fakeLive为"0"时以LessonInfo的值为准
                Logger.error("initIntentData: lessonInfo.getFakeLive()=" + lessonInfo.getFakeLive());
                // LessonInfo overrides only an intent value of "0". Example: intent "0" with
                // LessonInfo "1" gives "1"; intent "1" stays "1".
                if ("0".equals(fakeLive) && !"0".equals(lessonInfo.getFakeLive())) {
                    Logger.error("双重保障触发：从LessonInfo获取fakeLive，原值=" + fakeLive + "，新值=" + lessonInfo.getFakeLive());
                    fakeLive = lessonInfo.getFakeLive();
                    Logger.error("从LessonInfo获取fakeLive值: " + fakeLive);
                } else {
                    Logger.error("双重保障未触发：Intent.fakeLive=" + fakeLive + ", LessonInfo.fakeLive=" + lessonInfo.getFakeLive());
                }
                Logger.error("最终确定的fakeLive值: " + fakeLive);
                // lessonType is set before initPlayerView because isRunning() reads it when the
                // play mode is chosen.
                lessonType = lessonInfo.getLessonType();

                mBinding.liveRightMenuView.setLessonType(lessonType);
                initPlayerView(intent.getStringExtra("new_player"));
                lessonId = lessonInfo.getLessonId();
                courseId = lessonInfo.getCourseId();
                teacherId = lessonInfo.getTeacherId();
                teacherAvatar = lessonInfo.getTeacherAvatar();
                isSlave = lessonInfo.getIsSlave();
                liveController.getMessageManager().setSessionParams(UserInfo.getInstance().getUid(), classId, lessonId, teacherId, smallClassId, subject);
                if (null != liveDebugView) {
                    liveDebugView.addInfoItem("lessonType", lessonType);
                    liveDebugView.addInfoItem("lessonId", lessonId);
                    liveDebugView.addInfoItem("classId", classId);
                    liveDebugView.addInfoItem("smallClassId", smallClassId);
                    liveDebugView.addInfoItem("studentId", UserInfo.getInstance().getUid());
                }

                // isRunning() lessons disable coins, keep appointTime, load send logs (the VOD
                // list unless classType 10) and build the play control; other lessons enable coins
                // and start the net speed loop.
                if (isRunning()) {
                    mBinding.addCoinView.disable();
                    Logger.verbose("体验课开课时间:" + lessonInfo.getAppointTime());
                    appointTime = lessonInfo.getAppointTime();
                    if (isAnswering()) {
                        liveController.loadSendLogs(lessonId);
                    } else {
                        liveController.loadVodSendLogs(lessonId);
                    }
                    initPlayControl();
                } else {
                    mBinding.addCoinView.enable();
                    handler.sendEmptyMessage(MSG_NET_SPEED);
                    mBinding.netSpeedIv.setVisibility(View.VISIBLE);
                }

                liveController.classId = classId;
                liveController.setLessonId(lessonId);
                liveController.setTeacherId(teacherId);

                mBinding.addCoinView.loadAvatar(teacherAvatar);

                // Watch lessons take the coin count from new_watch_coin, others from LessonInfo;
                // the string must parse as an int, or parseInt throws NumberFormatException.
                String coin = LessonTypeUtils.isWatchLesson(lessonType) ? intent.getStringExtra("new_watch_coin") : lessonInfo.getCoin();
                mBinding.addCoinView.setCoinNum(Integer.parseInt(coin));
                isVoiceQuestion = "1".equals(lessonInfo.getIsVoiceQuestion());
                // The record prompt is offered here only on Wi-Fi; on mobile data it waits for the
                // cost dialog's continue button.
                if (isVoiceQuestion || connectWheat) {
                    liveController.clearAnswerCache();
                    if (NetworkUtils.isNetworkAvailable(LiveApp.sInstance) && NetworkUtils.isWifi(LiveApp.sInstance)) {
                        showRecordAudioDialog();
                    }
                }
                mBinding.liveRightMenuView.setClassId(classId);

                // Gather data ids are set before the reports below so those reports carry this
                // lesson.
                GatherDataManager.getInstance().updateGatherData(classId, teacherId, lessonId, smallClassId);

                DurationReport durationReport = DurationReport.getDurationReport("2005", classId, lessonInfo.getLessonId());
                ApiService.reportLog(GsonHolder.getGson().toJson(durationReport));
                DataGatherManager.getInstance().reportCustomBiz(GatherDataManager.getInstance().getGatherDataWithLesson(), "3309");
            } else {
                isLessonInfoMissing = true;
            }
            // Built even without LessonInfo, in which case it holds null ids.
            liveInfo = new LiveInfo(lessonId, classId, smallClassId, smallClassName, teacherId);
        }
    }

    public void showSpeakingView() {
        ToastUtils.showShortToast(getString(R.string.msg_lian_mai_success));
        showNotice("showSpeakingView");
        if (null == mLianMaiLayoutManager) {
            showNotice("showSpeakingView mLianMaiLayoutManager is null");
            return;
        }
        mLianMaiLayoutManager.showSpeaking();
    }

    /**
     * 弹幕
     *
     * @param barrages 弹幕
     * @param texts    文字
     */
    @Override
    public void showBarrages(List<BarrageItem> barrages, List<TextList> texts) {
        speakManager.setChatData(barrages, texts);
    }

    /**
     * 初始化各功能管理器
     */
    public void initManagers() {
        // Creates speakManager and questionManager, which other methods call directly, so this
        // must run before user input or server data reaches them; liveInfo comes from initLesson.
        questionManager = new QuestionManager(this, mBinding.vsQuestionLayout);
        questionManager.setListener(this::submitQuestion);

        this.pkManager = new LivePkManager(this, mBinding.vsLivePk, liveInfo);
        this.pkManager.setController(this);

        speakManager = new SendBoardManager(mBinding.vsSendBoard);
        speakManager.setListener(this::sendBulletMessage);

        this.liveHandUpManager = new LiveHandUpManager(this, mBinding.vsHandUp, liveInfo);
        this.liveHandUpManager.setController(this);
        this.liveHandUpManager.register();

        showNotice("initLianMai " + connectWheat);
        // Call components are created only when connectWheat is true.
        if (connectWheat) {
            lianMaiManager = new LiveRtcHandler(this);
            lianMaiManager.setLiveActivity(this);

            mLianMaiLayoutManager = new CallOverlay(mBinding.vsLianMaiAnswer, mBinding.vsLianMaiOngoing, mBinding.vsLianMaiEnd);
            mLianMaiLayoutManager.setCallListener(this);
        }

        liveGiftManager = new LiveGiftManager(this, mBinding.vsLiveGift, mBinding.vsLiveGiftDialog, mBinding.vsLiveGiftAnim, mBinding.vsLiveGiftDetail);
        liveGiftManager.setLiveRoomCallback(this);
        // The gift manager falls back to liveInfo only if it has none of its own.
        if (liveGiftManager.getLiveInfo() == null && liveInfo != null) {
            liveGiftManager.setLiveInfo(liveInfo);
        }
    }

    public void showTip(String prefix, String content, String suffix) {
        mBinding.switchToastView.show(prefix, content, suffix);
    }

    @Override
    public void finish() {
        // releaseResources runs right after finishing; onDestroy repeats the call, which isExiting
        // turns into a no-op.
        super.finish();
        releaseResources();
    }

    @Override
    public void showMessage(String msg) {
        // The first call inflates the stub and shows the text from the inflate callback.
        if (mPraiseEncourageView == null) {
            mBinding.vsPraiseEncourage.setOnInflateListener((stub, inflated) -> inflatePraiseView(msg, stub, inflated));
            mBinding.vsPraiseEncourage.inflate();
        } else {
            mPraiseEncourageView.show(msg);
        }
    }

    @Override
    public void showRewards(int[] coins) {
        // Broadcasts the quiz coins and the current total to the page.
        Intent intent = new Intent();
        intent.setAction("com.exam.before.class.add.coin");
        intent.putExtra("coins", coins);
        intent.putExtra("coinNum", mBinding.addCoinView.getCoinNum());
        sendBroadcast(intent);
    }

    /**
     * 设置清晰度按钮是否可用，连麦中不处理
     *
     * @param isEnabled 是否可用
     */
    @Override
    public void setMuted(boolean isEnabled) {
        if (!isLianMaiIdle) {
            return;
        }
        mBinding.liveRightMenuView.setDefinitionTextEnable(isEnabled);
    }

    /**
     * 开始禁言
     *
     * @param jinYanType 禁言类型
     * @param jinYanTime 时长
     * @param source     来源
     */
    public void startBanned(int jinYanType, String jinYanTime, String source) {
        Logger.error("LiveActivity.startBanned 调用: jinYanType=" + jinYanType + ", display=" + jinYanTime + ", source=" + source);
        Logger.error("当前模式: isFakeLiveMode=" + isLoading() + ", classType=" + classType + ", fakeLive=" + fakeLive);
        // speakManager decides when to run the callback that shows the toast and reports.
        speakManager.onSendStart(jinYanType, jinYanTime, () -> onBannedSpeak(jinYanType, jinYanTime, source));
    }

    @Override
    public void onResultReceived(BaseTask<?> task) {
        if (null != liveController) {
            liveController.getMessageManager().getRequestQueue().addMessage(task);
        }
    }

    public void onStutter() {
        liveController.debugLog("卡顿");
        showLoadState(LoadExceptionView.LoadState.NETSLOW);
        // Automatic route switching applies only to "ai" definitions of lessons where isRunning()
        // is false.
        if (!isRunning() && "ai".equals(getDefinition().getSharpnessType())) {
            definitionManager.tryAutoSwitch(getDefinition());
        }
    }

    @Override
    public void onPause2() {
        // Call answer timed out: it is reported, the overlay ends, and the toast names the student
        // or stays blank.
        showNotice("answerTimeout");
        DataGatherManager.getInstance().reportBiz3295(GatherDataManager.getInstance().getGatherDataWithLesson());
        hideLianMaiView();
        String studentName = UserInfo.getInstance().getRealName();
        ToastUtils.showShortToast(getString(R.string.msg_student_answer, TextUtils.isEmpty(studentName) ? "" : studentName));
    }

    @Override
    public void onResume2() {
        showNotice("answerBegin");
        DataGatherManager.getInstance().reportBiz3294(GatherDataManager.getInstance().getGatherDataWithLesson());
        // Answer begin: ringing stops, then network, record permission and overlay are required,
        // and any miss ends the call; on success the channel is joined and the 8 s hang-up timer
        // armed.
        if (audioPlayer != null) {
            audioPlayer.releaseMusic();
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNotice("answerBegin no net");
            hideLianMaiView();
            ToastUtils.showShortToast(getString(R.string.record_audio_no_net));
            return;
        }

        DataGatherManager.getInstance().reportMicType3292(GatherDataManager.getInstance().getGatherDataWithLesson(), hasRecordPermission() ? 1 : 0);
        if (!hasRecordPermission()) {
            sendLianMaiError("3000", "");
            showNotice("answerBegin no permissions");
            hideLianMaiView();
            ToastUtils.showShortToast(getString(R.string.record_audio_no_permissions));
            return;
        }

        if (mLianMaiLayoutManager == null) {
            showNotice("answerBegin mLianMaiLayoutManager is null");
            return;
        }
        mLianMaiLayoutManager.showConnection();
        isLianMaiActive = true;
        runLianMaiAction(() -> joinChannel(), "joinChannel");
        if (remoteVideoStateRunnable == null) {
            remoteVideoStateRunnable = new RemoteVideoStateRunnable();
        } else {
            handler.removeCallbacks(remoteVideoStateRunnable);
        }
        // If setVolume does not start the call video within 8,000 ms, RemoteVideoStateRunnable
        // hangs up.
        handler.postDelayed(remoteVideoStateRunnable, 8 * 1000); //连麦超时时间
    }

    /**
     * 处理禁言时间
     *
     * @param type    2 禁言
     * @param banTime 禁言时间
     */
    public void handleBanned(int type, long banTime) {
        // Only type 2 starts a countdown.
        if (type == 2) {
            setBannedTime(banTime);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // A denied WRITE_EXTERNAL_STORAGE opens the album prompt and a denied RECORD_AUDIO the
        // microphone prompt; other permissions are ignored.
        for (String permission : list) {
            if (permission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showAlbumPermissionDialog();
                continue;
            }
            if (permission.equalsIgnoreCase(Manifest.permission.RECORD_AUDIO)) {
                showRecordPermissionDialog();
            }
        }
    }

    @Override
    public boolean isLoading() {
        // True only for fakeLive "1" together with classType 10.
        return "1".equals(fakeLive) && (classType == 10);
    }

    public void setBannedTime(long banTime) {
        speakManager.startCountdown(banTime);
    }

    @Override
    public void onEvent(GodIntent intent) {
        // Actions registered in initView.
        switch (intent.getAction()) {
            case "set_barrage_style_id":
                setBarrageStyleId(intent.getStringExtra("barrageStyleId", ""));
                break;
            case "answer_no_participate":
                showAnswerResult(AnswerResultAnimationView.AnswerType.NO_PARTICIPATE, null, null);
                break;
            case "live_front_and_background_switch":
                reportForegroundSwitch(intent.getIntExtra("switchAction", -1));
                break;
            case "send_live_socket_data": {
                // API-delivered data enters the same message manager path as websocket data, with
                // false as the third argument.
                SendResponse response = (SendResponse) intent.getSerializableExtra("data");
                liveController.getMessageManager().handleMessage("api", response, false);
                break;
            }
            default:
                break;
        }
    }

    public void playAudio(String audioPath) {
        if (audioPlayer != null) {
            audioPlayer.playEffect(audioPath);
        }
    }

    /**
     * 学豆
     *
     * @param addCoin 增加的学豆
     */
    @Override
    public void addCoin(int addCoin) {
        // Zero is ignored. The report carries the new total. Example: 20 coins plus 5 reports 25,
        // then the animation adds them.
        if (addCoin != 0) {
            DataGatherManager.getInstance().reportChangeCount3220(GatherDataManager.getInstance().getGatherDataWithLesson(), addCoin, getCoinNum() + addCoin);
            showAnswerCoin(addCoin);
        }
    }

    @Override
    public void onErrorReceived(String content) {
        showNotice(content);
    }

    /**
     * 软键盘监听
     *
     * @param keyboardHeight 键盘高度
     * @param bottom         contentView的底部坐标
     * @param orientation    当前屏幕方向
     */
    @Override
    public void onKeyboardChanged(int keyboardHeight, int bottom, int orientation) {
        speakManager.updateBoard(keyboardHeight, bottom, orientation);
        questionManager.adjustLayout(keyboardHeight, bottom, orientation);
        if (mEvaluationView != null) {
            mEvaluationView.adjustBottomMargin(keyboardHeight, bottom, orientation);
        }
        // Once the keyboard closes, immersive mode is applied again.
        if (keyboardHeight <= 0) {
            NavBarUtils.keepImmersiveUi(getWindow());
        }
    }

    /**
     * 解除禁言
     *
     * @param jinYanType 禁言类型
     * @param jinYanTime 时长
     * @param source     来源
     */
    public void stopBanned(int jinYanType, String jinYanTime, String source) {
        Logger.error("LiveActivity.stopBanned 调用: jinYanType=" + jinYanType + ", display=" + jinYanTime + ", source=" + source);
        Logger.error("当前模式: isFakeLiveMode=" + isLoading() + ", classType=" + classType + ", fakeLive=" + fakeLive);
        speakManager.onSendEnd(jinYanType, jinYanTime, () -> onUnbanSpeak(jinYanType, jinYanTime, source));
    }

    @Override
    public void showAnswerResult(AnswerResultAnimationView.AnswerType answerResult, ResponseBullet bullet, ContinuousRightConfigItem continuousRightConfigItem) {
        showNotice("answerResultType: " + answerResult);
        // Inflated once and kept hidden until one of the show methods runs.
        if (answerResultView == null) {
            View inflated = mBinding.vsAnswerResultAnimationView.inflate();
            answerResultView = inflated.findViewById(R.id.answer_result_animationView);
            answerResultView.setVisibility(View.GONE);
        }
        switch (answerResult) {
            case RIGHT:
                answerResultView.showRightAnswer(bullet);
                break;
            case WRONG:
                answerResultView.showWrongAnswer(bullet);
                break;
            case BADGE:
                if (continuousRightConfigItem != null) {
                    // Paths starting with answerBadge count as bundled: the image path stays empty
                    // and the audio plays from assets, while other paths are files. bullet must be
                    // non-null in this case.
                    String videoUrl = LessonResourceManager.getInstance().getBadgeZipPath(continuousRightConfigItem.getLevel());
                    String formPath = "";
                    if (!videoUrl.startsWith("answerBadge")) {
                        formPath = LessonResourceManager.getInstance().getImagesPath(continuousRightConfigItem.getLevel());
                    }
                    answerResultView.showBadge(continuousRightConfigItem.getNum(), continuousRightConfigItem.getName(),
                            videoUrl, formPath, bullet.coin, bullet.getStudent_score());
                    String audioPath = LessonResourceManager.getInstance().getAudioPath(continuousRightConfigItem.getLevel());
                    if (audioPath.startsWith("answerBadge")) {
                        if (audioPlayer != null) {
                            audioPlayer.playAssetEffect(context, audioPath);
                        }
                    } else {
                        playAudio(audioPath);
                    }
                }
                break;
            case ISE:
                // A voice result hides the other overlays first.
                resetAnimators();
                answerResultView.showVoiceResult(bullet);
                break;
            default:
                break;
        }
    }

    @Override
    public void onReady() {
        showNotice("enableUI");
        mBinding.liveRightMenuView.setControlsEnabled(true);
    }

    public void handleUnbanned(int type) {
        if (type == 2) {
            clearBanned();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return from the settings page opened with code 32: the prompt is dismissed if permission
        // is now granted, shown again otherwise.
        if (requestCode == 32) {
            if (hasRecordPermission()) {
                if (recordPermissionDialog != null && recordPermissionDialog.isShowing()) {
                    recordPermissionDialog.dismiss();
                }
            } else {
                showRecordPermissionDialog();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the exit flow instead of the default, so a running call asks first.
        setVisible(false);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.live_player_view:
            case R.id.load_live:
            case R.id.rrv_view:
                showControls();
                break;
            case R.id.net_speed_iv:
                // 网络检测
                getContext();
                AnalyticsUtils.onEvent(this, "click_livePage_network");
                DataGatherManager.getInstance().reportBiz3501(GatherDataManager.getInstance().getGatherDataWithLesson());
                if (null == mNetTestMsgView) {
                    mBinding.vsLiveNetMsg.setOnInflateListener(
                            (stub, inflated) -> inflateNetTestView(stub, inflated));
                    mBinding.vsLiveNetMsg.inflate();
                } else {
                    mNetTestMsgView.show();
                }
                break;
            case R.id.play_back:
                getContext();
                AnalyticsUtils.onEvent(this, "click_livePage_back");
                setVisible(false);
                break;
            case R.id.sv_student_head:
                getContext();
                AnalyticsUtils.onEvent(this, "click_livePage_studentHead");
                ViewAnimationUtils.slideOutRightEased(mBinding.definitionView);
                if (null != liveDebugView) {
                    liveDebugView.hideDebugPanel();
                }
                // The send board opens only past these checks, in order: banned, in a call, speak
                // interval, class started. Example: speakInterval 3,000 ms and a send 2 s ago
                // shows speak_forbid.
                if (speakManager.isBanned()) {
                    showToast(getString(R.string.speak_lesson_forbid));
                } else if (isLianMaiActive) {
                    showToast("语音通话中");
                } else if ((System.currentTimeMillis() - lastSpeakTime) >= LiveApp.sInstance.speakInterval) {
                    // Chat data not ready yet: it reloads and asks the student to wait.
                    if (!speakManager.isClassStarted()) {
                        liveController.loadChatMsg();
                        ToastUtils.showShortToast("请稍后");
                    } else {
                        announceSpeakStatus();
                        speakManager.showBoard();
                    }
                } else {
                    showToast(getString(R.string.speak_forbid));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保持横屏
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        int orientation = config.orientation;
        // Portrait is pushed back to landscape, and chat rows are rebound in both orientations.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (null != chatAdapter) {
                chatAdapter.notifyDataSetChanged();
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (null != chatAdapter) {
                chatAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order: binding, presenter, stack push, context, socket, then initViews before initLesson
        // and initLesson before initManagers.
        mBinding = ActivityLiveBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        liveController = new LiveLessonPresenter();
        liveController.setView(this);
        ActivityStack.getInstance().push(this);
        context = this;
        webSocketConnection = WebSocketManager.getInstance();
        initViews();
        initLesson();
        registerReceivers();

        // Checked after initLesson, since initIntentData fills these ids.
        if (TextUtils.isEmpty(lessonId) || TextUtils.isEmpty(classId)) {
            isLessonInfoMissing = true;
        }
        initManagers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A no-op if finish() already ran it.
        releaseResources();
        if (mPraiseEncourageView != null) {
            mPraiseEncourageView.stop();
        }
        if (answerResultView != null) {
            answerResultView.reset();
        }
        mBinding.watchNewLessonAddCoin.hide();
        orientationHelper.release();
        isClosing = true;
        mBinding.livePlayerView.release();
        if (null != broadcastHelper) {
            broadcastHelper.unregister();
            broadcastHelper = null;
        }
        // Stops the call-state listening started by the broadcast fallback.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (null != telephonyManager) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        mBinding.addCoinView.clearCallbacks();

        if (null != this.badgeView) {
            badgeView.pause();
        }
        audioPlayer = null;
        webSocketConnection = null;
        liveController.detachView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to the player unless the call view is up, and the player's return value
        // decides whether the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (mBinding.rrvView.getVisibility() != View.VISIBLE) {
                return mBinding.livePlayerView.adjustVolume(true);
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (mBinding.rrvView.getVisibility() != View.VISIBLE) {
                return mBinding.livePlayerView.adjustVolume(false);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessage(MessageEvent event) {
        // Websocket messages are handled only for classType 10 or non-running lessons; the third
        // argument can be true only outside classType 10 and when the event asks for it.
        if (isAnswering() || !isRunning()) {
            liveController.getMessageManager().source = "websocket";
            liveController.getMessageManager().handleMessage("websocket", (SendResponse) event.getResponse(), !isAnswering() && event.isOpenPoll());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing closes the send board and native question, hides a visible evaluation, releases
        // the wake lock and detaches the keyboard listener.
        speakManager.hideBoard();
        questionManager.clearQuestion();
        if (mEvaluationView != null && mEvaluationView.getVisibility() == View.VISIBLE) {
            mEvaluationView.hideAll();
        }
        releaseWakeLock();
        orientationHelper.setKeyboardListener(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied and the
        // @AfterPermissionGranted methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mBinding.livePlayerView.muteVolume();
        orientationHelper.setKeyboardListener(this);
        // Landscape is locked, the screen kept on, chat rebound, and a call toast held back from
        // the background is shown.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        acquireWakeLock();
        if (null != chatAdapter) {
            chatAdapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(pendingToast)) {
            ToastUtils.showShortToast(pendingToast);
            pendingToast = "";
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With background playback on, the player was not paused, so there is nothing to resume.
        if (mBinding.liveRightMenuView.getCanBackgroundPlay()) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            // With the cost warning showing, the IJK player is stopped and playback waits for the
            // user.
            if (networkDialog != null && networkDialog.isShowing()) {
                if (mBinding.livePlayerView.isIjkPlayer()) {
                    mBinding.livePlayerView.stop();
                }
                return;
            }
            // Completed lessons stay stopped and a deferred start plays now; otherwise playback
            // resumes and, for isRunning() lessons, catches up with the schedule.
            if (isLessonCompleted) {
                return;
            }
            if (playPending) {
                playPending = false;
                startPlay();
                return;
            }
            mBinding.livePlayerView.play();
            if (isRunning()) {
                syncPlayPosition();
            }
        } else {
            // When offline, only the IJK player is stopped.
            if (mBinding.livePlayerView.isIjkPlayer()) {
                mBinding.livePlayerView.stop();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBinding.liveRightMenuView.getCanBackgroundPlay()) {
            return;
        }
        // Stopping pauses the player unless background playback is on or the lesson has finished.
        if (!isLessonCompleted) {
            mBinding.livePlayerView.pause();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Regaining focus applies chat visibility and the eye-care filter again.
            if (mBinding.liveRightMenuView.getChatStatus()) {
                mBinding.rvLive.setVisibility(View.VISIBLE);
            } else {
                mBinding.rvLive.setVisibility(View.GONE);
            }
            if (mBinding.liveRightMenuView.isBlueLightFilterOpen()) {
                mBinding.blueLightFilterView.openFilter(false);
            }
        }
    }

    @Override
    public void onError() {
        showNotice("disableUI");
        mBinding.liveRightMenuView.setControlsEnabled(false);
    }

    public void clearBanned() {
        speakManager.stopCountdown();
    }

    @Override
    public void showUserInfo(int type, String content, String qid) {
        // Acts only while the evaluation is shown; uniqueId is the qid or the type as text.
        // Example: showUserInfo(5, "", "") reports "5".
        if (null == mEvaluationView || mEvaluationView.getVisibility() != View.VISIBLE) {
            return;
        }

        Runnable runnable = null;
        String uniqueId = TextUtils.isEmpty(qid) ? String.valueOf(type) : qid;
        DataGatherManager.getInstance().reportUniqueReffer3227(GatherDataManager.getInstance().getGatherDataWithLesson(), content, uniqueId);
        switch (type) {
            // Types 1 to 3 show a panel and run their follow-up 3 s later; 4 closes the panel; 5
            // hides it and resets its margin.
            case 1:
                mEvaluationView.showSuccessPanel();
                runnable = () -> hideEvaluation();
                break;
            case 2:
                mEvaluationView.showResult(true);
                runnable = () -> hideEvaluationAfterNotice();
                break;
            case 3:
                mEvaluationView.showResult(false);
                runnable = () -> hideEvaluationDelayed();
                break;
            case 4:// 关闭
                if (liveController.lessonClosed) {
                    tryCloseLesson();
                }
                mEvaluationView.setVisibility(View.GONE);
                break;
            case 5:
                mEvaluationView.setVisibility(View.GONE);
                mEvaluationView.resetBottomMargin();
                break;
            default:
                break;
        }
        if (runnable != null) {
            handler.postDelayed(runnable, 3000);
        }
    }

    @Override
    public String getRtcStatus() {
        boolean voiceOn = !("0".equals(voiceStatus));
        // Example: a voiceStatus of "" or "1" counts as on, so connectWheat with permission gives
        // "1".
        return connectWheat && hasRecordPermission() && voiceOn ? "1" : "0";
    }

    /**
     * 切回直播流画面
     */
    public void switchToRtmp() {
        int rtcVisible = mBinding.rrvView.getVisibility();
        int playerVisible = mBinding.livePlayerView.getVisibility();
        showNotice("switchToRTMP: " + rtcVisible + " " + playerVisible);
        // Acts only when the call view shows or the player is hidden, so repeated calls do not
        // restart playback.
        if (rtcVisible == View.VISIBLE || playerVisible != View.VISIBLE) {
            mBinding.rrvView.stop();
            mBinding.livePlayerView.setVisibility(View.VISIBLE);
            startPlay();
        }
    }

    @Override
    public void showStreams(List<StreamList> sharpness, boolean hwMediaType, String url, String eventTitle, boolean test) {
        // A test call moves to the next route, and an "ai" definition without a playable URL loses
        // its ai name and type before resolving. The definition button follows isAutoSwitched even
        // for a null list.
        if (sharpness != null) {
            definitionManager.setStreamLists(sharpness);
            Definition definition = getDefinition().clone();
            if (test) {
                definition = definitionManager.nextRoute(definition);
            }
            if ("ai".equals(definition.getSharpnessType()) && !definitionManager.hasPlayableUrl()) {
                definition.setAiName("");
                definition.setAiType("");
            }
            definitionManager.resolveDefinition(definition, hwMediaType, false, url, eventTitle);
        }
        setMuted(definitionManager.isAutoSwitched());
    }

    @Override
    public void stop() {
        if (mLianMaiLayoutManager == null) {
            showNotice("onUserOffline mLianMaiLayoutManager is null");
            return;
        }
        showNotice("onUserOffline");
        // When the teacher leaves, an active call ends with a toast; otherwise the end view shows.
        if (mLianMaiLayoutManager.isCallActive()) {
            ToastUtils.showShortToast("老师已挂断!");
            hideLianMaiView();
        } else {
            showEndView();
        }
    }

    public void resetAnimators() {
        // Hides the network panel, rankings, badge, answer result and gift UI before another
        // overlay appears; PK is paused and resumed.
        hideNetTestView();
        if (answerRankManager != null) {
            answerRankManager.hide();
        }
        if (badgeRankingView != null) {
            badgeRankingView.hide();
        }
        if (this.badgeView != null) {
            this.badgeView.hideIfShowing();
        }
        if (answerResultView != null) {
            answerResultView.hide();
        }
        getLiveGiftManager().closeGiftUi();
        if (null != pkManager) {
            pkManager.pausePk();
            pkManager.resumePk();
        }
    }

    @Override
    public void showTeacherInfo(String lessonId, String userId, String ratingProvider) {
        DataGatherManager.getInstance().reportSoe3536(GatherDataManager.getInstance().getGatherDataWithLesson(), lessonId, userId, ratingProvider);
        showNotice("切换语音评测厂商，新的厂商为：" + ratingProvider);
        QuestionManager2.getSharedInstance().setSourceTag(ratingProvider);
        if (null != liveDebugView) {
            liveDebugView.updateDebugItem("语音评测", ratingProvider);
        }
    }

    @Override
    public void teacherCloseLesson() {
        // With the evaluation visible, closing is left to the showUserInfo paths, which check
        // liveController.lessonClosed.
        if (mEvaluationView == null || mEvaluationView.getVisibility() != View.VISIBLE) {
            tryCloseLesson();
        }
    }

    /**
     * 退出直播间
     *
     * @param force 是否直接退出
     */
    @Override
    public void setVisible(boolean force) {
        // force closes now; otherwise a call in progress asks first through a dialog that is built
        // once.
        if (force) {
            closeLive();
        } else {
            if (isLianMaiIdle) {
                closeLive();
            } else {
                if (exitDialog == null) {
                    CommonDialog.Builder builder = new CommonDialog.Builder(this);
                    builder.setMessage(ResourceUtils.getString(R.string.msg_exit_live));
                    builder.setNegativeText(ResourceUtils.getString(R.string.msg_exit_cancel));
                    builder.setPositiveText(ResourceUtils.getString(R.string.msg_exit_sure));
                    builder.setListener(new DialogButtonListener() {
                        @Override
                        public void onNegativeClick() {
                            if (null != exitDialog) {
                                exitDialog.dismiss();
                            }
                        }

                        @Override
                        public void onPositiveClick() {
                            if (null != exitDialog) {
                                exitDialog.dismiss();
                            }
                            closeLive();
                        }
                    });
                    exitDialog = builder.create();
                }
                if (!exitDialog.isShowing()) {
                    exitDialog.show();
                }
            }
        }
    }

    /**
     * 老师结束连麦
     */
    public void onLinkMicEnd() {
        showNotice("linkMicroPhoneEnd");
        DataGatherManager.getInstance().reportBiz3271(GatherDataManager.getInstance().getGatherDataWithLesson());
        if (mLianMaiLayoutManager == null) {
            showNotice("linkMicroPhoneEnd mLianMaiLayoutManager is null");
            return;
        }
        if (mLianMaiLayoutManager.isCallActive()) {
            ToastUtils.showShortToast("老师已挂断!");
            hideLianMaiView();
        } else {
            showEndView();
        }
    }

    /**
     * 老师发起连麦
     */
    public void onLinkMicStart(RespLessonStatus status) {
        showNotice("linkMicroPhoneStart");
        DataGatherManager.getInstance().reportBiz3293(GatherDataManager.getInstance().getGatherDataWithLesson());
        if (isLianMaiActive) {
            // 通话中暂不处理
            return;
        }
        // The status is handed over only if the call manager exists.
        runLianMaiAction(() -> startLianMai(status), "setLianMaiData");
    }

    /**
     * 打开交互题页面
     *
     * @param webData  其他参数
     * @param question 题目
     * @param folder   本地目录
     * @param url      webUrl
     * @param uuid     唯一ID
     * @param reffer   来源标识
     */
    public void openInteractionPage(Bundle webData, Question question, String folder, String url, String uuid, String reffer) {
        // Only the latest question survives: any pending open is cancelled before the new one is
        // queued 1 s ahead, and MSG_DISPLAY checks again when it fires.
        handler.removeMessages(MSG_DISPLAY);
        if (!isClosing && question.id != QuestionManager2.getSharedInstance().getClosingQuestionId()) {
            // qaUrl points at the local folder and webUrl at the remote page, both built with the
            // same question, lesson and class ids.
            webData.putString("qaUrl", ApiConfigManager.buildUrl(folder, String.valueOf(question.id), lessonId, classId, "1"));
            webData.putString("webUrl", ApiConfigManager.buildUrl(url, String.valueOf(question.id), lessonId, classId, "1"));
            webData.putInt("qid", question.id);
            webData.putString("uuid", uuid);
            webData.putString("courseId", courseId);
            webData.putInt("type", question.type);
            webData.putBoolean("open_blue_light_filter", mBinding.blueLightFilterView.isFilterOpen());
            webData.putString("reffer", reffer);
            webData.putString("remoteWebViewSwitch", tencentWebViewSwitch);
            Message display = handler.obtainMessage();
            display.what = MSG_DISPLAY;
            display.setData(webData);
            handler.sendMessageDelayed(display, 1000);
        }
    }

    @Override
    public void showBadge(int type, BadgeUserData data, String uniqueId) {
        // Hides other overlays, then inflates the view once or reuses it.
        resetAnimators();
        if (null == badgeView) {
            mBinding.vsBadge.setOnInflateListener((stub, inflated) -> inflateBadgeView(type, data, uniqueId, stub, inflated));
            mBinding.vsBadge.inflate();
        } else {
            badgeView.show(type, data, smallClassName, uniqueId);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
    }

    @Override
    public void onDestroy2() {
    }

    @Override
    public void showAnswerCoin(int coinNum) {
        mBinding.addCoinView.addCoin(coinNum);
    }

    /**
     * Armed in onResume2 for 8 s; if it is still pending when it runs, it hangs up.
     */
    private class RemoteVideoStateRunnable implements Runnable {

        @Override
        public void run() {
            if (lianMaiManager != null) {
                showNotice("RemoteVideoStateRunnable");
                ToastUtils.showShortToast("老师已挂断!");
                hideLianMaiView();
                lianMaiManager.leaveChannel();
            }
        }
    }

    /**
     * Holds the activity weakly, so queued delayed messages do not keep it alive; messages that
     * arrive after it is collected are dropped.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<LiveActivity> activityRef;

        ActivityHandler(LiveActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }
            activityRef.get().dispatchMessage(msg, msg.getData());
        }
    }

    /**
     * Armed by checkNetworkAvailable 20 s after the network goes down; it ends only an active
     * call.
     */
    private class NetworkTimeoutRunnable implements Runnable {

        @Override
        public void run() {
            // 断网超时后，连麦进行中则中断通话
            if (lianMaiManager != null && isLianMaiActive) {
                ToastUtils.showShortToast("网络连接不可用，通话中断");
                hideLianMaiView();
                lianMaiManager.leaveChannel();
            }
        }
    }
}
