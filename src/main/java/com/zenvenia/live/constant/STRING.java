/*
 * Holds string constants: mostly lowercase keys and event names, plus one HTML format template and
 * one line of display text. Every field is a public static final String set from a literal, so
 * Java inlines the value into each class that reads it; after changing a value, recompile every
 * user or old compiled copies keep the previous text. The class has no methods and no mutable
 * state, and callers only read STRING.NAME. Several near-twin names hold different text, for
 * example TEACHER_ID is "teacher_id" while TEACHERID is "teacherId", so choose a constant by its
 * value, not by how its name reads.
 */
package com.zenvenia.live.constant;

public class STRING {
    /**
     * http状态
     */
    public static final String NOLOGIN = "E_NOLOGIN";
    public static final String BZR_SEND_TASK = "bzr_send_task";
    /**
     * Snake-case "teacher_id" is a different string from TEACHERID ("teacherId"), so the two
     * constants are not interchangeable.
     */
    public static final String TEACHER_ID = "teacher_id";
    /**
     * Snake-case "teacher_avatar" differs from TEACH_AVATAR ("teacherAvatar"), and both differ
     * from MASTER_TEACHER_AVATAR on the next line.
     */
    public static final String TEACHER_AVATAR = "teacher_avatar";
    public static final String MASTER_TEACHER_AVATAR = "master_teacher_avatar";
    public static final String STUDENT_SEX = "student_sex";
    /**
     * Template with exactly one %s slot for String.format; for example
     * String.format(STRING_FORMAT, "5") gives <font color="#F57F22">5</font>, wrapping the
     * argument in an orange HTML font tag. Calling it with no argument throws
     * MissingFormatArgumentException, and extra arguments are ignored.
     */
    public static final String STRING_FORMAT = "<font color=\"#F57F22\">%s</font>";

    public static final String STU_OFFLINE = "stu_offline";

    public static final String TEACHER_BEGIN_LESSON = "teacher_begin_lesson";

    public static final String STU_COMMENT_SUCCESS = "stu_comment_success";

    /**
     * The camelCase "smallClassId" is a different key from SMALL_CLASS_ID ("small_class_id"); a
     * lookup with one will not find data stored under the other.
     */
    public static final String SMALLCLASSID = "smallClassId";

    public static final String SMALLCLASSTYPE = "smallClassType";

    /**
     * The value is "clint", which does not equal CLIENT ("client"), so the two never match each
     * other.
     */
    public static final String CLINT = "clint";

    public static final String XIUXI = "xiuxi";

    public static final String JINYAN = "jinyan";

    public static final String YICHANG = "yichang";

    public static final String QIANDAO = "qiandao";

    public static final String DIAOCHA = "diaocha";

    public static final String CALL = "call";

    public static final String TEST = "test";

    public static final String DAOBO = "daobo";

    public static final String SHANGKE = "shangke";

    public static final String XIAKE = "xiake";

    public static final String NEW_WATCH_COIN = "new_watch_coin";

    public static final String STUDENT_QUESTION_EXCELLENT = "student_question_excellent";

    public static final String ANSWER_QUESTION_EXCELLENT = "answer_question_excellent";

    /**
     * The text spells "unqueid" rather than "uid"; any comparison must use this exact text, and
     * SHOW_COMMENT_UID below follows the same spelling with a show_ prefix.
     */
    public static final String HIDE_COMMENT_UID = "hide_comment_unqueid";

    public static final String SHOW_COMMENT_UID = "show_comment_unqueid";

    //学生点赞返回码
    public static final String PRAISE_ACK = "praise_ack";

    public static final String STU_SEND_DANMU_MESSAGE = "stu_send_danmu_message";

    public static final String DATA = "data";

    /**
     * The name and the value differ: the text is "isDNS", so searching for the value will not turn
     * up the constant's name.
     */
    public static final String VIDEO_DNS_STATE = "isDNS";

    public static final String MESSAGE_ID = "id";

