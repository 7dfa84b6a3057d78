/*
 * Holds the app's API address table and runtime tuning values, all filled from a server-delivered
 * ApiConfig. applyConfigWithTime, or applyConfig when there is no server time, does the following:
 * it fills the static URL map from the api list, passes domain and ping lists to DomainManager,
 * and writes socket, player and switch settings onto LiveApp.sInstance and WebSocketManager. It
 * also sets the public static fields below and syncs the clock through TimeUtils. getApiUrl
 * refills the map on demand from the JSON cached in ApiConfigPrefs under "api", and getWebUrl and
 * getQuestionUrl build page addresses on top of that map.
 */
package com.zenvenia.live.utils;

import android.text.TextUtils;
import android.util.Log;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.bean.Api;
import com.zenvenia.live.bean.ApiConfig;
import com.zenvenia.live.cache.ApiConfigPrefs;
import com.zenvenia.live.cache.KeyValueCache;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.parser.GsonTypedParser;
import com.zenvenia.live.socket.WebSocketManager;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

import lib.net.config.domain.DomainManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Api 配置管理器
 * 
 *
 */
public class ApiConfigManager {

    /**
     * Each of these public static fields keeps the default shown here until applyConfigWithTime
     * runs, and every call overwrites it; fields ending in Millis hold milliseconds converted from
     * seconds in the config.
     */
    public static int rankRandTime = 3;
    public static int sendSocketRecallMillis = 2000;
    public static int freezeTime = 3;
    public static int freezeLastMillis = 60 * 1000;
    public static int onlineTimeInterval = 0;
    public static int apiRetryWait = 0;
    public static int sendSocketTimes = 1;
    public static int getMsgTime = 4;
    public static String playBackground = "1";// 课后点播及回放背景图，1=图片，2=视频
    public static int hwApiRequestDelay = 2000; // 课中 API 请求延迟时间（秒转毫秒）
    public static String xueguanBaseUrl = ""; // 学管系统二级域名（从API配置下发）

    /**
     * Only cacheApiList writes this map, adding or replacing entries by api name and never
     * removing any, and getApiMap hands out this same map object.
     */
    private static final HashMap<String, String> apiUrlMap = new HashMap<>();

    /**
     * 获取接口地址
     *
     * @param key 接口标识符
     * @return 接口URL，如果未找到返回 null
     */
    public static String getApiUrl(String key) {
        // With nothing in memory, the last config JSON stored under "api" is parsed and fully
        // applied, which also rewrites LiveApp, socket and domain settings, not only the URL map.
        if (apiUrlMap == null || apiUrlMap.isEmpty()) {
            // 尝试从缓存获取配置
            final String apiconfig = ApiConfigPrefs.getInstance().getString("api", "");
            if (!TextUtils.isEmpty(apiconfig)) {
                GsonTypedParser<ApiConfig> parse = new GsonTypedParser<ApiConfig>() {};
                ApiConfig apiConfig = parse.parseJson(apiconfig);
                applyConfig(apiConfig);
            }
        }

        // Returns null when the key was never delivered or no cached config exists.
        return apiUrlMap.get(key);
    }

    /**
     * 获取网页 URL
     *
     * @param key 接口标识符
     * @return 完整的网页URL
     */
    public static String getWebUrl(String key) {
        // Example: with typeWebQuestionEngine "1" and key "quiz", the result is the key 800002
        // base followed by "upgrade/quiz/index.html"; any other value, including the default "0",
        // gives the base followed by "quiz/index.html", so the base must end with a slash to form
        // a path.
        String typeWebQuestionEngine =
                KeyValueCache.getValueOrDefault("typeWebQuestionEngine", "0");
        String newKey = key;
        if ("1".equals(typeWebQuestionEngine)) {
            newKey = "upgrade/" + key;
        }
        return getApiUrl("800002") + newKey + "/index.html";
    }

    /**
     * 构建URL
     * 
     * @param api_name API名称
     * @param extra 额外参数
     * @param student_id 学生ID
     * @param class_id 班级ID
     * @return 构建完成的URL
     */
    public static String buildUrl(String api_name, String extra, String student_id,
                                  String class_id, String equipment_key) {

        // Delegates with indexInPrj fixed to "-1", passing equipment_key in the ansign position.
        return buildUrlWithParams(api_name, extra, student_id, class_id, equipment_key, "-1");
    }

    /**
     * 构建URL（支持子项目索引）
     * 
     * @param api_name API名称
     * @param extra 额外参数
     * @param student_id 学生ID
     * @param class_id 班级ID
     * @param ansign 答案签名
     * @param indexInPrj 子项目索引
     * @return 构建完成的URL
     */
    public static String buildUrlWithParams(String api_name, String extra, String student_id,
            String class_id, String ansign, String indexInPrj) {

        // 验证基础URL
        if (TextCheckUtils.isBlank(api_name)) {
            // A blank api_name yields an empty string rather than a URL made of parameters alone.
            return "";
        }

        // 构建请求参数
        String requestParams = RequestParamsUtils.buildQueryParams(extra, student_id, class_id,
                ansign, indexInPrj);
        // 拼接URL：baseUrl + 参数
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        // The URL is api_name followed directly by whatever RequestParamsUtils.buildQueryParams
        // returns, with no separator added here.
        sb.append(api_name).append(requestParams);

        return sb.toString();
    }

