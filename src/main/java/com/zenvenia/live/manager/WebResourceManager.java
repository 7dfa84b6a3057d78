/*
 * Keeps a course's web resources on disk and records where each one lives in WebResPrefs. The
 * resources are an asset zip, a sound zip, a per-course JSON file, a per-course image zip and game
 * zips. downloadCourseResources posts the course id and hands each URL in the ZipData reply to a
 * process method. That method either reuses a file already on disk, filling in a missing record
 * and optionally re-extracting it, or clears the old folder and starts a ResourceDownloader whose
 * callbacks save the record. The get methods read records back and drop any whose file has
 * vanished. pendingUrls is shared by the asset, sound, JSON and image paths: a URL is added before
 * processing and removed once handled, so repeat requests in between are ignored.
 */
package com.zenvenia.live.manager;

import app.async.BackgroundExecutor;
import android.text.TextUtils;

import app.log.Logger;
import app.net.StatisticsAgent;
import app.net.download.DownloadListener;
import app.net.download.DownloadManager;
import app.net.download.DownloadTask;
import app.net.model.ApiResponse;
import app.net.request.GetRequest;
import app.net.request.PostRequest;

import com.google.gson.Gson;
import com.zenvenia.live.LiveApp;
import com.zenvenia.live.bean.GameInfo;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.KejianSoundDto;
import com.zenvenia.live.bean.WebResData;
import com.zenvenia.live.bean.ZipData;
import com.zenvenia.live.cache.KeyValueCache;
import com.zenvenia.live.cache.WebResPrefs;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.download.WebGameDownloader;
import com.zenvenia.live.parser.GsonTypedParser;
import com.zenvenia.live.utils.ApiConfigManager;
import com.zenvenia.live.utils.EventReporter;
import com.zenvenia.live.utils.FileUtils;
import com.zenvenia.live.utils.TimeUtils;
import com.zenvenia.live.utils.ZipUtils;
import com.ixnobex.baselibrary.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Single shared instance: all callers share one pendingUrls map and one audioByCourse map.
 */
public class WebResourceManager {

    private WebResourceManager() {
    }

    // Download URLs currently being handled, to avoid starting the same download twice
    private HashMap<String, String> pendingUrls = new HashMap<>();

    /**
     * Holder idiom: INSTANCE is built by class initialisation the first time getInstance touches
     * InstanceHolder, and only once.
     */
    private static class InstanceHolder {
        private static final WebResourceManager INSTANCE = new WebResourceManager();
    }

    public static WebResourceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Downloads the asset zip into folder with the "Js" tag. The URL leaves pendingUrls on a
     * download failure or when unzipping ends. A successful download alone does not remove it,
     * because the unzip callback does. The "web_asset" record is written only after a successful
     * unzip, so until then getAssetInfo and unzipAsset see the empty record that processAsset
     * stored.
     */
    private void downloadAssetPackage(String fileName, final String url, String folder) {
        ResourceDownloader downloader = new ResourceDownloader();
        downloader.setCallback(new ResourceDownloader.DownloadCallback() {
            @Override
            public void onSuccess() {
                EventReporter.report("Asset下载-成功", "成功 " + fileName);
            }

            @Override
            public void onFailure() {
                EventReporter.report("Asset下载-失败", "失败 " + fileName);
                pendingUrls.remove(url);
            }
        });
        downloader.setUnzipCallback(new ZipUtils.ZipCallback() {
            @Override
            public void onSuccess() {
                pendingUrls.remove(url);
                Logger.debug("保存Asset资源信息：" + fileName);
                EventReporter.report("保存Asset资源信息", fileName);
                saveAssetInfo(fileName, folder);
            }

            @Override
            public void onFailure() {
                pendingUrls.remove(url);
            }
        });
        downloader.startDownload(url, folder, fileName, "zip", "Js");
    }

