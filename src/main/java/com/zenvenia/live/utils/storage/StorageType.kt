/*
 * Ties each storage type to the folder name FileStorage appends under its storage root; the nested
 * DirectoryName enum holds the strings, each ending in '/', and getDirectoryName reads them.
 */
package com.zenvenia.live.utils.storage

/**
 * 文件存储类型枚举
 */
enum class StorageType(private val directory: DirectoryName) {
    /** 图片存储类型 */
    TYPE_IMAGE(DirectoryName.IMAGE_DIRECTORY_NAME),
    /** 视频存储类型 */
    TYPE_VIDEO(DirectoryName.VIDEO_DIRECTORY_NAME),
    /** 缩略图图片存储类型 */
    TYPE_THUMB(DirectoryName.THUMB_DIRECTORY_NAME),
    /** 音频存储类型 */
    TYPE_AUDIO(DirectoryName.AUDIO_DIRECTORY_NAME);

    fun getDirectoryName(): String = directory.getPath()

    /**
     * 文件存储目录名
     */
    enum class DirectoryName(private val directoryPath: String) {

        IMAGE_DIRECTORY_NAME("image/"), //图片存在路径
        VIDEO_DIRECTORY_NAME("video/"), //视频存在路径
        THUMB_DIRECTORY_NAME("thumb/"), //缩略图图片存在路径
        AUDIO_DIRECTORY_NAME("audio/"); //音频存在路径

        fun getPath(): String = directoryPath
    }
}
