/*
 * Common contract for interchangeable player engines. A caller can set a Surface or SurfaceHolder
 * and a data source, register the nested single-purpose listeners, and then drive playback with
 * play, pause, seekTo, stop, reset, close and destroy. PlayerManager returns every player it
 * creates through this type, whatever vendor is chosen. BasePlayer supplies empty defaults for the
 * optional setters and queries.
 */
package com.zenvenia.live.player;

import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * 播放器的API接口
 */
public interface PlayerApi {

    /**
     * 缩放模式
     */
    enum ScaleMode {
        /**
         * 自适应分辨率
         */
        SCALE_ASPECT_FIT(0),
        /**
         * 全屏
         */
        SCALE_ASPECT_FILL(1),
        /**
         * 填充整个view
         */
        SCALE_TO_FILL(2);

        /**
         * The constructor ignores its int argument, so the numbers are not kept; ordinal() yields
         * the same 0, 1, 2 order.
         */
        ScaleMode(int value) {
        }
    }

    /**
     * Receives the captured frame as a Bitmap.
     */
    interface SnapshotListener {
        /**
         * 快照截取成功
         */
        void onSnapshot(Bitmap bitmap);
    }

    /**
     * Paired notifications that bracket a loading period.
     */
    interface LoadingListener {
        /**
         * 开始缓冲
         */
        void onLoadingBegin();

        /**
         * 缓冲结束
         */
        void onLoadingEnd();
    }

    /**
     * Generic channel carrying an integer event code and a text message.
     */
    interface EventListener {
        /**
         * 事件
         */
        void onEvent(int event, String message);
    }

    interface PreparedListener {
        void onPrepared();
    }

    interface CompletionListener {
        /**
         * 播放完成
         */
        void onComplete();
    }

    /**
     * Delivers player information as free-form text.
     */
    interface InfoListener {
        /**
         * 视频信息
         */
        void onInfo(String msg);
    }

    /**
     * Reports a failure as a numeric code plus a message string.
     */
    interface ErrorListener {
        /**
         * 错误
         */
        void onError(int errorCode, String errorMessage);
    }

    /**
     * A bare buffering notice with no position or percentage.
     */
    interface BufferingListener {
        /**
         * 缓冲
         */
        void onBuffering();
    }

    /**
     * Distinct from com.zenvenia.live.download.FinishListener, which also declares onStart.
     */
    interface FinishListener {
        /**
         * 完成
         */
        void onFinish();
    }

    /**
     * 设置surface
     */
    void setSurface(Surface surface);

    /**
     * 设置显示的SurfaceHolder
     */
    void setDisplay(SurfaceHolder surfaceHolder);

    /**
     * 设置播放数据源
     */
    void setDataSource(String url);

    /**
     * 设置事件监听
     */
    void setEventListener(EventListener eventListener);

    /**
     * 设置视频信息通知
     */
    void setInfoListener(InfoListener infoListener);

    /**
     * 设置播放完成通知
     */
    void setCompletionListener(CompletionListener completionListener);

    /**
     * 设置播放出错通知
     */
    void setErrorListener(ErrorListener errorListener);

    /**
     * 设置播放状态通知
     */
    void setLoadingListener(LoadingListener loadingListener);

    /**
     * 设置截图回调
     */
    void setSnapshotListener(SnapshotListener snapshotListener);

    /**
     * 设置播放加载完成
     */
    void setPreparedListener(PreparedListener preparedListener);

    /**
     * 设置播放缓冲通知
     */
    void setBufferingListener(BufferingListener bufferingListener);

    /**
     * 设置播放音量
     */
    void setVolume2(float volume);

    /**
     * 获取播放状态
     */
    boolean isPlaying();

    /**
     * 释放资源
     */
    void destroy();

    /**
     * 播放
     */
    void play();

    /**
     * 设置完成回调
     */
    void setFinishListener(FinishListener finishListener);

    /**
     * 暂停
     */
    void pause();

    /**
     * 停止
     */
    void stop();

    /**
     * 截图
     */
    void snapShot();

    /**
     * 播放大小形式
     */
    void setScaleMode(ScaleMode mode);

    /**
     * 设置播放速度
     */
    void setSpeed(float speed);

    /**
     * 获取当前播放位置
     */
    long getCurrentPosition();

    /**
     * 获取视频总时长
     */
    long getDuration();

    /**
     * 获取缓存位置
     */
    long getBufferPosition();

    /**
     * seek 位置
     */
    void seekTo(long pos);

    /**
     * 获取播放器版本
     */
    String getVersion();

    /**
     * 设置日志开启
     */
    void enableLog(boolean enable);

    /**
     * 获取TCP速度
     */
    long getTcpSpeed();

    /**
     * 获取视频地址
     */
    String getUrl();

    /**
     * 设置Log等级
     */
    void setLogLevel(int level);

    /**
     * 设置播放模式
     */
    void setPlayMode(int playMode);

    /**
     * 播放器释放 到初始状态
     */
    void reset();

    /**
     * 关闭当前视频数据源
     */
    void close();

    /**
     * surface 改变
     */
    void setSurfaceChanged();
}
