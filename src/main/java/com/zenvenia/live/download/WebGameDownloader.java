/*
 * Download listener for one web game archive described by a GameInfo. On finish it first saves
 * that GameInfo through GameResourceManager under the game's folder, then unzips the archive
 * inside the game directory. If unzipping fails, it clears both the saved GameInfo and the open
 * version for that folder. A failed download only logs.
 */
package com.zenvenia.live.download;

import app.log.Logger;
import app.net.download.DownloadListener;
import app.net.model.DownloadProgress;

import com.zenvenia.live.bean.GameInfo;
import com.zenvenia.live.manager.GameResourceManager;
import com.zenvenia.live.utils.ZipUtils;
import com.ixnobex.baselibrary.utils.StringUtils;

import java.io.File;

/**
 * Web Game 资源下载
 */
public class WebGameDownloader extends DownloadListener {

    private GameInfo gameInfo;

    public WebGameDownloader(GameInfo gameInfo) {
        // The superclass receives the game name, not the zip URL.
        super(gameInfo.getName());
        this.gameInfo = gameInfo;
    }

    private void unzipResource() {
        String zipName =
                StringUtils.getLastPathSegment(gameInfo.getZipUrl());
        String dir =
                GameResourceManager.getInstance().getGameDir(gameInfo.getFolder());
        // The archive is read from the game directory plus the zip URL's last segment and
        // extracted into that same directory; a URL ending /g1.zip with directory D reads D +
        // "g1.zip" and unpacks into D.
        ZipUtils.unzipFile(dir + zipName, dir, "WebGame", new ZipUtils.ZipCallback() {
            @Override
            public void onSuccess() {
                Logger.verbose("WebGame 游戏资源解压成功 " + gameInfo.toString());
            }

            @Override
            public void onFailure() {
                Logger.verbose("WebGame 游戏资源解压失败 " + gameInfo.toString());
                GameResourceManager.getInstance().saveGameInfo(gameInfo.getFolder(), null);
                GameResourceManager.getInstance().saveOpenVersion(gameInfo.getFolder(), "");
            }
        });
    }

    @Override
    public void onProgress(DownloadProgress downloadTask) {
    }

    @Override
    public void onError(DownloadProgress downloadTask) {
        Logger.verbose("WebGame 下载失败 " + gameInfo.toString());
    }

    @Override
    public void onFinish(File downloadedFile, DownloadProgress downloadTask) {
        //保存游戏版本
        GameResourceManager.getInstance().saveGameInfo(gameInfo.getFolder(), gameInfo);

        Logger.verbose("WebGame 下载成功 " + gameInfo.toString());
        //解压文件
        unzipResource();
    }

    @Override
    public void onStart(DownloadProgress downloadTask) {
        Logger.verbose("WebGame 开始下载 " + gameInfo.toString());
    }
}
