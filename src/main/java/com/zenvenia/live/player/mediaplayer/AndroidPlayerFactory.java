/*
 * Hands out one shared factory that builds a new AndroidMediaPlayer over the given SurfaceView on
 * each create call. The holder class defers building the factory until getInstance is first
 * called.
 */
package com.zenvenia.live.player.mediaplayer;

import android.content.Context;
import android.view.SurfaceView;

import com.zenvenia.live.player.PlayerApi;
import com.zenvenia.live.player.PlayerFactory;

public class AndroidPlayerFactory implements PlayerFactory<SurfaceView> {

    private static class SingletonHolder {
        private static AndroidPlayerFactory instance = new AndroidPlayerFactory();
    }

    public static AndroidPlayerFactory getInstance() {
        return SingletonHolder.instance;
    }

    private AndroidPlayerFactory() {

    }

    @Override
    public PlayerApi create(Context context, boolean useHard, SurfaceView surfaceView) {
        return new AndroidMediaPlayer(context, useHard, surfaceView);
    }
}
