/*
 * Detects whether the device shows an on-screen navigation bar, reads its height from framework
 * dimension resources, and switches windows into immersive full-screen mode with a transparent
 * bar. applyTransparentNavBar measures through getNavigationBarHeight, which uses hasNavigationBar
 * and then getSystemDimension. It caches the yes/no answer in the static hasNavBar, and every
 * later activity reuses that answer. keepImmersiveUi instead installs a listener that reapplies
 * the immersive flags each time the system UI visibility changes. The two focus helpers toggle
 * FLAG_NOT_FOCUSABLE on a window and ignore a null window.
 */
package com.zenvenia.live.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.LiveApp;

/**
 * @desc 全面屏适配工具类
 */
public class NavBarUtils {
    /**
     * Stays null until the first applyTransparentNavBar call measures. After that it holds the
     * result for the rest of the process, so later rotation or setting changes are not detected
     * again.
     */
    private static Boolean hasNavBar = null;

    public static void clearNotFocusable(Window window) {
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * With FLAG_NOT_FOCUSABLE set, the window cannot take input focus; clearNotFocusable removes
     * the flag again.
     */
    public static void setNotFocusable(Window window) {
        if (window != null)
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
    /**
     * 获取虚拟按键的高度
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static int getNavigationBarHeight(Context context) {
        // Returns 0 below API 14 or when no bar is detected; otherwise it returns the portrait or
        // landscape framework dimension. The context must be an Activity because of the cast
        // below.
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (hasNavigationBar((Activity) context)) {
                String key;
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    key = "navigation_bar_height";
                } else {
                    key = "navigation_bar_height_landscape";
                }
                return getSystemDimension(context, key);
            }
        }
        return result;
    }

    /**
     * Looks the key up among the framework's own resources. A missing id, or a NotFoundException,
     * gives 0.
     */
    private static int getSystemDimension(Context context, String key) {
        try {
            Resources resources = Resources.getSystem();
            int resourceId = resources.getIdentifier(key, "dimen", "android");
            if (resourceId > 0) {
                // sizeOne resolves the framework id through the app's resources and sizeTwo
                // through the system's. A system value at least as large wins outright. Otherwise
                // sizeOne is rescaled from app density to system density. Example: sizeOne 144 at
                // app density 3.0 with system density 2.75 gives round(144*2.75/3) = 132.
                int sizeOne = context.getResources().getDimensionPixelSize(resourceId);
                int sizeTwo = Resources.getSystem().getDimensionPixelSize(resourceId);
                if (sizeTwo >= sizeOne) {
                    return sizeTwo;
                }
                float densityOne = context.getResources().getDisplayMetrics().density;
                float densityTwo = Resources.getSystem().getDisplayMetrics().density;
                return Math.round(sizeOne * densityTwo / densityOne);
            }
        } catch (Resources.NotFoundException e) {

        }
        return 0;
    }

    /**
     * 判断是否有虚拟按键
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static boolean hasNavigationBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // A nonzero force_fsg_nav_bar global setting is treated as having no navigation bar,
            // and the size comparison is skipped.
            if (Settings.Global.getInt(activity.getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
                return false;
            }
        }

        Display display = activity.getWindowManager().getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Below API 17, realDisplayMetrics stays all zero, so both differences are at most 0
            // and the method returns false.
            display.getRealMetrics(realDisplayMetrics);
        }

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        // 可用显示大小的绝对高度（以像素为单位）。
        int displayHeight = displayMetrics.heightPixels;
        // 可用显示大小的绝对宽度（以像素为单位）。
        int displayWidth = displayMetrics.widthPixels;
        // A bar counts as present when the real screen exceeds the usable area in either
        // dimension. Example: real 1080x2340 against usable 1080x2214 leaves a 126-pixel height
        // gap, so the result is true.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }


    public static void applyTransparentNavBar(Activity activity) {
        if (activity == null) return;
        // Only the first call measures; a height above 0 counts as having a bar.
        if (hasNavBar == null) {
            int tempNavH = getNavigationBarHeight(activity);
            hasNavBar = tempNavH > 0;
        }
        if (hasNavBar) {
            if (activity.getWindow() == null) return;
            View decorView = activity.getWindow().getDecorView();
            // The decor view's existing visibility bits are kept, and the layout, hide-navigation
            // and fullscreen bits are ORed onto them.
            int option = decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;

            int currentapiVersion = Build.VERSION.SDK_INT;
            // SYSTEM_UI_FLAG_FULLSCREEN：隐藏状态栏，效果像全屏显示
            // SYSTEM_UI_FLAG_HIDE_NAVIGATION 隐藏导航栏。
            if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
                option |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            } else {
                option |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
            }
            decorView.setSystemUiVisibility(option);

            // setNavigationBarColor exists only from API 21.
            if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, R.color.transparent));
            }
        }
    }

    public static void keepImmersiveUi(final Window window) {
        if (window != null) {
            // This call replaces all earlier visibility bits with just IMMERSIVE and
            // HIDE_NAVIGATION. The fuller flag set is added by the listener on each later change.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // Registering replaces any earlier visibility listener on this decor view. Each
            // callback ignores the visibility argument and rebuilds the flags from the decor
            // view's current state. It resolves the color through LiveApp.sInstance.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    int option = window.getDecorView().getSystemUiVisibility()
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN;

                    int currentapiVersion = Build.VERSION.SDK_INT;
                    // SYSTEM_UI_FLAG_FULLSCREEN：隐藏状态栏，效果像全屏显示
                    // SYSTEM_UI_FLAG_HIDE_NAVIGATION 隐藏导航栏。
                    if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
                        option |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    } else {
                        option |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                    }
                    window.getDecorView().setSystemUiVisibility(option);

                    if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                        window.setNavigationBarColor(ContextCompat.getColor(LiveApp.sInstance, R.color.transparent));
                    }
                }
            });
        }
    }
}
