// Stands in for the OkGo-shaped HTTP library (not served): the result handed to callbacks.
package app.net.model;

import okhttp3.Response;

/**
 * Unlike the library's Response, it has no code, headers or from-cache flag.
 */
public final class ApiResponse<T> {

    private final T body;
    private final Throwable exception;
    private final Response rawResponse;

    private ApiResponse(T body, Throwable exception, Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.rawResponse = rawResponse;
    }

    public static <T> ApiResponse<T> success(T body, Response rawResponse) {
        return new ApiResponse<>(body, null, rawResponse);
    }

    public static <T> ApiResponse<T> error(Throwable exception, Response rawResponse) {
        return new ApiResponse<>(null, exception, rawResponse);
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public String message() {
        return rawResponse == null ? null : rawResponse.message();
    }
}