    /**
     * Same flow as the asset download, but with the "Res" tag. After unzipping, the stored image
     * map is read fresh so that other ids' entries survive, and only classId's entry is replaced.
     */
    private void downloadImagePackage(String fileName, final String url, final String classId, String folder) {
        ResourceDownloader downloader = new ResourceDownloader();
        downloader.setCallback(new ResourceDownloader.DownloadCallback() {
            @Override
            public void onSuccess() {
                EventReporter.report("Img下载-成功", "成功 " + fileName);
            }

            @Override
            public void onFailure() {
                EventReporter.report("Img下载-失败", "失败" + fileName);
                pendingUrls.remove(url);
            }
        });
        downloader.setUnzipCallback(new ZipUtils.ZipCallback() {
            @Override
            public void onSuccess() {
                pendingUrls.remove(url);
                HashMap<String, WebResData> webImgMap = readResMap("web_img");
                if (webImgMap == null) {
                    webImgMap = new HashMap<String, WebResData>();
                }
                Logger.debug("保存这个Img资源信息 " + fileName);
                EventReporter.report("保存Img资源信息", fileName);
                saveResInfo("web_img", classId, fileName, folder, webImgMap);
            }

            @Override
            public void onFailure() {
                pendingUrls.remove(url);
            }
        });
        downloader.startDownload(url, folder, fileName, "zip", "Res");
    }

    /**
     * JSON files are not archives, so no unzip callback is set. The record is saved and the URL
     * released as soon as the download succeeds.
     */
    private void downloadJsonPackage(String fileName, final String url, final String classId, String folder) {
        ResourceDownloader downloader = new ResourceDownloader();
        downloader.setCallback(new ResourceDownloader.DownloadCallback() {
            @Override
            public void onSuccess() {
                EventReporter.report("Json下载-成功", "成功 " + fileName);
                pendingUrls.remove(url);
                HashMap<String, WebResData> webJsonMap = readResMap("web_json");
                if (webJsonMap == null) {
                    webJsonMap = new HashMap<String, WebResData>();
                }
                Logger.debug("保存这个Json信息 " + fileName);
                EventReporter.report("保存Json资源信息", fileName);
                saveResInfo("web_json", classId, fileName, folder, webJsonMap);
            }

            @Override
            public void onFailure() {
                EventReporter.report("Json下载-失败", "失败" + fileName);
                pendingUrls.remove(url);
            }
        });
        downloader.startDownload(url, folder, fileName, "json", "");
    }

    /**
     * Mirrors downloadAssetPackage with the "Sound" tag, recording the result under "sound_asset"
     * through saveSoundInfo.
     */
    private void downloadSoundPackage(String fileName, final String url, String folder) {
        ResourceDownloader downloader = new ResourceDownloader();
        downloader.setCallback(new ResourceDownloader.DownloadCallback() {
            @Override
            public void onSuccess() {
                EventReporter.report("开启Sound下载-成功", "成功 " + fileName);
            }

            @Override
            public void onFailure() {
                EventReporter.report("开启Sound下载-失败", "失败 " + fileName);
                pendingUrls.remove(url);
            }
        });
        downloader.setUnzipCallback(new ZipUtils.ZipCallback() {
            @Override
            public void onSuccess() {
                pendingUrls.remove(url);
                Logger.debug("保存开启Sound资源信息：" + fileName);
                EventReporter.report("保存开启Sound资源信息", fileName);
                saveSoundInfo(fileName, folder);
            }

            @Override
            public void onFailure() {
                pendingUrls.remove(url);
            }
        });
        downloader.startDownload(url, folder, fileName, "zip", "Sound");
    }

    /**
     * Reads the map stored under the given key, with "" as the default when nothing is stored. The
     * anonymous subclass lets the parser see the full generic type. Callers treat a null result as
     * having no records.
     */
    private HashMap<String, WebResData> readResMap(String types) {
        String json = WebResPrefs.getInstance().getString(types, "");
        return new GsonTypedParser<HashMap<String, WebResData>>() {
        }.parseJson(json);
    }

