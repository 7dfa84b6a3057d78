package com.ixnobex.baselibrary.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Keeps the given resources on the device's own density, undoing any density another component
 * (a WebView, a library) may have put on them.
 */
public final class DensityAdapter {

    private DensityAdapter() {
    }

    public static void adaptResources(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        metrics.density = system.density;
        metrics.densityDpi = system.densityDpi;
        metrics.scaledDensity = system.scaledDensity;
    }
}
