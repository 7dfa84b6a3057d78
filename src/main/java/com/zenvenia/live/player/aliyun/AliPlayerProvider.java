/*
 * Supplies AliPlayerImpl instances through PlayerFactory from one provider, which the holder class
 * creates lazily on the first getInstance call. The private constructor blocks any other instance,
 * and create builds a new player on every call.
 */
package com.zenvenia.live.player.aliyun;

import android.content.Context;
import android.view.SurfaceView;

import com.zenvenia.live.player.PlayerApi;
import com.zenvenia.live.player.PlayerFactory;

/**
 * @Description: 阿里云播放器工厂
 */
public class AliPlayerProvider implements PlayerFactory<SurfaceView> {

    private static class Holder {
        private static AliPlayerProvider instance = new AliPlayerProvider();
    }

    public static AliPlayerProvider getInstance() {
        return Holder.instance;
    }

    @Override
    public PlayerApi create(Context context, boolean mixAudio, SurfaceView surfaceView) {
        return new AliPlayerImpl(context, mixAudio, surfaceView);
    }

    private AliPlayerProvider() {
    }

    public void initialize(Context context) {
    }
}
