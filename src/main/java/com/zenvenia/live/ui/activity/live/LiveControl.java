/*
 * Playback controls for a live player: speed by position, quality by id, seek, volume, start and
 * stop.
 */
package com.zenvenia.live.ui.activity.live;

public interface LiveControl {

    void setSpeed(int speedPosition);

    void setQuality(int id);

    void seekTo(int progress);

    void setVolume(int volume);

    void start();

    void stop();
}
