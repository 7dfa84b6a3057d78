/*
 * Drives a live-lesson screen: it calls ApiService endpoints and passes each result to the
 * attached LiveView, which may be detached at any moment, so every callback checks it for null.
 * Answers and bullets go out over one of three paths, chosen by the view's running and answering
 * state: the SeiMessageHandler request queue, the websocket, or HTTP. Replies are fed back into
 * that handler as "api" messages. The messageCallback wired into the handler lets handler events
 * trigger joinLesson and pollMessages. Send logs loaded from the server fill quickQuestionLogs,
 * which playback progress turns into coins and questions. lessonId, teacherId, classId and subject
 * must be assigned before the request methods run.
 */
package com.zenvenia.live.ui.activity.live;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.Toast;

import app.event.EventBus;
import app.log.Logger;
import app.net.callback.StringCallback;
import app.json.GsonHolder;
import lib.core.net.dns.HostResolver;
import app.net.model.ApiResponse;
import lib.core.net.utils.UrlUtils;

import fendefen.student.app.mobile.R;

import com.google.gson.Gson;
import com.zenvenia.live.LiveApp;
import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.bean.AddCoinData;
import com.zenvenia.live.bean.BadgeUserData;
import com.zenvenia.live.bean.ChatMsg;
import com.zenvenia.live.bean.DanMuMessage;
import com.zenvenia.live.bean.ExamAddCoin;
import com.zenvenia.live.bean.ExamBeforeAnswer;
import com.zenvenia.live.bean.ExamBeforeResult;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.LianMaiErrorData;
import com.zenvenia.live.bean.Question;
import com.zenvenia.live.bean.QuestionOptionStyleData;
import com.zenvenia.live.bean.RespBulletBody;
import com.zenvenia.live.bean.ResponseBullet;
import com.zenvenia.live.bean.SendAnswer;
import com.zenvenia.live.bean.SendBullet;
import com.zenvenia.live.bean.SendLog;
import com.zenvenia.live.bean.SendRequest;
import com.zenvenia.live.bean.SendResponse;
import com.zenvenia.live.bean.ShutUp;
import com.zenvenia.live.bean.StreamList;
import com.zenvenia.live.bean.UploadQuestion;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.bean.VodSendLog;
import com.zenvenia.live.dns.DnsCache;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.callback.LiveMessageCallback;
import com.zenvenia.live.manager.AudioUploader;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.GatherDataManager;
import com.zenvenia.live.manager.LessonResourceManager;
import com.zenvenia.live.manager.QuestionManager2;
import com.zenvenia.live.manager.SeiMessageHandler;
import com.zenvenia.live.manager.WebResourceManager;
import com.zenvenia.live.manager.comment.ExpQuickAnswerTask;
import com.zenvenia.live.manager.comment.QuickAnswerTask;
import com.zenvenia.live.parser.GsonTypedParser;
import com.zenvenia.live.cache.ExamBeforeClassAnswerPrefs;
import com.zenvenia.live.socket.WebSocketManager;
import com.zenvenia.live.utils.AppVersionUtils;
import com.zenvenia.live.utils.DeviceInfoUtils;
import com.zenvenia.live.utils.TimeUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.zenvenia.live.utils.UniqueIdGenerator;
import com.zenvenia.live.widget.AnswerResultAnimationView;
import com.ixnobex.baselibrary.aidl.GodIntent;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Its package-private constructor builds the SeiMessageHandler at once, so joinLesson,
 * onSeiReceived and checkPendingExams can use messageManager directly.
 */
public class LiveLessonPresenter {
    /**
     * Read by the messageCallback handlers, by answer and bullet sending, and by
     * checkPendingExams, which calls equals on it, so it must be non-null before the first SEI
     * arrives.
     */
    private String lessonId;
    /**
     * Public and sent with most requests. subject and classId have no setter here and are assigned
     * directly by callers.
     */
    public String teacherId, subject, classId;
    private String courseType;
    /**
     * May be null at any time, either before setView or after detachView. Each path checks it
     * before use, often again inside async callbacks.
     */
    protected LiveView view;
    /**
     * Keeps loadStreamList from starting a second request while one is in flight. Both onSuccess
     * and onError reset it.
     */
    private boolean streamLoading = false;
    /**
     * Taken from ShutUp.getIsDns on the first successful join. It stays 0 until then.
     */
    private int dnsFlag;
    /**
     * Set the first time checkPendingExams runs from onSeiReceived, so that path submits stored
     * exams at most once per presenter.
     */
    private boolean pendingExamChecked = false;
    public boolean lessonJoined = false;
    /**
     * Set by the teacher-close callback and by a join response with state 3. It is cleared again
     * each time loadStreamList is called.
     */
    public boolean lessonClosed = false;
    public boolean seiEnabled = true;
    /**
     * When false, handleReceivedBullet zeroes answer_continuous, and own bullets and level-ups
     * show no badge image or badge animation.
     */
    private boolean badgeEnabled = true;

    /**
     * The last playback second handleVodProgress processed. It starts at 0, so a first tick within
     * second 0 is treated as already handled.
     */
    public int lastEventSecond = 0;


