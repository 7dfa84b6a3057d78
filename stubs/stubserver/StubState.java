// Stands in for the app's backend (which can't be had): the data the loopback stub server keeps and changes.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Seeded users, classes, lessons, questions, badges, messages, games, and everything the app sends back. */
public class StubState {

    public static class User {
        public String uid, phone, pwdMd5, realname, username, avatarImage = "avatar_1", token;
        public int coins, headwearId, failedLogins;
        public boolean firstLogin;
        public String wornBadges = "", barrageStyleId = "1", registrationId = "";
        public final List<String> classIds = new ArrayList<>();
        public final LinkedHashSet<Integer> badges = new LinkedHashSet<>();
        public final LinkedHashSet<Integer> newBadges = new LinkedHashSet<>();
        /** The exercise lessons whose answer sheet was handed in (300204). */
        public final LinkedHashSet<String> exercisesHandedIn = new LinkedHashSet<>();
        /** Follows the official WeChat account (done in WeChat, outside the app: POST /debug/follow). */
        public boolean followsWechat;
    }

    public static class Course {
        public String classId, name, subject, subjectName, grade, smallClassId, smallClassName, teacherId, teacherName;
        /** "26" marks a novice (experience) class. */
        public String experienceSubType = "0";
        /** "1": the teacher may call students to the mic (connect-wheat) in this class's lessons. */
        public String connectWheat = "0";
        /** The class's year and season (1 春季, 2 暑假, 3 秋季, 4 寒假), which the home's filter offers. */
        public String classYear = "2026", classSeasonId = "3";
        public int classType = 1;
        public final List<Lesson> lessons = new ArrayList<>();
    }

    public static class Lesson {
        public String lessonId, classId, title, lessonIndex, lessonType = "1", teacherId;
        public long begin, end;
        public final List<Integer> questionIds = new ArrayList<>();
        /** A homework lesson's items (type 201). */
        public final List<HomeworkItem> homeworkItems = new ArrayList<>();
    }

    /** One item of a homework lesson: type "2" a photo, type "3" a video or an audio (mediaType; "video,audio": the student picks). */
    public static class HomeworkItem {
        public String qrCode, type, mediaType;
    }

    /** A student's state of one homework item: 1 to do, 3 submitted (may resubmit), -1 sent back, 7 to correct, 2 reviewed. */
    public static class HomeworkState {
        public int status = 1;
        public String comment;
        public final List<JsonObject> submissions = new ArrayList<>();
    }

    public static class Question {
        public int id, type = 1, timeLength = 15;
        public String lessonId, title, subType = "choice", answer, folder = "";
        public final LinkedHashMap<String, String> options = new LinkedHashMap<>();
    }

    public static class Answer {
        public String answer;
        /** right: answered right, at once or (corrected) in the correction after handing in. */
        public boolean right, corrected;
        public int tries, coin;
    }

    /** A student's comment on a lesson to its teacher (300209): the stars (mark, 1-5) and the text. */
    public static class Comment {
        public String uid, lessonId, classId, teacherId, text, time;
        public int stars;
    }

    public static class Message {
        public String id, uid, title, content, type, createTime, lessonId = "", comments = "";
        public long time;
        public boolean read, deleted;
    }

    public static class Badge {
        public int id;
        public String name, type, typeName, season, year;
    }

    public static class Game {
        public String name, folder, subType, version, grade, sort;
    }

