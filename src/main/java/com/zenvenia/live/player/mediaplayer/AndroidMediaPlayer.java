/*
 * Adapts the platform MediaPlayer to the PlayerApi contract used by BasePlayer, and sizes a
 * SurfaceView to the video inside its RelativeLayout parent. setDataSource resets the player and
 * starts asynchronous preparation. The prepared, completion and error callbacks are registered
 * straight on the MediaPlayer when their setters run. Buffering info and video-size events go
 * through onInfo and onVideoSizeChanged, which read the stored listener fields when each event
 * arrives. The layout code caches the parent's short and long side on first use and reuses them
 * for every later size or surface change.
 */
package com.zenvenia.live.player.mediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenvenia.live.player.BasePlayer;
import com.zenvenia.live.player.PlayerApi;

import java.io.IOException;

public class AndroidMediaPlayer extends BasePlayer {

    /**
     * Created in the constructor and released in destroy; after destroy, the methods that delegate
     * to it act on a released player.
     */
    private MediaPlayer player;
    private PlayerApi.LoadingListener loadingListener; // 加载缓冲播放监听器
    private PlayerApi.ErrorListener errorListener;       // 错误监听器
    /**
     * Short and long side of the parent view in pixels. They are filled by the first
     * updateVideoLayout that finds both zero and are then kept, so later parent resizes do not
     * change them.
     */
    int shortSide;
    int longSide; // 宽高尺寸
    /**
     * Holds the FinishListener, which notifyPrepared calls right after the prepared listener.
     */
    private PlayerApi.FinishListener readyListener;    // 准备监听器
    private SurfaceView surfaceView;

    private PlayerApi.SnapshotListener snapshotListener;
    /**
     * Holds the CompletionListener, which onInfo calls when buffering ends, not when playback
     * completes.
     */
    private PlayerApi.CompletionListener bufferListener;


    public AndroidMediaPlayer(Context context, boolean useHard, SurfaceView surfaceView) {
        super();
        this.surfaceView = surfaceView;
        player = new MediaPlayer();
        // Only the size and info callbacks are set here. Both look up listener fields when an
        // event arrives, so listeners may be assigned after construction.
        player.setOnVideoSizeChangedListener((mediaPlayer, width, height) -> {onVideoSizeChanged(mediaPlayer, width, height);});

        player.setOnInfoListener((mediaPlayer, what, extra) -> onInfo(mediaPlayer, what, extra));
    }

