/*
 * Tracks web game resources by folder name in two preference files: one holds the downloaded
 * resource info as JSON, the other the version last opened. It builds each folder's path under the
 * app's external files directory and checks whether the zip or the unpacked index page exists.
 * needsUpdate compares a server list against the opened versions. One shared instance is created
 * lazily through the holder class.
 */
package com.zenvenia.live.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvenia.live.LiveApp;
import com.zenvenia.live.bean.GameInfo;
import com.zenvenia.live.utils.FileUtils;
import com.ixnobex.baselibrary.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Description: 学习直播间资源更新
 */

public class GameResourceManager {
    private GameResourceManager() {
    }

    private static class Holder {
        private static final GameResourceManager instance = new GameResourceManager();
    }

    public static GameResourceManager getInstance() {
        return Holder.instance;
    }

    /**
     * Maps each folder to the GameInfo JSON written by saveGameInfo; an empty string means none.
     */
    private SharedPreferences gameDownloadPrefs = LiveApp.sInstance.getSharedPreferences("GameDownloadInfo", Context.MODE_PRIVATE);
    /**
     * Maps each folder to the version string written by saveOpenVersion.
     */
    private SharedPreferences gameOpenPrefs = LiveApp.sInstance.getSharedPreferences("GameOpenInfo", Context.MODE_PRIVATE);

    /**
     * @return 预下载资源信息
     */
    public GameInfo getGameInfo(String folder) {
        GameInfo gameInfo;
        String downloadJson = gameDownloadPrefs.getString(folder, "");

        if (!TextUtils.isEmpty(downloadJson)) {
            gameInfo = new Gson().fromJson(downloadJson, GameInfo.class);
        } else {
            gameInfo = null;
        }
        return gameInfo;
    }

    /**
     * 获取下载目录
     */
    public String getGameDir(String folder) {
        return LiveApp.sInstance.getExternalFilesDir("game_resource") +
                File.separator +
                folder + File.separator;
    }

    /**
     * 获取下载后的index.html文件
     */
    public String getGameIndexUrl(String folder) {
        String path = "";
        // The page sits one level deeper, in a subfolder named like the folder; an empty string is
        // returned when it is absent. Example: folder quiz gives
        // .../game_resource/quiz/quiz/index.html.
        String indexPath = getGameDir(folder) + folder + File.separator + "index.html";
        if (FileUtils.isPathExists(indexPath)) {
            path = "file://" + indexPath;
        }
        return path;
    }

    public boolean needsUpdate(ArrayList<GameInfo> gameInfoList) {
        // True when any entry's version is missing or differs from its saved open version; an
        // empty list gives false.
        for (GameInfo info : gameInfoList) {
            if (!isVersionSaved(info.getFolder(), info.getVersion())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否已经保存版本信息
     */
    public boolean isVersionSaved(String folder, String version) {
        String openInfo = gameOpenPrefs.getString(folder, "");
        return !TextUtils.isEmpty(openInfo) && !TextUtils.isEmpty(version) && version.equals(openInfo);
    }

    /**
     * 压缩包是否下载完成
     */
    public boolean isZipDownloaded(GameInfo gameInfo) {
        // Looks for a file named after the last path segment of the zip URL inside the folder's
        // directory.
        return gameInfo != null && FileUtils.isPathExists(getGameDir(gameInfo.getFolder()) + StringUtils.getLastPathSegment(gameInfo.getZipUrl()));
    }

    public void saveGameInfo(String folder, GameInfo gameInfo) {
        SharedPreferences.Editor editor = gameDownloadPrefs.edit();
        if (gameInfo == null) {
            // An empty value makes getGameInfo return null for this folder.
            editor.putString(folder, "");
        } else {
            String infoJson = new Gson().toJson(gameInfo);
            editor.putString(folder, infoJson);
        }
        editor.apply();
    }

    public void saveOpenVersion(String folder, String version) {
        SharedPreferences.Editor editor = gameOpenPrefs.edit();
        editor.putString(folder, version);
        editor.apply();
    }

}
