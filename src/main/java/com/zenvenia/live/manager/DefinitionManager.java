/*
 * Chooses the route, quality and playback format for a lesson's stream and reports the choice
 * through a callback. setStreamLists stores the server's routes, and resolveDefinition, usually
 * reached through restoreDefinition, walks the available routes and their qualities. It picks one
 * entry of each, builds the picker menu and persists the pick. In AI mode the non-AI qualities of
 * the chosen route are kept as downgrade candidates, and repeated stalls reported to tryAutoSwitch
 * move playback to the next candidate. lessonType and fakeFlag decide which URL fields are read
 * wherever URLs are built or checked.
 */
package com.zenvenia.live.manager;

import android.text.TextUtils;
import android.util.Pair;

import app.log.Logger;

import com.google.gson.Gson;
import com.zenvenia.live.bean.Definition;
import com.zenvenia.live.bean.DefinitionModel;
import com.zenvenia.live.bean.StreamList;
import com.zenvenia.live.bean.StreamListUrl;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.utils.ApiConfigManager;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 画质管理器
 */
public class DefinitionManager {

    /**
     * Receives each resolved choice. options holds the titled menu entries after a resolution and
     * is null after an automatic AI downgrade, which also passes false for fromUser and
     * autoSwitch.
     */
    public interface Listener {
        void onDefinitionResolved(Definition definition,
                                  List<DefinitionModel> options,
                                  boolean fromUser,
                                  boolean autoSwitch,
                                  String source,
                                  String tip);
    }

    private Listener listener;
    /**
     * With value 10, URLs come from the fake rtmp/flv fields when fakeFlag is "1" and otherwise
     * from hls/mp4; any other value uses rtmp, hls, mp4 and flv.
     */
    private int lessonType;
    private String lessonId;

    /**
     * Set by autoSwitchAi and cleared only by resetAutoSwitch.
     */
    private boolean autoSwitched;

    private String fakeFlag;

    /**
     * Copy of the last non-empty route list given to setStreamLists; null until that call.
     */
    private List<StreamList> mStreamLists;
    /**
     * AI downgrade candidates: the available non-AI qualities of the selected route, in list
     * order. Filled during resolution and emptied by dispatchDefinitions whenever the chosen
     * quality is not "ai".
     */
    private List<StreamListUrl> mStreamUrls;

    /**
     * Millisecond timestamps of recent stalls, oldest first, used as a sliding window by
     * tryAutoSwitch.
     */
    private List<Long> tags;

    public DefinitionManager(int lessonType, Listener listener, String fakeFlag) {
        this.lessonType = lessonType;
        this.listener = listener;
        this.fakeFlag = fakeFlag;
    }

    /**
     * 尝试自动切换AI质量
     */
    private void autoSwitchAi(Definition bacDefinition) {
        // Works on a clone so the caller's definition is left untouched and only the listener
        // receives the new one.
        final Definition definition = bacDefinition.clone();

        // If the current AI type matches no candidate, index stays 0 and the second candidate is
        // used next.
        int index = 0;
        for (int i = 0; i < mStreamUrls.size(); i++) {
            if (definition.getAiType().equals(mStreamUrls.get(i).getType())) {
                index = i;
                break;
            }
        }

        // The last candidate has no successor, so nothing happens once playback already runs on
        // it. Example: candidates [a, b, c] with current type b give index 1 and a switch to c;
        // with current type c nothing changes.
        if (index < mStreamUrls.size() - 1) {
            StreamListUrl streamListUrl = mStreamUrls.get(index + 1);

            if ("1".equals(fakeFlag) && lessonType == 10) {
                android.util.Log.i("DefinitionManager", "伪直播课新逻辑 - AI切换定义 - " + streamListUrl.getCurrentFormatDescription());
            }

            // 伪直播课使用fake字段进行URL替换，普通直播课使用原字段
            if ("1".equals(fakeFlag) && lessonType == 10) {
                // Only the URL of the format already playing is replaced; if the next candidate
                // lacks that format, the URL stays and only the AI type and name below change.
                if (!TextUtils.isEmpty(streamListUrl.getFakeRtmp()) && "rtmp".equals(definition.getUrlType())) {
                    definition.setUrlData("rtmp", streamListUrl.getFakeRtmp());
                }
                if (!TextUtils.isEmpty(streamListUrl.getFakeFlv()) && "flv".equals(definition.getUrlType())) {
                    definition.setUrlData("flv", streamListUrl.getFakeFlv());
                }
            } else if (lessonType == 10) {
                // 伪直播课非fakeFlag情况：使用mp4/hls字段
                if (!TextUtils.isEmpty(streamListUrl.getHls()) && "hls".equals(definition.getUrlType())) {
                    definition.setUrlData("hls", streamListUrl.getHls());
                }
                if (!TextUtils.isEmpty(streamListUrl.getMp4()) && "mp4".equals(definition.getUrlType())) {
                    definition.setUrlData("mp4", streamListUrl.getMp4());
                }
            } else {
                // 普通直播课使用原字段
                if (!TextUtils.isEmpty(streamListUrl.getRtmp()) && "rtmp".equals(definition.getUrlType())) {
                    definition.setUrlData("rtmp", streamListUrl.getRtmp());
                }
                if (!TextUtils.isEmpty(streamListUrl.getFlv()) && "flv".equals(definition.getUrlType())) {
                    definition.setUrlData("flv", streamListUrl.getFlv());
                }
            }
            definition.setAiType(streamListUrl.getType());
            definition.setAiName(streamListUrl.getShortName());

            // Set even when no listener is attached.
            autoSwitched = true;

            if (listener != null) {
                //清晰度切换打点
                DataGatherManager.getInstance().reportNameUrl3286(GatherDataManager.getInstance().getGatherData(), streamListUrl.getName(), definition.getUrl());
                // The downgraded definition is not passed to persistDefinition, so a restart
                // restores the choice stored before the switch.
                listener.onDefinitionResolved(definition, null, false, false, "", "智能模式自动切换");
            }
        }
    }

