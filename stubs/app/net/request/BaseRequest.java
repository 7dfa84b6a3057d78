// Stands in for the OkGo-shaped HTTP library (not served): the request builder every request shares.
// It builds an OkHttp request and runs it synchronously or asynchronously, with retries and the
// "read the last good body when the request fails" cache mode.
package app.net.request;

import android.os.Handler;

import app.net.StatisticsAgent;
import app.net.cache.CacheMode;
import app.net.callback.Callback;
import app.net.model.ApiResponse;
import app.net.model.HttpHeaders;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<T, R extends BaseRequest> {

    protected final String url;
    protected final String statId;
    protected Object tag;
    protected int retryCount;
    protected int retryWait;
    protected String cacheKey;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    protected BaseRequest(String url, String statId) {
        this.url = url;
        this.statId = statId;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    /** Milliseconds to wait before each retry. */
    public R retryWait(int retryWait) {
        this.retryWait = retryWait;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /** A null value leaves the parameter out. */
    public R params(String key, String value) {
        if (key != null && value != null) params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public String getUrl() {
        return url;
    }

    protected abstract Request.Builder prepare(Request.Builder builder);

    public Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> e : StatisticsAgent.getInstance().getCommonHeaders().headersMap.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        return prepare(builder).tag(tag).build();
    }

    /** Runs the request on the calling thread and returns the raw response. */
    public Response execute() throws IOException {
        for (int attempt = 0; ; attempt++) {
            try {
                return StatisticsAgent.getInstance().getOkHttpClient().newCall(buildRequest()).execute();
            } catch (IOException e) {
                if (attempt >= retryCount) throw e;
            }
        }
    }

    /** Runs the request in the background; every callback method is called on the main thread. */
    public void execute(Callback<T> callback) {
        StatisticsAgent.getInstance().getMainHandler().post(() -> {
            callback.onStart(this);
            enqueue(callback, 0);
        });
    }

    private void enqueue(Callback<T> callback, int attempt) {
        Handler main = StatisticsAgent.getInstance().getMainHandler();
        Call call;
        try {
            call = StatisticsAgent.getInstance().getOkHttpClient().newCall(buildRequest());
        } catch (RuntimeException e) {
            fail(callback, e, null);
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (attempt < retryCount && !call.isCanceled()) {
                    main.postDelayed(() -> enqueue(callback, attempt + 1), retryWait);
                } else {
                    fail(callback, e, null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Every status outside 200–299 fails here and can fall back to the cache; the
                // library's cache policies fail only 404 and 5xx responses and pass other codes to
                // the converter.
                if (!response.isSuccessful()) {
                    response.close();
                    fail(callback, new IOException("HTTP " + response.code() + " " + response.message()), response);
                    return;
                }
                try {
                    T body;
                    // Nothing is cached without an explicit cacheKey; the library, when none is
                    // set, keys the cache by the URL with its parameters.
                    if (cacheKey != null && cacheMode != CacheMode.NO_CACHE && response.body() != null) {
                        MediaType type = response.body().contentType();
                        String text = response.body().string();
                        body = callback.convertResponse(withBody(response.newBuilder(), type, text));
                        StatisticsAgent.getInstance().putCache(cacheKey, text);
                    } else {
                        body = callback.convertResponse(response);
                    }
                    main.post(() -> {
                        callback.onSuccess(ApiResponse.success(body, response));
                        callback.onFinish();
                    });
                } catch (Throwable t) {
                    fail(callback, t, response);
                }
            }
        });
    }

    private void fail(Callback<T> callback, Throwable error, Response response) {
        Handler main = StatisticsAgent.getInstance().getMainHandler();
        String cached = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && cacheKey != null
                ? StatisticsAgent.getInstance().getCache(cacheKey) : null;
        if (cached != null) {
            try {
                Response fromCache = withBody(new Response.Builder().request(buildRequest())
                        .protocol(Protocol.HTTP_1_1).code(200).message("OK"), null, cached);
                T body = callback.convertResponse(fromCache);
                main.post(() -> {
                    callback.onCacheSuccess(ApiResponse.success(body, fromCache));
                    callback.onFinish();
                });
                return;
            } catch (Throwable ignored) {
            }
        }
        main.post(() -> {
            callback.onError(ApiResponse.error(error, response));
            callback.onFinish();
        });
    }

    private static Response withBody(Response.Builder builder, MediaType type, String text) {
        return builder.body(ResponseBody.create(type != null ? type : MediaType.parse("application/json;charset=utf-8"), text)).build();
    }
}
