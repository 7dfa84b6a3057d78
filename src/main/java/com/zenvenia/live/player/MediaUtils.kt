/*
 * Helpers for local media files: they register saved images and videos with MediaStore, check
 * whether a video is within size and length limits, and read a first frame, duration, MIME type or
 * extension from a path. Gallery saves insert a row with display name, MIME type and file path.
 * The row goes into the external collection when storage is mounted and the internal one
 * otherwise, and any exception falls back to MediaScanner. Metadata reads give
 * MediaMetadataRetriever a descriptor from a FileInputStream, release the retriever in finally and
 * return null on any failure. Duration checks open a MediaPlayer on the file and release it right
 * away.
 */
package com.zenvenia.live.player

import androidx.core.net.toFile
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import com.zenvenia.live.utils.FileUtils
import com.zenvenia.live.utils.MediaScanner
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.util.Locale

object MediaUtils {
    @JvmStatic
    fun saveImageToGallery(ctx: Context, savedUri: Uri) {
        try {
            val cv = ContentValues()
            // savedUri must be a file Uri, because toFile() rejects other schemes.
            cv.put(
                MediaStore.Images.Media.DISPLAY_NAME, savedUri.toFile().getName()
            )
            cv.put(MediaStore.Images.Media.MIME_TYPE, "image/*")
            cv.put(MediaStore.Images.Media.DATA, savedUri.toFile().getPath())
            val uri: Uri
            uri = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            } else {
                MediaStore.Images.Media.INTERNAL_CONTENT_URI
            }
            ctx.contentResolver.insert(uri, cv)
        } catch (e: Exception) {
            e.printStackTrace()
            MediaScanner.scanFile(ctx, savedUri.toFile().path)
        }
    }

    private fun getVideoDuration(context: Context?, file: File?): Int {
        val player = createPlayer(context, file)
        // A player that could not be created gives a duration of 0.
        val duration = player?.duration ?: 0
        player?.release()
        return duration
    }

    private fun createPlayer(context: Context?, file: File?): MediaPlayer? {
        var player: MediaPlayer? = null
        // Any failure while creating the player is swallowed and shows up as a null player.
        try {
            val uri: Uri = Uri.fromFile(file)
            player = MediaPlayer.create(context, uri)
        } catch (e: Exception) {
        }
        return player
    }

    fun saveVideoToGallery(ctx: Context, savedUri: Uri) {
        try {
            val cv = ContentValues()
            cv.put(
                MediaStore.Video.Media.DISPLAY_NAME, savedUri.toFile().getName()
            )
            // Images.Media.MIME_TYPE names the same shared MediaColumns column, so it still fills
            // the video row's MIME type.
            cv.put(MediaStore.Images.Media.MIME_TYPE, "video/*")
            cv.put(MediaStore.Video.Media.DATA, savedUri.toFile().getPath())
            val uri: Uri
            uri = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            } else {
                MediaStore.Video.Media.INTERNAL_CONTENT_URI
            }
            ctx.contentResolver.insert(uri, cv)
        } catch (e: Exception) {
            e.printStackTrace()
            MediaScanner.scanFile(ctx, savedUri.toFile().path)
        }
    }

    // Accepts files of at most 100 MB and at most 303 seconds of playback
    fun isPlayableVideo(ctx: Context, filePath: String): Boolean {
        // A missing path is rejected before any size or duration check.
        if (!FileUtils.isPathExists(filePath)) {
            return false
        }
        val file = File(filePath)
        if (file.length() > 1024 * 1024 * 100) {
                return  false
        } else if (getVideoDuration(ctx, file) > 30 * 10000 + 3000) {
                return false
        } else {
                return true
        }
    }

    /**
     * Lowercase extensions, the same form that getFileExtension returns.
     */
    val VIDEO_EXTENSIONS: ArrayList<String> = arrayListOf(
        "mp4", "f4v", "flv", "mov", "webm"
    )

    /**
     * MIME types listed in the same order as VIDEO_EXTENSIONS.
     */
    val VIDEO_MIME_TYPES: ArrayList<String> = arrayListOf(
        "video/mp4", "video/f4v", "video/flv", "video/mov", "video/webm"
    )

    fun getFrameAndDuration(mediaPath: String): Pair<Bitmap?, Long>? {
        if (!FileUtils.isPathExists(mediaPath)) {
            return null
        }
        var retriever: MediaMetadataRetriever? = null
        try {
            retriever = MediaMetadataRetriever()
            // The descriptor is needed only while setDataSource reads it, so use closes the stream
            // as soon as that call returns.
            FileInputStream(File(mediaPath).absolutePath).use { stream ->
                val fd: FileDescriptor = stream.getFD()
                retriever.setDataSource(fd)
            }
            // The duration metadata is in milliseconds. If it is missing, !! throws and the catch
            // turns that into a null result.
            val ms = retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_DURATION
            )!!.toLong()
            // The frame at time 0 may be null, which is why the pair allows a null Bitmap.
            return Pair(retriever.getFrameAtTime(0), ms)
        } catch (e: Exception) {
        } finally {
            // Release has its own try so that an error there is only printed.
            try {
                retriever?.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getMimeType(mediaPath: String): String? {
        if (TextUtils.isEmpty(mediaPath)) {
            return null
        }
        if (!FileUtils.isPathExists(mediaPath)) {
            return null
        }
        var retriever: MediaMetadataRetriever? = null
        try {
            retriever = MediaMetadataRetriever()
            FileInputStream(File(mediaPath).absolutePath).use { stream ->
                val fd: FileDescriptor = stream.getFD()
                retriever.setDataSource(fd)
            }
            // Returns the container MIME type the retriever reports, or null if it reports none.
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
        } catch (e: Exception) {
        } finally {
            try {
                retriever?.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getFileExtension(mediaPath: String): String? {
        if (TextUtils.isEmpty(mediaPath)) {
            return null
        }
        if (!FileUtils.isPathExists(mediaPath)) {
            return null
        }
        val name = File(mediaPath).name
        var index = name.lastIndexOf(".")
        // A file name with no dot has no extension.
        if (index < 0) return null
        // Everything after the last dot is taken, so "clip.final.MP4" gives "mp4" after
        // lowercasing, and a name ending in a dot gives an empty string.
        val extension = name.substring(index + 1)
        return extension.lowercase(Locale.getDefault())
    }
}
