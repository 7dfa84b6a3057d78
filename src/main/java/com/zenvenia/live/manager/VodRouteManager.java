/*
 * Picks a lesson's playback route between HLS ("main") and MP4 ("backup"), reading the lesson's
 * hlsUrl and playbackUrl fields by reflection. loadRoute must run first. It stores the lesson,
 * reads the single cached Definition from SystemConfigPrefs under "vod_route_config", and keeps it
 * only for the same lesson before calling buildRoutes. buildRoutes lists the available options,
 * chooses the default, saves it as the new cache and passes both to the listener. switchRoute
 * fills in the chosen route's URL and takes the same save-and-rebuild path, so every build
 * overwrites the one cached entry.
 */
package com.zenvenia.live.manager;

import android.text.TextUtils;

import app.log.Logger;

import com.google.gson.Gson;
import com.zenvenia.live.bean.Definition;
import com.zenvenia.live.bean.DefinitionModel;
import com.zenvenia.live.bean.LessonInfo;
import com.zenvenia.live.cache.SystemConfigPrefs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 点播线路管理类
 * 负责处理点播线路的切换、缓存和UI显示逻辑
 */
public class VodRouteManager {

    /**
     * Called only from buildRoutes, with the chosen route and a list holding a title followed by
     * one or two options.
     */
    public interface RouteSwitchListener {
        /**
         * 线路切换回调
         * @param route 选中的线路
         * @param definitions 线路列表
         */
        void onRouteSelected(Definition route, List<DefinitionModel> definitions);
    }

    /**
     * Set by loadRoute; while null, hasBothUrls returns false and switchRoute and buildRoutes
     * return early.
     */
    private LessonInfo lessonInfo;
    private String lessonId;
    private RouteSwitchListener listener;

    public VodRouteManager(RouteSwitchListener listener) {
        this.listener = listener;
    }

