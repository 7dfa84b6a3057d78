// Stands in for the OkGo-shaped HTTP library's download part (not served): the saved download tasks,
// keyed by id (the callers use the URL).
package app.net.download;

import app.net.request.GetRequest;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** Returns the saved task with this id, or a new unsaved one for the request. */
    public static DownloadTask request(String id, GetRequest<File> request) {
        DownloadTask task = INSTANCE.tasks.get(id);
        return task != null ? task : new DownloadTask(id, request);
    }

    public boolean hasTask(String id) {
        return tasks.containsKey(id);
    }

    public DownloadTask getTask(String id) {
        return tasks.get(id);
    }

    public Map<String, DownloadTask> getTasks() {
        return tasks;
    }

    /** Stops the task if it runs and drops it; the downloaded file stays. */
    public void removeTask(String id) {
        DownloadTask task = tasks.remove(id);
        if (task != null) task.remove();
    }

    void add(DownloadTask task) {
        tasks.put(task.progress.id, task);
    }
}
