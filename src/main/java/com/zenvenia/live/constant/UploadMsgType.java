/*
 * Assigns event names to numeric codes that are stored as Strings, and no two fields in this class
 * share a value. The codes fall into groups: single digits and 15 sit next to question, coin,
 * danmu and course events; 101–104 mark request and response errors; 201–232 and 301–317 name API
 * and live-playback events; 500 stands alone; and 10001–10012 cover client and long-connection
 * state. Because the codes are Strings, compare them with equals, not ==, and note that "4" and
 * "04" are different codes.
 */
package com.zenvenia.live.constant;

public class UploadMsgType {
    public static final String GET_QUESTION = "0";//获取题
    public static final String SHOW_QUESTION = "1";//做答题结果上传
    public static final String ANSWER_QUESTION = "2";//做答题
    /**
     * The listing order is not numeric ("4" comes before "3"), so a code cannot be worked out from
     * a field's position.
     */
    public static final String FINISH_COIN = "4";//上传金币
    public static final String GET_COIN = "3";//领取金币
    public static final String GET_DANMU = "6";//提前取弹
    public static final String SEND_DANMU = "5";//发弹幕
    public static final String SHOW_DANMU = "7";//弹幕回传
    /**
     * Shares its comment with GET_DANMU, but the code is "203", not "6", so the two events never
     * match each other.
     */
    public static final String GET_DANMU_UPDATE = "203";//提前取弹
    public static final String COURSE_LAUNCH = "8";//发课
    public static final String COURSE_CLOSE = "9";//结束课程
    public static final String EXCEPTION_DAOBO = "15";//异常倒播
    public static final String BACKGROUND = "10005";//客户端进入后台
    public static final String QUIT_PROGRAM = "10007";//客户端退出程序
    public static final String INPUT_PROGRAM = "10006";//客户端检测进入程序
    public static final String HOTFIX_STATE = "10009";//客户端热修复状态
    public static final String CLOSE_LESSON = "10004";//结束应用
    public static final String INPUT_LESSON = "10003";//上课
    public static final String LONG_CLOSE = "10002";//长连接关闭
    public static final String LONG_CONNECT = "10001";//长连接
    public static final String WEB_QA ="500";
    /**
     * The modifier order varies through this class; public static final and public final static
     * mean the same thing.
     */
    public  static  final  String GETCONFIG = "202";
    public final static String GET_USERINFO = "201";
    public final static String GET_COURSE_STATUS = "209";
    public final static String GET_COURSE_INFO = "210";
    public final static String CLASS_LIST = "211";
    public final static String HTTP_REISSUE = "215";
    public final static String CHECKOUT_VERSION = "204";
    public final static String LOGIN = "205";
    public final static String ISPHONE = "206";
    public final static String SHILIAN = "207";
    public final static String UPLOAD_CLIENT_MSG = "208";

    public static final String API_ACK = "229";//API-应答
    public final static String SYSTEM_NOTICE_INFO = "230";
    public final static String COMMIT_COMMENT = "231";
    public final static String BADGE_GET = "232";
    public static final String LIVE_BREAK = "301";
    public final static String LIVE_KADUN = "302";
    public final static String LIVE_SWITCH_LINE = "304";//直播线路切换
    public final static String VOD_PLAY_ERROR = "311";
    public final static String LIVE_SWITCH_DEFINITION = "314";//直播清晰度
    public final static String LIVE_CLICK_RETRY ="315";//点击重试
    public final static String LIVE_OBS_SWITCH_MSG = "316";//直播开关
    public final static String LIVE_REPLAY = "317";//回放
    public static final String REQUEST_EXCEPTION = "103";//请求异常
    public static final String REQUEST_FORMAT_ERROR = "102";//请求格式异常
    public static final String HTTP_FORMAT_ERROR = "101";//响应格式异常
    public static final String HTTP_TIMEOUT = "104";//请求超时
    public static final String STANDARD_QUESTION_LIST = "213";
    public static final String QUICK_QUESTION_LIST = "212";
    public static final String STICK_STUDENT_LOG = "10012";//后台黏住数据
    public final static String NET_STATES_LOG = "10010";
    public static final String CLIENT_CLOSE = "10008";
}
