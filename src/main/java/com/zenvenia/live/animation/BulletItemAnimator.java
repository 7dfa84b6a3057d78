package com.zenvenia.live.animation;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Barrage list animator: a new bullet fades in; changed ones are not cross-faded.
 */
public class BulletItemAnimator extends DefaultItemAnimator {

    public BulletItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
