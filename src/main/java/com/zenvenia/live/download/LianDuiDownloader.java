/*
 * Download listener for one zipped resource. When the download finishes, it removes the task from
 * DownloadManager and unzips the file found under FileUtils.lianDuiResourceDir, named by the URL's
 * last path segment. The unzip result goes to SystemConfigPrefs with that file name as the key:
 * saveKey is the value on success and an empty string on failure. A failed download only removes
 * the task and logs.
 */
package com.zenvenia.live.download;

import app.log.Logger;
import app.net.download.DownloadManager;
import app.net.download.DownloadListener;
import app.net.model.DownloadProgress;

import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.utils.FileUtils;
import com.zenvenia.live.utils.ZipUtils;
import com.ixnobex.baselibrary.utils.StringUtils;

import java.io.File;

/**
 * 连对资源下载
 */
public class LianDuiDownloader extends DownloadListener {

    private String resourceUrl;
    /**
     * Value written to preferences once unzipping succeeds; the preference key is the zip file
     * name, not this field.
     */
    private String saveKey;

    public LianDuiDownloader(String resourceUrl, String saveKey) {
        super(resourceUrl);
        this.resourceUrl = resourceUrl;
        this.saveKey = saveKey;
    }

    private void unzipLianDuiResource() {
        String name = StringUtils.getLastPathSegment(resourceUrl);
        String localPath = FileUtils.lianDuiResourceDir + name;
        // If the file is missing, nothing is written to preferences, so any value saved earlier
        // for that name stays as it was.
        if (FileUtils.isPathExists(localPath)) {
            ZipUtils.unzipAsync(localPath, "lian_dui", new ZipUtils.ZipCallback() {
                @Override
                public void onSuccess() {
                    Logger.verbose("lian dui 资源解压成功 " + resourceUrl);
                    SystemConfigPrefs.getInstance().putString(name, saveKey);
                }

                @Override
                public void onFailure() {
                    Logger.verbose("lian dui 资源解压失败 " + resourceUrl);
                    SystemConfigPrefs.getInstance().putString(name, "");
                }
            });
        } else {
            Logger.verbose("未找到lian dui 资源");
        }
    }

    @Override
    public void onProgress(DownloadProgress downloadTask) {
    }

    @Override
    public void onError(DownloadProgress downloadTask) {
        DownloadManager.getInstance().removeTask(downloadTask.id);
        Logger.verbose("lian dui 下载失败 " + downloadTask.error);
    }

    @Override
    public void onFinish(File downloadedFile, DownloadProgress downloadTask) {
        Logger.verbose("lian dui 下载成功 " + resourceUrl);
        DownloadManager.getInstance().removeTask(downloadTask.id);
        //解压缩文件
        unzipLianDuiResource();
    }

    @Override
    public void onStart(DownloadProgress downloadTask) {
        Logger.verbose("lian dui 开始下载 " + resourceUrl);
    }
}