    /**
     * Given to each SeiMessageHandler this presenter creates. Its methods turn handler events into
     * view calls or presenter requests.
     */
    private LiveMessageCallback messageCallback = new LiveMessageCallback() {
        @Override
        public void teacherCloseLesson() {
            // Recorded before the view check, so the closed state is kept even with no view
            // attached.
            lessonClosed = true;
            if (null != view) {
                view.teacherCloseLesson();
            }
        }

        @Override
        public void stuKick() {
            if (null != view) {
                view.setVisible(true);
            }
        }

        @Override
        public void commentResult(String resContent) {
            // Only the exact string "1" selects showUserInfo(2). Any other value, including null,
            // selects 3. Calling equals on the literal avoids a null dereference.
            if (("1").equals(resContent)) {
                if (view != null) {
                    view.showUserInfo(2, "", "");
                }
            } else {
                if (view != null) {
                    view.showUserInfo(3, "", "");
                }
            }
        }

        @Override
        public void addDebugMsg(String msg) {
            debugLog(msg);
        }

        @Override
        public void doLessonIn() {
            // Re-joins with the current lessonId. joinLesson applies the view setup only on its
            // first success, so repeated calls just refresh the connected flag.
            joinLesson(lessonId);
        }

        @Override
        public void changeSoe(String status, String soeContent, String invite) {
            if (null != view) {
                view.showTeacherInfo(status, soeContent, invite);
            }
        }

        @Override
        public void getMsgClient() {
            // Fetches messages over HTTP. pollMessages itself does nothing unless a view is
            // attached and not running.
            pollMessages(lessonId);
        }

        @Override
        public void encourage() {
            if (null != view) {
                // Uses code "2", while a praise bullet in handleReceivedBullet uses "1".
                view.showMessage("2");
            }
        }
    };
    /**
     * Shared singleton. Its connected flag decides whether sendDanmu uses the socket or the HTTP
     * resend.
     */
    private WebSocketManager webSocketClient = WebSocketManager.getInstance();
    /**
     * Created in the constructor. getMessageManager recreates it if it is null, but several
     * methods here read the field directly and skip their work when it is null.
     */
    private SeiMessageHandler messageManager;
    /**
     * Declared as empty anonymous subclasses so the full generic response type is kept in each
     * subclass's superclass signature.
     */
    private GsonTypedParser<HttpResponse<ArrayList<SendResponse>>> listResponseParser = new GsonTypedParser<HttpResponse<ArrayList<SendResponse>>>() {
    };
    private GsonTypedParser<HttpResponse<DanMuMessage<SendResponse>>> danmuResponseParser = new GsonTypedParser<HttpResponse<DanMuMessage<SendResponse>>>() {
    };
    /**
     * Public list the view renders. insertBullet and appendBullet change it and then call
     * view.clearBullets.
     */
    public List<ResponseBullet> bullets = new ArrayList<>();
    /**
     * Allows one chat-message load. It is cleared before the request, and only onError sets it
     * back to true, so after any success, cached or network, loadChatMsg does nothing more.
     */
    private boolean canLoadChat = true;
    /**
     * Set by handleVodProgress when it shows a quick question. sendAnswer reads it to copy that
     * question's correct answer into the HTTP answer request.
     */
    private SendLog pendingQuestionLog;
    /**
     * Keyed by playback second. Either send-log loader replaces it as a whole, and
     * handleVodProgress reads it.
     */
    private Map<Integer, SendLog> quickQuestionLogs = new HashMap<>();
    /**
     * The last non-empty host HostResolver returned. resolveStreamUrl keeps rewriting with it even
     * after a later lookup comes back empty.
     */
    private String resolvedHost;

    @SuppressLint("UseSparseArrays")
    LiveLessonPresenter() {
        messageManager = new SeiMessageHandler(messageCallback);
    }

    /**
     * Applies the chat data to LessonResourceManager whether or not a view exists. It then posts a
     * gift preload event and shows barrages, both only while a view is attached.
     */
    private void handleChatMessage(ChatMsg chatMsg) {
        LessonResourceManager.getInstance().applyChatMsg(chatMsg);
        if (null != view) {
            GodIntent intent = new GodIntent();
            intent.setAction("pre_load_gift_resources");
            intent.putExtra("giftEntity", chatMsg.getGift());
            EventBus.post(intent);
        }
        if (null == view) {
            return;
        }
        // Only null checks block display. Empty barrage or text lists still go to showBarrages.
        if (null == chatMsg.getBarrage() || null == chatMsg.getBarrage().getList() || null == chatMsg.getTextList()) {
            debugLog("barrage is null or barrageList is nullOrEmpty or textList is nullOrEmpty");
            return;
        }
        debugLog("barrageList: " + chatMsg.getBarrage().getList().size() + " textList: " + chatMsg.getTextList().size());
        view.showBarrages(chatMsg.getBarrage().getList(), chatMsg.getTextList());
    }

    /**
     * Sends "1" as the running flag when the view is attached and running, and "0" otherwise,
     * including when no view is attached.
     */
    public void loadChatMsg() {
        if (canLoadChat) {
            String running = view != null && view.isRunning() ? "1" : "0";
            // Cleared before the request is issued, so calls made while a request is pending
            // return at once.
            canLoadChat = false;
            ApiService.getChatMessage(subject, classId, teacherId, running, new JsonCallback<HttpResponse<ChatMsg>>() {
                @Override
                public void onCacheSuccess(ApiResponse<HttpResponse<ChatMsg>> response) {
                    // Cached data is handled like a network response. A later network success runs
                    // handleChatMessage a second time.
                    super.onCacheSuccess(response);
                    canLoadChat = false;
                    handleChatMessage(response.body().data);
                }

                @Override
                public void onError(ApiResponse<HttpResponse<ChatMsg>> response) {
                    super.onError(response);
                    // A failed load is the only case that allows loadChatMsg to try again.
                    canLoadChat = true;
                }

                @Override
                public void onSuccess(ApiResponse<HttpResponse<ChatMsg>> response) {
                    canLoadChat = false;
                    handleChatMessage(response.body().data);
                }
            });
        }
    }

    public int getDnsFlag() {
        return dnsFlag;
    }

    /**
     * Checks the view before the request and again in the callback, since the view can be detached
     * while the request is pending.
     */
    public void loadQuestionOptionStyles() {
        if (null != view) {
            ApiService.getQuestionOptionStyles(new JsonCallback<HttpResponse<List<QuestionOptionStyleData>>>() {
                @Override
                public void onSuccess(ApiResponse<HttpResponse<List<QuestionOptionStyleData>>> response) {
                    if (null != view) {
                        view.showOptions(response.body().data);
                    }
                }
            });
        }
    }

    public SeiMessageHandler getMessageManager() {
        if (null == messageManager) {
            messageManager = new SeiMessageHandler(messageCallback);
        }
        return messageManager;
    }