    /**
     * 持久化画质配置
     */
    private void persistDefinition(Definition definition) {
        // Without a lesson id, restoreDefinition could never match the stored config, so nothing
        // is written.
        if (TextUtils.isEmpty(lessonId)) {
            return;
        }
        definition.setLessonId(lessonId);
        // One global key holds a single definition, so saving for one lesson overwrites any other
        // lesson's saved choice.
        SystemConfigPrefs.getInstance().putString("stream_config", new Gson().toJson(definition));
    }

    /**
     * 记录卡顿时间，在时间窗口内达到次数阈值时尝试自动切换AI清晰度
     */
    public void tryAutoSwitch(Definition bacDefinition) {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        // Switches on the freezeTime-th stall when the oldest stored stall lies within
        // freezeLastMillis. Example: freezeTime 3, a 10000 ms window and stalls stored at 0 and
        // 2000. A stall at 5000 clears the list and switches. A stall at 15000 instead drops 0 and
        // stores 15000, giving [2000, 15000].
        if (tags.size() >= ApiConfigManager.freezeTime - 1) {

            Long firstTime = tags.get(0);

            if (System.currentTimeMillis() - firstTime <= ApiConfigManager.freezeLastMillis) {
                //开始计算是否超过阈值，进行AI降级
                tags.clear();
                // The list was cleared just above, so the next switch needs a fresh run of stalls;
                // the triggering stall itself is not stored.
                autoSwitchAi(bacDefinition);
            } else {
                //无需重置AI
                tags.remove(0);
                tags.add(System.currentTimeMillis());
            }
        } else {
            // Below the threshold the stall is only recorded.
            tags.add(System.currentTimeMillis());
        }
    }

    /**
     * 获取下一个线路
     * 应用标准：只有线路可用（status=1）才允许选择
     */
    public Definition nextRoute(Definition definition) {
        // Without routes or a current definition there is nothing to switch to, so the same
        // instance is returned.
        if (mStreamLists == null || definition == null || mStreamLists.isEmpty()) {
            return definition;
        }

        // Only the route type and name change on the copy; its URL and quality fields keep the old
        // route's values.
        Definition next = definition.clone();

        // Picks the first available route, in list order, whose type differs from the current one.
        // With a single route, or with only the current one available, the original instance is
        // returned unchanged.
        for (StreamList route : mStreamLists) {
            // 只有线路可用才允许选择
            if (route.getStatus() == 1 && !route.getType().equals(definition.getRouteType())) {
                Logger.verbose(route.getName() + "  " + next.getRouteName());

                next.setRouteType(route.getType());
                next.setRouteName(route.getName());
                return next;
            }
        }

        return definition;
    }

