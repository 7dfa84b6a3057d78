/*
 * Upload settings: mode, batch sizes, period, database capacity, realtime flag and server address.
 * fromJson builds the settings from stored JSON and derives the mode from the period. The
 * three-argument constructor is used for the defaults.
 */
package app.core.config;

import android.text.TextUtils;

import app.util.GatherLog;

import org.json.JSONObject;

public class OrangeConfig {

    // 当前模式
    public UploadMode mode;

    // 数据收集类型
    public int logType;

    // 事件名称
    public String eventName;

    // 服务器地址
    private String serverUrl = "https://bigdata-client.example";

    // 数量模式的分批大小
    public int countModeUploadSize = 30;

    // 时间模式的分批大小
    public int timerModeUploadSize = 30;

    // 上报周期（秒）
    public long uploadPeriodSeconds = 30;

    // 数据库容量
    public int dbCapacity = 10000;

    // 是否实时上报
    public boolean realtime;

    /**
     * All four keys are required. A missing or non-integer value makes getInt throw, and the
     * method then returns null. The mode follows the period: uploadPeriodSecond 60 gives
     * MODE_TIMER, while 0 or less gives MODE_COUNT. Server address, logType, eventName and
     * realtime are left at their defaults.
     */
    public static OrangeConfig fromJson(JSONObject response) {
        try {
            OrangeConfig model = new OrangeConfig();
            model.countModeUploadSize = response.getInt("countModeUploadSize");
            model.timerModeUploadSize = response.getInt("timerModeUploadSize");
            model.uploadPeriodSeconds = response.getInt("uploadPeriodSecond");
            model.dbCapacity = response.getInt("dbCapacity");
            if (model.uploadPeriodSeconds > 0) {
                model.mode = UploadMode.MODE_TIMER;
            } else {
                model.mode = UploadMode.MODE_COUNT;
            }

            return model;
        } catch (Exception e) {
            GatherLog.logWithTag("", e.getMessage());
            return null;
        }
    }

    public OrangeConfig(UploadMode mode, int logType, String eventName) {
        this.logType = logType;
        this.mode = mode;
        this.eventName = eventName;
    }

    public OrangeConfig() {

    }

    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * 设置上报地址 serverUrl
     *
     * @param serverUrl
     */
    public void setServerUrl(String serverUrl) {
        // Null or empty input keeps the current address. This setter therefore never leaves
        // serverUrl empty, which ReportUploader would treat as a failed upload.
        if (!TextUtils.isEmpty(serverUrl)) {
            this.serverUrl = serverUrl;
        }
    }
}
