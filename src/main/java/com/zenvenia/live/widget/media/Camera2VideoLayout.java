/*
 * Runs a video-recording screen. It inflates the layout, wires the shutter, back, flash,
 * camera-switch, video and setting buttons, and drives an EventDispatcher that owns the camera and
 * the recording. Two state values, idle and recording, are set through setState, which stores the
 * mode and swaps the visible controls. A confirmed start stamps startTime and posts a one-second
 * RecordTimerTask on the view's Handler; the timer updates the clock, counts down from 290 seconds
 * and stops the recording after 300. finishRecording cancels the timer, measures the duration and
 * stops the recorder, then onRecordFinished either reopens the camera for a short clip or scans
 * the file and delivers its path. Camera controls, pause, reset and resume do nothing until
 * setHasPermissions(true) is called.
 */
package com.zenvenia.live.widget.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import base.common.app.callback.BitmapCallback;
import base.common.app.callback.Callback;
import base.common.app.callback.PkCloseCallback;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.Camera2VideoBinding;
import com.zenvenia.live.binding.LimiCameraViewBinding;
import com.zenvenia.live.manager.GatherDataManager;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.camera.EventDispatcher;
import com.zenvenia.live.utils.MediaScanner;
import com.zenvenia.live.utils.TimeUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.zenvenia.live.utils.storage.FileStorage;
import com.ixnobex.baselibrary.autosize.statusbar.StatusBarUtils;
import com.ixnobex.baselibrary.utils.ClickUtils;
import com.ixnobex.baselibrary.utils.ViewUtils;

import java.util.Date;

/**
 * 作业拍摄视频界面
 */
public class Camera2VideoLayout extends FrameLayout {
    /**
     * Values for state. setState shows one set of controls for each value; any other value only
     * changes the field.
     */
    private static final int STATE_IDLE = 1;
    private static final int STATE_RECORDING = 2;

    /**
     * Wall-clock milliseconds when the recorder confirmed a start. It stays zero before the first
     * start, and while it is zero finishRecording keeps the last duration.
     */
    private long startTime;
    /**
     * Written on each timer tick as the tick's own timestamp.
     */
    private long endTime;

    /**
     * Elapsed milliseconds since startTime. RecordTimerTask updates it on each tick, and
     * finishRecording refreshes it at the stop.
     */
    private long duration = 0;
    //录制时间定时器
    private RecordTimerTask recordTimer;

    /**
     * Gets the saved file path only when a recording was long enough and was stopped with isResume
     * false.
     */
    private Callback<String> completeConsumer;
    private final Context context;

    /**
     * Bound to the same root that binding inflated, so it reaches the preview surface inside this
     * layout.
     */
    private LimiCameraViewBinding previewBinding;

    private Camera2VideoBinding binding;

    //录制完成数值，默认10S
    private int countdownSeconds = 10;
    /**
     * exitConsumer runs on back while idle; videoConsumer and settingConsumer run from their two
     * buttons.
     */
    private PkCloseCallback exitConsumer;
    private PkCloseCallback videoConsumer;
    private PkCloseCallback settingConsumer;
    /**
     * Gates the shutter, flash, switch, pause, reset and resume paths; it stays false until the
     * host sets it.
     */
    private boolean hasPermissions;

    public Camera2VideoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Camera2VideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * Created last in initView, around the preview view that previewBinding found.
     */
    private EventDispatcher recorder;
    private int state = STATE_IDLE;

    /**
     * Reports 2 and a 1 or 0 permission flag before calling the video consumer; the report runs
     * even without a consumer.
     */
    private void onVideoClick(View view) {
        DataGatherManager.getInstance().reportPhotos3529(GatherDataManager.getInstance().getGatherData(), 2, hasPermissions ? 1 : 0);
        if (videoConsumer != null) {
            videoConsumer.onClose();
        }

    }

    private void onSettingClick(View view) {
        if (settingConsumer != null) {
            settingConsumer.onClose();
        }
        DataGatherManager.getInstance().reportPageType3532(GatherDataManager.getInstance().getGatherData(), 2);
    }

