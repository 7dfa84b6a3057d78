// Stands in for the app's backend (which can't be had): answers every API code, the OSS uploads,
// the analytics/log uploads and the teacher-side live endpoint, computing each reply from the request and StubState.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import stubserver.StubState.Answer;
import stubserver.StubState.Badge;
import stubserver.StubState.Course;
import stubserver.StubState.Game;
import stubserver.StubState.HomeworkItem;
import stubserver.StubState.HomeworkState;
import stubserver.StubState.Lesson;
import stubserver.StubState.Message;
import stubserver.StubState.Question;
import stubserver.StubState.Sms;
import stubserver.StubState.User;

/** Routes /api/{code}, /config/*, /ws, /teacher/*, OSS object paths and report uploads. */
public class StubDispatcher extends Dispatcher {

    /** Every API code the app resolves through the config list. */
    static final String ASSET_ZIP = "asset_v1.zip", SOUND_ZIP = "sound_v1.zip";

    static final String[] CODES = {"100104", "100105", "100106", "100107", "100108", "100109", "100111", "100115",
            "300110", "300117", "300118", "300119", "300127", "300129", "300135", "300136", "300142", "300143", "300146",
            "300154", "300159", "300160", "300161", "300162", "300163", "300164", "300165", "300167", "300171", "300173",
            "300174", "300176", "300177", "300178", "300179", "300183", "300186", "300189", "300191", "300192", "300193",
            "300195", "300196", "300197", "300199", "300200", "300201", "300202", "300203", "300204", "300205", "300206",
            "300209", "300230", "300231", "400005", "400006", "400008", "400016", "400025", "400026", "400027", "400028",
            "400029", "400034", "400035", "900001", "900002"};

    final StubState state;
    final LiveSockets live;
    String base = "";
    private final Gson gson = new Gson();

    public StubDispatcher(StubState state) {
        this.state = state;
        this.live = new LiveSockets(this);
    }

    /** One parsed request: query, form, multipart and JSON body fields merged into p. */
    static final class Call {
        String method, path, token;
        final Map<String, String> p = new HashMap<>();
        JsonObject json;
        byte[] body;
        RecordedRequest raw;

        String get(String k) {
            return p.get(k);
        }

