/*
 * Builds analytics events as flat parameter maps and hands them to the event Dispatcher. Each
 * method that records an event first calls buildBaseParams, which gathers the common fields: app
 * version, channel, server time, local and public IP, current user and the caller's GatherData.
 * For an empty lesson id it falls back to GatherDataManager's backup record. The method then
 * overwrites biz_id, often replaces biz_data with a small map of its arguments, and sends the
 * result as a Customer or ViewClick event through sendCustomer or dispatch. One lazily created
 * instance holds a Gson parser and map type used only by reportJsonPayload, while initSdk sets up
 * GatherCore and starts the public IP lookup whose value later fills WANIP.
 */
package com.zenvenia.live.manager;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import app.event.EventType;
import app.core.GatherCore;
import app.core.config.ConfigManager;
import app.core.dispatch.Collector;
import app.core.dispatch.Dispatcher;
import app.core.dispatch.UploadScheduler;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zenvenia.live.bean.GatherData;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.utils.AppVersionUtils;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.TimeUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 大数据收集管理类
 * 功能：上报各类业务埋点（播放、答题、课程、错误、版本号等）
 */
public class DataGatherManager {
    /**
     * Built once in the private constructor; its only use is parsing the JSON string passed to
     * reportJsonPayload, and Gson instances may be shared across threads.
     */
    private Gson gson;
    /**
     * Runtime type Map<String, Object>, so Gson turns a JSON object into a map whose values are
     * strings, Doubles, booleans, nested maps or lists, rather than into a fixed bean class.
     */
    private Type mapType;


    /**
     * 内部静态类
     * 用于实现单例模式
     */
    private static class InstanceHolder {
        /**
         * The JVM initializes this holder, and so builds the single instance, only on the first
         * getInstance call. Class initialization runs once under the JVM's own lock, so concurrent
         * first callers still share one object without explicit locking.
         */
        private static final DataGatherManager INSTANCE = new DataGatherManager();
    }

    /**
     * 获取单例实例
     * 
     * @return DataGatherManager 单例对象
     */
    public static DataGatherManager getInstance() {
        // Every caller gets the same object, so the gson and mapType fields set in the constructor
        // are shared by all threads that report events.
        return InstanceHolder.INSTANCE;
    }

    /**
     * 发送自定义监控事件
     * 
     * @param eventType 事件类型（如 ViewClick, Customer）
     * @param eventMap 业务数据键值对 Map<eventKey, eventValue>
     */
    private void sendCustomer(EventType eventType, Map<String, Object> eventMap) {
        // Pins the Dispatcher flag to false. Only reportPlayTime and reportLessonUnit3288 bypass
        // this and call dispatch with true.
        dispatch(eventType, eventMap, false);
    }

    /**
     * 将事件交给 Dispatcher 记录
     * 
     * @param eventType 事件类型
     * @param eventMap 事件数据 Map
     * @param money 透传给 Dispatcher 的标志位
     */
    private void dispatch(EventType eventType, Map<String, Object> eventMap, boolean money) {
        // The single exit point for every recorded event in this class. Each report method builds
        // a fresh params map per call and keeps no reference to it after this call.
        Dispatcher.getInstance().recordCount(eventType, eventMap, money);
    }

    /* 业务上报 */

    /**
     * 构建基础参数 Map
     * 每个上报事件都会包含的公共字段：
     * - app_version: 应用版本号
     * - m_channel: 渠道
     * - log_time: 日志时间戳（秒）
     * - LANIP: 本地局域网 IP
     * - WANIP: 公网 IP（通过 IpManager 获取）
     * - user_id: 用户 ID
     * - biz_id: 业务 ID（默认为空）
     * - biz_data: 业务数据（默认为空）
     * - hmaster_id: 主课程 ID
     * - course_id: 课程 ID
     * - teacher_id: 老师 ID
     * - lesson_id: 课节 ID（为空时尝试从 GatherDataManager 的备用数据恢复）
     * - sclass_id: 小班 ID
     * 
     * @param gatherData 业务数据实体，可为 null
     * @return Map 包含所有基础参数的 Map
     */
    private Map<String, Object> buildBaseParams(GatherData gatherData) {
        // A new map per call, so two events never share top-level state even when built from the
        // same GatherData.
        Map<String, Object> params = new HashMap<>();
        // 统一版本与渠道 : 使用 AppVersionUtils
        params.put("app_version", AppVersionUtils.getFullVersion());
        // The same AppVersionUtils channel that initSdk passes to GatherCore.initialize, so the
        // SDK and each event's m_channel agree.
        String channelId = AppVersionUtils.getChannel();
        params.put("m_channel", channelId);
        // Stored as a decimal string of server-time seconds, not as a number. For example, a
        // server time of 12345 seconds becomes "12345".
        params.put("log_time", String.valueOf(TimeUtils.getServerTimeSeconds()));
        String lanIp = NetworkUtils.getLocalClientIp();
        // A null or empty local IP becomes "", so LANIP is never null in the map.
        params.put("LANIP", lanIp == null || TextUtils.isEmpty(lanIp) ? "" : lanIp);
        // Reads IpManager's ip field as it stands at this moment, with no empty-string
        // substitution. That lookup is started by initSdk, and events built earlier carry whatever
        // the field held then.
        params.put("WANIP", IpManager.getInstance().ip);
        // A null or empty uid becomes "", keeping user_id a non-null string.
        params.put("user_id", TextUtils.isEmpty(UserInfo.getInstance().getUid()) ? "" : UserInfo.getInstance().getUid());
        // Placeholders only: every sending method overwrites biz_id. The empty biz_data map
        // survives only in the methods that set no payload, such as reportBiz3277 or
        // reportCustomBiz.
        params.put("biz_id", "");
        params.put("biz_data", new HashMap<>());
        // A null argument, as passed by reportQrCode3522, reportQrCode3523, reportUrl3525,
        // reportHomework3521 and reportCoinNum3524, is replaced by a fresh GatherData so the
        // getters below can run. Those events then carry whatever a new GatherData returns, turned
        // into "" when empty.
        if (gatherData == null) {
            gatherData = new GatherData(); // 避免空指针  
        }
        params.put("hmaster_id", TextUtils.isEmpty(gatherData.getHmaster_id()) ? "" : gatherData.getHmaster_id());
        params.put("course_id", TextUtils.isEmpty(gatherData.getCourse_id()) ? "" : gatherData.getCourse_id());
        params.put("teacher_id", TextUtils.isEmpty(gatherData.getTeacher_id()) ? "" : gatherData.getTeacher_id());
        // lesson_id is the only base field with a fallback source. The other ids come solely from
        // the given GatherData.
        String lessonId = gatherData.getLesson_id();
        // 如果 lessonId 为空，尝试从备用数据恢复
        if (TextUtils.isEmpty(lessonId) || "".equals(lessonId)) {
            // Only the lesson id is taken from the backup record. Example: caller data with
            // course_id "C1" and lesson_id "" plus a backup lesson "L9" produces course_id "C1"
            // and lesson_id "L9".
            GatherData backupData = GatherDataManager.getInstance().getGatherDataWithLesson();
            if (backupData != null && !TextUtils.isEmpty(backupData.getLesson_id())) {
                lessonId = backupData.getLesson_id();
                Log.w("DataGatherManager", "⚠️ buildMap: lessonId was empty, recovered from backup: " + lessonId);
            } else {
                // With no backup record, or one whose lesson id is also empty, an error is logged
                // and the event is still built and sent with lesson_id "".
                Log.e("DataGatherManager", "⚠️ buildMap: lessonId is empty and cannot be recovered!");
                lessonId = "";
            }
        }
        params.put("lesson_id", lessonId);
        // Same empty-to-"" rule as the other id fields, so every id key is present and non-null.
        params.put("sclass_id", !TextUtils.isEmpty(gatherData.getSclass_id()) ? gatherData.getSclass_id() : "");
        // The returned map is mutable; callers write biz_id and usually biz_data into it before
        // sending.
        return params;
    }

