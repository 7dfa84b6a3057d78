/*
 * Turns a numeric capture type into an Intent for a camera or video Activity. createCameraIntent
 * picks the type from the cameraType setting, createVideoCaptureIntent fixes it at 16, and both
 * pass the type to createCaptureIntent, which does the mapping.
 */
package com.zenvenia.live.manager.camera

import android.content.Context
import android.content.Intent
import android.os.Build
import com.zenvenia.live.bean.HomeworkCapture
import com.zenvenia.live.bean.HomeworkRequest
import com.zenvenia.live.cache.SystemConfigPrefs
import com.zenvenia.live.ui.activity.media.Camera2VideoActivity
import com.zenvenia.live.ui.activity.media.CameraXPictureActivity
import com.zenvenia.live.ui.activity.media.CapturePictureActivity
import com.zenvenia.live.ui.activity.media.CaptureVideoActivity

/**
 * 构造相机 Intent：按 capture type 选择对应的 Activity；1/2/16/32 以外的类型返回 null。
 */
object CaptureIntents {

    /** 按 type 选相机 Activity 并构建 Intent；不支持的 type 返回 null。 */
    @JvmStatic
    fun createCaptureIntent(ctx: Context, type: Int, capture: HomeworkCapture?, request: HomeworkRequest?): Intent? = when (type) {
        1 -> CameraXPictureActivity.createIntent(ctx, capture, request)
        2 -> CapturePictureActivity.newIntent(ctx, capture, request)
        16 -> CaptureVideoActivity.createIntent(ctx, capture, request)
        // Neither entry point in this object passes 32, so this branch is reached only by calling
        // createCaptureIntent directly.
        32 -> Camera2VideoActivity.createIntent(ctx, capture, request)
        else -> null
    }

    /**
     * 相机主入口：读配置 [SystemConfigPrefs] 的 "cameraType"："camera1" 走 type=2，其他已配置值走 type=1；
     * 未配置时 SDK≥23 走 type=1 (CameraXPictureActivity) 否则 type=2 (CapturePictureActivity)。
     */
    @JvmStatic
    fun createCameraIntent(ctx: Context, capture: HomeworkCapture?, request: HomeworkRequest?): Intent? {
        // For example, "camera1" gives 2, "cameraX" gives 1, any other text gives 1, and an empty
        // or null value on API 22 gives 2.
        val type = when (SystemConfigPrefs.getInstance().getString("cameraType", "")) {
            "camera1" -> 2
            "cameraX" -> 1
            "", null -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 1 else 2
            else -> 1
        }
        // The result can be null only if the chosen type has no branch, and every type chosen
        // above has one.
        return createCaptureIntent(ctx, type, capture, request)
    }

    /** 视频录制入口：固定 type=16 (CaptureVideoActivity)。 */
    @JvmStatic
    fun createVideoCaptureIntent(ctx: Context, capture: HomeworkCapture?, request: HomeworkRequest): Intent? {
        return createCaptureIntent(ctx, 16, capture, request)
    }
}
