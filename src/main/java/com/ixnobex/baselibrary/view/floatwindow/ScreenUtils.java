/*
 * Static helpers: one reads the screen width and caches the screen size in a static Point on first
 * use; the other inflates a layout resource with no parent.
 */
package com.ixnobex.baselibrary.view.floatwindow;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

class ScreenUtils {

  private static Point screenSize;

  static int getScreenWidth(Context context) {
    // The size is read once per process from the first context passed, so later rotations or
    // display changes are not reflected in the returned width.
    if (screenSize == null) {
      screenSize = new Point();
      WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      windowManager.getDefaultDisplay().getSize(screenSize);
    }
    return screenSize.x;
  }

  static View inflateView(Context context, @LayoutRes int layoutId) {
    final LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // With a null root, the inflated view gets no layout params from a parent; the caller must
    // supply them when adding it.
    return inflater.inflate(layoutId, null);
  }
}
