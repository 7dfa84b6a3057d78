/*
 * Collects playback data for a client report: device and network fields are filled from utility
 * calls at construction, while the play type, URL, lesson, student, timing and speed fields stay
 * null or 0 until the caller sets them.
 */
package com.zenvenia.live.bean;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.utils.AppVersionUtils;
import com.zenvenia.live.utils.DeviceInfoUtils;
import com.zenvenia.live.utils.NetworkUtils;

import java.io.Serializable;

public class ClientMsg implements Serializable {
    private static final long serialVersionUID = 8915649062395402010L;

    public String hb_play_type; // 视频播放方式
    /**
     * Like the other initialized fields, this is read once when the object is made, so a later
     * network or device change is not reflected unless the field is reassigned.
     */
    public String hb_deviceid = DeviceInfoUtils.getMd5DeviceId(LiveApp.sInstance);// 设备 ID
    public String hb_system_type = "android"; // 操作系统
    public String hb_client_version = AppVersionUtils.getFullVersion(); // APP 版本号
    public String hb_device_model = "android"; // 终端类型
    public String hb_device_name = DeviceInfoUtils.getBrand() + " " + DeviceInfoUtils.getModel(); // 品牌+机型号
    public String hb_conn_type = NetworkUtils.getConnectionType(LiveApp.sInstance); // 当前连接着的网络
    public String hb_system_version = DeviceInfoUtils.getReleaseVersion(); // 手机操作系统版本号
    public String hb_local_clientip = NetworkUtils.getLocalClientIp(); // 本地IP
    public String hb_play_url; // 视频的 url

    public String lesson_id; // 课程编号
    public String student_id; // 学生编号
    /**
     * Primitive long, so it reads 0 until set, whereas ClientInfo keeps its time as a string.
     */
    public long stu_cli_time;
    public String[] delay_seconds; // 每次卡顿的缓冲时间
    public String total_watch_time; // 总观看时间
    public String avg_net_speed; // 平均网速
    public String avg_cache_delay; // 平均缓冲时长
    public String avg_ping_time; // 平均延迟

    public String connectionType; // 当前网络类型
    public String cdn_ip; // CDN ip
    public String client_ip; // 本地 ip 地址
}
