/*
 * Shows a one-message toast with a custom centered layout, always building and showing it inside a
 * runnable posted to the main handler. The throttled path reuses one shared Toast and holds back a
 * repeat of the last text until enough time has passed since it was last shown. The replace path
 * cancels the shared toast and shows a fresh one at once. Both paths write currentToast, so a
 * replace also changes which toast later throttled calls update, but only the throttled path
 * updates lastToastText.
 */
package com.zenvenia.live.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.GatherDataManager;

/**
 * 统一toast提示
 */
public class ToastUtils {

    /**
     * Both show paths share this field and touch it only inside runnables posted to the main
     * handler.
     */
    private static Toast currentToast;
    private static String lastToastText = "";
    /**
     * This is updated only when a throttled toast is actually shown, so repeats that are held back
     * do not extend the waiting window.
     */
    private static long lastShownAt;/**上次显示 */
    private static long lastCheckedAt;

    public static void showToast(Context mContext, String msg, int duration) {
        showThrottledToast(mContext, msg, duration);
    }

    public static void showShortToast(String msg) {
        showToastWithDuration(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(String msg, int duration) {
        showThrottledToast(LiveApp.sInstance, msg, duration);
    }

    public static void replaceToast(String msg) {
        replaceAndShowToast(LiveApp.sInstance, msg, Toast.LENGTH_SHORT);
    }

    public static void replaceToastWithDuration(String msg, int duration) {
        replaceAndShowToast(LiveApp.sInstance, msg, duration);
    }

    /**
     * 显示Toast，避免短时重复弹出相同文案的Toast
     */
    private static void showThrottledToast(final Context context, final String msg, final int duration) {
        // A null context or an empty message is dropped before anything is posted.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        LiveApp.getMainHandler().post(() -> {
            try {
                boolean shouldShow;
                if (currentToast == null) {
                    currentToast = new Toast(context.getApplicationContext());
                    lastToastText = msg;
                    shouldShow = true;
                } else if (msg.equals(lastToastText)) {
                    lastCheckedAt = System.currentTimeMillis();
                    // For a repeat of the same text, long toasts must wait more than 3500 ms and
                    // short ones more than 2000 ms since the last show; any other duration value
                    // is never repeated. For example, a short toast 1500 ms after the last one
                    // gives 1500 > 2000, which is false, so it is skipped; 2100 ms later it shows.
                    shouldShow = (duration == Toast.LENGTH_LONG) ? (lastCheckedAt - lastShownAt > 3500)
                            : (duration == Toast.LENGTH_SHORT) && (lastCheckedAt - lastShownAt > 2000);
                } else {
                    lastToastText = msg;/**内容与上次不同，则不过频率限制直接弹出 */
                    shouldShow = true;
                }

                if (shouldShow) {
                    lastShownAt = System.currentTimeMillis();
                    // The layout is inflated anew for each show and set on the reused Toast,
                    // replacing its previous view.
                    View layout = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_fast_click, null);
                    TextView text = (TextView) layout.findViewById(R.id.tv_toast_txt);
                    text.setText(msg);
                    currentToast.setView(layout);
                    currentToast.setDuration(duration);
                    currentToast.setGravity(Gravity.CENTER, 0, 0);
                    currentToast.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private static void replaceAndShowToast(final Context context, final String msg, final int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        LiveApp.getMainHandler().post(() -> {
            try {
                if (currentToast == null) {
                    currentToast = new Toast(context.getApplicationContext());
                } else {
                    // Cancelling the current toast before creating a new one means the new text
                    // replaces it instead of waiting for it to finish.
                    currentToast.cancel();
                    currentToast = new Toast(context.getApplicationContext());
                }

                View layout = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_fast_click, null);
                TextView text = (TextView) layout.findViewById(R.id.tv_toast_txt);
                text.setText(msg);
                currentToast.setView(layout);
                currentToast.setDuration(duration);
                currentToast.setGravity(Gravity.CENTER, 0, 0);
                currentToast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Shows the no-network text as a long toast, then reports event 3259 with the current gather
     * data; the report is sent even when the toast itself is held back as a repeat.
     */
    public static void showNoNetToast() {
        showToastWithDuration(ResourceUtils.getString(R.string.have_not_net), Toast.LENGTH_LONG);
        /**3259 没有网络弹出的Toast */
        DataGatherManager.getInstance().reportBiz3259(GatherDataManager.getInstance().getGatherData());
    }
}