        String get(String k, String def) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? def : v;
        }
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        try {
            Call c = parse(request);
            if ("/ws".equals(c.path)) return new MockResponse().withWebSocketUpgrade(live.listener(c));
            synchronized (state) {
                state.accessLog.add(c.method + " " + c.path);
                return route(c);
            }
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    private Call parse(RecordedRequest r) throws Exception {
        Call c = new Call();
        c.raw = r;
        c.method = r.getMethod();
        String full = r.getPath() == null ? "/" : r.getPath();
        int qi = full.indexOf('?');
        c.path = qi < 0 ? full : full.substring(0, qi);
        if (qi >= 0) parseForm(full.substring(qi + 1), c.p);
        c.body = r.getBody().readByteArray();
        String type = r.getHeader("Content-Type") == null ? "" : r.getHeader("Content-Type");
        String text = new String(c.body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/")) {
            parseMultipart(text, type.substring(type.indexOf("boundary=") + 9), c.p);
        } else if (text.trim().startsWith("{") && !type.contains("octet-stream")) {
            try {
                c.json = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : c.json.entrySet()) {
                    JsonElement v = e.getValue();
                    c.p.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } catch (RuntimeException ignored) {
            }
        } else if (type.contains("x-www-form-urlencoded")) {
            parseForm(text, c.p);
        }
        String token = firstNonEmpty(r.getHeader("cook"), r.getHeader("COOK"), r.getHeader("token"), c.get("cook"), c.get("COOK"), c.get("token"));
        String cookie = r.getHeader("Cookie");
        if (token == null && cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equalsIgnoreCase("cook")) token = kv[1];
            }
        }
        c.token = token;
        return c;
    }

    private static void parseForm(String s, Map<String, String> out) throws Exception {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            out.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static void parseMultipart(String text, String boundary, Map<String, String> out) {
        int files = 0;
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            int ni = head.indexOf("name=\"");
            if (ni < 0) continue;
            String name = head.substring(ni + 6, head.indexOf('"', ni + 6));
            if (head.contains("filename=")) files++;
            else out.put(name, value);
        }
        out.put("_files", String.valueOf(files));
    }

    private static String firstNonEmpty(String... values) {
        for (String v : values) if (v != null && !v.isEmpty()) return v;
        return null;
    }

    private MockResponse route(Call c) throws Exception {
        String path = c.path;
        if ("PUT".equals(c.method)) return ossPut(c);
        if ("POST".equals(c.method) && (c.p.containsKey("uploads") || c.p.containsKey("uploadId"))) return ossMultipart(c);
        if (path.startsWith("/api/")) return api(path.substring(5), c);
        if (path.equals("/config/studentApiList")) return json(ok(config()));
        if (path.equals("/config/envList")) return json(ok(arr(obj("name", StubServer.HOST_NAME, "url", base + "/config/studentApiList"))));
        if (path.equals("/teacher/push")) return json(live.teacherPush(c));
        if (path.equals("/teacher/students")) return json(ok(live.students(c.get("lessonId", c.get("lesson_id")))));
        if (path.equals("/teacher/review")) return json(review(c));
        // the question tester's teacher side (the hosts <last_host_name>-service-sso… and …-api-teacher-java…, mapped here)
        if (path.equals("/user-sso/login")) return json(teacherLogin(c));
        if (path.equals("/v1/monitorSendCmdApi/sendQuestion")) return json(sendQuestion(c));
        if (path.equals("/debug/sms")) {
            String code = state.lastSms(c.get("phone", ""));
            return code == null ? json(fail("1006", "没有发给该手机号的验证码")) : json(ok(obj("phone", c.get("phone"), "code", code)));
        }
        if (path.equals("/debug/version")) {
            state.latestVersion = c.get("latest", c.get("version", state.latestVersion));
            state.updateForced = "true".equals(c.get("forced"));
            state.updateSubType = c.get("sub_type", "0");
            state.updateIsShow = c.get("is_show", "1");
            state.updateDescription = c.get("description", "发现新版本");
            state.updateSubDescription = c.get("sub_description", "");
            return json(ok(obj("latestVersion", state.latestVersion, "forced", state.updateForced, "sub_type", state.updateSubType,
                    "is_show", state.updateIsShow, "description", state.updateDescription, "sub_description", state.updateSubDescription,
                    "url", base + "/apk/app-" + state.latestVersion + ".apk")));
        }
        if (path.equals("/debug/patch")) {
            state.patchVersion = toInt(c.get("version", "0"), 0);
            return json(ok(obj("appVersion", StubServer.APP_VERSION, "patchVersion", state.patchVersion)));
        }
        // the hot-fix service the Sophix stand-in asks: the patch on offer for that app version (0: none)
        if (path.equals("/hotfix/query")) {
            return json(ok(obj("patchVersion", StubServer.APP_VERSION.equals(c.get("appVersion")) ? state.patchVersion : 0)));
        }
        if (path.equals("/debug/expire") || path.equals("/debug/follow")) {
            User u = firstNonEmpty(c.get("phone")) != null ? state.userByPhone(c.get("phone")) : state.users.get(c.get("uid", ""));
            if (u == null) return json(fail("1006", "没有该用户"));
            if (path.equals("/debug/follow")) {
                // followed in WeChat: the server knows it and gives the task's coins once
                u.followsWechat = true;
                return json(ok(obj("uid", u.uid, "followed", true, "coin", state.addCoins(u, "concern_wechat", state.missionCoins.get("concern_wechat")))));
            }
            boolean had = u.token != null;
            u.token = null;
            return json(ok(obj("uid", u.uid, "expired", had)));
        }
        if (path.startsWith("/apk/app-") && path.endsWith(".apk")) return apk(path.substring(9, path.length() - 4));
        if (path.startsWith("/live/") && path.endsWith(".html")) return sitePage(path, c.get("version", StubServer.APP_VERSION));
        if ("POST".equals(c.method) && (path.equals("/") || path.equals("/report"))) return report(c);
        if (path.startsWith("/h5/")) return page(c);
        if (path.startsWith("/games/") && path.endsWith(".zip")) return gameZip(path.substring(7, path.length() - 4));
        if (path.startsWith("/media/")) return media(path.substring(7));
        if (path.startsWith("/res/")) return resourceFile(path.substring(5));
        if (path.startsWith("/img/")) return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png(path)));
        byte[] object = state.objects.get(objectKey(path));
        if (object != null && ("GET".equals(c.method) || "HEAD".equals(c.method))) {
            return new MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(new Buffer().write(object));
        }
        return new MockResponse().setResponseCode(404).setBody("not found: " + path);
    }

    // ---------------------------------------------------------------- API codes

    private MockResponse api(String code, Call c) throws Exception {
        switch (code) {
            case "100104": return json(checkRegistered(c));
            case "100105": return json(login(c));
            case "100106": return json(sendSms(c));
            case "100107":
            case "100111": return json(setPassword(c, code));
            case "100108": return json(verifySms(c, false));
            case "100109": return json(verifySms(c, true));
            case "900001": return report(c);
            case "900002":
                state.logs.add(new String(c.body, StandardCharsets.UTF_8));
                return json(ok(true));
            case "400008": return json(ok(apkUpdate(c)));
            case "300118": return json(ok(courseResources(c.get("course_id", ""))));
            case "300164": return json(ok(bugTypes(c.get("problem_type", ""))));
            case "300161":
                JsonObject bug = obj("bug_type", c.get("bug_type"), "content", c.get("content"), "phone", c.get("phone"), "client_type", c.get("client_type"), "images", c.get("_files", "0"));
                state.bugReports.add(bug);
                return json(ok(obj("id", state.bugReports.size())));
            case "300206": return json(ok(optionStyles()));
        }
        User u = state.userByToken(c.token);
        if (u == null) return json(fail("1002", "请先登录"));
        switch (code) {
            case "300179": return json(ok(courseList(u)));
            case "300230":
            case "300231": return json(lessonInfos(u, c.get("classId", c.get("class_id"))));
            case "300200":
                u.registrationId = c.get("registrationId", u.registrationId);
                return json(ok(home(u)));
            case "300199": return json(ok(messageList(u, c.get("lastId", ""))));
            case "300160": return json(deleteMessage(u, c.get("id", "")));
            case "300159": return json(messageDetail(u, c.get("id", ""), c.get("lessonId", ""), c.get("type", "")));
            case "300163": return json(ok(badgeEntity(u)));
            case "300162":
                u.wornBadges = c.get("badge_ids", "");
                return json(badgeCard(u, u.wornBadges));
            case "400029": return json(ok(shareInfo(u, c.get("badgeIds", ""))));
            case "300136": return json(ok(badgeUser(u, c)));
            case "300173": return json(ok(badgeRank(u, c)));
            case "300171": return json(ok(answerRank(u, c.get("lessonId"))));
            case "300196": return json(ok(addCoin(u, c.get("type", ""), c.get("lessonId", ""))));
            case "300143": return json(ok(examResult(u, c)));
            case "300127": return json(ok(avatars(u)));
            case "100115":
                u.avatarImage = c.get("image_name", u.avatarImage);
                return json(ok(obj("imagePath", avatarUrl(u.avatarImage))));
            case "400026": return json(ok(headwears(u)));
            case "400027": return json(setHeadwear(u, c.get("headwearId", "0")));
            case "300186":
                u.barrageStyleId = c.get("barrageStyleId", u.barrageStyleId);
                return json(ok(obj("barrageStyleId", u.barrageStyleId)));
            case "300176": return json(ok(chat(u)));
            case "300154": return json(wsConnection(c));
            case "300119": return json(shutUp(u, c));
            case "300183": return json(ok(streams(c.get("lessonId", ""))));
            case "300195": return json(ok(attend(u, c)));
            case "300197": return json(newStudent(u, c.get("classId", "")));
            case "300191": return json(ok(homeworkDetail(u, c.get("lessonIndex", ""), c.get("classId", ""))));
            case "300192": return json(ok(homeworkToken(u)));
            case "300165": return json(ok(audioToken(u)));
            case "300193":
            case "400016": return json(submitHomework(u, c, "300193".equals(code)));
            case "300202": return json(ok(exerciseIndex(u, c.get("lessonId", ""))));
            case "300203": return json(exerciseChance(u, c));
            case "300205": return json(exerciseSubmit(u, c));
            case "400005":
            case "400025":
            case "400028": return json(ok(questionList(u, firstNonEmpty(c.get("lessonid"), c.get("lesson_id")))));
            case "400006": return json(ok(questionList(u, c.get("lesson_id"))));
            case "300142": return json(ok(sendLogs(u, c.get("lesson_id", ""))));
            case "300201":
            case "400034": return json(ok(vodSendLogs(c.get("lessonId", ""))));
            case "300110":
            case "300135":
            case "300177":
            case "300178":
            case "300189":
            case "300209": return json(live.request(u, code, c));
            case "300204": return json(exerciseHandIn(u, c.get("lessonId", "")));
            case "300129":
            case "400035":
                state.devices.put(u.uid + ":" + c.get("lessonId", c.get("lesson_id")), c.get("deviceId", c.get("device_id")));
                return json(ok(obj("lessonId", c.get("lessonId", c.get("lesson_id")), "bound", true)));
            case "300117":
            case "300167":
            case "300174":
                state.liveEvents.add(obj("code", code, "uid", u.uid, "params", gson.toJsonTree(c.p)));
                return json(ok(obj("recorded", state.liveEvents.size())));
            case "300146":
                for (String id : c.get("batch_ids", "").split(",")) u.newBadges.remove(toInt(id, -1));
                return json(ok(obj("unshown", u.newBadges.size())));
        }
        return json(fail("404", "未知接口 " + code));
    }

    // ---------------------------------------------------------------- envelope and JSON helpers

    JsonObject ok(Object data) {
        JsonObject o = obj("code", "1000", "result", "1", "desc", "成功", "message", "success");
        o.add("data", el(data));
        o.addProperty("time", System.currentTimeMillis());
        return o;
    }

    JsonObject fail(String code, String desc) {
        JsonObject o = obj("code", code, "result", "0", "desc", desc, "message", desc);
        o.addProperty("time", System.currentTimeMillis());
        return o;
    }

    MockResponse json(JsonObject o) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(o));
    }

    static JsonElement el(Object v) {
        if (v == null) return com.google.gson.JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object i : items) a.add(el(i));
        return a;
    }

    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    String avatarUrl(String image) {
        return base + "/img/" + image + ".png";
    }

    // ---------------------------------------------------------------- config

    JsonObject config() {
        JsonArray list = new JsonArray();
        for (String code : CODES) list.add(obj("name", code, "url", base + "/api/" + code));
        list.add(obj("name", "800001", "url", base + "/h5/question/index.html"));
        list.add(obj("name", "800002", "url", base + "/h5/"));
        list.add(obj("name", "300152", "url", base + "/h5/share/"));
        list.add(obj("name", "300208", "url", base + "/h5/"));
        String host = base.replaceFirst("^https?://", "");
        JsonObject c = obj("pingTime", 20000, "pingRecvTimeout", 10, "roundRobinInterval", 60, "getMsgTime", 4,
                "hwApiRequestDelay", 2, "apiRetryWait", 0, "animationReqRetry", 2, "animationReqTimeout", 10,
                "animationDlRetry", 3, "animationDlTimeout", 5, "playBackground", "1", "playbackQuestionTime", 10,
                "getLiveMsgAddrNum", 10, "countOnlineTimeInterval", 30, "xueguanBaseUrl", base + "/h5/",
                "protocolSwitch", 0, "videoLineSwitchTimeout", 10, "videoFreezeTime", 3, "videoFreezeLast", 60,
                "videoReplayTime", 5, "videoStreamLoadRetryTimes", 3, "videoStreamLoadTimeout", 10, "expLiveTimeout", 20000,
                "entranceStatus", 1, "dmSendTimeDelay", 3000, "sendSocketDataRecall", 2, "rankRandTimeForClient", 3,
                "sendSocketTimes", 1, "barrageTextWidthAdapt", 0.21);
        c.add("apiList", list);
        c.add("assetZip", arr(base + "/res/" + ASSET_ZIP));
        JsonObject sound = obj("fileUrl", "");
        sound.add("sound", arr(base + "/res/" + SOUND_ZIP));
        c.add("kejianSound", sound);
        JsonObject domains = obj("api", base, "live", base);
        for (String fixed : StubServer.FIXED_HOSTS) domains.addProperty(fixed, base);
        c.add("domainList", domains);
        String bareHost = host.replaceFirst(":\\d+$", "");
        c.add("domainListForPing", obj("api", arr(bareHost), "live", arr(bareHost)));
        return c;
    }

    private JsonObject apkUpdate(Call c) {
        String latest = state.latestVersion;
        // a patch (sub_type "2") is an update only while the app's patch (sub_version) is below the one on offer
        boolean update = compareVersion(latest, c.get("version", latest)) > 0 && (!"2".equals(state.updateSubType) || toInt(c.get("sub_version", "0"), 0) < state.patchVersion);
        return obj("update", update, "version", latest, "url", update ? base + "/apk/app-" + latest + ".apk" : "",
                "type", update && state.updateForced ? "1" : "0", "sub_type", update ? state.updateSubType : "0", "description", update ? state.updateDescription : "",
                "sub_description", update ? state.updateSubDescription : "", "desc_image", "", "md5", "", "is_show", update && !"0".equals(state.updateIsShow) ? 1 : 0);
    }

    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = toInt(i < x.length ? x[i] : "0", 0) - toInt(i < y.length ? y[i] : "0", 0);
            if (d != 0) return d;
        }
        return 0;
    }

    // ---------------------------------------------------------------- account

    private JsonObject checkRegistered(Call c) {
        String phone = c.get("phonenum", "");
        if (!phone.matches("1\\d{10}")) return fail("1007", "请输入正确的手机号");
        return ok(obj("status", state.userByPhone(phone) != null));
    }

    private JsonObject login(Call c) {
        String phone = c.get("username", "");
        String pwd = c.get("password", "");
        User u = state.userByPhone(phone);
        if (u == null) return fail("2006", "账号不存在");
        if (u.pwdMd5 == null) return fail("1037", "请先设置密码");
        if (u.failedLogins >= 5) return fail("2037", "密码输入错误次数过多，请修改密码登录");
        // The splash auto-login sends md5(password), the login screen the password as typed: both are accepted.
        if (!pwd.equalsIgnoreCase(u.pwdMd5) && !StubState.md5(pwd).equals(u.pwdMd5)) {
            u.failedLogins++;
            return u.failedLogins >= 5 ? fail("2037", "密码输入错误次数过多，请修改密码登录") : fail("2006", "账号或密码错误");
        }
        state.login(u);
        return ok(loginData(u));
    }

    JsonObject loginData(User u) {
        return obj("token", u.token, "uid", u.uid, "avatar_url", avatarUrl(u.avatarImage),
                "headWear_url", u.headwearId == 0 ? "" : base + "/img/headwear_" + u.headwearId + ".png",
                "username", u.username, "realname", u.realname, "phonenum", u.phone, "total_coin", String.valueOf(u.coins),
                "total_badge", String.valueOf(u.badges.size()), "first_login_check", u.firstLogin ? "0" : "1",
                "internalUsers", "0", "uinfo", obj("phonenum", u.phone));
    }

    private JsonObject sendSms(Call c) {
        String phone = c.get("phonenum", "");
        String type = c.get("type", "");
        if (!phone.matches("1\\d{10}")) return fail("1007", "请输入正确的手机号");
        String sign = c.get("sign", "");
        if (!sign.startsWith(StubState.md5("120000ketang_app" + phone + type))) return fail("1008", "签名错误");
        Long last = state.smsSentAt.get(phone);
        if (last != null && System.currentTimeMillis() - last < 60_000L) return fail("1005", "请求验证码过于频繁，请稍后再试");
        if ("3".equals(type) && state.userByPhone(phone) == null) return fail("1006", "该手机号未注册");
        Sms s = state.issueSms(phone, type);
        System.out.println("[stub-server] SMS to " + phone + " (type " + type + "): " + s.code);
        return ok(obj("isVoice", false));
    }

    /** 2020 wrong code, 2023 expired (5 min), 2022 already used. */
    private JsonObject checkCode(String phone, String type, String code) {
        Sms s = state.smsFor(phone, type, code);
        if (s == null || !s.code.equals(code)) return fail("2020", "验证码输入错误");
        if (s.used) return fail("2022", "该验证码已使用");
        if (System.currentTimeMillis() - s.issuedAt > 5 * 60_000L) return fail("2023", "验证码失效，请重新获取验证码");
        return null;
    }

    private JsonObject verifySms(Call c, boolean login) {
        String phone = c.get("phonenum", "");
        if (!phone.matches("1\\d{10}")) return fail("1007", "请输入正确的手机号");
        String code = c.get("verifycode", "");
        JsonObject err = checkCode(phone, c.get("type", "5"), code);
        if (err != null) return err;
        if (!login) return ok(obj("phonenum", phone, "verified", true));
        state.smsFor(phone, c.get("type", "5"), code).used = true;
        User u = state.userByPhone(phone);
        if (u == null) u = state.newUser(phone);
        state.login(u);
        return ok(loginData(u));
    }

    private JsonObject setPassword(Call c, String code) {
        String phone = c.get("phonenum", "");
        String pwd = c.get("password", "");
        String verify = c.get("verifycode", "");
        User u = state.userByPhone(phone);
        if (u == null && "100111".equals(code)) return fail("1006", "该手机号未注册");
        if (pwd.length() < 4) return fail("2030", "密码格式不正确");
        if (phone.endsWith(pwd)) return fail("2031", "密码不可与手机号后4位相同");
        Sms s = null;
        if (!verify.isEmpty()) {
            JsonObject err = checkCode(phone, "3", verify);
            if (err != null) return err;
            s = state.smsFor(phone, "3", verify);
        } else if (u == null || state.userByToken(c.token) != u) {
            return fail("2020", "验证码输入错误");
        }
        if (s != null) s.used = true;
        if (u == null) u = state.newUser(phone);
        u.pwdMd5 = StubState.md5(pwd);
        u.firstLogin = false;
        u.failedLogins = 0;
        return ok(obj("phonenum", phone));
    }

    // ---------------------------------------------------------------- courses and lessons

    private JsonArray courseList(User u) {
        JsonArray a = new JsonArray();
        for (String id : u.classIds) {
            Course c = state.courses.get(id);
            String status = "3";
            for (Lesson l : c.lessons) {
                String s = state.lessonState(l);
                if ("2".equals(s)) status = "2";
                else if ("1".equals(s) && !"2".equals(status)) status = "1";
            }
            a.add(obj("classId", c.classId, "name", c.name, "subject", c.subject, "subjectName", c.subjectName,
                    "subName", c.subjectName, "newName", c.name, "newBgImg", base + "/img/course_" + c.subject + ".png",
                    "grade", c.grade, "desc", c.teacherName + " · " + c.lessons.size() + "讲", "gradeMan", gradeName(c.grade),
                    "classYear", c.classYear, "classSeasonId", c.classSeasonId, "experienceSubType", c.experienceSubType, "classStatus", status,
                    "classType", c.classType, "classTypeName", "直播课", "showTime", c.lessons.isEmpty() ? "" : StubState.formatTime(c.lessons.get(0).begin)));
        }
        return a;
    }

    JsonObject lessonInfo(User u, Lesson l) {
        String state = this.state.lessonState(l);
        Course c = this.state.courseOf(l);
        String homeworkStatus = this.state.homeworkStatus(u.uid, l);
        Lesson next = null;
        for (Lesson x : c.lessons) if ("1".equals(x.lessonType) && !"3".equals(this.state.lessonState(x)) && next == null) next = x;
        JsonObject o = obj("courseId", l.classId, "title", l.title, "lessonId", l.lessonId, "lessonIndex", l.lessonIndex,
                "beginTime", StubState.formatTime(l.begin), "beginTimeSlot", StubState.formatTime(l.begin).substring(11, 16),
                "endTime", StubState.formatTime(l.end),
                "playbackUrl", "3".equals(state) && "1".equals(l.lessonType) ? base + "/media/" + l.lessonId + ".mp4" : "",
                "practiceStatus", "7".equals(l.lessonType) ? exerciseStatus(u, l) : 0, "isSlave", 0,
                "hlsUrl", base + "/media/" + l.lessonId + ".m3u8", "teacherId", l.teacherId,
                "teacherAvatar", base + "/img/teacher_" + l.teacherId + ".png", "state", state, "lessonType", l.lessonType,
                "coin", String.valueOf(lessonCoins(u, l)), "homeworkStatus", "201".equals(l.lessonType) ? homeworkStatus : "0",
                "isNextLesson", l == next ? "1" : "0", "isVoiceQuestion", "0", "appointTime", l.begin / 1000,
                "lessonTypeName", "201".equals(l.lessonType) ? "作业" : "7".equals(l.lessonType) ? "练习" : "直播",
                "sort", l.lessonIndex, "timeLength", String.valueOf((l.end - l.begin) / 1000L), "fakeLive", "0", "isPlay", 1,
                "is_lesson_group_two", "0");
        if ("3".equals(state)) o.add("playbackUrlTagList", vodTags(l));
        return o;
    }

    private int lessonCoins(User u, Lesson l) {
        int sum = 0;
        for (int qid : l.questionIds) {
            Answer a = state.answersOf(u.uid).get(qid);
            if (a != null && a.right) sum += 5;
        }
        return sum;
    }

    /** 0 not begun, 10 answering, after handing in 11 some still wrong (to correct) or 12 done. */
    private int exerciseStatus(User u, Lesson l) {
        boolean answered = false, wrong = false;
        for (int qid : l.questionIds) {
            Answer a = state.answersOf(u.uid).get(qid);
            answered |= a != null;
            wrong |= a == null || !a.right;
        }
        return u.exercisesHandedIn.contains(l.lessonId) ? (wrong ? 11 : 12) : answered ? 10 : 0;
    }

    static String gradeName(String grade) {
        int g = toInt(grade, 0);
        return g >= 1 && g <= 6 ? "一二三四五六".charAt(g - 1) + "年级" : grade;
    }

    private JsonObject lessonInfos(User u, String classId) {
        Course c = state.courses.get(classId);
        if (c == null || !u.classIds.contains(classId)) return fail("3001", "班级不存在");
        return ok(lessonInfosData(u, c));
    }

    JsonObject lessonInfosData(User u, Course c) {
        JsonArray list = new JsonArray();
        for (Lesson l : c.lessons) list.add(lessonInfo(u, l));
        JsonObject o = obj("fakeLive", "0", "isConnectWheat", c.connectWheat, "websocketUrl", wsHost(), "teacherId", c.teacherId,
                "isLiveNewPlayer", "0", "isPlaybackNewPlayer", "0", "smallClassId", c.smallClassId, "smallClassType", "1");
        o.add("lessonList", list);
        o.add("artemisGoldMedalInfo", obj("enable", true, "isShowEntrance", true, "isShowRanking", false, "url", base + "/h5/daily_task/index.html?COOK=" + u.token + "&classId=" + c.classId, "homeWorkDay", ""));
        return o;
    }

    String wsHost() {
        return base.replaceFirst("^https?://", "") + "/ws";
    }

    private JsonObject attend(User u, Call c) {
        JsonArray status = new JsonArray();
        JsonObject homework = null;
        List<String> ids = new ArrayList<>();
        if (c.json != null && c.json.has("classIds")) for (JsonElement e : c.json.getAsJsonArray("classIds")) ids.add(e.getAsString());
        if (ids.isEmpty()) ids.addAll(u.classIds);
        for (String id : ids) {
            Course course = state.courses.get(id);
            if (course == null) continue;
            for (Lesson l : course.lessons) {
                String s = state.lessonState(l);
                if ("1".equals(l.lessonType) && "2".equals(s)) status.add(obj("classId", id, "lessonId", l.lessonId));
                if ("201".equals(l.lessonType) && !"1".equals(s) && homework == null) {
                    homework = obj("endTime", StubState.formatTime(l.end), "homeworkStatus", toInt(state.homeworkStatus(u.uid, l), 1), "lessonIndex", toInt(l.lessonIndex, 0));
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("statusList", status);
        o.add("lessonType7Status", arr());
        if (homework != null) o.add("homeworkStatus", homework);
        return o;
    }

    private JsonObject newStudent(User u, String classId) {
        Course c = state.courses.get(classId);
        if (c == null) return fail("3001", "班级不存在");
        boolean watched = state.coinAwards.contains(u.uid + ":watch_lesson");
        // the mission homework is handed in on the device only; its coin (300196 live_homework_new) marks it done
        boolean homeworkMissionDone = state.coinAwards.contains(u.uid + ":live_homework_new:0");
        Lesson hwLesson = null;
        for (Lesson l : c.lessons) if ("201".equals(l.lessonType)) hwLesson = l;
        JsonObject o = new JsonObject();
        JsonObject watch = obj("coin", String.valueOf(state.missionCoins.get("live_watch_lesson")), "isCheck", watched ? 1 : 0, "rePlayValue", 80);
        watch.add("lessonInfo", lessonInfosData(u, c));
        o.add("watchLesson", watch);
        o.add("concernKetangWechat", obj("coin", String.valueOf(state.missionCoins.get("concern_wechat")), "bindStatus", u.followsWechat ? "1" : "0", "isCheck", u.followsWechat ? 1 : 0));
        if (hwLesson != null) {
            JsonObject hw = obj("coin", String.valueOf(state.missionCoins.get("live_homework_new")), "beginTime", StubState.formatTime(hwLesson.begin), "title", hwLesson.title,
                    "isCheck", "1".equals(state.homeworkStatus(u.uid, hwLesson)) && !homeworkMissionDone ? 0 : 1, "sort", hwLesson.lessonIndex,
                    "gradeName", "三年级", "subjectName", c.subjectName);
            hw.add("detail", homeworkDetail(u, hwLesson.lessonIndex, classId));
            o.add("homework", hw);
        }
        return ok(o);
    }

    // ---------------------------------------------------------------- home, messages, badges, coins

    /** 300200: the home data; totalBadge counts the badges already presented, the app adds the new ones listed under badge. */
    private JsonObject home(User u) {
        JsonArray badgeList = new JsonArray();
        for (int id : u.newBadges) {
            Badge b = state.badges.get(id);
            badgeList.add(obj("badgeId", b.id, "batchId", b.id, "imageUrl", base + "/img/badge_" + b.id + ".png", "title", b.name));
        }
        boolean unread = false;
        for (Message m : state.messages) if (m.uid.equals(u.uid) && !m.read && !m.deleted) unread = true;
        JsonArray games = new JsonArray();
        JsonObject byGrade = new JsonObject();
        for (Game g : state.games) {
            JsonObject info = gameInfo(g);
            games.add(info);
            if (!byGrade.has(g.grade)) byGrade.add(g.grade, new JsonArray());
            byGrade.getAsJsonArray(g.grade).add(info);
        }
        // the list opens at the student's grade: the highest of their classes that has games
        String grade = null;
        for (String id : u.classIds) {
            String g = state.courses.get(id).grade;
            if (byGrade.has(g) && (grade == null || toInt(g, 0) > toInt(grade, 0))) grade = g;
        }
        JsonObject gameList = obj("title", "课件游戏", "grade", toInt(grade, state.games.isEmpty() ? 0 : toInt(state.games.get(0).grade, 0)));
        gameList.add("all", games);
        gameList.add("list", byGrade);
        JsonObject badge = obj("shareHash", StubState.md5("share" + u.uid).substring(0, 8), "text", "恭喜获得" + u.newBadges.size() + "枚新徽章");
        badge.add("list", badgeList);
        JsonObject o = obj("contactUs", "400-000-0000");
        o.add("badge", badge);
        o.add("courseWareGame", gameList);
        o.add("noticeList", arr());
        o.add("studentInfo", obj("avatarUrl", avatarUrl(u.avatarImage), "createTime", "2026-09-01 10:00:00",
                "headwearUrl", u.headwearId == 0 ? "" : base + "/img/headwear_" + u.headwearId + ".png", "internalUsers", "0",
                "isGhost", 0, "isOwn", 1, "isUnread", unread ? "1" : "0", "nickname", u.realname, "purchasing", 1,
                "realName", u.realname, "studentId", u.uid, "totalBadge", String.valueOf(u.badges.size() - u.newBadges.size()),
                "totalCoin", String.valueOf(u.coins), "username", u.username));
        return o;
    }

    /** Newest first, ten a page, after lastId when given. */
    private JsonArray messageList(User u, String lastId) {
        List<Message> mine = new ArrayList<>();
        for (Message m : state.messages) if (m.uid.equals(u.uid) && !m.deleted) mine.add(m);
        mine.sort((a, b) -> Long.compare(b.time, a.time));
        JsonArray a = new JsonArray();
        boolean started = lastId.isEmpty() || "0".equals(lastId);
        for (Message m : mine) {
            if (!started) {
                started = m.id.equals(lastId);
                continue;
            }
            if (a.size() == 10) break;
            a.add(obj("createTime", m.createTime, "title", m.title, "avatar", base + "/img/msg_" + m.type + ".png",
                    "messageId", m.id, "status", m.read ? "1" : "0", "content", m.content, "type", m.type, "itemType", 0));
        }
        return a;
    }

    /** 300160, the list's delete: the message is gone from the list from now on. */
    private JsonObject deleteMessage(User u, String id) {
        for (Message m : state.messages) {
            if (m.id.equals(id) && m.uid.equals(u.uid) && !m.deleted) {
                m.read = true;
                m.deleted = true;
                return ok(m.id);
            }
        }
        return fail("4004", "消息不存在");
    }

    /** 300159: the message by id, or (from a push link without one) the newest about the lesson and type; opening it reads it. */
    private JsonObject messageDetail(User u, String id, String lessonId, String type) {
        Message found = null;
        for (Message m : state.messages) {
            if (!m.uid.equals(u.uid) || m.deleted) continue;
            if (id.isEmpty() ? m.lessonId.equals(lessonId) && (type.isEmpty() || m.type.equals(type)) : m.id.equals(id)) found = m;
        }
        if (found == null) return fail("4004", "消息不存在");
        found.read = true;
        Lesson l = state.lessons.get(found.lessonId);
        Course c = l == null ? null : state.courseOf(l);
        return ok(obj("type", found.type, "message_id", found.id, "status", "1", "param_id", found.lessonId,
                "create_time", String.valueOf(found.time / 1000), "title", found.title, "content", found.content,
                "teacher_id", c == null ? "" : c.teacherId, "teacher_avatar", c == null ? "" : base + "/img/teacher_" + c.teacherId + ".png",
                "srv_time", String.valueOf(System.currentTimeMillis() / 1000), "real_name", u.realname,
                "lesson_name", l == null ? "" : l.title, "real_begin_time", l == null ? "" : String.valueOf(l.begin / 1000),
                "comments", found.comments));
    }

    private JsonObject badgeEntity(User u) {
        Map<String, JsonObject> groups = new java.util.LinkedHashMap<>();
        for (Badge b : state.badges.values()) {
            JsonObject g = groups.get(b.type);
            if (g == null) {
                g = obj("type", b.type, "type_name", b.typeName, "sub_type", "0");
                g.add("type_list", new JsonArray());
                groups.put(b.type, g);
            }
            boolean own = u.badges.contains(b.id);
            g.getAsJsonArray("type_list").add(obj("badge_count", own ? "1" : "0", "badge_id", String.valueOf(b.id),
                    "badge_msg", own ? "已获得" : "未获得", "badge_type", b.type, "date_key", b.year + b.season,
                    "group_title", false, "is_illume", own ? "1" : "0", "name", b.name,
                    "path", base + "/img/badge_" + b.id + (own ? "" : "_grey") + ".png", "season", b.season, "year", b.year));
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : groups.values()) list.add(g);
        JsonObject o = obj("avatar_url", avatarUrl(u.avatarImage), "student_name", u.realname, "total_badge", String.valueOf(u.badges.size()));
        o.add("list", list);
        return o;
    }

    private JsonObject shareInfo(User u, String badgeIds) {
        JsonArray list = new JsonArray();
        for (String id : badgeIds.split(",")) {
            Badge b = state.badges.get(toInt(id, -1));
            if (b != null && u.badges.contains(b.id)) list.add(obj("id", String.valueOf(b.id), "image_url", base + "/img/badge_" + b.id + ".png", "title", b.name));
        }
        JsonObject o = obj("badgeBg", base + "/img/share_bg.png", "text", u.realname + "获得了" + list.size() + "枚徽章",
                "studentName", u.realname, "issueDay", StubState.formatTime(System.currentTimeMillis()).substring(0, 10));
        o.add("badgeList", list);
        return o;
    }

    /** The badge of the teacher's batch ("batch_id"; "lesson_id" is the lesson) is awarded to the student;
     *  a batch the server doesn't have is refused (awarded -1). */
    private JsonObject badgeUser(User u, Call c) {
        String batchId = c.get("batch_id", "1");
        Badge b = state.badges.get(toInt(batchId, -1));
        if (b == null) {
            JsonObject refused = obj("awarded", -1);
            refused.add("badge", obj("id", batchId));
            return refused;
        }
        boolean added = u.badges.add(b.id);
        if (added) u.newBadges.add(b.id);
        JsonArray students = new JsonArray();
        for (User x : state.users.values()) if (x.badges.contains(b.id)) students.add(obj("id", x.uid, "name", x.realname));
        JsonObject o = obj("awarded", added ? 1 : 0);
        o.add("students_list", students);
        String picture = base + "/img/badge_" + b.id + ".png";
        o.add("badge", obj("avatar_url", picture, "badge_name", b.name, "id", String.valueOf(b.id), "image_name", picture));
        return o;
    }

    private JsonObject badgeRank(User u, Call c) {
        Lesson l = state.lessons.get(c.get("lessonId", ""));
        List<User> all = new ArrayList<>();
        int count = 0;
        for (User x : state.users.values()) if (l == null || x.classIds.contains(l.classId)) { all.add(x); count += x.badges.size(); }
        Collections.sort(all, (a, b) -> b.badges.size() - a.badges.size());
        JsonArray students = new JsonArray();
        int my = 0;
        for (int i = 0; i < all.size(); i++) {
            students.add(obj("i", all.get(i).uid, "n", all.get(i).realname));
            if (all.get(i) == u) my = i + 1;
        }
        JsonObject data = obj("my", my, "recv_unique_id", c.get("batchId", ""));
        data.add("studentRank", students);
        data.add("smallClassRank", arr(obj("c", count, "i", 1, "n", l == null ? "" : state.courseOf(l).smallClassName)));
        Badge b = state.badges.get(toInt(c.get("batchId", "1"), 1));
        if (b != null) data.add("badge", obj("title", b.name, "imageUrl", base + "/img/badge_" + b.id + ".png"));
        return socketMessage("teacher_send_badge_rank", data, "0");
    }

    JsonObject answerRank(User u, String lessonId) {
        Lesson l = state.lessons.get(lessonId == null ? "" : lessonId);
        // the lesson's class is ranked: its students, by their right answers in the lesson
        List<User> all = new ArrayList<>();
        for (User x : state.users.values()) if (l == null || x.classIds.contains(l.classId)) all.add(x);
        final Map<String, Integer> right = new HashMap<>();
        for (User x : all) {
            int n = 0;
            if (l != null) for (int qid : l.questionIds) {
                Answer a = state.answersOf(x.uid).get(qid);
                if (a != null && a.right) n++;
            }
            right.put(x.uid, n);
        }
        Collections.sort(all, (a, b) -> right.get(b.uid) - right.get(a.uid));
        JsonArray list = new JsonArray();
        JsonObject me = null;
        for (int i = 0; i < all.size(); i++) {
            User x = all.get(i);
            JsonObject row = obj("a", avatarUrl(x.avatarImage), "n", x.realname, "r", i + 1, "e", right.get(x.uid));
            list.add(row);
            if (x == u) me = obj("a", avatarUrl(x.avatarImage), "n", x.realname, "r", i + 1, "e", right.get(x.uid), "g", right.get(x.uid) * 5);
        }
        JsonObject data = obj("url", "");
        data.add("my", me);
        String smallClass = l == null ? "" : state.courseOf(l).smallClassName;
        data.add("myClass", obj("n", smallClass, "r", 1));
        data.add("studentList", list);
        data.add("smallClassList", arr(obj("a", right.get(u.uid), "n", smallClass, "r", 1)));
        return socketMessage("teacher_send_answer_rank", data, "0");
    }

    private JsonObject addCoin(User u, String type, String lessonId) {
        int amount = state.missionCoins.getOrDefault(type, "normal_listen_lesson".equals(type) ? 2 : 5);
        int added = state.addCoins(u, type + ":" + lessonId, amount);
        if ("live_watch_lesson".equals(type) && added > 0) state.coinAwards.add(u.uid + ":watch_lesson");
        return obj("coinCount", added, "isCheck", added > 0 ? 1 : 0, "totalCoin", u.coins);
    }

    private JsonObject examResult(User u, Call c) {
        JsonArray coins = new JsonArray();
        try {
            JsonElement result = JsonParser.parseString(c.get("result", "[]"));
            JsonArray items = result.isJsonArray() ? result.getAsJsonArray() : arr(result);
            for (JsonElement e : items) {
                JsonObject item = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                Question q = state.questions.get(item.has("id") ? item.get("id").getAsInt() : -1);
                int coin = 0;
                if (q != null && item.has("answer")) coin = state.answer(u, q, item.get("answer").getAsString()).coin;
                coins.add(coin);
            }
        } catch (RuntimeException e) {
            coins.add(state.addCoins(u, "exam:" + c.get("lesson_id", ""), 5));
        }
        return obj("coin", coins);
    }

    private JsonArray avatars(User u) {
        JsonArray a = new JsonArray();
        for (int i = 1; i <= 6; i++) {
            String name = "avatar_" + i;
            a.add(obj("image_name", name, "avatar_url", avatarUrl(name), "is_check", name.equals(u.avatarImage) ? "1" : "0"));
        }
        return a;
    }

    private JsonArray headwears(User u) {
        JsonArray a = new JsonArray();
        String[] titles = {"小皇冠", "兔耳朵", "博士帽"};
        for (int i = 1; i <= titles.length; i++) {
            a.add(obj("id", i, "image", i, "day", 7 * i, "isCheck", u.headwearId == i ? 1 : 0,
                    "imageUrl", base + "/img/headwear_" + i + ".png", "title", titles[i - 1]));
        }
        return a;
    }

    private JsonObject setHeadwear(User u, String id) {
        int hid = toInt(id, 0);
        if (hid < 0 || hid > 3) return fail("5001", "头饰不存在");
        u.headwearId = hid;
        return ok(obj("imagePath", hid == 0 ? "" : base + "/img/headwear_" + hid + ".png"));
    }

    private JsonObject chat(User u) {
        JsonObject o = obj("lessonAudioUrl", "");
        JsonArray texts = new JsonArray(), faces = new JsonArray(), styles = new JsonArray();
        String[] phrases = {"老师好", "我听懂了", "我还没懂", "太棒了"};
        for (int i = 0; i < phrases.length; i++) texts.add(obj("textId", String.valueOf(i + 1), "text", phrases[i], "imageUrl", ""));
        for (int i = 1; i <= 3; i++) faces.add(obj("imgId", String.valueOf(i), "isBuy", "1", "imgUrl", "face_" + i + ".png", "tag", "face", "day", 0, "updateTime", "1"));
        String[][] colors = {{"1", "#FF6A3D", "#FFB03D"}, {"2", "#3D8BFF", "#3DE0FF"}};
        for (String[] c : colors) {
            // isDefault marks the plain style (the white 默认 the panel puts first itself), which no colour is; the pick is barrageStyleId
            JsonObject st = obj("styleId", c[0], "isBuy", "1", "day", 0, "tag", "color", "isDefault", false);
            st.add("colorList", arr(c[1], c[2]));
            styles.add(st);
        }
        o.add("textList", texts);
        o.add("barrage", obj("baseUrl", base + "/img/"));
        o.getAsJsonObject("barrage").add("list", faces);
        JsonObject style = obj("barrageStyleId", u.barrageStyleId);
        style.add("barrageStyleList", styles);
        style.add("list", styles);
        o.add("barrageStyle", style);
        return o;
    }

    private JsonArray bugTypes(String problemType) {
        String[][] types = {{"1", "画面卡顿"}, {"2", "没有声音"}, {"3", "无法答题"}, {"4", "其他问题"}};
        JsonArray a = new JsonArray();
        for (String[] t : types) a.add(obj("type", t[0], "des", t[1], "checked", t[0].equals(problemType) ? "1" : "0"));
        return a;
    }

    private JsonArray optionStyles() {
        JsonArray a = new JsonArray();
        String[] titles = {"A", "B", "C", "D"};
        for (int i = 0; i < titles.length; i++) {
            a.add(obj("fontColor", "#333333", "id", i + 1, "percent", 0.25, "title", titles[i],
                    "urlStuDefault", base + "/img/option_" + titles[i] + ".png", "urlStuSelected", base + "/img/option_" + titles[i] + "_on.png"));
        }
        return a;
    }

    // ---------------------------------------------------------------- live lesson support

    private JsonObject wsConnection(Call c) {
        Lesson l = state.lessons.get(c.get("lesson_id", ""));
        if (l == null) return fail("3002", "课程不存在");
        return ok(obj("websocket", wsHost() + "?lesson_id=" + l.lessonId, "wss", ""));
    }

    /** The question tester's sign-in (a support account, usertype "support"): a plain stand-in that gives the teacher a token. */
    private JsonObject teacherLogin(Call c) {
        String name = c.get("username", ""), pwd = c.get("password", "");
        if (name.isEmpty() || pwd.isEmpty() || !"support".equals(c.get("usertype"))) return fail("2006", "账号或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        state.teacherTokens.put(token, name);
        return ok(obj("token", token, "uid", "t" + name, "username", name, "realname", "老师", "phonenum", name));
    }

    /** The tester's send, with the teacher's token (cook): the question goes to the lesson's connected students as /teacher/push sends it. */
    private JsonObject sendQuestion(Call c) {
        if (c.token == null || !state.teacherTokens.containsKey(c.token)) return fail("1002", "请先登录");
        Call push = new Call();
        push.p.put("lessonId", c.get("lessonId", ""));
        push.p.put("type", "teacher_send_quick_question");
        push.json = obj("data", obj("quick_question_id", toInt(c.get("quickQuestionId", ""), 0)));
        return live.teacherPush(push);
    }

    private JsonObject shutUp(User u, Call c) {
        Lesson l = state.lessons.get(c.get("lesson_id", ""));
        if (l == null) return fail("3002", "课程不存在");
        String s = state.lessonState(l);
        JsonObject o = obj("banned_speak", 0, "line", "1", "state", toInt(s, 1), "sub_state", 0,
                "srv_time", System.currentTimeMillis() / 1000, "isDns", 0, "rtcRole", 0, "level", 1, "continuous", 0,
                "isTypewriting", 1, "giftUniqueId", "", "eventConfig", "", "tencentWebView", "0", "pkStatus", 0, "giftState", 0,
                "smallClassName", state.courseOf(l).smallClassName, "isContinuousRightSetting", 1,
                "classTeacherBannedSpeakStatus", 0, "classTeacherBannedSpeakStartTime", 0, "classTeacherBannedSpeakTimeLength", "0",
                "soe", "ifly", "fakeLive", false, "playBar", 0, "playPoint", 0, "sumCoin", u.coins);
        o.add("videoUrl", streams(l.lessonId));
        return ok(o);
    }

    private JsonArray streams(String lessonId) {
        String m = base + "/media/" + lessonId;
        JsonObject url = obj("type", "1", "name", "标清", "shortName", "标", "description", "标清线路", "flv", m + ".flv",
                "rtmp", m.replaceFirst("^http", "rtmp"), "hls", m + ".m3u8", "mp4", m + ".mp4", "status", 1, "fakeRtmp", "", "fakeFlv", "");
        JsonObject line = obj("status", 1, "name", "线路1", "type", "1");
        line.add("videoUrlList", arr(url));
        return arr(line);
    }

    private JsonArray questionList(User u, String lessonId) {
        JsonArray a = new JsonArray();
        Lesson l = state.lessons.get(lessonId == null ? "" : lessonId);
        if (l == null) return a;
        int sort = 1;
        for (int qid : l.questionIds) a.add(question(u, state.questions.get(qid), sort++));
        return a;
    }

    JsonObject question(User u, Question q, int sort) {
        JsonObject options = new JsonObject();
        JsonArray android = new JsonArray();
        int key = 0;
        for (Map.Entry<String, String> e : q.options.entrySet()) {
            options.addProperty(e.getKey(), e.getValue());
            android.add(obj("key", key++, "value", e.getValue()));
        }
        int right = 0, total = 0;
        for (Map<Integer, Answer> m : state.answers.values()) {
            Answer a = m.get(q.id);
            if (a != null) {
                total++;
                if (a.right) right++;
            }
        }
        Answer mine = u == null ? null : state.answersOf(u.uid).get(q.id);
        JsonObject o = obj("id", q.id, "sort", sort, "qtype", 1, "title", q.title, "course_id", toInt(state.lessons.get(q.lessonId).classId, 0),
                "question_ids", String.valueOf(q.id), "time_length", q.timeLength, "type", q.type, "sub_type", q.subType,
                "answer", mine != null ? q.answer : "", "total_count", total, "right_count", right, "folder", q.folder,
                "bg_img_url", "", "option_style_id", 1);
        o.add("options", options);
        o.add("android_options", android);
        return o;
    }

    private JsonObject sendLogs(User u, String lessonId) {
        JsonObject map = new JsonObject();
        Lesson l = state.lessons.get(lessonId);
        if (l == null) return map;
        int i = 0;
        for (int qid : l.questionIds) {
            Answer a = state.answersOf(u.uid).get(qid);
            if (a == null) continue;
            Question q = state.questions.get(qid);
            map.add(String.valueOf(i++), obj("value", a.answer, "type", "send_quick_question", "q_type", q.type,
                    "correct_answer", q.answer, "uniqueId", "q" + qid));
        }
        return map;
    }

    /** The replay's question marks: keyed by the second of the lesson at which each question was sent. */
    private JsonObject vodSendLogs(String lessonId) {
        JsonObject map = new JsonObject();
        Lesson l = state.lessons.get(lessonId);
        if (l == null) return map;
        int second = 300;
        for (int qid : l.questionIds) {
            Question q = state.questions.get(qid);
            map.add(String.valueOf(second), obj("correctAnswer", q.answer, "qtype", q.type, "quickQuestionId", String.valueOf(q.id), "uniqueId", "q" + q.id));
            second += 300;
        }
        return map;
    }

    /** The replay's chapter marks: its start and each question at the second its send log gives. */
    private JsonArray vodTags(Lesson l) {
        JsonArray a = arr(obj("time", 0, "tag", "课程开始"));
        for (int i = 0; i < l.questionIds.size(); i++) a.add(obj("time", 300 * (i + 1), "tag", state.questions.get(l.questionIds.get(i)).title));
        return a;
    }

    /**
     * A finished lesson's replay as real media whose header gives the lesson's length: a VOD playlist or an MP4 (ftyp, moov/mvhd).
     * A lesson live now streams: a live playlist of its last 10 s segments so far (no end), or an FLV stream's header.
     */
    private MockResponse media(String name) {
        int dot = name.lastIndexOf('.');
        Lesson l = dot < 0 ? null : state.lessons.get(name.substring(0, dot));
        boolean liveNow = l != null && "2".equals(state.lessonState(l));
        if (liveNow && name.endsWith(".flv")) {
            return new MockResponse().setHeader("Content-Type", "video/x-flv").setBody(new Buffer().writeUtf8("FLV").writeByte(1).writeByte(5).writeInt(9).writeInt(0));
        }
        if (liveNow && name.endsWith(".m3u8")) {
            long done = (System.currentTimeMillis() - l.begin) / 10_000;
            StringBuilder live = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:" + Math.max(0, done - 3) + "\n");
            for (long i = Math.max(0, done - 3); i < done; i++) live.append("#EXTINF:10.0,\n").append(l.lessonId).append('-').append(i).append(".ts\n");
            return new MockResponse().setHeader("Content-Type", "application/vnd.apple.mpegurl").setBody(live.toString());
        }
        if (l == null || !"3".equals(state.lessonState(l))) return new MockResponse().setResponseCode(404).setBody("not found: /media/" + name);
        long ms = l.end - l.begin;
        if (name.endsWith(".m3u8")) {
            return new MockResponse().setHeader("Content-Type", "application/vnd.apple.mpegurl").setBody("#EXTM3U\n#EXT-X-VERSION:3\n"
                    + "#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-TARGETDURATION:" + (ms + 999) / 1000 + "\n#EXTINF:" + ms / 1000.0 + ",\n"
                    + l.lessonId + ".ts\n#EXT-X-ENDLIST\n");
        }
        if (!name.endsWith(".mp4")) return new MockResponse().setResponseCode(404).setBody("not found: /media/" + name);
        return new MockResponse().setHeader("Content-Type", "video/mp4").setBody(new Buffer().write(mp4(ms)));
    }

    /** An MP4 of ftyp and moov/mvhd (no frames) whose header gives the length in ms. */
    static byte[] mp4(long ms) {
        Buffer mp4 = new Buffer().writeInt(20).writeUtf8("ftypisom").writeInt(0x200).writeUtf8("isom")
                .writeInt(116).writeUtf8("moov").writeInt(108).writeUtf8("mvhd").writeInt(0).writeInt(0).writeInt(0)
                .writeInt(1000).writeInt((int) ms).writeInt(0x10000).writeShort(0x100).write(new byte[10]);
        for (int m : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) mp4.writeInt(m);
        return mp4.write(new byte[24]).writeInt(1).readByteArray();
    }

    /** A server message in the socket's shape, also the data of several API replies. */
    JsonObject socketMessage(String type, JsonElement data, String ack) {
        JsonObject o = obj("token", "", "type", type, "unique_id", UUID.randomUUID().toString(), "message_id", "stub-" + System.nanoTime(), "ack", ack);
        o.add("data", data);
        return o;
    }

    // ---------------------------------------------------------------- homework and exercises

    /** 300191: the lesson's items, each with the student's submissions and its status (StubState.HomeworkState). */
    private JsonObject homeworkDetail(User u, String lessonIndex, String classId) {
        Lesson l = state.lessonByIndex(classId, lessonIndex, "201");
        String title = l == null ? "第" + lessonIndex + "讲作业" : l.title;
        JsonArray items = new JsonArray(), names = new JsonArray(), kinds = new JsonArray();
        int pos = 0;
        if (l != null) for (HomeworkItem hi : l.homeworkItems) {
            HomeworkState hs = state.homework.get(u.uid + ":" + hi.qrCode);
            JsonArray submitList = new JsonArray();
            if (hs != null) for (JsonObject s : hs.submissions) {
                JsonObject shown = s.deepCopy();
                if (!shown.has("url")) shown.addProperty("url", base + "/" + shown.remove("key").getAsString());
                shown.addProperty("homeworkStatus", hs.status);
                shown.addProperty("isCanRevision", hs.status == 3 || hs.status == -1 || hs.status == 7 ? "1" : "0");
                shown.addProperty("isIgnore", "0");
                if (hs.comment != null) shown.add("comments", comments(hs.comment));
                submitList.add(shown);
            }
            JsonObject item = obj("qrCode", hi.qrCode, "homeworkId", hi.qrCode, "homeworkStatus", hs == null ? 1 : hs.status,
                    "type", hi.type, "pos", pos++, "fakeSubmitList", false);
            item.add("mediaType", arr((Object[]) hi.mediaType.split(",")));
            item.add("homeworkSubmitList", submitList);
            items.add(item);
            names.add("image".equals(hi.mediaType) ? "拍照作业" : "video".equals(hi.mediaType) ? "视频作业" : "audio".equals(hi.mediaType) ? "音频作业" : "视频或音频作业");
            for (String kind : hi.mediaType.split(",")) if (!kinds.contains(new JsonPrimitive(kind))) kinds.add(kind);
        }
        JsonObject info = obj("title", title, "type", "1");
        info.add("name", names);
        info.add("mediaType", kinds);
        info.add("homeworkList", items);
        JsonObject o = obj("lessonIndex", lessonIndex);
        o.add("baseInfoList", arr(info));
        o.add("imgComments", obj());
        o.getAsJsonObject("imgComments").add("txt", arr());
        return o;
    }

    private static JsonObject comments(String text) {
        JsonObject o = new JsonObject();
        o.add("txt", arr(obj("content", text)));
        o.add("image", arr());
        o.add("audio", arr());
        return o;
    }

    /** The item a submission is for: its qrCode, else the class lesson's item of that media type; a lesson without items (an exercise) is one item. */
    private String homeworkKey(Call c) {
        String qr = c.get("qrCode", "");
        String media = c.get("mediaType", "");
        Lesson l = state.lessonByIndex(c.get("classId", ""), c.get("lessonIndex", ""), null);
        for (Lesson x : state.lessons.values()) for (HomeworkItem hi : x.homeworkItems) if (hi.qrCode.equals(qr)) return qr;
        Lesson hw = state.lessonByIndex(c.get("classId", ""), c.get("lessonIndex", ""), "201");
        if (hw != null) {
            for (HomeworkItem hi : hw.homeworkItems) if (("," + hi.mediaType + ",").contains("," + media + ",")) return hi.qrCode;
            if (!hw.homeworkItems.isEmpty()) return hw.homeworkItems.get(0).qrCode;
        }
        return (l == null ? c.get("classId", "") + "-" + c.get("lessonIndex", "") : l.lessonId) + "-" + c.get("type", "");
    }

    private JsonObject homeworkToken(User u) {
        return obj("accessKeyId", "STS." + u.uid, "accessKeySecret", StubState.md5("secret" + u.uid), "basePath", "homework/" + u.uid + "/",
                "bucket", StubServer.BUCKET, "domain", base + "/", "endpoint", base, "expiration", StubState.isoUtc(System.currentTimeMillis() + 3600_000L),
                "securityToken", StubState.md5("sts" + u.uid + System.currentTimeMillis()));
    }

    private JsonObject audioToken(User u) {
        return obj("StatusCode", "200", "AccessKeyId", "STS." + u.uid, "AccessKeySecret", StubState.md5("secret" + u.uid),
                "Expiration", StubState.isoUtc(System.currentTimeMillis() + 3600_000L), "SecurityToken", StubState.md5("sts" + u.uid),
                "BucketName", StubServer.BUCKET, "Endpoint", base, "Path", "audio/" + u.uid);
    }

    /** 300193 stores the submission; 400016 with a media URL does the same, without one it reads back the last. */
    private JsonObject submitHomework(User u, Call c, boolean submit) {
        String classId = c.get("classId", "");
        String lessonIndex = c.get("lessonIndex", "");
        HomeworkState hs = state.homeworkState(u.uid, homeworkKey(c));
        List<JsonObject> subs = hs.submissions;
        String url = c.get("mediaStoreUrl", "");
        if (!submit && url.isEmpty()) {
            JsonObject last = subs.isEmpty() ? null : subs.get(subs.size() - 1);
            return ok(obj("lastHomework", last == null ? "0" : "1", "submitStatus", last == null ? "0" : "1", "type", c.get("type", "1"),
                    "url", last == null ? "" : last.has("url") ? last.get("url").getAsString() : base + "/" + last.get("key").getAsString(),
                    "submitAddCoinCheck", "0", "submitAddCoinCount", 0));
        }
        if (url.isEmpty()) return fail("6001", "作业文件不能为空");
        if (url.startsWith(base + "/") && !state.objects.containsKey(objectKey(url.substring(base.length())))) return fail("6002", "作业文件未上传");
        JsonObject s = obj("submitId", String.valueOf(8001 + state.submissionCount()),
                "submitTime", StubState.formatTime(System.currentTimeMillis()), "homeworkLogId", UUID.randomUUID().toString(),
                "answerMediaType", c.get("mediaType", "image"), "url", url, "diplomaPath", "", "correctTime", "",
                "firstFrame", c.get("firstFrame", ""), "mediaDuration", toInt(c.get("mediaDuration", "0"), 0),
                "isCanRevision", "1", "isIgnore", "0");
        subs.add(s);
        hs.status = 3;
        hs.comment = null;
        int coins = state.addCoins(u, "homework:" + classId + ":" + lessonIndex, 10);
        return ok(obj("lastHomework", String.valueOf(c.get("lastHomework", "0")), "submitAddCoinCheck", coins > 0 ? "1" : "0",
                "submitAddCoinCount", coins, "submitStatus", "1", "type", c.get("type", "1"), "url", url));
    }

    /** POST /teacher/review {"studentId":"1002","homeworkId":"hw5013-1","status":2,"comment":"…"}: the teacher reviews an item
     *  the student handed in: 2 reviewed, -1 sent back, 7 to correct, with a comment (300191 then shows both). */
    private JsonObject review(Call c) {
        User u = state.users.get(c.get("studentId", c.get("student_id", "")));
        if (u == null) return fail("1006", "没有该用户");
        String id = c.get("homeworkId", c.get("qrCode", ""));
        HomeworkState hs = state.homework.get(u.uid + ":" + id);
        if (hs == null || hs.submissions.isEmpty()) return fail("6003", "该作业还没有提交");
        int status = toInt(c.get("status", ""), 0);
        if (status != 2 && status != -1 && status != 7) return fail("1001", "批阅状态只能是 2、-1 或 7");
        hs.status = status;
        hs.comment = c.get("comment", null);
        return ok(obj("studentId", u.uid, "homeworkId", id, "homeworkStatus", status, "comment", hs.comment));
    }

    private JsonObject exerciseIndex(User u, String lessonId) {
        Lesson l = state.lessons.get(lessonId);
        JsonArray progress = new JsonArray();
        int cur = -1, got = 0, coin = 0, index = 0;
        // status: -1 not answered, 0 wrong, 1 right, 2 right in the correction
        if (l != null) for (int qid : l.questionIds) {
            Question q = state.questions.get(qid);
            Answer a = state.answersOf(u.uid).get(qid);
            if (a == null && cur < 0) cur = index + 1;
            int score = a != null && a.right && !a.corrected ? 10 : 0;
            got += score;
            coin += a != null && a.right ? 5 : 0;
            progress.add(obj("answerStatus", a == null ? "0" : a.right ? "1" : "2", "count", a == null ? 0 : a.tries,
                    "folder", q.folder, "getCoin", a != null && a.right ? "5" : "0", "id", q.id, "index", ++index, "score", score,
                    "status", a == null ? "-1" : !a.right ? "0" : a.corrected ? "2" : "1", "sub_type", q.subType, "type", q.type, "userAnswer", a == null ? "" : a.answer));
        }
        JsonObject o = obj("cur", Math.max(cur, 1), "exerciseStatus", l == null ? 10 : Math.max(exerciseStatus(u, l), 10), "getScore", got,
                "lessonId", toInt(lessonId, 0), "studentId", toInt(u.uid, 0), "totalCoin", coin, "totalScore", index * 10);
        o.add("progress", progress);
        return o;
    }

    private Question exerciseQuestion(Call c) {
        String id = firstNonEmpty(c.get("questionId"), c.get("qid"), c.get("quickQuestionId"), c.get("id"));
        return id == null ? null : state.questions.get(toInt(id, -1));
    }

    /** An answer while answering (mode 3): EXE111 three tries used, EXE112 already right; else it is scored and kept. */
    private JsonObject exerciseChance(User u, Call c) {
        Question q = exerciseQuestion(c);
        if (q == null) return fail("EXE100", "题目不存在");
        Answer a = state.answersOf(u.uid).get(q.id);
        if (a != null && a.right) return fail("EXE112", "小朋友，你已经作答正确，不需要再次作答哟～");
        if (a != null && a.tries >= 3) return fail("EXE111", "小朋友，你的三次机会已经使用完毕，无法继续做答哟～");
        a = state.answer(u, q, firstNonEmpty(c.get("answer"), c.get("userAnswer"), ""));
        return ok(String.valueOf(3 - a.tries));
    }

    private JsonObject exerciseSubmit(User u, Call c) {
        Question q = exerciseQuestion(c);
        if (q == null) return fail("EXE100", "题目不存在");
        Answer before = state.answersOf(u.uid).get(q.id);
        if (before != null && before.right) return fail("EXE111", "小朋友，这道题目你已经订正正确啦，无需再次订正哟～");
        Answer a = state.answer(u, q, firstNonEmpty(c.get("answer"), c.get("userAnswer"), ""));
        a.corrected = a.right;
        return ok(a.right ? "1" : "0");
    }

    /** 300204: the answer sheet handed in, once (EXE111 after); the exercise then shows its result and corrections. */
    private JsonObject exerciseHandIn(User u, String lessonId) {
        if (!state.lessons.containsKey(lessonId)) return fail("EXE100", "练习不存在");
        if (!u.exercisesHandedIn.add(lessonId)) return fail("EXE111", "小朋友，你的作业已提交，不可重复提交作业哟～");
        return ok(lessonId);
    }

    // ---------------------------------------------------------------- OSS, reports, pages

    String objectKey(String path) {
        String key = path.startsWith("/") ? path.substring(1) : path;
        return key.startsWith(StubServer.BUCKET + "/") ? key.substring(StubServer.BUCKET.length() + 1) : key;
    }

    private MockResponse ossPut(Call c) {
        if (c.p.containsKey("partNumber") && c.p.containsKey("uploadId")) {
            state.objects.put("_part/" + c.get("uploadId") + "/" + toInt(c.get("partNumber"), 0), c.body);
        } else {
            state.objects.put(objectKey(c.path), c.body);
        }
        return ossOk(c.body);
    }

    private MockResponse ossMultipart(Call c) throws Exception {
        String key = objectKey(c.path);
        if (c.p.containsKey("uploads")) {
            String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            return xml("<InitiateMultipartUploadResult><Bucket>" + StubServer.BUCKET + "</Bucket><Key>" + key + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
        }
        String id = c.get("uploadId");
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        // Parts are joined in number order from 1 up to the first missing number, and the part
        // list in the request body is not read. OSS's CompleteMultipartUpload instead assembles
        // the parts the request lists, in that order. An upload id this stub never handed parts to
        // gives an empty stored object here, where OSS answers NoSuchUpload.
        for (int n = 1; state.objects.containsKey("_part/" + id + "/" + n); n++) all.write(state.objects.remove("_part/" + id + "/" + n));
        state.objects.put(key, all.toByteArray());
        return xml("<CompleteMultipartUploadResult><Bucket>" + StubServer.BUCKET + "</Bucket><Key>" + key + "</Key><ETag>" + etag(all.toByteArray()) + "</ETag></CompleteMultipartUploadResult>")
                .setHeader("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(all.toByteArray())));
    }

    private MockResponse ossOk(byte[] data) {
        return new MockResponse().setHeader("ETag", etag(data)).setHeader("x-oss-request-id", UUID.randomUUID().toString())
                .setHeader("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(data))).setHeader("Content-Length", 0);
    }

    private MockResponse xml(String body) {
        return new MockResponse().setHeader("Content-Type", "application/xml").setHeader("x-oss-request-id", UUID.randomUUID().toString())
                .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body);
    }

    private static String etag(byte[] data) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder("\"");
            for (byte b : d) sb.append(String.format("%02X", b));
            return sb.append('"').toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** CRC-64/ECMA-182 as OSS computes it (reflected, all-ones start and end). */
    static long crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int k = 0; k < 8; k++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
        }
        return ~crc;
    }

    /** The analytics upload (app.core ReportUploader): success is code "10000" with data true. */
    private MockResponse report(Call c) {
        String body = new String(c.body, StandardCharsets.UTF_8);
        boolean valid = body.trim().startsWith("{") || body.trim().startsWith("[");
        if (valid) state.reports.add(body);
        JsonObject o = obj("code", valid ? "10000" : "10001", "msg", valid ? "ok" : "bad body");
        o.addProperty("data", valid);
        return json(o);
    }

    /** Where a coin record (state.coinRecords) comes from, by the start of its award key; the coin explanation lists them. */
    private static final Map<String, String> COIN_SOURCES = new java.util.LinkedHashMap<>();
    static {
        String[] kv = {"question_", "答对题目", "exam:", "完成练习", "homework:", "提交作业", "live_watch_lesson", "看直播课",
                "watch_lesson", "看课", "normal_listen_lesson", "听课", "live_homework_new", "新手任务作业", "part_coin:", "课堂奖励",
                "concern_wechat", "关注公众号"};
        for (int i = 0; i < kv.length; i += 2) COIN_SOURCES.put(kv[i], kv[i + 1]);
    }

    /** The pages the config names under /h5/ (800001 question, 800002 games and pages, 300152 share, 300208 coins, the
     *  daily task): each shows what it is for, from the request (COOK, qid, classId, badge_ids) and the state. */
    private MockResponse page(Call c) {
        String name = c.path.substring(4).replaceFirst("^upgrade/", "").replaceFirst("/?(index\\.html)?$", "");
        User u = state.userByToken(c.token);
        Question q = state.questions.get(toInt(c.get("qid", ""), -1));
        Game game = null;
        for (Game g : state.games) if (g.folder.equals(name)) game = g;
        StringBuilder b = new StringBuilder();
        if ("coinexplain".equals(name)) {
            return html("金币说明", "<p>金币可以这样获得：" + String.join("、", COIN_SOURCES.values()) + "。</p>");
        } else if ("share".equals(name)) {
            for (String id : c.get("badge_ids", "").split(",")) {
                Badge x = state.badges.get(toInt(id, -1));
                if (x != null) b.append("<p>").append(x.name).append("（").append(x.typeName).append("）</p>");
            }
            return html("徽章分享", b.length() == 0 ? "<p>没有要分享的徽章</p>" : b.toString());
        } else if ("coin".equals(name) || "parental-supervision".equals(name) || "daily_task".equals(name)) {
            if (u == null) return html("请先登录", "<p>登录已失效，请重新登录</p>");
            if ("coin".equals(name)) {
                b.append("<p>").append(u.realname).append(" 的金币：").append(u.coins).append("</p>");
                for (Map.Entry<String, Integer> e : state.coinRecords.entrySet()) {
                    if (!e.getKey().startsWith(u.uid + ":")) continue;
                    String key = e.getKey().substring(u.uid.length() + 1), source = key;
                    for (Map.Entry<String, String> s : COIN_SOURCES.entrySet()) {
                        if (key.startsWith(s.getKey())) { source = s.getValue() + " " + key.substring(s.getKey().length()).replaceFirst("^:", ""); break; }
                    }
                    b.append("<p>").append(source.trim()).append(" +").append(e.getValue()).append("</p>");
                }
                return html("金币明细", b.toString());
            }
            if ("parental-supervision".equals(name)) {
                int answered = 0, right = 0, handedIn = 0;
                for (Answer a : state.answersOf(u.uid).values()) {
                    answered++;
                    if (a.right) right++;
                }
                for (Map.Entry<String, HomeworkState> e : state.homework.entrySet()) if (e.getKey().startsWith(u.uid + ":")) handedIn += e.getValue().submissions.size();
                return html("家长监管", "<p>" + u.realname + " 的学习记录：答题 " + answered + " 道，答对 " + right + " 道；作业提交 "
                        + handedIn + " 次；金币 " + u.coins + "</p>");
            }
            Course course = u.classIds.contains(c.get("classId", "")) ? state.courses.get(c.get("classId")) : null;
            if (course != null) {
                for (Lesson l : course.lessons) {
                    if (!"201".equals(l.lessonType) || "1".equals(state.lessonState(l))) continue;
                    int s = toInt(state.homeworkStatus(u.uid, l), 1);
                    b.append("<p>").append(l.title).append("：").append("未完成待批阅待订正已完成", 3 * s - 3, 3 * s).append("</p>")
                            .append("<button onclick=\"wst.handHomeWork('").append(l.lessonId).append("')\">去交作业</button>");
                }
            }
            return html("每日任务", "<p>" + (course == null ? "" : course.name + " ") + u.realname + " 的每日任务</p>"
                    + (b.length() == 0 ? "<p>今天没有作业任务</p>" : b.toString()));
        }
        boolean questionPage = "question".equals(name) || "quiz".equals(name) || "answerparse".equals(name) || q != null && name.equals(q.folder);
        if (game == null && !(questionPage && q != null)) return new MockResponse().setResponseCode(404).setBody("not found: " + c.path);
        if (game != null) b.append("<p>").append(game.name).append(" · ").append(gradeName(game.grade)).append("</p>");
        if (q != null) {
            b.append("<p>").append(q.id).append(" ").append(q.title).append("</p>");
            for (Map.Entry<String, String> o : q.options.entrySet()) b.append("<p>").append(o.getKey()).append(". ").append(o.getValue()).append("</p>");
            Answer a = u == null ? null : state.answersOf(u.uid).get(q.id);
            if ("answerparse".equals(name)) b.append("<p>正确答案 ").append(q.answer).append("，你的答案 ").append(a == null ? "未作答" : a.answer).append("</p>");
        }
        return html(game != null ? game.name : "answerparse".equals(name) ? "答案解析" : "答题", b.toString());
    }

    private static MockResponse html(String title, String body) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }

    /** The web pages the app opens on its fixed page host: the privacy policy and children's privacy guide (the documents
     *  the app ships in its assets), about us (the versions) and the recorded content (the teachers whose lessons are recorded). */
    private MockResponse sitePage(String path, String version) throws java.io.IOException {
        String name = path.substring("/live/".length(), path.length() - ".html".length());
        String asset = "privacy".equals(name) ? "privacyPolicy.html" : "kids_privacy".equals(name) ? "childrenPrivacyProtection.html" : null;
        if (asset != null) {
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody(new Buffer().write(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets", asset))));
        }
        if ("xieyi/index".equals(name)) return html("关于我们", "<p>当前版本 " + version + "，最新版本 " + state.latestVersion + "</p>");
        if (!"xieyi/teachers".equals(name)) return new MockResponse().setResponseCode(404).setBody("not found: " + path);
        StringBuilder b = new StringBuilder("<p>以下老师的直播课会录制，供学员课后回放：</p>");
        Map<String, List<String>> classes = new java.util.LinkedHashMap<>();
        for (Course course : state.courses.values()) classes.computeIfAbsent(course.teacherName + "（" + course.subjectName + "）", k -> new ArrayList<>()).add(course.name);
        for (Map.Entry<String, List<String>> e : classes.entrySet()) b.append("<p>").append(e.getKey()).append("：").append(String.join("、", e.getValue())).append("</p>");
        return html("录制内容说明", b.toString());
    }

    /** The update package the update check names: a zip (as an APK is) that says its version; only the offered version is there. */
    private MockResponse apk(String version) throws Exception {
        if (!version.equals(state.latestVersion) || compareVersion(version, StubServer.APP_VERSION) <= 0) return new MockResponse().setResponseCode(404);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The package holds only assets/version.txt, with no AndroidManifest.xml and no signature.
        // Unlike a real APK, Android's package installer cannot install it.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(version.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        // sent over about two seconds, so the download's progress can be watched
        return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(new Buffer().write(bytes.toByteArray()))
                .throttleBody(Math.max(1, bytes.size() / 20), 100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** A 96x96 PNG of one colour, the hue picked by the name (numbered ones of a kind 137° apart), so placeholders
     *  can be told apart; a head wear is a frame worn round the avatar, clear in the middle. */
    static byte[] png(String name) {
        int size = 96, border = 14;
        int[] c = colour(name);
        boolean frame = name.contains("headwear_");
        int[][] pixels = new int[size * size][];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = !frame || Math.min(Math.min(x, y), Math.min(size - 1 - x, size - 1 - y)) < border ? c : null;
            }
        }
        return png(size, size, pixels, frame);
    }

    /** The colour a placeholder of that name gets. */
    static int[] colour(String name) {
        if (name.contains("_grey")) return new int[]{180, 180, 180}; // an unearned badge
        java.util.regex.Matcher number = java.util.regex.Pattern.compile("(\\d+)\\D*$").matcher(name);
        int spread = number.find() ? Integer.parseInt(number.group(1)) * 137 : 0;
        float h = (((name.replaceAll("\\d", "").hashCode() & 0x7fffffff) + spread) % 360) / 60f, f = h - (int) h;
        int v = 230, p = 70, q = (int) (v - (v - p) * f), t = (int) (p + (v - p) * f);
        int[][] rgb = {{v, t, p}, {q, v, p}, {p, v, t}, {p, q, v}, {t, p, v}, {v, p, q}};
        return rgb[(int) h % 6];
    }

    /** 300162: the share card the server draws for the student's badges among those ids, a base64 PNG: the share
     *  background's colour with each badge's placeholder side by side. */
    private JsonObject badgeCard(User u, String badgeIds) {
        List<Integer> shown = new ArrayList<>();
        for (String id : badgeIds.split(",")) {
            Badge b = state.badges.get(toInt(id, -1));
            if (b != null && u.badges.contains(b.id)) shown.add(b.id);
        }
        if (shown.isEmpty()) return fail("5002", "没有可分享的徽章");
        int size = 96, gap = 16, w = gap + shown.size() * (size + gap), h = size + 2 * gap;
        int[][] pixels = new int[w * h][];
        java.util.Arrays.fill(pixels, colour("/img/share_bg.png"));
        for (int i = 0; i < shown.size(); i++) {
            int[] c = colour("/img/badge_" + shown.get(i) + ".png");
            for (int y = gap; y < gap + size; y++) java.util.Arrays.fill(pixels, y * w + gap + i * (size + gap), y * w + (i + 1) * (size + gap), c);
        }
        return ok(java.util.Base64.getEncoder().encodeToString(png(w, h, pixels, false)));
    }

    /** A PNG of those pixels (RGB; null is clear, with alpha). */
    static byte[] png(int w, int h, int[][] pixels, boolean alpha) {
        byte[] raw = new byte[h * (1 + w * (alpha ? 4 : 3))];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                int[] c = pixels[y * w + x];
                for (int k = 0; k < 3; k++) raw[i++] = (byte) (c == null ? 0 : c[k]);
                if (alpha) raw[i++] = (byte) (c == null ? 0 : 255);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
            d.write(raw);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) (alpha ? 6 : 2)).put((byte) 0).put((byte) 0).put((byte) 0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        pngChunk(out, "IHDR", ihdr.array());
        pngChunk(out, "IDAT", z.toByteArray());
        pngChunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(12 + data.length).putInt(data.length).put(t).put(data).putInt((int) crc.getValue());
        out.write(b.array(), 0, b.capacity());
    }

    private MockResponse gameZip(String folder) throws Exception {
        Game game = null;
        for (Game g : state.games) if (g.folder.equals(folder)) game = g;
        if (game == null) return new MockResponse().setResponseCode(404);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(folder + "/index.html"));
            zip.write(("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + game.name + "</title></head><body>" + game.name + "</body></html>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return new MockResponse().setHeader("Content-Type", "application/zip").setBody(new Buffer().write(bytes.toByteArray()));
    }

    private JsonObject gameInfo(Game g) {
        return obj("name", g.name, "folder", g.folder, "subType", g.subType, "imgUrl", base + "/img/game_" + g.folder + ".png",
                "zipUrl", base + "/games/" + g.folder + ".zip", "version", g.version, "status", "1", "grade", g.grade, "sort", g.sort);
    }

    // ---------------------------------------------------------------- lesson resources (300118 and /res/*)

    /** The lessons a resource id names: one lesson, or every lesson of a class. */
    private List<Lesson> lessonsOf(String id) {
        if (state.lessons.containsKey(id)) return Collections.singletonList(state.lessons.get(id));
        Course course = state.courses.get(id);
        return course == null ? Collections.emptyList() : course.lessons;
    }

    private JsonObject courseResources(String id) {
        boolean known = !lessonsOf(id).isEmpty(), pictures = false;
        for (Lesson l : lessonsOf(id)) pictures |= !l.questionIds.isEmpty();
        JsonArray games = new JsonArray();
        for (Game g : state.games) games.add(gameInfo(g));
        // the image package only where a question has a picture (the app skips an empty name)
        JsonObject o = obj("all_json", known ? base + "/res/json/" + id + ".json" : "", "zip", pictures ? base + "/res/img/" + id + "/res_" + id + ".zip" : "");
        o.add("audio", arr());
        o.add("img_list", arr());
        o.add("js", arr());
        o.add("asset_zip", arr(base + "/res/" + ASSET_ZIP));
        o.add("kejian_sound", arr(base + "/res/" + SOUND_ZIP));
        o.add("aids_list", games);
        return o;
    }

    /** The asset package's question page: asks the app (its object `wst`) for the question of its URL's qid, shows what
     *  setQuestionData hands it (the app URL-encodes it twice, the WebView's javascript: URL decodes once), says it is
     *  shown and its countdown started ('0': the page has no time limit), and hands the tapped option in, right or wrong
     *  by the question's answer. */
    static final String QUESTION_PAGE = """
            <!DOCTYPE html><html><head><meta charset="utf-8"><title>交互题</title><script>
            var qid = (location.search.match(/[?&]qid=(\\d+)/) || [])[1], question, shown = false;
            function setQuestionData(data) {
              question = JSON.parse(decodeURIComponent(data)).qdata;
              var box = document.getElementById('question');
              box.textContent = question ? question.stem : '没有这道题';
              if (question && question.picture) box.appendChild(document.createElement('img')).src = question.picture;
              for (var key in question ? question.options : {}) {
                var option = box.appendChild(document.createElement('button'));
                option.textContent = key + '. ' + question.options[key];
                option.onclick = choose.bind(null, key);
              }
              if (!shown) { wst.indexSuccess('1'); wst.countdownStart('0'); }
              shown = true;
            }
            function choose(key) {
              var right = key === question.answer;
              wst.sendAnswer(JSON.stringify({answer: key, answerStatus: right ? '1' : '2', status: right ? '1' : '0'}));
            }
            window.onload = function () { wst.sendQid(parseInt(qid, 10)); };
            </script></head><body><div id="question">题目加载中</div></body></html>
            """;

    /** Serves the packages 300118 and the config name: built here from the questions and games kept in StubState. */
    private MockResponse resourceFile(String name) throws Exception {
        Map<String, byte[]> entries = new java.util.LinkedHashMap<>();
        if (name.equals(ASSET_ZIP)) {
            entries.put("web/index.html", QUESTION_PAGE.getBytes(StandardCharsets.UTF_8));
        } else if (name.equals(SOUND_ZIP)) {
            entries.put("sound/right.wav", silentWav());
            entries.put("sound/wrong.wav", silentWav());
        } else if (name.startsWith("json/") && name.endsWith(".json")) {
            String id = name.substring(5, name.length() - 5);
            if (lessonsOf(id).isEmpty()) return new MockResponse().setResponseCode(404);
            // each question's data under its id, as the app looks a page's qid up and hands the page that entry as is
            JsonObject o = new JsonObject();
            for (Lesson l : lessonsOf(id)) {
                for (int qid : l.questionIds) {
                    Question q = state.questions.get(qid);
                    JsonObject options = new JsonObject();
                    for (Map.Entry<String, String> e : q.options.entrySet()) options.addProperty(e.getKey(), e.getValue());
                    // the picture by the name the page's WebView finds it under in the image package's material/
                    JsonObject item = obj("stem", q.title, "picture", q.id + ".png", "answer", q.answer);
                    item.add("options", options);
                    o.add(String.valueOf(q.id), item);
                }
            }
            return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(o));
        } else if (name.startsWith("img/") && name.endsWith(".zip")) {
            String id = name.substring(4, name.indexOf('/', 4));
            for (Lesson l : lessonsOf(id)) for (int qid : l.questionIds) entries.put("material/" + qid + ".png", png("material/" + qid));
        }
        if (entries.isEmpty()) return new MockResponse().setResponseCode(404).setBody("not found: /res/" + name);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue());
                zip.closeEntry();
            }
        }
        return new MockResponse().setHeader("Content-Type", "application/zip").setBody(new Buffer().write(bytes.toByteArray()));
    }

    /** A tenth of a second of 8 kHz mono 8-bit silence. */
    static byte[] silentWav() {
        return silentWav(100);
    }

    /** That many ms of 8 kHz mono 8-bit silence. */
    static byte[] silentWav(int ms) {
        int samples = ms * 8;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) b.put((byte) 0x80);
        return b.array();
    }
}
