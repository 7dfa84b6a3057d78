// Stand-in for the Aliyun player SDK's com.aliyun.player.AliPlayer (not served, native): takes a
// source, reads its duration from the media's header (HLS, MP4) or metadata when it can, reports
// prepared, rendering start, positions, seeks and completion on the main thread, keeps the
// position with the clock and renders nothing.
package com.aliyun.player;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

import java.util.HashMap;

import stubmedia.MediaHeader;

/**
 * Unlike the SDK player, nothing here raises an error once a source is set. A source that cannot
 * be read still reaches prepared, with a duration of 0. With a duration of 0, playback never
 * completes on its own and the tick keeps running until pause or stop.
 */
public class AliPlayer implements IPlayer {

    private static final int IDLE = 0;
    private static final int INITIALIZED = 1;
    private static final int PREPARED = 2;
    private static final int STARTED = 3;
    private static final int PAUSED = 4;
    private static final int STOPPED = 5;
    private static final int COMPLETION = 6;
    private static final int ERROR = 7;
    private static final long TICK_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerConfig config = new PlayerConfig();
    private String url;
    private int state = IDLE;
    private boolean preparing;
    private boolean startRequested;
    private boolean renderingStarted;
    private long duration;
    private long basePosition;
    private long startedAt;
    private float speed = 1.0f;
    private int generation;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnRenderingStartListener onRenderingStartListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnStateChangedListener onStateChangedListener;
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;
    private OnLoadingStatusListener onLoadingStatusListener;
    private OnSnapShotListener onSnapShotListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != STARTED) {
                return;
            }
            long position = position();
            info(InfoCode.CurrentPosition, position);
            // The buffered position equals the full duration as soon as playback runs, whereas the
            // SDK reports how much has actually loaded.
            info(InfoCode.BufferedPosition, duration > 0 ? duration : position);
            if (duration > 0 && position >= duration) {
                basePosition = duration;
                setState(COMPLETION);
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
                return;
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public void setDataSource(UrlSource source) {
        url = source == null ? null : source.getUri();
        duration = 0;
        basePosition = 0;
        renderingStarted = false;
        generation++;
        setState(INITIALIZED);
    }

    public void prepare() {
        if (preparing || (state != INITIALIZED && state != STOPPED)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            setState(ERROR);
            if (onErrorListener != null) {
                onErrorListener.onError(new ErrorInfo(ErrorCode.ERROR_DATASOURCE_EMPTY, "no source set"));
            }
            return;
        }
        preparing = true;
        if (onLoadingStatusListener != null) {
            onLoadingStatusListener.onLoadingBegin();
        }
        final int current = generation;
        final String source = url;
        new Thread(() -> {
            long probed = probeDuration(source);
            handler.post(() -> onProbed(current, probed));
        }, "AliPlayerPrepare").start();
    }

    private void onProbed(int forGeneration, long probed) {
        if (forGeneration != generation) {
            return;
        }
        preparing = false;
        duration = probed;
        basePosition = 0;
        setState(PREPARED);
        if (onLoadingStatusListener != null) {
            onLoadingStatusListener.onLoadingEnd();
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared();
        }
        if (startRequested) {
            start();
        }
    }

    public void start() {
        if (state == COMPLETION) {
            basePosition = 0;
        } else if (state != PREPARED && state != PAUSED) {
            startRequested = preparing;
            return;
        }
        startRequested = false;
        startedAt = SystemClock.elapsedRealtime();
        setState(STARTED);
        if (!renderingStarted) {
            renderingStarted = true;
            if (onRenderingStartListener != null) {
                onRenderingStartListener.onRenderingStart();
            }
        }
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void pause() {
        startRequested = false;
        if (state != STARTED) {
            return;
        }
        basePosition = position();
        handler.removeCallbacks(tick);
        setState(PAUSED);
    }

    public void stop() {
        generation++;
        preparing = false;
        startRequested = false;
        handler.removeCallbacks(tick);
        basePosition = 0;
        renderingStarted = false;
        if (state != IDLE) {
            setState(STOPPED);
        }
    }

    public void release() {
        stop();
        handler.removeCallbacksAndMessages(null);
        onPreparedListener = null;
        onCompletionListener = null;
        onRenderingStartListener = null;
        onSeekCompleteListener = null;
        onStateChangedListener = null;
        onInfoListener = null;
        onErrorListener = null;
        onLoadingStatusListener = null;
        onSnapShotListener = null;
        state = IDLE;
    }

    public void seekTo(long position, SeekMode mode) {
        if (state < PREPARED || state == STOPPED || state == ERROR) {
            return;
        }
        long target = Math.max(0, position);
        basePosition = duration > 0 ? Math.min(target, duration) : target;
        startedAt = SystemClock.elapsedRealtime();
        if (state == COMPLETION) {
            setState(PAUSED);
        }
        handler.post(() -> {
            info(InfoCode.CurrentPosition, position());
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete();
            }
        });
    }

    public void setSpeed(float speed) {
        if (state == STARTED) {
            basePosition = position();
            startedAt = SystemClock.elapsedRealtime();
        }
        this.speed = speed;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * The listener always gets a null bitmap and a size of 0 by 0, whereas the SDK passes a
     * capture of the current frame.
     */
    public void snapshot() {
        handler.post(() -> {
            if (onSnapShotListener != null) {
                onSnapShotListener.onSnapShot(null, 0, 0);
            }
        });
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void enableHardwareDecoder(boolean enable) {
    }

    public void enableLog(boolean enable) {
    }

    public void setScaleMode(ScaleMode scaleMode) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void redraw() {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        onRenderingStartListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        onLoadingStatusListener = listener;
    }

    /**
     * The listener is dropped, so SEI data is never delivered here, even with mEnableSEI set in
     * the config.
     */
    public void setOnSeiDataListener(OnSeiDataListener listener) {
    }

    public void setOnSnapShotListener(OnSnapShotListener listener) {
        onSnapShotListener = listener;
    }

    private long position() {
        if (state != STARTED) {
            return basePosition;
        }
        long position = basePosition + (long) ((SystemClock.elapsedRealtime() - startedAt) * speed);
        return duration > 0 ? Math.min(position, duration) : position;
    }

    private void info(InfoCode code, long value) {
        if (onInfoListener != null) {
            onInfoListener.onInfo(new InfoBean(code, value, String.valueOf(value)));
        }
    }

    private void setState(int newState) {
        state = newState;
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(newState);
        }
    }

    private static long probeDuration(String source) {
        long header = MediaHeader.durationMs(source, null);
        if (header >= 0) {
            return header;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (source.startsWith("http://") || source.startsWith("https://")) {
                retriever.setDataSource(source, new HashMap<>());
            } else {
                retriever.setDataSource(source);
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