    /**
     * Decides whether a game zip needs downloading, re-extracting or nothing. It downloads when no
     * GameInfo is stored for the folder or the stored zip URL differs: a stored ".../g_v1.zip"
     * against a new ".../g_v2.zip" triggers downloadGame. With the same URL, it re-extracts only
     * when forceExtract is set and the archive exists, and downloads again when the archive is
     * missing.
     */
    private void checkGameDownload(GameInfo gameInfo, boolean forceExtract) {
        String zipUrl = gameInfo.getZipUrl();
        Logger.debug("webGame 准备下载游戏 " + gameInfo.getName() + " " + zipUrl);
        if (!TextUtils.isEmpty(zipUrl)) {
            boolean shouldDownload = false;
            boolean isDownloading = false;
            String folder = gameInfo.getFolder();
            // When hasTask(zipUrl) holds and the state is 1 or 2, nothing is started. Any other
            // state goes through removeTask(zipUrl) and then the same check as a first-time game.
            if (DownloadManager.getInstance().hasTask(zipUrl)) {
                int state = DownloadManager.getInstance().getTask(zipUrl).progress.status;
                if (state == 1 || state == 2) {
                    Logger.debug("webGame 游戏正在下载中 " + gameInfo.getName());
                    isDownloading = true;
                } else {
                    DownloadManager.getInstance().removeTask(zipUrl);
                    GameInfo gameInfoStored = GameResourceManager.getInstance().getGameInfo(folder);
                    if (gameInfoStored == null) {
                        shouldDownload = true;
                    } else if (!gameInfoStored.getZipUrl().equals(zipUrl)) {
                        shouldDownload = true;
                    }
                }
            } else {
                GameInfo gameInfoStored = GameResourceManager.getInstance().getGameInfo(folder);
                if (gameInfoStored == null) {
                    shouldDownload = true;
                } else if (!gameInfoStored.getZipUrl().equals(zipUrl)) {
                    shouldDownload = true;
                }
            }
            // isDownloading is set only in the state 1 or 2 branch, so every other case reaches
            // the decision below.
            if (!isDownloading) {
                String gamePath = GameResourceManager.getInstance().getGameDir(gameInfo.getFolder());
                // The archive is looked for in the game directory under the last segment of the
                // zip URL.
                String downloadFileName = StringUtils.getLastPathSegment(gameInfo.getZipUrl());
                if (shouldDownload) {
                    Logger.debug("webGame 调用游戏下载 " + gameInfo.getName());
                    // A null listener is passed, so only WebGameDownloader observes this download.
                    downloadGame(gameInfo, null);
                } else {
                    if (FileUtils.isPathExists(gamePath + downloadFileName)) {
                        if (forceExtract) {
                            Logger.debug("webGame 游戏资源已存在，重新解压 " + gameInfo.getName());
                            ZipUtils.unzipFile(gamePath + downloadFileName, gamePath, "WebGame", null);
                        }
                    } else {
                        Logger.debug("webGame 游戏资源丢失，重新下载 " + gameInfo.getName());
                        downloadGame(gameInfo, null);
                    }
                }
            }
        }
    }

    /**
     * Overwrites the single asset record; unlike saveResInfo, it stores no time. folderName is
     * joined to fileName without a separator, so it must already end in one.
     */
    private void saveAssetInfo(String fileName, String folderName) {
        WebResData webResData = new WebResData();
        String filePath = folderName + fileName;
        webResData.setFilePath(filePath);
        webResData.setFolderPath(folderName);
        Gson gson = new Gson();
        String json = gson.toJson(webResData);
        WebResPrefs.getInstance().putString("web_asset", json);
    }

    /**
     * Adds or replaces classId's entry in the caller's map and writes the whole map back. The
     * caller must pass the currently stored map, otherwise other ids' entries are lost. When
     * readResMap returned null, the fresh map ends up holding only this id.
     */
    private void saveResInfo(String types, String classId, String fileLastName, String folderName, HashMap<String, WebResData> map) {
        WebResData webResData = new WebResData();
        // This server-time stamp, in seconds, is what cleanOldResources measures age against.
        long currentTime = TimeUtils.getServerTimeSeconds();
        webResData.setTime(currentTime);
        String filePath = folderName + fileLastName;
        webResData.setFilePath(filePath);
        webResData.setFolderPath(folderName);
        Gson gson = new Gson();
        map.put(classId, webResData);
        String json = gson.toJson(map);
        WebResPrefs.getInstance().putString(types, json);
    }

    /**
     * Same as saveAssetInfo, but for the single sound record under "sound_asset".
     */
    private void saveSoundInfo(String fileName, String folderName) {
        WebResData webResData = new WebResData();
        String filePath = folderName + fileName;
        webResData.setFilePath(filePath);
        webResData.setFolderPath(folderName);
        Gson gson = new Gson();
        String json = gson.toJson(webResData);
        WebResPrefs.getInstance().putString("sound_asset", json);
    }

