/*
 * Singleton that, once started, collects network diagnostics every two minutes on a Timer thread
 * and reports them through DataGatherManager. Each tick starts background pings of a fixed API
 * host and of the video host taken from a NetInfoProvider, and requests the public IP. It then
 * uploads what NetStatesLog holds at that moment, together with the provider's TCP speed. Pings
 * and the IP request are asynchronous and the upload runs right after starting them, so a report
 * can carry results from an earlier tick. reset clears the provider, the log and the timer so that
 * start can be called again.
 */
package com.zenvenia.live.utils;

import app.async.BackgroundExecutor;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.GatherDataManager;
import com.ixnobex.baselibrary.utils.AndroidPing;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>Description: 系统和网络信息</p>
 */
public class NetStatesLogUtil {

    /** 两分钟毫秒数 */
    private static final long MINUTE_TWO_MILLIS = 2 * 60 * 1000;

    /**
     * Set by start and cleared by reset; while null, no video ping is sent and the bitrate is
     * reported as 0.
     */
    private NetInfoProvider netInfoProvider;

    /**
     * Written by ping threads and the IP callback, and read by the upload on the Timer thread.
     */
    private NetStatesLog netStatesLog = new NetStatesLog();

    /**
     * Stops start from scheduling twice, and makes periodicCheck skip its work once reset has
     * cleared it.
     */
    private boolean started;

    private Timer timer;

    /** 视频服务器地址与网络状态 */
    public interface NetInfoProvider {
        /** 获取视频服务器地址 */
        String getHost();

        /** 获取TCP 网络状态 */
        long getTcpSpeed();
    }

    @Keep
    public class NetStatesLog {
        // 视频码流
        long bitRate = 0;

        // public ip
        String publicIP;

        // ping 网络后台server
        AndroidPing.PingAnswer pingApi;

        // ping 视频推流服务地址
        AndroidPing.PingAnswer pingVideoServ;

        public AndroidPing.PingAnswer getPingApi() {
            return pingApi;
        }

        public AndroidPing.PingAnswer getPingVideoServ() {
            return pingVideoServ;
        }

        public String getPublicIP() {
            return publicIP;
        }

        public void setPingApi(AndroidPing.PingAnswer pingApi) {
            this.pingApi = pingApi;
        }

        public void setPingVideoServ(AndroidPing.PingAnswer pingVideoServ) {
            this.pingVideoServ = pingVideoServ;
        }

        public void setPublicIP(String publicIP) {
            this.publicIP = publicIP;
        }

        @Override
        public String toString() {
            return "NetStatesLog{" +
                    "bitRate='" + bitRate + '\'' +
                    ", publicIP='" + publicIP + '\'' +
                    ", pingApi=" + pingApi +
                    ", pingVideoServ=" + pingVideoServ +
                    '}';
        }
    }

    private static class SingletonHolder {
        private static final NetStatesLogUtil INSTANCE = new NetStatesLogUtil();
    }

    public static NetStatesLogUtil getInstance() {
        return NetStatesLogUtil.SingletonHolder.INSTANCE;
    }

    private void pingHost(String host, int pingType) { // pingType: 1-api 2-video service
        // A null answer is replaced by an empty PingAnswer, so after the first ping completes the
        // upload sends that object's text instead of an empty string.
        AndroidPing.PingAnswer pingAnswer = AndroidPing.ping(host, 4, 1);
        // pingType 1 fills the API slot; any other value fills the video-server slot.
        if (pingType == 1) {
            if (pingAnswer != null) {
                netStatesLog.setPingApi(pingAnswer);
            } else {
                netStatesLog.setPingApi(new AndroidPing.PingAnswer());
            }
        } else {
            if (pingAnswer != null) {
                netStatesLog.setPingVideoServ(pingAnswer);
            } else {
                netStatesLog.setPingVideoServ(new AndroidPing.PingAnswer());
            }

        }

    }

    private void uploadNetStates() {
        AndroidPing.PingAnswer pingApi = netStatesLog.getPingApi();
        AndroidPing.PingAnswer pingVideoServ = netStatesLog.getPingVideoServ();
        String pingApiStr = pingApi == null ? "" : pingApi.toString();
        String pingVideoServeStr = pingVideoServ == null ? "" : pingVideoServ.toString();
        String publicIP = netStatesLog.getPublicIP() == null ? "" : netStatesLog.getPublicIP();

        // The provider's TCP speed is read at upload time and sent as the bitrate, or 0 without a
        // provider.
        long bitRate = 0;
        if (netInfoProvider != null) {
            bitRate = netInfoProvider.getTcpSpeed();
        }
        DataGatherManager.getInstance().reportStreamServers3252(GatherDataManager.getInstance().getGatherData(), bitRate, pingApiStr, pingVideoServeStr, publicIP);
    }

    private void pingApiHost() {
        pingAsync("api-live.example", 1);
    }

    private void pingVideoHost() {
        String host = "";
        try {
            if (netInfoProvider != null && !netInfoProvider.getHost().isEmpty()) {
                // 取 "//" 与下一个 "/" 之间的主机部分
                host = netInfoProvider.getHost().split("//")[1].split("/")[0];
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!host.isEmpty()) {
            pingAsync(host, 2);
        }

    }

    private void pingAsync(String host, int pingType) {
        // Pinging on BackgroundExecutor keeps the Timer thread free; the result is written to
        // netStatesLog when the ping finishes.
        BackgroundExecutor.execute(() -> pingHost(host, pingType));

    }

    private void fetchPublicIp() {
        app.net.request.GetRequest<String> request = app.net.StatisticsAgent.get("http://pv.sohu.com/cityjson?ie=utf-8", "get_ip");
        request.tag(this);
        // The response body is stored unparsed as publicIP; on error the fixed failure text is
        // stored instead, and getPublicIp then returns that text.
        request.execute(new JsonCallback<String>() {
            @Override
            public void onError(app.net.model.ApiResponse<String> response) {
                netStatesLog.setPublicIP("get ip failure");
            }

            @Override
            public void onSuccess(app.net.model.ApiResponse<String> response) {
                netStatesLog.setPublicIP(response.body());
            }
        });
    }

    public String getPublicIp() {
        // Returns an empty string until the IP request has completed, either way.
        if (netStatesLog != null && !TextUtils.isEmpty(netStatesLog.getPublicIP())) {
            return netStatesLog.getPublicIP();
        } else {
            return "";
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void periodicCheck() {
        // A tick that runs after reset does nothing.
        if (started) {
            pingApiHost();
            pingVideoHost();
            fetchPublicIp();
            uploadNetStates();
        }
    }

    public void start(NetInfoProvider netInfoProvider) {

        // While already started, a new call keeps the first provider; call reset first to switch
        // providers.
        if (!this.started) {
            this.netInfoProvider = netInfoProvider;
            this.started = true;
            stopTimer();
            this.timer = new Timer();
            // The first tick runs immediately, then one runs every two minutes, on the Timer's own
            // thread.
            this.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    periodicCheck();
                }
            }, 0, MINUTE_TWO_MILLIS);
        }
    }

    public void reset() {
        this.netInfoProvider = null;
        // Pings or IP requests still in flight read the field when they finish, so they write
        // their results into this new log.
        this.netStatesLog = new NetStatesLog();
        this.started = false;
        stopTimer();
    }

    private NetStatesLogUtil() {
    }

}
