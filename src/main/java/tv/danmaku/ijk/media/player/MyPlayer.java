/*
 * Wraps an IjkMediaPlayer and keeps configuration (render target, play mode, decode mode, log
 * level, library directory) in fields until init builds the player from them. Callers are expected
 * to set a Surface or SurfaceView first, adjust settings, call init, register listeners, then
 * setUrl, prepareAsync and play. stop releases the player and clears bInit, after which calls that
 * need a player return early until init runs again. Without a player, the getters return 0, false,
 * an empty string or null instead of throwing.
 */
package tv.danmaku.ijk.media.player;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceView;

public final class MyPlayer implements IMyPlayer {
	/**
	 * Null before init and after stop; nearly every method checks it first.
	 */
	private IjkMediaPlayer mIjkMediaPlayer = null;
	private SurfaceView mSurfaceView = null;
	private Surface mSurface = null;
	private String mUrl = "";
	/**
	 * True only from the end of a successful init until stop; prepareAsync and the listener
	 * setters check this flag instead of the player reference.
	 */
	private boolean bInit = false;

	//setPlayMode livemode;
	private int livemode=LIVE_MODE;
	/**
	 * Like livemode, stored only and read by init, so a change made after init takes effect at the
	 * next init.
	 */
	private int mMediacode=DECODE_SOFT;
	private boolean mLoopMode=false;
	/**
	 * Kept so init can apply it; setLogLevel also pushes it at once when a player exists.
	 */
	private int loglevel = IJK_LOG_ERROR;
	/**
	 * Directory passed to loadLibrariesOnce in init, so setLoadSoDir must come before init.
	 */
	private String mDir = "";

	@Override
	public boolean adjustSurface() {
		if(null == mIjkMediaPlayer ) return false;
		return mIjkMediaPlayer.AdjustSurface();
	}


	@Override
	public int getBufferPosition() {
		if(mIjkMediaPlayer == null) return  0;
		return 0;
	}

	@Override
	public long getCurrentPosition() {
		if(null == mIjkMediaPlayer) return 0;
		return mIjkMediaPlayer.getCurrentPosition();
	}

	@Override
	public long getDuration() {
		if(null == mIjkMediaPlayer) return 0;
		return mIjkMediaPlayer.getDuration();
	}

	@Override
	public String getIp() {
		if(mIjkMediaPlayer != null)
		{
			return mIjkMediaPlayer.getIp();
		}
		return "";
	}

	@Override
	public long getTcpSpeed() {
		if(mIjkMediaPlayer != null)
		{
			return mIjkMediaPlayer.getTcpSpeed();
		}
		return 0;
	}

	@Override
	public int getVideoHeight() {
		if(null == mIjkMediaPlayer) return 0;
		return mIjkMediaPlayer.getVideoHeight();
	}

	@Override
	public int getVideoWidth() {
		if(null == mIjkMediaPlayer) return 0;
		return mIjkMediaPlayer.getVideoWidth();
	}

	@Override
	public void init() {
		System.out.println("ijk:init1");
		// Without a Surface or SurfaceView nothing is built, and bInit keeps its previous value.
		if(mSurfaceView == null && mSurface == null)
		{
			System.out.println("ijk:init2");
			return;
		}
		System.out.println("ijk:init3");
		IjkMediaPlayer.loadLibrariesOnce(null, mDir);
		// Releases any earlier player so that repeated init calls do not leave an old instance
		// running; this also sets bInit to false until setup finishes.
		stop();
		mIjkMediaPlayer = new IjkMediaPlayer(null);
		//基本参数设置
		mIjkMediaPlayer.setLiveMode(livemode);
		//！！！设置日志级别！！！
		IjkMediaPlayer.native_setLogLevel(loglevel);
		//！！！必须优先判断
		if(mSurfaceView != null)
		{
			// Only one render target is given to the player; if both were set, mSurface is ignored
			// here.
			mIjkMediaPlayer.SetSurfaceView(mSurfaceView);
		}
		else
		{
			mIjkMediaPlayer.setSurface(mSurface);
		}

		//！！！设置横竖屏！！！！
		mIjkMediaPlayer.CheckScreenOrientation();

		// Only the SurfaceView path also hands over its SurfaceHolder.
		if(mSurfaceView != null)
			mIjkMediaPlayer.setDisplay(mSurfaceView.getHolder());

		// The decode option is written after the defaults; for example, setMediacode(DECODE_HARD)
		// before init leads to mediacodec set to 1.
		mIjkMediaPlayer.setDefaultOption();

		// 4: player option category
		mIjkMediaPlayer.setOption(4, "mediacodec", mMediacode);//是否开启硬解码 1： 0：

		//-------直播模式
		mIjkMediaPlayer.setPlayMode(livemode);

		// Set last, so listener registration and prepareAsync work only once the player is fully
		// configured.
		bInit = true;
		System.out.println("ijk:inite");
	}

