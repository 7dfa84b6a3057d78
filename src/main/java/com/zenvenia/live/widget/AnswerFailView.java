/*
 * Keeps a hidden answer-fail panel and, once in initViews, prepares the set that shakes the panel
 * sideways and then fades and hides it. The panel starts GONE, so it must be made visible for the
 * set to show anything.
 */
package com.zenvenia.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.AnswerFaultBinding;
import com.zenvenia.live.utils.ResourceUtils;

public class AnswerFailView extends RelativeLayout {

    private AnimatorSet animatorSet;
    private AnswerFaultBinding binding;

    public AnswerFailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerFailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        binding = AnswerFaultBinding.inflate(LayoutInflater.from(context), this, true);
        binding.answerFailLayout.setVisibility(GONE);

        int animDistance = (int) ResourceUtils.getDimension(R.dimen.x10);
        // Five swings to plus or minus the x10 distance, then back to 0: for a distance of 10 the
        // panel moves through 0, -10, 10, -10, 10, -10 and 0.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(binding.answerFailLayout,
            "translationX", 0, -animDistance, animDistance, -animDistance, animDistance, -animDistance, 0);
        ObjectAnimator alphaAnim2 =
            ObjectAnimator.ofFloat(binding.answerFailLayout, "alpha", 1.0f, 0.0f);
        final ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(binding.answerFailLayout, "alpha", 0f, 1f);
        alphaAnim.setDuration(1);
        alphaAnim2.setStartDelay(1000);
        alphaAnim2.setDuration(200);

        animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        // playSequentially with one animator only adds it, so the fade starts with the shake and
        // waits out its 1000 ms delay; the set's setDuration(500) then applies to each child,
        // giving the fade 500 ms, not 200.
        animatorSet.playSequentially(alphaAnim2);
        animatorSet.setDuration(500);
        alphaAnim2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The 1 ms alphaAnim restores full alpha as the panel is hidden, so the next
                // showing starts opaque.
                alphaAnim.start();
                binding.answerFailLayout.setVisibility(GONE);
            }
        });
        animatorSet.setInterpolator(new LinearInterpolator());
    }
}
