/*
 * Empty implementations of all three Animation.AnimationListener callbacks, so a subclass
 * overrides only the ones it needs.
 */
package com.zenvenia.live.anim;

import android.view.animation.Animation;

public abstract class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
