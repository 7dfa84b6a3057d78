/*
 * Builds names and paths for image, video, thumbnail and audio files, and adds a compressed-video
 * name helper and a free-space check. The path getters join getDirectory, which picks a folder by
 * whether WRITE_EXTERNAL_STORAGE is granted and creates it if needed, with getFileName, which adds
 * a type prefix and, except for audio, an extension. Image, thumbnail and video names take
 * FileUtils.getTimeString() as their middle part.
 */
package com.zenvenia.live.utils.storage

import android.Manifest
import android.content.Context
import android.os.Environment
import com.zenvenia.live.utils.FileUtils
import pub.devrel.easypermissions.EasyPermissions
import java.io.File

/**
 * 文件存储工具类
 */
object FileStorage {
    /*
    音频相关
     */
    @JvmStatic
    fun getAudioFileName(name: String) = getFileName(StorageType.TYPE_AUDIO, name)
    @JvmStatic
    fun getAudioDirectory(ctx: Context) = getDirectory(StorageType.TYPE_AUDIO, ctx) ?: ""

    @JvmStatic
    fun getImageFilePath(ctx: Context): String {
        // With permission this yields <external root>/<homeworkDir>/image/img_<time>.jpg; the
        // folder name already ends in '/', so no separator is added before the file name.
        return getDirectory(StorageType.TYPE_IMAGE, ctx) +
                getFileName(
                    StorageType.TYPE_IMAGE,
                    FileUtils.getTimeString()
                )
    }

    @JvmStatic
    fun getThumbFilePath(ctx: Context): String {
        return getDirectory(StorageType.TYPE_THUMB, ctx) +
                getFileName(StorageType.TYPE_THUMB, FileUtils.getTimeString())
    }

    @JvmStatic
    fun getVideoFilePath(ctx: Context): String {
        return getDirectory(StorageType.TYPE_VIDEO, ctx) +
                getFileName(
                    StorageType.TYPE_VIDEO,
                    FileUtils.getTimeString()
                )
    }

    /**
     * 获取文件名,
     * 格式：前缀+name+后缀
     */
    @JvmStatic
    fun getFileName(storageType: StorageType, name: String): String {
        // The name is used as given: TYPE_VIDEO with "abc" gives "vid_abc.mp4", while TYPE_AUDIO
        // with "rec.aac" gives "audio_rec.aac" because audio gets no extension.
        return when (storageType) {
            StorageType.TYPE_IMAGE -> "img_$name.jpg"
            StorageType.TYPE_VIDEO -> "vid_$name.mp4"
            StorageType.TYPE_THUMB -> "thumb_$name.jpg"
            StorageType.TYPE_AUDIO -> "audio_$name"
        }
    }

    /**
     * 获取目录
     */
    @JvmStatic
    fun getDirectory(storageType: StorageType, ctx: Context): String? {
        // With write permission this builds root/homeworkDir/<type folder> and creates it; without
        // it, every type shares FileUtils.mediaDir, created too.
        val dir =
            if (EasyPermissions.hasPermissions(
                    ctx,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                (Environment.getExternalStorageDirectory().path + File.separator +
                        FileUtils.homeworkDir + File.separator +
                        storageType.getDirectoryName()).also {
                    FileUtils.ensureDir(it)
                }
            } else {
                // In this branch all four types resolve to the same folder, so only the file name
                // prefixes keep them apart.
                FileUtils.mediaDir.also { FileUtils.ensureDir(it) }
            }
        return dir
    }

    /**
     * 视频添加压缩后缀
     *
     * @param videoPath 原本视频地址
     */
    @JvmStatic
    fun appendCompressSuffix(videoPath: String): String {
        var path = ""
        //1.找到.所在位置
        //2.在.前拼接_compress
        val dotPosition = videoPath.indexOf(".", videoPath.lastIndexOf(File.separator) + 1)
        // Splits at the first dot of the file name: "clip.mp4" becomes "clip_compress.mp4". No dot
        // in the file name, or a dot at index 0, returns an empty string.
        if (dotPosition > 0) {
            val videoStart = videoPath.substring(0, dotPosition)
            val videoSuffix = videoPath.substring(dotPosition)
            path = videoStart + "_compress" + videoSuffix
        }
        return path
    }

    private fun isExternalStorageMounted(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    @JvmStatic
    fun hasEnoughFreeSpace(): Boolean {
        if (!isExternalStorageMounted()) {
            return false
        }
        // 60 * 1024 * 1024 is 62,914,560 bytes, computed as Int and compared with the Long free
        // space; an unmounted card has already returned false.
        return Environment
            .getExternalStorageDirectory()
            .freeSpace >= 60 * 1024 * 1024 // 60M
    }
}