    public static class Sms {
        public String code;
        public long issuedAt;
        public boolean used;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Course> courses = new LinkedHashMap<>();
    public final Map<String, Lesson> lessons = new LinkedHashMap<>();
    public final Map<Integer, Question> questions = new LinkedHashMap<>();
    public final Map<Integer, Badge> badges = new LinkedHashMap<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    /** The novice mission's coins by the type 300196 pays them under (concern_wechat: /debug/follow); 300197's tasks promise them. */
    public final Map<String, Integer> missionCoins = new HashMap<>();
    public final List<Game> games = new ArrayList<>();
    public final Map<String, Map<Integer, Answer>> answers = new HashMap<>();
    public final Map<String, Sms> smsCodes = new HashMap<>();
    public final Map<String, Long> smsSentAt = new HashMap<>();
    /** Per "uid:qrCode": the student's state of that homework item. */
    public final Map<String, HomeworkState> homework = new LinkedHashMap<>();
    public final LinkedHashSet<String> coinAwards = new LinkedHashSet<>();
    /** Per "uid:key" the coins that award gave, in the order given (the coin page's records). */
    public final Map<String, Integer> coinRecords = new LinkedHashMap<>();
    public final Map<String, byte[]> objects = new HashMap<>();
    public final Map<String, String> devices = new HashMap<>();
    /** Written on the server's threads while a test reads them, so iterating needs no lock. */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    public final List<String> logs = new CopyOnWriteArrayList<>();
    /** "METHOD /path" of every request served, oldest first. */
    public final List<String> accessLog = new ArrayList<>();
    public final List<JsonObject> bugReports = new ArrayList<>();
    public final List<JsonObject> liveEvents = new ArrayList<>();
    public final Map<String, Integer> openQuestion = new HashMap<>();
    public String lastLoginUid;
    /** The newest app version the update check (400008) offers. */
    public String latestVersion = StubServer.APP_VERSION;
    /** Whether that update is forced (type "1") and its sub_type ("1": the forced update is shown again after an install). */
    public boolean updateForced;
    public String updateSubType = "0";
    /** The update's is_show ("0": not shown, a sub_type "1" update then downloads in the background), description and sub description. */
    public String updateIsShow = "1", updateDescription = "发现新版本", updateSubDescription = "";
    /** The question tester's teacher sessions: token to the support account's name. */
    public final Map<String, String> teacherTokens = new HashMap<>();
    /** The hot-fix patch version on offer for the app's version (POST /debug/patch); 0: none. */
    public int patchVersion;
    private final Random random = new Random();
    private final long seededAt = System.currentTimeMillis();

