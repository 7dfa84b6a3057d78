/*
 * Hosts a CameraX PreviewView and turns short taps into a focus and metering request, but only
 * after setCamera has supplied a Camera. onTouchEvent times each press and, for a short one,
 * stores the UP event and calls performClick. performClick reads and clears that event, shows the
 * focus animation, starts autofocus and auto-exposure there, and blocks further requests for two
 * seconds through focusEnabled. showFocusView hides the frame when its animation ends.
 */
package com.zenvenia.live.widget.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.binding.CameraXViewBinding;
import com.ixnobex.baselibrary.utils.ScreenUtils;

/**
 * 使用CameraX视图
 */
@SuppressLint("RestrictedApi")
public class LiMiCameraXView extends ConstraintLayout {
    private final Context context;
    private int screenWidth;
    private CameraXViewBinding binding;
    private Camera camera;
    /**
     * Cleared while a focus request is in progress and set again by enableFocus two seconds later,
     * or at once after an exception.
     */
    private boolean focusEnabled=true;
    private long pressTime;
    /**
     * The touch that triggered performClick, so focus lands on the tap point. When null, a point
     * at this view's center is used.
     */
    private MotionEvent pendingEvent;

    public LiMiCameraXView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Milliseconds since the last DOWN event.
     */
    private long pressDuration(){
        return System.currentTimeMillis()-pressTime;
    }

    private void initView() {
        binding = CameraXViewBinding.inflate(LayoutInflater.from(context), this, true);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }


    public LiMiCameraXView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void enableFocus(){
        focusEnabled = true;
    }

    public PreviewView getPreViewView() {
        return binding.videoPreview;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN returns true so that the matching UP is delivered here; every action other than
        // DOWN and UP returns false.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                pressTime=System.currentTimeMillis();
                return true;
            case MotionEvent.ACTION_UP:
                // Only a press shorter than the system long-press timeout, with a camera set,
                // counts as a tap; a longer hold does nothing.
                if(pressDuration()<ViewConfiguration.getLongPressTimeout()&&camera!=null){
                    pendingEvent = event;
                    performClick();
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        try {
            // With no stored event, for example when performClick is called from code or
            // accessibility, focus goes to the center of the view.
            float upX = pendingEvent != null ? pendingEvent.getX() : getWidth() / 2f;
            float upY = pendingEvent != null ? pendingEvent.getY() : getHeight() / 2f;
            pendingEvent = null;
            if (camera != null && focusEnabled) {
                focusEnabled = false;
                MeteringPointFactory factory = binding.videoPreview.getMeteringPointFactory();
                // Both points sit at the tap: the smaller region, 1/6, is used for autofocus and
                // the larger, 1/4, for exposure. The sizes are relative to the preview.
                MeteringPoint point1 = factory.createPoint(upX, upY, 1f / 6f);
                MeteringPoint point2 = factory.createPoint(upX, upY, 1f / 4f);
                showFocusView(upX, upY);
                CameraControl cameraControl = camera.getCameraControl();
                FocusMeteringAction.Builder action = new FocusMeteringAction.Builder(point1, FocusMeteringAction.FLAG_AF)
                        .addPoint(point2, FocusMeteringAction.FLAG_AE);
                cameraControl.startFocusAndMetering(action.build());
                // Posted on the app's main handler, so taps in the next 2000 ms are shown no frame
                // and send no request.
                LiveApp.getMainHandler().postDelayed(this::enableFocus, 2000);
            }
        } catch (Exception e) {
            // Any failure while building or sending the request sets focusEnabled again right
            // away, so the next tap can try again.
            e.printStackTrace();
            focusEnabled = true;
        }
        return true;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    /**
     * 显示聚焦动画
     *
     * @param x x坐标
     * @param y y坐标
     */
    public void showFocusView(float x, float y) {
        // The center is clamped the same way as in the other camera view: x against the screen
        // width, y against this view's height, with the frame's half-width used for both limits.
        // The scale and blink stages each run for 400 ms, and the listener sets the frame to GONE
        // when the set ends.
        binding.focusView.setVisibility(View.VISIBLE);
        int halfFocusW = binding.focusView.getWidth() / 2;
        int halfFocusH = binding.focusView.getHeight() / 2;
        if (x < halfFocusW) {
            x = halfFocusW;
        }
        if (x > screenWidth - halfFocusW) {
            x = screenWidth - halfFocusW;
        }
        if (y < halfFocusW) {
            y = halfFocusW;
        }
        if (y > getHeight() - halfFocusW) {
            y = getHeight() - halfFocusW;
        }
        binding.focusView.setX(x - halfFocusW);
        binding.focusView.setY(y - halfFocusH);
        ObjectAnimator animX = ObjectAnimator.ofFloat(binding.focusView, "scaleX", 1f, 0.6f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(binding.focusView, "scaleY", 1f, 0.6f);
        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(binding.focusView, "alpha", 1f, 0.4f, 1f, 0.4f, 1f, 0.4f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.play(animX).with(animY).before(animAlpha);
        set.setDuration(400);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.focusView.setVisibility(View.GONE);
            }
        });
        set.start();
    }
}
