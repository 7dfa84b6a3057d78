/*
 * Exercises how JsonCallback reports a request's outcome against the stub server. A failed status
 * reaches onError as the code and the server's text joined by "&&". The API-config request falls
 * back to its cached last good reply when later fetches fail. setUp drops the "apiconfig" cache
 * entry, so each test starts with no cached config. fetchConfig records each callback as a short
 * string in seen.
 */
package com.zenvenia.live.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvenia.live.TestSupport;
import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.bean.ApiConfig;
import com.zenvenia.live.bean.HttpResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.net.StatisticsAgent;
import app.net.model.ApiResponse;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JsonCallbackTest {

    private StubServer server;
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        StatisticsAgent.getInstance().removeCache("apiconfig");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void fetchConfig(String host) {
        // Counting from the size before the call lets fetchConfig run several times in a row. Each
        // call waits only for its own new entry.
        int before = seen.size();
        ApiService.getApiConfig(host, new JsonCallback<HttpResponse<ApiConfig>>() {
            @Override
            public void onSuccess(ApiResponse<HttpResponse<ApiConfig>> response) {
                // Records "net N", where N is the number of APIs in the reply, so network and
                // cache replies can be compared by that count.
                seen.add("net " + response.body().data.apiList.size());
            }

            @Override
            public void onCacheSuccess(ApiResponse<HttpResponse<ApiConfig>> response) {
                seen.add("cache " + response.body().data.apiList.size());
            }

            @Override
            public void onError(ApiResponse<HttpResponse<ApiConfig>> response) {
                seen.add("error " + response.getException().getMessage());
            }
        });
        assertTrue(TestSupport.settleUntil(() -> seen.size() > before, 10000));
    }

    @Test
    public void aSessionTheServerEndedIsRefusedAsNotLoggedIn() throws Exception {
        // Loads the API config and logs in first, so the request below is made as a signed-in
        // user.
        TestSupport.startAppAndLoadConfig();
        TestSupport.login("13800000000", "2580");
        // What the runner's `server /debug/expire {"phone":"13800000000"}` sends.
        okhttp3.Request expire = new okhttp3.Request.Builder().url(server.baseUrl() + "/debug/expire")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), "{\"phone\":\"13800000000\"}")).build();
        // The app keeps its token, so the refusal below comes from the server having ended the
        // session, not from a missing login.
        new okhttp3.OkHttpClient().newCall(expire).execute().close();
        ApiService.getMessageList("0", new JsonCallback<HttpResponse<List<com.zenvenia.live.bean.MessageEntity>>>() {
            @Override
            public void onSuccess(ApiResponse<HttpResponse<List<com.zenvenia.live.bean.MessageEntity>>> response) {
                seen.add("messages");
            }

            @Override
            public void onError(ApiResponse<HttpResponse<List<com.zenvenia.live.bean.MessageEntity>>> response) {
                seen.add("error " + response.getException().getMessage());
            }
        });
        assertTrue(TestSupport.settleUntil(() -> !seen.isEmpty(), 10000));
        // Exactly one callback fires: onError with code 1002, and no onSuccess.
        assertEquals(List.of("error 1002&&请先登录"), seen);
    }

    @Test
    public void failedStatusIsCodeAndTextAndConfigFallsBackToLastGoodReply() {
        // Trace of the four fetches. The failing path gives an error, since nothing is cached yet.
        // The real config URL gives a network reply with N APIs. Then the missing path and the
        // failing path each give cache replies with the same N. Once a good reply is cached, a
        // failed fetch serves it instead of an error.
        fetchConfig(server.baseUrl() + "/api/999999");
        fetchConfig(server.configUrl());
        fetchConfig(server.baseUrl() + "/missing");
        fetchConfig(server.baseUrl() + "/api/999999");

        // substring(4) strips "net " to read N; for example "net 42" gives 42.
        int apis = Integer.parseInt(seen.get(1).substring(4));
        assertTrue(apis > 0);
        assertEquals(List.of("error 1002&&请先登录", "net " + apis, "cache " + apis, "cache " + apis), seen);
    }
}
