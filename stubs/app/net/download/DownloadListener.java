// Stands in for the OkGo-shaped HTTP library's download part (not served): listener of a download task,
// called on the main thread. The tag keys it within its task.
package app.net.download;

import app.net.model.DownloadProgress;

import java.io.File;

public abstract class DownloadListener {

    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    public void onStart(DownloadProgress progress) {
    }

    public void onProgress(DownloadProgress progress) {
    }

    public void onError(DownloadProgress progress) {
    }

    public void onFinish(File file, DownloadProgress progress) {
    }

    public void onRemove(DownloadProgress progress) {
    }
}
