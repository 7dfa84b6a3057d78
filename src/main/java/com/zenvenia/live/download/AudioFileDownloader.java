package com.zenvenia.live.download;

import app.log.Logger;
import lib.core.net.download.DownloadManager;
import lib.core.net.download.listener.DownloadListener;
import lib.core.net.model.DownloadTask;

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
    public void onDownloadProgress(DownloadTask downloadTask) {

    }

    @Override
    public void onDownloadFailed(DownloadTask downloadTask) {
        // The directory path is used as the preference key. An empty value means no downloaded
        // file is recorded.
        String key = FileUtils.liveAudioResourceDir;
        SystemConfigPrefs.getInstance().putString(key, "");
        DownloadManager.getInstance().remove(downloadTask.id);
        Logger.verbose("音频文件 下载失败 " + downloadTask.message);
    }

    @Override
    public void onDownloadSuccess(File downloadedFile, DownloadTask downloadTask) {
        Logger.verbose("音频文件 下载成功 " + url);
        String name = StringUtils.getLastPathSegment(url);
        //保存下载的文件名
        String key = FileUtils.liveAudioResourceDir;
        // Only the file name is stored: a URL ending in /bgm.mp3 stores bgm.mp3. Both outcomes
        // remove the task.
        SystemConfigPrefs.getInstance().putString(key, name);
        DownloadManager.getInstance().remove(downloadTask.id);
    }

    @Override
    public void onDownloadStart(DownloadTask downloadTask) {
        Logger.verbose("音频文件 开始下载 " + url);
    }
}
