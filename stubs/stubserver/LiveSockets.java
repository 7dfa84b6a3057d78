// Stands in for the app's backend (which can't be had): the live-class WebSocket, the socket-shaped API
// requests (answers, danmu, gifts, praise, PK, coins) and the teacher-side push endpoint.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import stubserver.StubState.Answer;
import stubserver.StubState.Lesson;
import stubserver.StubState.Question;
import stubserver.StubState.User;

/** Students' socket sessions by lesson; what they send is answered, what the teacher pushes is fanned out. */
public class LiveSockets {

    private final StubDispatcher d;
    private final StubState state;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();

    LiveSockets(StubDispatcher d) {
        this.d = d;
        this.state = d.state;
    }

    final class Session extends WebSocketListener {
        WebSocket ws;
        String lessonId, classId, studentId, deviceId;
        boolean binary;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            ws = webSocket;
            sessions.add(this);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            synchronized (state) {
                receive(this, text);
            }
        }

        /** A goim frame: 16-byte header (length, header length, version, operation, sequence) then the body; operation 2 is the heartbeat. */
        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            binary = true;
            byte[] b = bytes.toByteArray();
            if (b.length < 16) return;
            int headLen = ((b[4] & 0xFF) << 8) | (b[5] & 0xFF);
            int op = ((b[8] & 0xFF) << 24) | ((b[9] & 0xFF) << 16) | ((b[10] & 0xFF) << 8) | (b[11] & 0xFF);
            String body = new String(b, headLen, b.length - headLen, StandardCharsets.UTF_8);
            synchronized (state) {
                // A goim server answers a heartbeat (operation 2) with a binary operation-3 frame;
                // this stub instead replies through send with a JSON text message, as it does to
                // every request, and ignores the version and sequence fields.
                receive(this, op == 2 ? "1" : body);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            sessions.remove(this);
            webSocket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            sessions.remove(this);
        }

