/*
 * Wraps a PlayerApi instance in a layout that hosts its SurfaceView and forwards playback
 * callbacks to listeners the caller sets. init must run first: it replaces the SurfaceView and
 * then asks PlayerManager for a player bound to it. Until then, and after release, most calls
 * return early or report zero, empty or false. setDataSource, checkPendingSource and the prepared
 * and error handlers share the loading flag and pendingUrl, so a URL set while another is loading
 * is queued and started when the first prepares or fails. For IJK players the class also adds a
 * gain boost, stored through PlayerManager, on top of the maximum system music volume.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvenia.live.player.PlayerApi;
import com.zenvenia.live.player.PlayerManager;
import com.zenvenia.live.utils.ToastUtils;

public class LiMiPlayerView extends RelativeLayout {
    /**
     * code is the value PlayerManager.createPlayer receives and the value isIjkPlayer tests;
     * IJK_PLAYER is 0.
     */
    public enum PlayerType {
        IJK_PLAYER(0), ALI_PLAYER(1), ANDROID_PLAYER(2);

        private int code;

        PlayerType(int code) {
            this.code = code;
        }
    }

    public enum PlayMode {
        LIVE, //直播
        VOD //点播
    }

    private AudioManager audioManager;

    /**
     * Holds the URL most recently given to the player. hasSource needs it non-empty, and
     * setDataSource compares new URLs with it.
     */
    private String dataSource;

    private PlayerType playerType;

    private PlayerApi player;

    /**
     * Each listener is stored by the setter that takes the same PlayerApi type. It is called by
     * the private handler that the matching player callback reaches, so a listener gets exactly
     * the callbacks of its own type.
     */
    private PlayerApi.PreparedListener preparedListener = null;
    private PlayerApi.FinishListener frameInfoListener = null;
    private PlayerApi.ErrorListener infoListener = null;
    private PlayerApi.InfoListener seiDataListener = null;
    private PlayerApi.BufferingListener completedListener = null;
    private PlayerApi.EventListener errorListener = null;
    private PlayerApi.CompletionListener seekCompleteListener = null;
    private PlayerApi.LoadingListener loadingStatusListener = null;
    private PlayerApi.SnapshotListener snapShotListener = null;

    private SurfaceView surfaceView;

    private boolean hasError = false;

    /**
     * Set by setDataSource and cleared by the next prepared, error or frame callback. While it is
     * true, new URLs are queued instead of loaded.
     */
    private boolean loading = false;

    /**
     * Holds at most one queued URL, and empty means none; a newer setDataSource call during
     * loading overwrites it.
     */
    private String pendingUrl = "";

    private void initView() {
    }

    private void log(String msg) {
    }

    /**
     * When a queued URL is started instead, this error belongs to the replaced source and is
     * neither recorded nor reported.
     */
    private void onError(int code, String msg) {
        if (!checkPendingSource()) {
            return;
        }
        log("onError var1:" + code + " var2:" + msg);
        hasError = true;
        if (errorListener != null) {
            errorListener.onEvent(code, msg);
        }
    }

    private void onSeekCompleted() {
        log("onSeekCompleted");
        if (seekCompleteListener != null) {
            seekCompleteListener.onComplete();
        }
    }

    private void onSnapShot(Bitmap bitmap) {
        if (snapShotListener != null) {
            snapShotListener.onSnapshot(bitmap);
        }
    }

    private void addPlayerView(View view) {
        // Index 0 keeps the video below the other children, and -1 for both sizes is MATCH_PARENT.
        addView(view, 0, new RelativeLayout.LayoutParams(-1, -1));
    }

    private boolean hasSource() {
        return player != null && !TextUtils.isEmpty(dataSource);
    }

    /**
     * Compares the current and maximum STREAM_MUSIC volumes; any exception counts as not at
     * maximum.
     */
    private boolean isVolumeAtMax() {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            }
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (max == current) {
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    private void setupPlayer(PlayerType playerType, PlayMode playMode, boolean infosDisplay) {
        this.playerType = playerType;
        this.player = PlayerManager.createPlayer(getContext(), playerType.code, infosDisplay, this.surfaceView);

        // IJK players get play mode 0 for LIVE and 1 for VOD. Other players have logging turned
        // off and, in LIVE mode, get close called on them.
        if (isIjkPlayer()) {
            if (playMode == PlayMode.LIVE) {
                player.setPlayMode(0);
            } else {
                player.setPlayMode(1);
            }
            player.setLogLevel(6);
        } else {
            player.enableLog(false);
            if (playMode == PlayMode.LIVE) {
                player.close();
            }
        }

        // Each callback goes to a private handler whose name differs from the PlayerApi type; for
        // example, ErrorListener callbacks reach onInfo and EventListener callbacks reach onError.
        player.setPreparedListener(() -> onPrepared());
        player.setFinishListener(() -> onFrameInfo());
        player.setInfoListener(info -> onSEIData(info));
        player.setErrorListener((code, msg) -> onInfo(code, msg));
        player.setEventListener((code, msg) -> onError(code, msg));
        player.setBufferingListener(() -> onCompleted());
        player.setCompletionListener(() -> onSeekCompleted());
        player.setSnapshotListener(bitmap -> onSnapShot(bitmap));
        // The loading listener field is read at call time, so a listener set after init still
        // receives these callbacks.
        player.setLoadingListener(new PlayerApi.LoadingListener() {
            @Override
            public void onLoadingBegin() {
                if (loadingStatusListener != null) {
                    loadingStatusListener.onLoadingBegin();
                }
            }

            @Override
            public void onLoadingEnd() {
                if (loadingStatusListener != null) {
                    loadingStatusListener.onLoadingEnd();
                }
            }
        });

    }

    private void createSurfaceView() {
        // Built from the application context and put at the bottom of the layout. The callbacks
        // below skip their work while player is null, as it is after release.
        SurfaceView v = new SurfaceView(getContext().getApplicationContext());
        this.surfaceView = v;
        this.addPlayerView(this.surfaceView);
        v.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Keeps the screen on while the surface exists, then gives the player both the raw
                // Surface and the holder.
                holder.setKeepScreenOn(true);
                if (player != null) {
                    player.setSurface(holder.getSurface());
                    player.setDisplay(holder);
                    player.setSurfaceChanged();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (player != null) {
                    player.setSurfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Detaches the player from the destroyed surface; a later surfaceCreated attaches
                // it again.
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
    }

    /**
     * Ends the loading phase. If a URL is queued, it starts that URL and returns false so the
     * caller drops the callback of the source being replaced. Example: A is set, B arrives while A
     * loads and is queued, then A prepares, B starts, and A's prepared callback is not forwarded.
     * loading is cleared first so that setDataSource loads B instead of queueing it again.
     */
    private boolean checkPendingSource() {
        loading = false;
        if (TextUtils.isEmpty(pendingUrl)) {
            return true;
        }
        setDataSource(pendingUrl);
        // Cleared only after the call, because setDataSource leaves pendingUrl alone when not
        // loading.
        pendingUrl = "";
        return false;
    }

    private void onPrepared() {
        if (!checkPendingSource()) {
            return;
        }
        log("onPrepared");
        hasError = false;
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
    }

    private void onFrameInfo() {
        // Clears loading but, unlike the prepared and error paths, leaves any queued URL in place.
        loading = false;
        log("onFrameInfo");
        if (frameInfoListener != null) {
            frameInfoListener.onFinish();
        }
    }

    private void onInfo(int code, String msg) {
        log("onInfo var1:" + code + " var2:" + msg);
        if (infoListener != null) {
            infoListener.onError(code, msg);
        }
    }

    private void onSEIData(String data) {
        if (seiDataListener != null) {
            seiDataListener.onInfo(data);
        }
    }

    private void onCompleted() {
        log("onCompleted");
        if (completedListener != null) {
            completedListener.onBuffering();
        }
    }

    public LiMiPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiMiPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void pause() {
        if (hasSource()) {
            player.pause();
        }
    }

    public void play() {
        if (hasSource()) {
            player.play();
        }
    }

    public void setDataSource(String pullUrl) {
        // Ignored until init has created a player, and ignored for null or empty URLs.
        if (player == null || TextUtils.isEmpty(pullUrl)) {
            return;
        }

        //是否正在加载
        if (loading) {
            //假如正在加载的地址和最新的地址一样
            if (pullUrl.equals(dataSource)) {
                //清空待设置的地址
                pendingUrl = "";
            } else {
                //将最新的地址更新到待设置的地址
                pendingUrl = pullUrl;
            }
        } else {
            //表示正在加载
            loading = true;
            //更新数据源
            dataSource = pullUrl;
            // Stops the current stream before switching, then reapplies the volume boost.
            // dataSource is already set, so hasSource is true inside restoreVolume.
            player.stop();
            player.setDataSource(dataSource);
            restoreVolume();
        }
    }

    /**
     * Clears the queue state along with the player. dataSource is kept, but hasSource stays false
     * until init creates a new player.
     */
    public void release() {
        if (player != null) {
            player.reset();
            player.stop();
            player.destroy();
            player = null;
            loading = false;
            pendingUrl = "";
        }
    }

    public void seekTo(long position) {
        if (hasSource()) {
            // A seek at or past the end is pulled back to one second before it: with a duration of
            // 60000, seekTo(70000) seeks to 59000.
            if (position >= player.getDuration()) {
                position = player.getDuration() - 1000;
            }
            player.seekTo(position);
        }
    }

    public void snapShot() {
        if (hasSource()) {
            player.snapShot();
        } else {
            if (snapShotListener != null) {
                snapShotListener.onSnapshot(null);
            }
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Raises volume past the system maximum with a gain boost, but only for an IJK player with a
     * source and music volume already at maximum; otherwise it returns false. The first increase
     * while PlayerManager is not marked backgrounded only shows a warning and sets that mark.
     * Later increases add 0.25 while the boost is below 5, set the gain to boost plus one and show
     * 100 + 40 * boost percent, so a boost of 0.25 gives gain 1.25 and 110%.
     */
    public boolean adjustVolume(boolean increase) {
        if (!hasSource() || !isIjkPlayer() || !isVolumeAtMax()) {
            return false;
        }
        float speed = PlayerManager.getSpeed();
        if (increase) {
            if (!PlayerManager.isBackgrounded()) {
                ToastUtils.replaceToast("\u97f3\u91cf\u5df2\u8c03\u81f3100%\uff0c\u7ee7\u7eed\u589e\u5927\u97f3\u91cf\u53ef\u80fd\u4f1a\u635f\u4f24\u60a8\u7684\u542c\u529b");
                PlayerManager.setBackgrounded();
            } else {
                if (speed < 5) {
                    speed += 0.25f;
                    PlayerManager.setSpeed(speed);
                    player.setVolume2(speed + 1.0f);
                }
                ToastUtils.replaceToast("\u97f3\u91cf" + (int) (100 + 40 * speed) + "%");
            }
            return true;
        } else {
            // Decreasing from 0.25 reaches 0, which means gain 1.0 and 100%, and then sets system
            // volume one step under maximum. The next check then finds it below maximum and the
            // boost path is left. With no boost left to remove, it returns false.
            if (speed > 0) {
                speed -= 0.25f;
                PlayerManager.setSpeed(speed);
                player.setVolume2(speed + 1.0f);
                ToastUtils.replaceToast("\u97f3\u91cf" + (int) (100 + 40 * speed) + "%");
                if (speed <= 0f) {
                    // audioManager was set by the isVolumeAtMax check above unless that check
                    // threw.
                    if (audioManager != null) {
                        try {
                            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max - 1, AudioManager.FLAG_SHOW_UI);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * At maximum system volume, a stored boost above zero is reapplied to the current player.
     * Below maximum, the boost is reset to 0 and the gain to 1.0.
     */
    public void restoreVolume() {
        if (!hasSource() || !isIjkPlayer()) {
            return;
        }
        if (isVolumeAtMax()) {
            float afterVolume = PlayerManager.getSpeed();
            if (afterVolume > 0) {
                player.setVolume2(afterVolume + 1.0f);
            }
        } else {
            PlayerManager.setSpeed(0f);
            player.setVolume2(1.0f);
        }
    }

    /**
     * Resets the boost only when system volume is below maximum; at maximum the boost is kept.
     */
    public void muteVolume() {
        if (!hasSource() || !isIjkPlayer() || isVolumeAtMax()) {
            return;
        }
        PlayerManager.setSpeed(0f);
        player.setVolume2(1.0f);
    }

    public long getBufferPosition() {
        if (hasSource()) {
            return player.getBufferPosition();
        }
        return 0;
    }

    public String getCdnIp() {
        if (hasSource()) {
            return player.getUrl();
        }
        return "";
    }

    public long getCurrentPosition() {
        if (hasSource()) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (hasSource()) {
            return player.getDuration();
        }
        return 0;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public long getTcpSpeed() {
        if (hasSource()) {
            return player.getTcpSpeed();
        }
        return 0;
    }

    public String getVersion() {
        if (player != null) {
            return player.getVersion();
        }
        return "";
    }

    public void init(PlayerType playerType, PlayMode playMode, boolean infosDisplay) {
        // Order matters because createPlayer receives the SurfaceView, so the view must exist
        // first. The surface of an earlier init (none before the first) goes, so the new one is the
        // only one left.
        removeView(surfaceView);
        createSurfaceView();
        setupPlayer(playerType, playMode, infosDisplay);
    }

    /**
     * True only for IJK_PLAYER, whose code is 0, and false before init.
     */
    public boolean isIjkPlayer() {
        return playerType != null && playerType.code == 0;
    }

    public boolean hasErrorOccurred() {
        return hasError;
    }

    public boolean isPlaying() {
        if (hasSource()) {
            return player.isPlaying();
        }
        return false;
    }

    public void setCompletedListener(PlayerApi.BufferingListener completedListener) {
        this.completedListener = completedListener;
    }

    public void setErrorListener(PlayerApi.EventListener listener) {
        this.errorListener = listener;
    }

    public void setFrameInfoListener(PlayerApi.FinishListener listener) {
        this.frameInfoListener = listener;
    }

    public void setInfoListener(PlayerApi.ErrorListener listener) {
        this.infoListener = listener;
    }

    public void setOnLoadingStatusListener(PlayerApi.LoadingListener listener) {
        this.loadingStatusListener = listener;
    }

    public void setOnSnapShotListener(PlayerApi.SnapshotListener listener) {
        this.snapShotListener = listener;
    }

    /**
     * Sets the player's playback rate, which is separate from the volume boost PlayerManager
     * stores as its speed.
     */
    public void setPlaySpeed(float speed) {
        if (hasSource()) {
            player.setSpeed(speed);
        }
    }

    public void setPreparedListener(PlayerApi.PreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setSEIDataListener(PlayerApi.InfoListener listener) {
        this.seiDataListener = listener;
    }

    public void setScaleMode(PlayerApi.ScaleMode scaleMode) {
        if (player != null) {
            player.setScaleMode(scaleMode);
        }
    }

    public void setSeekCompleteListener(PlayerApi.CompletionListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }

}
