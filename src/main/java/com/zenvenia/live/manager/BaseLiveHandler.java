/*
 * Receives messages from the long connection or from api polling, drops those whose unique id
 * fails the DnsCache check or was already handled, and routes the rest by type. Handlers update
 * the top LiveActivity, post GodIntent events, or queue request tasks on a MessageSender whose
 * replies later remove them. Timed teacher items such as questions, comment toggles, rankings,
 * gifts and PK phases are parked in small per-type lists and compared with the latest SEI payload.
 * When SEI is invalid or its timestamp does not trail the message, a 4-second Runnable shows the
 * item itself. An SEI watchdog and a random-start polling loop on mainHandler keep this working
 * while the stream or socket is silent.
 */
package com.zenvenia.live.manager;

import android.os.Handler;
import android.text.TextUtils;

import app.log.Logger;
import app.json.GsonHolder;
import com.ixnobex.baselibrary.utils.JsonUtils;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.bean.BadgeRank;
import com.zenvenia.live.bean.CommentResponse;
import com.zenvenia.live.bean.GetAnswerRankResp;
import com.zenvenia.live.bean.GetSoe;
import com.zenvenia.live.bean.GivingCoinGiftResponse;
import com.zenvenia.live.bean.MessageEvent;
import com.zenvenia.live.bean.RespCoin;
import com.zenvenia.live.bean.RespLessonStatus;
import com.zenvenia.live.bean.ResponseBullet;
import com.zenvenia.live.bean.SEIResp;
import com.zenvenia.live.bean.SeiCoin;
import com.zenvenia.live.bean.SeiQa;
import com.zenvenia.live.bean.SeiTask;
import com.zenvenia.live.bean.SendGoldResponse;
import com.zenvenia.live.bean.SendQuestion;
import com.zenvenia.live.bean.SendResponse;
import com.zenvenia.live.bean.ShearFlow;
import com.zenvenia.live.bean.StuKick;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.bean.pk.LivePKResponseData;
import com.zenvenia.live.cache.ConfigPrefs;
import com.zenvenia.live.callback.LiveMessageCallback;
import com.zenvenia.live.dns.DnsCache;
import com.zenvenia.live.manager.comment.AckTask;
import com.zenvenia.live.manager.comment.AnswerRankTask;
import com.zenvenia.live.manager.comment.BadgeRankTask;
import com.zenvenia.live.manager.comment.LivePkTask;
import com.zenvenia.live.manager.comment.PartCoinTask;
import com.zenvenia.live.manager.comment.PraiseTask;
import com.zenvenia.live.manager.comment.SoeTask;
import com.zenvenia.live.parser.GsonTypedParser;
import com.zenvenia.live.status.SwitchManager;
import com.zenvenia.live.ui.activity.live.ActivityStack;
import com.zenvenia.live.ui.activity.live.LiveActivity;
import com.zenvenia.live.ui.activity.live.LiveLessonPresenter;
import com.zenvenia.live.ui.activity.login.LoginActivity;
import com.zenvenia.live.utils.ActivityNavigator;
import com.zenvenia.live.utils.ApiConfigManager;
import com.zenvenia.live.utils.DeviceInfoUtils;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.TimeUtils;
import com.ixnobex.baselibrary.aidl.GodIntent;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 长连接的Socket消息事件处理类
 */
public class BaseLiveHandler {


    /**
     * Fallback number (1 question, 2 show comment, 3 hide comment, 4 end question, 5 answer rank,
     * 6 badge rank, 7 gift, 8 PK start, 9 PK scoring, 10 PK end) set by the handler that last
     * parked an item. seiTimeoutTask reuses it, so when the watchdog fires only the most recently
     * parked kind gets a fallback post. Its initial 0 matches no case in postFallbackTask, so
     * nothing runs.
     */
    private int pendingTaskType;

    //处理长连接消息的接口
    LiveMessageCallback callback;

    /**
     * Unique ids of positive coin changes that came over the socket while the SEI payload was
     * valid; they are not credited at once, and flushPendingCoins later walks this list.
     */
    ArrayList<String> pendingCoinUids;

    /**
     * Holds at most one quick question: handleQuickQuestion clears it before adding, and both
     * question tasks clear it once their duplicate check passes.
     */
    ArrayList<SendQuestion> pendingQuestions;

    /**
     * Message id of the question in pendingQuestions; both question tasks use it for the duplicate
     * check, the release call and the questionShownKeys lookup.
     */
    public String questionUniqueId;
    /**
     * Last SEI payload given to handleSeiJson, kept even when it is not valid JSON;
     * scheduleIfSeiStale and handleTeacherCoin test it to decide between waiting and acting now.
     */
    String seiJson;

    public String roomToken;

    //最后一条弹幕的服务器时间
    public long lastBulletSrvTime;

    /**
     * Where the messages now come from: "websocket" or "api" (polling).
     */
    public String source = "websocket";

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this object; every fallback, watchdog, timeout and polling Runnable in this class is
     * scheduled on it and therefore runs on that one thread.
     */
    public Handler mainHandler = new Handler();

    //SEI无效时交替触发超时检测
    private boolean seiPollFlip = true;

    /**
     * True from the moment schedulePolling posts pollTask until stopPolling runs; while true,
     * further forced calls do not post another delayed start.
     */
    private boolean pollingScheduled = false;
    /**
     * Set true only by a sys_result_info message; while false, pollTask asks the callback to enter
     * the lesson again instead of fetching messages.
     */
    public boolean wsConnected = false;
    /**
     * Set by a valid SEI carrying a new timestamp, cleared by an invalid payload or by the
     * watchdog; getCurrentTime returns lastSeiTs only while this is true.
     */
    private boolean seiTimestampValid = false;
    /**
     * Timestamp of the last accepted SEI. A payload repeating the same value does not restart the
     * watchdog, so a frozen stream still times out.
     */
    private long lastSeiTs;
    /**
     * While true, pollTask neither sends a request nor posts itself again, so the loop ends at its
     * next run.
     */
    public boolean pollPaused = false;