    public StubState() {
        long now = seededAt, hour = 3600_000L, day = 24 * hour;
        addUser("1001", "13800000000", "2580", "小明", "xiaoming", 120, false, "501", "502", "504");
        addUser("1002", "13900000000", "1357", "小红", "xiaohong", 80, false, "501");
        addUser("1003", "13700000000", "0000", "小刚", "xiaogang", 0, true, "502");
        users.get("1001").badges.add(1);
        users.get("1001").badges.add(3);
        users.get("1002").badges.add(2);
        users.get("1002").newBadges.add(2);

        Course math = addCourse("501", "三年级数学秋季班", "1", "数学", "3", "601", "数学1班", "3001", "王老师");
        math.connectWheat = "1";
        addLesson(math, "5011", "1", "第1讲 数的认识", "1", now - 2 * day, now - 2 * day + hour);
        addLesson(math, "5012", "2", "第2讲 加减法", "1", now - 10 * 60_000L, now + 50 * 60_000L);
        addLesson(math, "5013", "2", "第2讲 课后作业", "201", now - 10 * 60_000L, now - 60_000L);
        addLesson(math, "5014", "3", "第3讲 乘法口诀", "1", now + day, now + day + hour);
        addLesson(math, "5015", "3", "第3讲 课后练习", "7", now - hour, now + 7 * day);
        Course english = addCourse("502", "三年级英语秋季班", "3", "英语", "3", "602", "英语1班", "3002", "李老师");
        addLesson(english, "5021", "1", "Unit 1 Hello", "1", now - day, now - day + hour);
        addLesson(english, "5022", "2", "Unit 2 Colors", "1", now + 2 * day, now + 2 * day + hour);
        addLesson(english, "5023", "1", "Unit 1 课后作业", "201", now - day + hour, now - hour);
        Course novice = addCourse("503", "数学新手体验课", "1", "数学", "3", "603", "体验1班", "3001", "王老师");
        novice.experienceSubType = "26";
        addLesson(novice, "5031", "1", "体验课 有趣的数字", "1", now - 3 * hour, now - 2 * hour);
        addLesson(novice, "5032", "1", "体验课 课后作业", "201", now - 2 * hour, now + 7 * day);
        users.get("1002").classIds.add("503");
        Course lastYear = addCourse("504", "二年级数学秋季班", "1", "数学", "2", "604", "数学2班", "3001", "王老师");
        lastYear.classYear = "2025";
        addLesson(lastYear, "5041", "1", "第1讲 认识时间", "1", now - 400 * day, now - 400 * day + hour);
        for (String id : new String[]{"5013", "5023", "5032"}) {
            addHomeworkItem(id, "2", "image");
            addHomeworkItem(id, "3", "video");
            addHomeworkItem(id, "3", "5032".equals(id) ? "video,audio" : "audio");
        }
        // 1001's English homework was handed in: the photo awaits review, the video was sent back, the audio is to be corrected.
        submitted("1001", "5023", 0, 3, null);
        submitted("1001", "5023", 1, -1, "视频没有声音，请重新录制");
        submitted("1001", "5023", 2, 7, "第2句读错了，请订正后重新提交");

        addQuestion(9001, "5012", "3 + 5 = ?", "B", "7", "8", "9", "10");
        addQuestion(9002, "5012", "9 - 4 = ?", "A", "5", "6", "4", "3");
        addQuestion(9010, "5012", "请跟读：seven", "seven");
        questions.get(9010).type = 3;
        questions.get(9010).subType = "I2";
        addQuestion(9003, "5011", "最大的一位数是几？", "D", "1", "5", "8", "9");
        addQuestion(9007, "5012", "口算大冒险：7 × 8 = ?", "C", "54", "48", "56", "64");
        questions.get(9007).type = 4; // a countdown game: the class opens the game's courseware page
        questions.get(9007).subType = "game";
        questions.get(9007).folder = "mental_math";
        addQuestion(9004, "5015", "2 × 3 = ?", "C", "5", "8", "6", "9");
        addQuestion(9005, "5015", "4 × 2 = ?", "A", "8", "6", "2", "4");
        // the exercise's questions are interactive (type 3): their page is the asset package's web/index.html
        questions.get(9004).type = 3;
        questions.get(9005).type = 3;
        addQuestion(9006, "5021", "Which one is \"apple\"?", "A", "苹果", "香蕉", "橙子", "葡萄");

        addBadge(1, "认真听讲", "1", "课堂徽章", "秋季", "2026");
        addBadge(2, "积极发言", "1", "课堂徽章", "秋季", "2026");
        addBadge(3, "作业之星", "2", "成就徽章", "秋季", "2026");
        addBadge(4, "全勤小达人", "2", "成就徽章", "秋季", "2026");
        addBadge(5, "答题王", "1", "课堂徽章", "秋季", "2026");

        addMessage("1001", "上课提醒", "第2讲 加减法 已经开始，快来上课吧！", "1", now - hour).lessonId = "5012";
        addMessage("1001", "作业点评", "老师点评了你的第1讲作业：书写工整，继续加油！", "2", now - day).lessonId = "5023";
        Message replay = addMessage("1001", "回放已生成", "第1讲 数的认识 的回放已经可以观看了。", "3", now - 2 * day);
        replay.lessonId = "5011";
        replay.comments = "课堂上认真听讲，积极举手回答问题。";
        addMessage("1002", "上课提醒", "第2讲 加减法 已经开始，快来上课吧！", "1", now - hour).lessonId = "5012";

        missionCoins.put("live_watch_lesson", 10);
        missionCoins.put("live_homework_new", 10);
        missionCoins.put("concern_wechat", 5);

        addGame("数字消消乐", "number_match", "math", "3", "1");
        addGame("口算大冒险", "mental_math", "math", "3", "2");
        addGame("单词泡泡", "word_bubble", "english", "3", "3");
        addGame("认识钟表", "clock_reading", "math", "2", "1");
        addGame("字母连连看", "letter_link", "english", "2", "2");
    }

