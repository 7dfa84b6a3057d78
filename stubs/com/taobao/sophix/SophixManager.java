// Stands in for the Aliyun Sophix hot-fix SDK (com.taobao.sophix.SophixManager), which is not served.
// There is no patch server here: every query reports that no new patch exists, and nothing is loaded.
package com.taobao.sophix;

import android.app.Application;
import android.os.Process;

import com.taobao.sophix.listener.PatchLoadStatusListener;

import java.util.List;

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
        report(PatchStatus.CODE_LOAD_NO_NEW_PATCH, "no patch loaded for " + appVersion);
    }

    public void queryAndLoadNewPatch() {
        report(PatchStatus.CODE_LOAD_NO_NEW_PATCH, "no new patch for " + appVersion + (tags == null ? "" : " " + tags));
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
