// Stands in for the OkGo-shaped HTTP library (not served): the callback of an asynchronous request.
package app.net.callback;

import app.net.convert.Converter;
import app.net.model.ApiResponse;
import app.net.model.DownloadProgress;
import app.net.request.BaseRequest;

public interface Callback<T> extends Converter<T> {

    void onStart(BaseRequest<T, ? extends BaseRequest> request);

    void onSuccess(ApiResponse<T> response);

    void onCacheSuccess(ApiResponse<T> response);

    void onError(ApiResponse<T> response);

    void onFinish();

    void downloadProgress(DownloadProgress progress);
}
