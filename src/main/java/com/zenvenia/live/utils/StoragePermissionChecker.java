/*
 * Reports through EasyPermissions whether the app holds both external-storage read and write
 * permissions; it returns false if either is missing and requests nothing itself.
 */
package com.zenvenia.live.utils;

import android.Manifest;
import android.content.Context;

import pub.devrel.easypermissions.EasyPermissions;

public class StoragePermissionChecker {

    /**
     * 检查应用是否拥有所需的存储权限
     *
     * @param context 上下文
     * @return true 如果拥有所需权限，否则 false
     */
    public static boolean hasStoragePermissions(Context context) {
        // 检查是否拥有READ_EXTERNAL_STORAGE和WRITE_EXTERNAL_STORAGE权限
        return EasyPermissions.hasPermissions(context,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
