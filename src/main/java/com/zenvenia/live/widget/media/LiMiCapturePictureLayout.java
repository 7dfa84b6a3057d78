/*
 * Drives a photo capture screen: a TextureView preview fed by the shared CameraController, a
 * shutter that saves a still to a file, and a review panel that hands the saved path to the host.
 * An int state picks the panel: 1 shows the live capture controls, 2 shows the taken photo and 4
 * shows a sample-and-hint panel. The shutter and back buttons go through onPrimaryAction and
 * onSecondaryAction, whose effect depends on that state. The host sets the consumers and the
 * permission flag and forwards onResume, onPause and onStop. Camera work in those and in the
 * surface callbacks runs only while hasPermissions is true.
 */
package com.zenvenia.live.widget.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import base.common.app.callback.Callback;
import base.common.app.callback.PkCloseCallback;
import app.async.BackgroundExecutor;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.CapturePictureBinding;
import com.zenvenia.live.binding.LimiCameraViewBinding;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.EnvConfigManager;
import com.zenvenia.live.manager.GatherDataManager;
import com.zenvenia.live.media.video.AspectRatio;
import com.zenvenia.live.media.video.CameraController;
import com.zenvenia.live.player.MediaUtils;
import com.zenvenia.live.utils.FileUtils;
import com.zenvenia.live.utils.ImageLoader;
import com.zenvenia.live.utils.ToastUtils;
import com.zenvenia.live.utils.storage.FileStorage;
import com.zenvenia.live.widget.dialog.AspectRatioDialog;
import com.ixnobex.baselibrary.autosize.statusbar.StatusBarUtils;
import com.ixnobex.baselibrary.utils.ClickUtils;
import com.ixnobex.baselibrary.utils.ViewUtils;
import com.ixnobex.baselibrary.view.floatwindow.FloatWindowHelper;

import java.io.File;

public class LiMiCapturePictureLayout extends ConstraintLayout implements SurfaceHolder.Callback {
    private final Context context;
    /**
     * Current panel: 1 capture, 2 photo review, 4 sample hint; any other value makes both action
     * handlers do nothing. It starts at 1 without a setState call, so the first layout shows the
     * visibilities declared in the inflated XML.
     */
    private int state = 1;
    private Callback<String> completeConsumer;
    private PkCloseCallback exitConsumer;
    /**
     * Measured size of the preview TextureView, refreshed in onMeasure and passed to every preview
     * start, restart and camera switch; both values are 0 until the first measure pass.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Picks the hint drawable in updateSampleHint; only "2" and "3" have their own image, and the
     * value must not be null because a switch on a null String throws NullPointerException.
     */
    private String subject = "1";
    private PkCloseCallback settingConsumer;
    /**
     * Gate for every camera call in clicks, lifecycle and surface callbacks; if the host sets it
     * true only after the surface is available, the listener has already skipped opening the
     * camera.
     */
    private boolean hasPermissions;
    private PkCloseCallback galleryConsumer;
    /**
     * Cleared when a capture is requested and set again in onPictureTaken, so only one takePicture
     * call is in flight at a time.
     */
    private boolean readyToCapture = true;
    /**
     * Target file for the current capture, or a path given through setFile; read by the review
     * panel, by notifyComplete and by discardPicture.
     */
    private String filePath;
    private CapturePictureBinding binding;
    private LimiCameraViewBinding previewBinding;

    public LiMiCapturePictureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiMiCapturePictureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Puts the shared CameraController singleton into still-picture mode; the video layout
        // sets the same singleton to video mode, so each new instance must set it again.
        CameraController.getInstance().setCameraType(CameraController.CameraType.TYPE_CAMERA_PICTURE);
        binding = CapturePictureBinding.inflate(LayoutInflater.from(context), this, true);
        // Binds the preview views found inside the same inflated root, so both bindings refer to
        // one view tree.
        previewBinding = LimiCameraViewBinding.bind(binding.getRoot());
        previewBinding.videoPreview.setSurfaceTextureListener(textureListener);
        binding.ivTakePicture.setOnClickListener(this::onCaptureClick);
        binding.ivSwitchCamera.setOnClickListener(this::onCameraClick);
        binding.slvSample.setOnClickListener(this::onRetakeClick);
        binding.ivBack.setOnClickListener(this::onConfirmClick);
        binding.tvRemake.setOnClickListener(this::onDiscardClick);

