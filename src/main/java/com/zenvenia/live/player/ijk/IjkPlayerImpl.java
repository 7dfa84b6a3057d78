/*
 * Adapts MyPlayer to the BasePlayer API. The app's PlayerApi listeners are kept in fields, and
 * fixed IMediaPlayer listeners registered in setDataSource forward the player's events to them.
 * Play mode and speed are kept in fields and pushed to the player when setDataSource starts it, so
 * setPlayMode only takes effect if it comes before setDataSource. On x86 devices the constructor
 * points the player at the copied native-library directory.
 */
package com.zenvenia.live.player.ijk;

import app.async.BackgroundExecutor;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceView;

import com.zenvenia.live.player.BasePlayer;
import com.zenvenia.live.player.PlayerApi;
import com.zenvenia.live.utils.NativeLibCopier;

import java.io.File;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IMyPlayer;
import tv.danmaku.ijk.media.player.MyPlayer;

public class IjkPlayerImpl extends BasePlayer {
    private IMyPlayer player;
    private SurfaceView surfaceView;
    /**
     * Each setter fills one of these fields, and the forwarders below decide which player event
     * reaches which listener. For example, the player's completion event goes to the
     * BufferingListener held in completionCallback.
     */
    private PlayerApi.PreparedListener preparedCallback;
    private PlayerApi.FinishListener frameInfoCallback;
    private PlayerApi.InfoListener seiCallback;
    private PlayerApi.BufferingListener completionCallback;
    private PlayerApi.CompletionListener renderStartCallback;
    private PlayerApi.ErrorListener infoCallback;
    private PlayerApi.EventListener errorCallback;
    private PlayerApi.LoadingListener loadingCallback;
    private PlayerApi.SnapshotListener snapshotCallback;
    private int mediaCode = 0;
    private int playMode = 0;
    /**
     * The last requested playback rate. It is reapplied after play() in setDataSource, so a rate
     * chosen before the source is set is kept.
     */
    private float speed = 1.0f;

    IjkPlayerImpl(Context context, SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        this.player = new MyPlayer();
        this.player.setSurfaceView(surfaceView);
        // On x86 the libraries come from the directory that IjkPlayerFactory.initSo fills. The
        // path is passed only when that directory exists and holds at least one file; otherwise no
        // directory is set.
        if (NativeLibCopier.isX86Device()) {
            String libDirPath = NativeLibCopier.getLibDirPath(context);
            File file = new File(libDirPath);
            if (file.exists() && file.listFiles().length > 0) {
                this.player.setLoadSoDir(libDirPath);
            }
        }
    }

    @Override
    public void setSurfaceChanged() {

    }

    @Override
    public void setSurface(Surface surface) {
        this.player.setSurfaceView(this.surfaceView);
    }

    @Override
    public void setScaleMode(PlayerApi.ScaleMode scaleMode) {
        super.setScaleMode(scaleMode);
    }

    @Override
    public void setCompletionListener(PlayerApi.CompletionListener listener) {
        this.renderStartCallback = listener;
    }

    @Override
    public void setDataSource(String url) {
        // Media code and play mode are applied before init(). Values changed after this call reach
        // the player only on the next setDataSource.
        this.player.setMediacode(this.mediaCode);
        this.player.setPlayMode(this.playMode);
        this.player.init();
        this.player.setUrl(url);
        // The forwarders are registered before prepareAsync so that events from this preparation
        // reach them.
        this.player.setOnPreparedListener(this.onPreparedListener);
        this.player.setOnFrameInfoListener(this.onFrameInfoListener);
        this.player.setOnSeiMessageListener(this.onSeiMessageListener);
        this.player.setOnCompletionListener(this.onCompletionListener);
        this.player.setOnInfoListener(this.onInfoListener);
        this.player.setOnErrorListener(this.onErrorListener);
        // play() is requested right after prepareAsync, without waiting for onPrepared, and then
        // the stored speed is reapplied.
        this.player.prepareAsync();
        this.player.play();
        this.player.setspeed(this.speed);
    }

    @Override
    public void setInfoListener(PlayerApi.InfoListener listener) {
        this.seiCallback = listener;
    }

    @Override
    public String getUrl() {
        return this.player.getIp();
    }

    @Override
    public void setLoadingListener(PlayerApi.LoadingListener listener) {
        this.loadingCallback = listener;
    }


    @Override
    public long getBufferPosition() {
        return this.player.getBufferPosition();
    }

    @Override
    public long getCurrentPosition() {
        return this.player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return this.player.getDuration();
    }

    @Override
    public long getTcpSpeed() {
        return this.player.getTcpSpeed();
    }

    @Override
    public String getVersion() {
        return this.player.getVersion();
    }