    /**
     * Adds the status-bar height to the existing top margin. Running it a second time would add
     * the height twice.
     */
    private void applyTopMargin(int statusHeight) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.ivBack.getLayoutParams();
        layoutParams.setMargins(0, layoutParams.topMargin + statusHeight, 0, 0);
        binding.ivBack.setLayoutParams(layoutParams);
    }

    /**
     * A too-short clip closes the camera, reopens it at the preview's size and shows a toast; it
     * skips the scan and the consumer. Otherwise a non-empty path is scanned, and it is delivered
     * only when isResume is false. For example, back during a recording scans the file but never
     * delivers it.
     */
    private  void onRecordFinished(boolean tooShort,boolean isResume,String pathName){
        if (tooShort) {
            recorder.closeCamera();
            updatePreviewSize();
            ToastUtils.showShortToast("录制时间太短，请录制大于1.5秒的视频!");
            return;
        }
        if (!TextUtils.isEmpty(pathName)) {
            MediaScanner.scanFile(context, pathName);
        }
        if (null != pathName && null != completeConsumer && !isResume) {
            completeConsumer.accept(pathName);
        }
    }

    /**
     * Uses the preview's current width and height, which are zero before the view has been laid
     * out.
     */
    private void updatePreviewSize() {
        recorder.openCamera(previewBinding.videoPreview.getWidth(), previewBinding.videoPreview.getHeight());
    }

    /**
     * Removes the pending tick first, so no tick can update the UI or stop the recording again
     * after this stop.
     */
    private void finishRecording(boolean isResume) {
        if (this.getHandler() != null && recordTimer != null) {
            this.getHandler().removeCallbacks(recordTimer);
        }
        //重新初始化默认值
        countdownSeconds = 10;
        // This is the 1.5 second limit from the toast. The duration is refreshed from startTime
        // here, so it does not trail real time between ticks.
        if (startTime > 0) {
            duration = new Date().getTime() - startTime;
        }
        // Example: startTime 10000 and now 11200 give a duration of 1200, so tooShort is true. The
        // lambda captures the same flag the recorder was given.
        boolean tooShort = duration < 1500;
        recorder.stopRecording(tooShort, pathName -> {
            onRecordFinished(tooShort,isResume,pathName);
        });
    }

    /**
     * toggleRecording has already set the recording state when this runs. A failure stops with
     * isResume true, so nothing is delivered, and returns to idle. Success reuses a single timer,
     * clears any tick still pending, stamps startTime and schedules the first tick one second
     * later. With no Handler, meaning the view is detached, no start time or timer is set.
     */
    private void startRecording() {
        recorder.startRecording(new BitmapCallback<String, String>() {
            @Override
            public void onFailure(String name) {
                finishRecording(true);
                setState(STATE_IDLE);

            }
            @Override
            public void onSuccess(String name) {
                if (Camera2VideoLayout.this.getHandler() != null) {
                    if (recordTimer == null) {
                        recordTimer = new RecordTimerTask();
                    } else {
                        Camera2VideoLayout.this.getHandler().removeCallbacks(recordTimer);
                    }
                    startTime = new Date().getTime();
                    setState(STATE_RECORDING);
                    Camera2VideoLayout.this.getHandler().postDelayed(recordTimer, 1000);
                }
            }
        });

    }

    /**
     * Resets the clock to 00:00 and hides the countdown, so the next recording starts from a clean
     * display.
     */
    private void showIdleUi() {
        binding.idleControls.setVisibility(View.VISIBLE);
        binding.recordDot.setVisibility(View.GONE);
        binding.tvRecordTime.setText("00:00");
        binding.tvCountdown.setVisibility(View.GONE);
        binding.ivShutter.setImageResource(R.drawable.icon_capture_video);

    }

    /**
     * Leaves the clock, the dot and the countdown for the timer to drive.
     */
    private void showRecordingUi() {
        binding.idleControls.setVisibility(View.GONE);
        binding.ivShutter.setImageResource(R.drawable.icon_capture_video_record);
    }

    /**
     * Reads the flash state back from the recorder after a toggle or a camera switch, so the icon
     * follows the active camera.
     */
    private void updateFlashIcon() {
        if (recorder.isFlashOn()) {
            binding.ivFlash.setImageResource(R.drawable.icon_capture_picture_flash_on);
        } else {
            binding.ivFlash.setImageResource(R.drawable.icon_capture_picture_flash_off);
        }
    }

    /**
     * While recording, back stops with isResume true, so the clip is kept and scanned but not
     * handed to the complete consumer.
     */
    private void handleBack() {
        switch (state) {
            case STATE_IDLE:
                if (exitConsumer != null) {
                    exitConsumer.onClose();
                }

                break;
            case STATE_RECORDING:
                finishRecording(true);
                setState(STATE_IDLE);
                break;
            default:
                break;
        }
    }

    /**
     * The state changes before the recorder is called, so a second tap already sees the new state.
     * A stop goes through finishRecording with isResume false, which delivers the path.
     */
    private void toggleRecording() {
        switch (state) {
            case STATE_IDLE:
                setState(STATE_RECORDING);
                startRecording();
                break;
            case STATE_RECORDING: {
                setState(STATE_IDLE);
                finishRecording(false);
            }
            break;
            default:
                break;
        }
    }

    private void hideTipView() {
        if (binding.tipView.getVisibility() != View.GONE) {
            binding.tipView.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: binding must exist before the listeners and setState use it, and recorder is
     * built last around the preview view. The margin change is posted to the back button's queue.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context) {
        binding = Camera2VideoBinding.inflate(LayoutInflater.from(this.context), this, true);
        previewBinding = LimiCameraViewBinding.bind(binding.getRoot());
        binding.ivShutter.setOnClickListener(this::onShutterClick);
        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.ivFlash.setOnClickListener(this::onFlashClick);
        binding.ivSwitchCamera.setOnClickListener(this::onSwitchCameraClick);
        binding.btnVideo.setOnClickListener(this::onVideoClick);
        binding.btnSetting.setOnClickListener(this::onSettingClick);
        if (ViewUtils.isImmersive(getContext())) {
            int statusHeight = StatusBarUtils.getStatusBarHeight();
            binding.ivBack.post(() -> applyTopMargin(statusHeight));
        }
        setState(STATE_IDLE);
        recorder = new EventDispatcher(context, previewBinding.videoPreview);
    }

    /**
     * Stores the state before updating the UI, so the UI code and later taps both see the new
     * value.
     */
    private void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_IDLE:
                showIdleUi();
                break;
            case STATE_RECORDING:
                showRecordingUi();
                break;
            default:
                break;
        }
    }

    /**
     * The storage check runs before the permission check, so the storage toast can appear even
     * without permissions. ClickUtils.checkFastClick(1000) must also pass before a tap can toggle
     * recording.
     */
    private void onShutterClick(View view) {
        if (!FileStorage.hasEnoughFreeSpace()) {
            ToastUtils.showShortToast(context.getString(R.string.external_storage_error));
            return;
        }
        if (hasPermissions && ClickUtils.checkFastClick(1000)) {
            hideTipView();
            toggleRecording();
        }
    }

    private void onBackClick(View view) {
        handleBack();
    }

    /**
     * The icon is refreshed after the toggle, so it shows the recorder's actual flash state.
     */
    private void onFlashClick(View view) {
        if (hasPermissions) {
            recorder.toggleFlash();
            updateFlashIcon();
        }

    }

    private void onSwitchCameraClick(View view) {
        if (hasPermissions) {
            recorder.switchCamera();;
            updateFlashIcon();
        }
    }

    /**
     * Only forwards to the recorder; the timer and the state are left unchanged.
     */
    public void pauseRecording() {
        if (hasPermissions) {
            recorder.pause();
        }
    }
    /**
     * Returns to idle, closes and releases the recorder, and then runs finishRecording(true), so
     * any resulting path is scanned but not delivered.
     */
    public void resetRecording(){
        if(hasPermissions){
            setState(STATE_IDLE);
            recorder.closeCamera();
            recorder.release();
            finishRecording(true);
        }
    }
    /**
     * When the preview surface is already available, the camera is reopened at its size; otherwise
     * a surface listener is registered. Either way, the recorder is resumed afterwards.
     */
    public void onResume() {
        if (hasPermissions) {
            if (previewBinding.videoPreview.isAvailable()) {
                updatePreviewSize();
            } else {
                recorder.setSurfaceListener();;
            }
            recorder.resume();
        }
    }

    public void showMaskView() {
        binding.maskView.setVisibility(View.VISIBLE);
    }

    public void showPreview() {
        previewBinding.videoPreview.setVisibility(View.VISIBLE);
    }


    public void hideMaskView() {
        binding.maskView.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE keeps the preview's layout size, so updatePreviewSize can still read a real width
     * and height.
     */
    public void hidePreview() {
        previewBinding.videoPreview.setVisibility(View.INVISIBLE);
    }


    /**
     * Runs about once a second. For example, a duration of 290400 gives 290 seconds and shows 10;
     * the next ticks show 9 down to 1, and then the countdown stops at 0. The dot is visible on
     * even seconds. The first tick past 300 seconds stops with isResume false, which delivers the
     * path. Any other tick posts itself again.
     */
    private class RecordTimerTask implements Runnable {

        @Override
        public void run() {
            if (binding != null) {
                endTime = new Date().getTime();
                duration = endTime - startTime;
                int seconds = (int) (duration / 1000);
                binding.tvRecordTime.setText(TimeUtils.formatSeconds(seconds));
                binding.recordDot.setVisibility(seconds % 2 == 0 ? View.VISIBLE : View.INVISIBLE);
                if (seconds >= 290 && countdownSeconds > 0) {
                    binding.tvCountdown.setVisibility(View.VISIBLE);
                    binding.tvCountdown.setText(getResources().getString(R.string.homework_capture_video_countdown_hint, countdownSeconds));
                    countdownSeconds--;
                }
                if (seconds > 300) {
                    finishRecording(false);
                    setState(STATE_IDLE);
                } else if (getHandler() != null) {
                    getHandler().postDelayed(this, 1000);
                }

            } else {
                // With no binding, only the pending tick is cancelled, and the task does not post
                // itself again.
                if (getHandler() != null && recordTimer != null) {
                    getHandler().removeCallbacks(recordTimer);
                }
            }

        }
    }

    /**
     * The setters below just store the callbacks or the flag; each one is read when its button or
     * the recording end fires.
     */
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
}
