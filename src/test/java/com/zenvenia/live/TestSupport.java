package com.zenvenia.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnobex.baselibrary.utils.Md5Utils;
import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.LoginData;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.cache.ApiConfigPrefs;
import com.zenvenia.live.cache.ConfigPrefs;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.manager.ActivityStackManager;
import com.zenvenia.live.manager.EnvConfigManager;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.utils.ApiConfigManager;
import com.zenvenia.live.utils.ToastUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.net.model.ApiResponse;
import fendefen.student.app.mobile.R;
import lib.net.config.domain.DomainManager;
import stubserver.StubServer;

/** Shared test setup: the stub server, the app pointed at it, real time on the main looper, a seeded user logged in. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stub server and points the app at it through its own setting (README "Stub server"). */
    public static StubServer startServer() throws Exception {
        resetAppState();
        StubServer server = new StubServer().start();
        pointAt(server);
        return server;
    }

    /** The app's singletons outlive a test: drop the prefs bound to the old test's files, the API map and the cached user. */
    public static void resetAppState() throws Exception {
        for (Class<?> type : new Class<?>[]{ConfigPrefs.class, SystemConfigPrefs.class, ApiConfigPrefs.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field envDialog = EnvConfigManager.class.getDeclaredField("envDialog");
        envDialog.setAccessible(true);
        envDialog.set(EnvConfigManager.getInstance(), null);
        for (String list : new String[]{"activities", "visibleActivities"}) {
            Field activities = ActivityStackManager.class.getDeclaredField(list);
            activities.setAccessible(true);
            ((java.util.List<?>) activities.get(ActivityStackManager.getInstance())).clear();
        }
        ApiConfigManager.getApiMap().clear();
        // the bus's main-thread poster stays "busy" when a test ends with its message queued (a socket event
        // posted as the screen closes), and then delivers nothing more: a new process has a new bus
        Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        UserInfo.getInstance().clearMemoryUserInfo();
        Field toast = ToastUtils.class.getDeclaredField("currentToast");
        toast.setAccessible(true);
        toast.set(null, null);
    }

    public static void pointAt(StubServer server) {
        RuntimeEnvironment.getApplication().getSharedPreferences("SystemConfig", Context.MODE_PRIVATE).edit()
                .putBoolean("debug", true)
                .putString("last_host", server.configUrl())
                .putString("last_host_name", StubServer.HOST_NAME)
                .commit();
        DomainManager.setDomainMap(server.fixedHosts());
    }

    /** Runs the main looper while real time passes, so replies from the server are delivered. */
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

    /** Settles until the condition holds or the time runs out; returns the condition. */
    public static boolean settleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            settle(50);
        }
        return condition.getAsBoolean();
    }

    /** Starts the launcher activity as the device does and waits for the config list it fetches. */
    public static void startAppAndLoadConfig() {
        Application app = RuntimeEnvironment.getApplication();
        // The env list manager is a singleton: its error dialog belongs to an earlier test's window.
        org.robolectric.util.ReflectionHelpers.setField(com.zenvenia.live.manager.EnvConfigManager.getInstance(), "envDialog", null);
        // A returning user: the privacy policy was agreed to on an earlier start.
        app.getSharedPreferences("SystemConfig", Context.MODE_PRIVATE).edit().putBoolean("is_agree_privacy_protocol", true).commit();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(classOf(launcher), launcher).setup();
        settleUntil(() -> !TextUtils.isEmpty(ApiConfigManager.getApiUrl("100105")), 15000);
    }

    /** Logs a seeded user in through ApiService and UserInfo, as the splash does. */
    public static void login(String phone, String password) throws Exception {
        ApiService.loginStudent(phone, Md5Utils.md5(password), new JsonCallback<HttpResponse<LoginData>>() {
            @Override
            public void onSuccess(ApiResponse<HttpResponse<LoginData>> response) {
                UserInfo.getInstance().upDataLoginDataFromLogin(phone, password, response.body().data);
            }
        });
        settleUntil(() -> !TextUtils.isEmpty(UserInfo.getInstance().getToken()), 10000);
    }

    /** The stub server started, the app on its config and a seeded student logged in: how a signed-in test begins. */
    public static StubServer startLoggedIn(String phone, String password) throws Exception {
        StubServer server = startServer();
        startAppAndLoadConfig();
        login(phone, password);
        return server;
    }

    /** The text of the latest toast, also when ToastUtils shows it in its own layout. */
    public static String latestToastText() {
        settle(100);
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            TextView text = toast.getView().findViewById(R.id.tv_toast_txt);
            if (text != null) return text.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next activity the app asked to start, waiting for it in real time. */
    public static Intent nextStarted(long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        Intent found;
        while ((found = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            settle(50);
        }
        return found;
    }

    /** The texts the latest dialog shows, or "" when none is showing. */
    public static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return "";
        StringBuilder out = new StringBuilder();
        collectTexts(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The first WebView in a view tree. */
    public static WebView webViewIn(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Lays the list out and returns its row showing the text (a descendant TextView). */
    public static View rowWithText(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) texts(list.getChildAt(i), seen);
        throw new AssertionError("no row shows " + text + "; rows show:" + seen);
    }

    /** Opens the class's lesson list as the course list does, taps the lesson's card and returns the screen it starts. */
    public static Intent openLessonCard(String classId, String lessonTitle) {
        Application app = RuntimeEnvironment.getApplication();
        Intent lessons = new Intent(app, com.zenvenia.live.ui.activity.lesson.LessonActivity.class)
                .putExtra("class_id", classId).putExtra("subject", "2").putExtra("grade", "3");
        android.app.Activity lesson = Robolectric.buildActivity(com.zenvenia.live.ui.activity.lesson.LessonActivity.class, lessons).setup().get();
        RecyclerView list = lesson.findViewById(R.id.lesson_content_rv);
        settleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000);
        View row = rowWithText(list, lessonTitle);
        clickable(row).performClick();
        settle(200);
        return shadowOf(app).getNextStartedActivity();
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(" [").append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends android.app.Activity> classOf(Intent intent) {
        try {
            return (Class<? extends android.app.Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
