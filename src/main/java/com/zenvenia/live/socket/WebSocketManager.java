/*
 * Keeps a single live-lesson WebSocket open and recovers it when it goes quiet or fails. reconnect
 * stores the class, lesson and teacher ids and opens a socket to wsUrl. On open, an enter-lesson
 * request is sent and a timeout is armed; onLessonIn replaces that timeout with a repeating
 * heartbeat that arms a reconnect before each beat. Every received message, text or binary,
 * cancels the pending reconnect, syncs the server clock when it carries a time, and is posted on
 * EventBus once per unique id. Failures, an empty address and timeouts lead to retryConnect, which
 * reopens the socket and refetches the address once reconnectCount reaches maxReconnect;
 * disconnect stops this cycle until reconnect is called again.
 */
package com.zenvenia.live.socket;

import android.os.Handler;
import android.text.TextUtils;

import app.log.Logger;
import app.net.model.ApiResponse;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.InputLesson;
import com.zenvenia.live.bean.MessageEvent;
import com.zenvenia.live.bean.SendRequest;
import com.zenvenia.live.bean.SendResponse;
import com.zenvenia.live.bean.SysTime;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.bean.WebSocketConnection;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.codec.GoimCodec;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.GatherDataManager;
import com.zenvenia.live.parser.GsonTypedParser;
import com.zenvenia.live.utils.AppVersionUtils;
import com.zenvenia.live.utils.DeviceInfoUtils;
import com.zenvenia.live.utils.EventReporter;
import com.zenvenia.live.utils.TimeUtils;
import com.zenvenia.live.utils.UniqueIdGenerator;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class WebSocketManager {

    private WebSocket webSocket;
    // Bumped for each new socket; a callback of an older one no longer matches it.
    private volatile int socketGeneration;
    private OkHttpClient okHttpClient;
    /**
     * Used as a set of unique_id values that dispatchMessage has already posted; only markAcked
     * writes to it, with key and value equal.
     */
    private HashMap<String, String> ackedIds = new HashMap<>();
    /**
     * Bound to the looper of the thread that first calls getInstance; it runs the reconnect and
     * ack-timeout tasks, which the heartbeat Timer thread also posts through it.
     */
    private Handler handler = new Handler();
    /**
     * Holder idiom: class loading runs the private constructor once, on the first getInstance
     * call.
     */
    private static class InstanceHolder {
        private static final WebSocketManager INSTANCE = new WebSocketManager();
    }
    /**
     * cancelTimers cancels and nulls this, and startHeartbeat then makes a new one, because a
     * cancelled Timer rejects further schedules.
     */
    private Timer heartbeatTimer;
    private String classId;
    private String lessonId;
    /**
     * Heartbeat period in milliseconds; each beat also arms a reconnect timeout.
     */
    public int heartbeatInterval = 20 * 1000;
    private String teacherId;
    public boolean connected;
    /**
     * Seconds to wait for the enter-lesson confirmation after open, and for any message after each
     * heartbeat; 0 is treated as 5.
     */
    public int timeoutSeconds = 5;
    /**
     * Set by disconnect and cleared by reconnect; while true, onConnectionLost still posts its
     * event but schedules no retry.
     */
    private boolean closedByUser = false;
    /**
     * Empty means no address yet; connect then opens nothing and goes straight to
     * onConnectionLost, which retries in 4 s.
     */
    private String wsUrl = "";
    /**
     * Reset to 0 by applyConnectionInfo, so it counts retries made against the current address
     * only.
     */
    private int reconnectCount;
    /**
     * With the default 0, every retry also refetches the address; at 3, retries 1 and 2 reuse
     * wsUrl and retry 3 fetches a new one.
     */
    private int maxReconnect = 0;
    /**
     * Reason passed to closeConnection's report on the next retry; received messages and
     * cancelTimers clear it so a stale reason is not reported.
     */
    private String reconnectReason = "";

    /**
     * Posted with a delay by onConnectionLost and by each heartbeat, and removed whenever a
     * message arrives, so it fires only when the link stays silent.
     */
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            retryConnect();
        }
    };

    /**
     * Posted by onOpen and removed by cancelTimers in startHeartbeat, so it fires only if the
     * heartbeat has not started within the timeout.
     */
    private Runnable ackTimeoutTask = new Runnable() {
        @Override
        public void run() {
            reconnectReason = "\u8fde\u63a5\u957f\u8fde\u63a5\u540e\uff0c\u8d85\u65f6\u672a\u6536\u5230\u8fdb\u8bfe\u6210\u529f\u6d88\u606f\u91cd\u8fde";
            retryConnect();
        }
    };
    /**
     * Every message is parsed with this first, only to pull srv_time for clock sync.
     */
    private GsonTypedParser<SendResponse<SysTime>> timeResponseParser;
    /**
     * The same message is parsed again as a plain response to read type, unique_id and ack.
     */
    private GsonTypedParser<SendResponse> messageParser;

    // 公开静态方法用于获取实例
    public static WebSocketManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Cancels the current socket, drops any pending reconnect and reports the reason, then opens a
     * new socket when isReconnect is true; the cancel, removal and report happen only if a socket
     * exists.
     */
    private void closeConnection(boolean isReconnect, String reason) {
        Logger.debug("\u5f00\u59cb\u65ad\u5f00\u957f\u8fde\u63a5\u5566================");
        try {
            if (webSocket != null) {
                webSocket.cancel();
                handler.removeCallbacks(reconnectTask);
                DataGatherManager.getInstance().reportUrlReason3251(GatherDataManager.getInstance().getGatherData(), wsUrl,reason);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so an exception while cancelling or reporting still leads to a new
        // connection.
        if (isReconnect) {
            connect();
        }
    }

    /**
     * Reports the error, schedules retryConnect 4 s later unless the user closed the link, and
     * posts a disconnected event with no response.
     */
    private void onConnectionLost(String message, String reason) {
        DataGatherManager.getInstance().reportUrlError3250(GatherDataManager.getInstance().getGatherData(), wsUrl,message);
        // 没有被用户主动关闭才进行重连
        if (!closedByUser) {
            reconnectReason = reason;
            // Removing before posting keeps a single pending reconnect even when several failures
            // arrive close together.
            handler.removeCallbacks(reconnectTask);
            handler.postDelayed(reconnectTask, 4000);
        }
        // Set before the event is built so listeners see false.
        connected = false;
        MessageEvent event = new MessageEvent();
        event.setResponse(null);
        event.setConnect(connected);
        event.setOpenPoll(true);
        EventBus.getDefault().post(event);
    }

    /**
     * Stops every timed path back into retryConnect: the pending reconnect, the ack timeout and
     * the heartbeat Timer.
     */
    private void cancelTimers() {
        reconnectReason = "";
        handler.removeCallbacks(reconnectTask);
        handler.removeCallbacks(ackTimeoutTask);
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }


    /**
     * An exception while building the parsers or the client is only printed, leaving the fields
     * not yet assigned null; dispatchMessage checks both parsers for null.
     */
    private WebSocketManager() {
        try {
            timeResponseParser = new GsonTypedParser<SendResponse<SysTime>>() {
            };
            heartbeatTimer = new Timer();
            messageParser = new GsonTypedParser<SendResponse>() {
            };
            // The same 6 s limit applies to connect, read and write on every socket this client
            // opens.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder
                    .writeTimeout(6, TimeUnit.SECONDS)
                    .connectTimeout(6, TimeUnit.SECONDS)
                    .readTimeout(6, TimeUnit.SECONDS);
            okHttpClient = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asynchronous: the new address is stored when the response arrives and serves the next
     * connect, not the one retryConnect has already made. It is applied only when the body and its
     * data are non-null.
     */
    private void fetchConnectionInfo() {
        ApiService.getWebSocketConnection(classId, lessonId, new JsonCallback<HttpResponse<WebSocketConnection>>() {
            @Override
            public void onSuccess(ApiResponse<HttpResponse<WebSocketConnection>> response) {
                if (response != null && response.body() != null && response.body().data != null) {
                    applyConnectionInfo(response.body().data);
                }
            }
        });
    }

    public void applyConnectionInfo(WebSocketConnection info) {
        String wsUrlTmp = "";
        this.reconnectCount = 0;
        this.wsUrl = wsUrlTmp;
        if (info != null) {
            if (!TextUtils.isEmpty(info.getWss())) {
                wsUrlTmp = "wss://" + info.getWss();
            } else if (!TextUtils.isEmpty(info.getWebsocket())) {
                wsUrlTmp = "ws://" + info.getWebsocket();
            }
        }
        this.wsUrl = wsUrlTmp;
    }

    /**
     * Returns null for an id not seen yet, which TextUtils.isEmpty treats as empty.
     */
    private String getAckedId(String uniqueId) {
        return ackedIds.get(uniqueId);
    }

    private void markAcked(String uniqueId) {
        ackedIds.put(uniqueId, uniqueId);
    }

    /**
     * Each call makes a new socket with a new generation without closing the previous one;
     * closeConnection and reconnect cancel the old socket before calling this.
     */
    private void connect() {
        Logger.debug("webscocketurl====" + wsUrl);
        if (TextUtils.isEmpty(wsUrl)) {
            onConnectionLost("\u957f\u8fde\u63a5\u5730\u5740\u4e3a\u7a7a", "\u957f\u8fde\u63a5\u5730\u5740\u4e3a\u7a7a\uff0c\u91cd\u8fde");
        } else {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(wsUrl);
            Request request = requestBuilder.build();
            DataGatherManager.getInstance().reportUrl3248(GatherDataManager.getInstance().getGatherData(), wsUrl);
            // Captured by this listener so its callbacks can tell whether this socket is still the
            // latest one.
            final int generation = ++socketGeneration;
            webSocket = okHttpClient.newWebSocket(request, new WebSocketListener() {
                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    super.onClosed(webSocket, code, reason);
                    EventReporter.report("\u957f\u8fde\u63a5\u5173\u95ed\u56de\u8c03onClosed", reason);
                    Logger.debug("\u5173\u95ed\u5566=================");
                }
                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    super.onClosing(webSocket, code, reason);
                    Logger.debug("\u6b63\u5728\u5173\u95ed\u5566=================");
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    super.onFailure(webSocket, t, response);
                    // A failure from a socket that has since been replaced is dropped, so it
                    // cannot mark the live link as lost or schedule another reconnect.
                    if (generation != socketGeneration) {
                        return;
                    }
                    EventReporter.report("\u957f\u8fde\u63a5\u5931\u8d25\u56de\u8c03onFailure", t == null? "":t.getMessage());
                    Logger.debug("\u5931\u8d25\u5566=================");
                    onConnectionLost(t != null ? t.getMessage() : "", "\u957f\u8fde\u63a5\u56de\u8c03\u5931\u8d25\uff0c\u91cd\u8fde");
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    super.onMessage(webSocket, text);
                    dispatchMessage(text);
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    super.onMessage(webSocket, bytes);
                    // Any binary frame counts as a sign of life, even one that then fails to
                    // decode.
                    reconnectReason = "";
                    handler.removeCallbacks(reconnectTask);
                    // 二进制帧需要先解码为文本
                    String message = null;
                    try {
                        // If decoding throws, the error is only logged and the frame is not
                        // dispatched.
                        message =GoimCodec.decodeMessage(bytes);

                        Logger.debug("goim-OnMessage:" + message);
                        dispatchMessage(message);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        Logger.debug(android.util.Log.getStackTraceString(e));
                    }

                }

                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    super.onOpen(webSocket, response);
                    Logger.debug("\u957f\u8fde\u63a5 onOpen=================" + LiveApp.sInstance.protocolSwitch);
                    DataGatherManager.getInstance().reportUrl3249(GatherDataManager.getInstance().getGatherData(), wsUrl);
                    handler.removeCallbacks(reconnectTask);
                    handler.removeCallbacks(ackTimeoutTask);
                    // If the heartbeat has not started within the timeout (5 s by default),
                    // ackTimeoutTask runs a reconnect.
                    handler.postDelayed(ackTimeoutTask, timeoutSeconds == 0 ? 5 * 1000 : timeoutSeconds * 1000);
                    // Sent on every open, reopens included, each time with a fresh unique id.
                    sendEnterLesson();
                }
            });
        }
    }

    /**
     * Any message clears the pending reconnect, so a reply to a heartbeat keeps the link from
     * being reopened.
     */
    private void dispatchMessage(String message) {
        Logger.debug("message:" + message);
        EventReporter.report("\u957f\u8fde\u63a5\u6d88\u606f", message);
        reconnectReason = "";
        handler.removeCallbacks(reconnectTask);
        // Only a positive srv_time updates the clock; other messages pass through unchanged.
        if (timeResponseParser != null) {
            SendResponse<SysTime> sendResponse = timeResponseParser.parseJson(message);
            if (sendResponse != null && sendResponse.data != null && sendResponse.data.srv_time > 0) {
                TimeUtils.syncServerTime(sendResponse.data.srv_time);
            }
        }
        if (messageParser != null) {
            SendResponse response = messageParser.parseJson(message);
            if (response == null) {
                return;
            }
            // The first time a non-empty unique_id is seen, it is remembered and the event posted;
            // e.g. id "a" arriving twice is posted once, unless the repeat is a msg_ack with ack
            // "0". A message without unique_id matches neither branch and is not posted.
            if (!TextUtils.isEmpty(response.unique_id) && TextUtils.isEmpty(getAckedId(response.unique_id))) {


                EventReporter.report("\u957f\u8fde\u63a5\u6d88\u606f:" + response.type, response.unique_id);
                markAcked(response.unique_id);
                MessageEvent event = new MessageEvent();
                event.setResponse(response);
                event.setMessage(message);
                event.setConnect(connected);
                EventBus.getDefault().post(event);
            } else if (!TextUtils.isEmpty(getAckedId(response.unique_id)) && !TextUtils.isEmpty(response.ack) && response.ack.equals("0") && "msg_ack".equals(response.type)) {
                // 已处理过的消息，仅转发 ack 为 0 的 msg_ack
                MessageEvent event = new MessageEvent();
                event.setResponse(response);
                event.setMessage(message);
                event.setConnect(connected);
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Counts the attempt, reopens the socket on the current address, then refetches the address
     * once the count reaches maxReconnect.
     */
    private void retryConnect() {
        reconnectCount++;
        Logger.debug("\u957f\u8fde\u63a5\u91cd\u8fde================");
        closeConnection(true, reconnectReason);
        // Cleared after the report so the next retry does not repeat this reason.
        reconnectReason = "";

        if (reconnectCount >= maxReconnect) {
            fetchConnectionInfo();
        }
    }

    /**
     * Encodes the content with the op code into one binary packet; the field is read once into a
     * local before use.
     */
    private void writeFrame(String content, int op) {
        WebSocket ws = webSocket;
        if (ws != null) {
            try {
                ByteString frame = ByteString.of(GoimCodec.encodePacket(content, op));
                ws.send(frame);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the enter-lesson request from the stored ids, the user token and device data,
     * serialises it with fastjson and sends it with op 1000.
     */
    private void sendEnterLesson() {
        SendRequest<InputLesson> request = new SendRequest();
        request.ack = "1";
        request.type = "stu_rcv_pre_lesson";
        request.unique_id = UniqueIdGenerator.generateUniqueId();
        request.token = UserInfo.getInstance().getToken();
        request.data = new InputLesson();
        request.data.class_id = classId;
        request.data.lesson_id = lessonId;
        request.data.teacher_id = teacherId;
        request.data.stu_cli_time = TimeUtils.getServerTimeSeconds();
        request.data.version = AppVersionUtils.getAppVersion();
        request.data.deviceid = DeviceInfoUtils.getMd5DeviceId(LiveApp.sInstance);
        request.data.student_id = UserInfo.getInstance().getUid();
        request.data.device = "android";
        String text = com.alibaba.fastjson.JSON.toJSONString(request);
        Logger.debug("\u53d1\u9001\u8fdb\u8bfe\u6d88\u606f--\u957f\u8fde\u63a5\uff1a" + text);
        sendMessage(text, 1000);
        EventReporter.report("\u53d1\u9001\u8fdb\u8bfe\u6d88\u606f", "\u957f\u8fde\u63a5\u53d1\u9001\u8fdb\u8bfe\u6d88\u606f");
    }

    /**
     * The server confirmed the lesson entry: the link counts as up and the heartbeat takes over.
     */
    public void onLessonIn() {
        // reconnect reads connected to choose between closeConnection and a bare cancel, and every
        // posted event carries its value.
        connected = true;
        startHeartbeat();
    }

    /**
     * cancelTimers first removes the ack timeout and any previous heartbeat, so calling this twice
     * leaves a single heartbeat. The first beat runs at once (delay 0), then one every
     * heartbeatInterval.
     */
    public void startHeartbeat() {
        cancelTimers();
        if (heartbeatTimer == null) {
            heartbeatTimer = new Timer();
        }
        heartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Each beat arms a reconnect after timeoutSeconds that any received message
                // cancels; with the defaults, a beat every 20 s must get some message back within
                // 5 s.
                reconnectReason = "\u53d11\u56de2\u673a\u5236\u4e2d\uff0c\u8d85\u65f6\u672a\u6536\u5230\u65b0\u6d88\u606f";
                handler.removeCallbacks(reconnectTask);
                handler.postDelayed(reconnectTask, timeoutSeconds == 0 ? 5 * 1000 : timeoutSeconds * 1000);
                sendHeartbeat();
            }
        }, 0, heartbeatInterval);
    }

    /**
     * closedByUser stops onConnectionLost from retrying, cancelTimers stops the heartbeat and
     * timeouts, and the socket is cancelled without reopening.
     */
    public void disconnect(String reason) {
        closedByUser = true;
        cancelTimers();
        closeConnection(false, reason);
    }

    public String getWsUrl() {
        return wsUrl;
    }

    /**
     * Clears closedByUser so failures retry again. When connected, closeConnection cancels,
     * reports the reason and reconnects; otherwise the old socket is cancelled without a report
     * and connect runs directly.
     */
    public void reconnect(String classId, String lessonId, String teacherId, String reason) {
        closedByUser = false;
        this.classId = classId;
        this.lessonId = lessonId;
        this.teacherId = teacherId;
        Logger.debug("reconnect====================================");
        if (connected) {
            closeConnection(true, reason + " \u89e6\u53d1\u4e3b\u52a8\u91cd\u8fde\u957f\u8fde\u63a5\uff0c\u65ad\u5f00\u540e\u91cd\u8fde");
        } else {
            if (webSocket != null) {
                webSocket.cancel();
            }
            connect();
        }
    }

    /**
     * With protocolSwitch 0 the raw text goes out as a text frame and op is ignored; any other
     * value wraps it in a binary packet through writeFrame.
     */
    public void sendMessage(String message, int op) {
        WebSocket ws = webSocket;
        if (ws != null) {
            try {
                if (LiveApp.sInstance.protocolSwitch == 0) {
                    Logger.debug("goim-\u5f00\u5173\u5173\u95ed\u53d1\u9001\u6d88\u606f\uff1a" + message);
                    ws.send(message);
                } else {
                    writeFrame(message, op);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The heartbeat is the text "1" in text mode, or an empty packet with op 2 in binary mode.
     */
    public void sendHeartbeat() {
        if (LiveApp.sInstance.protocolSwitch == 0) {
            sendMessage("1", -1);
        } else {
            writeFrame("", 2);
        }
    }

    /**
     * retryConnect compares reconnectCount against this value.
     */
    public void setMaxReconnect(int maxReconnect) {
        this.maxReconnect = maxReconnect;
    }

}