    /**
     * 恢复已保存的画质配置
     */
    public void restoreDefinition(String lessonId) {
        // Stored before resolving so that persistDefinition, reached through resolveDefinition,
        // tags the saved choice with this lesson.
        this.lessonId = lessonId;

        String configJson = SystemConfigPrefs.getInstance().getString("stream_config", "");
        Definition restored = null;
        if (!TextUtils.isEmpty(configJson) && !TextUtils.isEmpty(lessonId)) {
            Definition definition = new Gson().fromJson(configJson, Definition.class);
            // A stored choice is reused only when it has a route, quality and format and was saved
            // for this same lesson; otherwise resolution starts with no user choice and picks
            // defaults.
            if (definition != null
                    && !TextUtils.isEmpty(definition.getRouteType())
                    && !TextUtils.isEmpty(definition.getSharpnessType())
                    && !TextUtils.isEmpty(definition.getUrlType())
                    && !TextUtils.isEmpty(definition.getLessonId())
                    && lessonId.equals(definition.getLessonId())) {
                restored = definition;
            }
        }

        // Resolves even when nothing is restored, so a first start still produces a selection and
        // a menu.
        resolveDefinition(restored,
                false,
                false,
                "",
                "首次启动");
    }

    /**
     * Rebuilds the whole selection from mStreamLists and reports nothing when there are no routes.
     * userDef, when given, holds the preferred route, quality and format. Each preference that
     * matches an available entry wins. Each one that does not falls back to the first available
     * entry, or for quality to "ai" when no quality is preferred.
     */
    public void resolveDefinition(Definition userDef,
                                  boolean fromUser,
                                  boolean autoSwitch,
                                  String source,
                                  String tip) {
        if (mStreamLists == null || mStreamLists.isEmpty()) {
            return;
        }

        List<DefinitionModel> routes = new ArrayList<>();
        List<DefinitionModel> qualities = new ArrayList<>();
        List<DefinitionModel> streams = new ArrayList<>();

        // True for any non-null userDef, even one whose fields are empty.
        boolean hasUserChoice = (userDef != null);
        Definition selected = new Definition();

        for (StreamList route : mStreamLists) {
            Pair<Boolean, Boolean> desc = route.isChildCanUseAndIsHasAi();
            // Skips unavailable routes and routes whose pair reports no usable child; the pair's
            // second value tells whether the route offers AI.
            if (route.getStatus() != 1 || !desc.first) {
                continue;
            }

            // Reads as (hasUserChoice && matches the user's route) || nothing selected yet. The
            // first available route is taken at once, and a later route of the user's type
            // replaces it, discarding what was collected for the earlier one. Example: available
            // routes A then B with userDef route B; A is selected first, then B resets the
            // qualities, formats and candidates and becomes the selection.
            if (hasUserChoice && route.getType().equals(userDef.getRouteType()) || TextUtils.isEmpty(selected.getRouteType())) {
                qualities.clear();
                streams.clear();
                selected = new Definition();
                selected.setRouteData(route.getType(), route.getName());
                // Candidates must come only from the route that ends up selected.
                mStreamUrls.clear();
            }

            // Every available route appears in the route menu whether selected or not, so this
            // list is never reset.
            routes.add(DefinitionModel.buildContent(route.getName(), route.getType(), 1));

            // Qualities, formats and URLs are built only for the selected route.
            if (!route.getType().equals(selected.getRouteType())) {
                continue;
            }

            // Only on routes that offer AI: the non-AI qualities become downgrade candidates,
            // in list order. They are all collected before the "ai" entry is reached, so
            // findAiSourceUrl sees every candidate.
            if (desc.second) {
                for (StreamListUrl candidate : route.getVideoUrlList()) {
                    if (candidate.getStatus() == 1 && !"ai".equals(candidate.getType())) {
                        mStreamUrls.add(candidate);
                    }
                }
            }

            for (StreamListUrl definition : route.getVideoUrlList()) {
                // 清晰度状态检查：只收录可用清晰度（status=1）
                if (definition.getStatus() != 1) {
                    continue;
                }

                // A match with the user's quality replaces whatever quality was picked earlier on
                // this route.
                boolean aiUserSwitch = (hasUserChoice && definition.getType().equals(userDef.getSharpnessType()));
                // With no preferred quality, "ai" overrides the default first quality when the
                // route lists it.
                boolean aiFirstTime = "ai".equals(definition.getType())
                        && (!hasUserChoice || TextUtils.isEmpty(userDef.getSharpnessType()));

                // The first available quality is the default. Example with qualities sd, hd, ai
                // and no user choice: sd is picked, hd is skipped, then ai replaces sd and the
                // formats gathered for sd are cleared.
                if (TextUtils.isEmpty(selected.getSharpnessType()) || aiUserSwitch || aiFirstTime) {
                    streams.clear();
                    selected.setSharpnessData(definition.getType(),
                            definition.getName(),
                            definition.getShortName());
                }

                // All available qualities of the selected route go into the menu.
                qualities.add(DefinitionModel.buildContent(definition.getShortName(), definition.getType(), 2));

                // Formats and URLs are built only for the currently selected quality.
                if (!selected.getSharpnessType().equals(definition.getType())) {
                    continue;
                }

                if ("ai".equals(selected.getSharpnessType())) {
                    // AI plays one of the candidate qualities rather than a stream of its own. In
                    // the sd, hd, ai example with no user choice, the lookup falls back to sd, the
                    // first candidate, and sd's URLs are used.
                    StreamListUrl aiSourceUrl = findAiSourceUrl(userDef);
                    selected.setAiType(aiSourceUrl.getType());
                    selected.setAiName(aiSourceUrl.getShortName());
                    buildPlayUrls(aiSourceUrl, hasUserChoice, userDef, streams, selected);
                } else {
                    buildPlayUrls(definition, hasUserChoice, userDef, streams, selected);
                }
            }
        }

        dispatchDefinitions(routes, qualities, streams, selected, fromUser, autoSwitch, source, tip);
    }

