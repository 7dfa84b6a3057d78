/*
 * Static entry point for players. createPlayer picks a PlayerFactory by vendor code and delegates
 * creation to it, and init prepares the Ali and Ijk engines. The class also holds process-wide
 * playback settings: a backgrounded flag, a clamped playback speed, and a lookup of the
 * background-play setting for live or on-demand mode.
 */
package com.zenvenia.live.player;

import android.content.Context;
import android.text.TextUtils;

import app.log.Logger;

import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.player.aliyun.AliPlayerProvider;
import com.zenvenia.live.player.ijk.IjkPlayerFactory;
import com.zenvenia.live.player.mediaplayer.AndroidPlayerFactory;
import com.zenvenia.live.utils.ApiConfigManager;
import com.zenvenia.live.widget.LiMiPlayerView;

public class PlayerManager {

    public static <T> PlayerApi createPlayer(Context context, int vendor, boolean useSurfaceView, T options) {
        return selectPlayerFactory(vendor).create(context, useSurfaceView, options);
    }

    /**
     * Starts false, and only setBackgrounded changes it, always to true.
     */
    private static boolean backgrounded;

    /**
     * Holds 0 until setSpeed is called.
     */
    private static float speed;

    /**
     * 切换播放器类型，默认阿里云播放引擎
     */
    private static PlayerFactory selectPlayerFactory(int vendor) {
        // Code 2 selects the Android MediaPlayer factory and 0 the Ijk factory; any other value,
        // such as 1 or -1, falls back to the Ali provider.
        switch (vendor) {
            case 2:
                Logger.verbose("原生播放器");
                return AndroidPlayerFactory.getInstance();
            case 0:
                Logger.verbose("自研播放器");
                return IjkPlayerFactory.getInstance();
            default:
                Logger.verbose("阿里播放器");
                return AliPlayerProvider.getInstance();
        }
    }

    public static void init(Context context) {
        AliPlayerProvider.getInstance().initialize(context);
        IjkPlayerFactory.getInstance().initSo(context);
    }


    public static boolean isBackgrounded() {
        return backgrounded;
    }

    public static void setBackgrounded() {
        backgrounded = true;
    }

    public static String getBackgroundState(LiMiPlayerView.PlayMode playMode) {
        String result;
        if (playMode == LiMiPlayerView.PlayMode.LIVE) {
            result = SystemConfigPrefs.getInstance().getString("live_background_state", "");
        } else {
            result = SystemConfigPrefs.getInstance().getString("vod_background_state", "");
        }
        // An empty or missing stored value falls back to ApiConfigManager.playBackground.
        if (TextUtils.isEmpty(result)) {
            result = ApiConfigManager.playBackground;
        }
        return result;
    }

    /**
     * 倍速播放的速度
     */
    public static float getSpeed() {
        return speed;
    }

    public static void setSpeed(float changedSpeed) {
        // Clamps to the range 0 to 5: 7.5 becomes 5, -1 becomes 0, and 1.25 is kept.
        if (changedSpeed > 5.0F) {
            speed = 5.0F;
        } else if (changedSpeed < 0.0F) {
            speed = 0.0F;
        } else {
            speed = changedSpeed;
        }
    }
}
