package com.zenvenia.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnobex.baselibrary.utils.Md5Utils;
import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.bean.ApiConfig;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.LoginData;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.utils.ApiConfigManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import app.net.model.ApiResponse;
import stubserver.StubServer;

/** Shared setup for the job tests: the stub server, the app pointed at it, and real-time settling. */
public final class TestSupport {

    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stub server and points the app at it through its own setting, as the README says. */
    public static StubServer startServer() throws Exception {
        resetSingletons("com.zenvenia.live.cache.ConfigPrefs", "com.zenvenia.live.cache.SystemConfigPrefs",
                "com.zenvenia.live.cache.ApiConfigPrefs", "com.zenvenia.live.bean.UserInfo");
        StubServer server = new StubServer().start();
        app().getSharedPreferences("SystemConfig", Context.MODE_PRIVATE).edit()
                .putBoolean("debug", true)
                .putBoolean("is_agree_privacy_protocol", true)
                .putString("last_host", server.configUrl())
                .putString("last_host_name", StubServer.HOST_NAME)
                .commit();
        return server;
    }

    /** The app's singletons outlive a test in Robolectric's class loader; they are bound to the old test's files. */
    private static void resetSingletons(String... classNames) throws Exception {
        for (String name : classNames) {
            Class<?> type = Class.forName(name);
            for (java.lang.reflect.Field f : type.getDeclaredFields()) {
                int m = f.getModifiers();
                if (java.lang.reflect.Modifier.isStatic(m) && !java.lang.reflect.Modifier.isFinal(m) && f.getType() == type) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper while real time passes, so network callbacks come back. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Settles until the condition holds or the time is up; returns the condition. */
    public static boolean settleUntil(long millis, BooleanSupplier done) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) settle(40);
        return done.getAsBoolean();
    }

    /** Fetches the API config (code 100000) and applies it, as the splash does. */
    public static void loadConfig(StubServer server) {
        AtomicBoolean done = new AtomicBoolean();
        ApiService.getApiConfig(server.configUrl(), new JsonCallback<HttpResponse<ApiConfig>>() {
            @Override
            public void onSuccess(ApiResponse<HttpResponse<ApiConfig>> response) {
                ApiConfigManager.applyConfigWithTime(response.body().data, response.body().getTime());
                done.set(true);
            }
        });
        if (!settleUntil(5000, done::get)) throw new AssertionError("no API config from the stub server");
    }

    /** Logs a seeded student in through the app's own call and UserInfo, as the splash auto-login does. */
    public static void login(String phone, String password) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        ApiService.loginStudent(phone, Md5Utils.md5(password), new JsonCallback<HttpResponse<LoginData>>() {
            @Override
            public void onSuccess(ApiResponse<HttpResponse<LoginData>> response) {
                UserInfo.getInstance().upDataLoginDataFromLogin(phone, password, response.body().data);
                done.set(true);
            }
        });
        if (!settleUntil(5000, done::get)) throw new AssertionError("login of " + phone + " failed");
    }

    /** The next activity the app asked to start, waiting for it in real time. */
    public static Intent nextStarted(long millis) {
        Intent[] found = new Intent[1];
        settleUntil(millis, () -> (found[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Starts an activity the way the system would for the intent and returns it resumed. */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = org.robolectric.Robolectric.buildActivity(type, intent).setup();
        settle(100);
        return controller;
    }

    public static View byId(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.findViewById(id);
    }

    public static void type(View field, String text) {
        ((TextView) field).setText(text);
    }

    /** What the latest toast says (the app's toasts carry their own view). */
    public static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return "";
        return t.getView() != null ? texts(t.getView()) : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** What the latest dialog says, or "" when none is showing. */
    public static String dialog() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /** The texts shown by a view tree, joined, for asserting what the user sees (dialogs included). */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
