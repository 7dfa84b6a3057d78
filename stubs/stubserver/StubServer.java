// Stands in for the app's backend (which can't be had): a small working server on loopback that the app
// reaches through its own config host setting.
package stubserver;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.mockwebserver.Dispatcher;

/**
 * Binds 127.0.0.1 and serves /config/studentApiList (API 100000), whose list maps every API code to /api/{code}
 * here, plus /ws (live socket), /teacher/push, /teacher/review, the question tester's login and send, /debug/sms, /debug/version, /debug/patch, /hotfix/query, /debug/expire, OSS object PUT/POST and report uploads.
 * The app is pointed at it through SystemConfigPrefs ("SystemConfig"): debug=true, last_host={@link #configUrl()},
 * last_host_name={@link #HOST_NAME}.
 */
public class StubServer {

    public static final String HOST_NAME = "stub";
    public static final String BUCKET = "oss";
    public static final String APP_VERSION = "1.2.0";

    private final StubState state = new StubState();
    private final StubDispatcher dispatcher = new StubDispatcher(state);
    // MockWebServer extends a JUnit rule class, so it is reached reflectively: the app's compile class path has no JUnit.
    private Object server;
    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("okhttp3.mockwebserver.MockWebServer");

    public StubServer start() throws IOException {
        return start(0);
    }

    public StubServer start(int port) throws IOException {
        try {
            LOG.setLevel(java.util.logging.Level.WARNING);
            Class<?> type = Class.forName("okhttp3.mockwebserver.MockWebServer");
            server = type.getConstructor().newInstance();
            type.getMethod("setDispatcher", Dispatcher.class).invoke(server, dispatcher);
            type.getMethod("start", InetAddress.class, int.class).invoke(server, InetAddress.getByName("127.0.0.1"), port);
            int bound = (Integer) type.getMethod("getPort").invoke(server);
            dispatcher.base = "http://127.0.0.1:" + bound;
            return this;
        } catch (ReflectiveOperationException e) {
            throw new IOException(e.getCause() != null ? e.getCause() : e);
        }
    }

    public void shutdown() throws IOException {
        if (server == null) return;
        try {
            server.getClass().getMethod("shutdown").invoke(server);
        } catch (ReflectiveOperationException e) {
            throw new IOException(e.getCause() != null ? e.getCause() : e);
        }
        server = null;
    }

    /** Closes every connection open to the server (the network between went away): clients' next read or write fails. */
    public void dropConnections() throws IOException {
        try {
            java.lang.reflect.Field open = server.getClass().getDeclaredField("openClientSockets");
            open.setAccessible(true);
            for (Object socket : ((java.util.Set<?>) open.get(server)).toArray()) ((java.net.Socket) socket).close();
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }

    public String baseUrl() {
        return dispatcher.base;
    }

    /** The value for SystemConfigPrefs "last_host": the API config list (code 100000). */
    public String configUrl() {
        return dispatcher.base + "/config/studentApiList";
    }

    /** The app's fixed hosts that this server serves (the config's domain list names each). */
    static final String[] FIXED_HOSTS = {"api-config.example", "bigdata-client.example", "cdn.example", "cdn.app.example", "hotfix.example",
            HOST_NAME + "-service-sso.school.example", HOST_NAME + "-api-teacher-java.liveclass.example"};

    /** The app's fixed hosts mapped to this server, for the config's domain list (DomainManager). */
    public java.util.HashMap<String, String> fixedHosts() {
        java.util.HashMap<String, String> hosts = new java.util.HashMap<>();
        for (String host : FIXED_HOSTS) hosts.put(host, dispatcher.base);
        return hosts;
    }

    public StubState state() {
        return state;
    }

    /** Pushes a socket command to the students connected to a lesson, as the teacher endpoint does. */
    public int push(String lessonId, String type, String dataJson) throws IOException {
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
        String body = "{\"lessonId\":\"" + lessonId + "\",\"type\":\"" + type + "\",\"data\":" + (dataJson == null ? "{}" : dataJson) + "}";
        okhttp3.Request request = new okhttp3.Request.Builder().url(dispatcher.base + "/teacher/push")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), body)).build();
        try (okhttp3.Response response = client.newCall(request).execute()) {
            com.google.gson.JsonObject o = com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject();
            return o.has("data") && o.get("data").isJsonObject() ? o.getAsJsonObject("data").get("sent").getAsInt() : 0;
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server at " + s.baseUrl());
        System.out.println("SystemConfigPrefs: debug=true, last_host=" + s.configUrl() + ", last_host_name=" + HOST_NAME);
        System.out.println("teacher push: curl -d '{\"lessonId\":\"5012\",\"type\":\"teacher_send_quick_question\"}' " + s.baseUrl() + "/teacher/push");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                s.shutdown();
            } catch (IOException ignored) {
            }
        }));
        Thread.currentThread().join();
    }
}
