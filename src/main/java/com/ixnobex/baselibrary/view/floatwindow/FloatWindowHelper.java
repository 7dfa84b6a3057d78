package com.ixnobex.baselibrary.view.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * One floating view over every screen (the debug window). getInstance is null until create runs
 * and again after dismiss.
 */
public final class FloatWindowHelper {
    private static FloatWindowHelper instance;

    private final WindowManager windowManager;
    private final View view;
    private final WindowManager.LayoutParams params;
    private boolean added;

    private FloatWindowHelper(Context context, View view) {
        this.windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        this.view = view;
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    }

    public static FloatWindowHelper create(Context context, View view) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new FloatWindowHelper(context, view);
        return instance;
    }

    public static FloatWindowHelper getInstance() {
        return instance;
    }

    public boolean isShowing() {
        return added && view.getVisibility() == View.VISIBLE;
    }

    public void show() {
        if (!added && OverlayPermission.canDrawOverlayCompat(view.getContext())) {
            windowManager.addView(view, params);
            added = true;
        }
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    public void dismiss() {
        if (added) {
            windowManager.removeView(view);
            added = false;
        }
        if (instance == this) {
            instance = null;
        }
    }
}