    /**
     * An existing archive is reused. The URL is released at once, a missing record is rebuilt
     * before any unzip so that unzipAsset can find it, and extraction happens only when isReplace
     * is set.
     */
    private void processAsset(String assetUrl, boolean isReplace) {
        String assetPath = FileUtils.qaCacheDir;
        String assetFileName = StringUtils.getLastPathSegment(assetUrl);
        if (FileUtils.isPathExists(assetPath + assetFileName)) {
            pendingUrls.remove(assetUrl);
            String assetInfo = WebResPrefs.getInstance().getString("web_asset", "");
            if (TextUtils.isEmpty(assetInfo)) {
                Logger.debug("Asset文件存在，信息不存在，补全信息：" + assetFileName);
                EventReporter.report("Asset文件存在，信息不存在，补全", assetFileName);
                saveAssetInfo(assetFileName, assetPath);
                if (isReplace) {
                    Logger.debug("这个资源包已经存在了,重新解压，结束此次Asset下载" + assetFileName);
                    EventReporter.report("Asset资源包解压", "这个资源包已经存在了" + assetFileName);
                    unzipAsset();
                }
            } else {
                if (isReplace) {
                    Logger.debug("这个资源包已经存在了,重新解压，结束此次Asset下载" + assetFileName);
                    EventReporter.report("Asset资源包解压", "这个资源包已经存在了" + assetFileName);
                    unzipAsset();
                }
            }
        } else {
            Logger.debug("开启Asset下载，下载地址:" + assetUrl);
            EventReporter.report("开启Asset下载" + assetFileName, assetUrl);
            // The record is cleared before the directory is deleted, so readers never see a path
            // that is about to disappear. The download starts only after the asynchronous delete
            // finishes.
            WebResPrefs.getInstance().putString("web_asset", "");
            FileUtils.deleteDirectoryAsync(assetPath, () ->
                    downloadAssetPackage(assetFileName, assetUrl, assetPath)
            );
        }
    }

    private void processImage(String classId, String imgUrl, boolean isReplace) {
        String imgFileName = StringUtils.getLastPathSegment(imgUrl);
        // Each image URL gets its own folder, named after the file without its extension. For
        // classId "42" and ".../pics_v3.zip", the folder is picCacheDir + "42/pics_v3/" and the
        // archive lands inside it as "pics_v3.zip".
        String imgFolder = FileUtils.picCacheDir + classId + File.separator + stripExtension(imgFileName) + File.separator;
        if (FileUtils.isPathExists(imgFolder + imgFileName)) {
            pendingUrls.remove(imgUrl);
            // Entries of other ids that are a day or more old are pruned before this id's record
            // is checked.
            cleanOldResources(classId, "web_img");
            HashMap<String, WebResData> webImgMap = readResMap("web_img");
            if (webImgMap == null) {
                webImgMap = new HashMap<String, WebResData>();
                Logger.debug("Img文件存在，信息不存在，补全信息：" + imgFileName);
                EventReporter.report("Img文件存在，信息不存在，补全", imgFileName);
                saveResInfo("web_img", classId, imgFileName, imgFolder, webImgMap);
            } else {
                // Only a missing entry is written; an existing entry for classId is kept as it is.
                if (!webImgMap.containsKey(classId)) {
                    Logger.debug("Img文件存在，信息不存在，补全信息：" + imgFileName);
                    EventReporter.report("Img文件存在，信息不存在，补全", imgFileName);
                    saveResInfo("web_img", classId, imgFileName, imgFolder, webImgMap);
                }
            }
            if (isReplace) {
                Logger.debug("这个Img资源包已经存在了，就将这个班级id从下载队列中移除，重新解压" + imgFileName);
                EventReporter.report("Img资源包解压", "这个Img资源包已经存在了" + imgFileName);
                unzipImage(classId);
            }
        } else {
            Logger.debug("开启Img下载，下载地址:" + imgUrl);
            EventReporter.report("开启Img下载" + imgFileName, imgUrl);
            // Deleting folders runs off the calling thread. The old folder comes from the stored
            // record when it has one, otherwise from the new folder path. The download is then
            // posted back to the main handler.
            BackgroundExecutor.execute(() -> {
                HashMap<String, WebResData> oldImgMap = readResMap("web_img");
                WebResData oldImg = oldImgMap == null ? null : oldImgMap.get(classId);
                String oldImgFolder = oldImg != null && !TextUtils.isEmpty(oldImg.getFolderPath()) ? oldImg.getFolderPath() : imgFolder;
                removeResource(classId, oldImgFolder, "web_img");
                cleanOldResources(classId, "web_img");
                LiveApp.getMainHandler().post(() -> downloadImagePackage(imgFileName, imgUrl, classId, imgFolder));
            });
        }
    }

