/*
 * String event IDs for client log collection. They cover requests, the player and live stream, the
 * socket lifecycle, web games, coins, app updates, device and network checks, feedback and
 * playback timing. The IDs are grouped by feature, not by number, and each is distinct within this
 * class. None of them collides with the IDs in BuriedConstant, so either class's events can be
 * told apart by ID alone.
 */
package com.zenvenia.live.constant;

/**
 * 文件描述：教客户端日志收集
 */
public class LessonLogConstant {

    public static final String REQUEST_RETRY = "3261";  //请求重试
    public static final String PLAYER_ERROR = "3262";  //播放错误回调

    public static final String PLAYER_STREAM_INFO = "3263";  //流码率等信息
    public static final String DIALOG_REQUEST_FAILED = "3260";  //Toast请求网络接口失败
    public static final String TOAST_NO_NETWORK = "3259";  //没有网络连接
    public static final String LIVE_PLAYER_REPLAY = "3256";  //直播播放页重新进入直播教室

    /**
     * The failure and slow stream callbacks share one description, so only the ID tells them
     * apart.
     */
    public static final String LIVE_STREAM_FAILED = "3254";  //直播流回调
    public static final String LIVE_STREAM_SLOW = "3255";  //直播流回调


    public static final String REQUEST_RESPONSE = "3253";  //网络请求响应成功
    public static final String PING_NETWORK = "3252";  //Ping网络

    public static final String SOCKET_CLOSE = "3251";//Socket断开
    public static final String SOCKET_FAILED = "3250";//Socket连接失败
    public static final String SOCKET_SUCCESS = "3249";//Socket连接成功
    /**
     * The four socket events count down from 3251 to 3248 through the connection life: close,
     * failed, success, start.
     */
    public static final String SOCKET_START = "3248";//Socket开始连接

    public static final String WEB_LOGS = "3247";//网页游戏log
    public static final String WEB_INDEX = "3246";//网页游戏开始
    public static final String WEB_WBCL = "3245";//网页游戏WBCL
    public static final String WEB_CLOSE = "3244";//关闭webview
    public static final String WEB_EGRETSTART = "3243";//egretstart
    public static final String OPEN_WEBVIEW = "3242";//打开网页游戏webview
    /**
     * UNZIP_ASSET and UNZIP_MATERIAL share a description but not an ID, so each unzip path is
     * logged on its own.
     */
    public static final String UNZIP_ASSET = "3241";//资源（素材）解压
    public static final String UNZIP_MATERIAL = "3240";//资源（素材）解压
    public static final String FINISH_COIN_ADD = "3236";//获取后台返回收到金币信息
    public static final String RECEIVE_COIN_MSG = "3235";//获取金币的数量，webview传给native金币数量
    public static final String SHOW_COIN_RANKING = "3234";//显示金币排行
    public static final String SHOW_COIN_ANSWER = "3233";//显示答案
    public static final String RECEIVE_BULLET = "3237";//收到弹幕
    public static final String SHARE_CLICK = "3238";//分享点击
    public static final String CLICK_APP_UPDATE = "3276";  //点击应用更新
    public static final String CLICK_APP_UPDATE_BTN = "3277";  //app更新立即更新点击量
    public static final String CLICK_PRIVACY_POLICY = "3278";  //个人隐私政策点击
    public static final String CLICK_CONNECT_US = "3279";  //联系我们点击量
    public static final String CLICK_MESSAGE_ENTRANCE = "3280";  //消息入口点击量
    public static final String READ_MESSAGE = "3281";  //进入详情页阅读消息
    public static final String AUDIO_QUESTION_ANSWER_SUCCESS = "3282";  //语音答题提交答案成功
    public static final String AUDIO_QUESTION_UPLOAD_FAIL = "3283";  //语音答题音频上传失败
    public static final String AUDIO_QUESTION_ANSWER_FAIL = "3284";  //语音答题提交答案失败

    public static final String CLICK_EQUIPMENT_INSPECTION = "3274";  //点击设备检测按钮
    public static final String EQUIPMENT_INSPECTION_FINISH = "3275";  //检测完成
    public static final String ENTER_QUESTION_FEEDBACK = "3272";  //进入题目反馈页
    public static final String CLICK_NET_TEST_BTN = "3271";  //网络测试
    public static final String QUESTION_FEEDBACK_RESULT = "3273";  //提交题目反馈结果

    public static final String AI_SWITCH_STREAM = "3286";  //AI切流*开关
    public static final String EXPERIENCE_SEEK = "3285";  //直播回放播放进行seek并返回结果

    public static final String WATCH_VIDEO_TIME = "3288";  //直播回放首次播放时长
    public static final String FIRST_VIDEO_FRAME = "3289";  //播放器首帧
    /**
     * The only ID outside the 32xx block, so filters that assume 32xx will miss it.
     */
    public static final String WATCH_CURRENT_TIME = "5001";  //回放实时回传上报当前播放时间
    public static final String CANCEL_UPDATE = "3287";  //取消更新


}
