/*
 * Shows a hand-raise prompt when a "hand_up_show" event arrives and, if the student taps it, hands
 * a HandUpTask to the LiveMessageListener. The prompt comes from a ViewStub inflated on first use.
 * The intro animation's end and a 9000 ms main-handler timer both lead to hideHandUp, whichever
 * comes first. handUpClicked tells the end-of-animation listener whether to show the success
 * toast.
 */
package com.zenvenia.live.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;

import androidx.activity.ComponentActivity;

import app.event.EventBus;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.bean.LiveInfo;
import com.zenvenia.live.bean.SendRequest;
import com.zenvenia.live.bean.lianmai.LiveHandUpRequestData;
import com.zenvenia.live.binding.HandUpBinding;
import com.zenvenia.live.manager.comment.BaseTask;
import com.zenvenia.live.manager.comment.HandUpTask;
import com.zenvenia.live.ui.activity.live.LiveMessageListener;
import com.zenvenia.live.utils.ToastUtils;
import com.ixnobex.baselibrary.aidl.GodIntent;

public class LiveHandUpManager extends LiveManager implements
        View.OnClickListener {
    private HandUpBinding binding;
    private LiveMessageListener liveController;
    private final ViewStub stub;
    private View handUpView;
    private HideRunnable hideRunnable;

    private class HideRunnable implements Runnable {

        @Override
        public void run() {
            hideHandUp();
        }

    }

    /**
     * Cleared by each new request and by hideHandUp; set only by a tap on the animation view.
     */
    private boolean handUpClicked = false;
    private String uniqueId;
    private final LiveInfo liveInfo;

    public LiveHandUpManager(ComponentActivity activity,
                             ViewStub stub,
                             LiveInfo liveInfo) {
        super(activity);
        this.stub = stub;
        this.liveInfo = liveInfo;
    }

    @Override
    public void register() {
        EventBus.register("hand_up_show", this);
    }

    @Override
    public void onEvent(GodIntent intent) {
        if ("hand_up_show".equals(intent.getAction())) {
            // A missing extra becomes an empty id, which is still stored and later sent in the
            // task.
            String uniqueId = intent.getStringExtra("uniqueId", "");
            onHandUpRequest(uniqueId);
        }
    }

    private void resetAnimator() {
        // Plays only frames 80 to 90 as the tap response; its end fires the listener from
        // inflateView, which hides the prompt.
        binding.handUpAnimation.setMinAndMaxFrame(80, 90);
        binding.handUpAnimation.playAnimation();
    }

    private void onHandUpRequest(String uniqueId) {
        handUpClicked = false;
        this.uniqueId = uniqueId;

        if (liveController != null) {
            liveController.onErrorReceived("收到举手请求: " + uniqueId);
            liveController.onStatusChanged(1);
        }
        getRootView().setVisibility(View.VISIBLE);
        playIntroAnimation();
        // One runnable is reused: a second request before the timer fires removes the pending
        // callback, so the 9000 ms restarts from the newest request.
        if (hideRunnable == null) {
            hideRunnable = new HideRunnable();
        } else {
            getHandler().removeCallbacks(hideRunnable);
        }
        // 9秒后自动隐藏
        getHandler().postDelayed(hideRunnable, 9000);
    }

    private void playIntroAnimation() {
        // getRootView is called for its side effect of inflating the stub and creating binding.
        if (binding == null) {
            getRootView();
        }
        binding.handUpAnimation.setVisibility(View.VISIBLE);
        binding.handUpAnimation.setAnimation("lottie/handup/fayan.json");
        binding.handUpAnimation.setMinAndMaxProgress(0f, 1f);
        binding.handUpAnimation.setSpeed(0.5f);
        // Runs at half speed with a repeat count of 1; when it ends the listener hides the prompt.
        binding.handUpAnimation.setRepeatCount(1);
        binding.handUpAnimation.playAnimation();
    }

    private View getRootView() {
        if (handUpView == null || binding == null) {
            inflateView();
        }
        return handUpView;
    }


    private Handler getHandler() {
        return LiveApp.getMainHandler();
    }

    /**
     * Called before anything was shown, it still inflates the stub just to set it GONE.
     */
    public void hideHandUp() {
        handUpClicked = false;
        if (hideRunnable != null) {
            getHandler().removeCallbacks(hideRunnable);
        }
        stopAnimationIfRunning();
        getRootView().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iav_hand_up) {
            handUpClicked = true;
            submitHandUp();
        }
    }

    private void submitHandUp() {
        resetAnimator();
        sendHandUpRequest();
    }

    private void stopAnimationIfRunning() {
        if (binding != null) {
            if (binding.handUpAnimation.isAnimating()) {
                binding.handUpAnimation.cancelAnimation();
            }
        }
    }

    /**
     * A ViewStub removes itself from its parent on inflate, so it can be inflated only once; the
     * null check keeps this to one inflation and attaches both listeners once.
     */
    private void inflateView() {
        if (handUpView == null) {
            handUpView = stub.inflate();
            binding = HandUpBinding.bind(handUpView);
            binding.handUpAnimation.setOnClickListener(this);
            binding.handUpAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    binding.handUpAnimation.setVisibility(View.GONE);
                    if(handUpClicked) {
                        ToastUtils.replaceToast("举手成功");
                    }
                    hideHandUp();
                }
            });
        }
    }

    /**
     * Does nothing unless both liveInfo and a controller are set; the task carries lesson, class
     * and teacher ids plus the uniqueId of the latest request.
     */
    private void sendHandUpRequest() {
        if (liveInfo != null && liveController != null) {
            liveController.onErrorReceived("执行举手逻辑: " + uniqueId);
            BaseTask<SendRequest<LiveHandUpRequestData>> task = new HandUpTask(liveInfo.getLessonId(),
                    liveInfo.getClassId(), liveInfo.getTeacherId(), uniqueId);
            task.setEnabled(false);
            liveController.onResultReceived(task);
        }
    }

    public void setController(LiveMessageListener liveController) {
        this.liveController = liveController;
    }
}