    private void addUser(String uid, String phone, String pwd, String realname, String username, int coins, boolean first, String... classIds) {
        User u = new User();
        u.uid = uid;
        u.phone = phone;
        u.pwdMd5 = md5(pwd);
        u.realname = realname;
        u.username = username;
        u.coins = coins;
        u.firstLogin = first;
        for (String c : classIds) u.classIds.add(c);
        users.put(uid, u);
    }

    private Course addCourse(String id, String name, String subject, String subjectName, String grade, String smallId, String smallName, String teacherId, String teacherName) {
        Course c = new Course();
        c.classId = id;
        c.name = name;
        c.subject = subject;
        c.subjectName = subjectName;
        c.grade = grade;
        c.smallClassId = smallId;
        c.smallClassName = smallName;
        c.teacherId = teacherId;
        c.teacherName = teacherName;
        courses.put(id, c);
        return c;
    }

    private void addLesson(Course c, String id, String index, String title, String type, long begin, long end) {
        Lesson l = new Lesson();
        l.lessonId = id;
        l.classId = c.classId;
        l.lessonIndex = index;
        l.title = title;
        l.lessonType = type;
        l.begin = begin;
        l.end = end;
        l.teacherId = c.teacherId;
        c.lessons.add(l);
        lessons.put(id, l);
    }

    private void addHomeworkItem(String lessonId, String type, String mediaType) {
        Lesson l = lessons.get(lessonId);
        HomeworkItem item = new HomeworkItem();
        item.qrCode = "hw" + lessonId + "-" + (l.homeworkItems.size() + 1);
        item.type = type;
        item.mediaType = mediaType;
        l.homeworkItems.add(item);
    }

    /** Seeds a handed-in item: one submission of a seeded object, then the review's status and comment. */
    private void submitted(String uid, String lessonId, int index, int status, String comment) {
        HomeworkItem item = lessons.get(lessonId).homeworkItems.get(index);
        String key = "homework/" + uid + "/" + item.qrCode + "." + ("image".equals(item.mediaType) ? "png" : "video".equals(item.mediaType) ? "mp4" : "wav");
        int ms = "image".equals(item.mediaType) ? 0 : 3000;
        objects.put(key, "image".equals(item.mediaType) ? StubDispatcher.png(key) : "video".equals(item.mediaType) ? StubDispatcher.mp4(ms) : StubDispatcher.silentWav(ms));
        HomeworkState s = homeworkState(uid, item.qrCode);
        JsonObject sub = new JsonObject();
        sub.addProperty("submitId", String.valueOf(8001 + submissionCount()));
        sub.addProperty("submitTime", formatTime(seededAt - 20 * 3600_000L));
        sub.addProperty("answerMediaType", item.mediaType);
        sub.addProperty("key", key);
        sub.addProperty("mediaDuration", "video".equals(item.mediaType) ? ms / 1000 : ms);
        s.submissions.add(sub);
        s.status = status;
        s.comment = comment;
    }

    public HomeworkState homeworkState(String uid, String qrCode) {
        HomeworkState s = homework.get(uid + ":" + qrCode);
        if (s == null) {
            s = new HomeworkState();
            homework.put(uid + ":" + qrCode, s);
        }
        return s;
    }

    public int submissionCount() {
        int n = 0;
        for (HomeworkState s : homework.values()) n += s.submissions.size();
        return n;
    }

    private void addQuestion(int id, String lessonId, String title, String answer, String... options) {
        Question q = new Question();
        q.id = id;
        q.lessonId = lessonId;
        q.title = title;
        q.answer = answer;
        for (int i = 0; i < options.length; i++) q.options.put(String.valueOf((char) ('A' + i)), options[i]);
        questions.put(id, q);
        lessons.get(lessonId).questionIds.add(id);
    }

