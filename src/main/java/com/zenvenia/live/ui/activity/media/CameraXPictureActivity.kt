/*
 * Lets a user take or pick a homework photo and hand it on, either straight back to the caller or
 * through an upload and a submit request. onCreate reads the two request objects from the intent
 * and wires the camera layout's callbacks. Each onStart re-checks the camera permission before the
 * preview is bound to this activity. A finished capture goes to onCaptureComplete, which for a
 * normal task uploads the file off the main thread and sends the URL with the request as JSON.
 * handleSubmitResponse then caches, announces and finishes. The uploading flag blocks a second
 * capture while one is in flight, and cameraReleased keeps the layout's release to one call.
 */
package com.zenvenia.live.ui.activity.media

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import app.event.EventBus
import app.log.Logger
import app.net.model.ApiResponse
import fendefen.student.app.mobile.R
import com.google.gson.Gson
import com.zenvenia.live.LiveApp
import com.zenvenia.live.bean.HomeworkCapture
import com.zenvenia.live.bean.HomeworkRequest
import com.zenvenia.live.bean.HomeworkResponse
import com.zenvenia.live.bean.HttpResponse
import com.zenvenia.live.bean.SubmitCache
import com.zenvenia.live.binding.ActivityCameraxPictureBinding
import com.zenvenia.live.cache.HomeworkSubmitCache
import com.zenvenia.live.callback.JsonCallback
import com.zenvenia.live.factory.ServiceFactory
import com.zenvenia.live.manager.DataGatherManager
import com.zenvenia.live.manager.GatherDataManager
import com.zenvenia.live.manager.camera.HomeworkUploader
import com.zenvenia.live.parser.IntentHelper
import com.zenvenia.live.ui.activity.BaseActivity
import com.zenvenia.live.utils.ApiConfigManager
import com.zenvenia.live.utils.FileUtils
import com.zenvenia.live.utils.MediaScanner
import com.zenvenia.live.utils.TimeUtils
import com.zenvenia.live.utils.ToastUtils
import com.zenvenia.live.widget.dialog.CommonDialog
import com.zenvenia.live.widget.dialog.DialogButtonListener
import com.ixnobex.baselibrary.aidl.GodIntent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class CameraXPictureActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Built lazily by showPermissionDialog and reused on later calls.
     */
    private var dialog: CommonDialog? = null

    private var homeworkCapture: HomeworkCapture? = null//从前一级面传过来的请求参数
    /**
     * Request body that submitHomework fills in and sends; when it is null a capture cannot be
     * submitted and only an error toast follows.
     */
    private var homeworkRequest: HomeworkRequest? = null
    private var binding: ActivityCameraxPictureBinding? = null
    private val viewModel: HomeworkSubmitter by viewModels { ServiceFactory.createHomeworkViewModelFactory() }
    /**
     * True when a capture may be accepted; onCaptureComplete clears it and every end of the upload
     * or submit path sets it back, so repeated completions during a submit are ignored.
     */
    private var uploading: Boolean = true
    /**
     * Set by releaseCameraOnce so the camera layout is released only on the first finish call.
     */
    private var cameraReleased: Boolean = false

    //权限弹窗
    private fun showPermissionDialog() {
        // The dialog is created once; later denials only show the same instance again.
        if (dialog == null) {
            val builder = CommonDialog.Builder(this@CameraXPictureActivity)
            builder.setTitle(resources.getString(R.string.homework_capture_permissions_title))
            builder.setNegativeText(resources.getString(R.string.homework_capture_permissions_left_text))
            builder.setPositiveText(resources.getString(R.string.homework_capture_permissions_right_text))
            builder.setListener(object : DialogButtonListener {
                override fun onNegativeClick() {
                    dialog?.dismiss()
                }

                override fun onPositiveClick() {
                    dialog?.dismiss()
                    openSettings()
                }
            })
            dialog = builder.create()
        }
        // Showing is skipped while the dialog is already visible.
        if (dialog != null && !dialog!!.isShowing) {
            dialog!!.show()
        }
    }

    // 打开相册
    private fun openGallery() {
        try {
            // Request code 1 is the one onActivityResult checks to take the picked image.
            val intent = IntentHelper.buildPickIntent(false, false)
            startActivityForResult(intent, 1)
        } catch (e: Exception) {
            ToastUtils.showShortToast(getString(R.string.gallery_invalid))
        }
    }

    /**
     * Left empty: grants are acted on by the AfterPermissionGranted methods, which EasyPermissions
     * calls again for request codes 2 and 4.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    // 拍摄完成
    private fun onCaptureComplete(capturedPath: String?) {
        // A null path, or a call while a submit is already running, ends without effect.
        if (capturedPath != null && uploading) {
            uploading = false
            // Mission captures skip the upload: the local path is posted as the response URL, and
            // the flag is restored at once because nothing stays in flight.
            if (homeworkCapture?.isMission == true) {
                uploading = true
                val intent = GodIntent()
                intent.setAction("homework_submit_success")
                val homeworkResponse = HomeworkResponse()
                homeworkResponse.url = capturedPath
                intent.putExtra("homeworkResponseData", homeworkResponse)
                EventBus.post(intent)
                finish()
            } else {
                showLoading2()
                // 通知系统媒体库进行扫描
                MediaScanner.scanFile(this, capturedPath)
                // The upload runs in lifecycleScope, so it is cancelled if the activity is
                // destroyed; an empty URL means the upload failed.
                lifecycleScope.launch {
                    val url = uploadFile(capturedPath)
                    if (url.isNotEmpty()) {
                        submitHomework(url)
                    } else {
                        uploading = true
                        hideLoading2()
                        showSubmitError()
                    }
                }
            }
        }
    }

    // 上传文件
    private suspend fun uploadFile(filePath: String): String {
        // Runs on the IO dispatcher and returns an empty string when the upload throws, which
        // onCaptureComplete treats as failure.
        return withContext(Dispatchers.IO) {
            var response = ""
            try {
                // The attempt is reported before the upload, and a failure is reported again with
                // the exception message.
                DataGatherManager.getInstance().reportRequestError3533(GatherDataManager.getInstance().getGatherData(), 1, 2, "")
                response = HomeworkUploader.getInstance().upload(filePath)
            } catch (e: Exception) {
                DataGatherManager.getInstance().reportRequestError3533(GatherDataManager.getInstance().getGatherData(), 0, 2, e.message)
                Logger.debug("capture picture uploadFile error: " + e.message)
            }
            response
        }
    }

    //提交作业
    private fun submitHomework(url: String?) {
        // With no request the error is shown and the flag reset; the run block below then does
        // nothing, since the request is null.
        if (homeworkRequest == null) {
            hideLoading2()
            uploading = true
            showSubmitError()
        }
        homeworkRequest?.run {
            // A null URL becomes an empty string. The first frame and duration get empty and zero
            // values before the whole request is serialized with Gson.
            mediaStoreUrl = url ?: ""
            firstFrame = ""
            mediaDuration = 0
            mediaType = mediaTypeByType
            val json = Gson().toJson(this)
            // The success path goes to handleSubmitResponse, which still checks the body; onError
            // restores the flag and reports failure.
            viewModel.submitHomework(json, object : JsonCallback<HttpResponse<HomeworkResponse>>() {
                override fun onError(response: ApiResponse<HttpResponse<HomeworkResponse>>?) {
                    showSubmitError()
                    hideLoading2()
                    uploading = true
                    DataGatherManager.getInstance().reportRequestState3531(GatherDataManager.getInstance().getGatherData(), 0, 1)
                }

                override fun onSuccess(response: ApiResponse<HttpResponse<HomeworkResponse>>?) {
                    handleSubmitResponse(url, response)
                }
            })
        }
    }

    private fun readIntentExtras() {
        intent?.run {
            // Safe casts leave a field null when the extra is missing or of another type.
            homeworkCapture = getSerializableExtra("homeworkCapture") as? HomeworkCapture
            homeworkRequest = getSerializableExtra("homeworkRequest") as? HomeworkRequest
        }
    }

    private fun setupLayout() {
        binding?.cameraLayout?.run {
            // The subject defaults to "1" when no capture data was passed.
            val subject = homeworkCapture?.subject ?: "1"
            setSubject(subject)
            setExitConsumer { exit() }
            setCompleteConsumer { capturedPath: String? ->
                onCaptureComplete(capturedPath)
            }
            // Picking from the gallery first needs storage permission; requestStoragePermission
            // opens the picker once it is held.
            setGalleryConsumer { requestStoragePermission() }
            setSettingConsumer { openSettings() }
        }
        // ensureToken is called here, before any capture can reach uploadFile.
        HomeworkUploader.getInstance().ensureToken()
    }

    private fun exit() {
        finish()
    }

    /**
     * Returns 1 or 0 instead of a Boolean because the value goes straight into the camera and
     * microphone report in onCreate.
     */
    private fun hasCameraPermission(): Int {
        return if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) 1 else 0
    }

    private fun hasAudioPermission(): Int {
        return if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) 1 else 0
    }

    // 打开系统设置
    private fun openSettings() {
        MediaScanner.openAppSettings(this, 8)
    }

    // 请求拍照权限
    @AfterPermissionGranted(2)
    @SuppressLint("RestrictedApi")
    private fun requestPermission() {
        // Called on every onStart, so a permission granted in system settings is picked up on
        // return.
        val permissions = arrayOf(Manifest.permission.CAMERA)
        if (!EasyPermissions.hasPermissions(this, *permissions)) {
            // While the request is pending, the layout is marked as lacking permission; on grant,
            // EasyPermissions calls this method again through code 2 and it takes the else branch.
            ActivityCompat.requestPermissions(this, permissions, 2)
            revokePermissions()
        } else {
            markPermissionsGranted()
            val cameraLayout = binding?.cameraLayout
            // Posted to the view's queue so the binding runs later on the main thread, not inside
            // onStart.
            cameraLayout?.post {
                cameraLayout.setLifecycleOwner(this@CameraXPictureActivity)
            }
        }
    }

    // 请求存储权限
    @AfterPermissionGranted(4)
    @SuppressLint("RestrictedApi")
    private fun requestStoragePermission() {
        val permissions = arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (!EasyPermissions.hasPermissions(this, *permissions)) {
            // Code 4 matches the annotation, so a grant calls this method again and opens the
            // gallery.
            ActivityCompat.requestPermissions(this, permissions, 4)
        } else {
            openGallery()
        }
    }

    /**
     * Posts the same success event as the mission path, but with the server's response data, then
     * reports success and finishes.
     */
    private fun onSubmitSuccess(data: HomeworkResponse) {
        hideLoading2()
        val intent = GodIntent()
        intent.setAction("homework_submit_success")
        intent.putExtra("homeworkResponseData", data)
        EventBus.post(intent) //发送事件

        ToastUtils.showShortToast("提交成功!")
        hideLoading2()
        DataGatherManager.getInstance().reportRequestState3531(GatherDataManager.getInstance().getGatherData(), 1, 1)
        finish()
    }

    private fun handleSubmitResponse(
        url: String?,
        response: ApiResponse<HttpResponse<HomeworkResponse>>?
    ) {
        // The flag is restored before any branch, so every outcome of a completed request allows a
        // new capture.
        uploading = true
        val data = response?.body()?.data
        if (data == null) {
            hideLoading2()
            ToastUtils.showShortToast("homeworkSubmit data is null")
            return
        }
        // Only status "1" counts as success; any other value shows the error and reports failure.
        if ("1" == data.getSubmitStatus()) {
            val homeworkCapture = this.homeworkCapture
            // needCache is compared to true, so null means no caching; the entry is keyed by the
            // request's qrCode and stores the uploaded URL with the current time.
            if (homeworkCapture != null && homeworkCapture.needCache == true) {
                //需要缓存
                val submitCache = SubmitCache(url, TimeUtils.nowDateTime())
                HomeworkSubmitCache.saveSubmitCache(homeworkRequest?.qrCode, submitCache)
            }
            // A positive delay defers the success handling: a delay of 500 posts onSubmitSuccess
            // to the main handler to run 500 ms later, while zero or less runs it at once.
            if (ApiConfigManager.hwApiRequestDelay > 0) {
                val handler = LiveApp.getMainHandler()
                handler.postDelayed({
                    onSubmitSuccess(data)
                }, ApiConfigManager.hwApiRequestDelay.toLong())
            } else {
                onSubmitSuccess(data)
            }
        } else {
            hideLoading2()
            showSubmitError()
            DataGatherManager.getInstance().reportRequestState3531(GatherDataManager.getInstance().getGatherData(), 0, 1)
        }
    }

    /**
     * finish can be reached from exit, the mission path and onSubmitSuccess; the flag keeps
     * release to one call.
     */
    private fun releaseCameraOnce() {
        if (!cameraReleased) {
            cameraReleased = true
            binding?.cameraLayout?.release()
        }
    }

    private fun showSubmitError() {
        ToastUtils.showShortToast(getString(R.string.homework_submit_error))
    }

    private fun revokePermissions() {
        binding?.cameraLayout?.setHasPermissions(false)
    }

    private fun markPermissionsGranted() {
        binding?.cameraLayout?.setHasPermissions(true)
    }

    /**
     * Release follows super.finish, so the camera is freed on every exit that goes through finish.
     */
    override fun finish() {
        super.finish()
        releaseCameraOnce()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // A storage denial offers the settings dialog; a camera denial only marks the layout as
        // lacking permission.
        for (deniedPermission in perms) {
            if (deniedPermission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                showPermissionDialog()
            } else if (deniedPermission == Manifest.permission.CAMERA) {
                revokePermissions()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed picker result is ignored.
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == 1) {
            // A path that cannot be resolved is skipped; otherwise the layout takes the file and
            // enters its review state.
            val path = FileUtils.getRealPath(this, data?.data, true)
            path?.let {
                binding?.cameraLayout?.run {
                    this.setFile(path)
                    enterReviewState()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.TRANSLUCENT)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        binding = ActivityCameraxPictureBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        // Extras are read before setupLayout because it reads the subject from homeworkCapture.
        readIntentExtras()
        setupLayout()
        // Reports, at creation time, whether camera and microphone permissions are held, as 1 or
        // 0.
        DataGatherManager.getInstance().reportCameraMic3528(GatherDataManager.getInstance().getGatherData(), 1, hasCameraPermission(), hasAudioPermission())
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied and
        // rerun the annotated request methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onStart() {
        super.onStart()
        requestPermission()
        // Started here and stopped in onStop, so the listener runs only while the activity is
        // visible.
        binding?.cameraLayout?.startOrientationListener()
    }

    override fun onStop() {
        super.onStop()
        binding?.cameraLayout?.stopOrientationListener()
    }


    companion object {

        /**
         * The keys must match those read in readIntentExtras, where both extras are read back with
         * getSerializableExtra; a null argument leaves that field null.
         */
        fun createIntent(
            ctx: Context,
            homeworkCapture: HomeworkCapture?,
            homeworkRequest: HomeworkRequest?
        ): Intent {
            val intent = Intent(ctx, CameraXPictureActivity::class.java)
            intent.putExtra("homeworkCapture", homeworkCapture)
            intent.putExtra("homeworkRequest", homeworkRequest)
            return intent
        }
    }
}
