/*
 * Listener for one audio download that records the outcome in SystemConfigPrefs under the
 * FileUtils.liveAudioResourceDir key: the downloaded file name on success, an empty string on
 * failure. Both outcomes remove the task from DownloadManager by its id.
 */
package com.zenvenia.live.download;

import app.log.Logger;
import app.net.download.DownloadManager;
import app.net.download.DownloadListener;
import app.net.model.DownloadProgress;

import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.utils.FileUtils;
import com.ixnobex.baselibrary.utils.StringUtils;

import java.io.File;

/**
 * 音频文件下载
 */
public class AudioFileDownloader extends DownloadListener {

    private String url;

    public AudioFileDownloader(String url) {
        super(url);
        this.url = url;
    }

    @Override
    public void onProgress(DownloadProgress downloadTask) {

    }

    @Override
    public void onError(DownloadProgress downloadTask) {
        String key = FileUtils.liveAudioResourceDir;
        // Writing an empty string replaces any file name saved by an earlier successful download.
        SystemConfigPrefs.getInstance().putString(key, "");
        DownloadManager.getInstance().removeTask(downloadTask.id);
        Logger.verbose("音频文件 下载失败 " + downloadTask.error);
    }

    @Override
    public void onFinish(File downloadedFile, DownloadProgress downloadTask) {
        Logger.verbose("音频文件 下载成功 " + url);
        // Only the last path segment is stored, so a URL ending in /sounds/bell.mp3 saves
        // "bell.mp3", not the whole URL.
        String name = StringUtils.getLastPathSegment(url);
        //保存下载的文件名
        String key = FileUtils.liveAudioResourceDir;
        SystemConfigPrefs.getInstance().putString(key, name);
        DownloadManager.getInstance().removeTask(downloadTask.id);
    }

    @Override
    public void onStart(DownloadProgress downloadTask) {
        Logger.verbose("音频文件 开始下载 " + url);
    }
}
