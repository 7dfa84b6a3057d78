/*
 * Holds a frame-by-frame icon animation over a circle view and hides itself when that animation
 * finishes or is stopped. The constructor inflates the layout and sets up one ValueAnimator whose
 * integer values index frameIds, and each update swaps the icon image. When the animator ends, the
 * view is marked not animating and set to GONE. stopAnimation cancels both the circle view's
 * animation and the frame animator, hideView also hides the view, and cancelHide removes any
 * pending hideRunnable from the view's handler.
 */
package com.zenvenia.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import fendefen.student.app.mobile.R;

public class DontSpeakView extends ConstraintLayout {

    private ImageView iconView;
    private TransparentCircleView circleView;
    private ValueAnimator animator;
    /**
     * Set back to false whenever the frame animator ends, including after a cancel of an animator
     * that had started.
     */
    private boolean animating;

    /**
     * The number of entries sets the animator's range, so adding or removing a frame changes the
     * range with no other edit.
     */
    private int[] frameIds = new int[]{
            R.drawable.icon_dontspeak_1,
            R.drawable.icon_dontspeak_2,
            R.drawable.icon_dontspeak_3,
            R.drawable.icon_dontspeak_4,
            R.drawable.icon_dontspeak_5,
            R.drawable.icon_dontspeak_6,
            R.drawable.icon_dontspeak_7,
            R.drawable.icon_dontspeak_8,
            R.drawable.icon_dontspeak_9,
            R.drawable.icon_dontspeak_10,
            R.drawable.icon_dontspeak_11,
            R.drawable.icon_dontspeak_12,
            R.drawable.icon_dontspeak_13,
            R.drawable.icon_dontspeak_14,
            R.drawable.icon_dontspeak_15,
            R.drawable.icon_dontspeak_16,
            R.drawable.icon_dontspeak_17,
            R.drawable.icon_dontspeak_18,
            R.drawable.icon_dontspeak_19,
            R.drawable.icon_dontspeak_20,
            R.drawable.icon_dontspeak_21,
            R.drawable.icon_dontspeak_22,
            R.drawable.icon_dontspeak_23,
            R.drawable.icon_dontspeak_24,
            R.drawable.icon_dontspeak_25,
            R.drawable.icon_dontspeak_26,
            R.drawable.icon_dontspeak_27,
            R.drawable.icon_dontspeak_28,
            R.drawable.icon_dontspeak_29,
            R.drawable.icon_dontspeak_30,
            R.drawable.icon_dontspeak_31,
            R.drawable.icon_dontspeak_32,
            R.drawable.icon_dontspeak_33,
            R.drawable.icon_dontspeak_34,
            R.drawable.icon_dontspeak_35,
            R.drawable.icon_dontspeak_36,
            R.drawable.icon_dontspeak_37,
            R.drawable.icon_dontspeak_38,
            R.drawable.icon_dontspeak_39,
            R.drawable.icon_dontspeak_40,
            R.drawable.icon_dontspeak_41,
            R.drawable.icon_dontspeak_42,
            R.drawable.icon_dontspeak_43,
            R.drawable.icon_dontspeak_44,
    };

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideView();
        }
    };

    public DontSpeakView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_dontspeak, this);
        iconView = findViewById(R.id.iv_dontspeak);
        circleView = findViewById(R.id.circle_view);

        // Values run from 0 to length - 1, so every animated value is a valid index. With 44
        // frames over 1760 ms, each frame shows for about 40 ms after a 60 ms start delay.
        animator = ValueAnimator.ofInt(0, frameIds.length - 1);
        animator.setDuration(1760L);
        animator.setStartDelay(60L);
        animator.addUpdateListener(valueAnimator -> showFrame(valueAnimator));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // An Android animator also reaches onAnimationEnd when it is cancelled after being
                // started, so stopAnimation hides the view through this path too.
                animating = false;
                setVisibility(GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    private void showFrame(ValueAnimator valueAnimator) {
        // The value comes from ofInt, so it is an Integer between 0 and 43.
        int value = (int) valueAnimator.getAnimatedValue();
        iconView.setImageResource(frameIds[value]);
    }

    private void hideView() {
        stopAnimation();
        setVisibility(GONE);
    }

    public void cancelHide() {
        // getHandler returns null while the view is detached, and removal is skipped then.
        if (getHandler() != null) {
            getHandler().removeCallbacks(hideRunnable);
        }
    }

    public void stopAnimation() {
        circleView.cancelAnimation();
        animator.cancel();
    }
}
