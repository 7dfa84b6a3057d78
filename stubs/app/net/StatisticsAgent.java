// Stands in for the OkGo-shaped HTTP library (not served): its entry point. Requests are carried out by
// OkHttp; callbacks are delivered on the main thread; the cache of last good bodies is kept on disk
// (the application's preferences), so it outlasts the process as the library's own does.
package app.net;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.net.model.HttpHeaders;
import app.net.request.GetRequest;
import app.net.request.PostRequest;

import java.util.concurrent.TimeUnit;

import lib.net.config.domain.DomainManager;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class StatisticsAgent {

    private static StatisticsAgent INSTANCE = new StatisticsAgent();

    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(StatisticsAgent::toMappedDomain)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HttpHeaders commonHeaders = new HttpHeaders();

    /** Sends a request for a host of the config's domain list to the base URL it maps to. */
    private static Response toMappedDomain(Interceptor.Chain chain) throws java.io.IOException {
        Request request = chain.request();
        HttpUrl base = HttpUrl.parse(String.valueOf(DomainManager.getDomain(request.url().host())));
        if (base == null) return chain.proceed(request);
        HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }

    public static StatisticsAgent getInstance() {
        return INSTANCE;
    }

    /** statId names the request in statistics; it is usually the API code. */
    public static <T> GetRequest<T> get(String url, String statId) {
        return new GetRequest<>(url, statId);
    }

    public static <T> PostRequest<T> post(String url, String statId) {
        return new PostRequest<>(url, statId);
    }

    public void addCommonHeaders(HttpHeaders headers) {
        commonHeaders.headersMap.putAll(headers.headersMap);
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    private static SharedPreferences cache() {
        return ActivityThread.currentApplication().getSharedPreferences("net_cache", Context.MODE_PRIVATE);
    }

    public String getCache(String key) {
        return cache().getString(key, null);
    }

    public void putCache(String key, String body) {
        cache().edit().putString(key, body).apply();
    }

    public void removeCache(String key) {
        cache().edit().remove(key).apply();
    }
}
