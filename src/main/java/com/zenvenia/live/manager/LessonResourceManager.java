/*
 * Keeps the resources of the lesson in progress and serves them to the barrage and streak
 * displays. applyChatMsg is the entry point: it stores the message, starts the streak zip and
 * lesson audio downloads when needed, and merges image update times, style colours, style list,
 * style id and per-level streak configs into fields on this singleton. The path getters build file
 * locations under the streak resource directory from the stored message and the level map, and
 * fall back to bundled paths when a file is missing. clear resets this state between lessons.
 */
package com.zenvenia.live.manager;

import android.text.TextUtils;
import android.util.SparseArray;

import app.net.StatisticsAgent;
import app.net.download.DownloadManager;
import app.net.download.DownloadTask;
import app.log.Logger;

import com.zenvenia.live.bean.ChatMsg;
import com.zenvenia.live.bean.resource.BarrageItem;
import com.zenvenia.live.bean.resource.BarrageStyleItem;
import com.zenvenia.live.bean.resource.ContinuousRightConfigItem;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.download.AudioFileDownloader;
import com.zenvenia.live.download.LianDuiDownloader;
import com.zenvenia.live.utils.FileUtils;
import com.zenvenia.live.utils.ZipUtils;
import com.ixnobex.baselibrary.utils.StringUtils;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Current Lesson Resource Manager
 * current lesson资源统一管理和调用类
 */

public class LessonResourceManager {
    //当前上课的资源
    private ChatMsg chatMsg;
    //弹幕头像更新时间标记 Key：头像Url Value：头像更新时间
    private HashMap<String, String> imageUpdateTimes;
    //styleColors弹幕头像颜色数组Key：styleId
    private HashMap<String, List<String>> styleColors;
    //弹幕换肤
    private String barrageStyleId;
    /**
     * Replaced wholesale by applyChatMsg when a message carries a non-empty style list, and lazily
     * created by getBarrageStyles.
     */
    private List<BarrageStyleItem> barrageStyles;
    //当前连对个数
    private int currentLevel;
    //连对配置
    private SparseArray<ContinuousRightConfigItem> continuousRightConfigs;

    public static LessonResourceManager getInstance() {
        return LessonResourceHolder.instance;
    }

    private LessonResourceManager() {

    }

    private static class LessonResourceHolder {
        private static LessonResourceManager instance = new LessonResourceManager();
    }

    //删除不需要的
    public void clear() {
        // Dropping chatMsg makes every resolveLocalPath call return "", so the path getters switch
        // to their fallbacks.
        chatMsg = null;
        if (imageUpdateTimes != null)
            imageUpdateTimes.clear();
        // An empty id makes getBarrageStyleId report "0" until a new style id arrives. The
        // collections are emptied, not dropped, so applyChatMsg refills the same objects.
        barrageStyleId = "";
        if (barrageStyles != null)
            barrageStyles.clear();
        if (styleColors != null)
            styleColors.clear();

        currentLevel = 0;
        if (continuousRightConfigs != null)
            continuousRightConfigs.clear();
    }

    //处理上课音频 资源
    public void handleLessonAudio(String lessonAudioUrl) {
        if (TextUtils.isEmpty(lessonAudioUrl))
            return;
        // The stored value is read under the directory path as key. It is compared with fileName
        // before the query string is stripped, while the disk path uses the stripped name.
        String path = FileUtils.liveAudioResourceDir;
        String fileName = StringUtils.getLastPathSegment(lessonAudioUrl);
        String value = SystemConfigPrefs.getInstance().getString(path, "");
        String fileNameTrue = StringUtils.stripQueryString(fileName);
        String filePath = path + fileNameTrue;
        Logger.verbose("Live Audio FileName:" + fileName + " fileNameLocal：" + value + " filePath:" + filePath + "fileNameTrue:" + fileNameTrue);
        boolean downLoading = true;
        // A task for this URL whose status is 1 or 2 is left running, and nothing else is done.
        if (DownloadManager.getInstance().hasTask(lessonAudioUrl)) {
            int status = DownloadManager.getInstance().getTask(lessonAudioUrl).progress.status;
            if (status == 1 || status == 2) {
                //正在下
                Logger.verbose("live audio 正在下载中 " + fileName);
                downLoading = false;
            }
        }
        if (downLoading) {
            // This branch is taken only when a stored name exists and equals fileName. A download
            // then starts only if the file is missing; otherwise the local copy is used.
            if (!TextCheckUtils.isBlank(value) && (TextCheckUtils.isBlank(value) || value.equals(fileName))) {
                if (!FileUtils.isPathExists(filePath) || !value.equals(fileName)) {
                    //本地无文件，或者有版本不一致就下载
                    Logger.verbose("live audio 准备下载 " + fileName + " " + lessonAudioUrl);
                    downloadAudio(lessonAudioUrl);
                } else
                    Logger.verbose("live audio 不进行下载 使用本地的即可");
            } else {
                // With no stored name, or a different one, any old file at the path is deleted
                // first so the fresh download does not sit beside a stale copy.
                Logger.verbose("live audio 本地没有之前的版本|| （有版本号不一致） " + fileName + " " + lessonAudioUrl);
                FileUtils.deleteSingleFile(filePath);
                //下载
                downloadAudio(lessonAudioUrl);
            }
        }
    }