    /**
     * Returns the candidate whose type equals userDef's AI type. It returns the first candidate
     * when userDef is null, has no AI type, or names a type that is no longer present.
     */
    private StreamListUrl findAiSourceUrl(Definition userDef) {
        String targetType = userDef != null && !TextUtils.isEmpty(userDef.getAiType())
                ? userDef.getAiType()
                : "";

        StreamListUrl fallback = null;
        for (StreamListUrl streamListUrl : mStreamUrls) {
            if (streamListUrl != null && targetType.equals(streamListUrl.getType())) {
                fallback = streamListUrl;
                break;
            }
        }

        if (fallback == null) {
            fallback = mStreamUrls.get(0);
        }
        return fallback;
    }

    /**
     * Adds the format menu entries for one quality and sets the selected URL. Each check reads
     * (user chose this format) || (no URL chosen yet), so the first format found is the default
     * and a later one the user chose overrides it. Example in the fake branch with both URLs and
     * user format flv: rtmp is set first because nothing is chosen, then flv replaces it.
     */
    private void buildPlayUrls(StreamListUrl definition,
                               boolean hasUserChoice,
                               Definition userDef,
                               List<DefinitionModel> streams,
                               Definition selected) {
        if ("1".equals(fakeFlag) && lessonType == 10) {
            android.util.Log.i("DefinitionManager", "伪直播课新逻辑 - 构建播放URL - " + definition.getCurrentFormatDescription());
        }

        // 伪直播课使用fake字段构建播放URL，普通直播课使用rtmp/flv字段
        if ("1".equals(fakeFlag) && lessonType == 10) {
            // 伪直播课优先主格式：rtmp > flv
            if (!TextUtils.isEmpty(definition.getFakeRtmp())) {
                streams.add(DefinitionModel.buildContent("主格式", "rtmp", 3));
                if (hasUserChoice && "rtmp".equals(userDef.getUrlType()) || TextUtils.isEmpty(selected.getUrlType())) {
                    selected.setUrlData("rtmp", definition.getFakeRtmp());
                }
            }
            if (!TextUtils.isEmpty(definition.getFakeFlv())) {
                streams.add(DefinitionModel.buildContent("备用格式", "flv", 3));
                if (hasUserChoice && "flv".equals(userDef.getUrlType()) || TextUtils.isEmpty(selected.getUrlType())) {
                    selected.setUrlData("flv", definition.getFakeFlv());
                }
            }
        } else if (lessonType == 10) {
            // 伪直播课非fakeFlag情况：优先主格式：hls > mp4
            Logger.verbose("DefinitionManager", "伪直播视频模式 - 主格式hls，备用格式mp4: " + definition.getName());
            boolean hasMainFormat = false;
            if (!TextUtils.isEmpty(definition.getHls())) {
                Logger.verbose("DefinitionManager", "选择hls作为主格式: " + definition.getName());
                streams.add(DefinitionModel.buildContent("主格式", "hls", 3));
                hasMainFormat = true;
                if (hasUserChoice && "hls".equals(userDef.getUrlType()) || TextUtils.isEmpty(selected.getUrlType())) {
                    selected.setUrlData("hls", definition.getHls());
                }
            }
            if (!TextUtils.isEmpty(definition.getMp4())) {
                Logger.verbose("DefinitionManager", "添加mp4作为备用格式: " + definition.getName());
                streams.add(DefinitionModel.buildContent("备用格式", "mp4", 3));
                // A user choice of mp4 always wins; otherwise mp4 is used only when there is no
                // hls URL and no URL is set yet.
                if (hasUserChoice && "mp4".equals(userDef.getUrlType()) || !hasMainFormat && TextUtils.isEmpty(selected.getUrlType())) {
                    selected.setUrlData("mp4", definition.getMp4());
                }
            }
            Logger.verbose("DefinitionManager", "伪直播视频模式格式选择完成 - " + definition.getName() +
                    ", 主格式数量: " + (hasMainFormat ? 1 : 0) +
                    ", 备用格式数量: " + (!TextUtils.isEmpty(definition.getMp4()) ? 1 : 0) +
                    ", 总格式数量: " + streams.size());
        } else {
            // 普通直播课主格式：rtmp > hls > mp4，备用格式：flv
            boolean hasMainFormat = false;
            // The main format is the first of rtmp, hls and mp4 that has a URL, so at most one
            // main entry is added; flv is offered as the backup whenever present.
            if (!TextUtils.isEmpty(definition.getRtmp())) {
                Logger.verbose("DefinitionManager", "选择rtmp作为主格式: " + definition.getName());
                streams.add(DefinitionModel.buildContent("主格式", "rtmp", 3));
                hasMainFormat = true;
                if (hasUserChoice && "rtmp".equals(userDef.getUrlType()) || TextUtils.isEmpty(selected.getUrlType())) {
                    selected.setUrlData("rtmp", definition.getRtmp());
                }
            } else if (!TextUtils.isEmpty(definition.getHls())) {
                Logger.verbose("DefinitionManager", "rtmp不可用，选择hls作为主格式: " + definition.getName());
                streams.add(DefinitionModel.buildContent("主格式", "hls", 3));
                hasMainFormat = true;
                if (hasUserChoice && "hls".equals(userDef.getUrlType()) || TextUtils.isEmpty(selected.getUrlType())) {
                    selected.setUrlData("hls", definition.getHls());
                }
            } else if (!TextUtils.isEmpty(definition.getMp4())) {
                Logger.verbose("DefinitionManager", "rtmp和hls都不可用，选择mp4作为主格式: " + definition.getName());
                streams.add(DefinitionModel.buildContent("主格式", "mp4", 3));
                hasMainFormat = true;
                if (hasUserChoice && "mp4".equals(userDef.getUrlType()) || TextUtils.isEmpty(selected.getUrlType())) {
                    selected.setUrlData("mp4", definition.getMp4());
                }
            }

            // 添加备用格式
            if (!TextUtils.isEmpty(definition.getFlv())) {
                Logger.verbose("DefinitionManager", "添加flv作为备用格式: " + definition.getName());
                streams.add(DefinitionModel.buildContent("备用格式", "flv", 3));
                // Without a user choice, flv is used only when this quality has none of rtmp, hls
                // or mp4.
                if (hasUserChoice && "flv".equals(userDef.getUrlType()) || !hasMainFormat && TextUtils.isEmpty(selected.getUrlType())) {
                    selected.setUrlData("flv", definition.getFlv());
                }
            }
            Logger.verbose("DefinitionManager", "直播课格式选择完成 - " + definition.getName() +
                    ", 主格式数量: " + (hasMainFormat ? 1 : 0) +
                    ", 备用格式数量: " + (!TextUtils.isEmpty(definition.getFlv()) ? 1 : 0) +
                    ", 总格式数量: " + streams.size());
        }
    }