    /**
     * 获取问题 URL
     */
    public static String getQuestionUrl() {
        String typeWebQuestionEngine =
                KeyValueCache.getValueOrDefault("typeWebQuestionEngine", "0");
        String questionUrl = getApiUrl("800001");
        if ("1".equals(typeWebQuestionEngine) && questionUrl != null) {
            // Example: with the engine flag "1", "a/b/index.html" becomes "a/b/upgrade/index.html"
            // because "upgrade/" is inserted before the last path segment; a URL with no slash
            // gives an empty base and the result is "upgrade/" plus the whole URL.
            int lastSlashIndex = questionUrl.lastIndexOf("/");
            String baseUrl = questionUrl.substring(0, lastSlashIndex + 1);
            String fileName = questionUrl.substring(lastSlashIndex + 1);
            questionUrl = baseUrl + "upgrade/" + fileName;
        }
        return questionUrl;
    }

    /**
     * Returns the internal map itself, so any change a caller makes is seen by getApiUrl.
     */
    public static HashMap<String, String> getApiMap() {
        return apiUrlMap;
    }

    /**
     * 应用配置
     * 处理域名列表、WebSocket配置、播放器配置、开关配置、API列表
     *
     * @param config API配置对象
     */
    public static void applyConfig(ApiConfig config) {
        // Passes serverTime 0, which skips the clock sync step.
        applyConfigWithTime(config, 0);
    }

