// Stands in for the OkGo-shaped HTTP library (not served): a callback that saves the body to a file.
package app.net.callback;

import app.net.StatisticsAgent;
import app.net.model.DownloadProgress;
import app.net.utils.HttpUtils;

import java.io.File;

import okhttp3.Response;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(Response response) throws Throwable {
        DownloadProgress progress = new DownloadProgress();
        progress.url = response.request().url().toString();
        progress.status = DownloadProgress.LOADING;
        return HttpUtils.writeBody(response, destFileDir, destFileName, progress,
                () -> StatisticsAgent.getInstance().getMainHandler().post(() -> downloadProgress(progress)));
    }
}
