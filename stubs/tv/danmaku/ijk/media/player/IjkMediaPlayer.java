// Stand-in for the modified ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (not served,
// native): takes a source, reads its duration from the media's header (HLS, MP4) and its size
// from the media metadata when it can, starts once prepared (ijkplayer's start-on-prepared),
// reports prepared, first frame, seeks, stop and completion on the main thread, keeps the
// position with the clock and renders nothing.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.Map;

import stubmedia.MediaHeader;

/**
 * prepareAsync probes the duration and size on a worker thread and posts the result to the main
 * thread. There, onProbed drops the result if stop or release has raised generation since;
 * otherwise it marks the player prepared, calls the prepared listener and calls start. An empty
 * source instead calls onError(1, 0) at once, and a failed probe leaves the duration and size at
 * 0. Position is basePosition plus elapsed clock time times speed, capped at the duration, and
 * completion is posted (duration − basePosition) / speed ms ahead, so 60000 ms media seeked to
 * 15000 at speed 1.5 completes after 30000 ms. start after completion rewinds to 0; stop resets
 * the position and posts onStopped, and release also drops the stored listeners. In this stub the
 * volume, option and mode setters and the SEI, buffering and log listener setters do nothing, and
 * snapShot gives null.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String source;
    private Map<String, String> headers;
    private Surface surface;
    private SurfaceView surfaceView;
    private boolean preparing;
    private boolean prepared;
    private boolean playing;
    private boolean firstFrameShown;
    private long duration;
    private int videoWidth;
    private int videoHeight;
    private long basePosition;
    private long startedAt;
    private float speed = 1.0f;
    private int generation;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnStoppedListener onStoppedListener;
    private OnFrameInfoListener onFrameInfoListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            basePosition = duration;
            playing = false;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    public IjkMediaPlayer(IjkLibLoader libLoader) {
    }

    public static void loadLibrariesOnce(IjkLibLoader libLoader, String soDir) {
    }

    public static void native_setLogLevel(int level) {
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        setDataSource(uri.toString(), headers);
    }

    public void setDataSource(String path, Map<String, String> headers) {
        source = path;
        this.headers = headers;
    }

    public void prepareAsync() {
        if (preparing || prepared) {
            return;
        }
        if (source == null || source.isEmpty()) {
            if (onErrorListener != null) {
                onErrorListener.onError(this, 1, 0);
            }
            return;
        }
        preparing = true;
        final int current = generation;
        final String path = source;
        final Map<String, String> requestHeaders = headers == null ? new HashMap<>() : headers;
        new Thread(() -> {
            long[] probed = probe(path, requestHeaders);
            handler.post(() -> onProbed(current, probed));
        }, "IjkPrepare").start();
    }

    private void onProbed(int forGeneration, long[] probed) {
        if (forGeneration != generation) {
            return;
        }
        preparing = false;
        prepared = true;
        duration = probed[0];
        videoWidth = (int) probed[1];
        videoHeight = (int) probed[2];
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
        start();
    }

    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (duration > 0 && basePosition >= duration) {
            basePosition = 0;
        }
        playing = true;
        startedAt = SystemClock.elapsedRealtime();
        scheduleCompletion();
        if (!firstFrameShown) {
            firstFrameShown = true;
            if (onInfoListener != null) {
                onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
            if (onFrameInfoListener != null) {
                onFrameInfoListener.onFrameInfo(this);
            }
        }
    }

    public void pause() {
        if (!playing) {
            return;
        }
        basePosition = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    public void stop() {
        generation++;
        handler.removeCallbacks(completion);
        preparing = false;
        prepared = false;
        playing = false;
        firstFrameShown = false;
        basePosition = 0;
        final OnStoppedListener listener = onStoppedListener;
        if (listener != null) {
            handler.post(() -> listener.onStopped(this));
        }
    }

    public void release() {
        generation++;
        handler.removeCallbacks(completion);
        preparing = false;
        prepared = false;
        playing = false;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onSeekCompleteListener = null;
        onStoppedListener = null;
        onFrameInfoListener = null;
    }

    public void seekTo(long msec) {
        if (!prepared) {
            return;
        }
        long target = Math.max(0, msec);
        basePosition = duration > 0 ? Math.min(target, duration) : target;
        startedAt = SystemClock.elapsedRealtime();
        scheduleCompletion();
        final long position = basePosition;
        handler.post(() -> {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(this);
            }
            if (onInfoListener != null) {
                onInfoListener.onInfo(this, MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE, (int) position);
            }
        });
    }

    public void setSpeed(float speed) {
        if (playing) {
            basePosition = getCurrentPosition();
            startedAt = SystemClock.elapsedRealtime();
        }
        this.speed = speed;
        scheduleCompletion();
    }

    public long getCurrentPosition() {
        if (!playing) {
            return basePosition;
        }
        long position = basePosition + (long) ((SystemClock.elapsedRealtime() - startedAt) * speed);
        return duration > 0 ? Math.min(position, duration) : position;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public String getIp() {
        if (source == null) {
            return "";
        }
        String host = Uri.parse(source).getHost();
        return host == null ? "" : host;
    }

    public long getTcpSpeed() {
        return 0;
    }

    public Bitmap snapShot() {
        return null;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void SetSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void setDisplay(SurfaceHolder holder) {
        if (holder != null) {
            surface = holder.getSurface();
        }
    }

    public boolean AdjustSurface() {
        return surfaceView != null || surface != null;
    }

    public void CheckScreenOrientation() {
    }

    public void setLiveMode(int liveMode) {
    }

    public void setPlayMode(int playMode) {
    }

    public void setDefaultOption() {
    }

    public void setOption(int category, String name, long value) {
    }

    public void setVolume(float leftVolume, float rightVolume) {
    }

    public void setVolume2(float volume) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnStoppedListener(OnStoppedListener listener) {
        onStoppedListener = listener;
    }

    public void setOnFrameInfoListener(OnFrameInfoListener listener) {
        onFrameInfoListener = listener;
    }

    public void setOnSeiMessageListener(OnSeiMessageListener listener) {
    }

    public void setOnBufferringStartListener(OnBufferringStartListener listener) {
    }

    public void setOnOnBufferringEndListener(OnBufferringEndListener listener) {
    }

    public void setOnSomeLogListener(OnSomeLogListener listener) {
    }

    public void setOnLogMessageListener(OnLogMessageListener listener) {
    }

    public void setOnIJKMediaPlayerReportListener(OnIJKMediaPlayerLogReportListener listener) {
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (playing && duration > 0) {
            long remaining = (long) ((duration - basePosition) / speed);
            handler.postDelayed(completion, Math.max(0, remaining));
        }
    }

    private static long[] probe(String path, Map<String, String> headers) {
        long[] result = new long[3];
        long header = MediaHeader.durationMs(path, headers);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                retriever.setDataSource(path, headers);
            } else {
                retriever.setDataSource(path);
            }
            result[0] = header >= 0 ? header : parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            result[1] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            result[2] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