    private void processJson(String courseId, String jsonUrl) {
        String jsonFileName = StringUtils.getLastPathSegment(jsonUrl);
        // The JSON folder is per course only, with no per-file subfolder, so a new file replaces
        // the whole course folder.
        String jsonFolder = FileUtils.jsonCacheDir + courseId + File.separator;
        if (FileUtils.isPathExists(jsonFolder + jsonFileName)) {
            Logger.debug("这个Json已经存在了，就将这个班级id从下载队列中移除");
            EventReporter.report("这个Json已经存在了", jsonUrl);
            pendingUrls.remove(jsonUrl);
            cleanOldResources(courseId, "web_json");
            HashMap<String, WebResData> map = readResMap("web_json");
            if (map == null) {
                map = new HashMap<>();
                Logger.debug("Json文件存在，信息不存在，补全信息：" + jsonFileName);
                EventReporter.report("Json文件存在，信息不存在，补全", jsonFileName);
                saveResInfo("web_json", courseId, jsonFileName, jsonFolder, map);
            } else {
                if (!map.containsKey(courseId)) {
                    Logger.debug("Json文件存在，信息不存在，补全信息：" + jsonFileName);
                    EventReporter.report("Json文件存在，信息不存在，补全", jsonFileName);
                    saveResInfo("web_json", courseId, jsonFileName, jsonFolder, map);
                }
            }
        } else {
            Logger.debug("开启Json下载，下载地址:" + jsonUrl);
            EventReporter.report("开启Json下载" + jsonFileName, jsonUrl);
            // Unlike images, the folder removed here is always the computed course folder, not one
            // read from the stored record.
            BackgroundExecutor.execute(() -> {
                removeResource(courseId, jsonFolder, "web_json");
                cleanOldResources(courseId, "web_json");
                LiveApp.getMainHandler().post(() -> downloadJsonPackage(jsonFileName, jsonUrl, courseId, jsonFolder));
            });
        }
    }

    /**
     * Mirrors processAsset, using soundCacheDir and the "sound_asset" record.
     */
    private void processSound(String soundUrl, boolean isReplace) {
        String soundPath = FileUtils.soundCacheDir;
        String soundFileName = StringUtils.getLastPathSegment(soundUrl);
        if (FileUtils.isPathExists(soundPath + soundFileName)) {
            pendingUrls.remove(soundUrl);
            String assetInfo = WebResPrefs.getInstance().getString("sound_asset", "");
            if (TextUtils.isEmpty(assetInfo)) {
                Logger.debug("Asset文件存在，信息不存在，补全信息：" + soundFileName);
                EventReporter.report("Asset文件存在，信息不存在，补全", soundFileName);
                saveSoundInfo(soundFileName, soundPath);
                if (isReplace) {
                    Logger.debug("这个资源包已经存在了,重新解压，结束此次Asset下载" + soundFileName);
                    EventReporter.report("Asset资源包解压", "这个资源包已经存在了" + soundFileName);
                    unzipSound();
                }
            } else {
                if (isReplace) {
                    Logger.debug("这个资源包已经存在了,重新解压，结束此次Asset下载" + soundFileName);
                    EventReporter.report("Asset资源包解压", "这个资源包已经存在了" + soundFileName);
                    unzipSound();
                }
            }
        } else {
            Logger.debug("开启Sound Asset下载，下载地址:" + soundUrl);
            EventReporter.report("开启开启Sound Asset下载" + soundFileName, soundUrl);
            // The record is cleared first, so getSoundAsset returns nothing while the directory is
            // deleted and downloaded again.
            WebResPrefs.getInstance().putString("sound_asset", "");
            FileUtils.deleteDirectoryAsync(soundPath, () ->
                    downloadSoundPackage(soundFileName, soundUrl, soundPath)
            );
        }
    }

    /**
     * getAssetInfo already drops a record whose file is gone. The extra existence check also
     * covers a record with an empty file path. Extraction goes into the recorded folder, which is
     * the folder holding the zip.
     */
    private void unzipAsset() {
        WebResData assetData = getAssetInfo();
        if (assetData != null && FileUtils.isPathExists(assetData.getFilePath())) {
            ZipUtils.unzipFile(assetData.getFilePath(), assetData.getFolderPath(), "Js", null);
        }
    }

