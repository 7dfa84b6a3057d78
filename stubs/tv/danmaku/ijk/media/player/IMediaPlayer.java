// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IMediaPlayer (not served, native), with the
// listener types of the modified fork the app's MyPlayer uses (buffering, frame info, SEI, log,
// stopped).
package tv.danmaku.ijk.media.player;

/**
 * Declares only two info codes. IjkMediaPlayer sends the first on its first start and the second
 * after each seek, with the position as the extra.
 */
public interface IMediaPlayer {

    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE = 10100;

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnStoppedListener {
        void onStopped(IMediaPlayer mp);
    }

    interface OnFrameInfoListener {
        void onFrameInfo(IMediaPlayer mp);
    }

    interface OnSeiMessageListener {
        void onSeiMessage(IMediaPlayer mp, String message);
    }

    interface OnBufferringStartListener {
        void onBufferringStart(IMediaPlayer mp);
    }

    interface OnBufferringEndListener {
        void onBufferringEnd(IMediaPlayer mp);
    }

    interface OnSomeLogListener {
        void onSomeLog(IMediaPlayer mp, String log);
    }

    interface OnLogMessageListener {
        void onLogMessage(IMediaPlayer mp, String message);
    }

    interface OnIJKMediaPlayerLogReportListener {
        void onLogReport(IMediaPlayer mp, String report);
    }
}