    /**
     * 构建创建线路配置
     * @param routeData 线路数据
     */
    private void buildRoutes(Definition routeData) {
        if (lessonInfo == null) {
            Logger.error("VodRouteManager","课时信息为空，无法构建线路");
            return;
        }

        // 准备线路列表
        List<DefinitionModel> definitionModels = new ArrayList<>();
        Definition definition = new Definition();
        definition.setLessonId(lessonId); // 设置lessonId

        // 获取URL
        String hlsUrl = null;
        String mp4Url = null;
        // Non-null routeData is either a matching cache from loadRoute or the route picked in
        // switchRoute; both steer the default choice below.
        final boolean hasCache = routeData != null;

        // Fields are looked up by name; if either read throws, the catch sorts getPlaybackUrl by
        // suffix, e.g. ".../a.m3u8" becomes the HLS URL and ".../a.mp4" the MP4 URL.
        try {
            // 获取HLS URL字段
            Field hlsUrlField = lessonInfo.getClass().getDeclaredField("hlsUrl");
            hlsUrlField.setAccessible(true);
            hlsUrl = (String) hlsUrlField.get(lessonInfo);

            // 获取MP4 URL字段
            Field playbackUrlField = lessonInfo.getClass().getDeclaredField("playbackUrl");
            playbackUrlField.setAccessible(true);
            mp4Url = (String) playbackUrlField.get(lessonInfo);
        } catch (Exception e) {
            Logger.error("VodRouteManager","获取URL字段失败: " + e.getMessage());
            // 备用方案：使用getPlaybackUrl()
            String playbackUrl = lessonInfo.getPlaybackUrl();
            if (!TextUtils.isEmpty(playbackUrl) && playbackUrl.endsWith(".m3u8")) {
                hlsUrl = playbackUrl;
            } else if (!TextUtils.isEmpty(playbackUrl)) {
                mp4Url = playbackUrl;
            }
        }

        boolean hasHLS = !TextUtils.isEmpty(hlsUrl);
        // An MP4 address equal to the HLS one is not offered twice, so identical fields yield only
        // the main option.
        boolean hasMP4 = !TextUtils.isEmpty(mp4Url) && !mp4Url.equals(hlsUrl);

        Logger.verbose("VodRouteManager","构建线路 - hasHls:" + hasHLS + ", hasMp4:" + hasMP4);
        Logger.verbose("VodRouteManager","hlsUrl:" + hlsUrl);
        Logger.verbose("VodRouteManager","mp4Url:" + mp4Url);

        // Without any URL nothing is saved and the listener is not called, so the previous route
        // stays in effect.
        if (!hasHLS && !hasMP4) {
            Logger.error("VodRouteManager","没有可用的播放地址");
            return;
        }

        // 构建线路列表（只展示可选的线路）
        // A = 主格式（HLS）
        if (hasHLS) {
            definitionModels.add(DefinitionModel.buildContent("主格式", "main", 1));
        }

        // B = 备用格式（MP4）
        if (hasMP4) {
            definitionModels.add(DefinitionModel.buildContent("备用格式", "backup", 1));
        }

        // 设置默认选中线路（优先使用缓存的线路）
        if (hasCache && "backup".equals(routeData.getRouteType()) && hasMP4) {
            // 使用缓存的备用格式
            definition.setRouteData("backup", "备用格式");
            // The choice order is cached backup if MP4 exists, then cached main if HLS exists,
            // else HLS, else MP4. For example, a cached backup for an HLS-only lesson falls to the
            // third branch and selects main.
            definition.setUrlData("mp4", mp4Url);
            Logger.verbose("VodRouteManager","使用缓存的备用格式");
        } else if (hasCache && "main".equals(routeData.getRouteType()) && hasHLS) {
            // 使用缓存的主格式
            definition.setRouteData("main", "主格式");
            definition.setUrlData("hls", hlsUrl);
            Logger.verbose("VodRouteManager","使用缓存的主格式");
        } else if (hasHLS) {
            // 没有缓存时，优先选择主格式
            definition.setRouteData("main", "主格式");
            definition.setUrlData("hls", hlsUrl);
            Logger.verbose("VodRouteManager","默认选择主格式");
        } else if (hasMP4) {
            // 主格式不可用，选择备用格式
            definition.setRouteData("backup", "备用格式");
            definition.setUrlData("mp4", mp4Url);
            Logger.verbose("VodRouteManager","主格式不可用，选择备用格式");
        }

        // 添加标题和线路选项
        List<DefinitionModel> showList = new ArrayList<>();
        // Always true past the earlier return, so the list is the title then one or two options.
        if (!definitionModels.isEmpty()) {
            showList.add(DefinitionModel.buildTitle("请选择线路"));
            showList.addAll(definitionModels);
        }
        
        // 保存默认选中的线路
        saveConfig(definition);
        
        // Notified after saveConfig, so a listener reading the cache sees the new choice, which
        // replaces whatever switchRoute saved just before.
        if (listener != null) {
            Logger.verbose("VodRouteManager","切换线路 - " + definition.getRouteName() + " / " + definition.getUrlType());
            listener.onRouteSelected(definition, showList);
        }
    }
    
    /**
     * 保存配置
     */
    private void saveConfig(Definition definition) {
        // Failures are logged and swallowed, so building and switching continue without a saved
        // route.
        try {
            Gson gson = new Gson();
            String json = gson.toJson(definition);
            SystemConfigPrefs.getInstance().putString("vod_route_config", json);
            Logger.verbose("VodRouteManager","保存配置: " + json);
        } catch (Exception e) {
            Logger.error("VodRouteManager","保存配置失败: " + e.getMessage());
        }
    }

