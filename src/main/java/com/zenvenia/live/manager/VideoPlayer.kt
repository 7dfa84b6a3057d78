/*
 * Plays media through one shared MediaPlayer held by a singleton. play, playInternal and playAsset
 * reset the player, set a new source and call prepareAsync. Playback then starts in the prepared
 * callback that the companion's init attaches once. The callbacks forward buffering, prepared,
 * error, completion and seek events to whichever listener the latest play call stored. playing and
 * currentPath are the code's own state: they are set on each play request and cleared by
 * completion, error and release.
 */
package com.zenvenia.live.manager

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.text.TextUtils

/**
 * The constructor is private; the only instance comes from Holder through the companion's
 * instance.
 */
class VideoPlayer private constructor() {
    /**
     * Reads currentPath, which is empty whenever the playing flag is false.
     */
    val path: String
        get() = currentPath
    private var currentPath = ""
    fun getCurrentPosition(): Int {
        return mediaPlayer.currentPosition
    }

    private val mediaPlayer = MediaPlayer()

    interface PlayerListener {
        fun onCompletion()
        fun onBuffering()
        fun onPrepared()
        fun onError()
    }

    /**
     * Only listeners that also implement this interface get seek-complete events.
     */
    interface SeekListener : PlayerListener {
        fun onSeekComplete(mp: MediaPlayer)
    }

    private object Holder {
        val INSTANCE = VideoPlayer()
    }

    /**
     * Returns the code's own flag, which becomes true as soon as a play method is called, so it is
     * already true while the player is still preparing or buffering.
     */
    fun getIsPlaying(): Boolean {
        return playing
    }

    /**
     * Pausing leaves the playing flag and the path unchanged.
     */
    fun pause() {
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
        }
    }

    fun play(path: String,  listener: PlayerListener?) {
        playInternal(path, false, listener)
    }

    /**
     * The path, flag and listener are recorded before the empty-path check, so an empty path still
     * marks the player as playing but starts nothing.
     */
    fun playInternal(path: String, isLoop: Boolean, listener: PlayerListener?) {
        currentPath = path
        setIsPlaying(true)
        this.listener = listener
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            mediaPlayer.stop()
        }
        if (!TextUtils.isEmpty(path)) {
            // reset returns the player to its idle state, which MediaPlayer needs before a new
            // data source can be set.
            mediaPlayer.reset()
            mediaPlayer.isLooping = false
            this.listener?.onBuffering()
            mediaPlayer.isLooping = isLoop
            mediaPlayer.setDataSource(path)
            // The call returns at once; playback begins in the prepared callback set up in the
            // companion's init.
            mediaPlayer.prepareAsync()
        }
    }

    /**
     * Unlike playInternal, this method never updates currentPath and always plays without looping.
     */
    fun playAsset(context: Context, path: String, listener: PlayerListener?) {
        setIsPlaying(true)
        this.listener = listener
        var afd: AssetFileDescriptor? = null
        try {
            afd = context.assets.openFd(path)
        } catch (ignore: Exception) {
        }
        if (afd == null) {
            return
        }
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            mediaPlayer.stop()
        }
        if (!TextUtils.isEmpty(path)) {
            mediaPlayer.reset()
            mediaPlayer.isLooping = false
            this.listener?.onBuffering()
            mediaPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            mediaPlayer.prepareAsync()
        }
        // The descriptor is closed once setDataSource has been called with its file descriptor,
        // offset and length.
        afd.close()
    }

    fun seekTo(time: Int) {
        mediaPlayer.seekTo(time)
    }

    /**
     * Clearing the flag also clears the recorded path.
     */
    fun setIsPlaying(isPlaying: Boolean) {
        playing = isPlaying
        if (!isPlaying) {
            currentPath = ""
        }
    }

    fun resume() {
        if (!mediaPlayer.isPlaying) {
            mediaPlayer.start()
        }
    }

    private var listener: PlayerListener? = null
    private var playing = false
    /**
     * reset leaves the shared MediaPlayer reusable for the next play call. The current listener is
     * told onCompletion before the stop.
     */
    fun release() {
        setIsPlaying(false)
        listener?.onCompletion()
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            mediaPlayer.stop()
        }
        mediaPlayer.reset()
    }

    companion object {
        val instance = Holder.INSTANCE

        /**
         * The companion's init runs once, when the companion is first loaded, so the callbacks are
         * attached to the single MediaPlayer only once.
         */
        init {
            instance.mediaPlayer.setOnPreparedListener {
                instance.listener?.onPrepared()
                // prepareAsync leads here, and playback starts only at this point.
                it?.start()
            }
            instance.mediaPlayer.setOnErrorListener { _: MediaPlayer?, _: Int, _: Int ->
                instance.setIsPlaying(false)
                instance.listener?.onError()
                // Returning false leaves the error unhandled, so MediaPlayer then also calls the
                // completion listener below.
                false
            }
            instance.mediaPlayer.setOnInfoListener { _, what, _ ->
                when (what) {
                    // Buffering start and end are reported as onBuffering and onPrepared, the same
                    // callbacks used around preparation.
                    MediaPlayer.MEDIA_INFO_BUFFERING_START -> instance.listener?.onBuffering()
                    MediaPlayer.MEDIA_INFO_BUFFERING_END -> instance.listener?.onPrepared()
                }
                false
            }
            // After completion the player is reset so the next play call can set a new data
            // source.
            instance.mediaPlayer.setOnCompletionListener {
                instance.setIsPlaying(false)
                instance.listener?.onCompletion()
                it?.apply {
                    if (isPlaying) {
                        pause()
                        stop()
                    }
                    reset()
                }
            }
            instance.mediaPlayer.setOnSeekCompleteListener {
                // The listener is cast only after the check confirms it is a SeekListener.
                instance.listener?.takeIf { listener -> listener is VideoPlayer.SeekListener }
                    ?.apply { (this as VideoPlayer.SeekListener).onSeekComplete(it) }
            }
        }
    }
}