    //处理连对资源
    public void handleContinuousRightZip(final String url, final String zipVersion) {
        if (TextUtils.isEmpty(url))
            return;
        String path = FileUtils.lianDuiResourceDir;
        //最后一个“/”之后的字符串即为zip
        final String fileName = StringUtils.getLastPathSegment(url);
        final String zipFile = path + fileName;
        // The version is stored under the zip's file name and compared with the timestamp sent
        // with the message.
        String versionName = SystemConfigPrefs.getInstance().getString(fileName, "");
        Logger.verbose("lian dui " + "zipFileName:" + fileName + " versionName：" + versionName + " zipVersion(时间戳)：" + zipVersion + "   zipFile:" + zipFile);
        boolean downLoading = true;
        if (DownloadManager.getInstance().hasTask(url)) {
            int status = DownloadManager.getInstance().getTask(url).progress.status;
            if (status == 1 || status == 2) {
                //正在下
                Logger.verbose("lian dui" + "正在下载中 " + fileName);
                downLoading = false;
            }
        }

        if (downLoading) {
            // This branch is taken only when the stored version equals zipVersion, so the inner
            // test downloads only when the zip is missing. Otherwise the existing zip is unpacked
            // again.
            if (!TextCheckUtils.isBlank(versionName) && (TextCheckUtils.isBlank(versionName) || versionName.equals(zipVersion))) {
                if (!FileUtils.isPathExists(zipFile) || !versionName.equals(zipVersion)) {
                    //无文件 或者版本不一致
                    Logger.verbose("lian dui" + " 准备下载 " + fileName + " " + url);
                    downloadZip(url, zipVersion);
                } else {
                    Logger.verbose("lian dui" + " 准备解压 " + fileName + " " + url);
                    //解压
                    ZipUtils.unzipAsync(zipFile, "lian_dui", new ZipUtils.ZipCallback() {
                        @Override
                        public void onSuccess() {
                            //解压成功
                            Logger.verbose("lian dui 解压成功 ");
                        }

                        @Override
                        public void onFailure() {
                            // A zip that fails to unpack is deleted and fetched again, so the next
                            // attempt does not reuse the broken file.
                            Logger.verbose("lian dui 解压失败，重新下载 ");
                            FileUtils.deleteSingleFile(zipFile);
                            //解压失败 重新下载
                            downloadZip(url, zipVersion);
                        }
                    });
                }
            } else {
                Logger.verbose("lian dui 本地没有之前的版本|| （有版本号不一致） " + fileName + " " + url);
                FileUtils.deleteSingleFile(zipFile);
                downloadZip(url, zipVersion);
            }
        }
    }

    /**
     * Any earlier task for the same URL is removed so that a fresh request replaces it. The
     * version travels with the listener registered on the task.
     */
    private void downloadZip(String url, String zipVersion) {
        DownloadManager.getInstance().removeTask(url);
        DownloadTask task = DownloadManager.request(url, StatisticsAgent.get(url, null));
        task.folder(FileUtils.lianDuiResourceDir); //自定义保存，全路径
        task.save();
        task.register(new LianDuiDownloader(url, zipVersion));
        task.start();
    }