    /**
     * Titled sections go in the order quality, route, format, each only when non-empty. Clearing
     * candidates, persisting and notifying all happen only when a listener is attached.
     */
    private void dispatchDefinitions(List<DefinitionModel> routes,
                                     List<DefinitionModel> qualities,
                                     List<DefinitionModel> streams,
                                     Definition selected,
                                     boolean fromUser,
                                     boolean autoSwitch,
                                     String source,
                                     String tip) {
        if (listener != null) {
            List<DefinitionModel> all = new ArrayList<>();

            if (!qualities.isEmpty()) {
                all.add(DefinitionModel.buildTitle("清晰度"));
                all.addAll(qualities);
            }
            if (!routes.isEmpty()) {
                all.add(DefinitionModel.buildTitle("线路"));
                all.addAll(routes);
            }
            if (!streams.isEmpty()) {
                all.add(DefinitionModel.buildTitle("视频格式"));
                all.addAll(streams);
            }

            // 非智能模式不保留自动切换候选
            if (!"ai".equals(selected.getSharpnessType())) {
                // With the candidates empty, autoSwitchAi finds index 0 not below size minus one
                // and does nothing, so stalls never change quality outside AI mode.
                mStreamUrls.clear();
            }

            // Persisted before the callback, so the stored choice already matches the one
            // delivered.
            persistDefinition(selected);

            listener.onDefinitionResolved(selected, all, fromUser, autoSwitch, source, tip);
        }
    }

