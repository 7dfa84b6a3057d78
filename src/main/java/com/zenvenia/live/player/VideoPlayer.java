/*
 * Plays a URI with Android MediaPlayer and draws it into the given SurfaceView. Two fields drive
 * it: state records what the MediaPlayer has actually reached, and targetState records what the
 * caller last asked for. Because of that split, start, pause and seekTo calls made before
 * preparation are remembered and replayed once the player is prepared or the surface size matches
 * the video. A player opens only when both a URI and a created surface exist, so setUri and
 * surfaceCreated each try openVideo and whichever comes second succeeds. Destroying the surface
 * releases the player and clears the play target.
 */
package com.zenvenia.live.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zenvenia.live.media.video.UnsupportedCallback;

import java.io.IOException;

public class VideoPlayer {
    /**
     * These are the playback codes held in state; targetState reuses the same codes but only ever
     * holds error, idle, play, pause or completed.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAY = 3;
    private static final int STATE_PAUSE = 4;
    private static final int STATE_COMPLETED = 5;

    /**
     * 播放上下文。
     */
    private Context context;
    /**
     * 播放控件。
     */
    private SurfaceView surfaceView;
    /**
     * 视频渲染部件。
     */
    private SurfaceHolder surfaceHolder = null;
    /**
     * 播放器实例。
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * 播放资源地址。
     */
    private Uri uri;
    /**
     * 数据加载完成回调监听。
     */
    private MediaPlayer.OnPreparedListener preparedListener;
    /**
     * 数据播放完成的回调监听。
     */
    private MediaPlayer.OnCompletionListener completionListener;
    /**
     * 数据播放错误的回调监听。
     */
    private MediaPlayer.OnErrorListener errorListener;
    /**
     * 视频的高度与宽度。
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * 待跳转的播放位置。
     */
    private int seekPosition;
    /**
     * 播放窗口的高度与宽度。
     */
    private int surfaceWidth;
    /**
     * These hold the last size reported by surfaceChanged; playback auto-starts only once this
     * size equals the video size.
     */
    private int surfaceHeight;
    /**
     * 当前缓冲进度。
     */
    private int bufferPercent;
    /**
     * 视频尺寸变化监听。
     */
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // The size is read from the player rather than from the callback arguments; a 0 width
            // or height is skipped so the holder is never fixed to an empty size.
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (videoWidth != 0 && videoHeight != 0) {
                getSurfaceHolder().setFixedSize(videoWidth, videoHeight);

            }
        }
    };
    /**
     * 监听视频是否加载就绪。
     */
    private MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // The state is marked prepared first so that the seekTo and start calls below pass
            // isInValidState; the external listener is told before any deferred seek or start is
            // applied.
            state = STATE_PREPARED;
            if (preparedListener != null) {
                preparedListener.onPrepared(mediaPlayer);
            }
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            // The pending seek is copied here because seekTo clears seekPosition once it can seek
            // directly.
            int currentPos = seekPosition;

            if (currentPos != 0) {
                seekTo(currentPos);
            }
            // With a known video size, playback starts here only if the surface already has that
            // size; otherwise surfaceChanged starts it after setFixedSize. Example: a 1280x720
            // video on a surface still at 1080x1920 waits for surfaceChanged(1280, 720).
            if (videoWidth != 0 && videoHeight != 0) {
                getSurfaceHolder().setFixedSize(videoWidth, videoHeight);
                if (surfaceWidth == videoWidth && surfaceHeight == videoHeight) {
                    if (targetState == STATE_PLAY) {
                        start();
                        if (callback != null) {
                            callback.onStop();
                            throw null;
                        }
                    } else if (!isPlaying() && (currentPos != 0 || getCurrentPosition() > 0)) {
                        if (callback != null) {
                            callback.onStop();
                            throw null;
                        }
                    }
                }
            } else if (targetState == STATE_PLAY) {
                start();
            }
        }
    };
    /**
     * 监听播放完成回调，进入完成状态。
     */
    private MediaPlayer.OnCompletionListener internalCompletionListener = mp ->
            handleCompletion(mp);
    /**
     * 监听视频缓冲进度。
     */
    private MediaPlayer.OnBufferingUpdateListener internalBufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferPercent = percent;
            if (bufferingListener != null) {
                bufferingListener.onBufferingUpdate(mp, percent);
            }
        }
    };
    /**
     * 刷新缓冲进度。
     */
    private MediaPlayer.OnBufferingUpdateListener bufferingListener;
    /**
     * 监听播放异常回调,进入异常状态。
     */
    private MediaPlayer.OnErrorListener internalErrorListener = (mp, what, extra) ->
            handleError(mp, what, extra);
    /**
     * 视频播放控件对应的surfaceCallback。
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // The size is recorded even when no player exists, so onPrepared can compare against
            // it later.
            surfaceWidth = width;
            surfaceHeight = height;
            // Playback starts only when play was requested and the surface now matches the video
            // size; any pending seek is applied first so playback begins at that position.
            boolean isValidState = (targetState == STATE_PLAY);
            boolean hasValidSize = (videoWidth == width && videoHeight == height);
            if (mediaPlayer != null && isValidState && hasValidSize) {
                if (seekPosition != 0) {
                    seekTo(seekPosition);
                }
                start();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The holder must be stored before openVideo, which returns early while the holder is
            // null.
            surfaceHolder = holder;
            openVideo();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceHolder = null;
            if (callback != null) {
                callback.onStart();
                throw null;
            }
            // Passing true also drops the play target, so a later surfaceCreated reopens the media
            // but does not start it on its own.
            releasePlayer(true);
        }
    };
    /**
     * 播放状态（异常、空闲、准备中、已准备、播放、暂停、完成）。
     */
    private int state;
    /**
     * 播放目标状态（异常、空闲、播放、暂停、完成）。
     */
    private int targetState;
    /**
     * 音频会话ID。
     */
    private int audioSessionId;
    /**
     * 播放状态回调。
     */
    private UnsupportedCallback callback;

    /**
     * Both states move to error so that isInValidState blocks further player calls. Returning true
     * regardless of the external listener's answer tells MediaPlayer the error was handled, so its
     * completion listener is not invoked.
     */
    private boolean handleError(MediaPlayer mp, int what, int extra) {
        state = STATE_ERROR;
        targetState = STATE_ERROR;
        if (callback != null) {
            callback.onStart();
        }
        if (errorListener != null && errorListener.onError(mediaPlayer, what, extra)) {
            // Handled error, don't need extra handling
        }
        return true;
    }

    private SurfaceHolder getSurfaceHolder() {
        return surfaceView.getHolder();
    }

    /**
     * This is true only on a live player after preparation (prepared, play, pause or completed);
     * start, seekTo, pause and position queries are gated on it.
     */
    private boolean isInValidState() {
        return mediaPlayer != null && state != STATE_ERROR && state != STATE_IDLE && state != STATE_PREPARING;
    }

    /**
     * 处理播放完成回调，进入完成状态。
     */
    private void handleCompletion(MediaPlayer mp) {
        // Both states become completed, so play is no longer the target and a later surfaceChanged
        // will not restart playback; isInValidState still holds, so start can replay from this
        // player.
        state = STATE_COMPLETED;
        targetState = STATE_COMPLETED;
        if (callback != null) {
            callback.onStart();
            throw null;
        }
        if (completionListener != null) {
            completionListener.onCompletion(mediaPlayer);
        }
    }

    public VideoPlayer(Context context, SurfaceView surfaceView) {
        this.context = context;
        this.surfaceView = surfaceView;
        videoWidth = 0;
        videoHeight = 0;
        // The surface callback is registered immediately, so surface creation is what normally
        // triggers opening the video.
        getSurfaceHolder().addCallback(surfaceCallback);
        state = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    private void openVideo() {
        // If either the URI or the surface is missing, this is a silent no-op; the later of setUri
        // or surfaceCreated performs the open.
        if (uri == null || surfaceHolder == null) {
            return;
        }
        // Any previous player is released while targetState is kept, so a play requested before
        // the reopen still applies once the new player prepares.
        releasePlayer(false);
        try {
            mediaPlayer = new MediaPlayer();
            // The first player's audio session ID is saved, and later players reuse it so that
            // reopening keeps the same session.
            if (audioSessionId != 0) {
                mediaPlayer.setAudioSessionId(audioSessionId);
            } else {
                audioSessionId = mediaPlayer.getAudioSessionId();
            }
            // Listeners are attached before prepareAsync so that no preparation, size, error or
            // buffering event is missed.
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            // Until onPrepared runs, requests are only recorded, because isInValidState rejects
            // the preparing state.
            state = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException e) {
            Log.w("VideoPlayer", "Unable to open content: " + uri, e);
            handleError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * When no player exists this does nothing and leaves both states untouched; resetState decides
     * whether the caller's play or pause target survives.
     */
    private void releasePlayer(boolean resetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            state = STATE_IDLE;
            if (resetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    private void stopAndRelease() {
        if (mediaPlayer != null) {
            // stop is called only after preparation, since MediaPlayer rejects stop while idle or
            // preparing; both states then return to idle.
            if (isInValidState()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            state = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    private void releaseKeepingTarget() {
        releasePlayer(false);
    }

    /**
     * This clears the external completion and prepared listeners and detaches from the surface, so
     * later surface events no longer reopen media, then releases the Surface itself.
     */
    public void destroy() {
        stopAndRelease();
        setCompletionListener(null);
        setPreparedListener(null);
        releaseKeepingTarget();
        if (getSurfaceHolder() != null) {
            getSurfaceHolder().removeCallback(surfaceCallback);
            getSurfaceHolder().getSurface().release();
        }
    }

    public void prepare() {
        openVideo();
    }

    /**
     * The seek happens now when the player is prepared, clearing any pending seek; otherwise the
     * position is stored. Example: seekTo(5000) while preparing stores 5000, and onPrepared then
     * calls seekTo(5000), which reaches the player.
     */
    public void seekTo(int msec) {
        if (isInValidState()) {
            mediaPlayer.seekTo(msec);
            seekPosition = 0;
        } else {
            seekPosition = msec;
        }
    }

    public void setCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        // Any pending seek from the previous source is cleared so an old position is not applied
        // to the new media.
        seekPosition = 0;
        openVideo();
    }

    public void start() {
        if (isInValidState()) {
            mediaPlayer.start();
            state = STATE_PLAY;
        }
        // The play target is recorded even if the player cannot start yet; onPrepared and
        // surfaceChanged check this target.
        targetState = STATE_PLAY;
    }

    public void pause() {
        if (isInValidState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // state changes only if the player was actually playing, while the pause target is
                // always recorded so a pending start is cancelled.
                state = STATE_PAUSE;
            }
        }
        targetState = STATE_PAUSE;
    }

    public int getCurrentPosition() {
        if (isInValidState()) {
            return mediaPlayer.getCurrentPosition();
        }
        // Before preparation or after an error, this returns 0 instead of querying the player.
        return 0;
    }

    public boolean isPlaying() {
        return isInValidState() && mediaPlayer.isPlaying();
    }
}
