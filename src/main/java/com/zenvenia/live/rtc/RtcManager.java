/*
 * Wraps a single RTC engine for the app. It creates and configures the engine, joins and leaves
 * channels, binds remote video views and runs network probes. `init` must run first: while
 * `rtcEngine` is null, every engine call here returns early, and `joinChannel` returns -1. Engine
 * callbacks arrive at one internal handler. That handler logs each event and passes a subset of
 * them on to every `RtcEventListener` in `listeners`.
 */
package com.zenvenia.live.rtc;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

import app.log.Logger;

import com.zenvenia.live.bean.RtcChannelData;
import com.zenvenia.live.utils.FileUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.internal.LastmileProbeConfig;
import io.agora.rtc.video.VideoCanvas;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RtcManager {

    /**
     * Set by `initEngine`. It stays null if both attempts to create the engine fail, and every
     * public method checks for that case.
     */
    protected RtcEngine rtcEngine;

    // Logs the engine callbacks and forwards most of them to the registered listeners
    private IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onApiCallExecuted(int error, String api, String result) {
            Logger.debug(String.format("onApiCallExecuted %s %s %s", error, api, result));
            // Listeners are iterated over a snapshot, so a listener added or removed inside a
            // callback takes effect from the next event.
            for (RtcEventListener listener : listeners) {
                listener.onApiCallExecuted(error, api, result);
            }
        }

        @Override
        public void onConnectionLost() {
            Logger.debug("onConnectionLost");
            for (RtcEventListener listener : listeners) {
                listener.onConnectionLost();
            }
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            Logger.debug(String.format("onConnectionStateChanged %s %s", state, reason));
            for (RtcEventListener listener : listeners) {
                listener.onConnectionStateChanged(state, reason);
            }
        }

        @Override
        public void onError(int err) {
            Logger.debug(String.format("onError %s ", err));
            for (RtcEventListener listener : listeners) {
                listener.onError(err);
            }
        }

        // Only logged. This event is not forwarded to listeners, nor are the other first-frame
        // audio events and the local audio and video state changes.
        @Override
        public void onFirstLocalAudioFrame(int elapsed) {
            Logger.debug(String.format("onFirstLocalAudioFrame %s", elapsed));
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            Logger.debug(String.format("onFirstLocalVideoFrame %s %s %s", width, height, elapsed));
        }

        @Override
        public void onFirstRemoteAudioDecoded(int uid, int elapsed) {
            Logger.debug(String.format("onFirstRemoteAudioDecoded %s %s ", uid, elapsed));
        }

        @Override
        public void onFirstRemoteAudioFrame(int uid, int elapsed) {
            Logger.debug(String.format("onFirstRemoteAudioFrame %s %s ", uid, elapsed));
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            Logger.debug(String.format("onFirstRemoteVideoFrame %s", uid));
            for (RtcEventListener listener : listeners) {
                listener.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            Logger.debug(String.format("onJoinChannelSuccess %s %s %s", channel, uid, elapsed));
            for (RtcEventListener listener : listeners) {
                listener.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onLastmileProbeResult(LastmileProbeResult result) {
            Logger.debug("onLastmileProbeResult");
            for (RtcEventListener listener : listeners) {
                listener.onLastmileProbeResult(result);
            }
        }

        @Override
        public void onLastmileQuality(int result) {
            Logger.debug("onLastmileQuality %s", result);
            for (RtcEventListener listener : listeners) {
                listener.onLastmileQuality(result);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            // Logs only the user count from the stats. The whole `stats` object is forwarded to
            // listeners.
            Logger.debug(String.format("onLeaveChannel %s", stats.users));
            for (RtcEventListener listener : listeners) {
                listener.onLeaveChannel(stats);
            }
        }

        @Override
        public void onLocalAudioStateChanged(int state, int error) {
            Logger.debug(String.format("onLocalAudioStateChanged %s %s", state, error));
        }

        @Override
        public void onLocalVideoStateChanged(int state, int error) {
            Logger.debug(String.format("onLocalVideoStateChanged %s %s", state, error));
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            Logger.debug("onNetworkQuality %s %s %s", uid, txQuality, rxQuality);
            for (RtcEventListener listener : listeners) {
                listener.onNetworkQuality(uid, txQuality, rxQuality);
            }
        }

        // Only logged. Remote audio state changes are not forwarded, unlike remote video state
        // changes below.
        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            Logger.debug(String.format(" onRemoteAudioStateChanged %s %s %s %s", uid, state, reason, elapsed));
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            Logger.debug(String.format("onRemoteVideoStateChanged %s %s %s %s", uid, state, reason, elapsed));
            for (RtcEventListener listener : listeners) {
                listener.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            }
        }

        @Override
        public void onRequestToken() {
            Logger.debug("onRequestToken");
            for (RtcEventListener listener : listeners) {
                listener.onRequestToken();
            }
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            // The only forwarded event that is not logged first.
            for (RtcEventListener listener : listeners) {
                listener.onRtcStats(stats);
            }
        }

        @Override
        public void onTokenPrivilegeWillExpire(String token) {
            Logger.debug(String.format("onTokenPrivilegeWillExpire %s", token));
            for (RtcEventListener listener : listeners) {
                listener.onTokenPrivilegeWillExpire(token);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            Logger.debug(String.format("onUserJoined %s %s", uid, elapsed));
            for (RtcEventListener listener : listeners) {
                listener.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            Logger.debug(String.format("onUserOffline %s %s", uid, reason));
            for (RtcEventListener listener : listeners) {
                listener.onUserOffline(uid, reason);
            }
        }
    };

    /**
     * Runs after `initEngine` and needs a live engine. It turns on the video module so that remote
     * video can be rendered, while the device camera stays unused.
     */
    private void configureSdk() {
        if (null == rtcEngine) {
            Logger.error("RtcEngine is null, cannot configure SDK");
            return;
        }
        // Enable the video module but keep local video capture off
        rtcEngine.enableVideo();
        rtcEngine.enableLocalVideo(false);
    }

    /**
     * The JVM initialises this holder class on the first `getInstance` call. The single instance
     * is therefore created lazily and exactly once, even when several threads call it.
     */
    private static class SingletonHolder {
        private static RtcManager instance = new RtcManager();
    }

    /**
     * `CopyOnWriteArrayList` lets the engine callback thread iterate while other threads add or
     * remove listeners. Adding the same listener twice makes it receive each event twice.
     */
    private List<RtcEventListener> listeners = new CopyOnWriteArrayList<>();

    public static RtcManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Tries to create the engine once. If that throws, it leaves, destroys and recreates it once
     * more. If the second attempt also throws, `rtcEngine` is set to null and both stack traces
     * are logged together.
     */
    private void initEngine(Context context, String appId) {
        try {
            rtcEngine = RtcEngine.create(context, appId, eventHandler);
            setLogConfig();
        } catch (Exception e) {
            // Release the previous engine and try once more
            try {
                // `create` threw before the assignment, so `rtcEngine` still holds its earlier
                // value. On the very first `init` that value is null and `leaveChannel` returns at
                // once.
                leaveChannel();
                destroyEngine();
                rtcEngine = RtcEngine.create(context, appId, eventHandler);
                setLogConfig();
            } catch (Exception e1) {
                rtcEngine = null;
                Logger.error(String.format("NEED TO check rtc sdk init fatal error\n %s\n %s",
                        Log.getStackTraceString(e), Log.getStackTraceString(e1)));
            }
        }
    }

    /**
     * Needs a created engine. Both initialisation paths call it right after `create`.
     */
    private void setLogConfig() {
        if (null == rtcEngine) {
            Logger.error("RtcEngine is null, cannot set log info");
            return;
        }
        // The file name is appended directly to `FileUtils.dataDir`, with no separator added.
        rtcEngine.setLogFile(FileUtils.dataDir + "agoraAndroid.log");
        rtcEngine.setLogFilter(15);
    }

    public SurfaceView createVideoView(Context context) {
        return RtcEngine.CreateRendererView(context);
    }

    public void destroyEngine() {
        RtcEngine.destroy();
    }

    /**
     * Creation must come before configuration, because `configureSdk` does nothing while the
     * engine is null.
     */
    public final void init(Context context, String appId) {
        initEngine(context, appId);
        configureSdk();
    }

    /**
     * Returns -1 without an engine or data, and otherwise returns the engine's own join result.
     * The role is normalised first: 2 stays 2, and any other value, for example 0 or 3, becomes 1.
     * The profile and role are set again on every join, before joining.
     */
    public int joinChannel(RtcChannelData data, int role) {
        if (null == rtcEngine) {
            return -1;
        }
        if (null == data) {
            return -1;
        }
        // 2 stays audience, any other value joins as broadcaster
        role = role == 2 ? 2 : 1;
        // 1: live broadcasting profile
        rtcEngine.setChannelProfile(1);
        rtcEngine.setClientRole(role);

        // Allows a user to join a channel.
        return rtcEngine.joinChannel(data.getToken(), data.getChannelId(), data.getUserExtra(), data.getUserId());
    }

    public void leaveChannel() {
        if (null == rtcEngine) {
            return;
        }
        // Leaves the channel.
        rtcEngine.leaveChannel();
    }

    /**
     * Listeners receive events from the engine's callback thread.
     */
    public void addListener(RtcEventListener eventHandler) {
        listeners.add(eventHandler);
    }

    /**
     * Removes only the first matching entry, so a listener added twice needs two removals.
     */
    public void removeListener(RtcEventListener eventHandler) {
        listeners.remove(eventHandler);
    }

    /**
     * Binds the given uid's stream to the view in fit mode, so the whole frame is shown inside the
     * view's bounds.
     */
    public void setupRemoteVideo(SurfaceView surfaceView, int uid) {
        if (null == rtcEngine) {
            return;
        }
        VideoCanvas remoteVideoCanvas = new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_FIT, uid);
        rtcEngine.setupRemoteVideo(remoteVideoCanvas);
    }


    /**
     * Tests both directions, expecting 2,500,000 bps each way. Results come back through
     * `onLastmileProbeResult` and `onLastmileQuality`, which are forwarded to listeners.
     */
    public void startLastmileProbe() {
        if (null == rtcEngine) {
            return;
        }
        LastmileProbeConfig config = new LastmileProbeConfig();
        config.probeUplink = true;
        config.probeDownlink = true;
        config.expectedUplinkBitrate = 2500000;
        config.expectedDownlinkBitrate = 2500000;
        rtcEngine.startLastmileProbeTest(config);
    }

    /**
     * Ends a probe started by `startLastmileProbe`. Like the other methods, it does nothing if
     * there is no engine.
     */
    public void stopLastmileProbe() {
        if (null == rtcEngine) {
            return;
        }
        rtcEngine.stopLastmileProbeTest();
    }

    /**
     * Private, so `getInstance` is the only way to get the manager.
     */
    private RtcManager() {
    }
}