    /**
     * Re-extracts classId's image zip in place; nothing happens if no usable record exists.
     */
    private void unzipImage(String classId) {
        WebResData webResData = getImageRes(classId);
        if (webResData != null && FileUtils.isPathExists(webResData.getFilePath())) {
            ZipUtils.unzipFile(webResData.getFilePath(), webResData.getFolderPath(), "Res", null);
        }
    }

    /**
     * Re-extracts the sound zip in place, following the same rules as unzipAsset.
     */
    private void unzipSound() {
        WebResData assetData = getSoundAsset();
        if (assetData != null && FileUtils.isPathExists(assetData.getFilePath())) {
            ZipUtils.unzipFile(assetData.getFilePath(), assetData.getFolderPath(), "Sound", null);
        }
    }

    // Removes entries of other ids that were saved at least a day ago
    private void cleanOldResources(String validClassId, String types) {
        HashMap<String, WebResData> webImgMap = readResMap(types);
        // Nothing is pruned when there are no records or no id to keep.
        if (webImgMap == null || webImgMap.isEmpty() || TextUtils.isEmpty(validClassId)) {
            return;
        }
        for (String key : webImgMap.keySet()) {
            if (key.equals(validClassId)) {
                continue;
            }
            long now = TimeUtils.getServerTimeSeconds();
            WebResData resData = webImgMap.get(key);
            // Example: an entry saved at 1000 is removed once the current time reaches 87400,
            // because 87400 − 1000 = 86400, which is at least 24 × 3600.
            if (now - resData.getTime() >= 24 * 3600) {
                Logger.debug("删除旧的资源文件 " + types + " " + key + " " + webImgMap.get(key).getFolderPath());
                EventReporter.report("删除旧的资源文件 ", key);
                // removeResource rereads and rewrites the stored map and deletes the folder. The
                // loop runs over the copy read at the start, so each removal does not disturb the
                // iteration.
                removeResource(key, webImgMap.get(key).getFolderPath(), types);
            }
        }
    }

    /**
     * Removes key from the stored map if the map exists, then deletes folderPath in either case.
     */
    private void removeResource(String key, String folderPath, String types) {
        HashMap<String, WebResData> map = readResMap(types);
        if (map != null) {
            map.remove(key);
            Gson gson = new Gson();
            String json = gson.toJson(map);
            WebResPrefs.getInstance().putString(types, json);
        }
        FileUtils.deleteRecursive(new File(folderPath));
    }

    /**
     * Deletes the game directory asynchronously, then creates a download task keyed by the zip
     * URL, the same key checkGameDownload looks up with hasTask. Both the caller's listener and a
     * WebGameDownloader are registered before the task starts.
     */
    public void downloadGame(GameInfo gameInfo, DownloadListener callback) {
        FileUtils.deleteDirectoryAsync(GameResourceManager.getInstance().getGameDir(gameInfo.getFolder()), () -> {
            GetRequest<File> request = StatisticsAgent.get(gameInfo.getZipUrl(), null);
            DownloadTask task = DownloadManager.request(gameInfo.getZipUrl(), request);
            task.folder(GameResourceManager.getInstance().getGameDir(gameInfo.getFolder()));
            task.save();
            task.register(callback);
            task.register(new WebGameDownloader(gameInfo));
            task.start();
        });
    }

    /**
     * Returns null for an empty id or when no records exist. A record whose non-empty file path no
     * longer exists is removed from storage and reported as null. A record with an empty path is
     * returned unchanged.
     */
    public WebResData getJsonRes(String classId) {
        HashMap<String, WebResData> map = readResMap("web_json");
        WebResData jsonRes = null;
        if (map == null || map.isEmpty() || TextUtils.isEmpty(classId)) {
            return jsonRes;
        }
        for (String key : map.keySet()) {
            if (key.equals(classId)) {
                jsonRes = map.get(classId);
                if (jsonRes != null
                        && !TextUtils.isEmpty(jsonRes.getFilePath())
                        && !FileUtils.isPathExists(jsonRes.getFilePath())) {
                    jsonRes = null;
                    map.remove(classId);
                    Gson gson = new Gson();
                    String json = gson.toJson(map);
                    WebResPrefs.getInstance().putString("web_json", json);
                    Logger.debug("Json信息存在，文件不存在，清空信息");
                    EventReporter.report("Json信息存在，文件不存在，清空信息", "Json信息存在，文件不存在，清空信息");
                }
                break;
            }
        }
        return jsonRes;
    }

