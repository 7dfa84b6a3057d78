/*
 * Application base that stores itself, its context and a main-thread Handler in static fields as
 * soon as the base context is attached. In onCreate it then starts logging, activity tracking and
 * data gathering, and it runs the third-party SDK startup only when the stored privacy-agreement
 * flag is true. initSdks is public, so the same startup can be run later from elsewhere once
 * agreement is given. Its public fields hold the start time and server-tuned values;
 * MessageSender, for one, reads socketManager through sInstance.
 */
package com.zenvenia.live;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import app.log.Logger;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.zenvenia.live.bean.Api;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.constant.BuglyConstant;
import com.zenvenia.live.manager.ActivityStackManager;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.socket.WebSocketManager;
import com.zenvenia.live.utils.AppVersionUtils;
import com.zenvenia.live.widget.DebugMenuView;
import com.ixnobex.baselibrary.view.floatwindow.FloatWindowHelper;

import cn.jpush.android.api.JPushInterface;

import java.util.List;

/**
 * The application. The SDKs that collect data start only once the user has agreed to the privacy
 * policy: here on later starts, from PrivacyPolicyFragment on the first.
 */
public class LiveApp extends Application {

    /**
     * These three statics are set in attachBaseContext, so they are null only for code that runs
     * before the app attaches its context.
     */
    public static LiveApp sInstance;
    public static Context appContext;
    public static Handler mainHandler;

    public long startTimeMillis;
    /**
     * 0 normal, 1 kicked off by another device, 2 login expired.
     */
    public int bootStage;
    /**
     * Set from the server config on the first ApiConfigManager.applyConfigWithTime.
     */
    public WebSocketManager socketManager;

    // Server-config tunables (ApiConfigManager.applyConfigWithTime); these are its fallbacks.
    public int roundRobinInterval = 60;
    public int loadTimeout = 10;
    /**
     * In milliseconds: 20 seconds.
     */
    public int seekThreshold = 20 * 1000;
    /**
     * In milliseconds: 3 seconds.
     */
    public int speakInterval = 3 * 1000;
    public double chatXPercent = 0.21;
    public int animationDlTimeout = 5;
    public int playbackQuestionTime = 10;
    /**
     * Has no fallback of its own and stays 0 until the server config sets it.
     */
    public int videoReplayTime;
    public int animationDlRetry = 3;
    public int animationReqRetry = 2;
    public int videoStreamLoadRetryTimes = 3;
    public int videoLineSwitchTimeout = 10;
    public int animationReqTimeout = 10;
    public int protocolSwitch;
    public int entranceStatus;
    public String[] assetZip;

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Reports whether the current process runs as 32-bit, whatever the device itself supports.
     */
    public static boolean isAppReadyOn32Bit() {
        return !Process.is64Bit();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Taken before a subclass finishes its own attachBaseContext work, so elapsed times
        // measured from it include that work.
        startTimeMillis = System.currentTimeMillis();
        sInstance = this;
        appContext = this;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.enable();
        ActivityStackManager.getInstance().registerLifecycleCallbacks(this);
        DataGatherManager.getInstance().initSdk(this);
        // The flag defaults to false, so on a fresh install none of initSdks runs from here.
        if (SystemConfigPrefs.getInstance().getBoolean("is_agree_privacy_protocol", false)) {
            initSdks();
        }
    }

    public void initSdks() {
        CrashReport.initCrashReport(this, BuglyConstant.RELEASE_APPID, false);
        // The channel comes from AppVersionUtils, so analytics are grouped by the build's channel.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", AppVersionUtils.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).registerApp("YOUR_WECHAT_APP_ID");
        QbSdk.initX5Environment(this, null);
        JPushInterface.init(this);
    }

    /**
     * Floats the debug menu, listing the given hosts, over every screen.
     */
    public void showDebugMenu(List<Api> envList) {
        DebugMenuView menuView = new DebugMenuView(this);
        menuView.showHostList(envList);
        FloatWindowHelper.create(this, menuView).show();
    }
}
