package com.zenvenia.live.player;

import android.content.Context;

/**
 * 播放器工厂类
 */
public interface PlayerFactory<T> {
    /**
     * 创建播放器
     */
    PlayerApi create(Context context, boolean useSurfaceView, T options);
}