    /**
     * Any reported size change, including the first one after preparation, re-runs the layout;
     * updateVideoLayout reads the video width and height back from the player itself.
     */
    private void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        updateVideoLayout();
    }

    /**
     * Buffering start and end go to the loading listener, and buffering end also fires
     * bufferListener. Every other info code reaches the error listener with extra as its text.
     * Returning true marks each info event as handled.
     */
    private boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (null != loadingListener) {
                    loadingListener.onLoadingBegin();
                }
                return true;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (null != loadingListener) {
                    loadingListener.onLoadingEnd();
                }
                if (null != bufferListener){
                    bufferListener.onComplete();
                }
                return true;
        }
        // 不是加载回调,回调异常
        if (null != errorListener) {
            errorListener.onError(what, String.valueOf(extra));
        }
        return true;
    }

    /**
     * The listener passed in is called without a null check, unlike the stored finish listener, so
     * setPreparedListener must be given a non-null listener.
     */
    private void notifyPrepared(PlayerApi.PreparedListener readyListener, MediaPlayer mediaPlayer) {
        readyListener.onPrepared();
        if (null != this.readyListener) {
            this.readyListener.onFinish();
        }
    }

    @Override
    public void setCompletionListener(PlayerApi.CompletionListener listener) {
        this.bufferListener = listener;
    }

    @Override
    public void setDataSource(String videoUrl) {
        try {
            // reset returns the player to its idle state, so a new source can be set even after an
            // earlier one. prepareAsync returns at once, and readiness arrives through the
            // listener set in setPreparedListener. Only IOException is caught and reported as
            // MEDIA_ERROR_IO; other exceptions propagate to the caller.
            player.reset();
            player.setDataSource(videoUrl);
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            if (null != errorListener) {
                errorListener.onError(MediaPlayer.MEDIA_ERROR_IO, String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        player.reset();
        player.release();
    }

    @Override
    public void setLoadingListener(PlayerApi.LoadingListener listener) {
        this.loadingListener = listener;
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void setFinishListener(PlayerApi.FinishListener listener) {
        this.readyListener = listener;
    }

    @Override
    public void setBufferingListener(PlayerApi.BufferingListener listener) {
        // The platform's playback-completion event is what triggers onBuffering here. Each call
        // replaces the previous completion callback.
        player.setOnCompletionListener((player) -> listener.onBuffering());
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void setPreparedListener(PlayerApi.PreparedListener listener) {
        // Each call replaces the previous prepared callback. The finish listener is read when
        // preparation ends, so the two setters may run in either order.
        player.setOnPreparedListener((mp) -> notifyPrepared(listener, mp));
    }

    @Override
    public void setSnapshotListener(PlayerApi.SnapshotListener listener) {
        this.snapshotListener = listener;
    }

    @Override
    public void setErrorListener(PlayerApi.ErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void setEventListener(PlayerApi.EventListener listener) {
        // Returning false tells MediaPlayer the error was not handled, so it then calls the
        // completion callback, which reaches the listener set in setBufferingListener.
        player.setOnErrorListener((player, what, extra) -> {
            listener.onEvent(what, String.valueOf(extra));
            return false;
        });
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void play() {
        player.start();
    }

    /**
     * Fits the SurfaceView to the video while keeping its aspect ratio, using the cached short
     * side as the width bound and the long side as the height bound. It does nothing until the
     * player reports a non-zero video size. The view's parent must be a ViewGroup and its layout
     * params must be RelativeLayout.LayoutParams.
     */
    public void updateVideoLayout() {
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();

        if (videoWidth == 0 || videoHeight == 0 || surfaceView == null) {
            return;
        }

        if (0 == shortSide && 0 == longSide) {
            //首次使用时按父容器计算长短边
            ViewGroup parent = (ViewGroup) surfaceView.getParent();
            shortSide = Math.min(parent.getWidth(), parent.getHeight());
            longSide = Math.max(parent.getWidth(), parent.getHeight());
        }

        float videoAspectRatio = (float) videoWidth / videoHeight;
        float parentAspectRatio = (float) shortSide / longSide;

        int width;
        int height;
        // Landscape video, or video relatively wider than the parent, fills the short side. A
        // 1080x1920 parent gives a ratio of 0.5625; a 1280x720 video then gets 1080x607, and a
        // 480x640 video (0.75) gets 1080x1440. A 720x1280 video (0.5625, not greater) takes the
        // else branch and gets 1080 wide by 1920 high.
        if (videoWidth > videoHeight || videoAspectRatio > parentAspectRatio) {
            width = shortSide;
            height = (int) (width / videoAspectRatio);
        } else {
            height = longSide;
            width = (int) (height * videoAspectRatio);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        // Centering splits the leftover space evenly on both sides.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView.setLayoutParams(lp);
    }

    @Override
    public void seekTo(long presentTimeMs) {
        // The millisecond position is narrowed to int for MediaPlayer.seekTo(int), so values above
        // Integer.MAX_VALUE wrap.
        player.seekTo((int) presentTimeMs);
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        super.setDisplay(surfaceHolder);
        player.setDisplay(surfaceHolder);
    }

    @Override
    public void setSurfaceChanged() {
        // Surface changes re-run the layout with the cached sides, so the parent is not measured
        // again.
        updateVideoLayout();
    }

    @Override
    public void snapShot() {
        if (null != snapshotListener) {
            // The listener always receives null here.
            snapshotListener.onSnapshot(null);
        }
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void setInfoListener(PlayerApi.InfoListener listener) {

    }

    @Override
    public void setSpeed(float speed) {

    }

    @Override
    public long getBufferPosition() {
        // Callers always get 0 from this player.
        return 0;
    }

    @Override
    public String getVersion() {
        return "android";
    }
}
