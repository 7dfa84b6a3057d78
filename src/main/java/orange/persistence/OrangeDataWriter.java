/*
 * Runs model saves on one background thread, so inserts leave the caller's thread and happen in
 * the order they were submitted. Before each insert, the task compares the stored row count with
 * the configured dbCapacity and clears the whole table once the limit is reached. After the insert
 * it passes the caller's success flag to the callback.
 */
package orange.persistence;

import app.core.GatherCore;
import app.core.config.ConfigManager;
import app.util.GatherLog;

import com.ixnobex.gatherlibrary.core.model.OrangeCoreModel;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OrangeDataWriter {

    /**
     * One thread and an unbounded queue make tasks run one at a time, in order. Because the core
     * thread may time out, the thread exits after 10 seconds idle, and a new one is made for the
     * next task.
     */
    private final Executor executor = new ThreadPoolExecutor(
            1,
            1,
            10L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable);
                    thread.setName("OrangeDataPersistenceAnalyse");
                    return thread;
                }
            }
    );

    public OrangeDataWriter() {
        ((ThreadPoolExecutor)this.executor).allowCoreThreadTimeOut(true);
    }

    /**
     * A null model is dropped and its callback is never called.
     */
    public void saveModel(OrangeCoreModel model, OrangeDataWriter.SaveCallback callback, boolean success) {
        if (model != null) {
            OrangeDataWriter.SaveTask task = new OrangeDataWriter.SaveTask(model, callback, success);
            this.executor.execute(task);
        }
    }

    private static class SaveTask implements Runnable {
        private OrangeCoreModel model;
        private OrangeDataWriter.SaveCallback callback;

        /**
         * Passed through unchanged to the callback. It is not the result of the insert.
         */
        private boolean success;

        public SaveTask(OrangeCoreModel model, OrangeDataWriter.SaveCallback callback, boolean success) {
            this.model = model;
            this.callback = callback;
            this.success = success;
        }

        @Override
        public void run() {
            // With no application context the task stops before touching the database, and the
            // callback is not called.
            if (GatherCore.getInstance().application == null) {
                return;
            }
            long dataCount = OrangeDataStore.getInstance(GatherCore.getInstance().application).count();
            // Clears the whole table once the stored row count reaches the configured limit.
            if(ConfigManager.getInstance().config !=null && dataCount >= ConfigManager.getInstance().config.dbCapacity){
                OrangeDataStore.getInstance(GatherCore.getInstance().application).clearAll();
                GatherLog.logWithTag("","上传失败，DB数据量过大，可能发生异常，完全清理DB数据");
            }
            if (this.model == null) {
                return;
            }
            // The boolean from insertModel is ignored, so the callback fires whether or not a row
            // was stored.
            OrangeDataStore.getInstance(GatherCore.getInstance().application).insertModel(this.model);
            if (this.callback != null) {
                this.callback.onComplete(this.success);
            }

        }
    }

    public interface SaveCallback {
        void onComplete(boolean success);
    }
}