    /**
     * "type" is also the value of VERIFY_CODE_TYPE, so the two are equal at runtime; equals cannot
     * tell them apart, and using both as case labels in one String switch is a compile error for a
     * duplicate label.
     */
    public static final String MESSAGE_TYPE = "type";

    public static final String MESSAGE_LAST_ID = "lastId";

    public static final String BADGE_RANKING = "badge_ranking";

    public static final String QUESTION_RANKING = "question_ranking";

    public static final String ENCOURAGE_MESSAGE = "encourage_message";

    /**
     * Unlike the keys here, this is a Chinese sentence, not an identifier; its text says the
     * replay has not been generated yet.
     */
    public static final String ATTENTION = "回放还没有生成";

    public static final String DENGDAI = "dengdai";
    public static final String SHOW_STATUS = "show_status";
    public static final String GIFT_SWITCH = "giftSwitch";
    //默认答案
    public static final String NORMALANSWER = "normalAnswer";
    public static final String OMITANSWER = "omitAnswer";
    //UID
    public static final String COMMENTS = "comments";
    public static final String UID = "uid";
    /**
     * SP
     */
    public static final String SOE_RESULT = "soe_result";
    public static final String RTC_STATUS = "rtcStatus";
    public static final String IS_OPEN_BLUE_LIGHT_FILTER = "is_open_blue_light_filter";
    public static final String IS_OPEN_DOUBLE_RIGHT_SWITCH = "is_open_double_right_switch";
    public static final String FIRST_OPEN_BLUE_LIGHT_FILTER = "first_open_blue_light_filter";
    /**
     * The value "first_show_illustration" leaves out "coin", so it does not follow the constant's
     * name.
     */
    public static final String FIRST_SHOW_COIN_ILLUSTRATION = "first_show_illustration";
    /**
     * "updatetime" has no separator and is distinct from LAST_UPDATE_TIME ("last_update_time").
     */
    public static final String UPDATE_TIME = "updatetime";
    public static final String ISSHOW_UPDATE = "isShowUpdate";
    public static final String OBS_SWITCH = "obs_switch";
    public static final String GUID_TYPE = "guid_type";
    public static final String PROV = "prov";
    public static final String CITY = "city";
    public static final String DISTRICT = "district";
    /**
     * Neither value contains "back": COUNT_DOWN_BACK is "count_down" and COUNT_DOWN_BACK_INSTALL
     * is "count_down_install".
     */
    public static final String COUNT_DOWN_BACK = "count_down";
    public static final String COUNT_DOWN_BACK_INSTALL = "count_down_install";
    /**
     * Android平台
     */
    public static final String PLATFORM = "platform";
    public static final String ANDROID = "android";
    /**
     * 子版本
     */
    public static final String SUB_VERSION = "sub_version";
    /**
     * The value is spelled "timestap"; it is distinct from TIME ("time") and START_TIMESTAMP
     * ("start_timestamp").
     */
    public static final String TIME_STAP = "timestap";
    /**
     * These four names do not echo their values: ASSET_INFO is "web_asset", SOUND_INFO is
     * "sound_asset", JSON_LIST is "web_json" and IMG_LIST is "web_img".
     */
    public static final String ASSET_INFO = "web_asset";
    public static final String SOUND_INFO = "sound_asset";
    public static final String JSON_LIST = "web_json";
    public static final String IMG_LIST = "web_img";
    /**
     * CHATTAG
     */
    public static final String CHAT_TAG = "chatTag";
    public static final String CHAT_TYPE = "chatType";
    public static final String CHAT_TEXT = "chatText";
    public static final String CHAT_IMGNAME = "chatImgName";
    public static final String CHAT_ID = "chatId";
    public static final String CHAT_URL = "chatUrl";
    public static final String CHAT_SENDIMG = "chatSendImg";
    public static final String ALL_CHAT_TYPE = "allChatType";
    /**
     * 授课课堂解析
     */
    public static final String GRADE = "grade";
    /**
     * "classId" and "classIds" are both camelCase and differ from CLASS_ID ("class_id"), so each
     * form must be matched exactly.
     */
    public static final String CLASSID = "classId";
    public static final String CLASSIDS = "classIds";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    /**
     * "lessonid" is entirely lowercase with no separator and is distinct from LESSON_ID
     * ("lesson_id").
     */
    public static final String LESSONID = "lessonid";
    public static final String GAME_LIST = "gameList";
    public static final String TEACHERID = "teacherId";
    public static final String SWITCH_SOE = "switch_soe";

