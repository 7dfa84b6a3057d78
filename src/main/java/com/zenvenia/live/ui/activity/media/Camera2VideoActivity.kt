/*
 * Records or picks a homework video, previews it, then uploads and submits it. A finished camera
 * recording or a gallery pick goes to loadVideo, which shows a VodPlayerFragment. The fragment's
 * progress callback calls onVideoReady. For a mission capture, that method posts a result event
 * with a thumbnail and finishes. Otherwise processVideo may shrink the file, uploadVideo uploads
 * the video and its first frame, submitHomework sends the request, and handleSubmitResponse ends
 * in finishSubmit. The busy flag is true while a new submission may start; onVideoReady clears it
 * and failure paths set it back so the user can retry. Camera and audio permissions are checked on
 * every onStart, and storage permission before the gallery opens.
 */
package com.zenvenia.live.ui.activity.media

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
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
import com.zenvenia.live.binding.ActivityCameraxVideoBinding
import com.zenvenia.live.bean.HomeworkCapture
import com.zenvenia.live.bean.HomeworkRequest
import com.zenvenia.live.bean.HomeworkResponse
import com.zenvenia.live.bean.HttpResponse
import com.zenvenia.live.bean.SubmitCache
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import java.io.File

class Camera2VideoActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Set in onCreate and never cleared; helpers still guard with ?. or an early return.
     */
    private var binding: ActivityCameraxVideoBinding? = null
    private var permissionDialog: CommonDialog? = null
    /**
     * Holds the last fragment built by loadVideo, so exitCapture can release its player.
     */
    private var videoFragment: VodPlayerFragment? = null

    private val viewModel: HomeworkSubmitter by viewModels {
        ServiceFactory.createHomeworkViewModelFactory()
    }

    /**
     * Both values come from the launching intent and may be null. homeworkCapture picks the
     * mission path and the caching rules; homeworkRequest is filled in and sent as the request
     * body.
     */
    private var homeworkCapture: HomeworkCapture? = null
    private var homeworkRequest: HomeworkRequest? = null
    /**
     * Starts true so the first onVideoReady call is accepted.
     */
    private var busy = true
    /**
     * Kept as one instance so showHint can cancel a pending hide with removeCallbacks.
     */
    private val hideHintTask = Runnable { hideHint() }

    /**
     * Filled from the 480P camcorder profile when the device has one. Otherwise they stay 0, and
     * processVideo then uses 640 by 480 as its limits.
     */
    private var videoWidth = 0
    private var videoHeight = 0


    companion object IntentFactory {

        /**
         * The extra keys must match the ones readIntentExtras reads.
         */
        fun createIntent(
            ctx: Context,
            homeworkCapture: HomeworkCapture?,
            homeworkRequest: HomeworkRequest?
        ): Intent {
            val intent =
                Intent(ctx, Camera2VideoActivity::class.java)
            intent.putExtra("homeworkCapture", homeworkCapture)
            intent.putExtra("homeworkRequest", homeworkRequest)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Translucent format and fullscreen flags are set before the content view is inflated.
        window.setFormat(PixelFormat.TRANSLUCENT)
        window.run { setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN) }
        binding = ActivityCameraxVideoBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        // Extras and the video size are read before the camera consumers are wired up; the
        // permission request waits until onStart.
        readIntentExtras()
        initVideoSize()
        setupCaptureHomework()
        // Reports the current camera and audio grants as 1 or 0, before onStart asks for them.
        DataGatherManager.getInstance().reportCameraMic3528(GatherDataManager.getInstance().getGatherData(), 2,
            this.hasCameraPermission(), this.hasAudioPermission())
    }


    override fun onStart() {
        super.onStart()
        // Runs on every start, so a grant made in system settings is picked up when the user comes
        // back.
        requestPermission()
    }

    override fun onResume() {
        super.onResume()
        binding?.camera?.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Any recording in progress is reset when the activity leaves the foreground.
        binding?.camera?.resetRecording()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding?.camera?.pauseRecording()
    }


    private fun readIntentExtras() {
        intent?.run {
            // as? gives null when the extra is missing or has another type.
            homeworkCapture = getSerializableExtra("homeworkCapture") as? HomeworkCapture
            homeworkRequest = getSerializableExtra("homeworkRequest") as? HomeworkRequest
        }
    }


    private fun initVideoSize() {
        // hasProfile is checked first so get is never called for a quality the device lacks.
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
            CamcorderProfile.get(CamcorderProfile.QUALITY_480P).run {
                videoWidth = videoFrameWidth
                videoHeight = videoFrameHeight
            }
        }
    }

    private fun setupCaptureHomework() {
        binding ?: return
        binding!!.camera.run {
            setExitConsumer {
                exitCapture()
            }
            // The gallery button first makes sure storage permission is held; only then does
            // openGallery run.
            setVideoConsumer {
                requestStoragePermission()
            }
            // Camera recordings skip the file checks (check is false) that gallery picks go
            // through.
            setCompleteConsumer {
                loadVideo(it, false)
            }
            setSettingConsumer {
                openSettings()
            }
        }
    }

    /**
     * Shared by the camera's exit button and the back key. It stops recording, releases any
     * preview player and closes the screen.
     */
    private fun exitCapture() {
        binding?.camera?.resetRecording()
        if (videoFragment != null) {
            videoFragment!!.releasePlayer()
        }
        finish()
    }

    /**
     * Returns 1 when granted and 0 otherwise, in the form the reporting call expects.
     */
    private fun hasAudioPermission(): Int {
        return if (EasyPermissions.hasPermissions(
                this,
                Manifest.permission.RECORD_AUDIO
            )
        ) 1 else 0
    }

    private fun hasCameraPermission(): Int {
        return if (EasyPermissions.hasPermissions(
                this,
                Manifest.permission.CAMERA
            )
        ) 1 else 0
    }




    /**
     * When a request with code 2 ends with both permissions granted, EasyPermissions calls this
     * method again, and that call hides the mask.
     */
    @AfterPermissionGranted(2)
    @SuppressLint("RestrictedApi")
    private fun requestPermission() {
        val permissions: Array<String> = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        if (!EasyPermissions.hasPermissions(this, *permissions)) {
            // The mask is shown straight away while the system dialog is open; a denial shows it
            // again through onPermissionsDenied.
            ActivityCompat.requestPermissions(this, permissions, 2)
            showPermissionDenied()
        } else {
            showPermissionGranted()
        }
    }

    /**
     * Code 4 re-runs this method after a grant, so the gallery opens without a second tap.
     */
    @AfterPermissionGranted(4)
    @SuppressLint("RestrictedApi")
    private fun requestStoragePermission() {
        val permissions: Array<String> = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (!EasyPermissions.hasPermissions(this, *permissions)) {
            ActivityCompat.requestPermissions(
                this, permissions,
                4
            )
        } else {
            openGallery()
        }
    }

    private fun showPermissionDenied() {
        binding?.camera?.run {
            showMaskView()
            setHasPermissions(false)
        }
    }

    private fun showPermissionGranted() {
        binding?.camera?.run {
            hideMaskView()
            setHasPermissions(true)
        }
    }

    /**
     * Camera or audio denial keeps the camera masked; storage denial offers a way to app settings
     * instead.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        for (s in perms) {
            when (s) {
                Manifest.permission.CAMERA -> {
                    showPermissionDenied()
                }
                Manifest.permission.RECORD_AUDIO -> {
                    showPermissionDenied()
                }
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                    showStoragePermissionDialog()
                }
            }
        }
    }

    private fun showStoragePermissionDialog() {
        // The dialog is built once and reused; its buttons dismiss it, and the positive button
        // also opens app settings.
        if (permissionDialog == null) {
            val builder = CommonDialog.Builder(this)
            builder.setTitle(resources.getString(R.string.homework_capture_permissions_title))
            builder.setNegativeText(resources.getString(R.string.homework_capture_permissions_left_text))
            builder.setPositiveText(resources.getString(R.string.homework_capture_permissions_right_text))
            builder.setListener(object : DialogButtonListener {
                override fun onNegativeClick() {
                    permissionDialog?.dismiss()
                }

                override fun onPositiveClick() {
                    permissionDialog?.dismiss()
                    openSettings()
                }
            })
            permissionDialog = builder.create()
        }
        // Keeps a second denial from stacking the same dialog.
        if (permissionDialog != null && !permissionDialog!!.isShowing) {
            permissionDialog!!.show()
        }
    }


    override fun onPermissionsGranted(
        requestCode: Int,
        perms: MutableList<String>
    ) {
    }

    private fun openSettings() {
        // onActivityResult only acts on request code 1, so coming back from settings triggers
        // nothing there; onStart rechecks the permissions.
        MediaScanner.openAppSettings(this, 8)
    }



    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without this hand-off, neither onPermissionsDenied nor the annotated re-runs would ever
        // fire.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    private val homeworkSubmitter: HomeworkSubmitter
        get() = viewModel

    private fun showHint(hint: String) {
        binding ?: return
        binding!!.toastLayout.visibility = View.VISIBLE
        binding!!.toastText.text = hint
        // Each call cancels the pending hide and schedules a new one after 3000 ms, so the latest
        // hint stays for its full time.
        binding!!.toastLayout.removeCallbacks(hideHintTask)
        binding!!.toastLayout.postDelayed(hideHintTask, 3000)
    }

    /**
     * 隐藏提示
     */
    private fun hideHint() {
        binding ?: return
        binding!!.toastLayout.visibility = View.GONE
    }

    /**
     * Request code 1 is matched in onActivityResult. If no app can handle the pick intent, the
     * exception becomes a toast.
     */
    private fun openGallery() {
        try {
            startActivityForResult(
                IntentHelper.buildPickIntent(
                    false,
                    true
                ), 1
            )
        } catch (ex: Exception) {
            ToastUtils.showShortToast(getString(R.string.gallery_invalid))
        }
    }

    /**
     * Back closes the screen through exitCapture; super is still called afterwards.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                exitCapture()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only a successful result for request 1 is handled. The content URI is turned into a file
     * path, and a null path is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    1 -> {

                        val mediaInfo = FileUtils.getRealPath(this, data?.data, true)
                        mediaInfo?.let {
                            loadVideo(it, true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Undoes loadVideo: it removes the player fragment, resumes the camera preview and hides the
     * container.
     */
    private fun removeVideoFragment() {
        videoFragment?.let {
            supportFragmentManager.beginTransaction().run {
                remove(it)
                commit()
            }
            binding?.run {
                camera.onResume()
                camera.showPreview()
                container.visibility = View.GONE
            }
        }
    }

    /**
     * For gallery picks (check true) the file must be playable. It must also have an extension in
     * VIDEO_EXTENSIONS or, if it has none, a MIME type in VIDEO_MIME_TYPES. For example, a name
     * with no extension and an empty MIME type is rejected.
     */
    private fun loadVideo(path: String, check: Boolean) {
        if (TextUtils.isEmpty(path)) {
            showHint(getString(R.string.homework_select_video_null))
            return
        }
        if (check) {
            val mediaUtils = MediaUtils
            if (!mediaUtils.isPlayableVideo(this, path)) {
                showHint(getString(R.string.homework_select_video_large))
                return
            }
            val ext = mediaUtils.getFileExtension(path) ?: ""
            val result =
                if (TextUtils.isEmpty(ext)) {
                    val mime = mediaUtils.getMimeType(path)
                    if (TextUtils.isEmpty(mime)) {
                        false
                    } else mime in (mediaUtils.VIDEO_MIME_TYPES)
                } else {
                    ext in (mediaUtils.VIDEO_EXTENSIONS)
                }
            if (!result) {
                showHint(getString(R.string.homework_select_video_error))
                return
            }
        }
        // newInstance may return null; then nothing is shown and no page report is sent.
        val fragment = VodPlayerFragment.newInstance("", path, 128, !check)
        videoFragment = fragment
        if (fragment != null) {
            fragment.setResetListener {
                removeVideoFragment()
            }
            // onVideoReady always gets check true here, so recorded and picked videos both go
            // through processVideo.
            fragment.setProgressCallback { path, duration ->
                onVideoReady(path, duration, true)
            }
            binding?.container?.visibility = View.VISIBLE
            supportFragmentManager.beginTransaction().run {
                replace(R.id.container, fragment)
                commit()
            }
            // Recording is reset and the preview hidden so the player alone fills the screen.
            binding?.camera?.run {
                resetRecording()
                hidePreview()
            }
            DataGatherManager.getInstance().reportPageType3530(GatherDataManager.getInstance().getGatherData(), 2)
        }
    }

    /**
     * @param path     文件路径
     * @param duration 时长
     * @param check    是否预处理视频
     */
    private fun onVideoReady(path: String?, duration: Long, check: Boolean) {
        // Drops the call when there is no path or a submission is already running.
        if (path == null || !busy) {
            return
        }
        busy = false
        // Mission captures skip the upload. A thumbnail is saved locally, its path goes in the
        // event (empty if saving failed), busy is restored and the screen closes.
        if (homeworkCapture != null &&
            homeworkCapture!!.isMission
        ) {
            busy = true
            // 研学任务
            val broadcastEntity =
                GodIntent()
            broadcastEntity.setAction(
                "homework_submit_success")
            val bitmap = MediaUtils.getFrameAndDuration(path)
            val url = FileStorage.getThumbFilePath(context)
            val resault = if (bitmap != null) {
                FileUtils.saveBitmap(url, bitmap.first)
            } else {
                false
            }
            val response = HomeworkResponse()
            response.url = if (resault) url else ""
            broadcastEntity.putExtra("homeworkResponseData", response)
            EventBus.post(broadcastEntity)
            finish()
            return
        }
        // The loading view stays up until finishSubmit or a failure path hides it.
        showLoading2()
        if (check) {
            processVideo(path, object : BitmapCallback<String, String> {
                override fun onSuccess(outPath: String) {
                    // An unchanged path gives an empty outFile, so deleteTempFile later skips it.
                    // A compressed copy is both uploaded and deleted after success.
                    val processedUrl = if (path == outPath) "" else outPath
                    uploadVideo(processedUrl, outPath, path, duration)
                }

                override fun onFailure(errorMsg: String?) {
                    // When processing fails, the original file is uploaded anyway.
                    uploadVideo("", path, path, duration)
                }
            })
        } else {
            uploadVideo("", path, path, duration)
        }
    }

    /**
     * 预处理视频文件
     * 1.android 4.x及以下版本（sdk_int<21） -> 直接使用原文件
     * 2.android 5.x及以上版本 ->
     * 视频的长/宽超过上限时，压缩为宽/高上限为640/480的视频，否则直接使用原文件
     *
     * @param path     视频路径
     * @param callback 回调接口
     */
    private fun processVideo(path: String, callback: BitmapCallback<String, String>) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //sdk_int<21
            callback.onSuccess(path)
            return
        }
        // The compressed output path is the source path with a suffix added.
        val outPath = FileStorage.appendCompressSuffix(path)
        var retriever: MediaMetadataRetriever? = null
        try {
            Logger.verbose("原文件大小 = " + File(path).length())
            retriever = MediaMetadataRetriever()
            retriever.setDataSource(path)
            // A missing width or height makes !! or toInt throw; the catch below reports failure,
            // and the original is uploaded.
            val rawWidth =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!
                    .toInt()
            val rawHeight =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!
                    .toInt()
            // The longer side is checked against maxWidth and the height against maxHeight. For
            // example, 1920x1080 with 640x480 limits exceeds them and is compressed.
            val rawSize = if (rawWidth > rawHeight) rawWidth else rawHeight
            // 未取到设备录制尺寸时使用 640*480 作为上限
            val maxWidth = if (videoWidth <= 0) 640 else videoWidth
            val maxHeight = if (videoHeight <= 0) 480 else videoHeight
            if (rawSize > maxWidth ||
                rawHeight > maxHeight
            ) {
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)?.toInt()
                // Compares the long side over 640 with the short side over 480; the larger ratio
                // sets the scale. For 1920x1080: 3.0 against 2.25, so divide by 3, giving 640x360.
                // For 1000x900: 1.5625 against 1.875, so divide by 1.875, giving 533x480.
                val compareResult = if (rawHeight > rawWidth) {
                    (rawHeight * 1.0f / 640).compareTo(rawWidth * 1.0f / 480)
                } else {
                    (rawWidth * 1.0f / 640).compareTo(rawHeight * 1.0f / 480)
                }
                val resizeRatio = if (compareResult == -1) {
                    (if (rawHeight > rawWidth) rawWidth.toFloat() else rawHeight.toFloat()) * 1.0f / 480
                } else {
                    (if (rawHeight > rawWidth) rawHeight.toFloat() else rawWidth.toFloat()) * 1.0f / 640
                }
                val width = (rawWidth / resizeRatio).toInt()
                val height = (rawHeight / resizeRatio).toInt()
                Logger.verbose("压缩中...")
                compressVideo(path, width, height, outPath, callback) // 压缩
            } else {
                //视频可直接上传
                callback.onSuccess(path)
            }
        } catch (e: java.lang.Exception) {
            // Any exception reports failure; finally still releases the retriever.
            e.printStackTrace()
            callback.onFailure("")
        } finally {
            try {
                retriever?.release()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 视频压缩
     *
     * @param path        源文件
     * @param destPath    输出文件
     */
    private fun compressVideo(
        path: String,
        width: Int,
        height: Int,
        destPath: String,
        callback: BitmapCallback<String, String>
    ) {
        // The compressor is set up and started on the IO dispatcher inside the activity's
        // lifecycle scope. Only setup and start exceptions reach the catch.
        lifecycleScope.launch {
            try {
                val start = System.currentTimeMillis()
                withContext(Dispatchers.IO) {
                    val compressor = VideoCompressor.builder(applicationContext)
                    compressor.setInput(path)
                    compressor.setOutput(destPath)
                    compressor.setOutWidth(width)
                    compressor.setOutHeight(height)
                    // The output bitrate is fixed at 1228800.
                    compressor.setBitrate(1228800)
                    compressor.setProgressListener { progress ->
                        if (progress == 1.0f) {
                            LiveApp.getMainHandler().postDelayed({
                                val rawFileSize = File(path).length()
                                val destFileSize = File(destPath).length()
                                Logger.verbose("压缩时长 = " + (System.currentTimeMillis() - start))
                                Logger.verbose("文件大小比较 = $rawFileSize $destFileSize")
                                if (destFileSize < rawFileSize) {
                                    destPath
                                } else {
                                    if (!TextUtils.isEmpty(destPath)) {
                                        FileUtils.deleteSingleFile(destPath)
                                    }
                                    path
                                }.let {
                                    callback.onSuccess(it)
                                }
                            }, 1000)
                        }
                    }
                    compressor.start()

                }
            } catch (ex: java.lang.Exception) {
                callback.onFailure("")
            }
        }
    }

    /**
     * Reports each attempt, then returns the uploaded location. On an exception it reports the
     * error with its message and returns an empty string, which callers treat as failure.
     */
    private suspend fun uploadFile(path: String): String {
        return withContext(Dispatchers.IO) {
            try {
                DataGatherManager.getInstance()
                    .reportRequestError3533(GatherDataManager.getInstance().getGatherData(), 1, 1, "")
                val imagePath = HomeworkUploader.getInstance().upload(path)
                imagePath
            } catch (ex: Exception) {
                DataGatherManager.getInstance()
                    .reportRequestError3533(GatherDataManager.getInstance().getGatherData(), 0, 1, ex.message)
                Logger.debug("capture video uploadFile error: " + ex.message)
                ""
            }
        }
    }

    /**
     * Hides loading and posts the success event with the server response. It deletes the
     * compressed copy, if any, reports the outcome and closes the screen.
     */
    private fun finishSubmit(tempFile: String?, responseData: HomeworkResponse?) {
        hideLoading2()
        val broadcastEntity = GodIntent()
        broadcastEntity.setAction("homework_submit_success")
        broadcastEntity.putExtra("homeworkResponseData", responseData)
        EventBus.post(broadcastEntity)
        deleteTempFile(tempFile)
        ToastUtils.showShortToast("提交成功!")
        DataGatherManager.getInstance().reportRequestState3531(GatherDataManager.getInstance().getGatherData(), 1, 2)
        finish()
    }

    private fun uploadVideo(
        outFile: String,
        file: String,
        rawFile: String,
        duration: Long
    ) {
        // The file being uploaded is passed to the media scanner first.
        MediaScanner.scanFile(this, file)

        // The thumbnail and duration always come from the unprocessed file, even when a compressed
        // copy is uploaded.
        val bitmap = MediaUtils.getFrameAndDuration(rawFile)
        val url = FileStorage.getThumbFilePath(context)
        val resault = if (bitmap != null) {
            FileUtils.saveBitmap(url, bitmap.first)
        } else {
            false
        }
        // Uploads run one after another. The thumbnail upload is tried only if it was saved, and a
        // missing thumbnail still allows submission. Only a failed video upload restores busy and
        // shows the failure hint.
        lifecycleScope.launch {
            val mediaUrl = uploadFile(file)
            val firstFrame = if (resault) {
                uploadFile(url)
            } else {
                ""
            }
            if (mediaUrl.isNotEmpty()) {
                val bitmapDuration = bitmap?.second
                // Prefers the duration read from the file when it is positive; otherwise the
                // player's duration is used.
                val submitDuration =
                    if (bitmapDuration != null && bitmapDuration > 0) bitmapDuration else duration
                submitHomework(
                    outFile,
                    mediaUrl,
                    firstFrame,
                    submitDuration
                )
            } else {
                hideLoading2()
                busy = true
                showHint("提交失败!")
            }
        }
    }

    private fun submitHomework(
        outFile: String,
        url: String?,
        imageUrl: String?,
        duration: Long?
    ) {
        // With no request, loading is hidden and busy restored; the run block below is then
        // skipped.
        if (homeworkRequest == null) {
            hideLoading2()
            busy = true
            ToastUtils.showShortToast("提交失败!")
        }
        // The request object is filled in place and sent as its own Gson JSON.
        homeworkRequest?.run {
            mediaStoreUrl = url ?: ""
            firstFrame = imageUrl ?: ""
            // Milliseconds become whole seconds, rounded up: 12001 ms gives 13. A null or
            // non-positive duration gives 0.
            mediaDuration =
                if (duration != null && duration > 0) Math.ceil(duration / 1000.0).toInt() else 0
            mediaType = mediaTypeByType
            // The cached path is taken when there is no capture or its homeworkStatus is not 1;
            // action is "2" for cached and "1" otherwise.
            val isCache = if (homeworkCapture == null) {
                true
            } else {
                homeworkCapture?.homeworkStatus != 1
            }
            action = if (isCache) "2" else "1"
            homeworkSubmitter.submitHomeworkWithFlag(Gson().toJson(this), isCache, object : JsonCallback<HttpResponse<HomeworkResponse>>() {
                // A failed request shows the exception message, hides loading, restores busy so
                // the user can retry, and reports the failure.
                override fun onError(response: ApiResponse<HttpResponse<HomeworkResponse>>?) {
                    ToastUtils.showShortToast("提交失败!" + response?.exception?.message)
                    hideLoading2()
                    busy = true
                    DataGatherManager.getInstance()
                        .reportRequestState3531(GatherDataManager.getInstance().getGatherData(), 0, 2)
                }

                override fun onSuccess(response: ApiResponse<HttpResponse<HomeworkResponse>>?) {
                    handleSubmitResponse(url, outFile, response)
                }
            })
        }
    }

    /**
     * 处理后台返回结果
     *
     */
    private fun handleSubmitResponse(url: String?, outFile: String, response: ApiResponse<HttpResponse<HomeworkResponse>>?) {
        // busy is reset before the response is inspected, so a failed outcome allows a retry, and
        // success clears it again. Only submitStatus "1" counts as success.
        busy = true
        val data = response?.body()?.data
        // A missing body or data hides loading and leaves busy true, so the user can submit again.
        if (data == null) {
            hideLoading2()
            ToastUtils.showShortToast("homeworkSubmit data is null")
        }else{
            val homeworkResponse: HomeworkResponse? = response!!.body()?.data
            val success = "1" == homeworkResponse?.submitStatus
            if (success) {
                busy = false
                // When the capture asks for caching, the uploaded URL and the current time are
                // saved under the request's qrCode.
                if (homeworkCapture?.needCache == true) {
                    // 保存上传结果
                    val submitCache = SubmitCache(url, TimeUtils.nowDateTime())
                    HomeworkSubmitCache.saveSubmitCache(homeworkRequest?.qrCode, submitCache )
                }
                // A positive delay from ApiConfigManager, in milliseconds, holds back
                // finishSubmit; the loading view stays up meanwhile.
                if (ApiConfigManager.hwApiRequestDelay > 0) {
                    LiveApp.getMainHandler().postDelayed({
                        finishSubmit(
                            outFile,
                            homeworkResponse
                        )
                    }, ApiConfigManager.hwApiRequestDelay.toLong())
                } else {
                    finishSubmit(outFile, homeworkResponse)
                }
            } else {
                // A submitStatus other than "1" is treated as failure: loading is hidden and the
                // failure is reported, with busy already restored above.
                hideLoading2()
                ToastUtils.showShortToast( "提交失败!")
                DataGatherManager.getInstance()
                    .reportRequestState3531(GatherDataManager.getInstance().getGatherData(), 0, 2)
            }
        }

    }

    /**
     * Empty paths are skipped. The file is deleted, then passed to the media scanner, and any
     * exception is only printed.
     */
    private fun deleteTempFile(outFile: String?) {
        try {
            if (!TextUtils.isEmpty(outFile)) {
                FileUtils.deleteRecursive(File(outFile))
                MediaScanner.scanFile(this, outFile)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