    private void downloadAudio(String url) {
        DownloadManager.getInstance().removeTask(url);
        DownloadTask task = DownloadManager.request(url, StatisticsAgent.get(url, null));
        task.folder(FileUtils.liveAudioResourceDir); //自定义保存，全路径
        task.save();
        task.register(new AudioFileDownloader(url));
        task.start();
    }

    /**
     * Returns null when no configs are loaded or none is stored under this level.
     */
    public ContinuousRightConfigItem getContinuousRightConfig(int level) {
        ContinuousRightConfigItem continuousRightConfigItem = null;
        if (continuousRightConfigs != null && continuousRightConfigs.size() > 0)
            continuousRightConfigItem = continuousRightConfigs.get(level);
        return continuousRightConfigItem;
    }

    //获取Style下面的默认颜色
    public List<String> getStyleColors(String styleId) {
        // Returns an empty list for a blank id or an empty map, but null for an id that the map
        // lacks.
        List<String> colors = new ArrayList<>();
        if (!TextCheckUtils.isBlank(styleId)) {
            if (styleColors != null && !styleColors.isEmpty()) {
                colors = styleColors.get(styleId);
            }
        }
        return colors;
    }

    //获取弹幕文字的颜色 连对颜色
    public String getBarrageColor(int level) {
        // This colour is returned for level 0 or below and when no config applies.
        String color = "#7E7B79";
        if (level > 0) {
            if (continuousRightConfigs != null && continuousRightConfigs.size() > 0) {
                // SparseArray iterates its keys in ascending order, so the last config whose level
                // is at most the given level wins. With configs at 3 and 5, level 4 gets the
                // colour of 3 and level 6 gets the colour of 5.
                for (int i = 0; i < continuousRightConfigs.size(); i++) {
                    if (level >= continuousRightConfigs.valueAt(i).getLevel())
                        color = continuousRightConfigs.valueAt(i).getBarrageColor();
                }
            }
        }
        return color;
    }

    public String getAudioPath(int level) {
        String filePath = "";
        if (level > 0) {
            // For level 2 the local file is 2/2.mp3 under the config's folder. The fallback is
            // always 1.mp3, whatever the level.
            filePath = resolveLocalPath(level, level + ".mp3");
            if (TextUtils.isEmpty(filePath) || !FileUtils.isPathExists(filePath))
                filePath = "answerBadge" + File.separator + 1 + ".mp3";
            return filePath;
        }
        return filePath;
    }

    public String getImagesPath(int level) {
        String filePath = "";
        if (level > 0) {
            // There is no existence check here, so the caller gets the folder path, or "" when
            // resolveLocalPath cannot build one.
            filePath = resolveLocalPath(level, "images/");
            return filePath;
        }
        return filePath;
    }

    public String getBadgePngPath(int level) {
        String filePath = "";
        if (level > 0) {
            filePath = resolveLocalPath(level, level + ".png");
            if (TextUtils.isEmpty(filePath) || !FileUtils.isPathExists(filePath))
                filePath = "file:///android_asset/answerBadge/" + level + File.separator + level + ".png";
            return filePath;
        }
        return filePath;
    }

    public String getBadgeZipPath(int level) {
        String filePath = "";
        if (level > 0) {
            // The local file is the level's .json, while the fallback is a bundled .zip for that
            // level.
            filePath = resolveLocalPath(level, level + ".json");
            if (TextUtils.isEmpty(filePath) || !FileUtils.isPathExists(filePath))
                filePath = "answerBadge" + File.separator + level + File.separator + level + ".zip";
            return filePath;
        }
        return filePath;
    }

    private String resolveLocalPath(int level, String fileName) {
        String path = "";
        // A path is built only once a message with a streak config has been applied and at least
        // one level config is loaded. For example, level 3 with fileName f gives
        // lianDuiResourceDir + "f/3/" + fileName.
        if (level > 0 && chatMsg != null && chatMsg.getContinuousRightConfig() != null && continuousRightConfigs != null && continuousRightConfigs.size() > 0) {
            path = FileUtils.lianDuiResourceDir + chatMsg.getContinuousRightConfig().getFileName() + File.separator + level + File.separator + fileName;
        }
        return path;
    }

