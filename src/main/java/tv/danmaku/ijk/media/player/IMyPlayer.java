/*
 * Declares a player facade: lifecycle calls (init, setUrl, prepareAsync, play, pause, resume,
 * seekTo, stop), configuration setters, playback queries and listener registration that reuses the
 * listener types nested in IMediaPlayer. The int constants are the values the setters expect: log
 * levels for setLogLevel, modes for setPlayMode and decoder choices for setMediacode. In MyPlayer
 * the expected order is render target, then configuration, init, listeners, setUrl, prepareAsync
 * and play.
 */
package tv.danmaku.ijk.media.player;

import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceView;

public interface IMyPlayer {
    /**
     * Log levels run in increasing severity from 0 (unknown) to 8 (silent) and are passed to
     * setLogLevel; MyPlayer starts at IJK_LOG_ERROR.
     */
    int IJK_LOG_UNKNOWN = 0;
    int IJK_LOG_DEFAULT = 1;
    int IJK_LOG_VERBOSE = 2;
    int IJK_LOG_DEBUG = 3;
    int IJK_LOG_INFO = 4;
    int IJK_LOG_WARN = 5;
    int IJK_LOG_ERROR = 6;
    int IJK_LOG_FATAL = 7;
    int IJK_LOG_SILENT = 8;

    /**
     * Values for setPlayMode; MyPlayer starts in LIVE_MODE and applies the mode only when init
     * builds the player.
     */
    int LIVE_MODE = 0;
    int VOD_MODE = 1;


    /**
     * Values for setMediacode; MyPlayer writes the chosen value into the "mediacodec" player
     * option during init.
     */
    int DECODE_SOFT = 0;
    int DECODE_HARD = 1;


    // ！！！！！！！！！！！！！！！！！
    //初始化mediaplayer
    //！！！！！！！！！！！！！！！！！
    void init();
    // ！！！！！！！设置URL！！！！！！！
    void setUrl(String url);

    //！！！！！！！！！！！！预加载不播放
    void prepareAsync();


    //！！！！！播放视频！！！！!
    void play();

    //！！！！！！！！停止获取数据！！！！！！！！
    void stop();

    //设置加载so库的路径
    void setLoadSoDir(String dir);

    //！！！！！下面的函数为设置播放参数！！！！！！
    void setPlayMode(int livemode);

    //！！！！！设置默认选项！！！
    void setDefaultOption();

    //------视频宽高-----
    int getVideoWidth();
    int getVideoHeight();

    //！！！！！硬件MediaCodec和软件解码！！！！
    //！！！！！0:软解1:硬解！！！！！
    void setMediacode(int mediacode);

    //！！！！！！！设置窗口的Surface！！！！！！
    void setSurface(Surface surface);

    /**
     * Either a Surface or a SurfaceView must be set before init; MyPlayer uses the SurfaceView
     * when both are present.
     */
    void setSurfaceView(SurfaceView surfaceView);

    long getCurrentPosition();

    long getDuration();

    long getTcpSpeed();

    int getBufferPosition();

    String getIp();

    //---设置日志的水平
    void setLogLevel(int level);

    //！！！！！！重画界面！！！！！
    boolean adjustSurface();

    //！！！！！！！设置播放速度！！！！！
    void setspeed(float speed);

    //！！！！！！！设置播放的音量可以双声道绑定！！！！！
    void setVolume(float leftVolume, float rightVolume);
    /**
     * Single-value form of setVolume.
     */
    void setVolume2(float Volume);

    //！！！！！！！！！！！！！设置是否循环！！！！
    void setLoopMode(boolean mLoopMode);

    //！！！！！！！播放中暂停播放
    void pause();

    //！！！！！！播放中恢复
    void resume();

    //！！！！！！跳转到指定的位置！！！！
    void seekTo(long msec);

    //！！！获取当前视频的画面返回bitmap！！！！
    Bitmap snapShot();

    String getVersion();

    //------事件的监听------------------------------------
    void setOnPreparedListener(IMediaPlayer.OnPreparedListener mIOnPreparedListener);
    /**
     * In MyPlayer every listener setter is ignored before init, and each init builds a new player,
     * so listeners must be registered again after every init.
     */
    void setOnStoppedListener(IMediaPlayer.OnStoppedListener mIOnStopReadPacketListener);

    //顾名思义，视频播放完成时调用的回调
    void setOnCompletionListener(IMediaPlayer.OnCompletionListener mIOnCompletionListener);

    //错误回调，用于识别错误原因并完成及时补救
    void setOnErrorListener(IMediaPlayer.OnErrorListener mIOnErrorListener);

    void setOnSeiMessageListener(IMediaPlayer.OnSeiMessageListener listener);

    void setOnFrameInfoListener(IMediaPlayer.OnFrameInfoListener listener);

    //！！！缓冲开始和结束回调！！！！！
    void setOnBufferringStartListener(IMediaPlayer.OnBufferringStartListener listener);
    void setOnBufferringEndListener(IMediaPlayer.OnBufferringEndListener listener);

    // 跳转完成回调
    void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener);

    //设置视频无信号等信息回调
    void setOnInfoListener(IMediaPlayer.OnInfoListener listener);


    void setOnSomeLogListener(IMediaPlayer.OnSomeLogListener listener);

    // just for debug
    void setOnLogMessageListener(IMediaPlayer.OnLogMessageListener listener);
    void setOnIJKMediaPlayerLogReportListener(IMediaPlayer.OnIJKMediaPlayerLogReportListener listener);

    /**
     * Returns false when no player exists, for example before init or after stop.
     */
    boolean isPlaying();
}
