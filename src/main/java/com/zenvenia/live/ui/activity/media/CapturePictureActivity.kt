/*
 * Hosts a camera layout where a student takes or picks a homework photo, uploads it and submits
 * the homework request that came in the launching intent. onCreate reads the intent extras, then
 * wires the layout's exit, complete, gallery and settings callbacks. The camera permission is
 * checked again in every onStart. A finished photo goes through uploadPicture, which runs
 * uploadFile on the IO dispatcher, then submitHomework (a Gson-serialized request sent through the
 * view model), then handleSubmitResponse, and ends in finishWithResult, which posts a
 * "homework_submit_success" event and closes the page. The uploadReady flag lets only one
 * submission run at a time, and each way out of that chain sets it back to true.
 */
package com.zenvenia.live.ui.activity.media

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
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
import com.zenvenia.live.binding.ActivityCapturePictureBinding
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

class CapturePictureActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    private var mBinding: ActivityCapturePictureBinding? = null
    private var mDialog: CommonDialog? = null
    private var mHomeworkCapture: HomeworkCapture? = null
    /**
     * Set to false when a submission starts and back to true on each ending: the mission shortcut,
     * an empty upload URL, a missing request, a server error and a handled response. If any path
     * skipped the reset, later completed photos would be ignored silently.
     */
    private var uploadReady = true
    /**
     * Filled from the intent and changed in place by submitHomework before it is serialized; when
     * it is null the submit ends with the error toast.
     */
    private var mRequest: HomeworkRequest? = null


    private val viewModel: HomeworkSubmitter by viewModels { ServiceFactory.createHomeworkViewModelFactory() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getWindow().setFormat(PixelFormat.TRANSLUCENT)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        mBinding = ActivityCapturePictureBinding.inflate(layoutInflater)
        setContentView(mBinding?.root)
        // getIntentData must run before initDataAndView, because setSubject reads
        // mHomeworkCapture; in the other order the subject would always fall back to "1".
        getIntentData()
        initDataAndView()
        // The two helper methods below turn the camera and microphone permission states into 1 or
        // 0 flags for this report.
        DataGatherManager.getInstance().reportCameraMic3528(
            GatherDataManager.getInstance().gatherData,
            1,
            hasCameraPermission(),
            hasMicPermission()
        )

    }

    override fun onDestroy() {
        super.onDestroy()
        if (mBinding?.cameraLayout != null) {
            mBinding?.cameraLayout!!.onPause()
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Lets EasyPermissions pass the result on to the callbacks and re-run the
        // @AfterPermissionGranted method whose code matches: 2 re-runs requestPermission and 4
        // re-runs requestStoragePermission.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    override fun onResume() {
        super.onResume()
        mBinding?.cameraLayout?.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Checking in onStart means the permission is looked at again each time the page comes
        // back into view, for example after the user returns from the app settings page.
        requestPermission()
    }

    override fun onPause() {
        super.onPause()
        mBinding?.cameraLayout?.onStop()
    }


    /**
     * Left empty because a grant already re-invokes the annotated request method, which then shows
     * the camera or opens the gallery.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Only two denials are handled: storage opens the dialog that leads to settings, and
        // camera keeps the layout in its no-permission state. Any other denied permission is
        // ignored.
        for (deniedPermission in perms) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE == deniedPermission) {
                //相册写入权限拒绝，弹框
                showPermissionDialog()
            } else if (Manifest.permission.CAMERA == deniedPermission) {
                showPermission()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK != resultCode) {
            return
        }
        // Code 1 is the gallery pick started in openGallery. The chosen image is resolved to a
        // file path and shown in the layout's review; a path that cannot be resolved leaves the
        // screen unchanged.
        if (requestCode == 1) {
            var filePath = FileUtils.getRealPath(
                this,
                data?.data,
                true
            )
            if (filePath != null) {
                mBinding?.cameraLayout?.setFile(filePath!!)
                mBinding?.cameraLayout?.showPhotoReview()
            }

        }
    }

    /**
     * Returns the uploaded URL, or an empty string if any exception is thrown; uploadPicture
     * treats the empty string as failure. The report gets 1 or 0 for success, together with the
     * exception message.
     */
    private suspend fun uploadFile(filePath: String): String {
        return withContext(Dispatchers.IO) {
            try {
                val url = HomeworkUploader.getInstance().upload(filePath)
                DataGatherManager.getInstance().reportRequestError3533(
                    GatherDataManager.getInstance().gatherData,
                    1,
                    2,
                    ""
                )
                url
            } catch (e: Exception) {
                DataGatherManager.getInstance().reportRequestError3533(
                    GatherDataManager.getInstance().gatherData,
                    0,
                    2,
                    e.message
                )
                Logger.debug("capture picture uploadFile error: " + e.message)
                ""
            }
        }
    }

    private fun initDataAndView() {
        mBinding?.cameraLayout?.apply {
            // Falls back to "1" when there is no capture object or its subject is null.
            setSubject(mHomeworkCapture?.subject ?: "1")
            setExitConsumer {
                exitPage()
            }
            setCompleteConsumer {
                uploadPicture(it)
            }
            setGalleryConsumer {
                requestStoragePermission()
            }
            setSettingConsumer {
                goPermissionsPage()
            }
        }
        HomeworkUploader.getInstance().ensureToken()
    }

    private fun getIntentData() {
        this.intent?.let {
            // The safe casts give null for a missing extra or one of the wrong type instead of
            // throwing.
            mHomeworkCapture = it.getSerializableExtra("homeworkCapture") as? HomeworkCapture
            mRequest = it.getSerializableExtra("homeworkRequest") as? HomeworkRequest
        }
    }

    private fun hasCameraPermission(): Int {
        return if (EasyPermissions.hasPermissions(
                this,
                Manifest.permission.CAMERA
            )
        ) {
            1
        } else {
            0
        }
    }

    private fun hasMicPermission(): Int {
        return if (EasyPermissions.hasPermissions(
                this,
                Manifest.permission.RECORD_AUDIO
            )
        ) {
            1
        } else {
            0
        }
    }

    private fun goPermissionsPage() {
        // Request code 8 is not handled in onActivityResult, which only acts on code 1. A
        // permission granted in settings is picked up by the check in onStart instead.
        MediaScanner.openAppSettings(this, 8)
    }

    @AfterPermissionGranted(2)
    @SuppressLint("RestrictedApi")
    private fun requestPermission() {
        // When camera access is missing, this asks for it and shows the layout's no-permission
        // progress state. After a grant, EasyPermissions calls this method again through code 2,
        // and the else branch shows the camera.
        val permissions = arrayOf(Manifest.permission.CAMERA)
        if (!EasyPermissions.hasPermissions(
                this,
                *permissions
            )
        ) {
            ActivityCompat.requestPermissions(this, permissions, 2)
            showPermission()
        } else {
            showCamera()
        }
    }

    @AfterPermissionGranted(4)
    @SuppressLint("RestrictedApi")
    private fun requestStoragePermission() {
        // Same pattern with code 4: a grant calls this again and the gallery opens.
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (!EasyPermissions.hasPermissions(
                this,
                *permissions
            )
        ) {
            ActivityCompat.requestPermissions(this, permissions, 4)
        } else {
            openGallery()
        }
    }

    private fun showPermission() {
        mBinding?.cameraLayout?.apply {
            setHasPermissions(false)
            showProgress()
        }
    }

    private fun showCamera() {
        mBinding?.cameraLayout?.apply {
            setHasPermissions(true)
            hideProgress()
        }
    }

    private fun showPermissionDialog() {

        // The dialog is built once and reused; the isShowing check stops a second show() if a
        // repeated denial comes while it is open.
        if (mDialog == null) {
            val builder: CommonDialog.Builder = CommonDialog.Builder(this)
                .setTitle(this.resources.getString(R.string.homework_capture_permissions_title))
                .setNegativeText(
                    this.resources.getString(R.string.homework_capture_permissions_left_text)
                )
                .setPositiveText(
                    this.resources.getString(R.string.homework_capture_permissions_right_text)
                )
                .setListener(object : DialogButtonListener {
                    override fun onPositiveClick() {
                        mDialog?.dismiss()
                        goPermissionsPage()
                    }

                    override fun onNegativeClick() {
                        mDialog?.dismiss()
                    }
                })
            mDialog = builder.create()
        }
        if (mDialog != null && !mDialog!!.isShowing) {
            mDialog!!.show()
        }

    }


    private fun uploadPicture(filePath: String?) {

        // A null path is dropped, and a tap while a submission is in flight is dropped through
        // uploadReady.
        if (filePath == null) {
            return
        }
        if (!uploadReady) {
            return
        }
        uploadReady = false
        // Mission captures skip the upload and submit steps. The local file path is posted as the
        // response url, and the page closes at once.
        if (mHomeworkCapture != null && mHomeworkCapture!!.isMission) {
            uploadReady = true
            var submitSuccessIntent = GodIntent()
            submitSuccessIntent.setAction("homework_submit_success")
            var res = HomeworkResponse()
            res.url = filePath
            submitSuccessIntent.putExtra("homeworkResponseData", res)
            EventBus.post(submitSuccessIntent)
            finish()
            return
        }
        showLoading2()
        MediaScanner.scanFile(this, filePath)
        // The coroutine runs in the activity's lifecycle scope. uploadFile moves to IO and returns
        // here on the main thread, so the UI calls in the branches below run on the main thread.
        lifecycleScope.launch {
            var ossUrl = uploadFile(filePath)
            if (ossUrl.isNotEmpty()) {
                submitHomework(ossUrl)
            } else {
                uploadReady = true
                hideLoading2()
                showSubmitError()
            }

        }

    }

    private fun submitHomework(ossUrl: String?) {
        if (mRequest == null) {
            hideLoading2()
            uploadReady = true
            showSubmitError()
            return
        }
        // The photo fields are set on the shared request object: an empty first frame, a duration
        // of zero and mediaTypeByType as the media type. A null ossUrl is stored as an empty
        // string.
        mRequest?.apply {
            mediaStoreUrl = ossUrl ?: ""
            firstFrame = ""
            mediaDuration = 0
            mediaType = mediaTypeByType
            // The request is serialized after the edits above, so the submitted JSON carries the
            // uploaded URL.
            var submitJson = Gson().toJson(this)
            viewModel.submitHomework(
                submitJson,
                object : JsonCallback<HttpResponse<HomeworkResponse>>() {
                    // A transport error shows the toast, hides the loading view, reopens
                    // submission and reports a failure state of 0.
                    override fun onError(response: ApiResponse<HttpResponse<HomeworkResponse>>?) {
                        showSubmitError()
                        hideLoading2()
                        uploadReady = true
                        DataGatherManager.getInstance().reportRequestState3531(
                            GatherDataManager.getInstance().gatherData,
                            0,
                            1
                        )
                    }

                    override fun onSuccess(response: ApiResponse<HttpResponse<HomeworkResponse>>?) {
                        handleSubmitResponse(ossUrl, response)
                    }
                }
            )
        }

    }

    private fun openGallery() {
        try {
            startActivityForResult(
                IntentHelper.buildPickIntent(
                    false,
                    false
                ),
                1
            )
        } catch (e: Exception) {
            ToastUtils.showShortToast(getString(R.string.gallery_invalid))
        }

    }

    private fun showSubmitError() {
        ToastUtils.showShortToast(getString(R.string.homework_submit_error))
    }

    private fun exitPage() {
        mBinding?.cameraLayout?.onStop()
        finish()
    }

    private fun handleSubmitResponse(
        ossUrl: String?,
        response: ApiResponse<HttpResponse<HomeworkResponse>>?
    ) {
        uploadReady = true
        // A missing body or data hides the loading view and shows a raw message; uploadReady was
        // already reset above.
        val data = response?.body()?.data
        if (data == null) {
            hideLoading2()
            ToastUtils.showShortToast("homeworkSubmit data is null")
        } else {
            // Only the string "1" counts as success; any other status, null included, goes to the
            // error branch.
            val success = "1" == data.submitStatus
            if (success) {
                // When caching is asked for, the uploaded URL and the current time are stored
                // under the request's qrCode.
                if (mHomeworkCapture?.needCache == true) {
                    var cache = SubmitCache(ossUrl, TimeUtils.nowDateTime())
                    HomeworkSubmitCache.saveSubmitCache(mRequest?.qrCode, cache)
                }
                // A configured delay holds the page open first. For example, hwApiRequestDelay 500
                // calls finishWithResult after 500 ms through the main handler, and the loading
                // view stays up until then; a value of 0 or less finishes at once.
                if (ApiConfigManager.hwApiRequestDelay > 0) {
                    LiveApp.getMainHandler().postDelayed({
                        finishWithResult(data)
                    }, ApiConfigManager.hwApiRequestDelay.toLong())
                } else {
                    finishWithResult(data)
                }
            } else {
                hideLoading2()
                showSubmitError()
                DataGatherManager.getInstance().reportRequestState3531(
                    GatherDataManager.getInstance().gatherData,
                    0,
                    1
                )
            }
        }

    }

    /**
     * Posts the server's response object, unlike the mission path, which posts a locally built
     * response holding only the file path.
     */
    private fun finishWithResult(response: HomeworkResponse?) {
        hideLoading2()
        var submitSuccessIntent = GodIntent()
        submitSuccessIntent.setAction("homework_submit_success")
        submitSuccessIntent.putExtra("homeworkResponseData", response)
        EventBus.post(submitSuccessIntent)
        ToastUtils.showShortToast("提交成功!")
        hideLoading2()
        DataGatherManager.getInstance().reportRequestState3531(
            GatherDataManager.getInstance().gatherData,
            1,
            1
        )
        finish()
    }

    companion object {
        /**
         * The extra keys here must match the ones read in getIntentData, and either object may be
         * null; a null request makes the later submit fail with the error toast.
         */
        fun newIntent(
            ctx: Context,
            homeworkCapture: HomeworkCapture?,
            homeworkRequest: HomeworkRequest?
        ): Intent {
            val capturePictureActivity = Intent(ctx, CapturePictureActivity::class.java)
            capturePictureActivity.putExtra("homeworkCapture", homeworkCapture)
            capturePictureActivity.putExtra("homeworkRequest", homeworkRequest)
            return capturePictureActivity
        }
    }
}
