/*
 * Serializable bag of client settings: timing and retry values, an API list, domain maps,
 * video-stream thresholds, feature switches and asset names. Every field is public with no
 * defaults or checks, so an int that was not supplied reads as 0 and an object reads as null.
 * Callers must treat 0 as "not set" wherever that matters.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class ApiConfig implements Serializable {
    private static final long serialVersionUID = -6735148506788658749L;

    public int pingTime;
    public int pingRecvTimeout;
    public int roundRobinInterval;
    public int getMsgTime;
    public int hwApiRequestDelay;
    /**
     * Each entry is an Api name and URL pair. This stays null if no list was supplied.
     */
    public ArrayList<Api> apiList;
    public int apiRetryWait;
    public int animationReqRetry;
    public int animationReqTimeout;
    public int animationDlRetry;
    public int animationDlTimeout;
    public String playBackground;
    public KejianSoundDto kejianSound;
    public int playbackQuestionTime;
    /**
     * String-to-string map, and null when absent, so lookups need a null check first.
     */
    public Map<String, String> domainList;
    public int getLiveMsgAddrNum;
    public DomainPing domainListForPing;
    public int countOnlineTimeInterval;//获取在线人数时间间隔
    public double barrageTextWidthAdapt; //弹幕宽度自适应
    public String xueguanBaseUrl;
    public int protocolSwitch;//协议切换开关
    public int videoLineSwitchTimeout;//节点切换时间阀值

    public int videoFreezeTime;//画面无变化时长
    public int videoFreezeLast;//画面无变化维持时长
    public int videoReplayTime;//重新拉流操作间隔时长

    public int videoStreamLoadRetryTimes;//拉流重试次数
    public int videoStreamLoadTimeout;//拉流超时时间
    public int expLiveTimeout;

    public int entranceStatus;//入口显示状态
    public int dmSendTimeDelay;//弹幕发送时间间隔
    public int sendSocketDataRecall;//Socket发送数据重试间隔时间
    public int rankRandTimeForClient;//榜单随机时间
    public int sendSocketTimes;//Socket发送消息重试次数
    /**
     * Null when absent, so check it before iterating.
     */
    public String[] assetZip;//资源文件名称数组

}
