/*
 * Drives a video recording screen: a TextureView camera preview and a record button that toggles
 * between idle (state 1) and recording (state 2). Starting sets state 2 at once; when the
 * controller reports success, the start time is stored and RecordTimerTask runs each second on the
 * view's Handler, updating the elapsed label, counting down from 290 s and stopping past 300 s.
 * stopRecording cancels that task, measures the duration and asks the controller to finish;
 * onRecordFinished rejects clips under 1.5 s, scans the file, and either restarts the preview or
 * hands the path to the host. Camera calls run only while hasPermissions is true.
 */
package com.zenvenia.live.widget.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import base.common.app.callback.BitmapCallback;
import base.common.app.callback.Callback;
import base.common.app.callback.PkCloseCallback;
import app.async.BackgroundExecutor;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.CaptureVideoBinding2;
import com.zenvenia.live.binding.LimiCameraViewBinding;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.GatherDataManager;
import com.zenvenia.live.media.video.CameraController;
import com.zenvenia.live.utils.MediaScanner;
import com.zenvenia.live.utils.TimeUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.zenvenia.live.utils.storage.FileStorage;
import com.ixnobex.baselibrary.autosize.statusbar.StatusBarUtils;
import com.ixnobex.baselibrary.utils.ClickUtils;
import com.ixnobex.baselibrary.utils.ViewUtils;

import java.util.Date;

public class LiMiCaptureVideoLayout extends FrameLayout implements SurfaceHolder.Callback {
    /**
     * Host context, used for camera calls, strings and media scanning.
     */
    private Context context;
    /**
     * 空闲模式
     */
    private int state = 1;
    /**
     * 录制开始时间
     */
    private long recordStartTime;
    /**
     * 录制结束时间
     */
    private long recordEndTime;
    /**
     * 录制时长
     */
    private long recordDuration = 0;
    /**
     * 最后10s倒计时剩余秒数
     */
    private int countdownRemaining = 10;
    /**
     * 定时任务
     */
    private RecordTimerTask timerTask;
    /**
     * 完成回调
     */
    private Callback<String> completeConsumer;
    /**
     * 退出回调
     */
    private PkCloseCallback exitConsumer;
    /**
     * 相册回调
     */
    private PkCloseCallback videoConsumer;
    /**
     * 预览宽
     */
    private int previewWidth;
    /**
     * 预览高
     */
    private int previewHeight;
    /**
     * 设置回调
     */
    private PkCloseCallback settingConsumer;
    /**
     * Gate for every camera call in clicks, lifecycle and surface callbacks; the host must set it
     * before the surface is available or the listener skips opening the camera.
     */
    private boolean hasPermissions;
    private CaptureVideoBinding2 binding;
    /**
     * Camera
     */
    private LimiCameraViewBinding previewBinding;

    public LiMiCaptureVideoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiMiCaptureVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * hide Tip
     */
    private void hideTip() {
        if (binding.tvHint.getVisibility() != GONE) {
            binding.tvHint.setVisibility(GONE);
        }
    }

    /**
     * 切换状态
     *
     */
    private void setState(int state) {
        // Only switches which controls are shown; it starts or stops nothing, so callers pair it
        // with onRecordClick or stopRecording.
        this.state = state;
        switch (state) {
            case 1:
                showIdleState();
                break;
            case 2:
                showRecordingState();
                break;

            default:
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // Puts the shared CameraController singleton into video mode; the picture layout sets the
        // same singleton to still mode, so each new instance must set it again.
        CameraController.getInstance().setCameraType(CameraController.CameraType.TYPE_CAMERA_VIDEO);
        binding = CaptureVideoBinding2.inflate(LayoutInflater.from(context), this, true);
        previewBinding = LimiCameraViewBinding.bind(binding.getRoot());
        previewBinding.videoPreview.setSurfaceTextureListener(textureListener);
        //录制
        binding.ivRecord.setOnClickListener(this::onRecordButtonClick);
        //退出
        binding.ivBack.setOnClickListener(this::onExitClick);
        //开闪光灯
        binding.ivFlashMode.setOnClickListener(this::onFlashClick);
        //切换摄像头
        binding.ivSwitchCamera.setOnClickListener(this::onPreviewClick);
        //相册
        binding.ivGallery.setOnClickListener(this::onVideoClick);
        //设置
        binding.stvSetting.setOnClickListener(this::onSettingClick);
        //适配
        if (ViewUtils.isImmersive(getContext())) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight();
            binding.ivBack.post(() -> {
                adjustTopMargin(statusBarHeight);
            });
        }
        // Applies the idle panel at once so the label reads 00:00 and the countdown is hidden
        // before the first recording.
        setState(1);
        binding.viewCamera.setCameraType(CameraController.CameraType.TYPE_CAMERA_VIDEO);
    }