    public static final String APPID = "appid";
    public static final String CLIENT = "client";
    public static final String SIGN = "sign";
    public static final String TOKEN = "token";
    public static final String DEVICE = "device";
    public static final String VERSION = "version";
    public static final String LIMIXUEXI = "limixuexi";
    public static final String DEVICE_ID = "device_id";
    public static final String PHONENUM = "phonenum";
    public static final String PHONENUM_OLD = "phonenum_old";
    public static final String PHONENUM_RESET = "phonenum_reset";
    public static final String VERIFY_CODE = "verifycode";
    /**
     * Shares the value "type" with MESSAGE_TYPE, so at runtime the two constants are the same
     * text.
     */
    public static final String VERIFY_CODE_TYPE = "type";
    public static final String REALNAME = "realname";
    public static final String SCHOOL = "school";
    public static final String SCHOOL_NAME = "school_name";
    public static final String CITY_NAME = "city_name";
    public static final String PROV_NAME = "prov_name";
    public static final String DISTRICT_NAME = "district_name";
    public static final String HTTPS = "https";
    public static final String SRV_PING = "srv_ping";
    public static final String ANSWER = "answer";
    public static final String VOD_ROUTE_CONFIG = "vod_route_config";
    public static final String TITLE_NAME = "title_name";
    public static final String COURSE_INFO = "course_info";
    public static final String TEACHER_PRE_LESSON = "teacher_pre_lesson";
    public static final String QID = "qid";
    public static final String ANSWER_TYPE = "answer_type";
    /**
     * The PK values below it are bare words such as "start", "end" and "result" with no pk prefix,
     * so the same text can arrive in other contexts; only the surrounding context separates them.
     */
    public static final String LIVE_PK = "pk";
    public static final String LIVE_PK_MATCHING = "matching_result";
    public static final String LIVE_PK_SCORING = "scoring";
    public static final String LIVE_PK_SCORING_RESULT = "scoring_result";
    public static final String LIVE_PK_RESULT = "result";
    public static final String LIVE_PK_START = "start";
    public static final String LIVE_PK_END = "end";
    public static final String NORMAL_LISTEN_LESSON = "normal_listen_lesson";
    /**
     * The value begins with "live", not "new", and NEW_WATCH_PLAY_VALUE on the next line holds the
     * camelCase "rePlayValue".
     */
    public static final String NEW_WATCH_LESSON = "live_watch_lesson";
    public static final String NEW_WATCH_PLAY_VALUE = "rePlayValue";
    public static final String DANMU_MESSAGE_MORE = "danmu_message_more";
    public static final String DANMU_MESSAGE = "danmu_message";
    public static final String PRAISE_MESSAGE = "praise_message";
    /**
     * "singlepraise_message" has no underscore between "single" and "praise", unlike
     * PRAISE_MESSAGE.
     */
    public static final String SINGLE_PRAISE_MESSAGE = "singlepraise_message";
    public static final String STU_ANSWER_QUICK_QUESTION = "stu_answer_quick_question";
    public static final String CLASS_SEASON_ID = "class_season_id";
    public static final String CLASS_ID = "class_id";
    public static final String CONNECT_WHEAT = "connect_wheat";
    public static final String LIVE_HAND_UP_SHOW = "hand_up_show";
    public static final String LIVE_GIFT = "live_gift";
    /**
     * The camelCase "teacherAvatar" is a different string from TEACHER_AVATAR ("teacher_avatar").
     */
    public static final String TEACH_AVATAR = "teacherAvatar";
    public static final String SUBJECT = "subject";
    public static final String STREAM_CONFIG = "stream_config";
    public static final String LINK_MICROPHONE_START = "link_microphone_start";
    public static final String LINK_MICROPHONE_END = "link_microphone_end";
    public static final String STU_KICK = "stu_kick";
    public static final String MSG_ACK = "msg_ack";
    public static final String END_QUESTION = "end_question";
    public static final String NEW_PLAYER = "new_player";
    public static final String STU_RCV_EXIT_LESSON = "stu_rcv_exit_lesson";
    public static final String STU_RCV_PRE_LESSON = "stu_rcv_pre_lesson";
    public static final String STU_UPDATE_INFO = "stu_update_info";
    public static final String STU_AUTH_USER = "stu_auth_user";
    public static final String STU_ACK_PING = "stu_ack_ping";
    public static final String STU_MSG_SHOW = "stu_msg_show";
    public static final String SYS_SEND_ISS_CMD = "sys_send_iss_cmd";
    public static final String STU_RCV_PRE_LESSON_SUCCESS = "stu_rcv_pre_lesson_success";
    public static final String SYS_RESULT_INFO = "sys_result_info";
    public static final String CLASS_TYPE = "classType";
    public static final String TEACHER_CLOSE_LESSON = "teacher_close_lesson";
    public static final String TEACHER_CHANGE_COIN = "teacher_change_coin";
    public static final String TEACHER_SEND_BADGE_RANK = "teacher_send_badge_rank";
    public static final String TEACHER_SEND_ANSWER_RANK = "teacher_send_answer_rank";
    public static final String TEACHER_SEND_QUICK_QUESTION = "teacher_send_quick_question";
    public static final String TEACHER_SEND_TASK = "teacher_send_task";
    public static final String LAST_UPDATE_TIME = "last_update_time";

