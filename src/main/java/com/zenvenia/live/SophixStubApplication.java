package com.zenvenia.live;

import android.content.Context;
import android.content.Intent;

import app.net.StatisticsAgent;
import app.net.download.DownloadManager;

import com.taobao.sophix.PatchStatus;
import com.taobao.sophix.SophixManager;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.utils.AppUpdateUtils;
import com.zenvenia.live.utils.AppVersionUtils;
import com.ixnobex.baselibrary.utils.ApkInstaller;

import java.io.File;
import java.util.Arrays;

/**
 * The application the manifest names: it starts the hot-fix SDK before the app itself (LiveApp)
 * starts, and offers the patch and APK update calls. A loaded patch is announced with the
 * "update_patch" broadcast.
 */
public class SophixStubApplication extends LiveApp {

    private static int patchVersion;
    private static boolean relaunchWhenLoaded;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SophixManager.getInstance()
                .setContext(this)
                .setAppVersion(AppVersionUtils.getAppVersion())
                .setPatchLoadStatusStub(SophixStubApplication::onPatchLoad)
                .initialize();
    }

    private static void onPatchLoad(int mode, int code, String info, int handlePatchVersion) {
        patchVersion = handlePatchVersion;
        if (code == PatchStatus.CODE_LOAD_SUCCESS || code == PatchStatus.CODE_LOAD_RELAUNCH) {
            sInstance.sendBroadcast(new Intent("update_patch"));
        }
        if (code == PatchStatus.CODE_LOAD_RELAUNCH && relaunchWhenLoaded) {
            killAppProcess();
        }
    }

    public static int getPatchVersion() {
        return patchVersion;
    }

    /**
     * Fetches a new patch; it takes effect on the next start.
     */
    public static void fetchNewPatch() {
        relaunchWhenLoaded = false;
        SophixManager.getInstance().queryAndLoadNewPatch();
    }

    public static void loadPatch() {
        fetchNewPatch();
    }

    /**
     * Fetches a new patch and restarts the app as soon as it is loaded.
     */
    public static void loadNewPatch() {
        relaunchWhenLoaded = true;
        SophixManager.getInstance().queryAndLoadNewPatch();
    }

    public static void setDefaultPatchTags() {
        SophixManager.getInstance().setTags(null);
    }

    public static void setPatchTags() {
        SophixManager.getInstance().setTags(Arrays.asList(AppVersionUtils.getChannel(), UserInfo.getInstance().getUid()));
    }

    public static void killAppProcess() {
        SophixManager.getInstance().killProcessSafely();
    }

    /**
     * Downloads the APK of the stored update in the background; DownloadDialog takes the task over.
     */
    public static void downloadApk() {
        String url = AppUpdateUtils.getUrl();
        DownloadManager.request(url, StatisticsAgent.<File>get(url, null))
                .folder(sInstance.getExternalFilesDir("upgrade_apk") + File.separator)
                .fileName(ApkInstaller.apkFileName)
                .save()
                .start();
    }
}
