/*
 * Opens the system package installer on a downloaded APK, using a FileProvider content URI from
 * API 24 and a plain file URI before that. It also sets a static flag once an install is
 * attempted.
 */
package com.ixnobex.baselibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class ApkInstaller {
    /**
     * Set to true on each call to installApk and not reset in this class.
     */
    public static boolean installing;
    public static String apkFileName="mingshihuojianban.apk";

    /**
     * 安装 APK
     */
    public static void installApk(Context context, File file) {
        installing = true;
        // getExternalFilesDir returns the app-specific external directory for the upgrade_apk
        // subfolder, creating it if needed; the fixed file name is resolved inside that folder.
        String saveFile = context.getExternalFilesDir("upgrade_apk") + File.separator;
        File downloadFile = new File(saveFile, apkFileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the context passed in may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri data;
        // 判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // authority 须与清单文件中配置的一致
            data = FileProvider.getUriForFile(context, "com.ixnobex.live.fileprovider", downloadFile);
            // 给目标应用一个临时授权
            context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // The grant flags let the installer open the content URI, which it could not read
            // otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            data = Uri.fromFile(file);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        //如果这个Activity存在,我们就开启
        try {
            // resolveActivity skips the launch on devices with no handler, and the catch keeps a
            // launch failure from reaching the caller.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