    /**
     * Same lookup and stale-record cleanup as getJsonRes, applied to the "web_img" map.
     */
    public WebResData getImageRes(String classId) {
        HashMap<String, WebResData> map = readResMap("web_img");
        WebResData imgRes = null;
        if (map == null || map.isEmpty() || TextUtils.isEmpty(classId)) {
            return imgRes;
        }
        for (String key : map.keySet()) {
            if (key.equals(classId)) {
                imgRes = map.get(classId);
                if (imgRes != null
                        && !TextUtils.isEmpty(imgRes.getFilePath())
                        && !FileUtils.isPathExists(imgRes.getFilePath())) {
                    imgRes = null;
                    map.remove(classId);
                    Gson gson = new Gson();
                    String json = gson.toJson(map);
                    WebResPrefs.getInstance().putString("web_img", json);
                    Logger.debug("Img信息存在，文件不存在，清空信息");
                    EventReporter.report("Img信息存在，文件不存在，清空信息", "Img信息存在，文件不存在，清空信息");
                }
                break;
            }
        }
        return imgRes;
    }

    public WebResData getAssetInfo() {
        String assetInfo = WebResPrefs.getInstance().getString("web_asset", "");
        Gson gson = new Gson();
        // Gson returns null for the empty default string, so an unset record yields null.
        WebResData webResData = gson.fromJson(assetInfo, WebResData.class);
        // A record whose file has vanished is reset to "" so later calls also return null.
        if (webResData != null && !TextUtils.isEmpty(webResData.getFilePath()) && !FileUtils.isPathExists(webResData.getFilePath())) {
            webResData = null;
            WebResPrefs.getInstance().putString("web_asset", "");
            Logger.debug("Asset信息存在，文件不存在，清空信息");
            EventReporter.report("Asset信息存在，文件不存在，清空信息", "Asset信息存在，文件不存在，清空信息");
        }
        return webResData;
    }

    /**
     * Same as getAssetInfo, but for the sound record.
     */
    public WebResData getSoundAsset() {
        String assetInfo = WebResPrefs.getInstance().getString("sound_asset", "");
        Gson gson = new Gson();
        WebResData webResData = gson.fromJson(assetInfo, WebResData.class);
        if (webResData != null && !TextUtils.isEmpty(webResData.getFilePath()) && !FileUtils.isPathExists(webResData.getFilePath())) {
            webResData = null;
            WebResPrefs.getInstance().putString("sound_asset", "");
            Logger.debug("Sound信息存在，文件不存在，清空信息");
            EventReporter.report("Sound信息存在，文件不存在，清空信息", "Sound信息存在，文件不存在，清空信息");
        }
        return webResData;
    }

