package com.zenvenia.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSharedMemory;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import app.net.StatisticsAgent;
import lib.net.config.domain.DomainManager;
import stubserver.StubServer;

/**
 * Starts the program the way the device would and follows a steps file the way the user, the system
 * and the other people would (README "Start the program" lists the step words):
 * mvn -B test -Dtest=ProgramRunner -Dsteps=src/test/resources/steps/login.txt [-Dscreens=DIR] [-Ddata=DIR]
 * After each step it prints the top activity, the texts on screen, the requests the stub server served
 * and writes a PNG of the screen. It plays the device and the people only: the app's classes are reached
 * through intents, touches, key events, broadcasts, activity and permission results and page callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-hdpi", shadows = {ProgramRunner.DeviceSurfaceView.class, ProgramRunner.DeviceInstrumentation.class,
        ProgramRunner.DeviceSharedMemory.class, ProgramRunner.DeviceMediaRecorder.class,
        ProgramRunner.DeviceWebView.class, ProgramRunner.DeviceCamera.class, ProgramRunner.DeviceImageReader.class,
        ProgramRunner.DeviceTextureView.class, ProgramRunner.DeviceSurface.class, ProgramRunner.DeviceOldCamera.class})
public class ProgramRunner {

    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** An activity on the stack, with who started it for which result. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Activity caller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Activity caller, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity get() {
            return controller.get();
        }
    }

    /** A request the app made to an outside app or the system's permission dialog, not yet answered. */
    private static final class Outside {
        final Screen caller;
        final Intent intent;
        final boolean forResult;

        Outside(Screen caller, Intent intent, boolean forResult) {
            this.caller = caller;
            this.intent = intent;
            this.forResult = forResult;
        }
    }

    private static final String WECHAT = "com.tencent.mm";
    private final List<Screen> stack = new ArrayList<>();
    private final List<Outside> outside = new ArrayList<>();
    private Application app;
    private Path external;
    private StubServer server;
    private int toastsSeen, served;
    private long realStart, clockStart;
    private volatile boolean online = true;
    /** Set while the runner makes another person's request (teacher, SMS inbox): not the phone's, so its network does not matter. */
    private static final ThreadLocal<Boolean> ELSEWHERE = ThreadLocal.withInitial(() -> false);
    private Intent connectivity;
    private final java.util.Set<String> denied = new java.util.HashSet<>(), blocked = new java.util.HashSet<>();
    private final java.util.Set<ShadowApplication.Wrapper> toldSticky = Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps", "");
        Assume.assumeTrue("ProgramRunner starts the program; give it -Dsteps=<file>", !steps.isEmpty());
        List<String> lines = new ArrayList<>();
        for (String raw : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8)) {
            if (!raw.trim().isEmpty() && !raw.trim().startsWith("#")) lines.add(raw.trim());
        }
        // The device's clock shows today's date in China's time zone (the server's); from here on the main looper's
        // clock follows real time.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        realStart = System.nanoTime();
        clockStart = SystemClock.uptimeMillis();
        // Display frames come as that clock reaches them (a 10 s animation takes 10 s), not each frame moving it on.
        ShadowChoreographer.setPaused(true);
        String data = System.getProperty("data", "");
        server = startServer(data);
        ProxySelector network = ProxySelector.getDefault();
        OwnProcess.guardExits();
        try {
            startProcess(data);
            // `net` lines at the top set the device up before the start.
            while (!lines.isEmpty() && lines.get(0).startsWith("net ")) network(lines.remove(0).endsWith("on"));
            if (lines.isEmpty() || !lines.get(0).startsWith("open ")) {
                Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                System.out.println("== start: " + launcher);
                start(launcher, -1);
                settle(500);
                System.out.println("== step 0: start");
                report(0);
            }
            int n = 0;
            for (String line : lines) {
                System.out.println("== step " + ++n + ": " + line);
                step(line);
                report(n);
                if (stack.isEmpty()) {
                    System.out.println(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid())
                            ? "== the app's process has ended" : "== the app has closed");
                    break;
                }
            }
            if (!data.isEmpty()) saveData(new File(data));
        } finally {
            OwnProcess.unguard();
            java.util.TimeZone.setDefault(zone);
            ProxySelector.setDefault(network);
            server.shutdown();
        }
    }

    // ---------------------------------------------------------------- the device

    /** The stub server; with -Ddata, the one of the last start: its port and what it kept (saved beside the storage). */
    private static StubServer startServer(String data) throws Exception {
        File kept = new File(data + ".server");
        if (data.isEmpty()) return new StubServer().start();
        com.google.gson.JsonObject saved = kept.isFile() ? com.google.gson.JsonParser.parseString(new String(Files.readAllBytes(kept.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject() : null;
        int port;
        // A port named (not 0) is bound with SO_REUSEADDR: the next start binds it again while this one's connections close.
        if (saved != null) port = saved.get("port").getAsInt();
        else try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            port = free.getLocalPort();
        }
        StubServer stub = new StubServer();
        try {
            stub.start(port);
        } catch (java.io.IOException busy) {
            System.out.println("== the server's port " + port + " is taken (" + busy + "), a new one is used");
            stub = new StubServer().start();
        }
        if (saved != null) {
            stub.state().restore(saved.get("state").toString());
            System.out.println("== server state restored from " + kept);
        }
        return stub;
    }

    /** Restores the app's storage from -Ddata, starts the process, and sets the device up as a phone is. */
    private void startProcess(String data) throws Exception {
        String pkg = "fendefen.student.app.mobile";
        Path dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists(pkg + "-dataDir");
        File granted = new File(data + ".permissions");
        if (!data.isEmpty() && new File(data).isDirectory()) {
            copyTree(new File(data).toPath(), dataDir);
            System.out.println("== storage restored from " + data);
        }
        // The external storage (where the app's external files dir is) keeps its files too.
        ShadowEnvironment.setExternalStoragePublicDirectory(external = RuntimeEnvironment.getTempDirectory().createIfNotExists("external-files"));
        if (!data.isEmpty() && new File(data + ".external").isDirectory()) copyTree(new File(data + ".external").toPath(), external);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 50));
        // Robolectric asks for the source at each read: a recording keeps its one microphone, hearing from its start on.
        java.util.Map<android.media.AudioRecord, Microphone> microphones = Collections.synchronizedMap(new java.util.WeakHashMap<>());
        ShadowAudioRecord.setSourceProvider(record -> microphones.computeIfAbsent(record, r -> new Microphone(r.getSampleRate() * r.getChannelCount())));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // With the network off, every connection goes nowhere, as on a phone without a network (a SOCKS proxy: a
                // socket OkHttp opens on the route of a dead pooled connection asks here too, and fails).
                return Collections.singletonList(online || ELSEWHERE.get() ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, java.io.IOException e) {
            }
        });
        app = RuntimeEnvironment.getApplication();
        // The system keeps the permissions the user granted on an earlier start.
        if (granted.isFile()) shadowOf(app).grantPermissions(Files.readAllLines(granted.toPath()).toArray(new String[0]));
        if (!app.getDataDir().toPath().equals(dataDir)) throw new IllegalStateException("data dir is " + app.getDataDir());
        File disk = app.getFilesDir();
        ShadowStatFs.registerStats("/", (int) (disk.getTotalSpace() / 4096), (int) (disk.getFreeSpace() / 4096), (int) (disk.getUsableSpace() / 4096));
        network(true);
        cameras(app);
        for (String feature : new String[]{PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_CAMERA_FRONT, PackageManager.FEATURE_CAMERA_FLASH}) {
            android.content.pm.FeatureInfo info = new android.content.pm.FeatureInfo();
            info.name = feature;
            shadowOf(app.getPackageManager()).addSystemAvailableFeature(info);
        }
        installApps();
        // The app's own debug setting: in debug mode the splash fetches its config from last_host.
        app.getSharedPreferences("SystemConfig", Context.MODE_PRIVATE).edit()
                .putBoolean("debug", true)
                .putString("last_host", server.configUrl())
                .putString("last_host_name", StubServer.HOST_NAME)
                .commit();
        DomainManager.setDomainMap(server.fixedHosts());
    }

    /** A back and a front camera (CameraX and the old camera API find them; DeviceCamera and DeviceOldCamera give their frames),
     * the back one with a flash: 4:3 sensors with the sizes a phone streams (preview, YUV, JPEG: its BLOB format 0x21). */
    public static void cameras(Context app) {
        StreamConfigurationMapBuilder streams = StreamConfigurationMapBuilder.newBuilder();
        for (android.util.Size size : new android.util.Size[]{new android.util.Size(4000, 3000), new android.util.Size(1920, 1440),
                new android.util.Size(1920, 1080), new android.util.Size(1280, 720), new android.util.Size(640, 480), new android.util.Size(320, 240)}) {
            streams.addOutputSize(size).addOutputSize(android.graphics.ImageFormat.YUV_420_888, size).addOutputSize(0x21, size);
        }
        for (int facing : new int[]{CameraCharacteristics.LENS_FACING_BACK, CameraCharacteristics.LENS_FACING_FRONT}) {
            CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(camera).set(CameraCharacteristics.LENS_FACING, facing);
            shadowOf(camera).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams.build());
            shadowOf(camera).set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
            shadowOf(camera).set(CameraCharacteristics.SENSOR_ORIENTATION, facing == CameraCharacteristics.LENS_FACING_BACK ? 90 : 270);
            shadowOf(camera).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, facing == CameraCharacteristics.LENS_FACING_BACK);
            shadowOf(camera).set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                    new int[]{CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
            shadowOf(camera).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
            shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera(String.valueOf(facing ^ 1), camera);
            // the same camera for the old API (android.hardware.Camera), under the same id
            android.hardware.Camera.CameraInfo old = new android.hardware.Camera.CameraInfo();
            old.facing = facing ^ 1;
            old.orientation = facing == CameraCharacteristics.LENS_FACING_BACK ? 90 : 270;
            org.robolectric.shadows.ShadowCamera.addCameraInfo(facing ^ 1, old);
        }
    }

    /** Apps a phone has beside this one: the system's package installer, and WeChat (share target, official accounts). */
    private void installApps() throws Exception {
        org.robolectric.shadows.ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        packages.addActivityIfNotPresent(installer);
        android.content.IntentFilter apk = new android.content.IntentFilter(Intent.ACTION_VIEW);
        apk.addCategory(Intent.CATEGORY_DEFAULT);
        apk.addDataType("application/vnd.android.package-archive");
        packages.addIntentFilterForActivity(installer, apk);
        ComponentName wechat = new ComponentName(WECHAT, WECHAT + ".ui.LauncherUI");
        packages.addActivityIfNotPresent(wechat);
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(wechat, launcher);
    }

    /** WiFi on or off: the active network, and the sticky connectivity broadcast receivers get as they register. */
    private void network(boolean on) throws Exception {
        online = on;
        // The connections already open die with the network (pooled ones, downloads in flight, the live socket).
        if (!on) server.dropConnections();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(manager).setActiveNetworkInfo(on ? wifi : null);
        shadowOf(manager).setDefaultNetworkActive(on);
        ShadowSettings.setWifiOn(on);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on);
        connectivity = change;
        app.sendBroadcast(change);
    }

    /** The system hands the sticky connectivity broadcast to each receiver that registers for it, after it registered. */
    private void stickyBroadcasts() {
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            if (!registered.intentFilter.matchAction(ConnectivityManager.CONNECTIVITY_ACTION) || !toldSticky.add(registered)) continue;
            Intent sticky = connectivity;
            BroadcastReceiver receiver = registered.broadcastReceiver;
            new Handler(registered.scheduler != null ? registered.scheduler.getLooper() : Looper.getMainLooper()).post(() -> {
                receiver.setPendingResult(ReflectionHelpers.callStaticMethod(org.robolectric.shadows.ShadowBroadcastPendingResult.class,
                        "createSticky", ReflectionHelpers.ClassParameter.from(Intent.class, sticky)));
                receiver.onReceive(registered.context, sticky);
                receiver.setPendingResult(null);
            });
        }
    }

    /** What the microphone hears (`mic`): null the voice-like tone, else a sound (mono samples at soundRate; none: silence). */
    private static volatile short[] sound;
    private static volatile float soundRate;

    /** A microphone: a voice-like tone, or the sound set by `mic` from the recording's start (silence after its end),
     * delivered no faster than real time. */
    private static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
        private final int rate;
        private final long start = System.nanoTime();
        private final short[] heard = sound;
        private final float heardRate = soundRate;
        private long samples;

        Microphone(int rate) {
            this.rate = Math.max(rate, 8000);
        }

        private short next() {
            if (heard != null) {
                long at = (long) (samples++ * (double) heardRate / rate);
                return at < heard.length ? heard[(int) at] : 0;
            }
            double t = samples++ / (double) rate;
            double syllables = Math.max(0, Math.sin(2 * Math.PI * 3 * t));
            return (short) (9000 * syllables * Math.sin(2 * Math.PI * 220 * t));
        }

        private void pace(int count) {
            long due = start + (samples + count) * 1_000_000_000L / rate;
            long wait = due - System.nanoTime();
            if (wait > 0) {
                try {
                    Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        @Override
        public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
            pace(size);
            for (int i = 0; i < size; i++) buffer[offset + i] = next();
            return size;
        }

        @Override
        public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
            pace(size / 2);
            for (int i = 0; i + 1 < size; i += 2) {
                short s = next();
                buffer[offset + i] = (byte) s;
                buffer[offset + i + 1] = (byte) (s >> 8);
            }
            return size - size % 2;
        }

        @Override
        public int readInDirectBuffer(ByteBuffer buffer, int size, boolean blocking) {
            byte[] bytes = new byte[size];
            int read = readInByteArray(bytes, 0, size, blocking);
            buffer.put(bytes, 0, read);
            return read;
        }
    }

    /** The system takes a started activity's intent as it is at that moment (the binder call marshals it). */
    @Implements(android.app.Instrumentation.class)
    public static class DeviceInstrumentation extends ShadowInstrumentation {
        @Implementation
        @Override
        protected android.app.Instrumentation.ActivityResult execStartActivity(Context who, android.os.IBinder thread, android.os.IBinder token,
                Activity target, Intent intent, int requestCode, android.os.Bundle options) {
            return super.execStartActivity(who, thread, token, target, delivered(intent), requestCode, options);
        }

        @Implementation
        @Override
        protected android.app.Instrumentation.ActivityResult execStartActivity(Context who, android.os.IBinder thread, android.os.IBinder token,
                String target, Intent intent, int requestCode, android.os.Bundle options) {
            return super.execStartActivity(who, thread, token, target, delivered(intent), requestCode, options);
        }
    }

    /** A SurfaceView as on a device: its holder has a Surface, made (and told to its callbacks) once the view is attached. */
    @Implements(SurfaceView.class)
    public static class DeviceSurfaceView extends ShadowSurfaceView {
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }

            @Override
            public Rect getSurfaceFrame() {
                return new Rect(0, 0, realView.getWidth(), realView.getHeight());
            }
        };
        private Surface surface;

        @Override
        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Override
        @Implementation
        protected void onAttachedToWindow() {
            realView.post(() -> {
                if (surface == null || !surface.isValid()) surface = new Surface(new SurfaceTexture(0));
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                    callback.surfaceChanged(holder, PixelFormat.RGBA_8888, realView.getWidth(), realView.getHeight());
                }
            });
        }
    }

    /** Shared memory (MemoryFile) as on a device, where its name is only a label and may hold a '/' (Robolectric makes a file of it). */
    @Implements(android.os.SharedMemory.class)
    public static class DeviceSharedMemory extends ShadowSharedMemory {
        @Implementation
        protected static java.io.FileDescriptor nCreate(String name, int size) throws android.system.ErrnoException {
            return ShadowSharedMemory.nCreate(name.replace('/', '_'), size);
        }
    }

    /** The camera's recorder: prepared, it opens the file the app named (failing as the recorder's IOException does when it
     * can't); stopped, it has written the take (a short real video) there. */
    @Implements(android.media.MediaRecorder.class)
    public static class DeviceMediaRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void prepare() {
            try {
                new java.io.RandomAccessFile(getOutputPath(), "rw").close();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            super.prepare();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try {
                Files.copy(new File("src/test/resources/pick/video.mp4").toPath(), new File(getOutputPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The device's camera: each request the app's session sends is a frame of the scene before the lens
     * (src/test/resources/pick/photo.png), a repeating one (the preview) 30 a second until stopped or replaced. A frame is
     * drawn on the request's preview surfaces, its JPEG targets (ImageReaders) get the take, and the callback the capture's
     * start and its result: the request's settings with the frame's timestamp and 3A converged. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    public static class DeviceCamera extends org.robolectric.shadows.ShadowCameraCaptureSessionImpl {
        private static final java.util.concurrent.ScheduledThreadPoolExecutor SENSOR = new java.util.concurrent.ScheduledThreadPoolExecutor(1, r -> {
            Thread sensor = new Thread(r, "camera sensor");
            sensor.setDaemon(true);
            return sensor;
        });
        private static final java.util.concurrent.atomic.AtomicInteger sequences = new java.util.concurrent.atomic.AtomicInteger();
        private static final java.util.concurrent.atomic.AtomicLong frames = new java.util.concurrent.atomic.AtomicLong();
        private static Bitmap scene;
        @org.robolectric.annotation.RealObject
        private android.hardware.camera2.CameraCaptureSession session;
        private java.util.concurrent.ScheduledFuture<?> repeating;

        /** The device is put away after a test: a preview left running stops. */
        @org.robolectric.annotation.Resetter
        public static void reset() {
            SENSOR.getQueue().clear();
        }

        static synchronized Bitmap scene() {
            if (scene == null) scene = android.graphics.BitmapFactory.decodeFile("src/test/resources/pick/photo.png");
            return scene;
        }

        @Implementation
        protected synchronized int setSingleRepeatingRequest(android.hardware.camera2.CaptureRequest request, java.util.concurrent.Executor executor,
                android.hardware.camera2.CameraCaptureSession.CaptureCallback callback) {
            stopRepeating();
            int sequence = sequences.incrementAndGet();
            repeating = SENSOR.scheduleAtFixedRate(() -> frame(request, executor, callback, sequence), 0, 33, java.util.concurrent.TimeUnit.MILLISECONDS);
            return sequence;
        }

        @Implementation
        protected int setRepeatingRequest(android.hardware.camera2.CaptureRequest request, android.hardware.camera2.CameraCaptureSession.CaptureCallback callback,
                Handler handler) {
            return setSingleRepeatingRequest(request, handler::post, callback);
        }

        @Implementation
        protected int captureBurstRequests(List<android.hardware.camera2.CaptureRequest> requests, java.util.concurrent.Executor executor,
                android.hardware.camera2.CameraCaptureSession.CaptureCallback callback) {
            int sequence = sequences.incrementAndGet();
            SENSOR.execute(() -> {
                long last = 0;
                for (android.hardware.camera2.CaptureRequest request : requests) last = frame(request, executor, callback, sequence);
                long frame = last;
                executor.execute(() -> callback.onCaptureSequenceCompleted(session, sequence, frame));
            });
            return sequence;
        }

        @Implementation
        protected int captureBurst(List<android.hardware.camera2.CaptureRequest> requests, android.hardware.camera2.CameraCaptureSession.CaptureCallback callback,
                Handler handler) {
            return captureBurstRequests(requests, handler::post, callback);
        }

        @Implementation
        protected int captureSingleRequest(android.hardware.camera2.CaptureRequest request, java.util.concurrent.Executor executor,
                android.hardware.camera2.CameraCaptureSession.CaptureCallback callback) {
            return captureBurstRequests(Collections.singletonList(request), executor, callback);
        }

        @Implementation
        protected int capture(android.hardware.camera2.CaptureRequest request, android.hardware.camera2.CameraCaptureSession.CaptureCallback callback,
                Handler handler) {
            return captureBurstRequests(Collections.singletonList(request), handler::post, callback);
        }

        @Implementation
        protected synchronized void stopRepeating() {
            if (repeating != null) repeating.cancel(false);
            repeating = null;
        }

        /** Drops what is pending, the repeating request too. */
        @Implementation
        protected void abortCaptures() {
            stopRepeating();
        }

        @Implementation
        @Override
        protected void close() {
            stopRepeating();
            super.close();
        }

        private long frame(android.hardware.camera2.CaptureRequest request, java.util.concurrent.Executor executor,
                android.hardware.camera2.CameraCaptureSession.CaptureCallback callback, int sequence) {
            long time = System.nanoTime(), frame = frames.incrementAndGet();
            android.hardware.camera2.TotalCaptureResult result = new android.hardware.camera2.TotalCaptureResult(session.getDevice().getId(),
                    new android.hardware.camera2.impl.CameraMetadataNative(), request, sequence, frame, new ArrayList<>(), 0,
                    new android.hardware.camera2.impl.PhysicalCaptureResultInfo[0]);
            // Filled in place: the result moved the metadata it was given by a native swap, which Robolectric's metadata lacks.
            android.hardware.camera2.impl.CameraMetadataNative settings = ReflectionHelpers.getField(result, "mResults");
            for (android.hardware.camera2.CaptureRequest.Key<?> key : request.getKeys()) echo(settings, request, key);
            settings.set(android.hardware.camera2.CaptureResult.SENSOR_TIMESTAMP, time);
            settings.set(android.hardware.camera2.CaptureResult.CONTROL_AE_STATE, android.hardware.camera2.CaptureResult.CONTROL_AE_STATE_CONVERGED);
            settings.set(android.hardware.camera2.CaptureResult.CONTROL_AWB_STATE, android.hardware.camera2.CaptureResult.CONTROL_AWB_STATE_CONVERGED);
            settings.set(android.hardware.camera2.CaptureResult.CONTROL_AF_STATE, android.hardware.camera2.CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED);
            executor.execute(() -> {
                callback.onCaptureStarted(session, request, time, frame);
                callback.onCaptureCompleted(session, request, result);
            });
            for (Surface target : request.getTargets()) {
                DeviceImageReader reader = DeviceImageReader.READERS.get(target);
                if (reader != null) reader.take(time);
                else show(target);
            }
            return frame;
        }

        /** A frame of the scene drawn on a preview surface. */
        static void show(Surface target) {
            if (!target.isValid()) return;
            try {
                android.graphics.Canvas canvas = target.lockHardwareCanvas();
                canvas.drawBitmap(scene(), null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                target.unlockCanvasAndPost(canvas);
            } catch (IllegalStateException | IllegalArgumentException released) {
                // the app released the surface meanwhile
            }
        }

        /** The result tells the setting the request asked for. */
        private static <T> void echo(android.hardware.camera2.impl.CameraMetadataNative settings, android.hardware.camera2.CaptureRequest request,
                android.hardware.camera2.CaptureRequest.Key<T> key) {
            settings.set(key.getNativeKey(), request.get(key));
        }
    }

    /** The old camera API (android.hardware.Camera, the video recorder's): its preview texture gets the same scene as DeviceCamera's
     * previews, 30 frames a second from startPreview until stopPreview or release. */
    @Implements(android.hardware.Camera.class)
    public static class DeviceOldCamera extends org.robolectric.shadows.ShadowCamera {
        private SurfaceTexture texture;
        private java.util.concurrent.ScheduledFuture<?> preview;
        private Surface surface;

        @Implementation
        protected void setPreviewTexture(SurfaceTexture texture) {
            this.texture = texture;
        }

        @Implementation
        @Override
        protected synchronized void startPreview() {
            super.startPreview();
            stopFrames();
            if (texture == null) return;
            Surface target = surface = new Surface(texture);
            preview = DeviceCamera.SENSOR.scheduleAtFixedRate(() -> DeviceCamera.show(target), 0, 33, java.util.concurrent.TimeUnit.MILLISECONDS);
        }

        @Implementation
        @Override
        protected void stopPreview() {
            stopFrames();
            super.stopPreview();
        }

        @Implementation
        @Override
        protected void release() {
            stopFrames();
            super.release();
        }

        private synchronized void stopFrames() {
            if (preview != null) preview.cancel(false);
            // released on the sensor's thread, after a frame it may be drawing
            if (surface != null) DeviceCamera.SENSOR.execute(surface::release);
            preview = null;
            surface = null;
        }
    }

    /** The queue between the camera and the app's ImageReader: a JPEG reader gets the camera's take, the scene at the reader's
     * size; other readers are Robolectric's own. */
    @Implements(value = android.media.ImageReader.class, minSdk = 28, isInAndroidSdk = false, callNativeMethodsByDefault = true)
    public static class DeviceImageReader extends org.robolectric.shadows.ShadowNativeImageReader {
        static final java.util.Map<Surface, DeviceImageReader> READERS = Collections.synchronizedMap(new java.util.WeakHashMap<>());
        @org.robolectric.annotation.RealObject
        private android.media.ImageReader reader;
        private final java.util.Deque<android.media.Image> takes = new java.util.concurrent.LinkedBlockingDeque<>();

        @Implementation
        @Override
        protected Surface getSurface() {
            Surface surface = super.getSurface();
            READERS.put(surface, this);
            return surface;
        }

        void take(long time) {
            if (reader.getImageFormat() != android.graphics.ImageFormat.JPEG) return;
            java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
            Bitmap.createScaledBitmap(DeviceCamera.scene(), reader.getWidth(), reader.getHeight(), true).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            takes.add(new Take(jpeg.toByteArray(), reader.getWidth(), reader.getHeight(), time));
            ReflectionHelpers.callStaticMethod(android.media.ImageReader.class, "postEventFromNative",
                    ReflectionHelpers.ClassParameter.from(Object.class, new java.lang.ref.WeakReference<>(reader)));
        }

        @Implementation
        protected android.media.Image acquireNextImage() {
            android.media.Image take = takes.poll();
            return take != null ? take : org.robolectric.util.reflector.Reflector.reflector(Reader.class, reader).acquireNextImage();
        }

        @Implementation
        protected android.media.Image acquireLatestImage() {
            while (takes.size() > 1) takes.poll().close();
            android.media.Image take = takes.poll();
            return take != null ? take : org.robolectric.util.reflector.Reflector.reflector(Reader.class, reader).acquireLatestImage();
        }

        @org.robolectric.util.reflector.ForType(android.media.ImageReader.class)
        interface Reader {
            @org.robolectric.util.reflector.Direct
            android.media.Image acquireNextImage();

            @org.robolectric.util.reflector.Direct
            android.media.Image acquireLatestImage();
        }
    }

    /** A JPEG frame as the camera writes it: one plane of the file's bytes. */
    static final class Take extends android.media.Image {
        private final ByteBuffer bytes;
        private final int width, height;
        private final long time;

        Take(byte[] jpeg, int width, int height, long time) {
            this.bytes = ByteBuffer.wrap(jpeg);
            this.width = width;
            this.height = height;
            this.time = time;
            mIsImageValid = true;
        }

        @Override public int getFormat() { return android.graphics.ImageFormat.JPEG; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public long getTimestamp() { return time; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public void close() { mIsImageValid = false; }

        @Override
        public Plane[] getPlanes() {
            return new Plane[]{new Plane() {
                @Override public int getRowStride() { return 0; }
                @Override public int getPixelStride() { return 0; }
                @Override public ByteBuffer getBuffer() { return bytes; }
            }};
        }
    }

    /** A Surface made for a TextureView's SurfaceTexture is, as on a device, a valid surface on the texture's buffer queue
     * (an RGBA ImageReader, the native queue Robolectric has), whose frames the view shows. */
    @Implements(value = Surface.class, minSdk = 26, isInAndroidSdk = false, callNativeMethodsByDefault = true)
    public static class DeviceSurface extends org.robolectric.shadows.ShadowNativeSurface {
        static final java.util.Map<SurfaceTexture, DeviceTextureView> TEXTURES = Collections.synchronizedMap(new java.util.WeakHashMap<>());
        @org.robolectric.annotation.RealObject
        private Surface surface;

        @Implementation
        protected void __constructor__(SurfaceTexture texture) {
            Shadow.invokeConstructor(Surface.class, surface, ReflectionHelpers.ClassParameter.from(SurfaceTexture.class, texture));
            DeviceTextureView view = TEXTURES.get(texture);
            if (view != null) surface.transferFrom(view.queue());
        }
    }

    /** A TextureView as on a device's hardware-drawn window: once attached it has its SurfaceTexture (told to its listener);
     * it shows the newest frame a producer posted on it, and tells its listener of each. */
    @Implements(android.view.TextureView.class)
    public static class DeviceTextureView extends org.robolectric.shadows.ShadowTextureView {
        @org.robolectric.annotation.RealObject
        private android.view.TextureView view;
        private Bitmap frame;
        private Rect frameSize;

        @Implementation
        protected void onAttachedToWindow() {
            org.robolectric.util.reflector.Reflector.reflector(Texture.class, view).onAttachedToWindow();
            view.post(() -> {
                if (view.getSurfaceTexture() != null || !view.isAttachedToWindow()) return;
                SurfaceTexture texture = new SurfaceTexture(false);
                ReflectionHelpers.setField(view, "mSurface", texture);
                DeviceSurface.TEXTURES.put(texture, this);
                if (view.getSurfaceTextureListener() != null) view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
            });
        }

        /** A buffer queue for a new producer: the surface writing into it. */
        Surface queue() {
            android.media.ImageReader queue = android.media.ImageReader.newInstance(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                    PixelFormat.RGBA_8888, 2);
            queue.setOnImageAvailableListener(this::latch, new Handler(Looper.getMainLooper()));
            return queue.getSurface();
        }

        private void latch(android.media.ImageReader queue) {
            // One frame each time one is posted (Robolectric's native queue answers acquireLatestImage without end).
            try (android.media.Image image = queue.acquireNextImage()) {
                if (image == null) return;
                android.media.Image.Plane plane = image.getPlanes()[0];
                frame = Bitmap.createBitmap(plane.getRowStride() / 4, image.getHeight(), Bitmap.Config.ARGB_8888);
                frame.copyPixelsFromBuffer(plane.getBuffer());
                frameSize = new Rect(0, 0, image.getWidth(), image.getHeight());
            }
            view.invalidate();
            if (view.getSurfaceTextureListener() != null && view.getSurfaceTexture() != null) {
                view.getSurfaceTextureListener().onSurfaceTextureUpdated(view.getSurfaceTexture());
            }
        }

        @Implementation
        @Override
        protected void draw(android.graphics.Canvas canvas) {
            org.robolectric.util.reflector.Reflector.reflector(Texture.class, view).draw(canvas);
            if (frame != null) canvas.drawBitmap(frame, frameSize, new Rect(0, 0, view.getWidth(), view.getHeight()), null);
        }

        @org.robolectric.util.reflector.ForType(android.view.TextureView.class)
        interface Texture {
            @org.robolectric.util.reflector.Direct
            void onAttachedToWindow();

            @org.robolectric.util.reflector.Direct
            void draw(android.graphics.Canvas canvas);
        }
    }

    /** A WebView: a javascript: URL runs in the shown page (printed: `-- js` and the call, its URL-encoded arguments decoded),
     * any other is the page it goes to (the one `loaded` fetches). */
    @Implements(WebView.class)
    public static class DeviceWebView extends ShadowWebView {
        private String page;

        @Implementation
        @Override
        protected void loadUrl(String url, java.util.Map<String, String> headers) {
            if (url == null || !url.startsWith("javascript:")) page = url;
            else System.out.println("-- js " + decoded(url.substring("javascript:".length())));
            super.loadUrl(url, headers);
        }

        /** The call with each quoted argument the app URL-encoded decoded as often as it was encoded (setQuestionData's twice). */
        static String decoded(String call) {
            java.util.regex.Matcher quoted = java.util.regex.Pattern.compile("'([^']*)'").matcher(call);
            StringBuffer out = new StringBuffer();
            while (quoted.find()) {
                String arg = quoted.group(1);
                while (arg.contains("%") && arg.matches("([A-Za-z0-9.*_-]|%[0-9A-Fa-f]{2})+")) arg = java.net.URLDecoder.decode(arg, StandardCharsets.UTF_8);
                quoted.appendReplacement(out, java.util.regex.Matcher.quoteReplacement("'" + arg + "'"));
            }
            return quoted.appendTail(out).toString();
        }
    }

    /** The app's storage and the external storage's files kept for the next start, after the user leaves the app. */
    private void saveData(File dir) throws Exception {
        if (!stack.isEmpty()) stack.get(stack.size() - 1).controller.pause().stop();
        ReflectionHelpers.callStaticMethod(Class.forName("android.app.QueuedWork"), "waitToFinish");
        for (File kept : new File[]{dir, new File(dir.getPath() + ".external")}) {
            if (!kept.exists()) continue;
            try (Stream<Path> old = Files.walk(kept.toPath())) {
                old.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        try {
            copyTree(app.getDataDir().toPath(), dir.toPath());
        } catch (java.io.UncheckedIOException gone) { // an SDK thread swapped a prefs file (its .bak) during the walk
            copyTree(app.getDataDir().toPath(), dir.toPath());
        }
        copyTree(external, new File(dir.getPath() + ".external").toPath());
        List<String> granted = new ArrayList<>();
        for (String name : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
            if (app.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED) granted.add(name);
        }
        Files.write(new File(dir.getPath() + ".permissions").toPath(), granted);
        com.google.gson.JsonObject kept = new com.google.gson.JsonObject();
        kept.addProperty("port", Integer.parseInt(server.baseUrl().substring(server.baseUrl().lastIndexOf(':') + 1)));
        kept.add("state", com.google.gson.JsonParser.parseString(server.state().kept()));
        Files.write(new File(dir.getPath() + ".server").toPath(), kept.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("== storage saved to " + dir);
    }

    private static void copyTree(Path from, Path to) throws Exception {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(target);
                else Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // ---------------------------------------------------------------- the steps

    private void step(String line) throws Exception {
        String[] parts = line.split("\\s+", 3);
        String arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
        if (!outside.isEmpty() && !line.matches("(allow|deny|pick|back|wait|show|server|net|mic) ?.*")) {
            throw new IllegalStateException(line + ": the app is under " + describe(last(outside).intent) + "; answer it (allow, deny, pick, back)");
        }
        switch (parts[0]) {
            case "tap":
                if (arg.startsWith("\"")) tapText(arg.substring(1, arg.lastIndexOf('"')));
                else touch(parts.length > 2 ? nth(parts[1], Integer.parseInt(parts[2])) : find(parts[1]), line);
                break;
            case "type":
                type(parts[1], parts.length > 2 ? parts[2] : "");
                break;
            case "sms":
                com.google.gson.JsonElement sent = com.google.gson.JsonParser.parseString(get("/debug/sms?phone=" + parts[2])).getAsJsonObject().get("data");
                if (sent == null || !sent.isJsonObject()) throw new IllegalStateException(line + ": no code was sent to " + parts[2]);
                type(parts[1], sent.getAsJsonObject().get("code").getAsString());
                break;
            case "scroll":
                String what = arg.startsWith("\"") ? arg.substring(0, arg.lastIndexOf('"') + 1) : parts[1], rest = arg.substring(what.length()).trim();
                scroll(what, rest.isEmpty() ? null : rest);
                break;
            case "drag":
                drag(find(parts[1]), line, Float.parseFloat(parts[2].replace("%", "")) / 100);
                break;
            case "back":
                if (!outside.isEmpty()) {
                    Outside request = last(outside);
                    if (!request.forResult || request.intent.getComponent() != null && WECHAT.equals(request.intent.getComponent().getPackageName())) {
                        leaveOutsideApp(request);
                        break;
                    }
                    answer(request, Activity.RESULT_CANCELED, PERMISSIONS.equals(request.intent.getAction()) ? permissionResult(request, false) : null);
                    break;
                }
                View top = null;
                for (View root : roots()) if ((((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) top = root;
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "allow":
            case "deny":
                boolean allow = parts[0].equals("allow");
                if (arg.equals("overlay")) {
                    ShadowSettings.setCanDrawOverlays(allow);
                    break;
                }
                if (allow && !outside.isEmpty() && android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(last(outside).intent.getAction())) {
                    // The app's page in the system settings: the user turns on what the app asked for and was denied.
                    for (String name : denied) shadowOf(app).grantPermissions(name);
                    for (String name : denied) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(name, false);
                    System.out.println("-- settings: allowed " + denied);
                    denied.clear();
                    blocked.clear();
                    break;
                }
                Outside request = null;
                for (Outside o : outside) if (PERMISSIONS.equals(o.intent.getAction())) request = o;
                if (request == null) throw new IllegalStateException(line + ": no permission request is showing");
                answer(request, Activity.RESULT_OK, permissionResult(request, allow));
                break;
            case "pick":
                pick(arg.split("\\s+"));
                break;
            case "mic":
                hear(arg);
                break;
            case "open":
                open(arg);
                break;
            case "net":
                network(arg.equals("on"));
                break;
            case "server":
                String[] call = arg.split("\\s+", 2);
                System.out.println("server answered: " + (call.length > 1 ? post(call[0], call[1]) : get(call[0])));
                break;
            case "js":
                js(parts[1], parts.length > 2 ? parts[2].split("\\s+") : new String[0]);
                break;
            case "loaded":
                load(webView());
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

    /** `open URI` as a notification tap or another app delivers it: a VIEW intent, or the push SDK's click with its JSON. */
    private void open(String what) {
        Intent intent = what.startsWith("{")
                ? new Intent().setClassName(app, "com.zenvenia.live.ui.activity.OpenClickActivity").putExtra("JMessageExtra", what)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(what)).addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        System.out.println("== open: " + intent);
        start(intent, -1);
    }

    /** A file of the user's: a path (absolute, or from the project's folder), or one under src/test/resources. */
    private static File userFile(String name) {
        File own = new File(name);
        return own.isFile() ? own : new File("src/test/resources", name);
    }

    /** `mic tone|silence|<sound file>`: what the microphone hears from then on (a file as the JVM decodes it: WAV, AIFF, AU). */
    private static void hear(String what) throws Exception {
        if (what.equals("tone") || what.equals("silence")) {
            sound = what.equals("tone") ? null : new short[0];
            return;
        }
        File file = userFile(what);
        if (!file.isFile()) throw new IllegalArgumentException("mic: no file " + what);
        try (javax.sound.sampled.AudioInputStream in = javax.sound.sampled.AudioSystem.getAudioInputStream(file);
             javax.sound.sampled.AudioInputStream mono = javax.sound.sampled.AudioSystem.getAudioInputStream(
                     new javax.sound.sampled.AudioFormat(in.getFormat().getSampleRate(), 16, 1, true, false), in)) {
            ByteBuffer bytes = ByteBuffer.wrap(mono.readAllBytes()).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            short[] samples = new short[bytes.remaining() / 2];
            bytes.asShortBuffer().get(samples);
            soundRate = mono.getFormat().getSampleRate();
            sound = samples;
            System.out.println("-- the microphone hears " + file + " (" + samples.length * 1000L / (long) soundRate + " ms)");
        }
    }

    /** The topmost outside app over the app (not a permission dialog), or null. */
    private Outside outsideApp() {
        Outside top = null;
        for (Outside o : outside) if (!PERMISSIONS.equals(o.intent.getAction())) top = o;
        return top;
    }

    /** The outside app (gallery, file or media picker) hands back the given files (paths of the user's, or under src/test/resources). */
    private void pick(String[] names) throws Exception {
        Outside request = outsideApp();
        if (request == null) throw new IllegalStateException("pick: no outside app is asking for a file");
        Intent result = new Intent();
        for (String name : names) {
            File source = userFile(name);
            if (!source.isFile()) throw new IllegalArgumentException("pick: no file " + name + " (nor src/test/resources/" + name + ")");
            boolean video = name.matches("(?i).*\\.(mp4|3gp|webm|mkv)");
            // The gallery's file is in the device's media store, put there as a camera app adds a picture.
            android.content.ContentValues row = new android.content.ContentValues();
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, source.getName());
            row.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/" + (name.endsWith(".png") ? "png" : "jpeg"));
            Uri uri = app.getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            try (android.database.Cursor file = app.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                file.moveToFirst();
                Path stored = new File(file.getString(0)).toPath();
                Files.createDirectories(stored.getParent());
                Files.copy(source.toPath(), stored, StandardCopyOption.REPLACE_EXISTING);
            }
            if (result.getData() == null) result.setData(uri);
            else if (result.getClipData() == null) result.setClipData(ClipData.newRawUri("", result.getData()));
            if (result.getClipData() != null) result.getClipData().addItem(new ClipData.Item(uri));
        }
        result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        answer(request, Activity.RESULT_OK, result);
    }

    /** What the permission dialog hands back: the names asked for and the user's answer for each. */
    private Intent permissionResult(Outside request, boolean allow) {
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        if (names == null) names = new String[0];
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            boolean granted = allow || app.checkSelfPermission(names[i]) == PackageManager.PERMISSION_GRANTED;
            if (granted) shadowOf(app).grantPermissions(names[i]);
            else shadowOf(app).denyPermissions(names[i]);
            // Denied once, the app may explain and ask again; denied twice, the system asks no more.
            if (!granted && !denied.add(names[i])) blocked.add(names[i]);
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(names[i], !granted && !blocked.contains(names[i]));
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        return new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
    }

    /** An app opened without a result (WeChat, the installer) closes: the app's top screen comes back (the one that opened
     * it, or the one under it when that finished); a share WeChat was sent is answered, cancelled, through the app's
     * WXEntryActivity as WeChat does. */
    private void leaveOutsideApp(Outside request) {
        outside.remove(request);
        Screen top = stack.isEmpty() ? null : last(stack);
        if (top != null && !top.get().isFinishing() && !top.get().isDestroyed()) top.controller.restart().resume();
        if (request.intent.getIntExtra("_wxapi_command_type", 0) != com.tencent.mm.opensdk.constants.ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) return;
        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp();
        resp.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.transaction = request.intent.getStringExtra("_wxapi_basereq_transaction");
        android.os.Bundle answer = new android.os.Bundle();
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + request.intent.getStringExtra("_mmessage_appId");
        args.bundle = answer;
        com.tencent.mm.opensdk.channel.MMessageActV2.send(app, args);
        // WeChat starts it, so no result goes to the app's screen below.
        ShadowActivity.IntentForResult sent = ReflectionHelpers.callInstanceMethod(Shadow.extract(ShadowInstrumentation.getInstrumentation()),
                "getNextStartedActivityForResult");
        shadowOf(app).getNextStartedActivity();
        System.out.println("-- WeChat answers the share (cancelled): " + sent.intent);
        start(sent.intent, -1);
    }

    /** The outside app or dialog closes: its caller comes back and gets the result. */
    private void answer(Outside request, int resultCode, Intent data) {
        outside.remove(request);
        ActivityController<? extends Activity> caller = request.caller.controller;
        if (!PERMISSIONS.equals(request.intent.getAction())) caller.restart();
        shadowOf(request.caller.get()).receiveResult(request.intent, resultCode, data);
        caller.resume();
    }

    private void type(String idName, String text) {
        View field = find(idName);
        touch(field, "type " + idName);
        if (!field.isFocused()) throw new IllegalStateException("type " + idName + ": the field took no focus");
        // What the keyboard does: replace the field's text with the typed one.
        InputConnection input = field.onCreateInputConnection(new EditorInfo());
        if (input == null) throw new IllegalStateException("type " + idName + ": the view takes no typing");
        CharSequence old = ((TextView) field).getText();
        input.beginBatchEdit();
        input.setSelection(0, old == null ? 0 : old.length());
        input.commitText(text, 1);
        input.endBatchEdit();
    }

    /** A page's script calling the object the shown WebView got through addJavascriptInterface, on the page's thread. */
    private void js(String name, String[] args) throws Exception {
        WebView web = webView();
        Field field = ShadowWebView.class.getDeclaredField("javascriptInterfaces");
        field.setAccessible(true);
        for (Object bridge : ((java.util.Map<?, ?>) field.get(shadowOf(web))).values()) {
            for (Method method : bridge.getClass().getMethods()) {
                if (!method.getName().equals(name) || method.getParameterCount() != args.length
                        || !method.isAnnotationPresent(JavascriptInterface.class)) continue;
                Object[] values = new Object[args.length];
                Class<?>[] types = method.getParameterTypes();
                for (int i = 0; i < args.length; i++) {
                    values[i] = types[i] == int.class ? Integer.valueOf(args[i]) : types[i] == long.class ? Long.valueOf(args[i])
                            : types[i] == boolean.class ? Boolean.valueOf(args[i]) : types[i] == double.class ? Double.valueOf(args[i]) : args[i];
                }
                Throwable[] failed = new Throwable[1];
                Thread page = new Thread(() -> {
                    try {
                        method.setAccessible(true);
                        Object back = method.invoke(bridge, values);
                        if (back != null) System.out.println("js: " + name + " returned " + back);
                    } catch (ReflectiveOperationException e) {
                        failed[0] = e.getCause() != null ? e.getCause() : e;
                    }
                }, "JavaBridge");
                page.start();
                while (page.isAlive()) settle(20);
                if (failed[0] != null) throw new IllegalStateException("js " + name + " threw", failed[0]);
                return;
            }
        }
        throw new IllegalStateException("js: the shown page's objects have no method " + name + " taking " + args.length + " arguments");
    }

    /** The web engine fetches the URL the WebView was given (a host through the config's domain list, as the network
     * does; file:///android_asset/ from the APK's assets, other file: URLs from the disk), shows the page (its title and
     * text printed), then tells the clients; a fetch that fails is told to them as an error. */
    private void load(WebView web) throws Exception {
        String url = String.valueOf(((DeviceWebView) Shadow.extract(web)).page), html = "";
        try {
            if (url.startsWith("file:///android_asset/")) {
                try (java.io.InputStream in = app.getAssets().open(Uri.parse(url).getPath().substring("/android_asset/".length()))) {
                    html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } else if (url.startsWith("file:")) {
                html = new String(Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()), StandardCharsets.UTF_8);
            } else if (url.startsWith("http")) {
                // The engine's own connections (not the app's), with the network stand-in's host mapping.
                okhttp3.OkHttpClient engine = StatisticsAgent.getInstance().getOkHttpClient().newBuilder().connectionPool(new okhttp3.ConnectionPool()).build();
                try (okhttp3.Response answer = engine.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
                    html = answer.body().string();
                }
            }
        } catch (java.io.IOException e) {
            System.out.println("page " + url + ": not loaded (" + e + ")");
            shadowOf(web).getWebViewClient().onReceivedError(web, url.startsWith("http")
                    ? android.webkit.WebViewClient.ERROR_CONNECT : android.webkit.WebViewClient.ERROR_FILE_NOT_FOUND, e.toString(), url);
            return;
        }
        java.util.regex.Matcher title = java.util.regex.Pattern.compile("(?is)<title>(.*?)</title>").matcher(html);
        String text = html.replaceAll("(?is)<(head|script|style)\\b.*?</\\1>", " ").replaceAll("<[^>]*>", " ").replace("&nbsp;", " ")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&").replaceAll("\\s+", " ").trim();
        String name = title.find() ? title.group(1).trim() : "";
        System.out.println("page " + (url.isEmpty() ? "(no URL)" : url) + ": " + name + " | " + text);
        // The engine tells this page's clients that it started, its progress and title, and that it finished.
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        android.webkit.WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        if (client != null) client.onPageStarted(web, url, null);
        if (chrome != null) {
            chrome.onProgressChanged(web, 100);
            chrome.onReceivedTitle(web, name);
        }
        if (client != null) client.onPageFinished(web, url);
    }

    /** The shown page's WebView; a page whose container is still hidden runs too (a game loads under its cover). The X5
     * WebView (com.tencent.smtt.sdk.WebView) holds a system WebView when no X5 core is loaded, as here. */
    private WebView webView() {
        List<View> found = new ArrayList<>();
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0 && found.isEmpty(); i--) collect(roots.get(i), v -> v instanceof WebView && v.getVisibility() == View.VISIBLE, found);
        if (found.isEmpty()) throw new IllegalStateException("no web page is shown");
        found.sort(Comparator.comparing((View v) -> !v.isShown()));
        return (WebView) found.get(0);
    }

    // ---------------------------------------------------------------- the finger

    /** A finger on the view: fails naming why a finger can't hit it, else touches down and up at its visible centre. */
    private void touch(View view, String name) {
        float[] point = reach(view, name);
        press(view.getRootView(), point[0], point[1]);
    }

    /** The point (in its window) where a finger hits the view, or the reason it can't. */
    private float[] reach(View view, String name) {
        return reach(view, name, true);
    }

    /** As above; a text is touched where it shows, and whatever clickable view lies over it there takes the touch. */
    private float[] reach(View view, String name, boolean own) {
        View root = view.getRootView();
        String where = name + ": ";
        if (!view.isShown()) throw new IllegalStateException(where + "not shown");
        if (!view.isEnabled()) throw new IllegalStateException(where + "disabled");
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new IllegalStateException(where + "it is " + view.getWidth() + "x" + view.getHeight() + " px");
        }
        Rect window = windowRect(root);
        Rect visible = new Rect();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (!view.getGlobalVisibleRect(visible) || !visible.intersect(0, 0, root.getWidth(), root.getHeight())
                || !visible.intersect(-window.left, -window.top, screen().width() - window.left, screen().height() - window.top)) {
            throw new IllegalStateException(where + "outside the window's visible area (at " + at[0] + "," + at[1] + " in a "
                    + root.getWidth() + "x" + root.getHeight() + " window)");
        }
        float x = visible.exactCenterX(), y = visible.exactCenterY();
        List<View> roots = roots();
        for (int i = roots.indexOf(root) + 1; i < roots.size(); i++) {
            View above = roots.get(i);
            int flags = ((WindowManager.LayoutParams) above.getLayoutParams()).flags;
            if ((flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0) {
                throw new IllegalStateException(where + "under a modal dialog showing " + texts(above));
            }
            if (windowRect(above).contains((int) x + window.left, (int) y + window.top)) {
                throw new IllegalStateException(where + "covered by the window showing " + texts(above));
            }
        }
        View hit = hit(root, (int) x, (int) y);
        if (own && hit != null && !related(hit, view)) throw new IllegalStateException(where + "covered by " + describe(hit));
        return new float[]{x, y};
    }

    /** The view that takes a touch at the point: the topmost clickable one (or seek bar), as touch dispatch finds it. */
    private static View hit(View view, int x, int y) {
        Rect rect = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(rect) || !rect.contains(x, y)) return null;
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = hit(((ViewGroup) view).getChildAt(i), x, y);
                if (found != null) return found;
            }
        }
        return view.isClickable() || view.isLongClickable() || seekBar(view) ? view : null;
    }

    /** A seek bar takes a finger itself (its own onTouchEvent), clickable or not. */
    private static boolean seekBar(View view) {
        return view instanceof android.widget.AbsSeekBar || view instanceof com.zenvenia.live.seekbar.LiMiAbsSeekBar;
    }

    private static boolean related(View a, View b) {
        for (View v = a; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) if (v == b) return true;
        for (View v = b; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) if (v == a) return true;
        return false;
    }

    private void press(View root, float x, float y) {
        long now = SystemClock.uptimeMillis();
        ReflectionHelpers.callInstanceMethod(root.getViewRootImpl(), "ensureTouchMode", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        dispatch(root, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        dispatch(root, MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void dispatch(View root, MotionEvent event) {
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /** `tap "text"`: the view showing the text (a link inside a text is touched where it is drawn). */
    private void tapText(String text) {
        TextView view = (TextView) showing(text, "tap \"" + text + "\"");
        CharSequence shown = view.getText();
        int start = shown.toString().indexOf(text);
        ClickableSpan[] links = shown instanceof Spanned ? ((Spanned) shown).getSpans(start, start + text.length(), ClickableSpan.class) : new ClickableSpan[0];
        if (links.length == 0 || shown.toString().trim().equals(text)) {
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View && target.getParent() != view.getRootView()) target = (View) target.getParent();
            if (!target.isClickable()) target = view;
            float[] point = reach(view, "tap \"" + text + "\"", false);
            if (!target.isEnabled()) throw new IllegalStateException("tap \"" + text + "\": disabled");
            press(view.getRootView(), point[0], point[1]);
            return;
        }
        reach(view, "tap \"" + text + "\"");
        Spanned spanned = (Spanned) shown;
        int middle = (spanned.getSpanStart(links[0]) + spanned.getSpanEnd(links[0])) / 2;
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(middle);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        press(view.getRootView(), at[0] + view.getTotalPaddingLeft() - view.getScrollX() + layout.getPrimaryHorizontal(middle),
                at[1] + view.getTotalPaddingTop() - view.getScrollY() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f);
    }

    /** `scroll ID N`: swipes the list until its row N is on screen; `scroll ID`: swipes what holds the view until it is.
     * `scroll "TEXT" [N]`: the same with the list that holds the view showing the text (a list without an id). */
    private void scroll(String name, String number) throws Exception {
        boolean text = name.startsWith("\"");
        View target = text ? showing(name.substring(1, name.length() - 1), name) : find(name), list = target;
        if (number == null || text) {
            do list = list.getParent() instanceof View ? (View) list.getParent() : null;
            while (list != null && !list.canScrollVertically(1) && !list.canScrollVertically(-1) && !list.canScrollHorizontally(1) && !list.canScrollHorizontally(-1));
            if (list == null) throw new IllegalStateException("scroll " + name + ": nothing that holds it scrolls");
        }
        int n = number == null ? 0 : Integer.parseInt(number);
        String label = "scroll " + name + (number == null ? "" : " " + n);
        boolean vertical = list.canScrollVertically(1) || list.canScrollVertically(-1);
        int size = vertical ? list.getHeight() : list.getWidth(), slop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
        for (int swipes = 0; swipes < 60; swipes++) {
            View row = n == 0 ? target : row(list, label, n);
            int needed = row == null ? (int) ((n - 1 < firstRow(list) ? -size : size) * 0.4f) : offset(list, row, label, vertical, slop);
            if (needed == 0) return;
            if (vertical ? !list.canScrollVertically(needed) : !list.canScrollHorizontally(needed)) {
                throw new IllegalStateException(label + ": the list scrolls no further");
            }
            float[] point = reach(list, label);
            // The finger moves against the content, a little further than needed: the list keeps back the touch slop.
            float distance = -Math.signum(needed) * (Math.min(Math.abs(needed), size * 0.4f) + 2 * slop);
            swipe(list.getRootView(), point[0], point[1], vertical ? 0 : distance, vertical ? distance : 0);
            settle(100);
        }
        throw new IllegalStateException(label + ": row not reached");
    }

    /** A finger down at the point (in its window), moved by dx, dy over 300 ms, held still and lifted (no fling). */
    private static void swipe(View root, float x, float y, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        dispatch(root, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            dispatch(root, MotionEvent.obtain(down, down + 30L * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        dispatch(root, MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        dispatch(root, MotionEvent.obtain(down, down + 620, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** `drag ID P%`: a finger on the seek bar's thumb (where its progress stands) slides along its track to P% and lifts. */
    private void drag(View bar, String label, float to) {
        reach(bar, label);
        if (!seekBar(bar)) throw new IllegalStateException(label + ": not a seek bar");
        int max = ReflectionHelpers.callInstanceMethod(bar, "getMax"), progress = ReflectionHelpers.callInstanceMethod(bar, "getProgress");
        float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight(), from = progress / (float) Math.max(max, 1);
        int[] at = location(bar);
        swipe(bar.getRootView(), at[0] + bar.getPaddingLeft() + track * from, at[1] + bar.getHeight() / 2f, track * (to - from), 0);
    }

    /** The shown view showing the text, topmost window first (one showing just that text before one holding more). */
    private View showing(String text, String label) {
        List<View> roots = roots(), views = new ArrayList<>();
        for (int i = roots.size() - 1; i >= 0 && views.isEmpty(); i--) {
            collect(roots.get(i), v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text), views);
        }
        if (views.isEmpty()) throw new IllegalStateException(label + ": no view on screen shows it");
        views.sort(Comparator.comparing((View v) -> !((TextView) v).getText().toString().trim().equals(text)));
        return views.get(0);
    }

    /** Row n (from 1) of a list as laid out now, or null while it is not. */
    private static View row(View list, String label, int n) {
        int count = list instanceof RecyclerView ? (((RecyclerView) list).getAdapter() == null ? 0 : ((RecyclerView) list).getAdapter().getItemCount())
                : list instanceof AbsListView ? ((AbsListView) list).getCount() : ((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildCount();
        if (n > count) throw new IllegalStateException(label + ": the list has " + count + " rows");
        if (list instanceof RecyclerView) return ((RecyclerView) list).getLayoutManager().findViewByPosition(n - 1);
        if (list instanceof AbsListView) return ((AbsListView) list).getChildAt(n - 1 - firstRow(list));
        return ((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildAt(n - 1);
    }

    private static int firstRow(View list) {
        if (list instanceof AbsListView) return ((AbsListView) list).getFirstVisiblePosition();
        RecyclerView recycler = list instanceof RecyclerView ? (RecyclerView) list : null;
        return recycler == null || recycler.getChildCount() == 0 ? 0 : recycler.getChildAdapterPosition(recycler.getChildAt(0));
    }

    /** How far (px, signed along the list) the content must move for the row to be on screen; 0 when it is. */
    private static int offset(View list, View row, String label, boolean vertical, int slop) {
        if (row.getWidth() == 0 || row.getHeight() == 0) {
            throw new IllegalStateException(label + ": the row is " + row.getWidth() + "x" + row.getHeight() + " px");
        }
        Rect area = new Rect();
        list.getGlobalVisibleRect(area);
        int start = vertical ? location(row)[1] : location(row)[0];
        int end = start + (vertical ? row.getHeight() : row.getWidth());
        int from = vertical ? area.top : area.left, to = vertical ? area.bottom : area.right;
        if (start >= from && end <= to) return 0;
        if (end - start > to - from) return Math.abs(start - from) <= slop ? 0 : start - from;
        return start < from ? start - from : end - to;
    }

    private View find(String idName) {
        List<View> found = byId(idName);
        if (found.isEmpty()) throw new IllegalStateException("no view " + idName + " on screen");
        for (View view : found) if (view.isShown()) return view;
        throw new IllegalStateException("tap " + idName + ": not shown");
    }

    /** The n-th shown view with the id in screen order (top to bottom, then left to right) in the topmost window holding one. */
    private View nth(String idName, int n) {
        List<View> shown = new ArrayList<>();
        for (View view : byId(idName)) if (view.isShown() && (shown.isEmpty() || view.getRootView() == shown.get(0).getRootView())) shown.add(view);
        shown.sort(Comparator.comparingInt((View v) -> location(v)[1]).thenComparingInt(v -> location(v)[0]));
        if (n < 1 || n > shown.size()) throw new IllegalStateException("tap " + idName + " " + n + ": " + shown.size() + " such views are shown");
        return shown.get(n - 1);
    }

    private static int[] location(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }

    /** Views with the id, topmost window first. */
    private List<View> byId(String idName) {
        // @name: an image without id or text, by the drawable it shows (an icon the user sees)
        boolean image = idName.startsWith("@");
        int id = app.getResources().getIdentifier(image ? idName.substring(1) : idName, image ? "drawable" : "id", app.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no " + (image ? "drawable" : "id") + " named " + idName);
        List<View> found = new ArrayList<>();
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            collect(roots.get(i), v -> image ? v instanceof ImageView && ReflectionHelpers.<Integer>getField(v, "mResource") == id : v.getId() == id, found);
        }
        return found;
    }

    private static void collect(View view, java.util.function.Predicate<View> wanted, List<View> out) {
        if (wanted.test(view)) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), wanted, out);
        }
    }

    private String describe(View view) {
        String id = view.getId() > 0 ? app.getResources().getResourceEntryName(view.getId()) : "";
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id) + (texts.isEmpty() ? "" : " " + texts);
    }

    private static String describe(Intent intent) {
        return PERMISSIONS.equals(intent.getAction())
                ? "the permission dialog asking " + java.util.Arrays.toString(intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                : "an outside app for " + intent;
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    // ---------------------------------------------------------------- the system

    /** Runs the main thread while real time passes, and plays the system's part in starting and finishing activities. */
    private void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        boolean changed;
        do {
            long behind = (System.nanoTime() - realStart) / 1_000_000 - (SystemClock.uptimeMillis() - clockStart);
            stickyBroadcasts();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(behind, 0)));
            if (processKilled()) return;
            changed = false;
            ShadowActivity.IntentForResult started;
            while ((started = ReflectionHelpers.callInstanceMethod(Shadow.extract(ShadowInstrumentation.getInstrumentation()),
                    "getNextStartedActivityForResult")) != null) {
                shadowOf(app).getNextStartedActivity();
                start(started.intent, started.requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    finished(i);
                    changed = true;
                }
            }
            Thread.sleep(10);
            // The user acts on a drawn screen: a window still waiting for its layout gets its frames first, and the
            // time the system took here passes on the main thread too (the frames of a screen just started).
        } while (System.currentTimeMillis() < end || changed || (System.currentTimeMillis() < end + 5000 && laidOutPending()));
    }

    /** The app killed its own process (Process.killProcess, e.g. to relaunch with a hot-fix patch): on a phone its screens
     * are gone at once and none of its code runs on; the runner ends this start (the next one with -Ddata is the relaunch). */
    private boolean processKilled() {
        if (!org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid())) return false;
        if (!stack.isEmpty()) System.out.println("-- the app's process was killed");
        stack.clear();
        outside.clear();
        return true;
    }

    private boolean laidOutPending() {
        for (View root : roots()) if (root.isLayoutRequested() && root.getLayoutParams().width != 0) return true;
        return false;
    }

    /** Starts an activity as the system would: inside the app, or by asking an outside app or dialog. */
    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        Screen caller = stack.isEmpty() ? null : last(stack);
        ComponentName component = intent.getComponent();
        ResolveInfo info = component == null ? app.getPackageManager().resolveActivity(intent, 0) : null;
        if (component == null) {
            if (info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            if (PERMISSIONS.equals(intent.getAction()) && caller != null) {
                Outside request = new Outside(caller, intent, true);
                for (String name : intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")) {
                    if (app.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED && !blocked.contains(name)) {
                        outside.add(request);
                        caller.controller.pause();
                        System.out.println("-- asks: " + describe(intent));
                        return;
                    }
                }
                shadowOf(caller.get()).receiveResult(intent, Activity.RESULT_OK, permissionResult(request, false));
            } else if ((requestCode >= 0 || info != null || component != null && WECHAT.equals(component.getPackageName())) && caller != null) {
                outside.add(new Outside(caller, intent, requestCode >= 0));
                caller.controller.pause().stop();
                System.out.println("-- asks: " + describe(intent));
            } else {
                System.out.println("-- leaves the app: " + intent);
            }
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) stack.remove(stack.size() - 1).controller.pause().stop().destroy();
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (!stack.get(i).get().getComponentName().equals(component)) continue;
                while (stack.size() > i + 1) stack.remove(stack.size() - 1).controller.pause().stop().destroy();
                if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                    stack.get(i).controller.restart().newIntent(intent).resume();
                    return;
                }
                stack.remove(i).controller.destroy();
                break;
            }
        }
        if (!stack.isEmpty() && !last(stack).get().isFinishing()) last(stack).controller.pause().stop();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            stack.add(new Screen(Robolectric.buildActivity(type, intent).setup(), intent, caller == null ? null : caller.get(), requestCode));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + component.getClassName(), e);
        }
    }

    /** The intent as the system takes it: marshalled when it is sent, so later changes to its extras' objects don't reach it. */
    private static Intent delivered(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** A finished activity goes; the one under it comes back, and its caller gets the result it asked for. */
    private void finished(int index) {
        boolean wasTop = index == stack.size() - 1;
        Screen gone = stack.remove(index);
        if (wasTop) gone.controller.pause();
        // Under an outside app (WeChat) the screen below stays stopped until that app closes.
        Screen under = wasTop && outsideApp() == null && !stack.isEmpty() ? last(stack) : null;
        if (under != null) under.controller.restart();
        if (gone.requestCode >= 0 && gone.caller != null && !gone.caller.isDestroyed()) {
            ShadowActivity done = shadowOf(gone.get());
            System.out.println("-- result " + done.getResultCode() + " to " + gone.caller.getClass().getSimpleName());
            shadowOf(gone.caller).receiveResult(gone.intent, done.getResultCode(), done.getResultIntent());
        }
        if (under != null) under.controller.resume();
        if (wasTop) gone.controller.stop();
        try {
            gone.controller.destroy();
        } catch (OwnProcess.Ended ended) {
            System.out.println("-- " + ended.getMessage());
            // The system takes the ended process's windows off the screen.
            View window = gone.get().getWindow().peekDecorView();
            if (window != null && window.isAttachedToWindow()) gone.get().getWindowManager().removeViewImmediate(window);
        }
    }

    /** The windows on screen, bottom first: the top activity's window and the windows over it. */
    @SuppressWarnings("unchecked")
    private List<View> roots() {
        Activity top = stack.isEmpty() ? null : last(stack).get();
        List<View> shown = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View view : new ArrayList<>((List<View>) views.get(instance))) {
                Activity owner = owner(view.getContext());
                for (Screen screen : stack) if (screen.get().getWindow().peekDecorView() == view) owner = screen.get();
                if (view.isShown() && (owner == null ? top != null : owner == top)) shown.add(view);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The window manager stacks windows by type: the activity's own window under the app's other windows
        // (dialogs), each sub-window (popup) just over the window it hangs on, then system ones (overlays).
        shown.sort(Comparator.comparingInt(v -> {
            int type = ((WindowManager.LayoutParams) v.getLayoutParams()).type;
            return type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? 0 : Math.min(type / 1000, 2) + 1;
        }));
        List<View> ordered = new ArrayList<>();
        for (View view : shown) if (parent(view, shown) == null) ordered.add(view);
        for (int i = 0; i < ordered.size(); i++) {
            int at = i + 1;
            for (View view : shown) if (parent(view, shown) == ordered.get(i)) ordered.add(at++, view);
        }
        return ordered;
    }

    /** The shown window a sub-window (popup) hangs on, or null for a window of its own. */
    private static View parent(View window, List<View> shown) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        if (params.type < WindowManager.LayoutParams.FIRST_SUB_WINDOW || params.type > WindowManager.LayoutParams.LAST_SUB_WINDOW) return null;
        for (View other : shown) if (other != window && other.getWindowToken() == params.token) return other;
        return null;
    }

    private static Activity owner(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private Rect screen() {
        return new Rect(0, 0, app.getResources().getDisplayMetrics().widthPixels, app.getResources().getDisplayMetrics().heightPixels);
    }

    /** Where the window manager puts a window on the screen, from its layout params. */
    private Rect windowRect(View root) {
        Rect out = new Rect();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
        if (params.type >= WindowManager.LayoutParams.FIRST_APPLICATION_WINDOW && params.type <= WindowManager.LayoutParams.LAST_APPLICATION_WINDOW
                && params.width == ViewGroup.LayoutParams.MATCH_PARENT && params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            out.set(0, 0, root.getWidth(), root.getHeight());
        } else {
            Gravity.apply(params.gravity == 0 ? Gravity.TOP | Gravity.START : params.gravity, root.getWidth(), root.getHeight(),
                    screen(), params.x, params.y, out, View.LAYOUT_DIRECTION_LTR);
        }
        return out;
    }

    // ---------------------------------------------------------------- the other people

    private String get(String path) throws Exception {
        return call(new okhttp3.Request.Builder().url(server.baseUrl() + path).build());
    }

    private String post(String path, String json) throws Exception {
        return call(new okhttp3.Request.Builder().url(server.baseUrl() + path)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).build());
    }

    private static String call(okhttp3.Request request) throws Exception {
        ELSEWHERE.set(true);
        try (okhttp3.Response response = new okhttp3.OkHttpClient.Builder().proxy(Proxy.NO_PROXY).build().newCall(request).execute()) {
            return response.body().string();
        } finally {
            ELSEWHERE.set(false);
        }
    }

    // ---------------------------------------------------------------- what is on screen

    private void report(int n) throws Exception {
        System.out.println("activity: " + (stack.isEmpty() ? "-" : last(stack).get().getClass().getName()));
        List<View> roots = roots();
        for (View root : roots) System.out.println("window " + root.getClass().getSimpleName() + ": " + texts(root));
        for (Outside request : outside) System.out.println("over the app: " + describe(request.intent));
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            Toast toast = ShadowToast.getLatestToast();
            List<String> texts = new ArrayList<>();
            if (toast.getView() != null) collectTexts(toast.getView(), texts);
            System.out.println("toast: " + (texts.isEmpty() ? ShadowToast.getTextOfLatestToast() : texts));
        }
        List<String> log = new ArrayList<>();
        synchronized (server.state()) {
            List<String> all = server.state().accessLog;
            for (String entry : all.subList(served, all.size())) {
                String path = entry.substring(entry.indexOf(' ') + 1);
                log.add(entry + (path.startsWith("/api/") ? " (" + path.substring(5) + ")" : path.startsWith("/config/studentApiList") ? " (100000)" : ""));
            }
            served = all.size();
        }
        if (!log.isEmpty()) System.out.println("served: " + String.join(", ", log));
        writePng(n, roots);
    }

    private List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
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

    private static void unbegun(View view, java.util.Map<View, android.view.animation.Animation> waiting) {
        android.view.animation.Animation animation = view.getAnimation();
        if (animation != null && !animation.hasStarted()) {
            waiting.put(view, animation);
            ReflectionHelpers.setField(view, "mCurrentAnimation", null);
        }
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) unbegun(((ViewGroup) view).getChildAt(i), waiting);
    }

    private void writePng(int n, List<View> roots) throws Exception {
        Rect screen = screen();
        if (roots.isEmpty() || screen.isEmpty()) return;
        Bitmap bitmap = Bitmap.createBitmap(screen.width(), screen.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            int save = canvas.save();
            Rect at = windowRect(root);
            canvas.translate(at.left, at.top);
            // Drawn at the clock's time, as a display frame is; a view animation not begun yet is left to begin with its frames.
            Object attached = ReflectionHelpers.getField(root, "mAttachInfo");
            if (attached != null) ReflectionHelpers.setField(attached, "mDrawingTime", SystemClock.uptimeMillis());
            java.util.Map<View, android.view.animation.Animation> waiting = new java.util.HashMap<>();
            unbegun(root, waiting);
            root.draw(canvas);
            for (java.util.Map.Entry<View, android.view.animation.Animation> e : waiting.entrySet()) ReflectionHelpers.setField(e.getKey(), "mCurrentAnimation", e.getValue());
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