    @Override
    public void setFinishListener(PlayerApi.FinishListener listener) {
        this.frameInfoCallback = listener;
    }

    @Override
    public void setBufferingListener(PlayerApi.BufferingListener listener) {
        this.completionCallback = listener;
    }

    @Override
    public boolean isPlaying() {
        return this.player.isPlaying();
    }

    @Override
    public void setPreparedListener(PlayerApi.PreparedListener listener) {
        this.preparedCallback = listener;
    }

    @Override
    public void setSnapshotListener(PlayerApi.SnapshotListener listener) {
        this.snapshotCallback = listener;
    }

    @Override
    public void setErrorListener(PlayerApi.ErrorListener listener) {
        this.infoCallback = listener;
    }

    @Override
    public void setEventListener(PlayerApi.EventListener listener) {
        this.errorCallback = listener;
    }

    @Override
    public void setSpeed(float speed) {
        // The rate is stored as well as applied, so it survives the next setDataSource.
        this.speed = speed;
        this.player.setspeed(speed);
    }

    @Override
    public void pause() {
        this.player.pause();
    }

    @Override
    public void play() {
        this.player.play();
    }

    @Override
    public void seekTo(long timeMs) {
        this.player.seekTo(timeMs);
    }

    @Override
    public void setLogLevel(int level) {
        this.player.setLogLevel(level);
    }

    @Override
    public void setPlayMode(int mode) {
        // The mode is only stored here and reaches the player on the next setDataSource.
        this.playMode = mode;
    }

    @Override
    public void setVolume2(float volume) {
        this.player.setVolume2(volume);
    }

    @Override
    public void snapShot() {
        // The frame is grabbed on a background thread, so SnapshotListener runs on that thread,
        // not the caller's.
        BackgroundExecutor.execute(() -> this.notifySnapshot());
    }

    private void notifySnapshot() {
        Bitmap bitmap = this.player.snapShot();
        if (snapshotCallback != null) {
            snapshotCallback.onSnapshot(bitmap);
        }
    }

    @Override
    public void stop() {
        this.player.stop();
    }

    /**
     * Each forwarder reads its target field when the event arrives. A listener set or replaced
     * after setDataSource still gets later events, and a null one is skipped.
     */
    private IMediaPlayer.OnPreparedListener onPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            if (preparedCallback != null) {
                preparedCallback.onPrepared();
            }
        }
    };

    /**
     * A frame-info event is reported as FinishListener.onFinish.
     */
    private IMediaPlayer.OnFrameInfoListener onFrameInfoListener = new IMediaPlayer.OnFrameInfoListener() {
        @Override
        public void onFrameInfo(IMediaPlayer mediaPlayer) {
            if (frameInfoCallback != null) {
                frameInfoCallback.onFinish();
            }
        }
    };

    /**
     * SEI message text is passed unchanged to InfoListener.onInfo.
     */
    private IMediaPlayer.OnSeiMessageListener onSeiMessageListener = new IMediaPlayer.OnSeiMessageListener() {
        @Override
        public void onSeiMessage(IMediaPlayer iMediaPlayer, String message) {
            if (seiCallback != null) {
                seiCallback.onInfo(message);
            }
        }
    };

    /**
     * Player completion is reported as BufferingListener.onBuffering.
     */
    private IMediaPlayer.OnCompletionListener onCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            if (completionCallback != null) {
                completionCallback.onBuffering();
            }
        }
    };

    private IMediaPlayer.OnInfoListener onInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int code, int msg) {
            // Code 701 maps to onLoadingBegin, 702 to onLoadingEnd, and the accurate-seek-complete
            // code to CompletionListener.onComplete. Any other code goes to ErrorListener.onError
            // with msg as text, so code 9 with msg 5 becomes onError(9, "5"). Every branch returns
            // true, even when no listener is set.
            switch (code) {
                case 701:
                    if (loadingCallback != null) {
                        loadingCallback.onLoadingBegin();
                    }
                    return true;
                case 702:
                    if (loadingCallback != null) {
                        loadingCallback.onLoadingEnd();
                    }
                    return true;
                case IMediaPlayer.MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE:
                    if (renderStartCallback != null) {
                        renderStartCallback.onComplete();
                    }
                    return true;
                default:
                    if (infoCallback != null) {
                        infoCallback.onError(code, String.valueOf(msg));
                    }
                    return true;
            }
        }
    };

    private IMediaPlayer.OnErrorListener onErrorListener = new IMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int code, int msg) {
            // Errors go to EventListener.onEvent with msg as text. The method returns true only
            // when that listener is set and false otherwise.
            if (errorCallback != null) {
                errorCallback.onEvent(code, String.valueOf(msg));
                return true;
            }

            return false;

        }
    };
}