    //获取图片更新时间
    public String getImageUpdateTime(String url) {
        // Returns "" when no times are loaded, but null for a URL the map lacks.
        if (imageUpdateTimes != null && !imageUpdateTimes.isEmpty())
            return imageUpdateTimes.get(url);
        return "";
    }

    public String getBarrageBaseUrl() {
        String url = "";
        if (chatMsg != null && chatMsg.getBarrage() != null)
            url = chatMsg.getBarrage().getBaseUrl();
        return url;
    }

    public String getBarrageStyleId() {
        // An empty or null id is reported as "0".
        return TextUtils.isEmpty(barrageStyleId) ? "0" : barrageStyleId;
    }

    public List<BarrageStyleItem> getBarrageStyles() {
        if (barrageStyles == null) {
            barrageStyles = new ArrayList<>();
        }
        return barrageStyles;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public String getCurrentBadgePngPath() {
        return getBadgePngPath(currentLevel);
    }

    public boolean hasChatMsg() {
        return chatMsg != null;
    }

    /**
     * 处理上课消息
     */
    public void applyChatMsg(ChatMsg chatMsg) {
        // A null message is ignored and the earlier state is kept. Downloads are started before
        // the maps are filled.
        if (chatMsg != null) {
            this.chatMsg = chatMsg;
            if (chatMsg.getContinuousRightConfig() != null) {
                //解析连对资源
                handleContinuousRightZip(this.chatMsg.getContinuousRightConfig().getContinuousRightUrl(), this.chatMsg.getContinuousRightConfig().getZipVersion());
            }

            if (chatMsg.getLessonAudioUrl() != null) {
                //处理音频资源
                handleLessonAudio(this.chatMsg.getLessonAudioUrl());
            }

            if (imageUpdateTimes == null)
                imageUpdateTimes = new HashMap<>();
            // Entries are merged, not replaced. Times, colours and level configs from earlier
            // messages stay until clear(), and a repeated key takes the newer value.
            if (chatMsg.getBarrage() != null && chatMsg.getBarrage().getList() != null && chatMsg.getBarrage().getList().size() > 0) {
                for (BarrageItem barrageItem : chatMsg.getBarrage().getList()) {
                    imageUpdateTimes.put(barrageItem.getImgUrl(), barrageItem.getUpdateTime());
                }
            }

            //Style Colors
            if (styleColors == null)
                styleColors = new HashMap<>();
            if (chatMsg.getBarrageStyle() != null && !chatMsg.getBarrageStyle().getList().isEmpty()) {
                for (BarrageStyleItem item : chatMsg.getBarrageStyle().getList()) {
                    styleColors.put(item.getStyleId(), item.getColorList());
                }
            }
            //Barrage style 以及 当前styleId
            //弹幕样式列表
            if (chatMsg.getBarrageStyle() != null && !chatMsg.getBarrageStyle().getBarrageStyleList().isEmpty()) {
                barrageStyles = chatMsg.getBarrageStyle().getBarrageStyleList();
            }
            //获取当前选择的styleId
            if (chatMsg.getBarrageStyle() != null && !TextUtils.isEmpty(chatMsg.getBarrageStyle().getBarrageStyleId())) {
                barrageStyleId = chatMsg.getBarrageStyle().getBarrageStyleId();
            }
            //解析连对样式
            if (continuousRightConfigs == null)
                continuousRightConfigs = new SparseArray<>();
            if (chatMsg.getContinuousRightConfig() != null && chatMsg.getContinuousRightConfig().getList() != null && !chatMsg.getContinuousRightConfig().getList().isEmpty()) {
                for (ContinuousRightConfigItem configItem : chatMsg.getContinuousRightConfig().getList()) {
                    // Configs are keyed by their own level. getBarrageColor depends on this,
                    // because a later item with the same level replaces the earlier one.
                    continuousRightConfigs.put(configItem.getLevel(), configItem);
                }
            }
        }
    }

    public void setBarrageStyleId(String barrageStyleId) {
        // Setting null or "" makes getBarrageStyleId report "0".
        this.barrageStyleId = barrageStyleId;
    }

    public void setCurrentLevel(int level) {
        // getCurrentBadgePngPath resolves its path from this level, and 0 or below gives "".
        this.currentLevel = level;
    }

}
