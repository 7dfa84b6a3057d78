// Stands in for the Aliyun Sophix hot-fix SDK (com.taobao.sophix.SophixManager), which is not served.
// A query asks the patch service (the stub server's /hotfix/query, on the host hotfix.example that the config's domain list
// maps, through the network stand-in's client) on a thread of its own: a patch newer than the one loaded is reported loaded,
// to take effect on a relaunch, and kept in the app's storage, so the next start applies it (reported loaded); none on
// offer is reported as no new patch. No code is patched.
package com.taobao.sophix;

import android.app.Application;
import android.content.Context;
import android.os.Process;

import app.net.StatisticsAgent;

import com.google.gson.JsonParser;
import com.taobao.sophix.listener.PatchLoadStatusListener;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public final class SophixManager {

    private static final SophixManager INSTANCE = new SophixManager();

    private Application application;
    private String appVersion;
    private List<String> tags;
    private PatchLoadStatusListener listener;
    private int patchVersion;

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application application) {
        this.application = application;
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    public void initialize() {
        patchVersion = kept().getInt(appVersion, 0);
        if (patchVersion > 0) report(PatchStatus.CODE_LOAD_SUCCESS, "patch " + patchVersion + " applied for " + appVersion);
        else report(PatchStatus.CODE_LOAD_NO_NEW_PATCH, "no patch loaded for " + appVersion);
    }

    /** The patches loaded, by app version. */
    private android.content.SharedPreferences kept() {
        return application.getSharedPreferences("sophix_patches", Context.MODE_PRIVATE);
    }

    public void queryAndLoadNewPatch() {
        new Thread(() -> {
            String url = "https://hotfix.example/hotfix/query?appVersion=" + appVersion;
            int offered;
            try (Response r = StatisticsAgent.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                offered = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data").get("patchVersion").getAsInt();
            } catch (Exception e) {
                report(PatchStatus.CODE_LOAD_NO_NEW_PATCH, "patch query failed: " + e);
                return;
            }
            if (load(offered)) {
                report(PatchStatus.CODE_LOAD_RELAUNCH, "patch " + offered + " loaded for " + appVersion + ", relaunch to apply");
            } else {
                report(PatchStatus.CODE_LOAD_NO_NEW_PATCH, "no new patch for " + appVersion + (tags == null ? "" : " " + tags));
            }
        }, "sophix-query").start();
    }

    private synchronized boolean load(int offered) {
        if (offered <= patchVersion) return false;
        patchVersion = offered;
        kept().edit().putInt(appVersion, offered).commit();
        return true;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void killProcessSafely() {
        Process.killProcess(Process.myPid());
    }

    private void report(int code, String info) {
        if (listener != null) {
            listener.onLoad(0, code, info, patchVersion);
        }
    }
}
