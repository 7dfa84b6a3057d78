/*
 * Answers whether the app may draw overlay windows, choosing a check by SDK level. canDrawOverlay
 * asks Settings.canDrawOverlays on 6.0 and later, uses a reflective AppOpsManager check on 4.4 to
 * 5.1, and returns true below 4.4. canDrawOverlayCompat follows the same ladder except on exactly
 * API 26, where it instead probes by adding and removing a zero-size overlay view. All methods are
 * static and keep no state, so they can be called in any order.
 */
package com.ixnobex.baselibrary.view.floatwindow;

import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

import app.log.Logger;

class OverlayPermission {

  /**
   * 判断悬浮窗权限兼容方案
   */
  @SuppressWarnings("all")
  static boolean canDrawOverlay(Context context) {
    int sdkInt = Build.VERSION.SDK_INT;
    if (sdkInt >= Build.VERSION_CODES.M) {
      // 6.0及更高 判断是否具有悬浮窗权限
      return Settings.canDrawOverlays(context);  //兼容android  6.0以上
    } else if (sdkInt >= Build.VERSION_CODES.KITKAT) {
      // 4.4-5.1 判断是否具有悬浮窗权限
      return checkAppOpsOverlay(context);  //兼容android  4.4 - android  6.0
    } else {
      return true;  //兼容android  4.4一下，原生没有悬浮窗权限申请
    }
  }

  /**
   * 通过 AppOpsManager 判断悬浮窗权限
   * checkOp(int, int, String) 为隐藏方法，需反射调用；24 为悬浮窗对应的 op
   */
  static boolean checkAppOpsOverlay(Context context) {
    try {
      AppOpsManager appOpsManager =
          (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
      Method checkOp =
          AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
      // Any mode other than MODE_ALLOWED counts as denied.
      return (Integer) checkOp.invoke(appOpsManager, 24, Binder.getCallingUid(),
          context.getApplicationContext().getPackageName()) == AppOpsManager.MODE_ALLOWED;
    } catch (Exception e) {
      // Any reflection or invocation failure lands here and is reported as no permission,
      // including a missing hidden method or a null result that fails to unbox.
      return false;
    }
  }

  /**
   * 通过添加一个空 View 判断 Android O 悬浮窗权限
   */
  private static boolean checkOverlayWindow(Context context) {
    // The probe treats a successful addView as proof of permission; any exception thrown while
    // adding or removing the view yields false.
    try {
      WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      if (windowManager == null) {
        return false;
      } else {
        View view = new View(context);
        WindowManager.LayoutParams params;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          // The window is zero-sized, unfocusable and untouchable, so while attached it shows
          // nothing and takes no input.
          params = new WindowManager.LayoutParams(0, 0,
              WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
              WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                  | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
              PixelFormat.TRANSPARENT);
        } else {
          //noinspection deprecation
          params = new WindowManager.LayoutParams(0, 0,
              WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
              WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                  | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
              PixelFormat.TRANSPARENT);
        }
        view.setLayoutParams(params);
        windowManager.addView(view, params);
        // The probe view is removed at once so the check leaves no window attached.
        windowManager.removeView(view);
        return true;
      }
    } catch (Exception e) {
      // The failure is logged and then treated as denied.
      Logger.debug("hasPermissionForO e:" + e.toString());
      return false;
    }
  }

  /**
   * 判断悬浮窗权限兼容方案
   */
  @SuppressWarnings("all")
  static boolean canDrawOverlayCompat(Context context) {
    int sdkInt = Build.VERSION.SDK_INT;
    // This test must come before the >= M branch, because API 26 also satisfies that branch and
    // would never reach the probe otherwise.
    if (sdkInt == Build.VERSION_CODES.O) {
      return checkOverlayWindow(context);  //兼容android  O轮询抽风情况下的处理
    } else if (sdkInt >= Build.VERSION_CODES.M) {
      // 6.0及更高 判断是否具有悬浮窗权限
      return Settings.canDrawOverlays(context);  //兼容android  6.0以上
    } else if (sdkInt >= Build.VERSION_CODES.KITKAT) {
      // 4.4-5.1 判断是否具有悬浮窗权限
      return checkAppOpsOverlay(context);  //兼容android  4.4 - android  6.0
    } else {
      return true;  //兼容android  4.4一下，原生没有悬浮窗权限申请
    }
  }
}