    public static final String USE_TIME = "use_time";

    public static final String START_TIMESTAMP = "start_timestamp";

    public static final String REV_TYPE = "rev_type";

    public static final String LESSON_ID = "lesson_id";

    public static final String LESSON_INFO = "lesson_info";
    public static final String SMALL_CLASS_ID = "small_class_id";
    public static final String SMALL_CLASS_NAME = "small_class_name";
    /**
     * These two values use hyphens instead of the underscores found in most keys here.
     */
    public static final String LIVEVIDEO_STUDENT = "livevideo-student";
    public static final String UA_LIMI = "ua-limi";

    public static final String APP_UPDATE = "app_update";
    public static final String BADGE = "badge";
    public static final String BATCH_ID = "batch_id";
    public static final String BATCH_IDS = "batch_ids";
    public static final String COIN = "coin";
    public static final String COOK = "cook";
    public static final String COURSE_ID = "course_id";
    public static final String DEVICE_INFO = "device_info";
    public static final String EXPERIENCE = "experience";
    public static final String FIRST_LOGIN_CHECK = "firstLoginCheck";
    public static final String FROM = "from";
    /**
     * Both of these values end in a .dat extension, the way file names do, unlike the plain keys
     * around them.
     */
    public static final String QA_CYCLE = "qa.dat";
    public static final String REPEAT_FILENAME = "repeat.dat";
    public static final String ROUND_ROBIN_INTERVAL = "roundRobinInterval";
    public static final String SEND_COIN_GIFT_RESPONSE = "sendCoinGiftResponse";
    public static final String SEND_GOLD_RESPONSE = "sendGoldResponse";
    public static final String TIME = "time";
    public static final String UNIQUE_ID = "unique_id";
    public static final String USERTYPE = "usertype";
    public static final String USER_INFO = "user_info";
    public static final String VERIFY_LOGIN = "verify_login";
}