    private void addBadge(int id, String name, String type, String typeName, String season, String year) {
        Badge b = new Badge();
        b.id = id;
        b.name = name;
        b.type = type;
        b.typeName = typeName;
        b.season = season;
        b.year = year;
        badges.put(id, b);
    }

    public Message addMessage(String uid, String title, String content, String type, long time) {
        Message m = new Message();
        m.id = String.valueOf(7001 + messages.size());
        m.uid = uid;
        m.title = title;
        m.content = content;
        m.type = type;
        m.createTime = formatTime(time);
        m.time = time;
        messages.add(m);
        return m;
    }

    private void addGame(String name, String folder, String subType, String grade, String sort) {
        Game g = new Game();
        g.name = name;
        g.folder = folder;
        g.subType = subType;
        g.version = "1";
        g.grade = grade;
        g.sort = sort;
        games.add(g);
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    /** The user whose session the token is, or null: a token the server no longer knows is not logged in. */
    public User userByToken(String token) {
        if (token != null && !token.isEmpty()) {
            for (User u : users.values()) if (token.equals(u.token)) return u;
        }
        return null;
    }

    public User newUser(String phone) {
        User u = new User();
        u.uid = String.valueOf(1001 + users.size());
        u.phone = phone;
        u.realname = "学员" + phone.substring(phone.length() - 4);
        u.username = "stu" + phone;
        u.classIds.add("501");
        users.put(u.uid, u);
        return u;
    }

    public String login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.failedLogins = 0;
        lastLoginUid = u.uid;
        return u.token;
    }

    /** "1" not started, "2" live now, "3" finished: computed from the lesson's times at the moment of asking. */
    public String lessonState(Lesson l) {
        long now = System.currentTimeMillis();
        return now < l.begin ? "1" : now < l.end ? "2" : "3";
    }

    public Course courseOf(Lesson l) {
        return courses.get(l.classId);
    }

    public Map<Integer, Answer> answersOf(String uid) {
        Map<Integer, Answer> m = answers.get(uid);
        if (m == null) {
            m = new HashMap<>();
            answers.put(uid, m);
        }
        return m;
    }

    /** Records an answer and scores it; a first right answer earns coins once. */
    public Answer answer(User u, Question q, String given) {
        Answer a = answersOf(u.uid).get(q.id);
        if (a == null) {
            a = new Answer();
            answersOf(u.uid).put(q.id, a);
        }
        String chosen = given == null ? "" : given.trim();
        // the app answers with the option's key (0 for A, as question() lists them)
        if (chosen.matches("\\d")) chosen = String.valueOf((char) ('A' + Integer.parseInt(chosen)));
        boolean right = q.answer.equalsIgnoreCase(chosen);
        a.tries++;
        a.answer = given;
        a.coin = 0;
        if (right && !a.right) a.coin = addCoins(u, "question_" + q.id, 5);
        a.right = a.right || right;
        return a;
    }

    /** Adds coins once per key; returns the count added (0 when already given). */
    public int addCoins(User u, String key, int count) {
        if (!coinAwards.add(u.uid + ":" + key)) return 0;
        coinRecords.put(u.uid + ":" + key, count);
        u.coins += count;
        return count;
    }

    public Sms issueSms(String phone, String type) {
        Sms s = new Sms();
        s.code = String.format("%04d", random.nextInt(10000));
        s.issuedAt = System.currentTimeMillis();
        smsCodes.put(phone + ":" + type, s);
        smsSentAt.put(phone, s.issuedAt);
        return s;
    }

    /** The newest code sent to a phone, whatever its type (the stand-in for reading the SMS). */
    public String lastSms(String phone) {
        Sms last = null;
        for (Map.Entry<String, Sms> e : smsCodes.entrySet()) {
            if (e.getKey().startsWith(phone + ":") && (last == null || e.getValue().issuedAt >= last.issuedAt)) last = e.getValue();
        }
        return last == null ? null : last.code;
    }

