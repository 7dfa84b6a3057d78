// Stands in for the OkGo-shaped HTTP library's download part (not served): one file download run on a
// background thread, reporting to its listeners on the main thread.
package app.net.download;

import app.net.StatisticsAgent;
import app.net.model.DownloadProgress;
import app.net.request.GetRequest;
import app.net.utils.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Response;

public class DownloadTask {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    public final DownloadProgress progress = new DownloadProgress();
    public final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private final GetRequest<File> request;
    private volatile Call call;

    DownloadTask(String id, GetRequest<File> request) {
        this.request = request;
        progress.id = id;
        progress.url = request.getUrl();
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    /** Adds the task to the DownloadManager's list. */
    public DownloadTask save() {
        // The task is kept only in the manager's in-memory map; the library's download manager
        // also writes a saved task to its database, so it survives a restart.
        DownloadManager.getInstance().add(this);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) listeners.put(listener.tag, listener);
        return this;
    }

    public void start() {
        if (progress.status == DownloadProgress.WAITING || progress.status == DownloadProgress.LOADING) return;
        progress.status = DownloadProgress.WAITING;
        progress.error = null;
        // Every start downloads the whole file from the beginning; the library's task instead
        // resumes a paused or failed download with a Range request from the bytes already saved.
        progress.fraction = 0;
        notifyListeners(l -> l.onStart(progress));
        EXECUTOR.execute(this::run);
    }

    private void run() {
        try {
            if (progress.status != DownloadProgress.WAITING) return;
            progress.status = DownloadProgress.LOADING;
            call = StatisticsAgent.getInstance().getOkHttpClient().newCall(request.buildRequest());
            Response response = call.execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            File file = HttpUtils.writeBody(response, progress.folder, progress.fileName, progress,
                    () -> notifyListeners(l -> l.onProgress(progress)));
            progress.status = DownloadProgress.FINISH;
            notifyListeners(l -> l.onFinish(file, progress));
        } catch (Throwable e) {
            if (progress.status == DownloadProgress.PAUSE) return;
            progress.status = DownloadProgress.ERROR;
            progress.error = e;
            notifyListeners(l -> l.onError(progress));
        }
    }

    public void pause() {
        if (progress.status != DownloadProgress.WAITING && progress.status != DownloadProgress.LOADING) return;
        progress.status = DownloadProgress.PAUSE;
        Call running = call;
        if (running != null) running.cancel();
        notifyListeners(l -> l.onProgress(progress));
    }

    /** Sets the URL shown in the progress and reports the progress to the listeners again. */
    public void refresh(String url) {
        progress.url = url;
        notifyListeners(l -> l.onProgress(progress));
    }

    void remove() {
        pause();
        notifyListeners(l -> l.onRemove(progress));
    }

    private void notifyListeners(Consumer<DownloadListener> action) {
        StatisticsAgent.getInstance().getMainHandler().post(() -> {
            for (DownloadListener listener : new ArrayList<>(listeners.values())) action.accept(listener);
        });
    }
}