    /**
     * 判断是否已自动切换
     */
    public boolean isAutoSwitched() {
        return autoSwitched;
    }

    /**
     * True as soon as any available quality on any available route has a non-blank URL in the
     * fields chosen by lessonType and fakeFlag; false when there are no routes.
     */
    public boolean hasPlayableUrl() {
        if (!hasStreamLists()) {
            return false;
        }

        for (StreamList route : mStreamLists) {
            // 线路状态检查：只检查可用的线路（status=1）
            if (route.getStatus() != 1 || route.getVideoUrlList() == null) {
                continue;
            }

            for (StreamListUrl definition : route.getVideoUrlList()) {
                // 清晰度状态检查：只检查可用的清晰度（status=1）
                if (definition.getStatus() != 1) {
                    continue;
                }

                // 伪直播课使用fake字段检查，普通直播课使用原字段检查
                if ("1".equals(fakeFlag) && lessonType == 10) {
                    if (!TextCheckUtils.isBlank(definition.getFakeRtmp())
                            || !TextCheckUtils.isBlank(definition.getFakeFlv())) {
                        return true;
                    }
                } else if (lessonType == 10) {
                    // 伪直播课非fakeFlag情况：使用hls/mp4检查
                    if (!TextCheckUtils.isBlank(definition.getHls())
                            || !TextCheckUtils.isBlank(definition.getMp4())) {
                        return true;
                    }
                } else {
                    // 普通直播课使用原字段检查：rtmp、flv、hls、mp4
                    if (!TextCheckUtils.isBlank(definition.getRtmp())
                            || !TextCheckUtils.isBlank(definition.getFlv())
                            || !TextCheckUtils.isBlank(definition.getHls())
                            || !TextCheckUtils.isBlank(definition.getMp4())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean hasStreamLists() {
        return mStreamLists != null && !mStreamLists.isEmpty();
    }

    public boolean allRoutesOnline() {
        // Needs at least two routes; a single route gives false even when it is online.
        if (mStreamLists == null || mStreamLists.isEmpty() || mStreamLists.size() <= 1) {
            return false;
        }

        for (StreamList route : mStreamLists) {
            if (route.getStatus() != 1) {
                return false;
            }
        }
        return true;
    }

    public void resetAutoSwitch() {
        autoSwitched = false;
    }

    /**
     * Must run before resolveDefinition and tryAutoSwitch because it creates the candidate and
     * stall lists. A null or empty argument keeps the previous routes. Otherwise the given routes
     * replace them by copy, while the route objects themselves are shared.
     */
    public void setStreamLists(List<StreamList> streamLists) {
        if (mStreamLists == null) {
            mStreamLists = new ArrayList<>();
        }
        if (mStreamUrls == null) {
            mStreamUrls = new ArrayList<>();
        }
        if (tags == null) {
            tags = new ArrayList<>();
        }

        if (streamLists != null && !streamLists.isEmpty()) {
            mStreamLists.clear();
            mStreamLists.addAll(streamLists);
        }
    }

    /**
     * 设置 fakeFlag
     */
    public void setFakeFlag(String fakeFlag) {
        // Affects only later URL building and checks; the current selection is not re-resolved.
        this.fakeFlag = fakeFlag;
    }
}
