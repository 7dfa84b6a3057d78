/*
 * Builds vertical slide animators with ease-in-out cubic timing but does not start them: slide-out
 * moves a view down by its own height from its resting place, and slide-in brings it up from below
 * back to zero translation.
 */
package com.zenvenia.live.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.interpolator.EaseInOutCubicInterpolator;
import com.zenvenia.live.utils.ResourceUtils;

public class SlideAnimations {
    public static ObjectAnimator createSlideOutAnimator(View view, int duration) {
        float startY = 0f;
        // Height is read when the animator is built; a view not yet laid out has height 0, so its
        // slide-out moves nothing.
        float endY = view.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, startY, endY);
        animator.setInterpolator(new EaseInOutCubicInterpolator());
        animator.setDuration(duration);
        return animator;
    }

    public static ObjectAnimator createSlideInAnimator(View view, int duration) {
        // Resetting the translation first means the slide-in ends at the resting place whatever
        // state an earlier slide left behind.
        view.setTranslationY(0);
        float startY = view.getHeight();
        // An unmeasured view falls back to the x108 dimension as its start offset.
        if (startY <= 0){
            startY = ResourceUtils.getDimension(R.dimen.x108);
        }
        float endY = 0f;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, startY, endY);
        animator.setInterpolator(new EaseInOutCubicInterpolator());
        animator.setDuration(duration);
        return animator;
    }
}