    private void onRecordButtonClick(View view) {
        // Free space is checked only when idle, so a running recording can always be stopped even
        // on full storage.
        if (state == 1 && !FileStorage.hasEnoughFreeSpace()) {
            ToastUtils.showShortToast(context.getString(R.string.external_storage_error));
            return;
        }
        // The 1000 ms fast-click check also applies to the stop press that follows a start.
        if (hasPermissions && ClickUtils.checkFastClick(1000)) {
            hideTip();
            toggleRecording();
        }

    }

    private void onPreviewClick(View view) {
        if (hasPermissions) {
            //TextureView和SurfaceTexture来切换摄像头
            CameraController.getInstance().switchCamera(context, previewBinding.videoPreview.getSurfaceTexture(), previewWidth, previewHeight);
        }
    }

    private void onVideoClick(View view) {
        // Reports the tap with the literal 2, where the picture layout passes 1, plus 1 or 0 for
        // the permission flag, then lets the host open its picker.
        DataGatherManager.getInstance().reportPhotos3529(GatherDataManager.getInstance().getGatherData(), 2, hasPermissions ? 1 : 0);
        if (videoConsumer != null) videoConsumer.onClose();
    }

    private void onExitClick(View view) {
        onBackClick();
    }

    private void onSettingClick(View view) {
        if (settingConsumer != null) {
            settingConsumer.onClose();
        }
        DataGatherManager.getInstance().reportPageType3532(GatherDataManager.getInstance().getGatherData(), 2);
    }

    private void onFlashClick(View view) {
        if (hasPermissions) {
            CameraController.getInstance().toggleFlash(context);
            updateFlashIcon();
        }
    }

