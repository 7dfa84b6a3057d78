// Stand-in for the Agora RTC SDK's io.agora.rtc.RtcEngine (the served SDK needs its native engine):
// one engine at a time; joining and leaving a channel are answered through the event handler on
// the main thread, the last-mile probe reports a quality read from the device's active network,
// and no audio or video is sent or shown.
package io.agora.rtc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.internal.LastmileProbeConfig;
import io.agora.rtc.video.VideoCanvas;

import java.util.Random;

public class RtcEngine {

    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    private static final int CONNECTION_STATE_DISCONNECTED = 1;
    private static final int CONNECTION_STATE_CONNECTING = 2;
    private static final int CONNECTION_STATE_CONNECTED = 3;
    private static final int CONNECTION_CHANGED_CONNECTING = 0;
    private static final int CONNECTION_CHANGED_JOIN_SUCCESS = 1;
    private static final int CONNECTION_CHANGED_LEAVE_CHANNEL = 5;
    private static final long PROBE_MS = 2000;

    private static RtcEngine instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final IRtcEngineEventHandler eventHandler;
    private boolean joined;
    private long joinedAt;
    private final Runnable probe = this::reportProbe;

    private RtcEngine(Context context, IRtcEngineEventHandler eventHandler) {
        this.context = context.getApplicationContext();
        this.eventHandler = eventHandler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (instance == null) {
            instance = new RtcEngine(context, handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.handler.removeCallbacksAndMessages(null);
            instance = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * Each of these setters only returns 0, unlike the SDK: nothing is logged or filtered, video
     * is not enabled, and profile and role have no effect.
     */
    public int setLogFile(String filePath) {
        return 0;
    }

    public int setLogFilter(int filter) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    /**
     * Unlike the SDK, no server is contacted: token and optionalInfo are ignored, no token is ever
     * checked, onRequestToken and onTokenPrivilegeWillExpire never fire, and no remote user ever
     * joins.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return ERR_INVALID_ARGUMENT;
        }
        if (joined) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        joined = true;
        long requestedAt = SystemClock.elapsedRealtime();
        int uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        handler.post(() -> {
            eventHandler.onConnectionStateChanged(CONNECTION_STATE_CONNECTING, CONNECTION_CHANGED_CONNECTING);
            joinedAt = SystemClock.elapsedRealtime();
            eventHandler.onConnectionStateChanged(CONNECTION_STATE_CONNECTED, CONNECTION_CHANGED_JOIN_SUCCESS);
            eventHandler.onJoinChannelSuccess(channelName, uid, (int) (joinedAt - requestedAt));
        });
        return 0;
    }

    public int leaveChannel() {
        if (joined) {
            joined = false;
            handler.post(() -> {
                IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
                stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
                stats.users = 1;
                eventHandler.onConnectionStateChanged(CONNECTION_STATE_DISCONNECTED, CONNECTION_CHANGED_LEAVE_CHANNEL);
                eventHandler.onLeaveChannel(stats);
            });
        }
        return 0;
    }

    /**
     * The config is ignored and nothing is measured, unlike the SDK's probe of uplink and
     * downlink: after PROBE_MS the quality comes only from the active network type, and the result
     * holds state 1.
     */
    public int startLastmileProbeTest(LastmileProbeConfig config) {
        handler.removeCallbacks(probe);
        handler.postDelayed(probe, PROBE_MS);
        return 0;
    }

    public int stopLastmileProbeTest() {
        handler.removeCallbacks(probe);
        return 0;
    }

    private void reportProbe() {
        eventHandler.onLastmileQuality(networkQuality());
        IRtcEngineEventHandler.LastmileProbeResult result = new IRtcEngineEventHandler.LastmileProbeResult();
        result.state = 1;
        eventHandler.onLastmileProbeResult(result);
    }

    /**
     * Agora's quality scale: 1 excellent, 2 good, 6 down, 0 unknown.
     */
    private int networkQuality() {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 6;
            }
            return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 1;
        } catch (SecurityException e) {
            return 0;
        }
    }
}
