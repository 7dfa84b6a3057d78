/*
 * Eases animation progress cubically: 4x³ below 0.5, mirrored above; input 0.25 yields 0.0625.
 */
package com.zenvenia.live.interpolator;

import android.view.animation.Interpolator;

public class EaseInOutCubicInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return input < 0.5 ? 4 * input * input * input : 1 - (float)Math.pow(-2 * input + 2, 3) / 2;
    }
}
