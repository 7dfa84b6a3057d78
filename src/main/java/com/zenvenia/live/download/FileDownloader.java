/*
 * Starts a GET download of a URL through the network library, saving it under the given directory
 * and file name. It reports success or failure to a ResourceDownloader listener, together with the
 * version.
 */
package com.zenvenia.live.download;

import app.net.StatisticsAgent;
import app.net.callback.FileCallback;
import app.net.model.ApiResponse;
import app.net.request.GetRequest;

import com.zenvenia.live.manager.ResourceDownloader;

import java.io.File;

/**
 * Downloads a file into a directory and reports the result to the listener.
 */
public class FileDownloader {
    public void download(String url, String dir, String fileName, String version, ResourceDownloader.DownloadListener listener) {
        GetRequest<File> request = StatisticsAgent.get(url, null);
        request.tag(this);
        request.execute(new FileCallback(dir, fileName) {
            @Override
            public void onSuccess(ApiResponse<File> response) {
                listener.onDownloaded(version, response);
            }

            @Override
            public void onError(ApiResponse<File> response) {
                // The default error handling runs first. The listener then gets back the original
                // url, dir, fileName and version so it can tell which download failed.
                super.onError(response);
                listener.onError(url, dir, fileName, version);
            }
        });
    }
}