    private void adjustTopMargin(int topInset) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.ivBack.getLayoutParams();
        layoutParams.setMargins(0, layoutParams.topMargin + topInset, 0, 0);
        binding.ivBack.setLayoutParams(layoutParams);
    }


    /**
     * Runs from the controller's stop callback. A clip under 1500 ms only shows the toast, so
     * nothing is scanned or delivered and the preview is not restarted here. Otherwise a non-empty
     * path is scanned into media, and isResetInit then chooses between restarting the preview and
     * handing the path to the host.
     */
    private void onRecordFinished(boolean reRecord, boolean isResetInit, String path) {
        if (reRecord) {  // 录像时间太短小于1.5s
            ToastUtils.showShortToast("录制时间太短，请录制大于1.5秒的视频!");
        } else {
            if (!TextUtils.isEmpty(path)) {
                MediaScanner.scanFile(context,path);
            }
            if (isResetInit) {  // 重新录制
                CameraController.getInstance().startPreview(context, previewBinding.videoPreview.getSurfaceTexture(), previewWidth, previewHeight);
            } else {
                // A null path or an unset consumer drops the result without notice.
                if (path != null && completeConsumer != null && !isResetInit) {
                    completeConsumer.accept(path);
                }
            }
        }
    }

    /**
     * Does nothing until hasPermissions is set, unlike the direct startPreview call in
     * onRecordFinished.
     */
    public void restartPreview() {
        if (hasPermissions) {
            CameraController.getInstance().startPreview(context, previewBinding.videoPreview.getSurfaceTexture(), previewWidth, previewHeight);
        }
    }

    /**
     * Opens the camera if needed and restarts the preview from its ready callback; runs on the
     * background executor from surfaceCreated.
     */
    private void startPreview() {
        CameraController.getInstance().ensureCameraOpen(context, this::restartPreview);
    }

    /**
     * 停止录制并处理
     *
     * @param isResetInit 是否重新启动预览，true: 重新启动
     */
    private void stopRecording(boolean isResetInit) {
        // Cancels the pending tick before stopping so the timer cannot stop the recording a second
        // time; getHandler returns null while the view is detached, and then nothing is removed.
        if (getHandler() != null && timerTask != null) {
            getHandler().removeCallbacks(timerTask);
        }
        // Resets the countdown so the next recording starts again at 10.
        countdownRemaining = 10;
        // recordDuration is refreshed from the start time here, so it does not trail real time
        // between timer ticks.
        if (recordStartTime > 0) {
            recordDuration = (new Date()).getTime() - recordStartTime;
        }
        // Example: started at 10 000 ms and stopped at 11 200 ms gives 1200, below 1500, so the
        // clip counts as too short.
        boolean isReRecord = recordDuration < 1500;
        CameraController.getInstance().stopRecording(isReRecord, path -> {
            onRecordFinished(isReRecord, isResetInit, path);
        });
    }

    private void onRecordClick() {
        // Recording is requested at the cached preview size; the start time and the timer are set
        // only on success, so the elapsed label counts from the controller's confirmation.
        CameraController.getInstance().startRecording(context, previewWidth, previewHeight, new BitmapCallback<String, String>() {
            @Override
            public void onFailure(String error) {
                // On failure the controller is told to stop with the reset flag and the panel
                // returns to idle, undoing the early setState(2) in toggleRecording.
                stopRecording(true);
                setState(1);
            }

            @Override
            public void onSuccess(String result) {
                // Without a Handler nothing here runs, so state stays 2 from toggleRecording but
                // no timer is posted.
                if (getHandler() != null) {
                    // One task object is reused across recordings; any pending run is removed
                    // before a new one is posted, so only one chain of ticks exists.
                    if (timerTask == null) {
                        timerTask = new RecordTimerTask();
                    } else {
                        getHandler().removeCallbacks(timerTask);
                    }
                    recordStartTime = (new Date()).getTime();
                    setState(2);
                    getHandler().postDelayed(timerTask, 1000);
                }
            }
        });
    }

    /**
     * 空闲时开始录制，录制中时停止录制
     */
    private void toggleRecording() {
        // State 2 is set before the asynchronous start, so a second press during startup is read
        // as stop. Stopping sets idle first, then stopRecording(false) lets a long-enough clip
        // reach the complete consumer.
        switch (state) {
            case 1:
                setState(2);
                onRecordClick();
                break;
            case 2:
                setState(1);
                stopRecording(false);
                break;
            default:
                break;
        }
    }

    /**
     * Back while recording stops with isResetInit true, so a long-enough clip is scanned but the
     * preview restarts instead of the path being delivered.
     */
    private void onBackClick() {
        switch (state) {
            case 1:
                if (exitConsumer != null) {
                    exitConsumer.onClose();
                }
                break;
            case 2:
                stopRecording(true);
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
            // Opening the camera is moved off the UI thread; the ready callback restarts the
            // preview.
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

    /**
     * Calls stopRecording(true) whenever permission is held, even in state 1, then shows the idle
     * panel and releases the orientation listener and the camera.
     */
    public void onStop() {
        if (hasPermissions) {
            stopRecording(true);
            setState(1);
            CameraController.getInstance().stopOrientationListener(context);
            CameraController.getInstance().releaseCamera();
        }
    }

    public void onResume() {
        if (hasPermissions) {
            // Restarts orientation updates and the preview, then sets the flash icon from the
            // controller's torch state.
            CameraController.getInstance().startOrientationListener(context);
            restartPreview();
            updateFlashIcon();
        }
    }

    public void showProgress() {
        binding.viewNoPermissions.setVisibility(VISIBLE);
    }

    public void showPreview() {
        previewBinding.videoPreview.setVisibility(VISIBLE);
    }

    public void hidePreview() {
        previewBinding.videoPreview.setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reads the preview's measured size after super has measured the children and caches it as
        // int for recording and preview calls.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //更新preview宽高
        float width = previewBinding.videoPreview.getMeasuredWidth();
        float height = previewBinding.videoPreview.getMeasuredHeight();


        previewWidth = (int) width;
        previewHeight = (int) height;
    }

    public void hideProgress() {
        binding.viewNoPermissions.setVisibility(GONE);
    }

    public void setCompleteConsumer(Callback<String> completeConsumer) {
        this.completeConsumer = completeConsumer;
    }

    public void setExitConsumer(PkCloseCallback exitConsumer) {
        this.exitConsumer = exitConsumer;
    }

    public void setHasPermissions(boolean hasPermissions) {
        this.hasPermissions = hasPermissions;
    }

    public void setSettingConsumer(PkCloseCallback settingConsumer) {
        this.settingConsumer = settingConsumer;
    }

    public void setVideoConsumer(PkCloseCallback videoConsumer) {
        this.videoConsumer = videoConsumer;
    }

    /**
     * Icon follows the controller's torch state, not a local flag, so it stays in sync after
     * toggleFlash or a resume.
     */
    private void updateFlashIcon() {
        if (CameraController.getInstance().isTorchOn()) {
            binding.ivFlashMode.setImageResource(R.drawable.icon_capture_picture_flash_on);
        } else {
            binding.ivFlashMode.setImageResource(R.drawable.icon_capture_picture_flash_off);
        }
    }

    /**
     * Idle panel: timer label reset to 00:00, dot and countdown hidden, record button shows the
     * start icon.
     */
    private void showIdleState() {
        binding.groupCapture.setVisibility(View.VISIBLE);
        binding.ivRecordDot.setVisibility(View.GONE);
        binding.tvRecordTime.setText("00:00");
        binding.tvCountdown.setVisibility(View.GONE);
        binding.ivRecord.setImageResource(R.drawable.icon_capture_video);
    }

    /**
     * Recording panel: side controls hidden and the record button shows the stop icon; the dot and
     * label are driven by the timer.
     */
    private void showRecordingState() {
        binding.groupCapture.setVisibility(View.GONE);
        binding.ivRecord.setImageResource(R.drawable.icon_capture_video_record);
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

    /**
     * Runs on the view's Handler about once a second while recording. Elapsed time is recomputed
     * from recordStartTime on each run, so posting delays do not build up in the label. Example:
     * 95 400 ms elapsed gives 95 s for TimeUtils.formatSeconds, and the dot is invisible because
     * 95 is odd.
     */
    private class RecordTimerTask implements Runnable {

        @Override
        public void run() {
            if (binding != null) {
                recordEndTime = (new Date()).getTime();
                recordDuration = recordEndTime - recordStartTime;
                int recordSeconds = (int) (recordDuration / 1000);
                binding.tvRecordTime
                        .setText(TimeUtils.formatSeconds(recordSeconds));
                binding.ivRecordDot
                        .setVisibility(recordSeconds % 2 == 0 ? VISIBLE : View.INVISIBLE);
                // From 290 s on, each tick shows the remaining count and then decrements it, so
                // ticks at 290 to 299 show 10 down to 1; once it reaches 0 the last text stays.
                if (recordSeconds >= 290) { // 结束10s进行倒计时
                    if (countdownRemaining > 0) {
                        binding.tvCountdown.setVisibility(View.VISIBLE);
                        binding.tvCountdown.setText(getResources()
                                .getString(R.string.homework_capture_video_countdown_hint, countdownRemaining));
                        countdownRemaining--;
                    }
                }
                // The first tick at 301 s or more stops with isResetInit false, so the clip goes
                // to the complete consumer, and returns without reposting.
                if (recordSeconds > 300) {  // 超过5分钟停止录制
                    stopRecording(false);
                    setState(1);
                    return;
                }
                // Reposts only while the view has a Handler; once it is detached the chain ends.
                if (getHandler() != null) {
                    getHandler().postDelayed(this, 1000);
                }
            } else {  // 停止当前任务
                if (getHandler() != null && timerTask != null) {
                    getHandler().removeCallbacks(timerTask);
                }
            }
        }
    }
}