    /** Finds the code for a phone, of the given type or else of any type. */
    public Sms smsFor(String phone, String type, String code) {
        Sms s = smsCodes.get(phone + ":" + type);
        if (s != null) return s;
        for (Map.Entry<String, Sms> e : smsCodes.entrySet()) {
            if (e.getKey().startsWith(phone + ":") && e.getValue().code.equals(code)) return e.getValue();
        }
        return null;
    }

    /** A homework lesson's state for a student, as its card shows it: "1" to do, "2" awaiting review, "3" to correct, "4" done. */
    public String homeworkStatus(String uid, Lesson l) {
        boolean any = false, open = false, correct = false;
        for (HomeworkItem item : l.homeworkItems) {
            HomeworkState s = homework.get(uid + ":" + item.qrCode);
            int status = s == null ? 1 : s.status;
            if (status != 1) any = true;
            if (status == 7 || status == -1) correct = true;
            if (status == 1 || status == 3) open = true;
        }
        return !any ? "1" : correct ? "3" : open ? "2" : "4";
    }

    public Lesson lessonByIndex(String classId, String lessonIndex, String type) {
        Course c = courses.get(classId);
        if (c == null) return null;
        for (Lesson l : c.lessons) if (l.lessonIndex.equals(lessonIndex) && (type == null || type.equals(l.lessonType))) return l;
        return null;
    }

    /** What a running server changes and keeps (accounts, passwords, sessions, codes, messages read or deleted, comments,
     *  answers, homework and its reviews, uploads, devices, coin records, the offered version and patch); the seed is made anew each start, its times from now. */
    private static final String[] KEPT = {"users", "messages", "comments", "answers", "smsCodes", "smsSentAt", "homework", "coinAwards",
            "objects", "devices", "lastLoginUid", "latestVersion", "updateForced", "updateSubType", "coinRecords", "patchVersion",
            "updateIsShow", "updateDescription", "updateSubDescription"};

    /** The kept parts as JSON, for the next start (the start command's -Ddata). */
    public synchronized String kept() throws ReflectiveOperationException {
        JsonObject saved = new JsonObject();
        for (String name : KEPT) {
            java.lang.reflect.Field field = StubState.class.getField(name);
            saved.add(name, new Gson().toJsonTree(field.get(this), field.getGenericType()));
        }
        return saved.toString();
    }

    /** Takes back the parts {@link #kept()} wrote. */
    @SuppressWarnings("unchecked")
    public synchronized void restore(String json) throws ReflectiveOperationException {
        JsonObject saved = JsonParser.parseString(json).getAsJsonObject();
        for (String name : KEPT) {
            java.lang.reflect.Field field = StubState.class.getField(name);
            Object value = new Gson().fromJson(saved.get(name), field.getGenericType()), current = field.get(this);
            if (current instanceof Map) {
                ((Map<Object, Object>) current).clear();
                ((Map<Object, Object>) current).putAll((Map<Object, Object>) value);
            } else if (current instanceof java.util.Collection) {
                ((java.util.Collection<Object>) current).clear();
                ((java.util.Collection<Object>) current).addAll((java.util.Collection<Object>) value);
            } else {
                field.set(this, value);
            }
        }
    }

    public long uptimeMillis() {
        return System.currentTimeMillis() - seededAt;
    }

    public static String formatTime(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(millis));
    }

    public static String isoUtc(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static long endOfDay(long now) {
        java.util.Calendar c = java.util.Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        c.setTimeInMillis(now);
        c.set(java.util.Calendar.HOUR_OF_DAY, 23);
        c.set(java.util.Calendar.MINUTE, 59);
        c.set(java.util.Calendar.SECOND, 0);
        return Math.max(c.getTimeInMillis(), now + 60_000L);
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
