/*
 * Provides one shared factory, created lazily through its holder class, that builds IjkPlayerImpl
 * players on a SurfaceView and copies native libraries on x86 devices.
 */
package com.zenvenia.live.player.ijk;

import android.content.Context;
import android.view.SurfaceView;

import com.zenvenia.live.player.BasePlayer;
import com.zenvenia.live.player.PlayerFactory;
import com.zenvenia.live.utils.NativeLibCopier;

public class IjkPlayerFactory implements PlayerFactory<SurfaceView> {
    public static IjkPlayerFactory getInstance() {
        return IjkPlayerFactory.Holder.instance;
    }

    private static class Holder {
        private static IjkPlayerFactory instance = new IjkPlayerFactory();
    }

    @Override
    public BasePlayer create(Context context, boolean debug, SurfaceView surfaceView) {
        return new IjkPlayerImpl(context, surfaceView);
    }

    /**
     * Copies bundled native libraries from assets only on x86 devices. Call it before create so
     * the player constructor finds a non-empty library directory.
     */
    public void initSo(Context appContext) {
        if (NativeLibCopier.isX86Device()) {
            NativeLibCopier.copyAssetLibs(appContext);
        }
    }

}
