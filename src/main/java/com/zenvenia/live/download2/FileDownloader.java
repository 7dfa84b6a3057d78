package com.zenvenia.live.download2;

import b.c.c.n.c.d_2;

import com.zenvenia.live.manager.ResourceDownloader;

import java.io.File;

/**
 * Downloads a file into a directory and reports the result to the listener.
 */
public class FileDownloader {
    public void download(String url, String dir, String fileName, String version, ResourceDownloader.DownloadListener listener) {
        d_2 request = ((b.c.c.a_2) null).c(url, null);
        request.C(this);
        ((b.c.c.n.a_2) request).e(new b.c.c.d.d_2(dir, fileName) {
            @Override
            public void onSuccess(b.c.c.m.d_2<File> response) {
                listener.onDownloaded(version, response);
            }

            @Override
            public void onError(b.c.c.m.d_2<File> response) {
                // After the default error handling, the caller gets back the original arguments so
                // it can retry the same download.
                super.onError(response);
                listener.onError(url, dir, fileName, version);
            }
        });
    }
}
