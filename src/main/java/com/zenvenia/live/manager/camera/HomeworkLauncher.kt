/*
 * Starts the homework Activity that matches a request and its capture. For request type "2",
 * homeworkStatus is turned into a picture mode, and mode 1 opens the camera while every other mode
 * opens the picture viewer. For type "3", answerMediaType chooses video or audio, and
 * homeworkStatus chooses recording or playback. Every other combination starts nothing.
 */
package com.zenvenia.live.manager.camera

import android.content.Context
import android.content.Intent
import com.zenvenia.live.bean.HomeworkCapture
import com.zenvenia.live.bean.HomeworkRequest
import com.zenvenia.live.ui.activity.media.PlayRecordingActivity
import com.zenvenia.live.ui.activity.media.RecorderActivity
import com.zenvenia.live.ui.activity.media.WatchPictureActivity
import com.zenvenia.live.ui.activity.media.WatchVideoActivity

/**
 * HomeworkCapture 入口：根据 (request.type, homeworkStatus, answerMediaType)
 * 选择拍照 / 看图 / 视频录制 / 看视频 / 录音 / 播放录音，并启动对应 Activity。
 */
object HomeworkLauncher {

    @JvmStatic
    fun launch(ctx: Context, capture: HomeworkCapture, request: HomeworkRequest) {
        // request.type == "2"：拍照 / 看图
        if (request.type == "2") {
            // Status -1 and 3 both map to mode 2, 7 maps to 4, and any unlisted status maps to 8;
            // for example, status 5 opens WatchPictureActivity in mode 8 with capture.urlList.
            val sub = when (capture.homeworkStatus) {
                -1 -> 2
                1 -> 1
                3 -> 2
                7 -> 4
                else -> 8
            }
            val pictureIntent: Intent? = if (sub == 1) {
                CaptureIntents.createCameraIntent(ctx, capture, request)
            } else {
                WatchPictureActivity.createIntent(ctx, sub, capture, request, capture.urlList)
            }
            // createCameraIntent can return null, and then nothing is started.
            pictureIntent?.let { ctx.startActivity(it) }
            // Returning here keeps type "2" out of the video and audio branch below.
            return
        }

        // request.type == "3"：视频 / 音频
        val intent: Intent? = when (request.type) {
            "3" -> when (capture.answerMediaType) {
                "video" -> when (capture.homeworkStatus) {
                    -1 -> WatchVideoActivity.createIntent(ctx, 32, capture, request)
                    // Only status 1 records a new video; -1 and 3 open the viewer in mode 32, and
                    // any other status opens it in mode 64.
                    1 -> CaptureIntents.createVideoCaptureIntent(ctx, capture, request)
                    3 -> WatchVideoActivity.createIntent(ctx, 32, capture, request)
                    else -> WatchVideoActivity.createIntent(ctx, 64, capture, request)
                }
                "audio" -> when (capture.homeworkStatus) {
                    -1 -> PlayRecordingActivity.createIntent(ctx, 512, capture, request, false)
                    // Audio follows the video pattern: status 1 records, -1 and 3 play back in
                    // mode 512, and any other status plays back in mode 1024.
                    1 -> RecorderActivity.createIntent(ctx, capture, request)
                    3 -> PlayRecordingActivity.createIntent(ctx, 512, capture, request, false)
                    else -> PlayRecordingActivity.createIntent(ctx, 1024, capture, request, false)
                }
                else -> null   // 其他 answerMediaType：不启动
            }
            else -> null       // 其他 type：不启动
        }
        // A null intent, from an unmatched type or media type, means nothing is started and no
        // error is raised.
        intent?.let { ctx.startActivity(it) }
    }
}