    /**
     * Turns each VodSendLog into a SendLog of type send_quick_question under the same second key.
     * handleVodProgress can then treat vod and live send logs alike.
     */
    public void loadVodSendLogs(String lessonId) {
        ApiService.getVodSendLogs(lessonId, new JsonCallback<HttpResponse<Map<Integer, VodSendLog>>>() {
            @Override
            public void onSuccess(ApiResponse<HttpResponse<Map<Integer, VodSendLog>>> response) {

                Map<Integer, VodSendLog> vodLogs = response.body().data;
                // A null or empty response leaves the existing map in place instead of clearing
                // it.
                if (vodLogs != null && !vodLogs.isEmpty()) {
                    Map<Integer, SendLog> logs = new HashMap<>();
                    for (Map.Entry<Integer, VodSendLog> entry : vodLogs.entrySet()) {
                        VodSendLog vodLog = entry.getValue();
                        SendLog sendLog = new SendLog();
                        sendLog.setType("send_quick_question");
                        sendLog.setQ_type(vodLog.getQtype());
                        sendLog.setValue(vodLog.getQuickQuestionId());
                        sendLog.setCorrect_answer(vodLog.getCorrectAnswer());
                        sendLog.setUniqueId(vodLog.getUniqueId());
                        logs.put(entry.getKey(), sendLog);
                    }
                    // The new map is built completely before it replaces the field, so
                    // handleVodProgress never sees a half-filled map.
                    quickQuestionLogs = logs;
                }
            }

        });
    }

    /**
     * Server entries are used as they are, so their type can be add_coin or send_quick_question. A
     * null or empty result keeps the previous map.
     */
    public void loadSendLogs(String lessonId) {
        ApiService.getSendLogs(lessonId, new JsonCallback<HttpResponse<Map<Integer, SendLog>>>() {
            @Override
            public void onSuccess(ApiResponse<HttpResponse<Map<Integer, SendLog>>> response) {

                Map<Integer, SendLog> logs = response.body().data;
                if (logs != null && !logs.isEmpty()) {
                    quickQuestionLogs = logs;
                }
            }

        });
    }


    /**
     * Normal questions are filtered by the subject field. loadQuestionsByLesson fills the
     * quick-question list instead.
     */
    public void loadQuestions(String lessonId) {
        ApiService.getLessonQuestionsBySubject(lessonId, subject, new JsonCallback<HttpResponse<List<Question>>>() {
            @Override
            public void onSuccess(ApiResponse<HttpResponse<List<Question>>> response) {

                QuestionManager2.getSharedInstance().loadNormalQuestions(response.body().data);
            }
        });
    }

    /**
     * Only asks AudioUploader to fetch a token. Nothing held by this presenter is cleared.
     */
    public void clearAnswerCache() {
        AudioUploader.getInstance().fetchToken();
    }

    /**
     * connected is set on every successful response. The view setup, event and dnsFlag are applied
     * only on the first success, guarded by lessonJoined. A null or empty rtc status from the view
     * is sent as "".
     */
    public void joinLesson(String lessonId) {
        if (null != view) {
            String rtcStatus = view.getRtcStatus();
            if (TextUtils.isEmpty(rtcStatus)) {
                rtcStatus = "";
            }
            // The device id is an MD5 value derived from the application context, sent with the
            // app version and the presenter's class, teacher and subject fields.
            ApiService.getShutUpStatus(lessonId, DeviceInfoUtils.getMd5DeviceId(LiveApp.sInstance), AppVersionUtils.getAppVersion()
                    , classId, teacherId, rtcStatus, subject, new JsonCallback<HttpResponse<ShutUp>>() {
                        @Override
                        public void onSuccess(ApiResponse<HttpResponse<ShutUp>> response) {
                            messageManager.wsConnected = true;

                            if (!lessonJoined) {
                                // Marked before the data null check. A success with null data
                                // still counts as joined, so later successes skip the setup.
                                lessonJoined = true;
                                final ShutUp shutUp = response.body().data;
                                if (null != view && null != shutUp) {
                                    view.showShutUp(shutUp);
                                    GodIntent intent = new GodIntent();
                                    intent.setAction("gift_lesson_in");
                                    intent.putExtra("giftState", shutUp.getGiftState());
                                    intent.putExtra("giftUniqueId", shutUp.getGiftUniqueId());
                                    intent.putExtra("coin", shutUp.getSumCoin());
                                    EventBus.post(intent);
                                    // State 3 marks the lesson closed here, in addition to the
                                    // teacher-close callback.
                                    if (shutUp.state == 3) {
                                        lessonClosed = true;
                                    }
                                    debugLog("初始用户等级 " + shutUp.getLevel());
                                    // Sets the baseline level that showBadgeOrResult compares
                                    // against, so only answers above this level trigger a
                                    // level-up.
                                    LessonResourceManager.getInstance().setCurrentLevel(shutUp.getLevel());
                                    view.showTeacherInfo("lessonIn", "", shutUp.getSoe());
                                    dnsFlag = shutUp.getIsDns();
                                }
                            }
                        }

                        @Override
                        public void onError(ApiResponse<HttpResponse<ShutUp>> response) {
                            super.onError(response);
                            if (null != view) {
                                // A failed join hides the answer UI. lessonJoined stays false, so
                                // a later join attempt can still apply the setup.
                                view.hideAnswer();
                            }
                        }
                    });

        }
    }

    public void onSeiReceived(String sei) {
        // Reads the field directly instead of calling getMessageManager, so SEI is dropped while
        // the handler is null.
        if (null == messageManager) {
            return;
        }

        // Logs diagnostics only while the view reports loading. Processing below happens either
        // way.
        if (view != null && view.isLoading()) {
            Logger.error("onSei: fakeLive=true, isOpenSei=" + seiEnabled + ", seiEmpty=" + (sei == null || sei.length() == 0));
        }

        if (seiEnabled) {
            // setSei runs before checkPendingExams because that check compares stored exam times
            // against messageManager.getCurrentTime(). pendingExamChecked makes the check run
            // once per presenter, on the first SEI that arrives while SEI is enabled. When SEI is
            // disabled, the handler's SEI is cleared instead.
            messageManager.handleSeiMessage(sei);

            if (!pendingExamChecked) {
                pendingExamChecked = true;
                checkPendingExams();
            }
        } else {
            Logger.error("onSei: isOpenSei=false，丢弃SEI");
            messageManager.handleSeiMessage(null);
        }
    }