    /**
     * Cuts at the last dot: "a.b.zip" becomes "a.b", ".zip" becomes "", and a name without a dot
     * is returned unchanged.
     */
    private String stripExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        if (fileName.length() > 0) {
            int pos = fileName.lastIndexOf('.');
            if (pos > -1 && pos < fileName.length()) {
                return fileName.substring(0, pos);
            }
        }
        return fileName;
    }

    /**
     * Per-course audio array from the most recent successful reply for that course id.
     */
    private HashMap<String, String[]> audioByCourse = new HashMap<>();

    /**
     * Public entry that always re-extracts an archive already on disk.
     */
    public void downloadAssets(String[] strings) {
        handleAssetZips(strings, true);
    }

    /**
     * Only the first URL is used. With no usable URL, the existing asset record is re-extracted
     * instead.
     */
    private void handleAssetZips(String[] strings, boolean isReplace) {
        if (strings == null || strings.length <= 0 || TextUtils.isEmpty(strings[0])) {
            Logger.debug("返回的[交互课件Asset]数组为空/下载链接为空，结束此次[交互课件Asset]下载");
            EventReporter.report("[交互课件Asset]资源包解压", "返回的[交互课件Asset]数组为空/下载链接为空");
            unzipAsset();
            return;
        }
        String questionEngine = KeyValueCache.getValueOrDefault("typeWebQuestionEngine", "0");
        String assetUrl = strings[0];
        if ("1".equals(questionEngine)) {
            // Upgraded engine: same folder, file name prefixed with "upgrade/upgrade_"
            int index = assetUrl.lastIndexOf("/");
            String basePath = assetUrl.substring(0, index + 1);
            String fileName = assetUrl.substring(index + 1);
            assetUrl = basePath + "upgrade/upgrade_" + fileName;
        }
        if (!pendingUrls.containsKey(assetUrl)) {
            pendingUrls.put(assetUrl, assetUrl);
            processAsset(assetUrl, isReplace);
        }
    }

    /**
     * Public entry with isReplace set, so files already present are extracted again.
     */
    public void downloadCourse(String courseId) {
        downloadCourseResources(courseId, true);
    }

    public void downloadCourseResources(final String courseId, final boolean isReplace) {
        PostRequest<HttpResponse<ZipData>> request = StatisticsAgent.post(ApiConfigManager.getApiUrl("300118"), "300118");
        request.tag(this);
        request.params("course_id", courseId);
        // The callback on success handles the asset, sound, JSON, image and game parts in that
        // order, then stores the audio array. A null data field does nothing.
        request.execute(new JsonCallback<HttpResponse<ZipData>>() {
            @Override
            public void onSuccess(ApiResponse<HttpResponse<ZipData>> response) {
                HttpResponse<ZipData> result = response.body();
                ZipData zipData = result.data;
                if (zipData != null) {
                    Logger.debug("获取全部资源包地址成功");
                    EventReporter.report("获取全部资源包地址成功", "获取全部资源包地址成功");
                    handleAssetZips(zipData.asset_zip, isReplace);
                    KejianSoundDto soundDto = new KejianSoundDto();
                    soundDto.setSound(zipData.kejian_sound);
                    handleSoundDto(soundDto, isReplace);
                    if (!TextUtils.isEmpty(zipData.all_json)) {
                        if (!pendingUrls.containsKey(zipData.all_json)) {
                            pendingUrls.put(zipData.all_json, zipData.all_json);
                            processJson(courseId, zipData.all_json);
                        }
                    }
                    if (!TextUtils.isEmpty(zipData.zip)) {
                        if (!pendingUrls.containsKey(zipData.zip)) {
                            pendingUrls.put(zipData.zip, zipData.zip);
                            processImage(courseId, zipData.zip, isReplace);
                        }
                    }
                    List<GameInfo> webGames = zipData.aids_list;
                    if (webGames != null && !webGames.isEmpty()) {
                        for (GameInfo webGameData : zipData.aids_list) {
                            if (webGameData != null) {
                                // isReplace doubles as forceExtract, deciding whether present game
                                // archives are re-extracted.
                                checkGameDownload(webGameData, isReplace);
                            }
                        }
                    }
                    audioByCourse.put(courseId, zipData.audio);
                }
            }

            @Override
            public void onError(ApiResponse<HttpResponse<ZipData>> response) {
                super.onError(response);
                Logger.debug("获取全部资源包地址失败,重新解压");
                EventReporter.report("获取全部资源包地址失败", "重新解压两个资源包");
                unzipAsset();
                unzipImage(courseId);
            }
        });
    }

    /**
     * Public entry that always re-extracts a sound archive already on disk.
     */
    public void handleSound(KejianSoundDto soundDto) {
        handleSoundDto(soundDto, true);
    }

    /**
     * Same shape as handleAssetZips: the first URL only, re-extract existing files when no URL is
     * given, and skip a URL already in pendingUrls.
     */
    private void handleSoundDto(KejianSoundDto soundDto, boolean isReplace) {
        if (soundDto == null || soundDto.getSound() == null || soundDto.getSound().length <= 0 || TextUtils.isEmpty(soundDto.getSound()[0])) {
            Logger.debug("返回的[sound资源]数组为空/下载链接为空，结束此次[sound资源]下载");
            EventReporter.report("[sound资源]包解压", "返回的[sound资源]数组为空/下载链接为空");
            unzipSound();
            return;
        }
        if (!pendingUrls.containsKey(soundDto.getSound()[0])) {
            pendingUrls.put(soundDto.getSound()[0], soundDto.getSound()[0]);
            processSound(soundDto.getSound()[0], isReplace);
        }
    }
}
