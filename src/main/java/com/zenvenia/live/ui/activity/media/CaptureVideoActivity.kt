/*
 * Records a homework video with the camera or picks one from the gallery, previews it in a player
 * fragment, then compresses, uploads and submits it. A recorded or picked path goes through
 * handleVideoSelected, which shows VodPlayerFragment. The player's progress callback feeds
 * processSelectedVideo, which either posts a thumbnail event for mission tasks or compresses the
 * video, uploads it and its first frame in lifecycleScope, and submits the request through the
 * view model. The canProcess flag, shared by these steps, blocks a second submission until a
 * result or a failure resets it. Camera and microphone permissions are checked on every onStart,
 * and storage permission before the gallery opens; results are forwarded to EasyPermissions so the
 * annotated methods run again once access is granted.
 */
package com.zenvenia.live.ui.activity.media

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.media.CamcorderProfile
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import base.common.app.callback.BitmapCallback
import app.event.EventBus
import app.log.Logger
import app.net.model.ApiResponse
import base.media.compress.VideoCompressor
import fendefen.student.app.mobile.R
import com.google.gson.Gson
import com.zenvenia.live.LiveApp
import com.zenvenia.live.bean.HomeworkCapture
import com.zenvenia.live.bean.HomeworkRequest
import com.zenvenia.live.bean.HomeworkResponse
import com.zenvenia.live.bean.HttpResponse
import com.zenvenia.live.bean.SubmitCache
import com.zenvenia.live.binding.CaptureVideoBinding
import com.zenvenia.live.cache.HomeworkSubmitCache
import com.zenvenia.live.callback.JsonCallback
import com.zenvenia.live.factory.ServiceFactory
import com.zenvenia.live.manager.DataGatherManager
import com.zenvenia.live.manager.GatherDataManager
import com.zenvenia.live.manager.camera.HomeworkUploader
import com.zenvenia.live.parser.IntentHelper
import com.zenvenia.live.player.MediaUtils
import com.zenvenia.live.ui.activity.BaseActivity
import com.zenvenia.live.utils.ApiConfigManager
import com.zenvenia.live.utils.FileUtils
import com.zenvenia.live.utils.MediaScanner
import com.zenvenia.live.utils.TimeUtils
import com.zenvenia.live.utils.ToastUtils
import com.zenvenia.live.utils.storage.FileStorage
import com.zenvenia.live.widget.dialog.CommonDialog
import com.zenvenia.live.widget.dialog.DialogButtonListener
import com.ixnobex.baselibrary.aidl.GodIntent
import java.io.File
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements the EasyPermissions callbacks so that a denied permission either switches the camera
 * view off or shows a settings dialog.
 */
class CaptureVideoActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    companion object {
        /**
         * Both extras are stored under the keys that readIntentExtras reads back; either may be
         * null, and then the matching field stays null.
         */
        fun createIntent(
            ctx: Context,
            homeworkCapture: HomeworkCapture?,
            request: HomeworkRequest?
        ): Intent {
            return Intent(ctx, CaptureVideoActivity::class.java).apply {
                putExtra("homeworkCapture", homeworkCapture)
                putExtra("homeworkRequest", request)
            }
        }
    }

    /**
     * Set in onCreate; every view access goes through a safe call, so calls made while it is null
     * do nothing.
     */
    private var binding: CaptureVideoBinding? = null

    private var homeworkCapture: HomeworkCapture? = null
    private var homeworkRequest: HomeworkRequest? = null

    /**
     * Built on the first storage denial and reused afterwards.
     */
    private var permissionDialog: CommonDialog? = null
    /**
     * Holds the most recent player shown by handleVideoSelected; hideVideoFragment and exitCapture
     * act on it.
     */
    private var processFragment: VodPlayerFragment? = null

    /**
     * Filled from the 480p camcorder profile when one exists; 0 means unknown, and compressVideo
     * then falls back to 640x480 bounds.
     */
    private var videoFrameWidth: Int = 0
    private var videoFrameHeight: Int = 0

    /**
     * Created through the ServiceFactory factory and used only by submitHomework.
     */
    private val viewModel: HomeworkSubmitter by viewModels { ServiceFactory.createHomeworkViewModelFactory() }

    //是否可以处理
    private var canProcess = true

    /**
     * Handles the server reply to a submission. canProcess is reset first, so a new attempt is
     * possible whatever the outcome. A null data body only hides the loading view and shows a
     * toast; a submitStatus other than "1" also reports state 0. selectedUrl receives the
     * compressed temp path from submitHomework, and finishWithSuccess deletes it.
     */
    private fun onSubmitResult(uploadUrl: String?, selectedUrl: String?, response: ApiResponse<HttpResponse<HomeworkResponse>>?) {
        canProcess = true
        val data = response?.body()?.data
        if(data == null) {
            hideLoading2()
            ToastUtils.showShortToast("homeworkSubmit data is null")
            return
        }
        val success = ("1" == data.submitStatus)
        if (success) {
            // The upload URL and the current time are stored under the request's qrCode only when
            // the capture asks for caching.
            if(homeworkCapture?.needCache == true) {
                val cache = SubmitCache(
                    uploadUrl,
                    TimeUtils.nowDateTime()
                )
                HomeworkSubmitCache.saveSubmitCache(
                    homeworkRequest?.qrCode,
                    cache
                )
            }
            // A positive configured delay postpones finishing on the main handler, and the loading
            // view stays visible during the wait; zero or a negative value finishes at once.
            if(ApiConfigManager.hwApiRequestDelay > 0) {
                LiveApp.mainHandler.postDelayed({
                    finishWithSuccess(selectedUrl, data)
                }, ApiConfigManager.hwApiRequestDelay.toLong())
            } else {
                finishWithSuccess(selectedUrl, data)
            }
        } else {
            hideLoading2()
            ToastUtils.showShortToast("提交失败!")
            DataGatherManager.getInstance()
                .reportRequestState3531(GatherDataManager.getInstance().gatherData, 0, 2)
        }
    }

    /**
     * Runs the compressor on the IO dispatcher inside lifecycleScope, so the job is cancelled
     * along with the activity. The result is not delivered when start returns; it comes from the
     * progress listener. An exception thrown while building or starting reports onFailure with an
     * empty message, and processSelectedVideo then uploads the original file.
     */
    private fun launchCompression(
        input: String,
        width: Int,
        height: Int,
        output: String,
        callback: BitmapCallback<String, String>
    ) {
        lifecycleScope.launch {
            try {
                val startTime = System.currentTimeMillis()
                withContext(Dispatchers.IO) {
                    val builder = VideoCompressor.builder(applicationContext)
                    builder.setInput(input)
                    builder.setOutput(output)
                    builder.setOutWidth(width)
                    builder.setOutHeight(height)
                    builder.setBitrate(1228800)

                    builder.setProgressListener { progress ->
                        if (progress == 1f) {
                            // Reached only when progress equals exactly 1f; onCompressFinished
                            // then runs on the main thread one second later.
                            val delay = 1000L
                            LiveApp.mainHandler.postDelayed({
                                onCompressFinished(
                                    input,
                                    output,
                                    startTime,
                                    callback
                                )
                            }, delay)
                        }
                    }

                    builder.start() //开始压缩
                }
            } catch (e: Exception) {
                callback.onFailure("")
            }
        }
    }

    /**
     * Decides whether a video is large enough to shrink and, if so, computes a target size. Before
     * Lollipop, and whenever the frame already fits the bounds, the original path is returned
     * synchronously through onSuccess; otherwise the result arrives later through
     * launchCompression. Missing width or height metadata throws inside the try and reports
     * onFailure.
     */
    private fun compressVideo(path: String, callback: BitmapCallback<String, String>) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            callback.onSuccess(path)
            return
        }
        // Output path derived from the input; the file is only written if compression runs.
        val output = FileStorage.appendCompressSuffix(path)
        var retriever: MediaMetadataRetriever? = null
        try {
            Logger.debug("原文件大小 = " + File(path).length())
            retriever = MediaMetadataRetriever()
            retriever.setDataSource(path)
            val videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!
                .toInt()
            val videoHeight = retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
            )!!.toInt()
            val maxSide = max(videoWidth, videoHeight)

            // These bounds come from the 480p profile when it is known, else 640x480. They decide
            // only whether to compress; the scale below always uses 640 and 480.
            val maxWidth = if (videoFrameWidth > 0) videoFrameWidth else 640
            val maxHeight = if (videoFrameHeight > 0) videoFrameHeight else 480

            // Compresses when the longer side exceeds the width bound or the height exceeds the
            // height bound. For example, 1280x720 against 640x480 compresses, while 640x360 does
            // not.
            if (maxSide > maxWidth || videoHeight > maxHeight) {
                // the bitrate is only parsed; a missing or invalid value fails the compression
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)!!.toInt()

                val scale: Float
                val widthScale: Float
                val minScale: Float
                // The scale is the larger of long side/640 and short side/480, so the output fits
                // within 640 on the long side and 480 on the short side and keeps its aspect
                // ratio. For example, 1920x1080 gives 3.0 and 2.25, so the scale is 3.0 and the
                // output 640x360; portrait 1080x1920 gives 360x640.
                if (videoHeight > videoWidth) {
                    widthScale = videoHeight * 1.0f / 640
                    minScale = videoWidth * 1.0f / 480
                } else {
                    widthScale = videoWidth * 1.0f / 640
                    minScale = videoHeight * 1.0f / 480
                }
                // Taken when the short side is the tighter limit. For example, 800x700 gives 1.25
                // and about 1.458, so the scale is about 1.458 and the output about 548x480.
                if (widthScale.compareTo(minScale) == -1) {
                    scale =
                        (if (videoHeight > videoWidth) videoWidth else videoHeight) * 1.0f / 480
                } else {
                    scale =
                        (if (videoHeight > videoWidth) videoHeight else videoWidth) * 1.0f / 640
                }
                val width = (videoWidth / scale).toInt()
                val height = (videoHeight / scale).toInt()

                Logger.debug("压缩中...")

                launchCompression(
                    input = path,
                    width = width,
                    height = height,
                    output = output,
                    callback = callback
                )
            } else {
                callback.onSuccess(path)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onFailure("")
        } finally {
            // The retriever is released whether reading the metadata succeeded or threw; errors
            // from release are only printed.
            try {
                retriever?.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Puts the camera view into its no-permission state; enableCapturePermissions is the inverse.
     */
    private fun disableCapturePermissions() {
        binding?.cameraView?.showProgress()
        binding?.cameraView?.setHasPermissions(false)
    }

    /**
     * The positive button opens the app settings page and the negative one only closes the dialog.
     * Showing is skipped while the dialog is already visible, so repeated denials never stack
     * dialogs.
     */
    private fun showPermissionDialog() {
        if (permissionDialog == null) {
            val builder = CommonDialog.Builder(this)
            builder.setTitle(
                resources.getString(R.string.homework_capture_permissions_title)
            )
            builder.setNegativeText(
                resources.getString(R.string.homework_capture_permissions_left_text)
            )
            builder.setPositiveText(
                resources.getString(R.string.homework_capture_permissions_right_text)
            )
            builder.setListener(object : DialogButtonListener {
                override fun onNegativeClick() {
                    permissionDialog?.dismiss()
                }

                override fun onPositiveClick() {
                    permissionDialog?.dismiss()
                    openAppSettings()
                }
            })
            permissionDialog = builder.create()
        }
        val dialog = permissionDialog
        if (dialog != null && !dialog.isShowing) {
            dialog.show()
        }
    }

    /**
     * Kept as a single instance so that removeCallbacks in showHint can cancel a pending hide.
     */
    private val hideHintRunnable = Runnable { hideHint() }

    private fun showHint(hint: String) {
        binding?.toastLayout?.visibility = View.VISIBLE
        binding?.toastText?.text = hint
        // Each call cancels any pending hide and schedules a new one after 3 s.
        binding?.toastLayout?.removeCallbacks(hideHintRunnable)
        binding?.toastLayout?.postDelayed(hideHintRunnable, 3000L)
    }

    private fun hideHint() {
        binding?.toastLayout?.visibility = View.GONE
    }

    /**
     * Validates a chosen video and shows it in the player. Recorded clips (fromGallery false) skip
     * the checks. A gallery pick must be playable and then pass an extension check, or a MIME type
     * check when no extension is found; an empty MIME type fails. Each rejection shows a hint and
     * leaves the camera untouched.
     */
    private fun handleVideoSelected(selectedPhoto: String, fromGallery: Boolean) {
        if (TextUtils.isEmpty(selectedPhoto)) {
            showHint(getString(R.string.homework_select_video_null))
            return
        }

        if (fromGallery) {
            val mediaUtils = MediaUtils

            if (!mediaUtils.isPlayableVideo(this, selectedPhoto)) {
                showHint(getString(R.string.homework_select_video_large))
                return
            }

            val extension = mediaUtils.getFileExtension(selectedPhoto)
            var isValidVideo: Boolean
            if (TextUtils.isEmpty(extension)) {
                val mimeType = mediaUtils.getMimeType(selectedPhoto)
                isValidVideo = if (TextUtils.isEmpty(mimeType)) {
                    false
                } else {
                    mediaUtils.VIDEO_MIME_TYPES.contains(mimeType)
                }
            } else {
                isValidVideo = mediaUtils.VIDEO_EXTENSIONS.contains(extension)
            }
            if (!isValidVideo) {
                showHint(getString(R.string.homework_select_video_error))
                return
            }
        }

        // newInstance may return null; then nothing is shown and no page type is reported.
        val player: VodPlayerFragment? = VodPlayerFragment.newInstance("", selectedPhoto, 128, !fromGallery)
        processFragment = player
        if (player != null) {
            setupFrameWindow(player)

            // Reported only once a player is actually shown.
            DataGatherManager.getInstance()
                .reportPageType3530(GatherDataManager.getInstance().gatherData, 2)
        }
    }

    /**
     * Wires up the player and swaps it in over the camera. The reset listener removes the player
     * and restores the camera preview. The progress callback always passes true for fromGalley, so
     * recorded clips also go through compressVideo. The camera is stopped and its preview hidden
     * while the player is visible.
     */
    private fun setupFrameWindow(player: VodPlayerFragment) {
        player.setResetListener {
            hideVideoFragment()
        }
        player.setProgressCallback { path, duration ->
            processSelectedVideo(path, duration, true)
        }
        binding?.containerLayout?.visibility =  View.VISIBLE
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(com.google.android.material.R.id.container, player)
        transaction.commit()
        binding?.cameraView?.onStop()
        binding?.cameraView?.hidePreview()
    }

    /**
     * Request code 1 is matched in onActivityResult; if the picker cannot start, only a toast is
     * shown.
     */
    private fun openGallery() {
        try {
            val intent = IntentHelper.buildPickIntent(false, true)
            startActivityForResult(intent, 1)
        } catch (e: Exception) {
            ToastUtils.showShortToast(getString(R.string.gallery_invalid))
        }
    }

    /**
     * Entry point for submitting a previewed video. A null path, or a submission already running
     * (canProcess false), is ignored; otherwise canProcess stays cleared until a result or a
     * failure sets it again. Mission tasks skip the upload: they save the first frame as a local
     * thumbnail, post it in a homework_submit_success event (with an empty url if saving failed)
     * and close the screen.
     */
    private fun processSelectedVideo(filePath: String?, duration: Long, fromGalley: Boolean) {
        if (filePath == null || !canProcess)
            return
        canProcess = false

        val mission = homeworkCapture
        if(mission != null && mission.isMission) {
            canProcess = true
            val intent = GodIntent()
            intent.setAction("homework_submit_success")
            val result = MediaUtils.getFrameAndDuration(filePath)
            val localFullPath = FileStorage.getThumbFilePath(context)
            val success = if (result != null) {
                FileUtils.saveBitmap(localFullPath, result.first)
            } else {
                false
            }
            intent.putExtra(
                "homeworkResponseData",
                HomeworkResponse().apply {
                    url = if (success) localFullPath else ""
                }
            )
            EventBus.post(intent)
            finish()
            return
        }

        // Gallery videos are compressed first. In the callback, localFilePath is empty when the
        // original was kept and holds the compressed path otherwise, so only a compressed copy is
        // deleted later. A compression failure uploads the original.
        showLoading2()
        if (fromGalley) {
            compressVideo(filePath, object : BitmapCallback<String, String> {
                override fun onSuccess(outPath: String) {
                    val localFilePath = if (filePath == outPath) {
                        ""
                    } else {
                        outPath
                    }
                    submitVideoUpload(localFilePath, outPath, filePath, duration)
                }

                override fun onFailure(error: String) {
                    submitVideoUpload("", filePath, filePath, duration)
                }
            })
        } else {
            submitVideoUpload("", filePath, filePath, duration)
        }
    }

    /**
     * Uploads one file on the IO dispatcher and returns its remote URL. A report with 1 is sent
     * before each attempt, and one with 0 and the error message on an exception. Any exception
     * yields an empty string, which callers treat as failure.
     */
    private suspend fun uploadFile(selectedUrl: String): String {
        return withContext(Dispatchers.IO) {
            try {
                DataGatherManager.getInstance().reportRequestError3533(
                    GatherDataManager.getInstance().gatherData,
                    1, 1, ""
                )
                HomeworkUploader.getInstance().upload(selectedUrl)
            } catch (e: Exception) {
                DataGatherManager.getInstance().reportRequestError3533(
                    GatherDataManager.getInstance().gatherData,
                    0, 1, e.message
                )
                Logger.verbose("capture video uploadFile error: " + e.message)
                ""
            }
        }
    }

    /**
     * Uploads the video and its first frame, then submits. The frame is taken from the original
     * filePath, not the compressed file, and saved to the shared thumb path; if saving fails, no
     * image is uploaded and firstFrame is empty. The two uploads run one after the other in
     * lifecycleScope. Only a failed video upload aborts; a failed frame upload still submits, with
     * an empty image URL.
     */
    private fun submitVideoUpload(localFilePath: String, selectedUrl: String, filePath: String, duration: Long) {
        // The file being uploaded is passed to the media scanner first.
        MediaScanner.scanFile(context, selectedUrl)

        val result = MediaUtils.getFrameAndDuration(filePath)
        val framePath = FileStorage.getThumbFilePath(context)
        var success = false
        if (result != null) {
            success = FileUtils.saveBitmap(framePath, result.first)
        }
        lifecycleScope.launch {
            val uploadUrl = uploadFile(selectedUrl)
            val uploadImgUrl = if (!success) {
                ""
            } else {
                uploadFile(framePath)
            }
            if (uploadUrl.isNotEmpty()) {
                // 优先使用文件媒体时长
                var mediaDuration : Long = result?.second ?: 0L
                // Both durations are treated as milliseconds by submitHomework.
                if (mediaDuration <= 0L) {
                    // 其次使用播放器视频返回时长
                    mediaDuration = duration
                }
                submitHomework(
                    localFilePath,
                    uploadUrl,
                    uploadImgUrl,
                    mediaDuration
                )
            } else {
                // This failure path resets canProcess so the user can try again from the player.
                hideLoading2()
                canProcess = true
                showHint("提交失败!")
            }
        }
    }

    /**
     * Stops the camera and releases any player before finishing; the back key also uses this.
     */
    private fun exitCapture() {
        binding?.cameraView?.onStop()

        processFragment?.releasePlayer()
        finish()
    }

    /**
     * Deletes a compressed temp copy after a successful submit and rescans its path so the media
     * store drops it. An empty path means the original file was uploaded, so nothing is deleted.
     * Errors are only printed.
     */
    private fun deleteTempFile(localFilePath: String?) {
        try {
            if (!TextUtils.isEmpty(localFilePath)) {
                val file = File(localFilePath)
                FileUtils.deleteRecursive(file)

                MediaScanner.scanFile(this@CaptureVideoActivity, localFilePath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun enableCapturePermissions() {
        binding?.cameraView?.hideProgress()
        binding?.cameraView?.setHasPermissions(true)
    }

    /**
     * Inverse of setupFrameWindow: removes the player, resumes the camera and its preview, and
     * hides the container. processFragment itself is kept, so exitCapture can still release it.
     */
    private fun hideVideoFragment() {
        val fragment = processFragment
        if (fragment != null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.remove(fragment)
            transaction.commit()
            binding?.cameraView?.onResume()
            binding?.cameraView?.showPreview()
            binding?.containerLayout?.visibility =  View.GONE
        }
    }

    /**
     * Fills the request from the upload results and sends it. The duration is converted from
     * milliseconds to whole seconds, rounded up: 1500 gives 2, 1000 gives 1, and null or a
     * non-positive value gives 0. A null request shows a failure and resets canProcess; the let
     * block below then does nothing.
     */
    private fun submitHomework(
        localFilePath: String?, uploadUrl: String?,
        firstFrame: String?, duration: Long?
    ) {
        if (homeworkRequest == null) {
            hideLoading2()
            canProcess = true
            ToastUtils.showShortToast("提交失败!")
        }

        homeworkRequest?.let {
            it.mediaStoreUrl = uploadUrl ?: ""
            it.firstFrame = firstFrame ?: ""
            it.mediaDuration = if (duration == null || duration <= 0L) 0 else Math.ceil(
                duration.toDouble() / 1000
            ).toInt()
            it.mediaType = it.mediaTypeByType
            // needCache is true unless homeworkStatus is exactly 1, including when homeworkCapture
            // is null. It selects action "2" and is also passed to the view model; status 1 gets
            // action "1".
            val needCache = !(homeworkCapture?.homeworkStatus == 1)
            it.action = if (needCache) { "2" } else { "1" }

            // The request is sent as JSON. Either callback resets canProcess, directly or through
            // onSubmitResult.
            viewModel.submitHomeworkWithFlag(Gson().toJson(it), needCache, object : JsonCallback<HttpResponse<HomeworkResponse>>() {
                override fun onSuccess(response: ApiResponse<HttpResponse<HomeworkResponse>>?) {
                    onSubmitResult(uploadUrl, localFilePath, response)
                }

                override fun onError(response: ApiResponse<HttpResponse<HomeworkResponse>>?) {
                    ToastUtils.showShortToast("提交失败!" + response?.exception?.message)
                    hideLoading2()
                    canProcess = true
                    DataGatherManager.getInstance()
                        .reportRequestState3531(GatherDataManager.getInstance().gatherData, 0, 2)
                }
            })
        }
    }

    /**
     * Without a 480p profile the fields stay 0, and compressVideo uses 640x480.
     */
    private fun readCamcorderProfile() {
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
            val profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P)
            videoFrameWidth = profile.videoFrameWidth
            videoFrameHeight = profile.videoFrameHeight
        }
    }

    /**
     * A missing extra, or one of another type, leaves its field null.
     */
    private fun readIntentExtras() {
        intent?.let {
            homeworkCapture = (it.getSerializableExtra("homeworkCapture") as? HomeworkCapture)
            homeworkRequest = (it.getSerializableExtra("homeworkRequest") as? HomeworkRequest)
        }
    }

    /**
     * Routes the camera view's actions. Exit closes the screen. The gallery button first asks for
     * storage permission and then opens the gallery. A finished recording is previewed as a
     * non-gallery video. Settings opens the app settings page.
     */
    private fun bindLayoutCallbacks() {
        binding?.cameraView?.apply {
            setExitConsumer {
                exitCapture()
            }
            setVideoConsumer {
                requestStoragePermission()
            }
            setCompleteConsumer { url ->
                handleVideoSelected(url, false)
            }
            setSettingConsumer {
                openAppSettings()
            }
        }
    }

    /**
     * The 1 or 0 result is what onCreate passes to reportCameraMic3528; hasMicPermission follows
     * the same pattern.
     */
    private fun hasCameraPermission(): Int {
        val perms = arrayOf<String>(Manifest.permission.CAMERA)
        return if (EasyPermissions.hasPermissions(this, *perms)) 1 else 0
    }

    private fun hasMicPermission(): Int {
        val perms = arrayOf<String>(Manifest.permission.RECORD_AUDIO)
        return if (EasyPermissions.hasPermissions(this, *perms)) 1 else 0
    }

    private fun openAppSettings() = MediaScanner.openAppSettings(this, 8)

    @AfterPermissionGranted(2)
    @SuppressLint("RestrictedApi")
    private fun requestPermission() {
        val perms = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )
        if (!EasyPermissions.hasPermissions(this, *perms)) {
            ActivityCompat.requestPermissions(
                this,
                perms,
                2 // permissions request code
            )
            disableCapturePermissions()
        } else {
            enableCapturePermissions()
        }
    }

    /**
     * Follows the same pattern with code 4: after the grant, EasyPermissions runs it again and it
     * opens the gallery. A denial reaches onPermissionsDenied, which shows the settings dialog.
     */
    @AfterPermissionGranted(4)
    @SuppressLint("RestrictedApi")
    private fun requestStoragePermission() {
        val perms = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (!EasyPermissions.hasPermissions(this, *perms)) {
            ActivityCompat.requestPermissions(
                this,
                perms,
                4 // permissions request code
            )
        } else {
            openGallery()
        }
    }

    /**
     * Final step of a successful submit: posts the server's response in a homework_submit_success
     * event, deletes the compressed temp copy if there is one, reports state 1 and closes the
     * screen.
     */
    private fun finishWithSuccess(localFilePath: String?, responseData: HomeworkResponse?) {
        hideLoading2()

        val intent = GodIntent()
        intent.setAction("homework_submit_success")
        intent.putExtra("homeworkResponseData", responseData)
        EventBus.post(intent)

        deleteTempFile(localFilePath)

        ToastUtils.showShortToast("提交成功!")
        DataGatherManager.getInstance()
            .reportRequestState3531(GatherDataManager.getInstance().gatherData, 1, 2)
        finish()
    }

    /**
     * Keeps whichever of input and output is smaller. If compression did not shrink the file, the
     * output is deleted and the input path is returned, so processSelectedVideo sees equal paths
     * and leaves localFilePath empty. Both outcomes go through onSuccess.
     */
    private fun onCompressFinished(input: String, output: String, startTime: Long, callback: BitmapCallback<String, String>) {
        val inputFile = File(input)
        val inputSize = inputFile.length()
        val outputFile = File(output)
        val outputSize = outputFile.length()
        val duration = System.currentTimeMillis() - startTime
        Logger.debug("压缩时长 = $duration")
        Logger.debug("文件大小比较 = $inputSize $outputSize")
        if (outputSize < inputSize) {
            callback.onSuccess(output)
        } else {
            if (!TextUtils.isEmpty(output)) {
                FileUtils.deleteSingleFile(output)
            }
            callback.onSuccess(input)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    /**
     * A camera or microphone denial turns capture off, and a storage denial shows the settings
     * dialog. A list with several denied permissions can trigger both.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        for (per in perms) {
            when (per) {
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO -> disableCapturePermissions()
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> showPermissionDialog()
            }
        }
    }

    /**
     * Only a successful gallery pick (request code 1) is handled; a path that cannot be resolved
     * is ignored without a message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == 1) {
            val picture = data?.data
            val pickVideo = FileUtils.getRealPath(this@CaptureVideoActivity, picture, true)
            if (pickVideo != null) {
                handleVideoSelected(pickVideo, true)
            }
        }
    }

    /**
     * binding must be assigned before bindLayoutCallbacks, and the extras and camcorder bounds are
     * read before any callback can use them. The translucent format and fullscreen flags are set
     * before the content view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.TRANSLUCENT)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val binding = CaptureVideoBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)
        readIntentExtras()
        readCamcorderProfile()
        bindLayoutCallbacks()
        // Reports the current camera and microphone state once per creation.
        DataGatherManager.getInstance()
            .reportCameraMic3528(GatherDataManager.getInstance().gatherData, 2, hasCameraPermission(), hasMicPermission())
    }

    override fun onDestroy() {
        super.onDestroy()
        binding?.cameraView?.onPause()
    }

    /**
     * Back releases the camera and the player through exitCapture, then still lets the default
     * handling run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitCapture()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The camera stops on pause and restarts in onResume.
     */
    override fun onPause() {
        super.onPause()
        binding?.cameraView?.onStop()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        binding?.cameraView?.onResume()
    }

    /**
     * Permissions are checked again each time the screen becomes visible, for example after
     * returning from the settings page.
     */
    override fun onStart() {
        super.onStart()
        requestPermission()
    }
}