    /**
     * Sends the base fields with biz_id "3277" and the empty biz_data map. Each reportBizNNNN
     * method has this shape and differs only in the id and, for some of them, the ViewClick event
     * type.
     */
    public void reportBiz3277(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3277");
        sendCustomer(EventType.Customer, params);
    }

    public void reportBiz3295(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3295");
        sendCustomer(EventType.Customer, params);
    }

    public void reportBiz3267(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3267");
        sendCustomer(EventType.Customer, params);
    }

    /**
     * One of the methods that send a ViewClick rather than a Customer event. The index and count
     * ints are boxed as Integers, and classId goes in unchanged, null included.
     */
    public void reportClassClick(GatherData gatherData, String classId, int index, int count) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3207");
        Map<String, Object> bizData = new HashMap<>(3);
        bizData.put("class_id", classId);
        bizData.put("index", index);
        bizData.put("count", count);
        params.put("biz_data", bizData);
        sendCustomer(EventType.ViewClick, params);
    }

    /**
     * All four strings pass through untouched; a null argument becomes a null value under its key.
     */
    public void reportUniqueRecv(GatherData gatherData, String uniqueId, String recvUnique, String subType, String source) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3518");
        Map<String, Object> bizData = new HashMap<>(4);
        bizData.put("unique_id", uniqueId);
        bizData.put("recv_unique_id", recvUnique);
        bizData.put("sub_type", subType);
        bizData.put("source", source);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportBiz3259(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3259");
        sendCustomer(EventType.Customer, params);
    }

    /**
     * Stores page as an Integer, while reportPage3272 puts a String under the same "page" key, so
     * consumers may see either type.
     */
    public void reportPage3270(GatherData gatherData, int page) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3270");
        Map<String, Object> bizData = new HashMap<>(1);
        bizData.put("page", page);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * uniqueId, subType and channel are copied as given, with no null or empty substitution.
     */
    public void reportSubTypeChannel3517(GatherData gatherData, String uniqueId, String subType, String channel) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3517");
        Map<String, Object> bizData = new HashMap<>(3);
        bizData.put("unique_id", uniqueId);
        bizData.put("sub_type", subType);
        bizData.put("channel", channel);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * kejian_id is fixed at 2 here, while reportFileState3240 uses 1 with otherwise the same keys.
     * The error string may be null.
     */
    public void reportFileState3241(GatherData gatherData, String file, int state, String error) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3241");
        Map<String, Object> bizData = new HashMap<>(4);
        bizData.put("file", file);
        bizData.put("state", state);
        bizData.put("error", error);
        bizData.put("kejian_id", 2);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportBiz3279(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3279");
        sendCustomer(EventType.Customer, params);
    }

    /**
     * Only cdnIP is normalized (null becomes ""); cdnUrl can still reach the map as null.
     */
    public void reportCdnUrl3254(GatherData gatherData, String cdnUrl, String cdnIP) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3254");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("url", cdnUrl);
        if (cdnIP == null) {
            cdnIP = "";
        }
        bizData.put("cdnIP", cdnIP);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * Same layout as reportFileState3241, but with kejian_id 1 and the kejianUrl argument under
     * "file".
     */
    public void reportFileState3240(GatherData gatherData, String kejianUrl, int state, String error) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3240");
        Map<String, Object> bizData = new HashMap<>(4);
        bizData.put("file", kejianUrl);
        bizData.put("state", state);
        bizData.put("error", error);
        bizData.put("kejian_id", 1);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportBiz3274(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3274");
        sendCustomer(EventType.Customer, params);
    }

    /**
     * Mirrors reportCdnUrl3254 with biz_id "3255" and the video URL under "url"; only cdnIP gets
     * the null-to-"" rule.
     */
    public void reportCdnUrl3255(GatherData gatherData, String videoUrl, String cdnIP) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3255");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("url", videoUrl);
        if (cdnIP == null) {
            cdnIP = "";
        }
        bizData.put("cdnIP", cdnIP);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * Asks UploadScheduler for one upload pass. It builds no params and records no event of its
     * own.
     */
    public void flushPending() {
        UploadScheduler.getInstance().uploadOnce();
    }

    public void reportBiz3231(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3231");
        sendCustomer(EventType.ViewClick, params);
    }

    /**
     * Same result/content payload as reportResultContent3210, differing only in biz_id.
     */
    public void reportResultContent3205(GatherData gatherData, String result, String content) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3205");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("result", result);
        bizData.put("content", content);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportBiz3101(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3101");
        sendCustomer(EventType.Customer, params);
    }

    /**
     * Sent as ViewClick. The pos argument is stored under "index", the key the other click events
     * also use for positions.
     */
    public void reportGameAction3232(GatherData gatherData, String gameId, int pos, String action) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3232");
        Map<String, Object> bizData = new HashMap<>(3);
        bizData.put("game_id", gameId);
        bizData.put("index", pos);
        bizData.put("action", action);
        params.put("biz_data", bizData);
        sendCustomer(EventType.ViewClick, params);
    }

    /**
     * The classType int is stored under the generic key "type".
     */
    public void reportType3502(GatherData gatherData, int classType) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3502");
        Map<String, Object> bizData = new HashMap<>(1);
        bizData.put("type", classType);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * Argument names and keys differ: resourceId goes to unique_id, resourceName to name, ewid to
     * cdn_id. "reffer" is the key spelling used throughout this class.
     */
    public void reportResourceUrl3228(GatherData gatherData, String resourceId, String resourceName, String url, String ewid, String reffer) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3228");
        Map<String, Object> bizData = new HashMap<>(5);
        bizData.put("unique_id", resourceId);
        bizData.put("name", resourceName);
        bizData.put("url", url);
        bizData.put("cdn_id", ewid);
        bizData.put("reffer", reffer);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * The lessonId argument goes into biz_data.lesson_id, separate from the top-level lesson_id
     * taken from gatherData or the backup record; the two values can differ.
     */
    public void reportLessonIndex3208(GatherData gatherData, String lessonId, int pos, int count) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3208");
        Map<String, Object> bizData = new HashMap<>(3);
        bizData.put("lesson_id", lessonId);
        bizData.put("index", pos);
        bizData.put("count", count);
        params.put("biz_data", bizData);
        sendCustomer(EventType.ViewClick, params);
    }

    /**
     * The int error code is boxed under error_code, with no mapping or validation.
     */
    public void reportErrorCode3503(GatherData gatherData, int errorCode) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3503");
        Map<String, Object> bizData = new HashMap<>(1);
        bizData.put("error_code", errorCode);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * Before building, this method ensures the event has a lesson context, then sends biz_id
     * "5001" with playTime through dispatch with the flag set to true. The videoUrl argument is
     * not put into the event.
     */
    public void reportPlayTime(GatherData gatherData, String videoUrl, int playTime) {
        // 确保 lessonId 存在，如果为空则使用备用数据
        GatherData finalData = gatherData;
        // When the caller's data lacks a lesson id, the whole GatherData is swapped for the backup
        // record, so course, teacher, hmaster and sclass ids also come from the backup. A null
        // gatherData skips this swap, and buildBaseParams's own fallback then fills only
        // lesson_id.
        if (gatherData != null && (TextUtils.isEmpty(gatherData.getLesson_id()) || "".equals(gatherData.getLesson_id()))) {
            finalData = GatherDataManager.getInstance().getGatherDataWithLesson();
        }

        // If the backup lookup returned null, buildBaseParams receives null, repeats the lookup,
        // and logs the unrecoverable-lesson error before the event is sent with lesson_id "".
        Map<String, Object> params = buildBaseParams(finalData);
        params.put("biz_id", "5001");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("playTime", playTime);
        params.put("biz_data", bizData);
        // Goes straight to dispatch so the Dispatcher flag can be true; sendCustomer would force
        // false.
        dispatch(EventType.Customer, params, true);
    }

    public void reportBiz3266(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3266");
        sendCustomer(EventType.Customer, params);
    }

    /**
     * kejian_id is fixed at 3 here; the question-related siblings 3243, 3244, 3245 and 3246 use 4,
     * 5, 6 and 7 with the same unique_id/qid keys.
     */
    public void reportQuestionUrl3242(GatherData gatherData, String questionId, String questionNum, String questionUrl) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3242");
        Map<String, Object> bizData = new HashMap<>(4);
        bizData.put("unique_id", questionId);
        bizData.put("qid", questionNum);
        bizData.put("url", questionUrl);
        bizData.put("kejian_id", 3);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * Applies the same whole-record swap to the backup GatherData as reportPlayTime, then also
     * sends through dispatch with the flag set to true.
     */
    public void reportLessonUnit3288(GatherData gatherData, String lessonType, int unit) {
        // 确保 lessonId 存在，如果为空则使用备用数据
        GatherData finalData = gatherData;
        if (gatherData != null && (TextUtils.isEmpty(gatherData.getLesson_id()) || "".equals(gatherData.getLesson_id()))) {
            finalData = GatherDataManager.getInstance().getGatherDataWithLesson();
        }

        Map<String, Object> params = buildBaseParams(finalData);
        params.put("biz_id", "3288");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("lesson_type", lessonType);
        bizData.put("unit", unit);
        params.put("biz_data", bizData);
        dispatch(EventType.Customer, params, true);
    }

    public void reportBiz3204(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3204");
        sendCustomer(EventType.ViewClick, params);
    }

    /**
     * change_count and total_count are copied without checks; reportChangeCount3234, 3220 and 3221
     * send the identical payload under their own ids.
     */
    public void reportChangeCount3233(GatherData gatherData, int changeCount, int totalCount) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3233");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("change_count", changeCount);
        bizData.put("total_count", totalCount);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * kejian_id is fixed at 5, and the free-form param string is passed through as given.
     */
    public void reportQuestionParam3244(GatherData gatherData, String questionId, String questionNum, String param) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3244");
        Map<String, Object> bizData = new HashMap<>(4);
        bizData.put("unique_id", questionId);
        bizData.put("qid", questionNum);
        bizData.put("param", param);
        bizData.put("kejian_id", 5);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportBiz3206(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3206");
        sendCustomer(EventType.ViewClick, params);
    }

    /**
     * The caller's bizId replaces the "" placeholder exactly as passed; null or empty ids are not
     * rejected.
     */
    public void reportCustomBiz(GatherData gatherData, String bizId) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", bizId);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * kejian_id is fixed at 4, and only the question identifiers are sent, with no URL or error.
     */
    public void reportQuestionId3243(GatherData gatherData, String questionId, String questionNum) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3243");
        Map<String, Object> bizData = new HashMap<>(3);
        bizData.put("unique_id", questionId);
        bizData.put("qid", questionNum);
        bizData.put("kejian_id", 4);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportBiz3280(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3280");
        sendCustomer(EventType.Customer, params);
    }

    /**
     * Like reportCustomBiz, the biz_id comes from the caller, plus a one-entry payload holding the
     * game id.
     */
    public void reportGameBiz(GatherData gatherData, String bizId, String gameId) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", bizId);
        Map<String, Object> bizData = new HashMap<>(1);
        bizData.put("game_id", gameId);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * kejian_id is fixed at 7; reportQuestionError3245 sends the same keys with 6.
     */
    public void reportQuestionError3246(GatherData gatherData, String questionId, String questionNum, String error) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3246");
        Map<String, Object> bizData = new HashMap<>(4);
        bizData.put("unique_id", questionId);
        bizData.put("qid", questionNum);
        bizData.put("error", error);
        bizData.put("kejian_id", 7);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportBiz3271(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3271");
        sendCustomer(EventType.Customer, params);
    }

    /**
     * Argument names and keys differ: api goes to apiServer, url to liveServer, hdns to clientIP.
     * bitRate is boxed as a Long. Unlike reportStreamIp3263, a null hdns is stored as null.
     */
    public void reportStreamServers3252(GatherData gatherData, long bitRate, String api, String url, String hdns) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3252");
        Map<String, Object> bizData = new HashMap<>(4);
        bizData.put("bitRate", bitRate);
        bizData.put("apiServer", api);
        bizData.put("liveServer", url);
        bizData.put("clientIP", hdns);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * Parses a JSON object string into the biz_data map and sends it under the caller's biz_id.
     * Unlike the other methods, the payload keys come from the caller's JSON, not from this class.
     */
    public void reportJsonPayload(GatherData gatherData, String bizId, String bizData) {
        Map<String, Object> bizDataMap;
        try {
            // Numbers come back as Doubles because the value type is Object. For example,
            // {"page":2} yields a map with page = 2.0. A null string gives null from Gson, which
            // is then stored as biz_data.
            bizDataMap = gson.fromJson(bizData, mapType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            bizDataMap = new HashMap<>();
        }

        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", bizId);
        params.put("biz_data", bizDataMap);
        sendCustomer(EventType.Customer, params);
    }

    public void reportBiz3278(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3278");
        sendCustomer(EventType.Customer, params);
    }

    /**
     * The bizId argument is stored under unique_id and type under lesson_type;
     * reportLessonSmallClass3401 uses the same keys with a different id.
     */
    public void reportLessonSmallClass3402(GatherData gatherData, String type, String bizId, String smallClassId) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3402");
        Map<String, Object> bizData = new HashMap<>(3);
        bizData.put("lesson_type", type);
        bizData.put("unique_id", bizId);
        bizData.put("small_class_id", smallClassId);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportQuestionError3245(GatherData gatherData, String questionId, String questionNum, String error) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3245");
        Map<String, Object> bizData = new HashMap<>(4);
        bizData.put("unique_id", questionId);
        bizData.put("qid", questionNum);
        bizData.put("error", error);
        bizData.put("kejian_id", 6);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * Sent as a ViewClick event, with the push type string under push_type.
     */
    public void reportPushType3290(GatherData gatherData, String type) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3290");
        Map<String, Object> bizData = new HashMap<>(1);
        bizData.put("push_type", type);
        params.put("biz_data", bizData);
        sendCustomer(EventType.ViewClick, params);
    }

    public void reportLessonSmallClass3401(GatherData gatherData, String type, String bizId, String smallClassId) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3401");
        Map<String, Object> bizData = new HashMap<>(3);
        bizData.put("lesson_type", type);
        bizData.put("unique_id", bizId);
        bizData.put("small_class_id", smallClassId);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportBiz3291(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3291");
        sendCustomer(EventType.ViewClick, params);
    }

    /**
     * client_type is always "android", msg goes under player_version, and a null code becomes ""
     * under error.
     */
    public void reportPlayerError3262(GatherData gatherData, String code, String msg) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3262");
        Map<String, Object> bizData = new HashMap<>(3);
        bizData.put("client_type", "android");
        bizData.put("player_version", msg);
        bizData.put("error", code == null ? "" : code);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportBiz3203(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3203");
        sendCustomer(EventType.ViewClick, params);
    }

    /**
     * Only hdns gets the null-to-"" rule; url is stored under liveServer as given, and bitRate is
     * boxed as a Long.
     */
    public void reportStreamIp3263(GatherData gatherData, long bitRate, String url, String hdns) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3263");
        Map<String, Object> bizData = new HashMap<>(3);
        bizData.put("bitRate", bitRate);
        bizData.put("liveServer", url);
        if (hdns == null) {
            hdns = "";
        }
        bizData.put("clientIP", hdns);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * biz_id is fixed at "3538" whatever is passed; the bizId argument is sent under the key
     * "class_Id" with a capital I.
     */
    public void reportClassAction(GatherData gatherData, String bizId, String action) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3538");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("class_Id", bizId);
        bizData.put("action", action);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * The type argument is stored under pageType and the pageType argument under type, so
     * arguments and keys are crossed.
     */
    public void reportPageType3527(GatherData gatherData, int type, int pageType) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3527");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("pageType", type);
        bizData.put("type", pageType);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * A single free-text content value, with no null handling.
     */
    public void reportContent3260(GatherData gatherData, String content) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3260");
        Map<String, Object> bizData = new HashMap<>(1);
        bizData.put("content", content);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * The int pageType is boxed and the URL is copied as given.
     */
    public void reportPageUrl3526(GatherData gatherData, int pageType, String videoUrl) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3526");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("pageType", pageType);
        bizData.put("url", videoUrl);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportNoop(GatherData gatherData, String content) {
        // 空实现，不上报
    }

    /**
     * Same result/error pair as reportResultContent3205, but with "error" as the second key
     * instead of "content".
     */
    public void reportResultError3273(GatherData gatherData, String result, String error) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3273");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("result", result);
        bizData.put("error", error);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * page is a String here, unlike reportPage3270 and reportPage3261, which store ints under the
     * same key.
     */
    public void reportPage3272(GatherData gatherData, String page) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3272");
        Map<String, Object> bizData = new HashMap<>(1);
        bizData.put("page", page);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * questionNum is an int stored under question_id, and questionId goes to unique_id.
     */
    public void reportQuestionAnswer3218(GatherData gatherData, String questionId, int questionNum, String reffer, String questionUrl) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3218");
        Map<String, Object> bizData = new HashMap<>(3);
        bizData.put("unique_id", questionId);
        bizData.put("question_id", questionNum);
        bizData.put("reffer", reffer);
        // more_info changes type by case: a null or empty URL stores the current epoch
        // milliseconds as a Long, otherwise the URL string. Consumers must accept both types under
        // the same key.
        if (TextUtils.isEmpty(questionUrl)) {
            bizData.put("more_info", System.currentTimeMillis());
        } else {
            bizData.put("more_info", questionUrl);
        }
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * The wanip argument goes under "type" and module under "errorType", and errorMap is nested as
     * a map under "hosts".
     */
    public void reportHostErrors3275(GatherData gatherData, String wanip, String module, Map<String, String> errorMap) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3275");
        Map<String, Object> bizData = new HashMap<>(3);
        bizData.put("type", wanip);
        bizData.put("errorType", module);
        bizData.put("hosts", errorMap);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportChangeCount3234(GatherData gatherData, int changeCount, int totalCount) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3234");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("change_count", changeCount);
        bizData.put("total_count", totalCount);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportBiz3520(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3520");
        sendCustomer(EventType.Customer, params);
    }

    /**
     * The int type is boxed next to the unique id; there is no null handling for uniqueId.
     */
    public void reportUniqueType3257(GatherData gatherData, String uniqueId, int type) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3257");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("unique_id", uniqueId);
        bizData.put("type", type);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportBiz3230(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3230");
        sendCustomer(EventType.ViewClick, params);
    }

    /**
     * The message source and id are sent as given.
     */
    public void reportMsgSource3281(GatherData gatherData, String source, String msgId) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3281");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("source", source);
        bizData.put("msg_id", msgId);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * seekTime goes to client_time, endTime to appoint_time, and the int type to seek_time; both
     * longs are boxed as Longs.
     */
    public void reportSeekTime3285(GatherData gatherData, long seekTime, long endTime, int type) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3285");
        Map<String, Object> bizData = new HashMap<>(3);
        bizData.put("client_time", seekTime);
        bizData.put("appoint_time", endTime);
        bizData.put("seek_time", type);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportBiz3265(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3265");
        sendCustomer(EventType.Customer, params);
    }

    /**
     * name and url are copied unchanged, nulls included.
     */
    public void reportNameUrl3286(GatherData gatherData, String name, String url) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3286");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("name", name);
        bizData.put("url", url);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportBiz3264(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3264");
        sendCustomer(EventType.Customer, params);
    }

    /**
     * An empty or null badgeId is sent as an empty string. The other values pass through
     * unchanged.
     */
    public void reportStatus3225(GatherData gatherData, String uniqueId, String badgeId, int status, String reffer) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3225");
        Map<String, Object> bizData = new HashMap<>(4);
        bizData.put("unique_id", uniqueId);
        bizData.put("id", TextUtils.isEmpty(badgeId) ? "" : badgeId);
        bizData.put("status", status);
        bizData.put("reffer", reffer);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportChangeCount3221(GatherData gatherData, int changeCount, int totalCount) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3221");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("change_count", changeCount);
        bizData.put("total_count", totalCount);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * The only payload entry is total_count; there is no change count, unlike the
     * 3220/3221/3233/3234 methods.
     */
    public void reportTotalCount3236(GatherData gatherData, int totalCount) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3236");
        Map<String, Object> bizData = new HashMap<>(1);
        bizData.put("total_count", totalCount);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * type and coin are boxed ints, and the answer string passes through as given.
     */
    public void reportAnswerCoin3237(GatherData gatherData, String uniqueId, int type, String answer, int coin) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3237");
        Map<String, Object> bizData = new HashMap<>(4);
        bizData.put("unique_id", uniqueId);
        bizData.put("type", type);
        bizData.put("answer", answer);
        bizData.put("coin", coin);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportChangeCount3220(GatherData gatherData, int changeCount, int totalCount) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3220");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("change_count", changeCount);
        bizData.put("total_count", totalCount);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * Arguments land under differently named keys: time goes to firstFrameRecvTime, dnsTime to
     * url, firstFrame to player, playerType to clientIP and wanip to httpdns.
     */
    public void reportFirstFrame3289(GatherData gatherData, long time, String dnsTime, int firstFrame, String playerType, String wanip) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3289");
        Map<String, Object> bizData = new HashMap<>(5);
        bizData.put("firstFrameRecvTime", time);
        bizData.put("url", dnsTime);
        bizData.put("player", firstFrame);
        bizData.put("clientIP", playerType);
        bizData.put("httpdns", wanip);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * The count int is boxed next to the unique id.
     */
    public void reportCount3235(GatherData gatherData, String uniqueId, int count) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3235");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("unique_id", uniqueId);
        bizData.put("count", count);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * Sent as ViewClick. questionDuration is stored under question_id, questionNum under duration
     * and questionUrl under answer. The lessonId argument sits in biz_data, separate from the
     * top-level lesson_id.
     */
    public void reportQuestionDuration3219(GatherData gatherData, String questionId, String lessonId, int questionDuration, int questionNum, String questionUrl) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3219");
        Map<String, Object> bizData = new HashMap<>(5);
        bizData.put("unique_id", questionId);
        bizData.put("lesson_id", lessonId);
        bizData.put("question_id", questionDuration);
        bizData.put("duration", questionNum);
        bizData.put("answer", questionUrl);
        params.put("biz_data", bizData);
        sendCustomer(EventType.ViewClick, params);
    }

    /**
     * The int actionType goes under action and the string type under type.
     */
    public void reportActionType3202(GatherData gatherData, int actionType, String type) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3202");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("action", actionType);
        bizData.put("type", type);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * An empty or null QR code is replaced by the fixed text "renewalQrCode is null or empty", so
     * the key always holds a non-empty string.
     */
    public void reportRenewalQr3226(GatherData gatherData, String uniqueId, String reffer, String renewalQrCode) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3226");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("unique_id", uniqueId);
        bizData.put("reffer", reffer);
        if (TextUtils.isEmpty(renewalQrCode)) {
            bizData.put("renewalQrCode", "renewalQrCode is null or empty");
        } else {
            bizData.put("renewalQrCode", renewalQrCode);
        }
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * The float duration is boxed as a Float, with no rounding.
     */
    public void reportDuration3215(GatherData gatherData, float duration) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3215");
        Map<String, Object> bizData = new HashMap<>(1);
        bizData.put("duration", duration);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * The int state is boxed and the two strings are copied as given.
     */
    public void reportSourceState3512(GatherData gatherData, String source, String uniqueId, int state) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3512");
        Map<String, Object> bizData = new HashMap<>(3);
        bizData.put("source", source);
        bizData.put("unique_id", uniqueId);
        bizData.put("state", state);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * eventType is stored under error_info and errorCode under soe.
     */
    public void reportSoeError3284(GatherData gatherData, String qId, String eventType, String errorCode) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3284");
        Map<String, Object> bizData = new HashMap<>(3);
        bizData.put("q_id", qId);
        bizData.put("error_info", eventType);
        bizData.put("soe", errorCode);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * subType is stored under unique_id, sourceType under sub_type and sourceId under source.
     */
    public void reportSubTypeSource3516(GatherData gatherData, String subType, String sourceType, String sourceId) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3516");
        Map<String, Object> bizData = new HashMap<>(3);
        bizData.put("unique_id", subType);
        bizData.put("sub_type", sourceType);
        bizData.put("source", sourceId);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * isSelf is stored under source, state under unique_id and source under is_self.
     */
    public void reportIsSelf3510(GatherData gatherData, String isSelf, String state, String source) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3510");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("source", isSelf);
        bizData.put("unique_id", state);
        bizData.put("is_self", source);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * answer goes to use_time, correct to video_time, startTime to answer and endTime to soe; all
     * are strings.
     */
    public void reportAnswerSoe3282(GatherData gatherData, String qId, String answer, String correct, String startTime, String endTime) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3282");
        Map<String, Object> bizData = new HashMap<>(5);
        bizData.put("q_id", qId);
        bizData.put("use_time", answer);
        bizData.put("video_time", correct);
        bizData.put("answer", startTime);
        bizData.put("soe", endTime);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * jsonMap is stored as a raw string under channel and is not parsed, unlike the payload in
     * reportJsonPayload.
     */
    public void reportChannelRev3509(GatherData gatherData, String jsonMap, String unique_recv) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3509");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("channel", jsonMap);
        bizData.put("rev_unique_id", unique_recv);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * The source argument becomes biz_id; uniqueId is stored under source and sourceType under
     * unique_id.
     */
    public void reportBizSource(GatherData gatherData, String source, String uniqueId, String sourceType) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", source);
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("source", uniqueId);
        bizData.put("unique_id", sourceType);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * The six strings fill the keys in order: answerInfo goes to q_id, soe to use_time, bizId to
     * video_time, qId to answer, useTime to error_info and videoTime to soe.
     */
    public void reportAnswerError3283(GatherData gatherData, String answerInfo, String soe, String bizId, String qId, String useTime, String videoTime) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3283");
        Map<String, Object> bizData = new HashMap<>(6);
        bizData.put("q_id", answerInfo);
        bizData.put("use_time", soe);
        bizData.put("video_time", bizId);
        bizData.put("answer", qId);
        bizData.put("error_info", useTime);
        bizData.put("soe", videoTime);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * type, channel and uniqueRecv are copied unchanged, the last one under rev_unique_id.
     */
    public void reportTypeChannel3505(GatherData gatherData, String type, String channel, String uniqueRecv) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3505");
        Map<String, Object> bizData = new HashMap<>(3);
        bizData.put("type", type);
        bizData.put("channel", channel);
        bizData.put("rev_unique_id", uniqueRecv);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * questionNum is an int under question_id, and questionUrl is stored under reffer.
     */
    public void reportQuestionReffer3217(GatherData gatherData, String uniqueId, int questionNum, String questionUrl) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3217");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("unique_id", uniqueId);
        bizData.put("question_id", questionNum);
        bizData.put("reffer", questionUrl);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * Both ints are boxed, with page under pageType.
     */
    public void reportPageAction3541(GatherData gatherData, int page, int action) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3541");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("pageType", page);
        bizData.put("action", action);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * Same raw-string channel payload as reportChannelRev3509, under biz_id "3535".
     */
    public void reportChannelRev3535(GatherData gatherData, String jsonMap, String unique_recv) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3535");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("channel", jsonMap);
        bizData.put("rev_unique_id", unique_recv);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * classId is stored under type, typeNo under source and bizId under unique_id;
     * reportTypeSource3504 uses the same layout.
     */
    public void reportTypeSource3506(GatherData gatherData, String classId, String typeNo, String bizId) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3506");
        Map<String, Object> bizData = new HashMap<>(3);
        bizData.put("type", classId);
        bizData.put("source", typeNo);
        bizData.put("unique_id", bizId);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * giftId is stored under channel, uniqueId under giftId and lessonId under sendUniqueId.
     */
    public void reportGiftSend3513(GatherData gatherData, String giftId, String uniqueId, String lessonId) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3513");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("channel", giftId);
        bizData.put("giftId", uniqueId);
        bizData.put("sendUniqueId", lessonId);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportTypeSource3504(GatherData gatherData, String classId, String typeNo, String bizId) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3504");
        Map<String, Object> bizData = new HashMap<>(3);
        bizData.put("type", classId);
        bizData.put("source", typeNo);
        bizData.put("unique_id", bizId);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportBiz3268(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3268");
        sendCustomer(EventType.Customer, params);
    }

    /**
     * With null passed to buildBaseParams, hmaster, course, teacher and sclass ids come from a
     * fresh GatherData, while lesson_id can still be filled from the backup record.
     */
    public void reportQrCode3522(String qrcode, int type) {
        // gatherData不需要了  
        Map<String, Object> params = buildBaseParams(null);
        params.put("biz_id", "3522");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("qrcode", qrcode);
        bizData.put("type", type);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * classId is stored under unique_id, typeNo under notify and bizId under reffer;
     * reportNotify3222 sends the same keys from id, uniqueId and notify.
     */
    public void reportNotify3223(GatherData gatherData, String classId, String typeNo, String bizId) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3223");
        Map<String, Object> bizData = new HashMap<>(3);
        bizData.put("unique_id", classId);
        bizData.put("notify", typeNo);
        bizData.put("reffer", bizId);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportBiz3269(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3269");
        sendCustomer(EventType.Customer, params);
    }

    /**
     * Same null-GatherData path and payload as reportQrCode3522, only the biz_id differs.
     */
    public void reportQrCode3523(String qrcode, int type) {
        // gatherData不需要了  
        Map<String, Object> params = buildBaseParams(null);
        params.put("biz_id", "3523");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("qrcode", qrcode);
        bizData.put("type", type);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * code goes to state, msg to apiID (null becomes ""), source to url, type to code and url to
     * desc.
     */
    public void reportPlayerState3253(GatherData gatherData, String code, String msg, String source, String type, String url) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3253");
        Map<String, Object> bizData = new HashMap<>(5);
        bizData.put("state", code);
        bizData.put("apiID", msg == null ? "" : msg);
        bizData.put("url", source);
        bizData.put("code", type);
        bizData.put("desc", url);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * The smallClassId argument is stored under reffer.
     */
    public void reportUniqueReffer3227(GatherData gatherData, String uniqueId, String smallClassId) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3227");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("unique_id", uniqueId);
        bizData.put("reffer", smallClassId);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * No GatherData is involved; the base ids come from the null path of buildBaseParams, and the
     * URL is the only payload entry.
     */
    public void reportUrl3525(String url) {
        // gatherData不需要了  
        Map<String, Object> params = buildBaseParams(null);
        params.put("biz_id", "3525");
        Map<String, Object> bizData = new HashMap<>(1);
        bizData.put("url", url);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportPage3261(GatherData gatherData, int page) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3261");
        Map<String, Object> bizData = new HashMap<>(1);
        bizData.put("page", page);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportBiz3519(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3519");
        sendCustomer(EventType.Customer, params);
    }

    /**
     * The lessonId argument goes under lessonIndex, evaluationStatus under imgComments and
     * reportStatus under homeworkStatus. The top-level lesson_id still comes from the backup
     * record, if there is one.
     */
    public void reportHomework3521(String lessonId, String smallClassId, int evaluationStatus, String reportStatus) {
        // gatherData不需要了  
        Map<String, Object> params = buildBaseParams(null);
        params.put("biz_id", "3521");
        Map<String, Object> bizData = new HashMap<>(3);
        bizData.put("lessonIndex", lessonId);
        bizData.put("smallClassId", smallClassId);
        bizData.put("imgComments", evaluationStatus);
        bizData.put("homeworkStatus", reportStatus);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportPageType3540(GatherData gatherData, int pageType) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3540");
        Map<String, Object> bizData = new HashMap<>(1);
        bizData.put("pageType", pageType);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportBiz3287(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3287");
        sendCustomer(EventType.Customer, params);
    }

    /**
     * Built from the null-GatherData path; the coin count and type are boxed ints.
     */
    public void reportCoinNum3524(int coinNum, int type) {
        // gatherData不需要了  
        Map<String, Object> params = buildBaseParams(null);
        params.put("biz_id", "3524");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("coinNum", coinNum);
        bizData.put("type", type);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * The style string goes under barrageStyleId unchanged.
     */
    public void reportBarrageStyle3515(GatherData gatherData, String barrageStyle) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3515");
        Map<String, Object> bizData = new HashMap<>(1);
        bizData.put("barrageStyleId", barrageStyle);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * type is stored under isOpenPhotos as an int, not as a boolean.
     */
    public void reportPhotos3529(GatherData gatherData, int pageType, int type) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3529");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("pageType", pageType);
        bizData.put("isOpenPhotos", type);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /* SDK 初始化与核心绑定 */
    public void initSdk(Application app) {
        // GatherCore is initialized with the same AppVersionUtils channel every event carries in
        // m_channel. After that come a listener registration and a call asking IpManager to fetch
        // the public IP that buildBaseParams reads for WANIP.
        GatherCore.getInstance().initialize(app, 1, AppVersionUtils.getChannel());

        GatherCore.getInstance().addListener(new Collector() {
        });

        // 初始化 IP 管理器，获取公网 IP
        IpManager.getInstance().fetchIp();
    }

    /**
     * bizId is stored under source, source under code, uniqueId under coinTotal and totalCoin
     * under unique_id.
     */
    public void reportCoinTotal3514(GatherData gatherData, String bizId, int source, String uniqueId, String totalCoin) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3514");
        Map<String, Object> bizData = new HashMap<>(4);
        bizData.put("source", bizId);
        bizData.put("code", source);
        bizData.put("coinTotal", uniqueId);
        bizData.put("unique_id", totalCoin);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * The single int goes under pageType.
     */
    public void reportPageType3532(GatherData gatherData, int type) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3532");
        Map<String, Object> bizData = new HashMap<>(1);
        bizData.put("pageType", type);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * deviceInfo is stored under local_device and caiji under device.
     */
    public void reportDeviceInfo3229(GatherData gatherData, String uniqueId, String deviceInfo, String caiji, String reffer) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3229");
        Map<String, Object> bizData = new HashMap<>(4);
        bizData.put("unique_id", uniqueId);
        bizData.put("local_device", deviceInfo);
        bizData.put("device", caiji);
        bizData.put("reffer", reffer);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * Sent as ViewClick. uniqueId is stored under id, id under tag and tag under text, with status
     * as a boxed int.
     */
    public void reportTagStatus3216(GatherData gatherData, String uniqueId, String id, String tag, int status) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3216");
        Map<String, Object> bizData = new HashMap<>(4);
        bizData.put("id", uniqueId);
        bizData.put("tag", id);
        bizData.put("text", tag);
        bizData.put("status", status);
        params.put("biz_data", bizData);
        sendCustomer(EventType.ViewClick, params);
    }

    /**
     * camera and mic are ints under isOpenCamera and isOpenMIC.
     */
    public void reportCameraMic3528(GatherData gatherData, int pageType, int camera, int mic) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3528");
        Map<String, Object> bizData = new HashMap<>(3);
        bizData.put("pageType", pageType);
        bizData.put("isOpenCamera", camera);
        bizData.put("isOpenMIC", mic);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportBiz3209(GatherData gatherData) {
            Map<String, Object> params = buildBaseParams(gatherData);
            params.put("biz_id", "3209");
            sendCustomer(EventType.ViewClick, params);
    }

    /**
     * The log-server URL (API 900001) becomes the upload address of ConfigManager's config. When
     * config is null, it is dropped with no error.
     */
    public void reportLog(String msg) {
        if (ConfigManager.getInstance().config != null) {
            ConfigManager.getInstance().config.setServerUrl(msg);
        }
    }

    /**
     * The page argument is stored under pageType.
     */
    public void reportPageType3530(GatherData gatherData, int page) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3530");
        Map<String, Object> bizData = new HashMap<>(1);
        bizData.put("pageType", page);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportBiz3294(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3294");
        sendCustomer(EventType.Customer, params);
    }

    /**
     * The questionUrl argument goes under id and the pageType argument under type.
     */
    public void reportIdType3238(GatherData gatherData, String questionUrl, int pageType) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3238");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("id", questionUrl);
        bizData.put("type", pageType);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * requestState is stored under pageType and requestType under requestState.
     */
    public void reportRequestState3531(GatherData gatherData, int requestState, int requestType) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3531");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("pageType", requestState);
        bizData.put("requestState", requestType);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportBiz3501(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3501");
        sendCustomer(EventType.Customer, params);
    }

    public void reportNotify3222(GatherData gatherData, String id, String uniqueId, String notify) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3222");
        Map<String, Object> bizData = new HashMap<>(3);
        bizData.put("unique_id", id);
        bizData.put("notify", uniqueId);
        bizData.put("reffer", notify);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * requestState keeps its own key, but requestType is stored under pageType; the error string
     * passes through.
     */
    public void reportRequestError3533(GatherData gatherData, int requestState, int requestType, String error) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3533");
        Map<String, Object> bizData = new HashMap<>(3);
        bizData.put("requestState", requestState);
        bizData.put("pageType", requestType);
        bizData.put("error", error);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportBiz3296(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3296");
        sendCustomer(EventType.Customer, params);
    }

    /**
     * Same as reportUrlError3250 except that the error text is keyed "reason" instead of "error".
     */
    public void reportUrlReason3251(GatherData gatherData, String url, String error) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3251");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("url", url);
        bizData.put("reason", error);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * Sent as ViewClick with the tab argument under name.
     */
    public void reportName3213(GatherData gatherData, String tab) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3213");
        Map<String, Object> bizData = new HashMap<>(1);
        bizData.put("name", tab);
        params.put("biz_data", bizData);
        sendCustomer(EventType.ViewClick, params);
    }

    public void reportBiz3297(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3297");
        sendCustomer(EventType.Customer, params);
    }

    public void reportUrlError3250(GatherData gatherData, String url, String error) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3250");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("url", url);
        bizData.put("error", error);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * Sent as ViewClick with a single boxed int under id.
     */
    public void reportId3539(GatherData gatherData, int id) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3539");
        Map<String, Object> bizData = new HashMap<>(1);
        bizData.put("id", id);
        params.put("biz_data", bizData);
        sendCustomer(EventType.ViewClick, params);
    }

    /**
     * The int argument named id is stored under uid; reportUid3299 is identical apart from biz_id.
     */
    public void reportUid3298(GatherData gatherData, int id) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3298");
        Map<String, Object> bizData = new HashMap<>(1);
        bizData.put("uid", id);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * A one-entry payload with the URL; reportUrl3249 differs only in biz_id.
     */
    public void reportUrl3248(GatherData gatherData, String videoUrl) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3248");
        Map<String, Object> bizData = new HashMap<>(1);
        bizData.put("url", videoUrl);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * Sent as ViewClick. The url argument is stored under name and num under index.
     */
    public void reportNameIndex3214(GatherData gatherData, String url, int num) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3214");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("name", url);
        bizData.put("index", num);
        params.put("biz_data", bizData);
        sendCustomer(EventType.ViewClick, params);
    }

    public void reportUid3299(GatherData gatherData, int id) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3299");
        Map<String, Object> bizData = new HashMap<>(1);
        bizData.put("uid", id);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportUrl3249(GatherData gatherData, String videoUrl) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3249");
        Map<String, Object> bizData = new HashMap<>(1);
        bizData.put("url", videoUrl);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportResultContent3210(GatherData gatherData, String result, String content) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3210");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("result", result);
        bizData.put("content", content);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportBiz3293(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3293");
        sendCustomer(EventType.Customer, params);
    }

    /**
     * bizId is stored under source and result under soe.
     */
    public void reportSoe3536(GatherData gatherData, String bizId, String uniqueId, String result) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3536");
        Map<String, Object> bizData = new HashMap<>(3);
        bizData.put("source", bizId);
        bizData.put("unique_id", uniqueId);
        bizData.put("soe", result);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    public void reportBiz3276(GatherData gatherData) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3276");
        sendCustomer(EventType.Customer, params);
    }

    /**
     * The int type is stored under mic_type.
     */
    public void reportMicType3292(GatherData gatherData, int type) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3292");
        Map<String, Object> bizData = new HashMap<>(1);
        bizData.put("mic_type", type);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * source and uniqueId are copied unchanged.
     */
    public void reportSourceUnique3534(GatherData gatherData, String source, String uniqueId) {
        Map<String, Object> params = buildBaseParams(gatherData);
        params.put("biz_id", "3534");
        Map<String, Object> bizData = new HashMap<>(2);
        bizData.put("source", source);
        bizData.put("unique_id", uniqueId);
        params.put("biz_data", bizData);
        sendCustomer(EventType.Customer, params);
    }

    /**
     * 私有构造函数
     * 初始化 Gson 和 JSON 解析用的 Map 类型
     */
    private DataGatherManager() {
        new HashMap<>();
        // Both parsing fields are set here, before getInstance can return the object, so
        // reportJsonPayload can rely on them being non-null.
        gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic Map<String, Object> type that erasure
        // would otherwise drop, so Gson knows to build a map.
        mapType = new TypeToken<Map<String, Object>>() {}.getType();
    }
}
