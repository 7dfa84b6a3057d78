/*
 * Static shortcuts to Resources, assets, strings, dimensions and a LayoutInflater. All of them are
 * resolved through the LiveApp.sInstance context rather than any activity, so they use that
 * context's configuration.
 */
package com.zenvenia.live.utils;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;

import com.zenvenia.live.LiveApp;

public class ResourceUtils {

    /**
     * Created from the application context on the first getLayoutInflater call and reused
     * afterwards.
     */
    private static LayoutInflater layoutInflater;

    public static AssetManager getAssetManager() {
        return getResources().getAssets();
    }

    public static int getColor(int resID) {
        // The single-argument getColor and getDrawable overloads take no theme, so theme
        // attributes inside the resource are not resolved.
        return getResources().getColor(resID);
    }

    public static float getDimension(int resID) {
        return getResources().getDimension(resID);
    }

    public static int getDimensionPixelSize(int resID) {
        return getResources().getDimensionPixelSize(resID);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public static Drawable getDrawable(int resID) {
        return getResources().getDrawable(resID);
    }

    public static LayoutInflater getLayoutInflater() {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(LiveApp.sInstance);
        }

        return layoutInflater;
    }

    public static Resources getResources() {
        return LiveApp.sInstance.getResources();
    }

    public static String getString(int resID) {
        return getResources().getString(resID);
    }

    /**
     * formatArgs fill the format specifiers of the string resource, in the same way as
     * String.format.
     */
    public static String getFormattedString(int resID, Object... formatArgs) {
        return getResources().getString(resID, formatArgs);
    }

}