    void sendAnswer(final UploadQuestion q) {
        if (q == null || q.getQuestion() == null) {
            return;
        }
        // Milliseconds since the question was shown. A question shown 4,500 ms ago gives 4500.
        int durationMs = (int) (System.currentTimeMillis() - q.getShowTime());

        Question question = q.getQuestion();

        // The duration is reported before the view check, so it is sent even when no view is
        // attached. durationMs is in milliseconds, cast to int.
        DataGatherManager.getInstance().reportQuestionDuration3219(GatherDataManager.getInstance().getGatherData()
                , q.getUuid()
                , lessonId, question.id
                , durationMs
                , q.getUploadAnswer());

        if (null == view) {
            return;
        }
        // Three routes: running and answering queues an ExpQuickAnswerTask, running but not
        // answering posts over HTTP, and not running queues a QuickAnswerTask.
        if (view.isRunning()) {
            if (view.isAnswering()) {
                ExpQuickAnswerTask quickAnswerTask = new ExpQuickAnswerTask(q, lessonId, teacherId, classId, courseType);
                debugLog("发送答案：" + WebSocketManager.getInstance().getWsUrl() + "\n" + new Gson().toJson(quickAnswerTask.getRequest()));
                getMessageManager().getRequestQueue().addMessage(quickAnswerTask);
            } else {
                QuickAnswerTask quickAnswerTask = new QuickAnswerTask(q, lessonId, teacherId, classId, courseType);
                SendRequest sendAnswerSendRequest = quickAnswerTask.getRequest();
                // Matches the question id against the log value as strings. Id 42 matches the
                // value "42", and only then is the log's correct answer copied into the request.
                if (pendingQuestionLog != null && String.valueOf(question.id).equals(pendingQuestionLog.getValue())) {
                    ((SendAnswer) sendAnswerSendRequest.data).setCorrectAnswer(pendingQuestionLog.getCorrect_answer());
                }
                // Sent through sendDanmuJson, whose reply is passed to the message handler as an
                // "api" message.
                sendDanmuJson(new Gson().toJson(quickAnswerTask.getRequest()));
            }
        } else {
            QuickAnswerTask quickAnswerTask = new QuickAnswerTask(q, lessonId, teacherId, classId, courseType);
            debugLog("发送答案：" + WebSocketManager.getInstance().getWsUrl() + "\n" + new Gson().toJson(quickAnswerTask.getRequest()));
            getMessageManager().getRequestQueue().addMessage(quickAnswerTask);
        }
    }

    public void sendDanmu(RespBulletBody msg_body) {
        // The network send happens only with a view attached and in the answering or not-running
        // state. addOwnBullet below runs in every case, so the local echo appears even when
        // nothing is sent.
        if (view != null && (view.isAnswering() || !view.isRunning())) {
            SendRequest<SendBullet> sendRequest = new SendRequest<>();
            sendRequest.ack = "0";
            sendRequest.type = "stu_send_danmu_message";
            // Each send gets a fresh unique_id and the current server time in seconds as
            // stu_cli_time.
            sendRequest.unique_id = UniqueIdGenerator.generateUniqueId();
            sendRequest.data = new SendBullet();
            sendRequest.data.lesson_id = lessonId;
            sendRequest.data.student_id = UserInfo.getInstance().getUid();
            sendRequest.data.teacher_id = teacherId;
            sendRequest.data.class_id = classId;
            sendRequest.data.stu_cli_time = TimeUtils.getServerTimeSeconds();
            sendRequest.data.msg_body = msg_body;
            String json = new Gson().toJson(sendRequest);
            Logger.error(json);
            // With the socket connected the JSON goes out with a 3000 timeout argument. Otherwise
            // resendDanmu posts it over HTTP, which repeats the same state check.
            if (webSocketClient.connected) {
                debugLog("长连接发送固定弹幕：" + WebSocketManager.getInstance().getWsUrl() + "\n" + json);
                webSocketClient.sendMessage(json, 3000);
            } else {
                debugLog("补发发送固定弹幕：" + WebSocketManager.getInstance().getWsUrl() + "\n" + json);
                resendDanmu(json);
            }
        }
        addOwnBullet(msg_body);
    }

