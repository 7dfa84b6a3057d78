// Stand-in for the EaseInterpolator library's cimi.com.easeinterpolator.EaseQuartInOutInterpolator
// (not served): quartic ease-in-out.
package cimi.com.easeinterpolator;

import android.view.animation.Interpolator;

public class EaseQuartInOutInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        if (input < 0.5f) {
            return 8 * input * input * input * input;
        }
        float t = input - 1;
        return 1 - 8 * t * t * t * t;
    }
}