    /**
     * 应用配置（带服务器时间）
     * 处理域名列表、WebSocket配置、播放器配置、开关配置、API列表及时间同步
     *
     * @param config      API配置对象
     * @param serverTime  服务器时间戳（秒或毫秒）
     */
    public static void applyConfigWithTime(ApiConfig config, long serverTime) {
        // 缓存API列表
        cacheApiList(config.apiList);

        // 处理域名列表及测速域名
        if (config.domainList != null && !config.domainList.isEmpty()) {
            // The domain map is copied into a new HashMap before DomainManager receives it, and
            // ping domains are registered only when a non-empty domain list is also present.
            HashMap<String, String> urlMap = new HashMap<>();
            for (Map.Entry<String, String> entry : config.domainList.entrySet()) {
                urlMap.put(entry.getKey(), entry.getValue());
            }
            DomainManager.setDomainMap(urlMap);
            // 检测延迟
            LinkedHashSet<String> api = new LinkedHashSet<>();
            LinkedHashSet<String> live = new LinkedHashSet<>();

            if (config.domainListForPing != null) {
                api.addAll(config.domainListForPing.getApi());
                live.addAll(config.domainListForPing.getLive());
                DomainManager.setPingDomains(api, live);
            }
        }

        // 更新 WebSocket 配置
        LiveApp app = LiveApp.sInstance;
        // Creates the socket manager on first use so the heartbeat and timeout below always have a
        // target.
        if (app.socketManager == null) {
            app.socketManager = WebSocketManager.getInstance();
        }
        // pingTime and pingRecvTimeout are copied with no default, so a 0 from the server is
        // applied as is.
        app.socketManager.heartbeatInterval = config.pingTime;
        app.socketManager.timeoutSeconds = config.pingRecvTimeout;

        // 播放器配置（服务器未配置时使用默认值）
        app.videoReplayTime = config.videoReplayTime;
        // A value of 0 or below falls back to the literal default. videoReplayTime, and the switch
        // fields below, are copied as-is with no default.
        app.animationReqRetry = (config.animationReqRetry > 0) ? config.animationReqRetry : 2;
        app.animationReqTimeout = (config.animationReqTimeout > 0) ? config.animationReqTimeout : 10;
        app.animationDlTimeout = (config.animationDlTimeout > 0) ? config.animationDlTimeout : 5;
        app.roundRobinInterval = (config.roundRobinInterval > 0) ? config.roundRobinInterval : 60;
        app.animationDlRetry = (config.animationDlRetry > 0) ? config.animationDlRetry : 3;
        app.loadTimeout = (config.videoStreamLoadTimeout > 0) ? config.videoStreamLoadTimeout : 10;
        app.videoStreamLoadRetryTimes = (config.videoStreamLoadRetryTimes > 0) ? config.videoStreamLoadRetryTimes : 3;
        app.videoLineSwitchTimeout = (config.videoLineSwitchTimeout > 0) ? config.videoLineSwitchTimeout : 10;

        // 开关配置
        app.assetZip = config.assetZip;
        app.entranceStatus = config.entranceStatus;
        app.protocolSwitch = config.protocolSwitch;
        // Example: expLiveTimeout 0 gives seekThreshold 20000, dmSendTimeDelay 0 gives
        // speakInterval 3000, and a non-positive barrageTextWidthAdapt falls back to 0.21.
        app.seekThreshold = (config.expLiveTimeout > 0) ? config.expLiveTimeout : 20 * 1000;
        app.speakInterval = (config.dmSendTimeDelay > 0) ? config.dmSendTimeDelay : 3 * 1000;
        app.chatXPercent = (config.barrageTextWidthAdapt > 0) ? config.barrageTextWidthAdapt : 0.21;

        // 其余配置（服务器未配置时使用默认值）
        app.playbackQuestionTime = (config.playbackQuestionTime > 0) ? config.playbackQuestionTime : 10;
        // Where the field name says Millis the seconds are multiplied by 1000:
        // sendSocketDataRecall 5 becomes 5000, and videoFreezeLast 0 falls back to 60000.
        rankRandTime = config.rankRandTimeForClient > 0 ? config.rankRandTimeForClient : 3;
        sendSocketRecallMillis =
                config.sendSocketDataRecall > 0 ? config.sendSocketDataRecall * 1000 : 2000;
        freezeTime = config.videoFreezeTime > 0 ? config.videoFreezeTime : 3;
        freezeLastMillis = config.videoFreezeLast > 0 ? config.videoFreezeLast * 1000 : 60 * 1000;
        // Math.max sets floors rather than defaults: a negative interval or retry wait becomes 0,
        // sendSocketTimes is at least 1, and getMsgTime is at least 4, so a server value of 2
        // still yields 4.
        onlineTimeInterval = Math.max(config.countOnlineTimeInterval, 0);
        apiRetryWait = Math.max(config.apiRetryWait, 0);
        sendSocketTimes = Math.max(config.sendSocketTimes, 1);
        getMsgTime = Math.max(config.getMsgTime, 4);
        // A null or empty playBackground reverts to "1".
        playBackground = TextUtils.isEmpty(config.playBackground) ? "1" : config.playBackground;
        // 更新 WebSocket 消息地址数量
        WebSocketManager.getInstance().setMaxReconnect(config.getLiveMsgAddrNum > 0 ? config.getLiveMsgAddrNum : 10);

        // 发送API配置上报日志
        if (apiUrlMap != null && !apiUrlMap.isEmpty()) {
            // cacheApiList ran first, so the map already holds this config's entries; the url for
            // key 900001 is still null if that key was not delivered.
            String url = apiUrlMap.get("900001");
            DataGatherManager.getInstance().reportLog(url);
        }

        // 缓存课中API延迟时间（配置秒 × 1000 转为毫秒）
        hwApiRequestDelay = config.hwApiRequestDelay * 1000;

        // 服务器时间同步
        // 检查服务器时间并与本地时间比较
        Log.d("ServerTimeSync", "检查服务器时间字段: serverTime=" + serverTime);
        if (serverTime > 0) {
            long serverTimeSeconds = serverTime;

            // Values above 9999999999, which read as seconds would fall after the year 2286, are
            // treated as milliseconds; for example, 1700000000000 becomes 1700000000.
            if (serverTime > 9999999999L) {
                long convertedTime = serverTime / 1000;
                Log.d("ServerTimeSync", "检测到毫秒级时间戳，转换为秒: " + serverTime + " -> " + convertedTime);
                serverTimeSeconds = convertedTime;
            }

            // timeDiff is used only for logging; the server seconds are synced however small the
            // difference is.
            long localTimeSeconds = System.currentTimeMillis() / 1000;
            long timeDiff = Math.abs(serverTimeSeconds - localTimeSeconds);
            Log.i("ServerTimeSync", "服务器时间同步: serverTime=" + serverTimeSeconds + ", localTime=" + localTimeSeconds + ", diff=" + timeDiff + "秒");
            // 同步服务器时间到本地
            TimeUtils.syncServerTime(serverTimeSeconds);
        } else {
            Log.w("ServerTimeSync", "未传入服务器时间或时间为0: serverTime=" + serverTime);
        }

        // 处理学管系统二级域名，配置为空时置空
        if (TextUtils.isEmpty(config.xueguanBaseUrl)) {
            // An empty config value clears any previously stored subdomain instead of keeping it.
            xueguanBaseUrl = "";
        } else {
            xueguanBaseUrl = config.xueguanBaseUrl;
        }
    }

    /**
     * 缓存API列表到内存
     *
     * @param list API列表
     */
    public static void cacheApiList(ArrayList<Api> list) {
        // A null list leaves the map untouched, a repeated name keeps the last url, and each entry
        // is also reported through EventReporter.
        if (list == null) return;
        for (Api api : list) {
            EventReporter.report("APIConfig接口列表：" + api.name, "url:" + api.url);
            apiUrlMap.put(api.name, api.url);
        }
    }
}