    /**
     * 4s超时未收到SEI，降级依赖长连接任务
     */
    private Runnable seiTimeoutTask = new Runnable() {
        @Override
        public void run() {
            seiTimestampValid = false; // 标记SEI时间无效，后续依赖长连接
            mainHandler.removeCallbacks(seiTimeoutTask);
            // Posts only the fallback named by pendingTaskType; other kinds keep whatever fallback
            // they already had, because each kind has its own Runnable.
            postFallbackTask(pendingTaskType);
        }
    };
    /**
     * Session ids written by setSessionParams and copied into each request task built here, such
     * as AckTask, LivePkTask, SoeTask, AnswerRankTask and BadgeRankTask.
     */
    public String studentId;
    public String teacherId;
    protected String liveId;
    protected String classId;
    protected String lessonId;
    protected String courseId;
    /**
     * Id of the last teacher_send_task message, set in handleMessage before handleTeacherTask
     * runs; the comments branch stores it as the show or hide id that the comment fallbacks check.
     */
    public String teacherTaskUniqueId;
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            mainHandler.removeCallbacks(pollTask);
            // This checks socketManager.connected, while schedulePolling checks
            // SwitchManager.connected. Once this condition turns false the task stops rescheduling
            // itself. pollingScheduled stays true, so schedulePolling will not restart it until
            // stopPolling runs.
            if (!LiveApp.sInstance.socketManager.connected && !pollPaused) {
                // Sends a request only while a lesson id is set and a LiveActivity is on top, but
                // the loop below still reschedules when either is missing.
                if (!TextUtils.isEmpty(lessonId) && getLiveActivity() != null) {
                    if (!wsConnected) {
                        // Before sys_result_info has confirmed entry, a poll tries to enter the
                        // lesson rather than fetch pending messages.
                        callback.doLessonIn();
                    } else {
                        Logger.error("轮询请求网络==================");
                        callback.addDebugMsg("轮询中。。。。");
                        callback.getMsgClient();
                    }
                }
                // Delay is getMsgTime seconds converted to milliseconds, e.g. a value of 5 gives
                // 5000 ms between polls.
                mainHandler.postDelayed(pollTask, ApiConfigManager.getMsgTime * 1000);
            }
        }
    };

    /**
     * PK start message waiting for its fallback; handlePkMessage clears it before each add, so it
     * never holds more than one entry.
     */
    ArrayList<SendResponse<LivePKResponseData>> pkStartQueue;


    /**
     * PK scoring message waiting for its fallback, kept to one entry the same way as pkStartQueue.
     */
    ArrayList<SendResponse<LivePKResponseData>> pkScoringQueue;

    /**
     * PK end message waiting for its fallback, kept to one entry the same way as pkStartQueue.
     */
    ArrayList<SendResponse<LivePKResponseData>> pkEndQueue;

    /**
     * Decides whether a parked item needs the 4-second fallback: it does when the SEI payload is
     * not valid JSON, or when the SEI timestamp differs from srvTs by more than 20 or is not below
     * it. Example: SEI ts 100 with srvTs 110 gives offset 10 and ts below srvTs, so nothing is
     * posted; srvTs 130 gives offset 30 and posts; ts 110 with srvTs 110 posts because ts is not
     * below. In fake-live mode nothing is posted at all.
     */
    private void scheduleIfSeiStale(long srvTs, int taskType) {
        if (isFakeLive()) {
            logDebug("伪直播+真流模式-跳过WebSocket消息的异常时间判断");
        } else {
            if (!JsonUtils.isValidJson(seiJson)) {
                postFallbackTask(taskType);
            } else {
                // A payload that is valid JSON but parses to null posts nothing, unlike invalid
                // JSON.
                SEIResp seiResp = GsonHolder.getGson().fromJson(seiJson, SEIResp.class);
                if (seiResp != null) {
                    long offset = Math.abs(seiResp.ts - srvTs);
                    if (offset > 20 || seiResp.ts >= srvTs) {
                        postFallbackTask(taskType);
                    }
                }
            }
        }
    }

    /**
     * Fallback for a PK start. It acts on the head of pkStartQueue only while isPendingDuplicate
     * still reports its id, then releases the id, records timing, requests matching and drops the
     * head. When the check is false the entry stays queued and this run does nothing.
     */
    private Runnable pkStartTask = new Runnable() {
        @Override
        public void run() {
            if (pkStartQueue != null && pkStartQueue.size() > 0) {
                SendResponse<LivePKResponseData> sendResponse = pkStartQueue.get(0);
                if (sendResponse == null) {
                    return;
                }
                if (isPendingDuplicate(sendResponse.unique_id)) {
                    Logger.error("进入容错显示livePkStart");
                    releaseDedupEntry(sendResponse.unique_id);
                    DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), sendResponse.unique_id);
                    if (getLiveActivity() != null) {
                        Logger.error("进入容错显示livePkStart");
                        callback.addDebugMsg("进入容错显示livePkStart");
                        // requestPkMatching queues a LivePkTask with the matching action for this
                        // id.
                        requestPkMatching(sendResponse.unique_id);
                    }
                    // The head is removed even when no activity was on top, so in that case the
                    // request is skipped and not retried.
                    pkStartQueue.remove(0);
                }
            }
        }
    };
    /**
     * Same flow as pkStartTask applied to pkScoringQueue, ending in a get_scoring request.
     */
    private Runnable pkScoringTask = new Runnable() {
        @Override
        public void run() {
            if (pkScoringQueue != null && pkScoringQueue.size() > 0) {
                SendResponse<LivePKResponseData> sendResponse = pkScoringQueue.get(0);
                if (sendResponse == null) {
                    return;
                }
                if (isPendingDuplicate(sendResponse.unique_id)) {
                    Logger.error("进入容错显示livePkScoring");
                    releaseDedupEntry(sendResponse.unique_id);
                    DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), sendResponse.unique_id);
                    if (getLiveActivity() != null) {
                        Logger.error("进入容错显示livePkScoring");
                        callback.addDebugMsg("进入容错显示livePkScoring");
                        requestPkScoring(sendResponse.unique_id);
                    }
                    pkScoringQueue.remove(0);
                }
            }
        }
    };

    /**
     * Same flow as pkStartTask applied to pkEndQueue, ending in a get_result request.
     */
    private Runnable pkEndTask = new Runnable() {
        @Override
        public void run() {
            if (pkEndQueue != null && pkEndQueue.size() > 0) {
                SendResponse<LivePKResponseData> sendResponse = pkEndQueue.get(0);
                if (sendResponse == null) {
                    return;
                }
                if (isPendingDuplicate(sendResponse.unique_id)) {
                    Logger.error("进入容错显示livePkEnd");
                    releaseDedupEntry(sendResponse.unique_id);
                    DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), sendResponse.unique_id);
                    if (getLiveActivity() != null) {
                        Logger.error("进入容错显示进入容错显示livePkEnd");
                        callback.addDebugMsg("进入容错显示进入容错显示livePkEnd");
                        requestPkResult(sendResponse.unique_id);
                    }
                    pkEndQueue.remove(0);
                }
            }
        }
    };

    /**
     * Each comments task is appended here with its direction in reffer; the comment fallbacks read
     * only the first element, and removeCommentTask takes entries out.
     */
    ArrayList<RespLessonStatus> commentTasks;

    /**
     * end_question tasks in arrival order; endQuestionTask handles only the head on each run.
     */
    ArrayList<SendResponse<RespLessonStatus>> endQuestionQueue;

    /**
     * Gift fallback: when the head id still passes isPendingDuplicate it is released, timed, shown
     * by its task state through showGift, then dropped. giftSwitch clears the list before adding,
     * so only the newest switch can reach here.
     */
    private Runnable giftTask = new Runnable() {
        @Override
        public void run() {
            if (giftQueue != null && giftQueue.size() > 0 && giftQueue.get(0) != null) {
                if (isPendingDuplicate(giftQueue.get(0).unique_id)) {
                    Logger.error("进入容错显示礼物");
                    releaseDedupEntry(giftQueue.get(0).unique_id);
                    DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), giftQueue.get(0).unique_id);
                    if (getLiveActivity() != null) {
                        Logger.error("容错显示礼物");
                        callback.addDebugMsg("容错显示礼物");
                        showGift(giftQueue.get(0).data.task_data.getState(), giftQueue.get(0).getUnique_id());
                    }
                    giftQueue.remove(0);
                }
            }
        }
    };

    /**
     * question_ranking tasks in arrival order; rankTask shows the head by queuing an
     * AnswerRankTask.
     */
    ArrayList<SendResponse<RespLessonStatus>> rankQueue;

    /**
     * Closes the head question by its question_id when its id still passes the duplicate check;
     * the head is removed once the check passes, whether or not an activity was on top.
     */
    private Runnable endQuestionTask = new Runnable() {
        @Override
        public void run() {
            if (endQuestionQueue != null && endQuestionQueue.size() > 0 && endQuestionQueue.get(0) != null) {
                if (isPendingDuplicate(endQuestionQueue.get(0).unique_id)) {
                    Logger.error("进入容错取消小游戏");
                    releaseDedupEntry(endQuestionQueue.get(0).unique_id);
                    DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), endQuestionQueue.get(0).unique_id);
                    if (getLiveActivity() != null) {
                        Logger.error("容错取消小游戏");
                        callback.addDebugMsg("容错取消小游戏");
                        closeQuestion(endQuestionQueue.get(0).data.task_data.question_id);
                    }
                    endQuestionQueue.remove(0);
                }
            }
        }
    };

    /**
     * badge_ranking tasks in arrival order; badgeRankTask shows the head by its batch_id.
     */
    ArrayList<SendResponse<RespLessonStatus>> badgeRankQueue;

    /**
     * Holds at most one giftSwitch task, because handleTeacherTask clears it before adding.
     */
    ArrayList<SendResponse<RespLessonStatus>> giftQueue;

    /**
     * Answer-rank fallback with the same check, release, timing and removal as the other queue
     * tasks, showing the rank through showAnswerRank.
     */
    private Runnable rankTask = new Runnable() {
        @Override
        public void run() {
            if (rankQueue != null && rankQueue.size() > 0 && rankQueue.get(0) != null) {
                if (isPendingDuplicate(rankQueue.get(0).unique_id)) {
                    Logger.error("进入容错展示答题排行榜");
                    releaseDedupEntry(rankQueue.get(0).unique_id);
                    DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), rankQueue.get(0).unique_id);
                    if (getLiveActivity() != null) {
                        Logger.error("容错展示答题排行榜");
                        callback.addDebugMsg("容错展示答题排行榜");
                        showAnswerRank(rankQueue.get(0).unique_id);
                    }
                    rankQueue.remove(0);
                }
            }
        }
    };

    /**
     * Ids of type-5 questions already shown by a question fallback. Such ids are recorded here
     * instead of being released, and the containsKey check in both question tasks stops a second
     * display of the same id. Nothing in this class removes entries.
     */
    HashMap<String, String> questionShownKeys;

    /**
     * Badge-rank fallback; the unique id is read once into a local and reused for the check,
     * release, timing and display.
     */
    private Runnable badgeRankTask = new Runnable() {
        @Override
        public void run() {
            if (badgeRankQueue != null && badgeRankQueue.size() > 0 && badgeRankQueue.get(0) != null) {
                String uniqueId = badgeRankQueue.get(0).unique_id;
                if (isPendingDuplicate(uniqueId)) {
                    Logger.error("进入容错展示徽章排行榜");
                    releaseDedupEntry(uniqueId);
                    DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), uniqueId);
                    if (getLiveActivity() != null) {
                        Logger.error("容错展示徽章排行榜");
                        callback.addDebugMsg("容错展示徽章排行榜");
                        showBadgeRank(badgeRankQueue.get(0).data.task_data.batch_id, uniqueId);
                    }
                    badgeRankQueue.remove(0);
                }
            }
        }
    };

    /**
     * Shows the evaluation view for the id stored under show_comment_unqueid. Direction and
     * renewal QR code come from the first commentTasks entry when there is one, otherwise both are
     * empty strings. Unlike the queue tasks it removes nothing, so the stored ids and tasks remain
     * afterwards.
     */
    private Runnable showCommentTask = new Runnable() {
        @Override
        public void run() {
            if (commentUniqueIds != null) {
                if (isPendingDuplicate(commentUniqueIds.get("show_comment_unqueid"))) {
                    releaseDedupEntry(commentUniqueIds.get("show_comment_unqueid"));
                    DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), commentUniqueIds.get("show_comment_unqueid"));
                    if (getLiveActivity() != null) {
                        String reffer = "";
                        String qrCode = "";
                        if (commentTasks != null && !commentTasks.isEmpty()) {
                            reffer = commentTasks.get(0).reffer;
                            if (commentTasks.get(0).task_data != null) {
                                qrCode = commentTasks.get(0).task_data.getRenewalQrCode();
                            }
                        }
                        // The QR code stays empty when the first task has null task_data.
                        getLiveActivity().showEvaluationView(commentUniqueIds.get("show_comment_unqueid"), qrCode, reffer);
                    }
                }
            }

        }
    };
    /**
     * Comment-hide fallback: calls showUserInfo with 1 and the id under hide_comment_unqueid,
     * taking the direction from the first commentTasks entry or leaving it empty.
     */
    private Runnable hideCommentTask = new Runnable() {
        @Override
        public void run() {
            if (commentUniqueIds != null) {
                if (isPendingDuplicate(commentUniqueIds.get("hide_comment_unqueid"))) {
                    releaseDedupEntry(commentUniqueIds.get("hide_comment_unqueid"));
                    DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), commentUniqueIds.get("hide_comment_unqueid"));
                    if (getLiveActivity() != null) {
                        String notifyDirection = "";
                        if (commentTasks != null && !commentTasks.isEmpty()) {
                            notifyDirection = commentTasks.get(0).reffer;
                        }
                        getLiveActivity().showUserInfo(1, commentUniqueIds.get("hide_comment_unqueid"), notifyDirection);
                    }
                }
            }
        }
    };
    /**
     * Keys of the form recv_type:recv_unique_id for acks already queued. HashSet.add returns false
     * for a repeat, which is how the three ack methods queue each key once.
     */
    public HashSet<String> handledMessageKeys = new HashSet<>();
    /**
     * Unique ids already dispatched by handleMessage or handleDanmuMore; a later message with the
     * same id is ignored. Nothing in this class removes entries.
     */
    private HashMap<String, String> handledUniqueIds;

    /**
     * Coin payloads parked by handleTeacherCoin, keyed by the same unique id stored in
     * pendingCoinUids.
     */
    HashMap<String, RespCoin> pendingCoins;

    //延迟显示问题
    private Runnable showQuestionTask = new Runnable() {
        @Override
        public void run() {
            // Shows the parked question in fallback mode when its id still passes
            // isPendingDuplicate and was not shown before. Type 5 ids are remembered in
            // questionShownKeys; other types are released and timed instead.
            if (pendingQuestions != null && pendingQuestions.size() > 0) {
                if (isPendingDuplicate(questionUniqueId)) {
                    if (!questionShownKeys.containsKey(questionUniqueId)) {
                        if (5 == pendingQuestions.get(0).type) {
                            questionShownKeys.put(questionUniqueId, questionUniqueId);
                        } else {
                            releaseDedupEntry(questionUniqueId);
                            DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), questionUniqueId);
                        }
                        if (getLiveActivity() != null) {
                            callback.addDebugMsg("通过容错模式显示题目=============");
                        }
                        // The display goes through showQuestion, which returns without an activity
                        // and presenter even though the id was already handled above.
                        showQuestion(pendingQuestions.get(0).quick_question_id, pendingQuestions.get(0).type, questionUniqueId, pendingQuestions.get(0).srv_time, "容错");
                    }
                    // Clearing the list and cancelling the 20-second timeout happens whenever the
                    // duplicate check passes, even if the question had already been shown, so
                    // neither task acts on it again.
                    pendingQuestions.clear();
                    mainHandler.removeCallbacks(questionTimeoutTask);
                }
            }
        }
    };

    // 题目显示超时回调
    private Runnable questionTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Runs 20 seconds after a question is parked, whether or not SEI went stale, and
            // repeats the fallback show with the source marked for fake-live when isFakeLive is
            // true. It finds an empty list, and does nothing, if showQuestionTask already ran.
            if (pendingQuestions != null && pendingQuestions.size() > 0) {
                if (isPendingDuplicate(questionUniqueId)) {
                    if (!questionShownKeys.containsKey(questionUniqueId)) {
                        if (5 == pendingQuestions.get(0).type) {
                            questionShownKeys.put(questionUniqueId, questionUniqueId);
                        } else {
                            releaseDedupEntry(questionUniqueId);
                            DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), questionUniqueId);
                        }
                        String prefix = isFakeLive() ? "容错_fakeLive" : "容错";
                        callback.addDebugMsg("SEI没有消息失效前显示题目=============");
                        showQuestion(pendingQuestions.get(0).quick_question_id, pendingQuestions.get(0).type, questionUniqueId, pendingQuestions.get(0).srv_time, prefix);
                    }
                    pendingQuestions.clear();
                    mainHandler.removeCallbacks(questionTimeoutTask);
                }
            }
        }
    };

    /**
     * Mixed map: srv_time strings map to the show flag of each comments task, while the fixed keys
     * show_comment_unqueid and hide_comment_unqueid hold the latest teacher task ids read by the
     * comment fallbacks.
     */
    HashMap<String, String> commentUniqueIds;

    /**
     * Typed parsers, each built in the constructor as an anonymous subclass so its full generic
     * type argument is recorded in the subclass. Messages are turned back into JSON with
     * JsonUtils.toJson and parsed again into the needed SendResponse shape.
     */
    private GsonTypedParser<ArrayList<SendResponse<ResponseBullet>>> bulletListType;

    private GsonTypedParser<SendResponse<GetAnswerRankResp>> answerRankType;

    private GsonTypedParser<SendResponse<BadgeRank>> badgeRankType;

    private GsonTypedParser<SendResponse<RespLessonStatus>> lessonStatusType;

    private GsonTypedParser<SendResponse<ResponseBullet>> bulletType;

    private GsonTypedParser<SendResponse<GivingCoinGiftResponse>> giftCoinType;

    private GsonTypedParser<SendResponse<LivePKResponseData>> pkResponseType;

    private GsonTypedParser<SendResponse<GetSoe.Data>> soeType;

    private GsonTypedParser<SendResponse<CommentResponse>> commentType;

    /**
     * Outgoing request queue. Reply messages remove entries by recv_unique_id, and msg_ack with
     * ack 0 removes by its own unique_id.
     */
    private MessageSender requestQueue;

    /**
     * Package-private constructor that creates every collection and parser up front, so handlers
     * use them without null checks. The callback is stored as given and is later called in many
     * places without a check.
     */
    BaseLiveHandler(LiveMessageCallback callback) {
        this.callback = callback;
        pendingCoinUids = new ArrayList<>();
        pendingQuestions = new ArrayList<>();
        //<uniqueid,uniqueid>
        handledUniqueIds = new HashMap<>();
        pendingCoins = new HashMap<>();
        bulletListType = new GsonTypedParser<ArrayList<SendResponse<ResponseBullet>>>() {
        };
        answerRankType = new GsonTypedParser<SendResponse<GetAnswerRankResp>>() {
        };
        badgeRankType = new GsonTypedParser<SendResponse<BadgeRank>>() {
        };
        lessonStatusType = new GsonTypedParser<SendResponse<RespLessonStatus>>() {
        };
        bulletType = new GsonTypedParser<SendResponse<ResponseBullet>>() {
        };
        giftCoinType = new GsonTypedParser<SendResponse<GivingCoinGiftResponse>>() {
        };
        pkResponseType = new GsonTypedParser<SendResponse<LivePKResponseData>>() {
        };
        soeType = new GsonTypedParser<SendResponse<GetSoe.Data>>() {
        };
        commentType = new GsonTypedParser<SendResponse<CommentResponse>>() {
        };
        commentUniqueIds = new HashMap<>();
        commentTasks = new ArrayList<>();
        endQuestionQueue = new ArrayList<>();
        rankQueue = new ArrayList<>();
        badgeRankQueue = new ArrayList<>();
        giftQueue = new ArrayList<>();
        pkStartQueue = new ArrayList<>();
        pkScoringQueue = new ArrayList<>();
        pkEndQueue = new ArrayList<>();
        requestQueue = new MessageSender();
        questionShownKeys = new HashMap<>();
    }

    /**
     * 记录下老师的任务指令
     */
    private void handleTeacherTask(SendResponse<RespLessonStatus> sendResponse, String notifyDirection) {
        callback.addDebugMsg("收到老师发送任务：" + SwitchManager.getInstance().getTimeText() + "\n" + JsonUtils.toJson(sendResponse));
        // The raw message is turned back into JSON and parsed as a typed lesson status; task_name
        // picks the branch, and an unknown name does nothing.
        SendResponse<RespLessonStatus> lessonStatus = lessonStatusType.parseJson(JsonUtils.toJson(sendResponse));
        if ("jinyan".equals(lessonStatus.data.task_name)) {
            //禁言任务
            if (getLiveActivity() != null) {
                int jinyanType = lessonStatus.data.task_data.jinyan_type;
                int jinyanMin = lessonStatus.data.task_data.jinyan_min;
                String display = lessonStatus.data.display;

                // 添加智能流模式的处理日志
                logDebug("智能流模式-长连接处理禁言事件: " +
                        (isFakeLive() ? "伪直播模式" : "真直播模式") +
                        ", jinyanType=" + jinyanType +
                        ", jinyanMin=" + jinyanMin +
                        ", display=" + display);

                // 检查当前禁言状态，避免重复显示
                boolean currentlyForbid = getLiveActivity().getSpeakManager().isSending();  // 禁麦状态
                boolean currentlyBanned = getLiveActivity().getSpeakManager().isBanned();  // 禁言状态

                // 添加调试日志
                logDebug("长连接禁言参数检查: jinyanType=" + jinyanType +
                        ", jinyanMin=" + jinyanMin +
                        ", display=" + display +
                        ", currentlyForbid=" + currentlyForbid +
                        ", currentlyBanned=" + currentlyBanned);

                // A positive jinyan_min starts a restriction, zero or below lifts it. Type 1 is
                // compared with isSending and type 2 with isBanned, so a repeat of the current
                // state calls nothing. Example: type 2 with min 5 while isBanned is already true
                // is skipped; any type other than 1 or 2 is always skipped.
                if (jinyanMin > 0) {
                    //开始禁言，仅在状态变化时调用
                    boolean shouldCallBan = false;
                    if (jinyanType == 1 && !currentlyForbid) {
                        // 禁麦，当前未禁麦 -> 需要调用
                        shouldCallBan = true;
                    } else if (jinyanType == 2 && !currentlyBanned) {
                        // 禁言，当前未禁言 -> 需要调用
                        shouldCallBan = true;
                    }

                    if (shouldCallBan) {
                        logDebug("长连接开始禁言调用: type=" + jinyanType + ", display=" + display);
                        getLiveActivity().startBanned(jinyanType, display, notifyDirection);
                        logDebug("长连接开始禁言完成: type=" + jinyanType + ", min=" + jinyanMin + ", display=" + display);
                    } else {
                        logDebug("长连接开始禁言跳过: type=" + jinyanType + ", 状态未变化，避免重复显示");
                    }
                } else {
                    //解除禁言，仅在状态变化时调用
                    boolean shouldCallUnban = false;
                    if (jinyanType == 1 && currentlyForbid) {
                        // 禁麦，当前已禁麦 -> 需要调用
                        shouldCallUnban = true;
                    } else if (jinyanType == 2 && currentlyBanned) {
                        // 禁言，当前已禁言 -> 需要调用
                        shouldCallUnban = true;
                    }

                    if (shouldCallUnban) {
                        logDebug("长连接解除禁言调用: type=" + jinyanType + ", display=" + display);
                        getLiveActivity().stopBanned(jinyanType, display, notifyDirection);
                        logDebug("长连接解除禁言完成: type=" + jinyanType + ", display=" + display);
                    } else {
                        logDebug("长连接解除禁言跳过: type=" + jinyanType + ", 状态未变化，避免重复显示");
                    }
                }
            }
        } else if ("badge".equals(lessonStatus.data.task_name)) {
            //刷新徽章
            if (getLiveActivity() != null) {
                // Badge refresh happens at once, with no SEI check or fallback.
                getLiveActivity().onBadgeMessage(lessonStatus.data.task_data.batch_id, sendResponse.unique_id, lessonId, notifyDirection);
            }
        } else if ("comments".equals(lessonStatus.data.task_name)) {
            // The comments task is stored even when task_data is null; only non-null data records
            // a show flag and may post a fallback.
            long currentSrvTime = lessonStatus.data.srv_time;
            lessonStatus.data.reffer = notifyDirection;
            commentTasks.add(lessonStatus.data);
            if (lessonStatus.data.task_data != null) {
                // Keyed by srv_time so that removeCommentTask can drop this entry together with
                // its task.
                commentUniqueIds.put(String.valueOf(currentSrvTime), String.valueOf(lessonStatus.data.task_data.show));
                if (1 == lessonStatus.data.task_data.show) {
                    //显示评论
                    pendingTaskType = 2;
                    // The id comes from teacherTaskUniqueId, set by handleMessage just before this
                    // call, rather than from the parsed task.
                    commentUniqueIds.put("show_comment_unqueid", teacherTaskUniqueId);
                    scheduleIfSeiStale(currentSrvTime, pendingTaskType);
                } else if (0 == lessonStatus.data.task_data.show) {
                    //隐藏评论
                    pendingTaskType = 3;
                    commentUniqueIds.put("hide_comment_unqueid", teacherTaskUniqueId);
                    scheduleIfSeiStale(currentSrvTime, pendingTaskType);
                }
            }
        } else if ("end_question".equals(lessonStatus.data.task_name)) {
            Logger.error("收到关闭题消息");
            //关闭互动消息
            pendingTaskType = 4;
            // Appended, not replaced, so several close commands can wait; each fallback run
            // handles one.
            endQuestionQueue.add(lessonStatus);
            scheduleIfSeiStale(lessonStatus.data.srv_time, pendingTaskType);
        } else if ("question_ranking".equals(lessonStatus.data.task_name)) {
            // Rank and badge-rank tasks are reported on arrival, before the SEI check decides how
            // they are shown.
            DataGatherManager.getInstance().reportTypeSource3504(GatherDataManager.getInstance().getGatherData(), "question_rank", notifyDirection, lessonStatus.unique_id);
            Logger.error("收到展示答题排行榜");
            //显示答题排行榜
            pendingTaskType = 5;
            rankQueue.add(lessonStatus);
            scheduleIfSeiStale(lessonStatus.data.srv_time, pendingTaskType);

        } else if ("badge_ranking".equals(lessonStatus.data.task_name)) {
            DataGatherManager.getInstance().reportTypeSource3504(GatherDataManager.getInstance().getGatherData(), "badge_rank", notifyDirection, lessonStatus.unique_id);
            Logger.error("收到展示徽章排行榜");
            //显示徽章排行榜
            pendingTaskType = 6;
            badgeRankQueue.add(lessonStatus);
            scheduleIfSeiStale(lessonStatus.data.srv_time, pendingTaskType);
        } else if ("link_microphone_start".equals(lessonStatus.data.task_name)) {
            Logger.error("收到老师连麦请求");
            if (getLiveActivity() != null) {
                // Microphone link start and end act at once, with no parking or fallback.
                getLiveActivity().onLinkMicStart(lessonStatus.data);
            }
        } else if ("link_microphone_end".equals(lessonStatus.data.task_name)) {
            Logger.error("收到老师断麦请求");
            if (getLiveActivity() != null) {
                getLiveActivity().onLinkMicEnd();
            }
        } else if ("giftSwitch".equals(lessonStatus.data.task_name)) {
            if (lessonStatus.data.task_data != null) {
                DataGatherManager.getInstance().reportSourceState3512(GatherDataManager.getInstance().getGatherData(), notifyDirection, lessonStatus.getUnique_id(), lessonStatus.data.task_data.getState());
            }
            Logger.error("收到老师送礼物请求");
            pendingTaskType = 7;
            // Clearing first lets a newer giftSwitch replace one still waiting.
            giftQueue.clear();
            giftQueue.add(lessonStatus);
            scheduleIfSeiStale(lessonStatus.data.srv_time, pendingTaskType);
        }

    }

    // SEI时间有效时返回最后一次的SEI时间戳，否则返回服务器时间
    public long getCurrentTime() {
        // Server time is returned when SEI time is invalid or lastSeiTs is not positive, so a
        // valid SEI with timestamp 0 still yields server time.
        if (seiTimestampValid) {
            if (lastSeiTs > 0) {
                return lastSeiTs;
            }
            return TimeUtils.getServerTimeSeconds();
        }
        return TimeUtils.getServerTimeSeconds();
    }

    public MessageSender getRequestQueue() {
        // Rebuilt on demand if null; the constructor already sets it, so this only matters after
        // it has been nulled.
        if (requestQueue == null) {
            requestQueue = new MessageSender();
        }
        return requestQueue;
    }

    /**
     * Reports, releases the id and queues a SoeTask for the current session; soe_result replies
     * remove queued entries by recv_unique_id and pass the new name to the callback.
     */
    void switchSoeChannel(String uniqueId, String reffer) {
        DataGatherManager.getInstance().reportSourceUnique3534(GatherDataManager.getInstance().getGatherData(), reffer, uniqueId);
        callback.addDebugMsg("收到语音评测厂商切换指令 " + uniqueId);
        releaseDedupEntry(uniqueId);
        SoeTask soeTask = new SoeTask(liveId, classId, lessonId, studentId, uniqueId);
        getRequestQueue().addMessage(soeTask);
    }

    /**
     * Fake-live here means the top LiveActivity reports isLoading; with no activity, or if the
     * call throws, the answer is false.
     */
    protected boolean isFakeLive() {
        try {
            LiveActivity liveActivity = getLiveActivity();
            if (liveActivity != null) {
                return liveActivity.isLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Keeps a nonzero srv_time as lastBulletSrvTime, reports a coin event when the sender is the
     * current user, then hands the bullet to the lesson presenter if it is reachable.
     */
    private void handleBullet(SendResponse<ResponseBullet> sendResponse) {
        if (sendResponse != null && sendResponse.data != null) {
            ResponseBullet bullet = sendResponse.data;
            if (bullet.srv_time != 0) {
                lastBulletSrvTime = bullet.srv_time;
            }
            if (bullet.getFrom_uid().equals(UserInfo.getInstance().getUid())) {
                DataGatherManager.getInstance().reportAnswerCoin3237(GatherDataManager.getInstance().getGatherData(), sendResponse.unique_id, bullet.msg_type, bullet.getAnswer(), sendResponse.data.coin);
            }
            if (getLiveScreenView() != null) {
                getLiveScreenView().handleReceivedBullet(bullet);
            }
        }
    }

    /**
     * The id is released even with no activity on top; the hand_up_show event is posted only while
     * one exists.
     */
    private void notifyHandUp(String uniqueId) {
        releaseDedupEntry(uniqueId);
        if (getLiveActivity() != null) {
            GodIntent godIntent = new GodIntent();
            godIntent.setAction("hand_up_show");
            godIntent.putExtra("uniqueId", uniqueId);
            app.event.EventBus.post(godIntent);
        }
    }

    /**
     * Builds a LivePkTask for the given action string. In preview mode, meaning teacherId is empty
     * or "0", an internal user sends teacher id -2 instead. An empty unique_id gives a disabled
     * task, which is still queued.
     */
    public void requestPkAction(String pkAction, String unique_id) {
        if (callback != null) {
            callback.addDebugMsg(" 收到一条PK消息：" + pkAction);
        }
        boolean isPreviewMode = TextUtils.isEmpty(teacherId) || "0".equals(teacherId);
        String reqTeacherId = teacherId;
        if (isPreviewMode && UserInfo.getInstance().isInternalUser()) {
            reqTeacherId = "-2";
        }

        LivePkTask livePkTask = new LivePkTask(pkAction, reqTeacherId, lessonId, classId, courseId, unique_id);

        if (TextUtils.isEmpty(unique_id)) {
            livePkTask.setEnabled(false);
        } else {
            livePkTask.setEnabled(true);
        }
        getRequestQueue().addMessage(livePkTask);
    }

    //长连接断开时以随机延迟开启轮询
    private void schedulePolling(boolean force) {
        // Polling runs only while SwitchManager reports disconnected and the network is available;
        // otherwise any loop is stopped and pollingScheduled reset.
        if (!SwitchManager.getInstance().connected && NetworkUtils.isNetworkAvailable(LiveApp.sInstance)) {
            // Only socket-delivered messages (force true) can start the loop, and only once until
            // stopPolling runs.
            if (force && !pollingScheduled) {
                pollingScheduled = true;
                mainHandler.removeCallbacks(pollTask);
                int msgTime = ApiConfigManager.getMsgTime;
                Random random = new Random();

                // nextInt(msgTime + 1) returns 0 to msgTime inclusive, so with getMsgTime 5 the
                // first poll starts 0 to 5 seconds later.
                int delay = random.nextInt(msgTime + 1);
                callback.addDebugMsg("长连接断开,开始轮询->轮询间隔:" + ApiConfigManager.getMsgTime + " 延迟开启时间：" + delay);
                mainHandler.postDelayed(pollTask, delay * 1000);
            }
        } else {
            stopPolling();
        }
    }

    /**
     * The presenter is reached through the top activity's liveController and is null when no
     * activity is on top.
     */
    private LiveLessonPresenter getLiveScreenView() {
        if (getLiveActivity() != null) {
            return getLiveActivity().liveController;
        }
        return null;
    }

    /**
     * Resetting the flag lets schedulePolling start a new loop; a pollTask already posted is
     * cancelled.
     */
    public void stopPolling() {
        pollingScheduled = false;
        if (mainHandler != null) {
            mainHandler.removeCallbacks(pollTask);
        }
    }

    /**
     * The task is removed by equals on the RespLessonStatus object, and its show flag by the
     * srv_time key written in handleTeacherTask.
     */
    void removeCommentTask(RespLessonStatus taskLessonStatus) {
        commentUniqueIds.remove(String.valueOf(taskLessonStatus.srv_time));
        commentTasks.remove(taskLessonStatus);
    }

    /**
     * Cancels every delayed fallback but leaves the queues, the SEI watchdog, the 20-second
     * question timeout and pollTask in place.
     */
    public void clearPendingTasks() {
        mainHandler.removeCallbacks(showQuestionTask);
        mainHandler.removeCallbacks(showCommentTask);
        mainHandler.removeCallbacks(hideCommentTask);
        mainHandler.removeCallbacks(endQuestionTask);
        mainHandler.removeCallbacks(rankTask);
        mainHandler.removeCallbacks(badgeRankTask);
        mainHandler.removeCallbacks(giftTask);
        mainHandler.removeCallbacks(pkStartTask);
        mainHandler.removeCallbacks(pkScoringTask);
        mainHandler.removeCallbacks(pkEndTask);
    }

    /**
     * These values are read by each request task built here and by pollTask's lessonId check, so
     * they need to be set before messages arrive.
     */
    public void setSessionParams(String liveId, String classId, String lessonId, String courseId, String teacherId, String stuId) {
        this.liveId = liveId;
        this.classId = classId;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.teacherId = teacherId;
        this.studentId = stuId;
    }

    /**
     * 记录SEI内容并重置SEI超时检测
     */
    void handleSeiJson(String seiJson) {
        // Stored even when invalid, because scheduleIfSeiStale and handleTeacherCoin test validity
        // themselves.
        this.seiJson = seiJson;
        if (!JsonUtils.isValidJson(seiJson)) {
            // SEI时间戳无效
            seiTimestampValid = false;
            // 交替重置4秒超时
            if (seiPollFlip) {
                // Example: three invalid payloads in a row restart the watchdog on the first and
                // third calls only, since the flag starts true and flips each time.
                seiPollFlip = false;
                restartSeiTimeout();
            } else {
                seiPollFlip = true;
            }
        } else {
            SEIResp seiResp = GsonHolder.getGson().fromJson(seiJson, SEIResp.class);
            // A repeated timestamp neither restarts the watchdog nor changes validity, so a frozen
            // stream times out 4 seconds after the last new value.
            if (seiResp != null && lastSeiTs == seiResp.ts) {
                //不处理
            } else {
                //说明收到sei有效
                restartSeiTimeout();
                // SEI时间戳有效，启用时间验证
                if (seiResp != null) {
                    seiTimestampValid = true;
                    lastSeiTs = seiResp.ts;
                }
            }
        }
    }

    /**
     * Removing before posting keeps one watchdog pending; each call moves the deadline to 4000 ms
     * from now.
     */
    private void restartSeiTimeout() {
        mainHandler.removeCallbacks(seiTimeoutTask);
        mainHandler.postDelayed(seiTimeoutTask, 4000);
    }

    /**
     * 显示徽章排行榜
     */
    void showBadgeRank(String badgeId, String unique_id) {
        // Queues a BadgeRankTask for the batch and lesson; a teacher_send_badge_rank message is
        // displayed by handleBadgeRank.
        Logger.verbose("展示徽章排行榜 ");
        BadgeRankTask badgeRankTask = new BadgeRankTask(badgeId, unique_id, lessonId, teacherId);
        getRequestQueue().addMessage(badgeRankTask);
    }

    /**
     * State and id travel as extras on a receive_gift_request event, posted only while an activity
     * is on top.
     */
    void showGift(int state, String unique_id) {
        Logger.verbose("展示礼物 ");
        if (getLiveActivity() != null) {
            GodIntent godIntent = new GodIntent();
            godIntent.setAction("receive_gift_request");
            godIntent.putExtra("giftState", state);
            godIntent.putExtra("giftUniqueId", unique_id);
            app.event.EventBus.post(godIntent);
        }
    }

    /**
     * Always writes to Logger; the debug panel receives the message only while the presenter is
     * reachable.
     */
    void logDebug(String msg) {
        Logger.error(msg);
        if (getLiveScreenView() != null) {
            callback.addDebugMsg(msg);
        }
    }

    /**
     * Queues an AnswerRankTask; a teacher_send_answer_rank message is displayed by
     * handleAnswerRank.
     */
    void showAnswerRank(String unique_id) {
        Logger.verbose("展示答题排行榜 ");
        AnswerRankTask answerRankTask = new AnswerRankTask(lessonId, teacherId, unique_id);
        getRequestQueue().addMessage(answerRankTask);
    }

    /**
     * 显示题目
     */
    public void showQuestion(int quick_question_id, int questionType, String unique_id, long srvTime, String reffer) {
        // Dropped without a word when either the activity or the presenter is missing;
        // QuestionManager2 does the display.
        if (getLiveActivity() == null || getLiveScreenView() == null) {
            return;
        }
        QuestionManager2.getSharedInstance().showQuestion(quick_question_id, questionType, unique_id, srvTime, reffer);
    }

    /**
     * Builds an ack from the receipt; when the task has no request nothing is sent, and a second
     * ack with the same recv_type and recv_unique_id is not queued.
     */
    void sendAckRequest(String receiptId, String receiptMsg) {
        AckTask ackTask = new AckTask(receiptId, receiptMsg, liveId, classId, lessonId, courseId, teacherId);
        //加入发送队列，
        if (ackTask.getRequest() != null) {
            String mapKey = ackTask.getRequest().data.recv_type + ":" + ackTask.getRequest().data.recv_unique_id;
            if (handledMessageKeys.add(mapKey)) {
                getRequestQueue().addMessage(ackTask);
            }
        }
    }

    /**
     * Same key check as sendAckRequest, built from SEI question, coin and task data; because the
     * key set is shared, an ack already queued from the socket path blocks one from SEI for the
     * same key.
     */
    void enqueueSeiResult(SeiQa seiQa, SeiCoin seiCoin, SeiTask seiTask) {
        AckTask ackTask = new AckTask(seiQa, seiCoin, seiTask, liveId, classId, lessonId, courseId, teacherId);
        //加入发送队列，
        if (ackTask.getRequest() != null) {
            String mapKey = ackTask.getRequest().data.recv_type + ":" + ackTask.getRequest().data.recv_unique_id;
            if (handledMessageKeys.add(mapKey)) {
                getRequestQueue().addMessage(ackTask);
            }
        }
    }

    /**
     * Source is set to api before the key check, but the key does not include it, so api and SEI
     * results for one item share the same dedup entry.
     */
    protected void enqueueApiSeiResult(SeiQa seiQa, SeiCoin seiCoin, SeiTask seiTask) {
        AckTask ackTask = new AckTask(seiQa, seiCoin, seiTask, liveId, classId, lessonId, courseId, teacherId);
        //加入发送队列，
        if (ackTask.getRequest() != null) {
            // 标记为API来源
            ackTask.getRequest().data.source = "api";
            String mapKey = ackTask.getRequest().data.recv_type + ":" + ackTask.getRequest().data.recv_unique_id;
            if (handledMessageKeys.add(mapKey)) {
                getRequestQueue().addMessage(ackTask);
            }
        }
    }

    /**
     * Reports only; the after value is the top activity's coin count plus coinCount, e.g. 30 and 5
     * report 35. Types other than the three listed report nothing, and callers add the coins
     * themselves afterwards.
     */
    void applyCoinReward(String coinType, int coinCount) {
        int afterCoin = getLiveActivity().getCoinNum() + coinCount;
        if ("normal_listen_lesson".equals(coinType)) {
            DataGatherManager.getInstance().reportChangeCount3221(GatherDataManager.getInstance().getGatherData(), coinCount, afterCoin);
        } else if ("answer_question_excellent".equals(coinType)) {
            DataGatherManager.getInstance().reportChangeCount3233(GatherDataManager.getInstance().getGatherData(), coinCount, afterCoin);
        } else if ("student_question_excellent".equals(coinType)) {
            DataGatherManager.getInstance().reportChangeCount3234(GatherDataManager.getInstance().getGatherData(), coinCount, afterCoin);
        }
    }

    /**
     * Logs the DnsCache failed-host list, which releaseDedupEntry feeds, with its size.
     */
    protected void logDedupPool(String currentUid, String action) {
        logDebug("📊 去重池状态: " + action + ", 当前UUID=" + currentUid);
        List<?> failedHosts = DnsCache.getInstance().getFailedHosts();
        if (failedHosts.isEmpty()) {
            logDebug("📊 去重池为空");
        } else {
            logDebug("📊 去重池内容(" + failedHosts.size() + "个): " + failedHosts.toString());
        }

    }

    /**
     * These three wrappers pass get_result, matching and get_scoring to requestPkAction.
     */
    public void requestPkResult(String unique_id) {
        requestPkAction("get_result", unique_id);
    }

    public void requestPkMatching(String unique_id) {
        requestPkAction("matching", unique_id);
    }

    public void requestPkScoring(String unique_id) {
        requestPkAction("get_scoring", unique_id);
    }

    /**
     * Entry point for socket and api messages. A message is dispatched only when
     * isPendingDuplicate reports its id, the id is not in handledUniqueIds and an activity is on
     * top. The id is recorded before the switch. schedulePolling runs after null, duplicate and
     * handled messages alike, but not when the missing activity causes the early return.
     */
    public void handleMessage(String notifyDirection, SendResponse sendResponse, boolean isSocket) {

        if (null != sendResponse) {
            if (isPendingDuplicate(sendResponse.unique_id)) {
                if (!handledUniqueIds.containsKey(sendResponse.unique_id)) {
                    if (getLiveActivity() == null) {
                        return;
                    }
                    // ack "1" asks for a receipt, queued before dispatch with the whole message as
                    // JSON.
                    if (!TextUtils.isEmpty(sendResponse.ack) && sendResponse.ack.equals("1")) {
                        sendAckRequest(notifyDirection, JsonUtils.toJson(sendResponse));
                    }
                    callback.addDebugMsg(notifyDirection + " 收到一条消息：" + JsonUtils.toJson(sendResponse));
                    //记录上消息id
                    handledUniqueIds.put(sendResponse.unique_id, sendResponse.unique_id);
                    switch (sendResponse.type) {
                        case "teacher_send_quick_question": {
                            //立即关闭上个题目
                            QuestionManager2.getSharedInstance().setClosingQuestionId(0);
                            Logger.error("收到老师发题啦=====================");
                            handleTeacherQuestion(sendResponse, notifyDirection);
                            break;
                        }
                        case "switch_soe": {
                            switchSoeChannel(sendResponse.unique_id, "socket");
                            break;
                        }
                        case "encourage_message": {
                            //鼓励消息
                            DataGatherManager.getInstance().reportBizSource(GatherDataManager.getInstance().getGatherData(), "3511", notifyDirection, sendResponse.unique_id);
                            if (callback != null) {
                                callback.encourage();
                            }
                        }
                        break;
                        case "teacher_close_lesson": {
                            callback.teacherCloseLesson();
                        }
                        break;
                        case "praise_ack": {
                            DataGatherManager.getInstance().reportBizSource(GatherDataManager.getInstance().getGatherData(), "3508", notifyDirection, sendResponse.unique_id);
                            //点赞消息
                            PraiseTask praiseTask = new PraiseTask(sendResponse.unique_id, lessonId, teacherId);
                            getRequestQueue().addMessage(praiseTask);
                        }
                        break;
                        case "hand_up_show": {
                            logDebug("智能流模式-长连接处理举手事件: " +
                                    (isFakeLive() ? "伪直播模式" : "真直播模式") +
                                    ", uniqueId=" + sendResponse.unique_id);
                            notifyHandUp(sendResponse.unique_id);
                        }
                        break;
                        case "bzr_send_task": {
                            // Timing is recorded before the task is parsed, unlike teacher tasks,
                            // which also remember the id.
                            DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), sendResponse.unique_id);
                            Logger.error("收到到老师发送任务消息===============");
                            handleBzrTask(sendResponse, notifyDirection);
                            break;
                        }
                        case "teacher_send_task": {
                            //记录上老师任务消息id
                            teacherTaskUniqueId = sendResponse.unique_id;
                            DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), teacherTaskUniqueId);
                            Logger.error("收到到老师发送任务消息===============");
                            logDebug("智能流模式-长连接处理teacher_send_task: " +
                                    (isFakeLive() ? "伪直播模式" : "真直播模式"));
                            handleTeacherTask(sendResponse, notifyDirection);
                            break;
                        }
                        case "teacher_change_coin": {
                            handleTeacherCoin(notifyDirection, sendResponse);
                            break;
                        }
                        case "teacher_send_answer_rank": {
                            DataGatherManager.getInstance().reportTypeSource3506(GatherDataManager.getInstance().getGatherData(), "question_rank", notifyDirection, sendResponse.unique_id);
                            Logger.error("获取答题排行===============");
                            DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), sendResponse.unique_id);

                            handleAnswerRank(sendResponse);
                            break;
                        }

                        case "sys_send_iss_cmd": {
                            handleShearFlow(sendResponse);
                            break;
                        }
                        case "sendCoinGiftResponse": {
                            handleSendCoinGift(sendResponse, notifyDirection);
                            break;
                        }
                        case "teacher_send_badge_rank": {
                            DataGatherManager.getInstance().reportTypeSource3506(GatherDataManager.getInstance().getGatherData(), "badge_rank", notifyDirection, sendResponse.unique_id);
                            Logger.error("获取徽章排行===============");
                            DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), sendResponse.unique_id);
                            handleBadgeRank(sendResponse);
                            break;
                        }
                        case "sendGoldResponse": {
                            handleSendGold(sendResponse);
                            break;
                        }
                        case "singlepraise_message": {
                            //单条鼓励消息
                            SendResponse<ResponseBullet> responseBullet = bulletType.parseJson(JsonUtils.toJson(sendResponse));
                            DataGatherManager.getInstance().reportBizSource(GatherDataManager.getInstance().getGatherData(), "3507", notifyDirection, responseBullet.unique_id);
                            handleBullet(responseBullet);
                        }
                        break;
                        case "danmu_message": {
                            Logger.error("获取弹幕================");
                            //弹幕
                            SendResponse<ResponseBullet> responseBullet = bulletType.parseJson(JsonUtils.toJson(sendResponse));
                            DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), sendResponse.unique_id);

                            handleBullet(responseBullet);
                            break;
                        }
                        case "danmu_message_more": {
                            handleDanmuMore(sendResponse);
                            break;
                        }
                        case "sys_result_info": {
                            callback.addDebugMsg("收到进课成功消息：" + SwitchManager.getInstance().getTimeText() + "\n" + JsonUtils.toJson(sendResponse.data));
                            // Marks both connection flags and broadcasts a connected MessageEvent;
                            // the schedulePolling call after the switch then sees SwitchManager
                            // connected and stops polling.
                            LiveApp.sInstance.socketManager.onLessonIn();
                            SwitchManager.getInstance().connected = true;
                            wsConnected = true;
                            MessageEvent messageEvent = new MessageEvent<>();
                            messageEvent.setConnect(true);
                            EventBus.getDefault().post(messageEvent);
                            break;
                        }
                        case "msg_ack": {
                            if ("0".equals(sendResponse.ack)) {
                                // ack "0" confirms a queued request, removed by this message's own
                                // unique_id rather than by recv_unique_id.
                                getRequestQueue().removeMessage(sendResponse.unique_id);
                            }
                            break;
                        }
                        case "stu_kick": {
                            handleStuKick(sendResponse, notifyDirection);
                            break;
                        }
                        case "soe_result": {
                            SendResponse<GetSoe.Data> soeDataSendResponse = soeType.parseJson(JsonUtils.toJson(sendResponse));
                            if (soeDataSendResponse != null && soeDataSendResponse.data != null) {
                                // Removes the SoeTask request by recv_unique_id before passing the
                                // new vendor name to the callback.
                                getRequestQueue().removeMessage(soeDataSendResponse.data.getRecv_unique_id());
                                callback.changeSoe(notifyDirection, soeDataSendResponse.unique_id, soeDataSendResponse.data.getName());
                            }
                        }
                        break;
                        case "praise_message": {
                            DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), sendResponse.unique_id);
                            SendResponse<ResponseBullet> responseBullet = bulletType.parseJson(JsonUtils.toJson(sendResponse));

                            if (responseBullet != null && responseBullet.data != null && responseBullet.data.msg_body != null) {

                                // Only a praise with a message body removes its request, reports
                                // and is shown.
                                getRequestQueue().removeMessage(responseBullet.data.getRecv_unique_id());
                                DataGatherManager.getInstance().reportIsSelf3510(GatherDataManager.getInstance().getGatherData(), notifyDirection, responseBullet.unique_id, responseBullet.data.msg_body.getIs_self());
                                handleBullet(responseBullet);
                            }
                        }
                        break;
                        case "pk": {
                            handlePkMessage(sendResponse, notifyDirection);
                        }
                        break;
                        case "stu_comment_success": {
                            SendResponse<CommentResponse> commentResponse = commentType.parseJson(JsonUtils.toJson(sendResponse));
                            // The parsed comment reply is used without a null check, then its
                            // result is passed to the callback.
                            getRequestQueue().removeMessage(commentResponse.data.getRecv_unique_id());
                            if (callback != null) {
                                callback.commentResult(commentResponse.data.getResult());
                            }
                        }
                        break;
                        default:
                            break;
                    }
                }
            }
        }
        schedulePolling(isSocket);
    }

    /**
     * Compares this device's MD5 id with the one in the message, and a match does nothing. On
     * mismatch it reports, sets bootStage 1, disconnects the socket and notifies the callback
     * before the login step.
     */
    private void handleStuKick(SendResponse sendResponse, String notifyDirection) {
        StuKick stuKick = GsonHolder.getGson().fromJson(JsonUtils.toJson(sendResponse.data), StuKick.class);
        Logger.error("deviceid=====" + DeviceInfoUtils.getMd5DeviceId(LiveApp.sInstance) + ";" + stuKick.deviceid);
        if (!DeviceInfoUtils.getMd5DeviceId(LiveApp.sInstance).equals(stuKick.deviceid)) {
            //关闭当前直播，跳转到登录页面
            DataGatherManager.getInstance().reportDeviceInfo3229(GatherDataManager.getInstance().getGatherData(), sendResponse.unique_id, DeviceInfoUtils.getMd5DeviceId(LiveApp.sInstance), stuKick.deviceid, notifyDirection);
            LiveApp.sInstance.bootStage = 1;
            LiveApp.sInstance.socketManager.disconnect("用户被踢，主动断开长连接");
            callback.stuKick();
            if (!ActivityStackManager.getInstance().isAppInBackground()) {
                // The phone number is read before ConfigPrefs is cleared and then passed to the
                // login screen. In the background neither the clear nor the navigation happens.
                String phone = UserInfo.getInstance().getUserPhoneNum();
                ConfigPrefs.getInstance().clearPreservingSome();
                ActivityNavigator.startActivityWithPhoneNumber(LoginActivity.class, phone);
            }
        }
    }

    /**
     * Only jinyan tasks are handled. A positive jinyan_min bans until getStopBannedTime, otherwise
     * it unbans; unlike handleTeacherTask there is no check of the current state first.
     */
    private void handleBzrTask(SendResponse<RespLessonStatus> sendResponse, String notifyDirection) {
        callback.addDebugMsg("收到班主任发送任务：" + SwitchManager.getInstance().getTimeText() + "\n" + JsonUtils.toJson(sendResponse));
        SendResponse<RespLessonStatus> lessonStatus = lessonStatusType.parseJson(JsonUtils.toJson(sendResponse));
        if ("jinyan".equals(lessonStatus.data.task_name)) {
            //禁言任务
            if (getLiveActivity() != null) {
                if (lessonStatus.data.task_data.jinyan_min > 0) {
                    getLiveActivity().handleBanned(lessonStatus.data.task_data.jinyan_type, lessonStatus.data.getStopBannedTime());
                } else {
                    getLiveActivity().handleUnbanned(lessonStatus.data.task_data.jinyan_type);
                }
            }
        }
    }

    private void handleTeacherQuestion(SendResponse sendResponse, String notifyDirection) {
        // The message data is turned back into JSON and parsed as a SendQuestion before handing it
        // to handleQuickQuestion.
        SendQuestion sendQuestion = GsonHolder.getGson().fromJson(JsonUtils.toJson(sendResponse.data), SendQuestion.class);
        callback.addDebugMsg("收题消息：" + SwitchManager.getInstance().getTimeText() + "\n" + JsonUtils.toJson(sendResponse.data));

        handleQuickQuestion(sendQuestion, sendResponse.unique_id);

        // 长连接收题：伪直播模式跳过埋点，等待SEI处理时统一上报
        if (!isFakeLive()) {
            DataGatherManager.getInstance().reportQuestionReffer3217(GatherDataManager.getInstance().getGatherData(), sendResponse.unique_id, sendQuestion.quick_question_id, notifyDirection);
        } else {
            logDebug("伪直播模式-跳过长连接收题埋点，等待SEI处理时统一上报");
        }
    }

    /**
     * 延迟4秒执行对应类型的容错任务
     */
    private void postFallbackTask(int taskType) {
        // Each kind has its own Runnable, and removing before posting restarts its 4000 ms delay,
        // so a burst of messages of one kind yields one run 4 seconds after the last. Unknown
        // numbers, including 0, do nothing.
        switch (taskType) {
            case 1: {
                mainHandler.removeCallbacks(showQuestionTask);
                mainHandler.postDelayed(showQuestionTask, 4000);
            }
            break;
            case 2: {
                mainHandler.removeCallbacks(showCommentTask);
                mainHandler.postDelayed(showCommentTask, 4000);
            }
            break;
            case 3: {
                mainHandler.removeCallbacks(hideCommentTask);
                mainHandler.postDelayed(hideCommentTask, 4000);
            }
            break;
            case 4: {
                mainHandler.removeCallbacks(endQuestionTask);
                mainHandler.postDelayed(endQuestionTask, 4000);
            }
            break;
            case 5: {
                mainHandler.removeCallbacks(rankTask);
                mainHandler.postDelayed(rankTask, 4000);
            }
            break;
            case 6: {
                mainHandler.removeCallbacks(badgeRankTask);
                mainHandler.postDelayed(badgeRankTask, 4000);
            }
            break;
            case 7: {
                mainHandler.removeCallbacks(giftTask);
                mainHandler.postDelayed(giftTask, 4000);
            }
            break;
            case 8: {
                mainHandler.removeCallbacks(pkStartTask);
                mainHandler.postDelayed(pkStartTask, 4000);
            }
            break;
            case 9: {
                mainHandler.removeCallbacks(pkScoringTask);
                mainHandler.postDelayed(pkScoringTask, 4000);
                break;
            }
            case 10: {
                mainHandler.removeCallbacks(pkEndTask);
                mainHandler.postDelayed(pkEndTask, 4000);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 徽章排行榜直接显示
     */
    private void handleBadgeRank(SendResponse sendResponse) {
        // Shown at once without SEI checks; the queued request is removed by recv_unique_id first.
        if (getLiveActivity() != null) {
            SendResponse<BadgeRank> badgeRank = badgeRankType.parseJson(JsonUtils.toJson(sendResponse));
            getRequestQueue().removeMessage(badgeRank.data.getRecv_unique_id());
            getLiveActivity().showBadgeRanking(badgeRank);
        }
    }

    /**
     * Removes the queued request, then credits only a positive integer coin string. Example: "3"
     * reports, releases, times and adds 3 coins; "0" does nothing further; "abc" throws
     * NumberFormatException, which is caught, so nothing is credited.
     */
    private void handleSendGold(SendResponse sendResponse) {
        SendResponse<SendGoldResponse> goldResponse = new GsonTypedParser<SendResponse<SendGoldResponse>>() {
        }.parseJson(JsonUtils.toJson(sendResponse));
        if (goldResponse != null && goldResponse.data != null) {
            getRequestQueue().removeMessage(goldResponse.data.getRecv_unique_id());
            try {
                int count = Integer.parseInt(goldResponse.data.getCoin());
                if (count > 0) {
                    logDebug("查询到需要给自己加金币------------------>" + goldResponse);
                    DataGatherManager.getInstance().reportCount3235(GatherDataManager.getInstance().getGatherData(), goldResponse.unique_id, count);
                    releaseDedupEntry(goldResponse.unique_id);
                    DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), goldResponse.unique_id);
                    applyCoinReward(goldResponse.data.getType(), count);
                    getLiveActivity().addCoin(count);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Outside fake-live mode the question is parked, a 20-second timeout armed, and the SEI check
     * may post the 4-second fallback.
     */
    private void handleQuickQuestion(SendQuestion quickQuestion, String questionMsgId) {
        // 伪直播模式-WebSocket收题消息被屏蔽，依赖SEI消息展示题目
        if (isFakeLive()) {
            logDebug("伪直播+真流模式-忽略WebSocket收题消息（仅依赖SEI）------------------>" + JsonUtils.toJson(quickQuestion));
            return;
        }

        // 只缓存最新的一道题目
        if (pendingQuestions != null) {
            if (pendingQuestions.size() > 0) {
                // A newer question replaces an older one still waiting.
                pendingQuestions.clear();
            }
            pendingQuestions.add(quickQuestion);
        }
        this.questionUniqueId = questionMsgId;
        mainHandler.removeCallbacks(questionTimeoutTask);
        // The timeout is armed regardless of SEI, as a later chance if neither the stream nor the
        // 4-second fallback shows the question.
        mainHandler.postDelayed(questionTimeoutTask, 20 * 1000);
        pendingTaskType = 1;
        scheduleIfSeiStale(quickQuestion.srv_time, pendingTaskType);
    }

    /**
     * Queues a PartCoinTask carrying the lesson id and the given state string.
     */
    void requestSwitchState(String state) {
        PartCoinTask partCoinTask = new PartCoinTask(lessonId, state);
        getRequestQueue().addMessage(partCoinTask);
    }

    /**
     * Records timing for the id and nothing else.
     */
    void ackMessage(String uniqueId) {
        DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), uniqueId);
    }

    /**
     * The closing id is set on QuestionManager2 before the top activity closes the question; the
     * activity is not null-checked here.
     */
    void closeQuestion(int questionId) {
        QuestionManager2.getSharedInstance().setClosingQuestionId(questionId);
        Logger.verbose("关闭题目 " + questionId);
        getLiveActivity().teacherCloseQuestion(questionId);
    }

    /**
     * Only forwards the id to DnsCache.addFailedHost; logDedupPool reads that list back.
     */
    public void releaseDedupEntry(String uniqueId) {
        DnsCache.getInstance().addFailedHost(uniqueId);
    }

    //处理老师改变金币数量
    private void handleTeacherCoin(String notifyDirection, SendResponse sendResponse) {
        String uniqueId = sendResponse.unique_id;
        RespCoin coin = GsonHolder.getGson().fromJson(JsonUtils.toJson(sendResponse.data), RespCoin.class);
        callback.addDebugMsg("收到金币消息：" + SwitchManager.getInstance().getTimeText() + "\n" + JsonUtils.toJson(sendResponse.data));
        int count = 0;
        try {
            count = Integer.parseInt(coin.coin);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DataGatherManager.getInstance().reportCount3235(GatherDataManager.getInstance().getGatherData(), uniqueId, count);
        if (count > 0) {
            if ("api".equals(notifyDirection) || !JsonUtils.isValidJson(seiJson)) {
                releaseDedupEntry(uniqueId);
                DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), uniqueId);
                applyCoinReward(coin.type, count);
                getLiveActivity().addCoin(count);
            } else {
                pendingCoinUids.add(uniqueId);
                pendingCoins.put(uniqueId, coin);
            }
        }
    }

    /**
     * Releases each parked id; it neither credits coins nor empties pendingCoinUids or
     * pendingCoins, so a later call releases the same ids again.
     */
    public void flushPendingCoins() {
        if (pendingCoinUids == null || pendingCoinUids.isEmpty()) {
            return;
        }
        Iterator<String> it = pendingCoinUids.iterator();
        while (it.hasNext()) {
            releaseDedupEntry(it.next());
        }
    }

    /**
     * Only obs_switch commands act, reloading the current lesson's streams through the presenter
     * while an activity is on top.
     */
    private void handleShearFlow(SendResponse sendResponse) {
        ShearFlow shearFlow = GsonHolder.getGson().fromJson(JsonUtils.toJson(sendResponse.data), ShearFlow.class);
        if (shearFlow != null && "obs_switch".equals(shearFlow.cmd_type) && getLiveActivity() != null && getLiveScreenView() != null) {
            getLiveScreenView().loadStreams(lessonId, true, sendResponse.unique_id, "切流命令");
        }
    }


    /**
     * 排行榜直接显示
     */
    private void handleAnswerRank(SendResponse sendResponse) {
        // Shown at once without SEI checks; the queued request is removed by recv_unique_id first.
        if (getLiveActivity() != null) {
            SendResponse<GetAnswerRankResp> answerRank = answerRankType.parseJson(JsonUtils.toJson(sendResponse));
            getRequestQueue().removeMessage(answerRank.data.getRecv_unique_id());
            getLiveActivity().showAnswerRanking(answerRank);
        }
    }

    /**
     * 处理送金币礼物的结果消息
     */
    private void handleSendCoinGift(SendResponse sendResponse, String reffer) {
        // Records timing as soon as parsing succeeds; removal and reporting need data, while the
        // event is posted with the data even when it is null.
        SendResponse<GivingCoinGiftResponse> givingCoinGiftResponse = giftCoinType.parseJson(JsonUtils.toJson(sendResponse));
        if (givingCoinGiftResponse != null) {
            DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), givingCoinGiftResponse.unique_id);
            if (givingCoinGiftResponse.data != null) {
                getRequestQueue().removeMessage(givingCoinGiftResponse.data.getRecv_unique_id());
                DataGatherManager.getInstance().reportCoinTotal3514(GatherDataManager.getInstance().getGatherData(), reffer, givingCoinGiftResponse.data.getCode(), givingCoinGiftResponse.data.getCoinTotal(), givingCoinGiftResponse.data.getSendUniqueId());
            }
            if (getLiveActivity() != null) {
                GodIntent godIntent = new GodIntent();
                godIntent.setAction("send_coin_gift_response");
                godIntent.putExtra("givingCoinGiftResponse", givingCoinGiftResponse.data);
                app.event.EventBus.post(godIntent);
            }
        }
    }

    /**
     * 处理PK消息
     */
    private void handlePkMessage(SendResponse sendResponse, String notifyDirection) {
        // start, scoring and end are parked in single-slot queues and go through the SEI check;
        // result, matching_result and scoring_result are shown at once. A null parse, null data or
        // empty sub_type ends the call.
        SendResponse<LivePKResponseData> response = pkResponseType.parseJson(JsonUtils.toJson(sendResponse));
        if (response == null) {
            return;
        }
        if (response.data == null) {
            return;
        }

        String subType = response.data.getSub_type();
        if (TextUtils.isEmpty(subType)) {
            return;
        }
        switch (subType) {
            case "start": {
                Logger.error("收到livePkStart");
                //延迟显示pkstart显示消息
                pendingTaskType = 8;
                //清空上一条pk消息
                pkStartQueue.clear();
                //加入新的消息队列
                pkStartQueue.add(response);
                // The start report comes after the SEI check is skipped here only in order; both
                // run for every start.
                DataGatherManager.getInstance().reportSubTypeSource3516(GatherDataManager.getInstance().getGatherData(), response.getUnique_id(), subType, notifyDirection);
                scheduleIfSeiStale(response.data.getSrv_time(), pendingTaskType);
            }
            break;
            case "result": {
                handlePkResult(response);
                DataGatherManager.getInstance().reportUniqueRecv(GatherDataManager.getInstance().getGatherData(), response.getUnique_id(), response.data.getRecv_unique_id(), subType, notifyDirection);
            }
            break;
            case "scoring": {
                Logger.error("收到livePkScoring");
                pendingTaskType = 9;
                //清空上一条pk消息
                pkScoringQueue.clear();
                //加入新的消息队列
                pkScoringQueue.add(response);
                scheduleIfSeiStale(response.data.getSrv_time(), pendingTaskType);
                DataGatherManager.getInstance().reportSubTypeSource3516(GatherDataManager.getInstance().getGatherData(), response.getUnique_id(), subType, notifyDirection);
            }
            break;
            case "scoring_result":
                handlePkScoringResult(response);
                DataGatherManager.getInstance().reportUniqueRecv(GatherDataManager.getInstance().getGatherData(), response.getUnique_id(), response.data.getRecv_unique_id(), subType, notifyDirection);
                break;
            case "end": {
                Logger.error("收到livePkEnd");
                pendingTaskType = 10;
                //清空上一条pk消息
                pkEndQueue.clear();
                //加入新的消息队列
                pkEndQueue.add(response);
                scheduleIfSeiStale(response.data.getSrv_time(), pendingTaskType);
                DataGatherManager.getInstance().reportSubTypeSource3516(GatherDataManager.getInstance().getGatherData(), response.getUnique_id(), subType, notifyDirection);
            }
            break;
            case "matching_result":
                handlePkMatchingResult(response);
                DataGatherManager.getInstance().reportUniqueRecv(GatherDataManager.getInstance().getGatherData(), response.getUnique_id(), response.data.getRecv_unique_id(), subType, notifyDirection);
                break;
            default:
                break;
        }
    }

    /**
     * The three result handlers share one shape: time the id, remove the queued request by
     * recv_unique_id, then post a GodIntent carrying the data if an activity is on top.
     */
    private void handlePkResult(SendResponse<LivePKResponseData> response) {
        DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), response.unique_id);
        getRequestQueue().removeMessage(response.data.getRecv_unique_id());
        if (getLiveActivity() != null) {
            GodIntent godIntent = new GodIntent();
            godIntent.setAction("pk_result");
            godIntent.putExtra("livePKResponseData", response.data);
            app.event.EventBus.post(godIntent);
        }
    }

    private void handlePkMatchingResult(SendResponse<LivePKResponseData> response) {
        DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), response.unique_id);
        getRequestQueue().removeMessage(response.data.getRecv_unique_id());
        if (getLiveActivity() != null) {
            GodIntent godIntent = new GodIntent();
            godIntent.setAction("pk_matching_result");
            godIntent.putExtra("livePKResponseData", response.data);
            app.event.EventBus.post(godIntent);
        }
    }

    private void handlePkScoringResult(SendResponse<LivePKResponseData> response) {
        DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), response.unique_id);
        getRequestQueue().removeMessage(response.data.getRecv_unique_id());
        if (getLiveActivity() != null) {
            GodIntent godIntent = new GodIntent();
            godIntent.setAction("pk_scoring_result");
            godIntent.putExtra("livePKResponseData", response.data);
            app.event.EventBus.post(godIntent);
        }
    }

    /**
     * Parses data as a list of bullet messages and shows each whose id is non-blank and new. These
     * inner ids skip isPendingDuplicate and acks, but share handledUniqueIds with handleMessage.
     */
    private void handleDanmuMore(SendResponse sendResponse) {
        ArrayList<SendResponse<ResponseBullet>> list = bulletListType.parseJson(JsonUtils.toJson(sendResponse.data));
        if (list != null && list.size() > 0) {
            for (SendResponse<ResponseBullet> item : list) {
                if (item != null && !TextCheckUtils.isBlank(item.unique_id)) {
                    if (!handledUniqueIds.containsKey(item.unique_id)) {
                        handledUniqueIds.put(item.unique_id, item.unique_id);
                        handleBullet(item);
                    }
                }
            }
        }
    }

    /**
     * Every dispatch and fallback check goes through this; a true result lets the item go on.
     */
    boolean isPendingDuplicate(String uniqueId) {
        return DnsCache.getInstance().needsLookup(uniqueId);
    }

    /**
     * Top of ActivityStack, which may be null; guarded branches then skip their UI work.
     */
    public LiveActivity getLiveActivity() {
        return ActivityStack.getInstance().top();
    }

}
