/*
 * Hosts the camera preview layout and turns touches into CameraController calls. A one-finger
 * press shows the focus animation and asks the controller to focus at that point, and the
 * controller's callback hides the frame. A two-finger move becomes zoom steps, with zoomStep,
 * zoomReady and lastDistance carrying state from one move event to the next. cameraType, set by
 * the host, goes with each zoom call.
 */
package com.zenvenia.live.widget.media;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvenia.live.binding.LimiCameraViewBinding;
import com.zenvenia.live.media.video.CameraController;
import com.ixnobex.baselibrary.utils.ScreenUtils;

public class LiMiCameraView extends ConstraintLayout {
    private final Context context;
    private int screenWidth;
    //设置每次缩放镜头的微调倍数
    private int zoomStep = 0;
    //是否需要重新记录两指的起始距离
    private boolean zoomReady = true;
    //上次记录的两指距离
    private float lastDistance = 0;
    private LimiCameraViewBinding binding;

    private CameraController.CameraType cameraType = CameraController.CameraType.TYPE_CAMERA_PICTURE;

    public LiMiCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        binding = LimiCameraViewBinding.inflate(LayoutInflater.from(context), this, true);
        screenWidth = ScreenUtils.getScreenWidth(context);
        // Example: a screen 1080 pixels wide gives a zoomStep of 67, the change in finger distance
        // needed for each zoom call.
        zoomStep = (int) (screenWidth / 16.0f);
    }


    private void hideFocusView() {
        binding.focusView.setVisibility(View.INVISIBLE);
    }

    private void onTapFocus(float x, float y) {
        showFocusView(x, y);
        CameraController.getInstance().focusAt(x, y, this::hideFocusView);
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // The raw action is used without masking, and only DOWN, UP and MOVE are handled. Every
        // event returns true, so the view keeps getting the gesture.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                int count = event.getPointerCount();
                if (count == 1) {
                    onTapFocus(event.getX(), event.getY());
                }
                count = event.getPointerCount();
            }
            break;

            case MotionEvent.ACTION_UP:
                // Lifting a finger sets zoomReady again, so the next pinch measures from a new
                // starting distance.
                zoomReady = true;
                break;
            case MotionEvent.ACTION_MOVE: {
                if (event.getPointerCount() == 1) {
                    zoomReady = true;
                }
                // Example: a starting distance of 400 and a zoomStep of 67. At 450 the difference
                // of 50 divided by 67 is 0, so the event is used up without a zoom. At 470 the
                // difference of 70 gives 1, so zoom(70) is called. A difference of -70 gives -1
                // and zooms with a negative value. After each call the starting distance is taken
                // again, so each step is measured from the last distance that fired.
                if (event.getPointerCount() == 2) {

                    float x1 = event.getX(0);
                    float y1 = event.getY(0);
                    float x2 = event.getX(1);
                    float y2 = event.getY(1);
                    float currentFingerDis = (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
                    if (zoomReady) {
                        lastDistance = currentFingerDis;
                        zoomReady = false;
                    }
                    if ((int) (currentFingerDis - lastDistance) / zoomStep == 0) {
                        return true;
                    }
                    zoomReady = true;
                    // 触发相应缩放事件
                    CameraController.getInstance().zoom(currentFingerDis - lastDistance, cameraType);
                }
            }
        }

        return true;
    }


    /**
     * Picks the camera type sent with later zoom calls; the default is the picture type.
     */
    public void setCameraType(CameraController.CameraType cameraType) {
        this.cameraType = cameraType;
    }

    /**
     * 显示聚焦动画
     *
     * @param x x坐标
     * @param y y坐标
     * @return boolean
     */
    public boolean showFocusView(float x, float y) {
        // The center is clamped so the frame stays on screen: x against the screen width, y
        // against this view's height. The frame's half-width is used for both limits. Example: a
        // frame 360 wide and a tap at x 50 give x 180 and setX(0). The scale animation runs for
        // 400 ms and is followed by three alpha blinks, also 400 ms. The method always returns
        // true.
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
        set.start();
        return true;
    }

    /**
     * The context is stored before initView because inflation and the screen width both need it.
     */
    public LiMiCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
}
