// Stands in for the OkGo-shaped HTTP library (not served): turns an OkHttp response into the callback's type.
package app.net.convert;

import okhttp3.Response;

public interface Converter<T> {

    T convertResponse(Response response) throws Throwable;
}
