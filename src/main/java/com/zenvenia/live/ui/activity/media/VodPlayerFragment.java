/*
 * Plays one video from a URL passed to newInstance. The screen has play and pause, a draggable
 * seek bar, loading and network-error overlays, and optional submit and remake buttons chosen by
 * homeworkType. Setup runs in order: onCreate registers a call and network receiver, onCreateView
 * inflates the binding, and onViewCreated reads the arguments, initialises the player and wires
 * the clicks and the seek bar. Player callbacks, the receiver, a phone-state listener and the
 * lifecycle methods share a set of flags that decide whether to resume, restart or seek. A Handler
 * runs a progress refresh every second and turns a slow-loading overlay into a timeout after 25
 * seconds; once onDestroyView nulls the binding, the callbacks that check it return early.
 */
package com.zenvenia.live.ui.activity.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import base.common.app.callback.PkCloseCallback;
import base.common.app.callback.OnConfirmKeyClickListener;
import app.log.Logger;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.binding.VodPlayerBinding;
import com.zenvenia.live.manager.ActivityStackManager;
import com.zenvenia.live.manager.camera.HomeworkUploader;
import com.zenvenia.live.player.MediaUtils;
import com.zenvenia.live.player.PlayerApi;
import com.zenvenia.live.receiver.ConnectivityReceiver;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.zenvenia.live.widget.LiMiPlayerView;
import com.zenvenia.live.widget.LoadExceptionView;
import com.ixnobex.baselibrary.utils.TimeUtils;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class VodPlayerFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds the fragment only weakly, so delayed messages still queued do not keep a destroyed
     * fragment reachable; a message is dropped once the fragment has been collected.
     */
    private static class PlayerHandler extends Handler {

        private final WeakReference<VodPlayerFragment> owner;

        PlayerHandler(VodPlayerFragment vodPlayerFragment) {
            owner = new WeakReference<>(vodPlayerFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (owner.get() == null) {
                return;
            }
            VodPlayerFragment host = owner.get();
            switch (msg.what) {
                // Progress tick: onProgressTick redraws the position and posts the next tick
                // itself, so one message keeps the loop alive.
                case 0x30:
                    host.onProgressTick();
                    break;
                // Fires 25 seconds after showNetworkSlow. If the overlay is still visible because
                // hideLoadingException never ran, the slow-loading state becomes a timeout, which
                // seekTo and onClick then treat as a reason to reload.
                case 0x10:
                    if (host.binding != null && host.binding.loadExceptionView.getVisibility() == View.VISIBLE) {
                        host.binding.loadExceptionView.setState(LoadExceptionView.LoadState.NETTIMEOUT);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Codes shared with PlayerHandler's switch, which matches on the same literal values.
     */
    private static final int MSG_DELAY = 0x10;
    private static final int MSG_REFRESH = 0x30;

    private Context context;
    private VodPlayerBinding binding;
    private final Handler handler = new PlayerHandler(this);
    /**
     * Set by any pause (click, call, lost network, onStop); onProgressTick skips updates while it
     * is true.
     */
    private boolean playbackPaused = false;
    /**
     * True while the user drags the seek bar, so the refresh loop does not move the thumb under
     * their finger.
     */
    private boolean seekDragging = false;
    /**
     * Last shown position, also the target of seekToSavedPosition and of the seek when a drag
     * ends; reset to 0 on completion.
     */
    private long currentPosition = 0L;
    private PkCloseCallback resetListener;
    /**
     * Set by the completion callback and cleared only by restartPlayback; while true, play clicks
     * and seeks reload the stream instead of resuming.
     */
    public boolean completed = false;
    private String playUrl;
    /**
     * Chooses the submit-button layout through applyHomeworkType; 64, which hides both buttons, is
     * also the default when the argument is missing.
     */
    private int homeworkType = 64;
    private ConnectivityReceiver callStateMonitor;
    /**
     * Checked in onDestroyView to decide whether a captured recording is copied to the gallery;
     * submitHomework clears it and remake sets it again.
     */
    private boolean saveOnDestroy = true;
    /**
     * Set when the network returns while the app is in the background, so onStart reloads the
     * stream instead of resuming.
     */
    private boolean pendingReconnect = false;
    private OnConfirmKeyClickListener<String, Long> progressCallback;
    /**
     * Marks a deliberate stop (a user pause or a submit), so onStart only re-seeks instead of
     * resuming; resumePlayback and restartPlayback clear it.
     */
    private boolean submitted = false;
    private boolean isCapture;
    /**
     * Set when the player becomes ready while the app is in the background; onStart then resumes
     * and seeks to currentPosition once.
     */
    private boolean resumeOnStart = false;
    /**
     * When true, onStart and onStop leave playback untouched.
     */
    private boolean inBackground = false;

    /**
     * 播放完成
     */
    private void onPlayerFinished() {
        if (binding == null) {
            return;
        }
        // Records the final position before the completed flag stops further updates.
        updateProgress(binding.vodPlayerView.getCurrentPosition());
        completed = true;
        // Ends the once-a-second refresh loop; only onPlayerPrepared starts it again.
        cancelTimeoutMessage();
        binding.ivPlay.setBackgroundResource(R.drawable.btn_play);
        // The current-time label is set to the total length, so it reads as finished.
        binding.tvCurrentTime.setText(binding.tvTotalTime.getText());
        // With the position cleared, seekToSavedPosition will not jump back to the end on the next
        // start.
        currentPosition = 0;
    }

    /**
     * 播放发生错误
     */
    private void onPlaybackError(int error, String message) {
        if (binding == null) {
            return;
        }
        cancelTimeoutMessage();
        // With a network up, the failure is shown as a timeout; without one, as no network.
        if (NetworkUtils.isNetworkAvailable(LiveApp.sInstance)) {
            binding.loadExceptionView.setState(LoadExceptionView.LoadState.NETTIMEOUT);
        } else {
            binding.loadExceptionView.setState(LoadExceptionView.LoadState.NONET);
        }
    }

    /**
     * 网络异常重新加载
     *
     * @param state 遮挡布局状态
     */
    private void onRetryClicked(LoadExceptionView.LoadState state) {
        // Every retry reloads the stream, whatever overlay state it came from.
        restartPlayback();
    }

    /**
     * Packs the values that readArguments reads back under the same keys.
     */
    public static VodPlayerFragment newInstance(String playerType, String playUrl, int homeworkType, boolean isCapture) {
        VodPlayerFragment fragment = new VodPlayerFragment();
        Bundle args = new Bundle();
        args.putString("new_player", playerType);
        args.putString("playUrl", playUrl);
        args.putBoolean("isCapture", isCapture);
        args.putInt("homeworkType", homeworkType);
        fragment.setArguments(args);
        return fragment;
    }

    private void pausePlayback() {
        // The flag is set first so the refresh loop stops updating immediately.
        playbackPaused = true;
        binding.vodPlayerView.pause();
        binding.ivPlay.setBackgroundResource(R.drawable.btn_play);
    }

    private void resumePlayback() {
        // Clearing submitted here means the next onStart resumes normally.
        submitted = false;
        playbackPaused = false;
        binding.vodPlayerView.play();
        binding.ivPlay.setBackgroundResource(R.drawable.btn_play_muse);
    }

    /**
     * Resets every state flag, shows the slow-loading overlay with its 25-second timeout, and
     * loads the URL again; onPlayerPrepared later hides the overlay and decides whether to play.
     */
    private void restartPlayback() {
        submitted = false;
        pendingReconnect = false;
        resumeOnStart = false;
        completed = false;
        showNetworkSlow();
        // With an empty URL no source is set; only the flags and the overlay change.
        if (!TextUtils.isEmpty(playUrl)) {
            Logger.debug("回放播放链接 "+playUrl);
            binding.vodPlayerView.setDataSource(playUrl);
        }
        playbackPaused = false;
        binding.ivPlay.setBackgroundResource(R.drawable.btn_play_muse);
    }


    /**
     * Keeps currentPosition, the time label and the seek bar in step; the int cast matches the
     * bar's max, which is also set from an int-cast duration.
     */
    private void updateProgress(long progress) {
        currentPosition = progress;
        binding.tvCurrentTime.setText(TimeUtils.formatDuration(currentPosition));
        binding.seekBar.setProgress((int) currentPosition);
    }

    /**
     * 通话状态监听
     */
    private void registerCallStateMonitor() {
        // Listens for phone-state and outgoing-call broadcasts and routes them to
        // onPhoneOrNetworkEvent, which also handles connectivity changes.
        callStateMonitor = new ConnectivityReceiver(context);
        callStateMonitor.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        callStateMonitor.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        callStateMonitor.register();
        callStateMonitor.setListener(this::onPhoneOrNetworkEvent);
    }


    private void remake() {
        // Turns gallery saving back on, undoing submitHomework, before handing control to the
        // reset callback if one is set.
        saveOnDestroy = true;
        if (resetListener != null) {
            resetListener.onClose();
        }
    }

    private void applyHomeworkType(int type) {
        homeworkType = type;
        // 128 shows remake and submit with a first-submission label, 32 shows only submit with a
        // re-upload label, and 64 hides both; any other value leaves the buttons as inflated.
        switch (type) {
            case 128:
                showSubmitState();
                break;
            case 32:
                showResubmitState();
                break;
            case 64:
                hideSubmitControls();
                break;
            default:
                break;
        }
    }

    private void showSubmitState() {
        binding.tvRemake.setVisibility(View.VISIBLE);
        binding.tvSubmit.setVisibility(View.VISIBLE);
        binding.tvSubmit.setText("提交");
    }

    private void showResubmitState() {
        binding.tvRemake.setVisibility(View.GONE);
        binding.tvSubmit.setVisibility(View.VISIBLE);
        binding.tvSubmit.setText("重新上传");
    }

    private void hideSubmitControls() {
        binding.tvRemake.setVisibility(View.GONE);
        binding.tvSubmit.setVisibility(View.GONE);
    }

    private void cancelTimeoutMessage() {
        // Removes only the pending progress tick, which ends the refresh loop; a queued 25-second
        // overlay timeout stays in place.
        handler.removeMessages(MSG_REFRESH);
    }

    // 刷新播放进度
    private void onProgressTick() {
        // Skips updates while dragging, paused, finished or not playing (for example while
        // buffering), yet the loop always schedules its next tick.
        if (!seekDragging && !playbackPaused && !completed) {
            if (binding.vodPlayerView.isPlaying()) {
                updateProgress(binding.vodPlayerView.getCurrentPosition());
                long bufferingProgress = binding.vodPlayerView.getBufferPosition();
                binding.seekBar.setSecondaryProgress((int) bufferingProgress);
            }
        }
        // Removing first keeps at most one tick queued, even when this is called directly from
        // onPlayerPrepared while a tick is pending.
        handler.removeMessages(MSG_REFRESH);
        handler.sendEmptyMessageDelayed(MSG_REFRESH, 1000);
    }

    //跳转到已保存的播放位置
    private void seekToSavedPosition() {
        // Zero means there is nothing to restore, which is also the case after completion.
        if (currentPosition > 0) {
            seekTo(currentPosition);
        }
    }

    /**
     * 保存回放录屏到相册
     */
    private void saveCaptureToGallery() {
        try {
            // Only captured recordings are saved, and then playUrl is read as a local file path;
            // any exception is printed and ignored, so teardown continues.
            if (!TextUtils.isEmpty(playUrl) && isCapture) {
                File file = new File(playUrl);
                MediaUtils.INSTANCE.saveVideoToGallery(context, Uri.fromFile(file));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交录制的视频
     */
    private void submitHomework() {
        // Cleared before the callback check, so even with no callback the recording is not copied
        // to the gallery on destroy.
        saveOnDestroy = false;

        if (progressCallback == null) {
            return;
        }

        // Marks the stop as deliberate, so onStart will not resume playback.
        submitted = true;
        pausePlayback();
        long duration = binding.vodPlayerView.getDuration();
        progressCallback.onConfirm(playUrl, duration);
    }

    /**
     * 网络或通话状态变化
     */
    private void onPhoneOrNetworkEvent(Context context, Intent intent) {
        if (binding == null || intent == null || TextCheckUtils.isBlank(intent.getAction())) {
            return;
        }
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (NetworkUtils.isNetworkAvailable(LiveApp.sInstance)) {
                // Equal to !inBackground && isAppInBackground(); in that case the restart is deferred to
                // onStart through pendingReconnect, otherwise playback restarts now.
                if (!(inBackground || !ActivityStackManager.getInstance().isAppInBackground())) {
                    pendingReconnect = true;
                } else {
                    restartPlayback();
                }
            } else {
                // The overlay shows no network and playback pauses; the branch above restores it
                // once connectivity returns.
                binding.loadExceptionView.setState(LoadExceptionView.LoadState.NONET);
                pausePlayback();
            }
        } else if (!Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            //获取通话管理服务
            TelephonyManager telephonyManager = null;
            // Any phone-state broadcast other than the outgoing-call one registers
            // phoneStateListener for call-state changes; a SecurityException is printed and
            // ignored, and calls then do not pause playback.
            try {
                telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    //通过通话管理者设置触发监听的事件，这里是触发通话
                    int flagsListener = PhoneStateListener.LISTEN_CALL_STATE;
                    //注册监听，设置触发的Flags
                    telephonyManager.listen(phoneStateListener,
                            flagsListener);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    //设置点击
    private void bindClickListeners() {
        binding.llWatchVideo.setOnClickListener(this);
        binding.vodPlayerView.setOnClickListener(this);
        binding.tvSubmit.setOnClickListener(this);
        binding.tvRemake.setOnClickListener(this);
        // Runs after readArguments in onViewCreated, so the layout reflects the type passed in the
        // arguments.
        applyHomeworkType(homeworkType);
    }

    //设置播放器监听
    private void setupPlayer(String playerType) {
        // Any value other than "1", null included, keeps the Android player.
        LiMiPlayerView.PlayerType playType = LiMiPlayerView.PlayerType.ANDROID_PLAYER;
        if ("1".equals(playerType)) {
            playType = LiMiPlayerView.PlayerType.IJK_PLAYER;
        }
        binding.vodPlayerView.init(playType, LiMiPlayerView.PlayMode.VOD, false);
        binding.vodPlayerView.setScaleMode(PlayerApi.ScaleMode.SCALE_ASPECT_FIT);
        binding.vodPlayerView.getSurfaceView().setZOrderMediaOverlay(true);
        binding.vodPlayerView.setPreparedListener(this::onPlayerPrepared);
        binding.vodPlayerView.setErrorListener(this::onPlaybackError);
        binding.vodPlayerView.setCompletedListener(this::onPlayerFinished);
        binding.vodPlayerView.setSeekCompleteListener(this::onSeekComplete);
        // Buffering start shows the slow-loading overlay and arms its timeout; buffering end hides
        // it and cancels the timeout. Both return early once the view is destroyed.
        binding.vodPlayerView.setOnLoadingStatusListener(new PlayerApi.LoadingListener() {
            @Override
            public void onLoadingBegin() {
                if (binding == null) {
                    return;
                }
                showNetworkSlow();
            }

            @Override
            public void onLoadingEnd() {
                if (binding == null) {
                    return;
                }
                hideLoadingException();
            }
        });
    }

    private void onSeekComplete() {
        if (binding == null) {
            return;
        }
        hideLoadingException();
    }

    //播放准备结束后,开启进度刷新
    private void onPlayerPrepared() {
        if (binding == null) {
            return;
        }
        hideLoadingException();
        long duration = binding.vodPlayerView.getDuration();
        binding.tvTotalTime.setText(TimeUtils.formatDuration(duration));
        // The bar's range is the duration cast to int, the same scale updateProgress uses.
        binding.seekBar.setMax((int) duration);
        // Ready while the app is in the background: remember to resume in onStart and stay paused.
        // A non-IJK player is started and then paused straight away.
        if (!(inBackground || !ActivityStackManager.getInstance().isAppInBackground())) {
            resumeOnStart = true;
            if (!binding.vodPlayerView.isIjkPlayer()) {
                resumePlayback();
            }
            pausePlayback();
        } else {
            // In the foreground, playback starts and jumps to currentPosition, so a reload after
            // an error or a seek continues from the last shown position.
            resumePlayback();
            seekToSavedPosition();
        }
        // Starts the refresh loop, which then reposts itself every second.
        onProgressTick();
    }

    /**
     * 跳转到指定位置
     */
    public void seekTo(long position) {
        long seekPosition = position;
        // The label and the bar move to the target at once, before the player catches up.
        updateProgress(seekPosition);
        // In these states the stream is reloaded instead; because updateProgress just set
        // currentPosition, onPlayerPrepared in the foreground then seeks to this same target.
        if (completed || binding.vodPlayerView.hasErrorOccurred() || binding.loadExceptionView.isNetTimeout()) {
            restartPlayback();
        } else {
            binding.vodPlayerView.seekTo(seekPosition);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void registerSeekListener() {
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for drags and for programmatic changes alike, so when a drag ends,
                // currentPosition holds the thumb's value as the seek target.
                updateProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekDragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekTo(currentPosition);
                seekDragging = false;
            }
        });
        // The overlay's button leads to onRetryClicked, which reloads the stream.
        binding.loadExceptionView.setOnClickPageButtonListener(state -> onRetryClicked(state));
    }


    public void setResetListener(PkCloseCallback listener) {
        this.resetListener = listener;
    }

    public void setProgressCallback(OnConfirmKeyClickListener<String, Long> callback) {
        this.progressCallback = callback;
    }

    //加载提示
    public void showNetworkSlow() {
        binding.loadExceptionView.setState(LoadExceptionView.LoadState.NETSLOW);
        // Re-arming replaces any pending timeout, so the 25 seconds count from the latest call.
        handler.removeMessages(MSG_DELAY);
        handler.sendEmptyMessageDelayed(MSG_DELAY, 25 * 1000);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the receiver and for the TelephonyManager lookup in onDestroy.
        this.context = context;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_watch_video:
                // Works as a toggle: a finished or paused video is played, while a playing one is
                // paused.
                if (completed || playbackPaused) {
                    if (NetworkUtils.isNetworkAvailable(LiveApp.sInstance)) {
                        // Same reload test as seekTo: a finished, failed or timed-out player is
                        // reloaded, otherwise it simply resumes.
                        if (completed || binding.vodPlayerView.hasErrorOccurred() || binding.loadExceptionView.isNetTimeout()) {
                            restartPlayback();
                        } else {
                            resumePlayback();
                        }
                    } else {
                        ToastUtils.showNoNetToast();
                    }
                } else {
                    // A user pause sets submitted, so onStart does not resume on its own.
                    submitted = true;
                    pausePlayback();
                }
                break;
            case R.id.tv_remake:
                remake();
                break;
            case R.id.tv_submit:
                submitHomework();
                // In re-upload mode (32), the player is also released right after the recording is
                // handed over.
                if (homeworkType == 32) {
                    releasePlayer();
                }
                break;
            case R.id.vod_player_view:
                onPauseUi();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeworkUploader.getInstance().ensureToken();
        // Registered here and unregistered in onDestroy, so it stays active while the view is
        // recreated.
        registerCallStateMonitor();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = VodPlayerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (callStateMonitor != null) {
            callStateMonitor.unregister();
            callStateMonitor = null;
        }
        // Stops any call-state updates that onPhoneOrNetworkEvent registered.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // Drops every queued tick and timeout, so none run after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases before the binding is nulled, since releasePlayer does nothing without a
        // binding.
        releasePlayer();
        if (saveOnDestroy) {
            saveCaptureToGallery();
        }
        // From here on, callbacks that check the binding return early.
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUi();
    }

    private void onPauseUi(){

    }

    @Override
    public void onStart() {
        super.onStart();
        if (!inBackground) {
            // With a network and an unfinished video: a pending reconnect reloads, an ordinary
            // stop resumes (seeking once if the player became ready in the background), and a
            // deliberate pause only re-seeks to the bar's position without playing.
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                if (!completed) {
                    if (pendingReconnect) {
                        restartPlayback();
                    } else if (!submitted) {
                        resumePlayback();
                        if (resumeOnStart) {
                            resumeOnStart = false;
                            seekToSavedPosition();
                        }
                    } else {
                        seekTo(binding.seekBar.getProgress());
                    }
                }
            } else if (binding.vodPlayerView.isIjkPlayer()) {
                binding.vodPlayerView.stop();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!inBackground) {
            // A finished video is left as is, so its end state is kept.
            if (!completed) {
                pausePlayback();
            }
        }

    }

    PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            if (binding == null) {
                return;
            }

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: // 挂断
                    // Resumes after a call only when the network is up and the app is in the foreground.
                    boolean dialogOpen = NetworkUtils.isNetworkAvailable(LiveApp.sInstance)
                            && !ActivityStackManager.getInstance()
                            .isAppInBackground();
                    // This resumes even after a user pause, because resumePlayback also clears
                    // submitted.
                    if (dialogOpen) {
                        resumePlayback();
                    }
                    break;
                // Off-hook or ringing pauses playback, and playbackPaused keeps the refresh loop
                // idle.
                case TelephonyManager.CALL_STATE_OFFHOOK: // 摘机/拨号
                case TelephonyManager.CALL_STATE_RINGING: // 响铃
                    pausePlayback();
                    break;
                default:
                    break;
            }
        }
    };



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come first: it initialises the player and sets homeworkType, which
        // bindClickListeners applies.
        readArguments();
        bindClickListeners();
        registerSeekListener();
    }


    /**
     * 释放播放器
     */
    public void releasePlayer() {
        // Does nothing once the view is gone.
        if (binding != null) {
            binding.vodPlayerView.release();
            // Also ends the progress refresh loop.
            cancelTimeoutMessage();
        }
    }

    /**
     * 隐藏网络异常
     */
    public void hideLoadingException() {
        // Needs a live binding; it also cancels the pending 25-second timeout.
        binding.loadExceptionView.setState(LoadExceptionView.LoadState.HIDE);
        handler.removeMessages(MSG_DELAY);
    }

    public void readArguments() {
        Bundle args = getArguments();
        // Without arguments nothing is read: setupPlayer never runs and homeworkType keeps its
        // default of 64.
        if (args != null) {
            String playerType = args.getString("new_player");
            setupPlayer(playerType);
            playUrl = args.getString("playUrl");
            int type = args.getInt("homeworkType", 64);
            boolean recording = args.getBoolean("isCapture", false);
            homeworkType = type;
            isCapture = recording;
        }
    }


}