    /**
     * 加载线路缓存
     * @param lessonId 课时ID
     * @param lessonInfo 课时信息
     */
    public void loadRoute(String lessonId, LessonInfo lessonInfo) {
        // Stored before reading the cache because buildRoutes, hasBothUrls and switchRoute all
        // read them.
        this.lessonId = lessonId;
        this.lessonInfo = lessonInfo;
        
        // 读取线路缓存
        String config = SystemConfigPrefs.getInstance().getString("vod_route_config", "");
        Definition cachedConfig = null;
        
        // The cache is considered only when both the stored JSON and lessonId are non-empty;
        // otherwise buildRoutes gets null.
        Logger.verbose("VodRouteManager","尝试加载线路缓存 - lessonId: " + lessonId);
        
        // 检查是否有缓存，且lessonId匹配
        if (!TextUtils.isEmpty(config) && !TextUtils.isEmpty(lessonId)) {
            try {
                Gson gson = new Gson();
                cachedConfig = gson.fromJson(config, Definition.class);
                // Needs route and URL types plus an equal lessonId; a cache for lesson "101" while
                // "102" loads is dropped, and buildRoutes picks main if HLS exists.
                if (cachedConfig != null && !TextUtils.isEmpty(cachedConfig.getRouteType()) && !TextUtils.isEmpty(cachedConfig.getUrlType())) {
                    // 检查lessonId是否匹配
                    if (TextUtils.isEmpty(cachedConfig.getLessonId()) || !lessonId.equals(cachedConfig.getLessonId())) {
                        Logger.verbose("VodRouteManager","缓存的课时ID不匹配 - 缓存ID: " + cachedConfig.getLessonId() + ", 当前ID: " + lessonId);
                        cachedConfig = null;
                    } else {
                        Logger.verbose("VodRouteManager","找到匹配的缓存 - routeType: " + cachedConfig.getRouteType() + ", routeName: " + cachedConfig.getRouteName());
                    }
                } else {
                    Logger.verbose("VodRouteManager","缓存数据不完整");
                    cachedConfig = null;
                }
            } catch (Exception e) {
                // Malformed JSON ends here and is treated the same as no cache.
                Logger.error("VodRouteManager","解析缓存配置失败: " + e.getMessage());
                cachedConfig = null;
            }
        } else {
            Logger.verbose("VodRouteManager","没有缓存数据或lessonId为空");
        }

        buildRoutes(cachedConfig);
    }

    /**
     * 检查是否同时拥有两个地址
     * @return 是否同时拥有两个地址
     */
    public boolean hasBothUrls() {
        // Unlike buildRoutes, a reflection failure returns false with no fallback to
        // getPlaybackUrl.
        if (lessonInfo == null) {
            return false;
        }
        
        // 使用反射获取URL字段
        String hlsUrl = null;
        String mp4Url = null;
        
        try {
            // 获取HLS URL字段
            Field hlsUrlField = lessonInfo.getClass().getDeclaredField("hlsUrl");
            hlsUrlField.setAccessible(true);
            hlsUrl = (String) hlsUrlField.get(lessonInfo);
            
            // 获取MP4 URL字段
            Field playbackUrlField = lessonInfo.getClass().getDeclaredField("playbackUrl");
            playbackUrlField.setAccessible(true);
            mp4Url = (String) playbackUrlField.get(lessonInfo);
        } catch (Exception e) {
            Logger.error("VodRouteManager","获取URL字段失败: " + e.getMessage());
            return false;
        }
        
        boolean hasHLS = !TextUtils.isEmpty(hlsUrl);
        boolean hasMP4 = !TextUtils.isEmpty(mp4Url) && !mp4Url.equals(hlsUrl);
        // True only when both fields are set and differ, matching when buildRoutes shows two
        // options.
        return hasHLS && hasMP4;
    }
    
    /**
     * 切换线路
     * @param route 选中的线路
     */
    public void switchRoute(Definition route) {
        // Requires an earlier loadRoute; otherwise the switch is ignored.
        if (lessonInfo == null) {
            return;
        }

        // 使用反射获取URL字段
        String hlsUrl = null;
        String mp4Url = null;

        // The URL read here is written into route by its type, then route is saved and passed to
        // buildRoutes as if it were the cache. Its type therefore becomes the preferred default,
        // and the listener receives a newly built Definition, not this object.
        try {
            // 获取HLS URL字段
            Field hlsUrlField = lessonInfo.getClass().getDeclaredField("hlsUrl");
            hlsUrlField.setAccessible(true);
            hlsUrl = (String) hlsUrlField.get(lessonInfo);

            // 获取MP4 URL字段
            Field playbackUrlField = lessonInfo.getClass().getDeclaredField("playbackUrl");
            playbackUrlField.setAccessible(true);
            mp4Url = (String) playbackUrlField.get(lessonInfo);
        } catch (Exception e) {
            Logger.error("VodRouteManager","获取URL字段失败: " + e.getMessage());
        }

        // 根据选择的线路类型设置URL数据
        if ("main".equals(route.getRouteType())) {
            // 主格式线路
            route.setUrlData("hls", hlsUrl);
        } else if ("backup".equals(route.getRouteType())) {
            // 备用格式线路
            route.setUrlData("mp4", mp4Url);
        }

        // 设置lessonId
        route.setLessonId(lessonId);
        
        // 保存新线路缓存（全局唯一，自动覆盖之前的配置）
        saveConfig(route);

        // 更新线路列表
        buildRoutes(route);
    }
}
