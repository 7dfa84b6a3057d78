/*
 * Abstract PlayerApi base that gives optional calls empty bodies; getUrl returns an empty string
 * and getTcpSpeed returns zero unless overridden. Subclasses must still implement the rest of
 * PlayerApi, such as setDataSource, play, pause, seeking and the listener setters.
 */
package com.zenvenia.live.player;

import android.view.Surface;
import android.view.SurfaceHolder;

public abstract class BasePlayer implements PlayerApi {

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setScaleMode(ScaleMode mode) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void enableLog(boolean enable) {
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public long getTcpSpeed() {
        return 0;
    }

    @Override
    public void reset() {

    }

    @Override
    public void close() {

    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void setLogLevel(int level) {

    }

    @Override
    public void setPlayMode(int playMode) {
    }

    @Override
    public void setVolume2(float volume) {
    }
}
