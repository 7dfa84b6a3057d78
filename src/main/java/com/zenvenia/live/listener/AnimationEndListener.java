/*
 * Empty start, cancel and repeat callbacks for Animator.AnimatorListener; onAnimationEnd stays
 * abstract, so every subclass must supply it.
 */
package com.zenvenia.live.listener;

import android.animation.Animator;

public abstract class AnimationEndListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