        void send(JsonObject message) {
            if (ws != null) ws.send(message.toString());
        }
    }

    WebSocketListener listener(StubDispatcher.Call c) {
        Session s = new Session();
        s.lessonId = c.get("lesson_id");
        return s;
    }

    int count(String lessonId) {
        int n = 0;
        for (Session s : sessions) if (s.studentId != null && (lessonId == null || lessonId.equals(s.lessonId))) n++;
        return n;
    }

    JsonArray students(String lessonId) {
        JsonArray a = new JsonArray();
        for (Session s : sessions) {
            if (s.studentId != null && (lessonId == null || lessonId.equals(s.lessonId))) {
                a.add(StubDispatcher.obj("student_id", s.studentId, "lesson_id", s.lessonId, "class_id", s.classId, "deviceid", s.deviceId));
            }
        }
        return a;
    }

    private static JsonObject dataOf(JsonObject request) {
        return request.has("data") && request.get("data").isJsonObject() ? request.getAsJsonObject("data") : request;
    }

    private static String str(JsonObject o, String key, String def) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def;
    }

    private void receive(Session s, String text) {
        long now = System.currentTimeMillis() / 1000;
        if (text.trim().isEmpty() || "1".equals(text.trim())) {
            s.send(StubDispatcher.obj("type", "heartbeat", "data", StubDispatcher.obj("srv_time", now)));
            return;
        }
        JsonObject req;
        try {
            req = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String type = str(req, "type", "");
        String uniqueId = str(req, "unique_id", "");
        JsonObject data = dataOf(req);
        User u = state.userByToken(str(req, "token", null));
        // requests without a token come from the student who joined on this socket
        if (u == null && s.studentId != null) u = state.users.get(s.studentId);
        state.liveEvents.add(StubDispatcher.obj("socket", type, "uid", u == null ? null : u.uid, "message", req));
        if ("1".equals(str(req, "ack", "0")) && !uniqueId.isEmpty()) {
            JsonObject ack = StubDispatcher.obj("token", "", "type", "msg_ack", "unique_id", uniqueId, "ack", "0");
            ack.add("data", StubDispatcher.obj("recv_type", type, "srv_time", now));
            s.send(ack);
        }
        switch (type) {
            case "stu_rcv_pre_lesson": {
                s.lessonId = str(data, "lesson_id", s.lessonId);
                s.classId = str(data, "class_id", null);
                s.studentId = str(data, "student_id", u == null ? null : u.uid);
                s.deviceId = str(data, "deviceid", "");
                for (Session other : sessions) {
                    if (other != s && s.studentId != null && s.studentId.equals(other.studentId) && !s.deviceId.equals(other.deviceId)) {
                        other.send(d.socketMessage("stu_kick", StubDispatcher.obj("student_id", s.studentId, "deviceid", s.deviceId), "0"));
                    }
                }
                s.send(d.socketMessage("sys_result_info", StubDispatcher.obj("srv_time", now, "lesson_id", s.lessonId,
                        "class_id", s.classId, "student_id", s.studentId, "online", count(s.lessonId)), "0"));
                break;
            }
            case "stu_answer_quick_question":
            case "exp_stu_answer_quick_question":
                if (u != null) s.send(answer(u, data, uniqueId));
                break;
            case "stu_send_danmu_message":
                if (u != null) broadcastDanmu(u, s.lessonId, data, s);
                break;
            case "praise_by_answer":
                if (u != null) s.send(praise(u, state.lessons.get(str(data, "lesson_id", s.lessonId)), uniqueId));
                break;
            case "pk":
                if (u != null) s.send(d.socketMessage("pk", pk(u, state.lessons.get(str(data, "lesson_id", s.lessonId)), str(data, "sub_type", "get_result"), uniqueId), "0"));
                break;
            case "stu_comment":
                if (u != null) keepComment(u, data);
                s.send(d.socketMessage("stu_comment_success", StubDispatcher.obj("recv_unique_id", uniqueId, "class_id", str(data, "class_id", ""),
                        "lesson_id", str(data, "lesson_id", ""), "srv_time", String.valueOf(now), "result", "1"), "0"));
                break;
            default:
                break;
        }
    }

    /** Keeps a student's comment on the lesson: its class, teacher, stars (mark) and text. */
    private void keepComment(User u, JsonObject data) {
        StubState.Comment k = new StubState.Comment();
        k.uid = u.uid;
        k.lessonId = str(data, "lesson_id", str(data, "lessonId", ""));
        k.classId = str(data, "class_id", str(data, "classId", ""));
        k.teacherId = str(data, "teacher_id", str(data, "teacherId", ""));
        k.stars = StubDispatcher.toInt(str(data, "mark", "0"), 0);
        k.text = str(data, "comment", "");
        k.time = StubState.formatTime(System.currentTimeMillis());
        state.comments.add(k);
    }

    /** Scores a quick-question answer; the reply is the student's answer bullet (msg_type 2) with right, coins and the right answer. */
    private JsonObject answer(User u, JsonObject data, String recvUniqueId) {
        Question q = state.questions.get(StubDispatcher.toInt(str(data, "quick_question_id", "-1"), -1));
        if (q == null) {
            Integer open = state.openQuestion.get(str(data, "lesson_id", ""));
            q = open == null ? null : state.questions.get(open);
        }
        if (q == null) return d.socketMessage("danmu_message", StubDispatcher.obj("right", 0, "recv_unique_id", recvUniqueId, "msg_type", 2), "0");
        // a spoken answer carries the device's evaluation, its total score in "star" (CloudEvaluator): 60 or more counts as right
        JsonObject voice = data.has("voice") && data.get("voice").isJsonObject() ? data.getAsJsonObject("voice") : null;
        double total = voice == null ? 0 : Double.parseDouble(str(voice, "star", "0"));
        String given = str(data, "answer", "");
        Answer a = state.answer(u, q, voice == null ? given : total >= 60 ? q.answer : "");
        Lesson l = state.lessons.get(q.lessonId);
        JsonObject bullet = bullet(u, l, (a.right ? "答对了！" : "再想想哦～"), true);
        bullet.addProperty("msg_type", 2);
        // the chat line shows a choice by its letter (the app sends the option's key, 0 for A)
        List<String> letters = new ArrayList<>(q.options.keySet());
        bullet.addProperty("answer", given.matches("\\d") && Integer.parseInt(given) < letters.size() ? letters.get(Integer.parseInt(given)) : given);
        bullet.addProperty("right", a.right ? 1 : 0);
        bullet.addProperty("coin", a.coin);
        bullet.addProperty("question_type", q.type);
        bullet.addProperty("quick_question_id", q.id);
        bullet.addProperty("recv_unique_id", recvUniqueId);
        bullet.addProperty("qtype", "1");
        bullet.addProperty("right_answer", q.answer);
        bullet.addProperty("isCorrectAnswer", q.answer.isEmpty() ? "0" : "1"); // gradable: the app shows right or wrong only then
        bullet.addProperty("student_score", a.right ? 10 : 0);
        if (voice != null) {
            // the result card shows the total as "score" and rates 0-5 stars from "star" and the dimensions (0-100 sent)
            voice = voice.deepCopy();
            voice.addProperty("score", String.valueOf(Math.round(total)));
            for (String k : new String[]{"star", "completion", "fluency", "fullness"}) {
                if (voice.has(k)) voice.addProperty(k, String.valueOf(Math.round(Math.max(0, Double.parseDouble(str(voice, k, "0"))) / 10) / 2.0));
            }
            bullet.add("voice", voice);
        }
        return d.socketMessage("danmu_message", bullet, "0");
    }

    private JsonObject bullet(User u, Lesson l, String text, boolean own) {
        long now = System.currentTimeMillis();
        JsonObject b = StubDispatcher.obj("lesson_id", l == null ? 0 : StubDispatcher.toInt(l.lessonId, 0),
                "class_id", l == null ? 0 : StubDispatcher.toInt(l.classId, 0), "srv_time", now / 1000, "srv_utime", String.valueOf(now),
                "msg_type", 1, "from_uid", u.uid, "from_nickname", u.realname, "teacher_id", l == null ? 0 : StubDispatcher.toInt(l.teacherId, 0),
                "student_id", StubDispatcher.toInt(u.uid, 0), "stu_cli_time", String.valueOf(now / 1000), "isOwn", own);
        b.add("msg_body", StubDispatcher.obj("text", text, "type", "1", "is_self", own ? "1" : "0", "id", String.valueOf(now)));
        return b;
    }

    /** The teacher's praise of the student: a bullet from the teacher (msg_type 5) naming the praised student. */
    private JsonObject praise(User u, Lesson l, String recvUniqueId) {
        JsonObject b = bullet(u, l, "老师给你点赞啦", true);
        b.addProperty("msg_type", 5);
        b.addProperty("from_uid", l == null ? "0" : l.teacherId);
        b.addProperty("from_nickname", l == null ? "老师" : state.courseOf(l).teacherName);
        b.addProperty("recv_unique_id", recvUniqueId);
        JsonObject body = b.getAsJsonObject("msg_body");
        body.addProperty("praise_uid", u.uid);
        // the chat line reads: 老师表扬了"小明"，真棒！
        body.addProperty("pre_text_title", "老师表扬了");
        body.addProperty("text", u.realname);
        body.addProperty("text_title", "，真棒！");
        return d.socketMessage("praise_message", b, "0");
    }

    private JsonObject broadcastDanmu(User u, String lessonId, JsonObject data, Session from) {
        JsonObject body = data.has("msg_body") && data.get("msg_body").isJsonObject() ? data.getAsJsonObject("msg_body") : data;
        String text = str(body, "text", str(data, "content", ""));
        Lesson l = state.lessons.get(lessonId == null ? "" : lessonId);
        for (Session s : sessions) {
            if (s != from && s.studentId != null && lessonId != null && lessonId.equals(s.lessonId)) {
                s.send(d.socketMessage("danmu_message", bullet(u, l, text, false), "0"));
            }
        }
        return d.socketMessage("danmu_message", bullet(u, l, text, true), "0");
    }

    /** The socket-shaped API requests: 300110 uploadData, 300135 danmu, 300177 gift, 300178 praise, 300189 PK, 300209 comment. */
    JsonObject request(User u, String code, StubDispatcher.Call c) {
        JsonObject req = null;
        String raw = "300110".equals(code) || "300135".equals(code) ? c.get("data") : null;
        try {
            req = raw != null ? JsonParser.parseString(raw).getAsJsonObject() : c.json;
        } catch (RuntimeException ignored) {
        }
        if (req == null) return d.fail("1001", "参数错误");
        String type = str(req, "type", "");
        String uniqueId = str(req, "unique_id", "");
        JsonObject data = dataOf(req);
        String lessonId = str(data, "lesson_id", str(data, "lessonId", ""));
        Lesson l = state.lessons.get(lessonId);
        state.liveEvents.add(StubDispatcher.obj("code", code, "type", type, "uid", u.uid, "request", req));
        JsonObject out = new JsonObject();
        switch (code) {
            case "300135":
                if (type.endsWith("answer_quick_question")) break; // a replay's answer: scored by its type below
                out.add("danmu_message", broadcastDanmu(u, lessonId, data, null));
                out.addProperty("unique_id", uniqueId);
                return d.ok(out);
            case "300177": {
                int cost = StubDispatcher.toInt(str(data, "coin", "10"), 10);
                if (u.coins < cost) return d.fail("7001", "金币不足");
                u.coins -= cost;
                out.add("giftResponse", d.socketMessage("sendCoinGiftResponse", StubDispatcher.obj("code", 0, "msg", "ok",
                        "coinTotal", String.valueOf(u.coins), "recv_unique_id", uniqueId, "sendUniqueId", str(data, "sendUniqueId", uniqueId),
                        "srv_time", System.currentTimeMillis() / 1000), "0"));
                out.add("danmu_message", broadcastDanmu(u, str(data, "lessonId", lessonId), StubDispatcher.obj("text", u.realname + "送出了礼物"), null));
                return d.ok(out);
            }
            case "300178":
                return d.ok(praise(u, l, uniqueId));
            case "300189":
                return d.ok(d.socketMessage("pk", pk(u, l, str(data, "sub_type", str(req, "sub_type", "get_result")), uniqueId), "0"));
            case "300209":
                keepComment(u, data);
                return d.ok("1");
        }
        switch (type) {
            case "stu_answer_quick_question":
            case "exp_stu_answer_quick_question":
                out.add("danmu_message", answer(u, data, uniqueId));
                break;
            case "part_coin": {
                int added = state.addCoins(u, "part_coin:" + str(data, "task_unique_id", uniqueId), 3);
                out.add("partCoin", d.socketMessage("teacher_change_coin", StubDispatcher.obj("teacher_id", l == null ? "" : l.teacherId,
                        "lesson_id", StubDispatcher.toInt(lessonId, 0), "class_id", l == null ? 0 : StubDispatcher.toInt(l.classId, 0),
                        "srv_time", System.currentTimeMillis() / 1000, "type", "part_coin", "coin", String.valueOf(added)), "0"));
                break;
            }
            case "get_soe":
                out.add("danmu_message", d.socketMessage("soe_result", StubDispatcher.obj("class_id", str(data, "class_id", ""),
                        "lesson_id", lessonId, "name", "soe_" + lessonId + ".json", "recv_unique_id", uniqueId,
                        "student_id", u.uid, "subject", str(data, "subject", "")), "0"));
                break;
            case "get_answer_rank":
                out.add("danmu_message", d.answerRank(u, lessonId));
                break;
            default:
                break;
        }
        out.addProperty("unique_id", uniqueId);
        return d.ok(out);
    }

    /** PK between the student's small class and a rival: scores are the right answers in the lesson. */
    private JsonObject pk(User u, Lesson l, String subType, String uniqueId) {
        int mine = 0, rival = 0;
        List<User> leaders = new ArrayList<>();
        final java.util.Map<String, Integer> points = new java.util.HashMap<>();
        if (l != null) {
            for (User x : state.users.values()) {
                int n = 0;
                for (int qid : l.questionIds) {
                    Answer a = state.answersOf(x.uid).get(qid);
                    if (a != null && a.right) n += 10;
                }
                if (x.classIds.contains(l.classId)) {
                    mine += n;
                    leaders.add(x);
                    points.put(x.uid, n);
                } else {
                    rival += n;
                }
            }
        }
        // the class's leaders by their points from the lesson's answers
        leaders.sort((a, b) -> points.get(b.uid) - points.get(a.uid));
        JsonArray leading = new JsonArray();
        int rank = 1;
        for (User x : leaders) leading.add(StubDispatcher.obj("avatar", d.avatarUrl(x.avatarImage), "name", x.realname, "rank", rank++, "score", String.valueOf(points.get(x.uid)), "student_id", x.uid));
        String reply = "matching".equals(subType) ? "matching_result" : "get_scoring".equals(subType) ? "scoring_result" : "result";
        JsonObject o = StubDispatcher.obj("class_id", l == null ? "" : l.classId, "adversary_score", rival, "adversary_small_id", "699",
                "adversary_small_name", "挑战1班", "lesson_id", l == null ? "" : l.lessonId, "teacher_id", l == null ? "" : l.teacherId,
                "recv_unique_id", uniqueId, "student_id", u.uid, "sub_type", reply, "srv_time", System.currentTimeMillis() / 1000, "team_score", mine);
        o.add("leading", leading);
        return o;
    }

    /**
     * POST /teacher/push {"lessonId":"5012","type":"teacher_send_quick_question","data":{...},"studentId":optional}
     * (or the same as query parameters). Missing srv_time/lesson_id/class_id/teacher_id are filled in; a quick question
     * without quick_question_id takes the lesson's next unasked question; teacher_change_coin credits the coins,
     * teacher_close_lesson ends the lesson now; a teacher_send_task link_microphone_start gets the call's task_data;
     * teacher_send_answer_rank without a list carries each student's ranking. Replies with how many sockets got it.
     */
    JsonObject teacherPush(StubDispatcher.Call c) {
        String lessonId = c.get("lessonId", c.get("lesson_id", ""));
        String type = c.get("type", "");
        String studentId = c.get("studentId", c.get("student_id", ""));
        Lesson l = state.lessons.get(lessonId);
        if (l == null) return d.fail("3002", "课程不存在");
        if (type.isEmpty()) return d.fail("1001", "缺少 type");
        JsonObject data = new JsonObject();
        JsonElement given = c.json != null ? c.json.get("data") : null;
        if (given == null && c.get("data") != null) {
            try {
                given = JsonParser.parseString(c.get("data"));
            } catch (RuntimeException ignored) {
            }
        }
        if (given != null && given.isJsonObject()) data = given.getAsJsonObject();
        long now = System.currentTimeMillis();
        if (!data.has("srv_time")) data.addProperty("srv_time", now / 1000);
        if (!data.has("srv_utime")) data.addProperty("srv_utime", now);
        if (!data.has("lesson_id")) data.addProperty("lesson_id", StubDispatcher.toInt(l.lessonId, 0));
        if (!data.has("class_id")) data.addProperty("class_id", StubDispatcher.toInt(l.classId, 0));
        if (!data.has("teacher_id")) data.addProperty("teacher_id", StubDispatcher.toInt(l.teacherId, 0));
        switch (type) {
            case "teacher_send_quick_question": {
                if (!data.has("quick_question_id")) {
                    Integer last = state.openQuestion.get(lessonId);
                    int next = l.questionIds.isEmpty() ? 0 : l.questionIds.get(0);
                    if (last != null) {
                        int i = l.questionIds.indexOf(last);
                        if (i >= 0 && i + 1 < l.questionIds.size()) next = l.questionIds.get(i + 1);
                    }
                    data.addProperty("quick_question_id", next);
                }
                Question q = state.questions.get(data.get("quick_question_id").getAsInt());
                if (q == null) return d.fail("3003", "题目不存在");
                state.openQuestion.put(lessonId, q.id);
                if (!data.has("type")) data.addProperty("type", q.type);
                if (!data.has("count_down_time")) data.addProperty("count_down_time", q.timeLength);
                if (!data.has("show_delay_time")) data.addProperty("show_delay_time", 0);
                if (!data.has("serial_id")) data.addProperty("serial_id", String.valueOf(q.id));
                break;
            }
            case "teacher_change_coin": {
                int coin = StubDispatcher.toInt(str(data, "coin", "1"), 1);
                if (!data.has("coin")) data.addProperty("coin", String.valueOf(coin));
                if (!data.has("type")) data.addProperty("type", "normal_listen_lesson");
                for (Session s : sessions) {
                    User x = s.studentId == null ? null : state.users.get(s.studentId);
                    if (x != null && lessonId.equals(s.lessonId) && (studentId.isEmpty() || studentId.equals(x.uid))) x.coins += coin;
                }
                break;
            }
            case "teacher_close_lesson":
                l.end = Math.min(l.end, now);
                break;
            case "teacher_send_task":
                // a call the teacher starts names the student called (the given one or the first in class) and the channel both join
                if ("link_microphone_start".equals(str(data, "task_name", "")) && !data.has("task_data")) {
                    String called = studentId;
                    for (Session s : sessions) if (called.isEmpty() && s.studentId != null && lessonId.equals(s.lessonId)) called = s.studentId;
                    User x = state.users.get(called);
                    data.add("task_data", StubDispatcher.obj("channel_name", "lesson_" + lessonId, "link_mic_token", StubState.md5("rtc:" + lessonId + ":" + called),
                            "student_id", called, "real_name", x == null ? "" : x.realname));
                }
                break;
            default:
                break;
        }
        JsonObject message = d.socketMessage(type, data, c.get("ack", "1"));
        int sent = 0;
        for (Session s : sessions) {
            if (s.studentId != null && lessonId.equals(s.lessonId) && (studentId.isEmpty() || studentId.equals(s.studentId))) {
                JsonObject m = message;
                User x = state.users.get(s.studentId);
                if ("teacher_send_answer_rank".equals(type) && !data.has("studentList") && x != null) {
                    // each student sees the lesson's ranking with their own place in it
                    m = message.deepCopy();
                    for (java.util.Map.Entry<String, JsonElement> e : d.answerRank(x, lessonId).getAsJsonObject("data").entrySet()) {
                        m.getAsJsonObject("data").add(e.getKey(), e.getValue());
                    }
                }
                s.send(m);
                sent++;
            }
        }
        state.liveEvents.add(StubDispatcher.obj("push", message, "sent", sent));
        return d.ok(StubDispatcher.obj("sent", sent, "unique_id", message.get("unique_id").getAsString(), "message", message));
    }
}
