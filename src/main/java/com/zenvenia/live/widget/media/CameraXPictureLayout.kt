/*
 * Runs a CameraX photo screen. It binds a preview and an image-capture use case to a supplied
 * lifecycle owner, and setState moves the UI between preview, capture (sample hint) and result
 * states. The host must call setHasPermissions(true) before setLifecycleOwner, because
 * startCameraProvider returns early without permission and is never retried. Photos are saved on a
 * single-thread executor, their path is kept in file, and the result UI is shown from the main
 * handler. Both the display listener and the orientation listener push a target rotation into
 * imageCapture, and results reach the host through the close and complete callbacks.
 */
package com.zenvenia.live.widget.media

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.display.DisplayManager
import android.net.Uri
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Size
import android.view.LayoutInflater
import android.view.Surface
import android.view.View

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

import base.common.app.callback.PkCloseCallback
import base.common.app.callback.Callback

import fendefen.student.app.mobile.R

import com.zenvenia.live.LiveApp
import com.zenvenia.live.binding.CameraxPictureBinding
import com.zenvenia.live.manager.DataGatherManager
import com.zenvenia.live.manager.GatherDataManager
import com.zenvenia.live.player.MediaUtils
import com.zenvenia.live.utils.FileUtils
import com.zenvenia.live.utils.ImageLoader
import com.zenvenia.live.utils.ToastUtils
import com.zenvenia.live.utils.storage.FileStorage
import com.ixnobex.baselibrary.autosize.statusbar.StatusBarUtils
import com.ixnobex.baselibrary.utils.ClickUtils
import com.ixnobex.baselibrary.utils.ViewUtils

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class CameraXPictureLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    companion object {
        /**
         * The three state values are only compared for equality; each click handler and handleBack
         * branches on them.
         */
        private const val STATE_CAPTURE = 4
        private const val STATE_COMPLETE = 2
        private const val STATE_PREVIEW = 1
        /**
         * These are passed to Preview.Builder.setTargetAspectRatio, so they have to equal
         * CameraX's AspectRatio.RATIO_4_3 (0) and RATIO_16_9 (1).
         */
        private const val RATIO_4_3 = 0
        private const val RATIO_16_9 = 1
        /**
         * These are real ratios used only by pickAspectRatio to measure which one the screen is
         * closer to.
         */
        private val RATIO_4_3_VALUE = 4.0 / 3
        private val RATIO_16_9_VALUE = 16.0 / 9
    }

    /**
     * Gates every camera action and the one-time provider start; only setHasPermissions changes
     * it.
     */
    private var hasPermissions = false
    /**
     * Holds the absolute path of the latest photo, or a path handed in through setFile.
     * notifyCompleted, returnFile and the result state read it.
     */
    private var file: String? = null
    private var exitConsumer: PkCloseCallback? = null
    private var galleryConsumer: PkCloseCallback? = null
    private var settingConsumer: PkCloseCallback? = null
    private var completeConsumer: Callback<String>? = null

    /**
     * Becomes true as soon as the provider listener is registered, so a second setLifecycleOwner
     * call does not fetch the provider again.
     */
    private var cameraBound = false
    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * True while a file handed in through enterReviewState is shown, so returnFile keeps that file
     * instead of deleting it. A successful capture clears it.
     */
    private var reviewing = false
    private var previewView: PreviewView? = null
    private var preview: Preview? = null
    /**
     * Internal so that DeviceOrientationListener can set its target rotation. It is null until
     * bindUseCases runs and is replaced on every rebind, for example after switching lens.
     */
    internal var imageCapture: ImageCapture? = null
    private var camera: Camera? = null
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Single thread that receives the takePicture save callbacks; created in initCamera and shut
     * down in release.
     */
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Stays -1 until the preview view is attached and initCamera's posted block reads its display
     * id.
     */
    private var displayId = -1
    /**
     * startCameraProvider sets this to -1 when neither a back nor a front camera exists.
     */
    private var lensFacing = CameraSelector.LENS_FACING_BACK
    /**
     * DisplayManagerProvider is itself the lazy initializer, so the service is looked up on first
     * use and may be null.
     */
    private val displayManager by lazy(DisplayManagerProvider(context))

    private var state: Int = STATE_PREVIEW
    private var subject = "1"
    private val mFlashSupported by lazy {
        hasFlashFeature(context)
    }
    /**
     * Built lazily around this layout so its callbacks can reach imageCapture. It only receives
     * events between startOrientationListener and stopOrientationListener.
     */
    private val orientationEventListener by lazy(OrientationListenerProvider(context,this))

    private val displayListener = object: DisplayManager.DisplayListener {
        override fun onDisplayChanged(p0: Int) {
            // Only changes to the display that hosts the preview re-target captures. The rotation
            // comes from this layout's own display and falls back to ROTATION_0 while detached.
            if (p0 == displayId) {
                imageCapture?.setTargetRotation(display?.rotation?:Surface.ROTATION_0)
            }
        }

        override fun onDisplayAdded(p0: Int) {
        }

        override fun onDisplayRemoved(p0: Int) {
        }

    }
    private var binding: CameraxPictureBinding? = null

    init{
        // Attaching to this layout makes the binding's views the children of this
        // ConstraintLayout.
        binding = CameraxPictureBinding.inflate(LayoutInflater.from(context),this,true)
        initCamera()
    }
    @SuppressLint("MissingPermission")
    private fun initCamera() {
        binding?.let {
            previewView = it.viewCamera.getPreViewView()
        }
        cameraExecutor = Executors.newSingleThreadExecutor()
        // With a null handler the events arrive on the looper of the thread that constructs the
        // view.
        displayManager?.registerDisplayListener(displayListener, null)
        //监听布局的显示
        previewView?.post {
            // The posted block waits until the preview view is attached, because its display is
            // null before that. Click listeners are only wired at this point, so taps before the
            // first layout pass do nothing.
            displayId = previewView?.display?.displayId ?: -1
            bindClickListeners()
        }
    }

    private fun hasBackCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) == true
    }

    private fun hasFrontCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) == true
    }


    // 设置相机预览的宽高比：4:3或者16:9
    private fun pickAspectRatio(width: Int, height: Int): Int {
        // The long side is divided by the short side, so orientation does not matter. For
        // 1080x2340 the ratio is 2.17, which is 0.39 from 16:9 and 0.83 from 4:3, giving
        // RATIO_16_9. For 1536x2048 the ratio is 1.33, giving RATIO_4_3. Ties go to 4:3.
        val previewRatio =
            max(width, height).toDouble() / min(width, height)
        if (abs(previewRatio - RATIO_4_3_VALUE) <= abs(previewRatio - RATIO_16_9_VALUE)) {
            return RATIO_4_3
        }
        return RATIO_16_9
    }


    private fun bindUseCases() {
        try {
            // Without permission nothing is built; the no-permission overlay set by
            // setHasPermissions stays in charge of the screen.
            if (!hasPermissions) return
            val view = previewView ?: return
            // 获取屏幕的宽高比
            val metrics = view.display?.let { d -> DisplayMetrics().also { d.getRealMetrics(it) } } ?: context.resources.displayMetrics
            val screenAspectRatio = pickAspectRatio(metrics.widthPixels, metrics.heightPixels)

            val rotation = view.display?.rotation ?: Surface.ROTATION_0
            val provider = cameraProvider
            val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

            preview = Preview.Builder()
                .setTargetAspectRatio(screenAspectRatio)
                .setTargetRotation(rotation)
                .build()

            // 创建拍照所需的实例
            imageCapture = ImageCapture.Builder()
                .setCaptureMode(0)
                .setTargetResolution(Size(1080, 1920))
                .setTargetRotation(rotation)
                .build()

            // unbindAll runs first so that switching lens releases the previous camera's use cases
            // before the new selector is bound. Without a lifecycle owner nothing is bound and
            // camera keeps its previous value.
            provider?.let { cameraProvider ->
                cameraProvider.unbindAll()
                lifecycleOwner?.let { owner ->
                    camera = cameraProvider.bindToLifecycle(owner, cameraSelector, preview, imageCapture)
                    binding?.viewCamera?.setCamera(camera)
                }
            }

            // COMPATIBLE makes PreviewView render through a TextureView.
            view.setImplementationMode(PreviewView.ImplementationMode.COMPATIBLE)
            // The surface provider is attached after binding; preview frames flow once both steps
            // are done.
            preview?.setSurfaceProvider(view.surfaceProvider)
            updateFlashIcon()
        } catch (exc: Exception) {
            // Any failure while building or binding is only printed, which leaves the preview
            // blank with no message to the user.
            exc.printStackTrace()
        }
    }

    private fun hasFlashFeature(context: Context): Boolean {
        // This checks a device-wide feature, not the selected lens, so the answer is the same
        // after switching to the front camera.
        val features = context.packageManager.systemAvailableFeatures
        return features.any { it.name == PackageManager.FEATURE_CAMERA_FLASH }
    }

    private fun updateFlashIcon() {
        // The icon follows the torch state read back from the camera, not a stored flag.
        val res = if (isFlashOn()) {
            R.drawable.icon_capture_picture_flash_on
        } else {
            R.drawable.icon_capture_picture_flash_off
        }
        binding?.ivFlashMode?.setImageResource(res)
    }

    private fun takeOrResetPicture() {
        // In STATE_COMPLETE a tap does nothing; the shutter button is invisible in that state
        // anyway.
        when(state) {
            STATE_PREVIEW-> takePicture()
            STATE_CAPTURE-> setState(STATE_PREVIEW)
        }
    }


    private fun takePicture() {
        imageCapture?.let { capture ->
            try {
                // FileStorage supplies a new target path for each shot.
                val photoFile = File(FileStorage.getImageFilePath(context))
                val metadata = ImageCapture.Metadata().also {
                    // Front-lens shots are saved mirrored so they match what the preview showed.
                    it.setReversedHorizontal(lensFacing == CameraSelector.LENS_FACING_FRONT)
                }

                val outputOption = ImageCapture.OutputFileOptions.Builder(photoFile).setMetadata(metadata).build()
                capture.takePicture(outputOption, cameraExecutor, object : ImageCapture.OnImageSavedCallback {
                    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                        // This callback runs on cameraExecutor. file is set on that thread, and
                        // the state change is posted to the main handler because it touches views.
                        try {
                            context?.let {
                                this@CameraXPictureLayout.file = photoFile.absolutePath
                                LiveApp.getMainHandler().post {
                                    reviewing = false
                                    setState(STATE_COMPLETE)
                                }
                                // savedUri is null for file-based output options, so the file's
                                // own Uri is the usual value here.
                                MediaUtils.saveImageToGallery(
                                    context,
                                    outputFileResults.savedUri ?: Uri.fromFile(photoFile)
                                )
                            }
                        }catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    override fun onError(exception: ImageCaptureException) {
                        // On failure the state stays in preview and only a toast reports it.
                        exception.printStackTrace()
                        LiveApp.getMainHandler().post {
                            ToastUtils.replaceToast("拍照失败!")
                        }
                    }
                })
            }catch (exc: Exception) {
                exc.printStackTrace()
            }

        }
    }

    private fun bindClickListeners() {
        // Runs once, from initCamera's posted block, and ends by applying the preview-state
        // visibility as the initial UI.
        binding?.let { b->
            //拍照
            b.ivTakePicture.setOnClickListener {
                // The storage check runs before the permission check, so the low-space toast can
                // appear even without camera permission.
                val checkStorageSpace = FileStorage.hasEnoughFreeSpace()
                if (!checkStorageSpace) {
                    ToastUtils.showShortToast(context.getString(R.string.external_storage_error))
                    return@setOnClickListener
                }
                if (!hasPermissions || !ClickUtils.checkFastClick(1000)) {
                    return@setOnClickListener
                }
                if (b.tvHint.visibility != View.GONE) {
                    // The hint is hidden for good after the first accepted shutter tap.
                    b.tvHint.visibility = View.GONE
                }
                takeOrResetPicture()
            }
            //提交
            b.ivSubmit.setOnClickListener {
                notifyCompleted()
            }
            b.ivSwitchCamera.setOnClickListener {
                // Switching only needs a front camera to exist. It toggles between back and front
                // and rebinds every use case.
                if (!hasPermissions || !hasFrontCamera()) {
                    return@setOnClickListener
                }
                lensFacing = if (CameraSelector.LENS_FACING_BACK == lensFacing) {
                    CameraSelector.LENS_FACING_FRONT
                } else {
                    CameraSelector.LENS_FACING_BACK
                }
                bindUseCases()
            }
            b.slvSample.setOnClickListener {
                setState(STATE_CAPTURE)
            }

            //返回
            b.ivBack.setOnClickListener {
                handleBack()
            }

            // Retake goes through returnFile, which discards the current photo unless it is being
            // reviewed.
            b.tvRemake.setOnClickListener {
                returnFile()
            }

            b.ivFlashMode.setOnClickListener {
                // The flash button is ignored when the device reports no camera flash feature at
                // all.
                if (!hasPermissions ||  !mFlashSupported) {
                    return@setOnClickListener
                }
                enableTorch(!isFlashOn())
                updateFlashIcon()
            }

            b.ivGallery.setOnClickListener {
                // Reports the gallery tap with a flag that is 1 when camera permission is granted
                // and 0 otherwise.
                DataGatherManager.getInstance().reportPhotos3529(GatherDataManager.getInstance().getGatherData(),1,if (hasPermissions) 1 else 0)
                galleryConsumer?.onClose()
            }
            b.stvSetting.setOnClickListener {
                settingConsumer?.onClose()
                DataGatherManager.getInstance().reportPageType3532(GatherDataManager.getInstance().getGatherData(),1)
            }
            //调整头部高度
            if (ViewUtils.isImmersive(context)) {
                val top = StatusBarUtils.getStatusBarHeight()
                b.ivBack.post {
                    (b.ivBack.layoutParams as LayoutParams).let {
                        // Adds the status bar height on top of the existing top margin. This runs
                        // once because bindClickListeners runs once, and it is posted so that it
                        // applies to laid-out params.
                        it.setMargins(0, it.topMargin + top, 0, 0)
                        b.ivBack.layoutParams = it
                    }
                }
            }
            showPreviewState()
        }
    }



    private fun enableTorch(on: Boolean) {
        try {
            camera?.cameraControl?.enableTorch(on)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handleBack() {
        // Back closes the screen from preview, discards the photo from the result state, and
        // returns to preview from the capture state.
        when (state) {
            STATE_PREVIEW -> {
                exitConsumer?.onClose()
            }
            STATE_COMPLETE -> {
                returnFile()
            }
            STATE_CAPTURE -> {
                setState(STATE_PREVIEW)
            }
        }
    }

    private fun notifyCompleted() {
        val path = file
        // Only a path that still exists on disk is handed to completeConsumer; otherwise a toast
        // is shown and nothing is delivered.
        if (path.isNullOrEmpty() || !FileUtils.isPathExists(path)) {
            ToastUtils.replaceToast("文件不存在!")
            return
        }
        completeConsumer?.accept(path)
    }

    private fun isFlashOn(): Boolean {
        // Before a camera is bound the torch state is null, so this returns false and the off icon
        // is shown.
        return camera?.cameraInfo?.torchState?.value == 1
    }

    private fun returnFile() {
        val imagePath = file
        // A photo from this session is deleted before going back to preview. A file under review
        // stays on disk, and either way the state returns to preview.
        if (!imagePath.isNullOrEmpty() && !reviewing) {
            val localFile = File(imagePath)
            FileUtils.deleteRecursive(localFile)
            val uri = Uri.fromFile(localFile)
            MediaUtils.saveImageToGallery(context, uri)
        }
        setState(STATE_PREVIEW)
    }

    private fun setState(value: Int) {
        state = value
        when(state) {
            STATE_PREVIEW-> showPreviewState()
            STATE_CAPTURE-> showCaptureState()
            // With no file, STATE_COMPLETE is recorded but the views keep their previous layout.
            STATE_COMPLETE-> if (!file.isNullOrEmpty()) {
                showResultState(file!!)
            }
        }
    }

    /**
     * hideCameraGroup and showCameraGroup toggle only the no-permission overlay; setHasPermissions
     * picks between them.
     */
    private fun hideCameraGroup() {
        binding?.viewNoPermissions?.visibility = View.GONE
    }

    private fun showCameraGroup() {
        binding?.viewNoPermissions?.visibility = View.VISIBLE
    }

    private fun showPreviewState() {
        binding?.let {
            it.ivBack.visibility = View.VISIBLE
            it.slvSample.visibility = View.VISIBLE
            showFlashControls();
            it.ivPhoto.visibility = View.GONE;
            hideGalleryControls();
            hideSettingControls();
            it.sclCaptureSampleHint.visibility = View.GONE;
            it.ivSwitchCamera.visibility = View.VISIBLE;
            it.ivTakePicture.visibility = View.VISIBLE;
            // Submit is INVISIBLE rather than GONE, so it keeps its layout space while hidden.
            it.ivSubmit.visibility = View.INVISIBLE;
            it.viewBottom.alpha = 0f;
            it.viewCamera.visibility = View.VISIBLE;
        }
    }

    private fun showCaptureState() {
        binding?.let {
            it.ivBack.visibility = View.VISIBLE
            showSettingControls()
            it.slvSample.visibility = View.GONE
            hideFlashControls()
            hideGalleryControls()
            it.ivSwitchCamera.visibility = View.GONE
            it.ivTakePicture.setImageResource(R.drawable.icon_capture_picture)
            it.sclCaptureSampleHint.visibility = View.VISIBLE
            it.viewBottom.alpha = 1f
            it.ivTakePicture.visibility = View.VISIBLE
            it.ivSubmit.visibility = View.INVISIBLE
            it.viewCamera.visibility = View.VISIBLE
        }
    }

    private fun showResultState(path: String) {
        // The result state shows the saved image in ivPhoto, hides the live camera view and
        // reports the page view each time it is entered.
        binding?.let {
            showGalleryControls()
            it.ivPhoto.visibility = View.VISIBLE
            it.ivBack.visibility = View.GONE
            it.slvSample.visibility = View.GONE
            hideFlashControls()
            hideSettingControls()
            it.sclCaptureSampleHint.visibility = View.GONE
            it.ivSwitchCamera.visibility = View.GONE
            ImageLoader.loadUrl(context,path,it.ivPhoto)
            it.ivTakePicture.visibility = View.INVISIBLE
            it.ivSubmit.visibility = View.VISIBLE
            it.viewBottom.alpha = 1f
            it.viewCamera.visibility = View.INVISIBLE
            DataGatherManager.getInstance().reportPageType3530(GatherDataManager.getInstance().getGatherData(), 1);
        }
    }

    /**
     * This group covers both the flash button and the gallery button, so they always appear and
     * disappear together.
     */
    private fun showFlashControls() {
        binding?.let {
            it.ivFlashMode.visibility = View.VISIBLE
            it.ivGallery.visibility = View.VISIBLE
        }
    }

    private fun hideFlashControls() {
        binding?.let {
            it.ivFlashMode.visibility = View.GONE
            it.ivGallery.visibility = View.GONE
        }
    }

    private fun showGalleryControls() {
        binding?.let {
            it.stvPreview.visibility = View.VISIBLE
            it.tvRemake.visibility = View.VISIBLE
        }
    }

    private fun hideGalleryControls() {
        binding?.let {
            it.stvPreview.visibility = View.GONE
            it.tvRemake.visibility = View.GONE
        }
    }

    private fun showSettingControls() {
        binding?.let {
            it.chatSamplePicture.visibility = View.VISIBLE
            it.rlSamplePicture.visibility = View.VISIBLE
        }
    }

    private fun hideSettingControls() {
        binding?.let {
            it.chatSamplePicture.visibility = View.GONE
            it.rlSamplePicture.visibility = View.GONE
        }

    }

    /**
     * Storing the owner also starts the provider, so permission has to be set beforehand.
     */
    fun setLifecycleOwner(owner: LifecycleOwner) {
        lifecycleOwner = owner
        startCameraProvider()
    }

    private fun startCameraProvider() {
        if (!hasPermissions || cameraBound) {
            return
        }

        val cameraFuture = ProcessCameraProvider.getInstance(context)

        // The listener runs on the main executor, so the camera check, binding and toast happen on
        // the UI thread.
        cameraFuture.addListener({
            cameraProvider = cameraFuture.get()
            // The back camera is preferred and the front camera is the fallback. With neither, the
            // screen shows a toast and closes through exitConsumer.
            lensFacing = when {
                hasBackCamera() -> CameraSelector.LENS_FACING_BACK
                hasFrontCamera() -> CameraSelector.LENS_FACING_FRONT
                else -> -1
            }
            if (lensFacing != -1) {
                bindUseCases()
            } else {
                ToastUtils.replaceToast("未找到摄像头!")
                exitConsumer?.onClose()
            }
        }, ContextCompat.getMainExecutor(context));
        // The flag is set right after registering the listener, before the provider arrives, so a
        // second call cannot request it twice.
        cameraBound = true
    }

    fun release() {
        // The executor is shut down and the display listener removed here. The orientation
        // listener is stopped separately through stopOrientationListener.
        cameraExecutor.shutdown()
        displayManager?.unregisterDisplayListener(displayListener)
    }

    fun startOrientationListener() {
        orientationEventListener.enable()
    }

    fun stopOrientationListener() {
        orientationEventListener.disable()
    }

    fun enterReviewState() {
        // Expects setFile to have been called first; with no file only the state changes. Being in
        // review keeps returnFile from deleting the file.
        reviewing = true
        setState(STATE_COMPLETE)
    }

    fun setCompleteConsumer(completeConsumer: Callback<String>) {
        this.completeConsumer = completeConsumer
    }

    fun setExitConsumer(exitConsumer: PkCloseCallback) {
        this.exitConsumer = exitConsumer
    }

    fun setFile(path: String) {
        file = path
    }

    fun setGalleryConsumer(galleryConsumer: PkCloseCallback) {
        this.galleryConsumer = galleryConsumer
    }

    fun setHasPermissions(hasPermissions: Boolean) {
        // This only toggles the overlay; the camera starts later, when setLifecycleOwner is
        // called.
        this.hasPermissions = hasPermissions
        if (hasPermissions) {
            hideCameraGroup()
        } else {
            showCameraGroup()
        }
    }

    fun setSettingConsumer(settingConsumer: PkCloseCallback) {
        this.settingConsumer = settingConsumer
    }

    fun setSubject(subject: String) {
        this.subject = subject
        // "2" and "3" select their own sample hints, and any other value, including the default
        // "1", falls back to the math hint.
        val id = when(subject) {
            "2"-> R.drawable.icon_capture_picture_sample_hint_chinese
            "3"-> R.drawable.icon_capture_picture_sample_hint_english
            else-> R.drawable.icon_capture_picture_sample_hint_math
        }
        binding?.ivCaptureSampleHint?.setImageResource(id)
    }

}
