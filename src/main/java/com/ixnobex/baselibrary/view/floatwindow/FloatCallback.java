/*
 * Declares a single no-argument callback, onTrigger, that code in this package can invoke.
 */
package com.ixnobex.baselibrary.view.floatwindow;

/**
 * 悬浮窗回调
 */
interface FloatCallback {

  void onTrigger();
}