	@Override
	public boolean isPlaying() {
		if(mIjkMediaPlayer == null) return false;
		return mIjkMediaPlayer.isPlaying();
	}

	@Override
	public void pause() {
		if(mIjkMediaPlayer == null)return;
		mIjkMediaPlayer.pause();
	}

	@Override
	public void play() {
		System.out.println("ijk:play1");
		if(mIjkMediaPlayer == null) return;
		System.out.println("ijk:play2");
		mIjkMediaPlayer.start();
	}

	@Override
	public void prepareAsync() {
		System.out.println("ijk:prepareAsync1");
		// Requires a completed init, with the data source given through setUrl beforehand.
		if(!bInit) return;
		System.out.println("ijk:prepareAsync2");
		mIjkMediaPlayer.prepareAsync();
	}

	@Override
	public void resume() {
		if(mIjkMediaPlayer == null) return;
		// Resuming uses the same start call as play.
		mIjkMediaPlayer.start();
	}

	@Override
	public void seekTo(long msec) {

		if(mIjkMediaPlayer == null) return;
		mIjkMediaPlayer.seekTo(msec);
	}

	@Override
	public void setDefaultOption() {
		if(mIjkMediaPlayer == null) return;
		// Before init this does nothing; init applies the defaults itself.
		mIjkMediaPlayer.setDefaultOption();
	}

	@Override
	public void setLoadSoDir(String dir) {
		mDir = dir;
	}

	@Override
	public void setLogLevel(int level) {
		loglevel = level;
		if(mIjkMediaPlayer != null)
		{
			IjkMediaPlayer.native_setLogLevel(level);
		}
	}

	@Override
	public void setLoopMode(boolean mLoopMode) {
		// Only stored; nothing shown here passes it to the player.
		this.mLoopMode = mLoopMode;
	}

	@Override
	public void setMediacode(int mediacode) {
		mMediacode = mediacode;
	}

	@Override
	public void setOnBufferringEndListener(IMediaPlayer.OnBufferringEndListener listener) {
		// Dropped when called before init.
		if(!bInit) return;
		mIjkMediaPlayer.setOnOnBufferringEndListener(listener);
	}

	@Override
	public void setOnBufferringStartListener(IMediaPlayer.OnBufferringStartListener listener) {
		if(!bInit) return;
		mIjkMediaPlayer.setOnBufferringStartListener(listener);
	}

