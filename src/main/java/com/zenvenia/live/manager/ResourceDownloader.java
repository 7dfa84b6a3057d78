/*
 * Downloads one resource file through FileDownloader and, for sign "zip", unzips it afterwards.
 * Success notifies DownloadCallback at once, then ZipUtils reports the unzip outcome to the
 * separate unzip callback. Errors delete the save directory asynchronously and retry the same
 * request. Each sign has its own counter limited by LiveApp.sInstance.animationDlRetry, and
 * onFailure is called when the limit is reached. Events reach only the callbacks set at the moment
 * they fire.
 */
package com.zenvenia.live.manager;

import app.log.Logger;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.download.FileDownloader;
import com.zenvenia.live.utils.FileUtils;
import com.zenvenia.live.utils.ZipUtils;

/**
 * 功能：资源下载器
 */
public class ResourceDownloader {
    private FileDownloader downloader;
    private ZipUtils.ZipCallback unzipCallback;
    private String saveDir;
    private String fileName;
    private String unzipDir;
    private DownloadCallback callback;
    /**
     * Reset by startDownload for the matching sign; other signs are neither retried nor reported
     * as failed.
     */
    private int zipRetryCount = 0;
    private int jsonRetryCount = 0;

    public void startDownload(String url, String saveDir, String fileName, String sign, String unzipDir) {
        downloader = new FileDownloader();
        // Stored only for zip requests because the unzip step in the listener reads them from
        // these fields.
        if ("zip".equals(sign)) {
            this.saveDir = saveDir;
            this.fileName = fileName;
            this.unzipDir = unzipDir;
            zipRetryCount = 0;
        } else if ("json".equals(sign)) {
            jsonRetryCount = 0;
        }
        downloader.download(url, saveDir, fileName, sign, listener);
    }

    /**
     * Initialized with the object, so it exists before any startDownload call even though it is
     * declared below it.
     */
    private DownloadListener listener = new DownloadListener() {
        @Override
        public void onDownloaded(String signType, Object object) {
            if (ResourceDownloader.this.callback != null) {
                ResourceDownloader.this.callback.onSuccess();
            }
            if ("zip".equals(signType)) {
                // The archive path joins saveDir and fileName with no separator, so saveDir is
                // expected to end with one; onSuccess was already sent before unzipping starts.
                ZipUtils.unzipFile(saveDir + fileName, saveDir, unzipDir, new ZipUtils.ZipCallback() {
                    @Override
                    public void onFailure() {
                        if (ResourceDownloader.this.unzipCallback != null) {
                            ResourceDownloader.this.unzipCallback.onFailure();
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (ResourceDownloader.this.unzipCallback != null) {
                            ResourceDownloader.this.unzipCallback.onSuccess();
                        }
                    }
                });

            } else if ("json".equals(signType)) {
                Logger.verbose("json下载成功");
            }
        }

        @Override
        public void onError(String url, String saveDir, String fileName, String sign) {
            // Retrying inside the deletion callback starts the new attempt only after the old
            // files are gone.
            FileUtils.deleteDirectoryAsync(saveDir, () -> retryDownload(sign, url, saveDir, fileName));
        }

        private void retryDownload(String signType, String url, String saveDir, String fileName) {
            if ("zip".equals(signType)) {
                // The counter rises after each retry; with animationDlRetry 2 there are three
                // attempts, and the third error reports failure.
                if (zipRetryCount < LiveApp.sInstance.animationDlRetry) {
                    downloader.download(url, saveDir, fileName, signType, listener);
                    zipRetryCount++;
                } else {
                    if (ResourceDownloader.this.callback != null) {
                        ResourceDownloader.this.callback.onFailure();
                    }
                    Logger.verbose("下载失败zip url:" + url);
                }
            } else if ("json".equals(signType)) {
                if (jsonRetryCount < LiveApp.sInstance.animationDlRetry) {
                    downloader.download(url, saveDir, fileName, signType, listener);
                    jsonRetryCount++;
                } else {
                    if (ResourceDownloader.this.callback != null) {
                        ResourceDownloader.this.callback.onFailure();
                    }
                    Logger.verbose("下载失败json url:" + url);
                }

            }
        }
    };

    void setCallback(ResourceDownloader.DownloadCallback callback) {
        this.callback = callback;
    }

    void setUnzipCallback(ZipUtils.ZipCallback unzipCallback) {
        this.unzipCallback = unzipCallback;
    }


    public interface DownloadCallback {
        void onFailure();

        void onSuccess();
    }

    public interface DownloadListener {
        void onDownloaded(String signType, Object object);

        void onError(String url, String saveDir, String fileName, String sign);
    }

}
