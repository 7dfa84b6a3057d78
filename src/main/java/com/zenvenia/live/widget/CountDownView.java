/*
 * Shows a seconds countdown that ticks on the view's Handler and calls CountdownListener.onFinish
 * once zero has been shown. startCountDown posts tickRunnable, which displays the current value,
 * schedules itself for the next whole second of uptime and then decrements remainingSeconds. Below
 * ten the number is zero-padded; from five down it turns to the game_dot color and a large copy
 * pulses over it. reset removes both pending runnables and clears the display. All Handler work is
 * skipped while getHandler returns null.
 */
package com.zenvenia.live.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.animation.SlideAnimations;
import com.zenvenia.live.binding.ViewCountDownBinding;
import com.zenvenia.live.utils.ResourceUtils;

public class CountDownView extends FrameLayout {

    /**
     * Holds the value the next tick will show. After the final tick it ends at -1, because the
     * decrement runs after reset.
     */
    private int remainingSeconds; //剩余时间
    private CountdownListener countdownListener;
    private AnimatorSet       pulseAnimator;
    private ViewCountDownBinding binding;
    /**
     * Delays the pulse for 5 by 200 ms after the number changes; reset removes it if still
     * pending.
     */
    private final Runnable fiveSecondTickRunnable = () -> showTick("05'");

    private Runnable tickRunnable = new Runnable() {

        @Override
        public void run() {
            if (remainingSeconds < 10) {
                if (remainingSeconds > 5) {
                    // From 9 down to 6 the number is padded and black, with no pulse.
                    binding.countDownNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    binding.countDownNumber.setText("0" + remainingSeconds + "'");
                } else if (remainingSeconds == 5) {
                    binding.countDownNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.game_dot));
                    binding.countDownNumber.setText("0" + remainingSeconds + "'");
                    if (getHandler() != null) {
                        getHandler().postDelayed(fiveSecondTickRunnable, 200);
                    }
                } else {
                    binding.countDownNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.game_dot));
                    // From 4 down to 0 the number changes and pulses in the same tick.
                    binding.countDownNumber.setNumberText("0" + remainingSeconds + "'", false);
                    showTick("0" + remainingSeconds + "'");
                }
            } else {
                binding.countDownNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                binding.countDownNumber.setText(remainingSeconds + "'");
            }

            if (remainingSeconds > 0) {
                if (getHandler() != null) {
                    // 每秒更新一次
                    long uptimeMillis = SystemClock.uptimeMillis();
                    // Aligns each tick to the next whole second of uptime: at 12345 ms the next
                    // runs at 13000. The first tick is posted at once, so the first interval can
                    // be shorter than a second.
                    long runAt = uptimeMillis + (1000 - uptimeMillis % 1000);
                    getHandler().postAtTime(tickRunnable, runAt);
                }
            } else {
                // On the tick showing "00'" the listener fires, and then reset blanks the number.
                if (countdownListener != null) {
                    countdownListener.onFinish();
                }
                reset();
            }
            // This decrement runs after scheduling and after reset, which is why a finished
            // countdown reads -1.
            remainingSeconds--;
        }

        private void showFiveSecondTick() {
            showTick("05'");
        }
    };


    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        binding = ViewCountDownBinding.inflate(LayoutInflater.from(context), this, true);
        binding.countDownNumber.setAnimationDuration(200);
        // Typeface.createFromAsset throws when the asset is missing; catching it keeps the default
        // typeface instead of failing construction.
        try {
            binding.countDownNumber.setTypeface(Typeface.createFromAsset(ResourceUtils.getAssetManager(), "fonts/Roboto-Medium.ttf"));
            binding.countDownToBig.setTypeface(Typeface.createFromAsset(ResourceUtils.getAssetManager(), "fonts/Roboto-Medium.ttf"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        pulseAnimator = new AnimatorSet();
        // The pulse fades countDownToBig out while growing it to three times its size over 200 ms.
        // It ends transparent but still VISIBLE until reset or startCountDown sets it GONE.
        ObjectAnimator fade = ObjectAnimator.ofFloat(binding.countDownToBig, "alpha", 1f, 0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(binding.countDownToBig, "scaleX", 1f, 3f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(binding.countDownToBig, "scaleY", 1f, 3f);
        pulseAnimator.playTogether(fade, scaleX, scaleY);
        pulseAnimator.setDuration(200);
    }

    private void reset() {
        if (getHandler() != null) {
            getHandler().removeCallbacks(tickRunnable);
            getHandler().removeCallbacks(fiveSecondTickRunnable);
        }
        this.remainingSeconds = 0;
        binding.countDownNumber.setText("");
        binding.countDownToBig.setVisibility(GONE);
    }

    private void showTick(String number) {
        binding.countDownToBig.setVisibility(VISIBLE);
        binding.countDownToBig.setText(number);
        pulseAnimator.start();
    }

    public int getCurrentTime() {
        return remainingSeconds;
    }

    public Animator getHideAnimator() {
        return SlideAnimations.createSlideOutAnimator(this, 300);
    }

    public void stopCountDown() {
        if (getHandler() != null) {
            getHandler().removeCallbacks(tickRunnable);
        }
        reset();
    }

    public void hideCountDown() {
        // The countdown is stopped only while seconds remain. Either way the view is hidden at
        // once, without the slide-out from getHideAnimator.
        if (isCounting()) {
            stopCountDown();
        }
        setVisibility(GONE);
    }

    public boolean isCounting() {
        return remainingSeconds > 0;
    }

    public void showAndStart(int seconds) {
        setVisibility(VISIBLE);
        // The slide-in runs while the countdown starts, so the first tick appears during the 300
        // ms animation.
        SlideAnimations.createSlideInAnimator(this, 300)
                .start();
        startCountDown(seconds);
    }

    /**
     * 开启倒计时
     *
     * @param seconds 需要倒计时的秒数
     */
    public void startCountDown(int seconds) {
        // Zero is accepted and gives one tick showing "00'" before onFinish; a negative value
        // finishes at once without showing anything.
        if (seconds >= 0) {
            // A detached view has no Handler, so the call then does nothing at all, not even
            // onFinish.
            if (getHandler() != null) {
                // Removing the pending tick first makes a restart replace the running countdown
                // rather than run two tick chains.
                getHandler().removeCallbacks(tickRunnable);
                this.remainingSeconds = seconds;
                binding.countDownToBig.setVisibility(GONE);
                getHandler().post(tickRunnable);
            }
        } else {
            if (countdownListener != null) {
                countdownListener.onFinish();
            }
            reset();
        }
    }

    public void setCountdownListener(CountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }

    public interface CountdownListener {
        void onFinish();
    }
}
