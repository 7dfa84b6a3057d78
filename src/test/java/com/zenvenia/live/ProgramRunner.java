package com.zenvenia.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lib.net.config.domain.DomainManager;
import stubserver.StubServer;

/**
 * Starts the program the way the device would and follows a steps file the way a user's fingers
 * would: mvn -B test -Dtest=ProgramRunner -Dsteps=src/test/resources/steps/login.txt
 * Steps, one a line: tap ID, type ID TEXT, back, wait MS, show ('#' starts a comment). After each
 * step it prints the top activity and the texts on screen, and writes a PNG of the screen to
 * target/screens/. Robolectric stands in for the device; this class only plays the device and
 * the user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-hdpi")
public class ProgramRunner {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Application app;
    private int toastsSeen;

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps", "");
        Assume.assumeTrue("ProgramRunner starts the program; give it -Dsteps=<file>", !steps.isEmpty());
        List<String> lines = Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8);
        app = RuntimeEnvironment.getApplication();
        StubServer server = new StubServer().start();
        try {
            // The app's own debug setting: in debug mode the splash fetches its config from last_host.
            app.getSharedPreferences("SystemConfig", Context.MODE_PRIVATE).edit()
                    .putBoolean("debug", true)
                    .putString("last_host", server.configUrl())
                    .putString("last_host_name", StubServer.HOST_NAME)
                    .commit();
            DomainManager.setDomainMap(server.fixedHosts());
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            System.out.println("== start: " + launcher);
            launch(launcher);
            settle(500);
            report(0, "start");
            int n = 0;
            for (String raw : lines) {
                String line = raw.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                n++;
                step(line);
                report(n, line);
                if (stack.isEmpty()) {
                    System.out.println("== the app has closed");
                    break;
                }
            }
        } finally {
            server.shutdown();
        }
    }

    private void step(String line) throws Exception {
        String[] parts = line.split("\\s+", 3);
        switch (parts[0]) {
            case "tap":
                find(parts[1]).performClick();
                break;
            case "type":
                ((TextView) find(parts[1])).setText(parts.length > 2 ? parts[2] : "");
                break;
            case "back":
                View top = roots().get(roots().size() - 1);
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "wait":
                settle(Long.parseLong(parts[1]));
                return;
            case "show":
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
        settle(300);
    }

    /** Runs the main thread while real time passes, and plays the system's part in starting and finishing activities. */
    private void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                launch(started);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    ActivityController<? extends Activity> gone = stack.remove(i);
                    gone.pause().stop().destroy();
                    if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                System.out.println("-- leaves the app: " + intent);
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) stack.remove(i).pause().stop().destroy();
        } else if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + component.getClassName(), e);
        }
    }

    private View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id named " + idName);
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && view.isShown()) return view;
        }
        throw new IllegalStateException("no view " + idName + " on screen");
    }

    /** The windows on screen, bottom first: the top activity's window and the windows over it. */
    @SuppressWarnings("unchecked")
    private List<View> roots() {
        Activity top = stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
        List<View> hidden = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get() != top) hidden.add(controller.get().getWindow().getDecorView());
        }
        List<View> shown = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View view : new ArrayList<>((List<View>) views.get(instance))) {
                Activity owner = owner(view.getContext());
                if (view.isShown() && !hidden.contains(view) && (owner == null || owner == top)) shown.add(view);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return shown;
    }

    private static Activity owner(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void report(int n, String step) throws Exception {
        System.out.println("== step " + n + ": " + step);
        System.out.println("activity: " + (stack.isEmpty() ? "-" : stack.get(stack.size() - 1).get().getClass().getName()));
        List<View> roots = roots();
        for (View root : roots) {
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            System.out.println("window " + root.getClass().getSimpleName() + ": " + texts);
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            Toast toast = ShadowToast.getLatestToast();
            List<String> texts = new ArrayList<>();
            if (toast.getView() != null) collectTexts(toast.getView(), texts);
            System.out.println("toast: " + (texts.isEmpty() ? ShadowToast.getTextOfLatestToast() : texts));
        }
        writePng(n, roots);
    }

    private void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    private void writePng(int n, List<View> roots) throws Exception {
        if (roots.isEmpty()) return;
        View base = roots.get(0);
        int width = base.getWidth(), height = base.getHeight();
        if (width == 0 || height == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            int save = canvas.save();
            if (root != base) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
                }
                int gravity = params.gravity;
                float x = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL || gravity == 0
                        ? (width - root.getWidth()) / 2f : params.x;
                int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                float y = vertical == Gravity.TOP ? params.y
                        : vertical == Gravity.BOTTOM ? height - root.getHeight() - params.y : (height - root.getHeight()) / 2f;
                canvas.translate(x, y);
            }
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, String.format("step-%02d.png", n));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + file.getPath());
    }
}
