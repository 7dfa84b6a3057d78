// Stands in for the OkGo-shaped HTTP library (not served): a POST request.
package app.net.request;

import okhttp3.Request;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url, String statId) {
        super(url, statId);
    }

    @Override
    protected Request.Builder prepare(Request.Builder builder) {
        return builder.url(url).post(body());
    }
}
