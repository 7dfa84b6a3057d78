/*
 * Captures device, network, app version, user and server-time data in field initializers, so the
 * values are fixed at the moment the object is constructed.
 */
package com.zenvenia.live.bean;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.utils.AppVersionUtils;
import com.zenvenia.live.utils.DeviceInfoUtils;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.TimeUtils;

import java.io.Serializable;

public class ClientInfo implements Serializable {
    private static final long serialVersionUID = 3331398351464231453L;

    private String hb_player = "AliyunPlayer";
    /**
     * Initializers run on construction and read LiveApp.sInstance and UserInfo.getInstance(), so
     * both must be available before an instance is created.
     */
    private String hb_deviceid = DeviceInfoUtils.getMd5DeviceId(LiveApp.sInstance);
    private String hb_conn_type = NetworkUtils.getConnectionType(LiveApp.sInstance);
    private String hb_system_type = "android ";
    private String hb_client_version = AppVersionUtils.getFullVersion();
    private String hb_device_model = "android";
    private String hb_device_name = DeviceInfoUtils.getBrand() + " " + DeviceInfoUtils.getModel();
    private String hb_system_version = DeviceInfoUtils.getReleaseVersion();
    private String hb_local_clientip = NetworkUtils.getLocalClientIp();
    private String lesson_id = "0"; // 课程编号
    private String student_id = UserInfo.getInstance().getUid(); // 学生编号
    /**
     * Server time in seconds, stored as its decimal string and taken once at construction.
     */
    private String stu_cli_time = String.valueOf(TimeUtils.getServerTimeSeconds());
}
