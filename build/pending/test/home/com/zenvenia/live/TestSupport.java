package com.zenvenia.live;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ixnobex.baselibrary.utils.Md5Utils;
import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.bean.ApiConfig;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.LoginData;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.utils.ApiConfigManager;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import com.zenvenia.live.callback.JsonCallback;
import app.net.model.ApiResponse;
import stubserver.StubServer;

/** Shared test setup: the stub server, the app pointed at it, real-time settling, a seeded login. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stub server and points the app at it through its own debug host setting. */
    public static StubServer startServer() throws Exception {
        StubServer server = new StubServer().start();
        RuntimeEnvironment.getApplication().getSharedPreferences("SystemConfig", Context.MODE_PRIVATE).edit()
                .putBoolean("debug", true)
                .putString("last_host", server.configUrl())
                .putString("last_host_name", StubServer.HOST_NAME)
                .commit();
        return server;
    }

    /** Runs the main looper while real time passes, so network replies arrive. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Fetches the API config list and logs the seeded user in, as the splash does. */
    public static void login(StubServer server, String phone, String password) throws Exception {
        ApiService.getApiConfig(server.configUrl(), new JsonCallback<HttpResponse<ApiConfig>>() {
            @Override
            public void onSuccess(ApiResponse<HttpResponse<ApiConfig>> response) {
                ApiConfigManager.applyConfigWithTime(response.body().data, response.body().getTime());
            }
        });
        settle(1500);
        ApiService.loginStudent(phone, Md5Utils.md5(password), new JsonCallback<HttpResponse<LoginData>>() {
            @Override
            public void onSuccess(ApiResponse<HttpResponse<LoginData>> response) {
                UserInfo.getInstance().upDataLoginDataFromLogin(phone, password, response.body().data);
            }
        });
        settle(1500);
    }
}