	@Override
	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
		if(!bInit) return;
		mIjkMediaPlayer.setOnCompletionListener(listener);
	}

	@Override
	public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
		if(!bInit) return;
		mIjkMediaPlayer.setOnErrorListener(listener);
	}

	@Override
	public void setOnFrameInfoListener(IMediaPlayer.OnFrameInfoListener listener) {
		if(!bInit) return;
		mIjkMediaPlayer.setOnFrameInfoListener(listener);
	}

	@Override
	public void setOnIJKMediaPlayerLogReportListener(IMediaPlayer.OnIJKMediaPlayerLogReportListener listener) {
		if(!bInit) return;
		mIjkMediaPlayer.setOnIJKMediaPlayerReportListener(listener);
	}

	@Override
	public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
		if(!bInit) return;
		mIjkMediaPlayer.setOnInfoListener(listener);
	}

	@Override
	public void setOnLogMessageListener(IMediaPlayer.OnLogMessageListener listener) {
		if(!bInit) return;
		mIjkMediaPlayer.setOnLogMessageListener(listener);
	}

	@Override
	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener mIOnPreparedListener) {
		if(!bInit) return;
		mIjkMediaPlayer.setOnPreparedListener(mIOnPreparedListener);
	}

	@Override
	public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
		if(!bInit) return;
		mIjkMediaPlayer.setOnSeekCompleteListener(listener);
	}

	@Override
	public void setOnSeiMessageListener(IMediaPlayer.OnSeiMessageListener listener) {
		if(!bInit) return;
		mIjkMediaPlayer.setOnSeiMessageListener(listener);
	}

	@Override
	public void setOnSomeLogListener(IMediaPlayer.OnSomeLogListener listener) {
		if(!bInit) return;
		mIjkMediaPlayer.setOnSomeLogListener(listener);
	}

	@Override
	public void setOnStoppedListener(IMediaPlayer.OnStoppedListener mIOnStopReadPacketListener) {
		if(!bInit) return;
		mIjkMediaPlayer.setOnStoppedListener(mIOnStopReadPacketListener);
	}

	@Override
	public void setPlayMode(int livemode) {
		this.livemode = livemode;
	}

	@Override
	public void setSurface(Surface surface) {
		mSurface = surface;
		// Remembered so the next init can use it, even when no player exists yet.
		if(mIjkMediaPlayer == null)return;
		mIjkMediaPlayer.setSurface(surface);
	}

	@Override
	public void setSurfaceView(SurfaceView surfaceView) {
		mSurfaceView = surfaceView;
		if(mIjkMediaPlayer == null) return;
		mIjkMediaPlayer.SetSurfaceView(surfaceView);
	}

	@Override
	public void setUrl(String surl) {

		System.out.println("ijk:setUrl1");
		// An empty URL returns early and leaves mUrl unchanged.
		if(true == surl.isEmpty())
		{
			System.out.println("ijk:setUrl2");
			return;
		}

		// Same render-target precondition as init.
		if(this.mSurfaceView == null && mSurface == null)
		{
			System.out.println("ijk:setUrl2");
			return;
		}

		try {

			mUrl = surl;
			//重新设置data_source
			Uri uri = Uri.parse(surl);

			// With a SurfaceView the URL goes in as a Uri together with the application Context;
			// with only a Surface the raw string is passed.
			if(null != mSurfaceView)
				mIjkMediaPlayer.setDataSource(mSurfaceView.getContext().getApplicationContext(), uri, null);
			else {
				mIjkMediaPlayer.setDataSource(surl, null);
			}
		} catch (Exception e) {
			e.toString();
		}
		System.out.println("ijk:setUrl3");
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		if(mIjkMediaPlayer != null)
			mIjkMediaPlayer.setVolume(leftVolume, rightVolume);
	}

	@Override
	public void setVolume2(float Volume) {
		if(mIjkMediaPlayer != null)
			mIjkMediaPlayer.setVolume2(Volume);
	}

	@Override
	public void setspeed(float speed) {
		if(mIjkMediaPlayer == null)return;
		mIjkMediaPlayer.setSpeed(speed);
	}

	@Override
	public Bitmap snapShot() {
		if(mIjkMediaPlayer == null) return null;
		return mIjkMediaPlayer.snapShot();
	}

	@Override
	public void stop() {
		if(null == mIjkMediaPlayer)return;
		// Stop, release, then drop the reference; a second call finds null and returns at once.
		mIjkMediaPlayer.stop();
		mIjkMediaPlayer.release();
		mIjkMediaPlayer = null;
		bInit = false;
	}

	@Override
	public String getVersion() {
		return "1.0.1";
	}
}
