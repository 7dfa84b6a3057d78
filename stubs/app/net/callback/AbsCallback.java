// Stands in for the OkGo-shaped HTTP library (not served): a callback with empty defaults.
package app.net.callback;

import app.net.model.ApiResponse;
import app.net.model.DownloadProgress;
import app.net.request.BaseRequest;

public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onStart(BaseRequest<T, ? extends BaseRequest> request) {
    }

    @Override
    public void onCacheSuccess(ApiResponse<T> response) {
    }

    @Override
    public void onError(ApiResponse<T> response) {
        if (response.getException() != null) response.getException().printStackTrace();
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void downloadProgress(DownloadProgress progress) {
    }
}