    /**
     * Sends the serialized error data and ignores the response, and no error callback is
     * overridden here.
     */
    public void reportLianMaiError(LianMaiErrorData errorData) {
        ApiService.postJsonObject(GsonHolder.getGson().toJson(errorData), new JsonCallback<HttpResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<HttpResponse<Object>> response) {

            }
        });
    }

    /**
     * Posts the given JSON through the setBarrageStyle endpoint, but only while a view is
     * attached. The response is ignored.
     */
    public void reportClientLog(String json) {
        if (null != view) {
            ApiService.setBarrageStyle(json, new JsonCallback<HttpResponse<Object>>() {
                @Override
                public void onSuccess(ApiResponse<HttpResponse<Object>> response) {

                }
            });
        }
    }


    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }


    /**
     * Read each time a bullet is handled or shown, so a change applies to later bullets only.
     */
    public void setBadgeEnabled(boolean enableBadge) {
        this.badgeEnabled = enableBadge;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String resolveStreamUrl(String url) {
        String hostname = UrlUtils.extractHost(url);
        String lookedUpHost = HostResolver.getInstance().resolve(hostname);

        if (!TextUtils.isEmpty(lookedUpHost)) {
            resolvedHost = lookedUpHost;
        }

        // Tests the remembered field, not this call's lookup, so a failed lookup still rewrites
        // with the last good host.
        if (!TextUtils.isEmpty(resolvedHost)) {
            String[] parts = url.split("//");
            url = parts[0] + "//" + resolvedHost + "/" + parts[1];
        }

        return url;
    }


    /**
     * Submits stored pre-class exam answers for this lesson. It scans every stored entry whose key
     * prefix before the first "_" equals lessonId, drops unusable ones, and gathers those that are
     * finished or overdue into one request.
     */
    public void checkPendingExams() {
        Map<String, ?> all = ExamBeforeClassAnswerPrefs.getInstance().getAll();
        List<ExamBeforeAnswer> answers = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        // Local ids shadow the fields. Each comes from the last matching entry that parsed,
        // including entries later skipped for empty answer data.
        String lessonId = "";
        String classId = "";
        String teacherId = "";
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String url = entry.getKey();

            String[] split = url.split("_");
            String aLessonId = split[0];
            if (this.lessonId.equals(aLessonId)) {

                String json = null;
                try {
                    json = String.valueOf(entry.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Entries with an empty value, or below with no answer data, are removed from
                // storage at once instead of being submitted.
                if (json == null || TextUtils.isEmpty(json)) {
                    ExamBeforeClassAnswerPrefs.getInstance().remove(entry.getKey());
                    continue;
                }
                ExamBeforeResult result = new Gson().fromJson(json, ExamBeforeResult.class);

                ExamBeforeAnswer answer = result.getAnswer();

                lessonId = result.getLessonId();
                classId = result.getClassId();
                teacherId = result.getTeacherId();

                if (answer == null || answer.getData() == null || answer.getData().isEmpty()) {
                    ExamBeforeClassAnswerPrefs.getInstance().remove(entry.getKey());
                    continue;
                }
                long srv_time = result.getSrv_time();
                int time_length = result.getTime_length();
                if (result.isDone()) {
                    answers.add(result.getAnswer());
                    keys.add(entry.getKey());
                } else {
                    // Overdue means the handler's current time is at least 3 past srv_time plus
                    // time_length. With srv_time 1000 and time_length 60, a current time of 1063
                    // gives off 3 and submits, while 1062 gives off 2 and keeps the entry.
                    long off = messageManager.getCurrentTime() - (srv_time + time_length);
                    if (off >= 3) {
                        answers.add(result.getAnswer());
                        keys.add(entry.getKey());
                    }
                }
            }
        }
        // Nothing is sent when no entry qualifies.
        if (answers.isEmpty()) {
            return;
        }
        String jsonAnswer = new Gson().toJson(answers);
        ApiService.submitExamResult(lessonId, classId, teacherId, jsonAnswer, new JsonCallback<HttpResponse<ExamAddCoin>>() {
            @Override
            public void onSuccess(ApiResponse<HttpResponse<ExamAddCoin>> response) {
                // Keys are removed only after a successful submit. A failed request leaves them
                // stored for a later check.
                for (String key : keys) {
                    ExamBeforeClassAnswerPrefs.getInstance().remove(key);
                }
                if (view == null) {
                    return;
                }
                ExamAddCoin addCoin = response.body().data;

                // Shows the full reward array, then adds each positive value. For [5, 0, 3], coins
                // 5 and 3 are added and 0 is skipped.
                if (addCoin != null && addCoin.getCoin().length > 0) {
                    view.showRewards(addCoin.getCoin());
                    for (Integer coin : addCoin.getCoin()) {
                        if (coin > 0) {
                            if (view != null) {
                                view.addCoin(coin);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Debug text goes to view.showNotice and is dropped when no view is attached.
     */
    public void debugLog(String msg) {
        if (view != null) {
            view.showNotice(msg);
        }
    }

    public void addCoin(String text, String lessonId) {
        if (null == view) {
            return;
        }
        ApiService.addCoin(lessonId, text, new JsonCallback<HttpResponse<AddCoinData>>() {
            @Override
            public void onSuccess(ApiResponse<HttpResponse<AddCoinData>> response) {
                AddCoinData data = response.body().data;
                if (null == data || null == view) {
                    return;
                }
                // The countdown is set only when isCheck is 1. Any other value, or null data,
                // changes nothing.
                if (data.getIsCheck() == 1) {
                    view.setCountdown(data.getCoinCount());
                }
            }
        });
    }

    public void setView(LiveView view) {
        this.view = view;
    }

    /**
     * Decorates an incoming bullet with badge and color data, then either treats it as the user's
     * own echo, which may trigger result animations and is inserted near the top, or as another
     * user's bullet, which gets full image URLs and colors and is appended.
     */
    public void handleReceivedBullet(ResponseBullet bullet) {
        if (badgeEnabled) {
            // The badge image needs a level above 0. The continuous-answer color also needs
            // msg_type 2 and answer_continuous above 0.
            if (bullet.answer_level > 0) {
                bullet.answerLevelPath = LessonResourceManager.getInstance().getBadgePngPath(bullet.answer_level);
                if (bullet.msg_type == 2) {
                    if (bullet.answer_continuous > 0) {
                        bullet.answerContinuousColor = LessonResourceManager.getInstance().getBarrageColor(bullet.answer_level);
                    }
                }
            }
        } else {
            bullet.answer_continuous = 0;
        }
        // Own bullets are recognised by comparing from_uid with the current user id, and from_uid
        // must be non-null.
        if (bullet.getFrom_uid().equals(UserInfo.getInstance().getUid())) {
            bullet.isOwn = true;
            if (bullet.msg_type == 2) {
                if (null != view) {
                    // Removes the queued request with this bullet's recv_unique_id, in the same
                    // answering or not-running states in which sendAnswer queued answers.
                    if (view.isAnswering() || !view.isRunning()) {
                        getMessageManager().getRequestQueue().removeMessage(bullet.getRecv_unique_id());
                    }
                }
                if (view != null) {
                    view.showAnswerCoin(bullet.coin);
                }
                // For question types 1 and 6 a result shows only when the answer is correct. Type
                // 3 with a voice payload gets the ISE animation. Every other type goes through
                // showBadgeOrResult.
                if (1 == bullet.question_type || 6 == bullet.question_type) {
                    if ("1".equals(bullet.getIsCorrectAnswer())) {
                        showBadgeOrResult(bullet);
                    }
                } else if (3 == bullet.question_type && bullet.getVoice() != null) {
                    if (view != null) {
                        view.showAnswerResult(AnswerResultAnimationView.AnswerType.ISE, bullet, null);
                    }
                } else {
                    showBadgeOrResult(bullet);
                }
                // Sub types G13 and G23 get a color list looked up from text_effect. An empty body
                // is created if the bullet has none.
                if ("G13".equals(bullet.getSub_type()) || "G23".equals(bullet.getSub_type())) {
                    RespBulletBody msgBody = bullet.msg_body;
                    if (null == msgBody) {
                        msgBody = new RespBulletBody();
                    }
                    String colorId = bullet.text_effect;
                    List<String> colorCache = LessonResourceManager.getInstance().getStyleColors(colorId);
                    msgBody.setColorList(colorCache);
                    bullet.msg_body = msgBody;
                }
                insertBullet(bullet);
            } else if (bullet.msg_type == 6) {
                insertBullet(bullet);
            }
        } else {
            bullet.isOwn = false;
            if (bullet.msg_type == 1) {
                // A type 1 bullet with no text is an image bullet. The image name becomes a full
                // URL under the barrage base URL, with its update time attached.
                if (TextUtils.isEmpty(bullet.msg_body.getText())) {
                    String imgName = bullet.msg_body.getImg();
                    String imageUpdateTime = LessonResourceManager.getInstance().getImageUpdateTime(imgName);
                    bullet.msg_body.setUpdateTime(imageUpdateTime);
                    String fullUrl = LessonResourceManager.getInstance().getBarrageBaseUrl() + imgName;
                    bullet.msg_body.setImg(fullUrl);
                } else {
                    String textImg = bullet.msg_body.getText_img();
                    if (!TextUtils.isEmpty(textImg)) {
                        String fullUrl = LessonResourceManager.getInstance().getBarrageBaseUrl() + textImg;
                        bullet.msg_body.setText_img(fullUrl);
                    }
                    // For text bullets the colors come from the sender's text_effect, whereas
                    // addOwnBullet uses the current barrage style id.
                    String colorId = bullet.text_effect;
                    List<String> colorCache = LessonResourceManager.getInstance().getStyleColors(colorId);
                    bullet.msg_body.setColorList(colorCache);
                }
            } else if (bullet.msg_type == 2) {
                if ("G13".equals(bullet.getSub_type()) || "G23".equals(bullet.getSub_type())) {

                    RespBulletBody msgBody = bullet.msg_body;
                    if (null == msgBody) {
                        msgBody = new RespBulletBody();
                    }
                    String colorId = bullet.text_effect;
                    List<String> colorCache = LessonResourceManager.getInstance().getStyleColors(colorId);
                    msgBody.setColorList(colorCache);
                    bullet.msg_body = msgBody;
                }
            } else if (bullet.msg_type == 5) {
                if (null != view) {
                    // A praise shows message "1" when it is marked is_self "1" or its praise_uid
                    // matches the current user.
                    if ("1".equals(bullet.msg_body.getIs_self()) || UserInfo.getInstance().getUid().equals(bullet.msg_body.getPraise_uid())) {
                        view.showMessage("1");
                    }
                }
            }
            // Bullets from other users are always appended at the end, whatever their type.
            appendBullet(bullet);
        }
    }

    // Fires the scheduled trial-lesson event for the current playback second, once per second.
    public void handleVodProgress(Long progressMs) {
        if (view != null && view.isLoading()) {
            debugLog("伪直播模式-跳过定时器弹题逻辑，只依赖SEI收题");
            return;
        }
        Map<Integer, SendLog> logs = quickQuestionLogs;
        if (logs != null && !logs.isEmpty() && progressMs >= 0L) {
            int second = (int) (progressMs / 1000L);
            if (lastEventSecond == second) {
                return;
            }
            lastEventSecond = second;
            SendLog sendLog = quickQuestionLogs.get(second);
            if (sendLog != null) {
                debugLog("处理一个体验课时事件 " + second + "   " + sendLog.toString());
                int value = 0;
                try {
                    value = Integer.parseInt(sendLog.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                switch (sendLog.getType()) {
                    case "add_coin":
                        if (view != null && value != 0) {
                            view.addCoin(value);
                        }
                        break;
                    case "send_quick_question":
                        if (value != 0) {
                            pendingQuestionLog = sendLog;
                            QuestionManager2.getSharedInstance().showQuestion(value, sendLog.getQ_type(), sendLog.getUniqueId(), 0L, "");
                        }
                        break;
                }
            }
        }
    }

    /**
     * A level above the current one raises the stored level even with badges off. Example: current
     * level 2 and a bullet at level 3 sets level 3 and plays the badge animation, and a second
     * level 3 bullet then shows the normal result.
     */
    private void showBadgeOrResult(ResponseBullet msgBody) {
        if (msgBody.answer_level > 0 && msgBody.answer_level > LessonResourceManager.getInstance().getCurrentLevel()) {
            LessonResourceManager.getInstance().setCurrentLevel(msgBody.answer_level);
            if (badgeEnabled) {
                if (null != view) {
                    view.showAnswerResult(AnswerResultAnimationView.AnswerType.BADGE, msgBody, LessonResourceManager.getInstance().getContinuousRightConfig(msgBody.answer_level));
                }
            } else {
                showAnswerResult(msgBody);
            }
        } else {
            showAnswerResult(msgBody);
        }
    }

    private void showAnswerResult(ResponseBullet msgBody) {
        // Types 3 and 4 send feedback through QuestionManager2. Types 1, 2 and 6 show a right or
        // wrong animation based on right == 1. Other types show nothing.
        if (3 == msgBody.question_type || 4 == msgBody.question_type) {
            QuestionManager2.getSharedInstance().showAnswerFeedback(msgBody);
        } else if (1 == msgBody.question_type || 2 == msgBody.question_type ||
                6 == msgBody.question_type) {
            if (null != view) {
                if (msgBody.right == 1) {
                    view.showAnswerResult(AnswerResultAnimationView.AnswerType.RIGHT, msgBody, null);
                } else {
                    view.showAnswerResult(AnswerResultAnimationView.AnswerType.WRONG, msgBody, null);
                }
            }
        }
    }

    /**
     * Builds the local echo of a bullet this user sent, as msg_type 1 with the user's real name
     * and uid. The body is created by RespBulletBody.build from the sent body before its image
     * URLs are rewritten.
     */
    private void addOwnBullet(RespBulletBody bullet) {
        RespBulletBody msgBody = RespBulletBody.build(bullet);
        String name = UserInfo.getInstance().getRealName();
        ResponseBullet responseBullet = new ResponseBullet();
        responseBullet.msg_type = 1;
        responseBullet.from_nickname = name;
        responseBullet.setFrom_uid(UserInfo.getInstance().getUid());
        responseBullet.isOwn = true;
        if (TextUtils.isEmpty(msgBody.getText())) {
            String imgName = msgBody.getImg();
            String imageUpdateTime = LessonResourceManager.getInstance().getImageUpdateTime(imgName);
            msgBody.setUpdateTime(imageUpdateTime);
            String fullUrl = LessonResourceManager.getInstance().getBarrageBaseUrl() + imgName;
            msgBody.setImg(fullUrl);
        } else {
            String textImg = msgBody.getText_img();
            if (!TextUtils.isEmpty(textImg)) {
                String fullUrl = LessonResourceManager.getInstance().getBarrageBaseUrl() + textImg;
                msgBody.setText_img(fullUrl);
            }
            String colorId = LessonResourceManager.getInstance().getBarrageStyleId();
            List<String> colorCache = LessonResourceManager.getInstance().getStyleColors(colorId);
            msgBody.setColorList(colorCache);
        }
        // The badge image comes from the current level, not from a level carried in the bullet.
        if (badgeEnabled) {
            responseBullet.answerLevelPath = LessonResourceManager.getInstance().getCurrentBadgePngPath();
        }
        responseBullet.msg_body = msgBody;
        insertBullet(responseBullet);
    }

    private void appendBullet(ResponseBullet bullet) {
        if (null != bullets) {
            bullets.add(bullet);
            if (null != view) {
                view.clearBullets();
            }
        }
    }

    /**
     * With more than two bullets the new one goes in at index 1. A list of 3 makes it the second
     * item, while a list of 2 appends it as the third.
     */
    private void insertBullet(ResponseBullet responseBullet) {
        if (null != bullets && bullets.size() > 2) {
            bullets.add(1, responseBullet);
            if (null != view) {
                view.clearBullets();
            }
        } else if (null != bullets) {
            bullets.add(responseBullet);
            if (null != view) {
                view.clearBullets();
            }
        }
    }

    /**
     * HTTP route for answers. A returned danmu_message gets a timing entry and is passed to the
     * handler as an "api" message, without the websocket.
     */
    private void sendDanmuJson(String json) {
        ApiService.sendDanMu(json, new JsonCallback<HttpResponse<DanMuMessage<SendResponse<ResponseBullet>>>>() {
            @Override
            public void onSuccess(ApiResponse<HttpResponse<DanMuMessage<SendResponse<ResponseBullet>>>> response) {
                if (null != response && response.body().data != null) {
                    SendResponse danmuObj = response.body().data.danmu_message;
                    if (danmuObj != null && messageManager != null) {
                        DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), danmuObj.unique_id);
                        messageManager.handleMessage("api", danmuObj, false);
                    }
                }
            }
        });
    }

    private void pollMessages(String lessonId) {
        // Polls only when a view is attached and not running. The handler's lastBulletSrvTime is
        // sent as the starting point.
        if (view != null && !view.isRunning()) {
            Logger.error("走轮询接口啦================");
            ApiService.getMessageList(lessonId, String.valueOf(messageManager.lastBulletSrvTime), new StringCallback() {
                @Override
                public void onSuccess(ApiResponse<String> response) {
                    if (null == view) return;
                    String json = response.body();
                    if (TextCheckUtils.isBlank(json)) {
                        return;
                    }
                    // A body that fails to parse is ignored. Every parsed message is passed on as
                    // "api", with source set on the handler first.
                    try {
                        HttpResponse<ArrayList<SendResponse>> responseMessageData = listResponseParser.parseJson(json);
                        ArrayList<SendResponse> list = responseMessageData.data;
                        if (list != null) {
                            for (SendResponse sendResponse : list) {
                                DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), sendResponse.unique_id);
                                if (null != messageManager) {
                                    messageManager.source = "api";
                                    messageManager.handleMessage("api", sendResponse, false);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Applies the same answering or not-running check as sendDanmu, so a call in any other state
     * sends nothing.
     */
    void resendDanmu(final String json) {
        if (view != null
                && (view.isAnswering() || !view.isRunning())
        ) {
            ApiService.uploadData(json, new StringCallback() {
                @Override
                public void onSuccess(ApiResponse<String> response) {
                    String json = response.body();
                    debugLog("补发返回：" + json);
                    if (TextCheckUtils.isBlank(json)) {
                        return;
                    }
                    // Parsing is not wrapped here, so a malformed reply throws out of this
                    // callback, unlike pollMessages.
                    HttpResponse<DanMuMessage<SendResponse>> responseMsgObj = danmuResponseParser.parseJson(json);
                    if (responseMsgObj != null && responseMsgObj.data != null && null != messageManager) {
                        SendResponse danmuObj = responseMsgObj.data.danmu_message;
                        if (danmuObj != null) {
                            DnsCache.getInstance().addTiming(TimeUtils.getServerTimeSeconds(), danmuObj.unique_id);
                            Logger.error("执行onMessage==============");
                            messageManager.handleMessage("api", danmuObj, false);
                        }
                    }
                }
            });
        }
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * Fetches the badge result for a batch. awarded 1 shows badge mode 1, awarded 0 shows mode 2,
     * and awarded -1 shows a failure toast. Each case is reported with a detail label for the
     * websocket or api source, empty for any other source.
     */
    public void showBadge(String batchId, String uniqueId, String lessonId, String smallClassId, String source) {
        ApiService.getBadgeUser(batchId, lessonId, smallClassId, new JsonCallback<HttpResponse<BadgeUserData>>() {
            @Override
            public void onSuccess(ApiResponse<HttpResponse<BadgeUserData>> response) {
                if (null != view) {
                    BadgeUserData badgeData = response.body().data;
                    if (badgeData != null) {
                        // The name passed to showBadge is the user id, not the real name.
                        String name = UserInfo.getInstance().getUid();
                        String detail = "";
                        if (!TextUtils.isEmpty(source)) {
                            if (source.equals("websocket")) {
                                detail = "长连接";
                            } else if (source.equals("api")) {
                                detail = "轮询";
                            }
                        }
                        if (badgeData.awarded == 1) {
                            if (null != view) {
                                view.showBadge(1, badgeData, name);
                            }
                            DataGatherManager.getInstance().reportStatus3225(GatherDataManager.getInstance().getGatherData(), uniqueId, badgeData.badge.id, 1, detail);
                        } else if (badgeData.awarded == 0) {
                            if (null != view) {
                                view.showBadge(2, badgeData, name);
                            }
                            DataGatherManager.getInstance().reportStatus3225(GatherDataManager.getInstance().getGatherData(), uniqueId, badgeData.badge.id, 0, detail);
                        } else if (badgeData.awarded == -1) {
                            if (null != view) {
                                ToastUtils.showToastWithDuration(view.getContext().getResources().getString(R.string.badge_fail), Toast.LENGTH_LONG);
                                DataGatherManager.getInstance().reportStatus3225(GatherDataManager.getInstance().getGatherData(), uniqueId, badgeData.badge.id, -1, detail);
                            }
                        }
                    } else {
                        // Both null data and a request error show the same failure toast.
                        ToastUtils.showToastWithDuration("徽章信息获取失败", Toast.LENGTH_LONG);
                    }
                }
            }

            @Override
            public void onError(ApiResponse<HttpResponse<BadgeUserData>> response) {
                super.onError(response);
                ToastUtils.showToastWithDuration("徽章信息获取失败", Toast.LENGTH_LONG);
            }
        });
    }


    /**
     * Fills the quick-question list by lesson and time. loadQuestions fills the normal-question
     * list.
     */
    public void loadQuestionsByLesson(String lessonId, String lessonTime) {
        ApiService.getQuestionsByCourse(lessonId, lessonTime, new JsonCallback<HttpResponse<List<Question>>>() {
            @Override
            public void onSuccess(ApiResponse<HttpResponse<List<Question>>> response) {
                QuestionManager2.getSharedInstance().loadQuickQuestions(response.body().data);
            }
        });
    }

    /**
     * Plain entry point that always passes isFokCall as false.
     */
    public void loadStreams(String lessonId, boolean enableWebDownloadFix, String courseType, String lessonMode) {
        loadStreamList(lessonId, enableWebDownloadFix, courseType, lessonMode, false);
    }

    public void loadStreamList(String lessonId, boolean enableWebDownloadFix, String courseType, String lessonMode, boolean isFokCall) {
        // Cleared before the loading guard, so a call ignored because a load is pending still
        // marks the lesson as not closed.
        lessonClosed = false;
        if (streamLoading) return;
        streamLoading = true;
        ApiService.getStreamList(lessonId, new JsonCallback<HttpResponse<List<StreamList>>>() {
            @Override
            public void onSuccess(ApiResponse<HttpResponse<List<StreamList>>> response) {
                streamLoading = false;
                if (null == view) return;

                // A null or empty stream list reaches the view as null, the same as a failed
                // request.
                if (null != response && null != response.body().data && !response.body().data.isEmpty()) {


                    List<StreamList> streamList = response.body().data;

                    view.showStreams(streamList, enableWebDownloadFix, courseType, lessonMode, isFokCall);
                } else {
                    view.showStreams(null, enableWebDownloadFix, courseType, lessonMode, isFokCall);
                }
            }

            @Override
            public void onError(ApiResponse<HttpResponse<List<StreamList>>> response) {
                super.onError(response);
                streamLoading = false;
                if (null != view) {
                    view.showStreams(null, enableWebDownloadFix, courseType, lessonMode, isFokCall);
                }
            }
        });
        // Unmutes right away, without waiting for the stream request to finish.
        if (null != view) {
            view.setMuted(false);
        }
    }

    /**
     * Only starts a course resource download through WebResourceManager. Nothing stored in this
     * presenter changes.
     */
    public void updateStreamSetting(String courseId, boolean fix) {
        WebResourceManager.getInstance().downloadCourseResources(courseId, fix);
    }

    public void requestNormalQuestion(String lessonId, String currentClass, int classType, String teacherId) {
        Logger.error("开始调用doNormalQuestion API: lessonId=" + lessonId + ", class_id=" + currentClass +
                ", class_type=" + classType + ", teacher_id=" + teacherId);

        // Unlike loadQuestions, the request also carries the class, class type and teacher. The
        // result still goes to the normal-question list.
        ApiService.getLessonQuestionsByClass(lessonId, subject, currentClass, classType, teacherId, new JsonCallback<HttpResponse<List<Question>>>() {
            @Override
            public void onSuccess(ApiResponse<HttpResponse<List<Question>>> response) {
                Logger.error("doNormalQuestion API调用成功，返回题目数量: " + (response.body().data != null ? response.body().data.size() : 0));
                QuestionManager2.getSharedInstance().loadNormalQuestions(response.body().data);
            }

            @Override
            public void onError(ApiResponse<HttpResponse<List<Question>>> response) {
                super.onError(response);
                // Falls back to a fixed message when there is no exception to read from.
                String errorMsg = response != null && response.getException() != null ?
                        response.getException().getMessage() : "未知错误";
                Logger.error("doNormalQuestion API调用失败: " + errorMsg);
            }
        });
    }
}
