// Stands in for the OkGo-shaped HTTP library (not served): a GET request; parameters go into the query.
package app.net.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest<T> extends BaseRequest<T, GetRequest<T>> {

    public GetRequest(String url, String statId) {
        super(url, statId);
    }

    @Override
    protected Request.Builder prepare(Request.Builder builder) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) throw new IllegalArgumentException("bad url: " + url);
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) urlBuilder.addQueryParameter(e.getKey(), e.getValue());
        return builder.url(urlBuilder.build()).get();
    }
}