        binding.ivFlashMode.setOnClickListener(this::onFlashClick);
        binding.ivGallery.setOnClickListener(this::onGalleryClick);
        //设置
        binding.stvSetting.setOnClickListener(this::onSettingClick);
        //适配
        if (ViewUtils.isImmersive(getContext())) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight();
            // Posted so it runs after the back icon has layout params from its parent; the inset
            // is added to the existing top margin, so it must run only once per view.
            binding.ivBack.post(() -> {
                adjustTopMargin(statusBarHeight);
            });
        }
        binding.viewCamera.setCameraType(CameraController.CameraType.TYPE_CAMERA_PICTURE);
        // In debug mode the info button is shown and, unless the floating window is already
        // showing, the cached environment list is loaded; otherwise the button is hidden. Its
        // click opens the aspect-ratio picker.
        if (EnvConfigManager.getInstance().isDebugMode()) {
            if (FloatWindowHelper.getInstance() == null || !FloatWindowHelper.getInstance().isShowing()) {
                EnvConfigManager.getInstance().loadCachedEnvList();
            }

            binding.ivInfo.setVisibility(VISIBLE);
        } else {
            binding.ivInfo.setVisibility(GONE);
        }
        binding.ivInfo.setOnClickListener(this::onShareClick);
    }

    private void onCaptureClick(View view) {
        // Storage is checked before permissions, so the toast appears even without camera access;
        // after that both the permission flag and the 1000 ms fast-click check must pass, and the
        // hint label is hidden on the first accepted press.
        if (!FileStorage.hasEnoughFreeSpace()) {
            ToastUtils.showShortToast(context.getString(R.string.external_storage_error));
            return;
        }
        if (hasPermissions && ClickUtils.checkFastClick(1000)) {
            if (binding.tvHint.getVisibility() != GONE) {
                binding.tvHint.setVisibility(GONE);
            }
            onPrimaryAction();
        }
    }

    private void onCameraClick(View view) {
        if (hasPermissions) {
            // Hands over the live SurfaceTexture and the cached preview size so the controller can
            // show the preview from the other camera.
            CameraController.getInstance().switchCamera(context, previewBinding.videoPreview.getSurfaceTexture(), previewWidth, previewHeight);
        }
    }

    private void onRetakeClick(View view) {
        setState(4);
    }

    private void onConfirmClick(View view) {
        onSecondaryAction();
    }

    private void onDiscardClick(View view) {
        discardPicture();
    }

    private void onFlashClick(View view) {
        if (hasPermissions) {
            CameraController.getInstance().toggleFlash(context);
            updateFlashIcon();
        }
    }

    private void onGalleryClick(View view) {
        // Reports the tap with the literal 1, where the video layout passes 2, plus 1 or 0 for the
        // permission flag, then lets the host open its picker.
        DataGatherManager.getInstance().reportPhotos3529(GatherDataManager.getInstance().getGatherData(), 1, hasPermissions ? 1 : 0);
        if (galleryConsumer != null) galleryConsumer.onClose();
    }

    private void onSettingClick(View view) {
        if (settingConsumer != null) {
            settingConsumer.onClose();
        }
        DataGatherManager.getInstance().reportPageType3532(GatherDataManager.getInstance().getGatherData(), 1);
    }

    private void adjustTopMargin(int topInset) {
        // LayoutParams resolves to ConstraintLayout.LayoutParams through the superclass. Left,
        // right and bottom margins are reset to 0; with a top margin of 16 and a 24 px inset, the
        // new top margin is 40.
        LayoutParams layoutParams = (LayoutParams) binding.ivBack.getLayoutParams();
        layoutParams.setMargins(0, layoutParams.topMargin + topInset, 0, 0);
        binding.ivBack.setLayoutParams(layoutParams);
    }

    private void onShareClick(View view) {
        showShareDialog();
    }

    private void onRatioSelected(AspectRatioDialog dialog, AspectRatio aspectRatio) {
        // The preview is stopped before the ratio changes and restarted after it, so the new ratio
        // applies on the next start; dismissAllowingStateLoss closes the dialog even after the
        // activity has saved its state.
        CameraController.getInstance().stopPreview();
        CameraController.getInstance().setPreviewRatio(aspectRatio);
        restartPreview();
        dialog.dismissAllowingStateLoss();
    }

    private void startPreview() {
        // Releases any open camera first, then opens it again with restartPreview as the ready
        // callback; this runs on the background executor from surfaceCreated.
        CameraController.getInstance().releaseCamera();
        CameraController.getInstance().ensureCameraOpen(context, this::restartPreview);
    }

    /**
     * Runs when the controller delivers the capture; the Boolean is not used. A null bitmap leaves
     * state at 1 and restarts the preview so the user can shoot again; otherwise the bitmap is
     * written to filePath and the review panel is shown.
     */
    private void onPictureTaken(Bitmap bitmap, Boolean b) {
        readyToCapture = true;
        if (bitmap == null) {
            restartPreview();
        } else {
            FileUtils.saveBitmap(filePath, bitmap);
            setState(2);
        }
    }

    private void discardPicture() {
        // An empty or null path skips the file step; in every case the preview is restarted and
        // the capture panel shown.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            FileUtils.deleteRecursive(file);
            MediaUtils.saveImageToGallery(context, Uri.fromFile(file));
        }
        restartPreview();
        setState(1);
    }

    private void showShareDialog() {
        // The cast requires this view to be inflated with a FragmentActivity context, or it throws
        // ClassCastException; the dialog is added with the tag "ShareDialog" and a plain commit.
        FragmentActivity activity = (FragmentActivity) getContext();
        AspectRatioDialog mAspectRatioDialog = new AspectRatioDialog();
        // The lambda captures the dialog so onRatioSelected can dismiss it after applying the
        // ratio.
        mAspectRatioDialog.setRatioCallback(aspectRatio -> {
            onRatioSelected(mAspectRatioDialog, aspectRatio);
        });
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(mAspectRatioDialog, "ShareDialog");
        transaction.commit();
    }

    /**
     * State 1 panel: capture and sample controls shown; photo, review and sample groups hidden;
     * shutter shows the capture icon; bottom bar fully transparent.
     */
    private void showIdleState() {
        binding.ivBack.setVisibility(View.VISIBLE);
        binding.slvSample.setVisibility(View.VISIBLE);
        binding.groupCapture.setVisibility(View.VISIBLE);
        binding.ivPhoto.setVisibility(View.GONE);
        binding.groupPreview.setVisibility(View.GONE);
        binding.groupSample.setVisibility(View.GONE);
        binding.sclCaptureSampleHint.setVisibility(GONE);
        binding.ivSwitchCamera.setVisibility(View.VISIBLE);
        binding.ivTakePicture.setImageResource(R.drawable.icon_capture_picture);
        binding.viewBottom.setAlpha(0f);
    }

    private void updateSampleHint() {
        // Any value other than "2" or "3", including the default "1", falls to the default image.
        switch (subject) {
            case "2":
                binding.ivCaptureSampleHint.setImageResource(R.drawable.icon_capture_picture_sample_hint_chinese);
                break;
            case "3":
                binding.ivCaptureSampleHint.setImageResource(R.drawable.icon_capture_picture_sample_hint_english);
                break;
            default:
                binding.ivCaptureSampleHint.setImageResource(R.drawable.icon_capture_picture_sample_hint_math);
                break;
        }
    }

    /**
     * State 4 panel: sample group and hint shown; capture controls, review group and camera switch
     * hidden; bottom bar opaque.
     */
    private void showPreviewState() {
        binding.ivBack.setVisibility(View.VISIBLE);
        binding.groupSample.setVisibility(View.VISIBLE);
        binding.slvSample.setVisibility(View.GONE);
        binding.groupCapture.setVisibility(View.GONE);
        binding.groupPreview.setVisibility(View.GONE);
        binding.ivSwitchCamera.setVisibility(View.GONE);
        binding.ivTakePicture.setImageResource(R.drawable.icon_capture_picture);
        binding.sclCaptureSampleHint.setVisibility(View.VISIBLE);
        binding.viewBottom.setAlpha(1f);
    }

    private void capturePicture() {
        if (readyToCapture) {
            readyToCapture = false;
            // A fresh path is taken for each capture and stored before takePicture, so the
            // callback writes the bitmap to this capture's file.
            final String path = FileStorage.getImageFilePath(context);
            filePath = path;
            CameraController.getInstance().takePicture((bitmap, aBoolean) -> onPictureTaken(bitmap, aBoolean));
        }
    }

    private void updateFlashIcon() {
        if (CameraController.getInstance().isTorchOn()) {
            binding.ivFlashMode.setImageResource(R.drawable.icon_capture_picture_flash_on);
        } else {
            binding.ivFlashMode.setImageResource(R.drawable.icon_capture_picture_flash_off);
        }
    }

    private void notifyComplete() {
        if (completeConsumer != null) {
            completeConsumer.accept(filePath);
        }
    }

    /**
     * State 2 shows the photo only when filePath is set; with an empty path the state still
     * becomes 2 but the panel stays as it was. Any other value only records the number.
     */
    private void setState(int state) {
        this.state = state;
        switch (state) {
            case 1:
                showIdleState();
                break;
            case 2:
                //拍照显示图片
                if (!TextUtils.isEmpty(filePath)) {
                    showResult(filePath);
                }
                break;
            case 4:
                showPreviewState();
                break;
            default:
                break;
        }
    }

    /**
     * Shutter effect by state: take a photo in 1, hand filePath to the host in 2, return to the
     * capture panel in 4.
     */
    private void onPrimaryAction() {
        switch (state) {
            case 1:
                capturePicture();
                break;
            case 2:
                notifyComplete();
                break;
            case 4:
                setState(1);
                break;
            default:
                break;
        }
    }

    /**
     * Back effect by state: ask the host to exit in 1, delete the photo and return to capture in
     * 2, return to the capture panel in 4.
     */
    private void onSecondaryAction() {
        switch (state) {
            case 1:
                if (exitConsumer != null) {
                    exitConsumer.onClose();
                }
                break;
            case 2:
                discardPicture();
                break;
            case 4:
                setState(1);
                break;
            default:
                break;
        }
    }

    /**
     * Stops orientation updates and releases the shared controller through
     * CameraController.releaseInstance.
     */
    public void onPause() {
        if (hasPermissions) {
            CameraController.getInstance().stopOrientationListener(context);
            CameraController.releaseInstance();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (hasPermissions) {
            // Opening the camera is moved off the UI thread; startPreview releases and reopens it.
            BackgroundExecutor.execute(this::startPreview);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (hasPermissions) {
            CameraController.getInstance().releaseCamera();
        }
    }

    public void onStop() {
        if (hasPermissions) {
            CameraController.getInstance().stopOrientationListener(context);
            CameraController.getInstance().releaseCamera();
        }
    }

    /**
     * Restarts orientation updates and the preview with the current SurfaceTexture and cached
     * size, then sets the flash icon from the controller's torch state.
     */
    public void onResume() {
        if (hasPermissions) {
            CameraController.getInstance().startOrientationListener(context);
            restartPreview();
            updateFlashIcon();
        }
    }

    /**
     * Shows the review panel for a path set earlier through setFile.
     */
    public void showPhotoReview() {
        setState(2);
    }

    public void showProgress() {
        // Shows the viewNoPermissions overlay; hideProgress hides it again.
        binding.viewNoPermissions.setVisibility(VISIBLE);
    }

    /**
     * Loads any given path into the photo view, swaps the shutter to the confirm icon and reports
     * the page view; it does not change state, so the shutter keeps the effect of the current
     * state.
     */
    public void showResult(String path) {
        binding.groupPreview.setVisibility(View.VISIBLE);
        binding.ivPhoto.setVisibility(View.VISIBLE);
        binding.ivBack.setVisibility(View.GONE);
        binding.slvSample.setVisibility(View.GONE);
        binding.groupCapture.setVisibility(View.GONE);
        binding.groupSample.setVisibility(View.GONE);
        binding.sclCaptureSampleHint.setVisibility(GONE);
        binding.ivSwitchCamera.setVisibility(View.GONE);
        binding.ivTakePicture.setImageResource(R.drawable.icon_capture_picture_ok);
        ImageLoader.loadUrl(context, path, binding.ivPhoto);
        binding.viewBottom.setAlpha(1f);
        DataGatherManager.getInstance().reportPageType3530(GatherDataManager.getInstance().getGatherData(), 1);
    }

    public void restartPreview() {
        CameraController.getInstance().startPreview(context, previewBinding.videoPreview.getSurfaceTexture(), previewWidth, previewHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reads the preview's size after super has measured the children; the values are truncated
        // to int and cached for the next camera call, not applied at once.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //更新preview宽高
        float width = previewBinding.videoPreview.getMeasuredWidth();
        float height = previewBinding.videoPreview.getMeasuredHeight();


        previewWidth = (int) width;
        previewHeight = (int) height;
    }

    public void setCompleteConsumer(Callback<String> completeConsumer) {
        this.completeConsumer = completeConsumer;
    }

    public void setExitConsumer(PkCloseCallback exitConsumer) {
        this.exitConsumer = exitConsumer;
    }

    public void setFile(String path) {
        this.filePath = path;
    }

    public void setGalleryConsumer(PkCloseCallback galleryConsumer) {
        this.galleryConsumer = galleryConsumer;
    }

    public void setHasPermissions(boolean hasPermissions) {
        this.hasPermissions = hasPermissions;
    }

    public void setSettingConsumer(PkCloseCallback settingConsumer) {
        this.settingConsumer = settingConsumer;
    }

    /**
     * Updates the hint image at once, so the subject can be set before or after the layout is
     * shown.
     */
    public void setSubject(String subject) {
        this.subject = subject;
        updateSampleHint();
    }

    public void hideProgress() {
        binding.viewNoPermissions.setVisibility(View.GONE);
    }

    /**
     * Opens the camera on the background executor once the TextureView's surface exists, then
     * restarts the preview; returning true from onSurfaceTextureDestroyed lets the TextureView
     * release the SurfaceTexture itself.
     */
    private final TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            if (hasPermissions) {
                BackgroundExecutor.execute(this::ensureCameraOpen);
            }
        }

        private void ensureCameraOpen() {
            CameraController.getInstance().ensureCameraOpen(context, this::restartPreviewOnReady);
        }

        private void restartPreviewOnReady() {
            restartPreview();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            if (hasPermissions) {
                CameraController.getInstance().releaseCamera();
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };
}
