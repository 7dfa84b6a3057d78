/*
 * Queues UploadTask runs on one worker thread, so uploads run one at a time in submission order.
 * Each entry point chooses the mode the task runs in. The count and timer entry points first check
 * the configured mode and only log when it does not match.
 */
package app.core.dispatch;

import app.core.config.UploadMode;
import app.util.GatherLog;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UploadScheduler {

    private final Executor executor;

    /**
     * DiscardPolicy drops a rejected task without throwing. With the unbounded queue below,
     * rejection happens only after the pool is shut down.
     */
    RejectedExecutionHandler rejectedHandler = new ThreadPoolExecutor.DiscardPolicy() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            super.rejectedExecution(r, e);
        }
    };

    private UploadScheduler() {
        ThreadFactory namedThreadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setName("OrangeDataUploadAnalyse");
                return thread;
            }
        };
        // One core thread, one maximum thread and an unbounded queue. Tasks are never refused for
        // capacity, and the queue simply grows while an upload blocks.
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), namedThreadFactory, rejectedHandler);
    }

    private volatile static UploadScheduler instance;

    public static UploadScheduler getInstance() {
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    public void uploadByCount() {
        // A null mode is handled the same as count mode, and UploadTask.run treats null the same
        // way.
        if (Dispatcher.getInstance().getMode() == null || Dispatcher.getInstance().getMode() == UploadMode.MODE_COUNT) {
            UploadTask uploadTask = new UploadTask(Dispatcher.getInstance().getMode());
            executor.execute(uploadTask);
        } else {
            GatherLog.logWithTag("", "触发数量模式，但定义的模式不是数量模式");
        }
    }

    public void uploadByTimer() {
        if (Dispatcher.getInstance().getMode() == UploadMode.MODE_TIMER) {
            UploadTask uploadTask = new UploadTask(Dispatcher.getInstance().getMode());
            executor.execute(uploadTask);
        } else {
            GatherLog.logWithTag("", "触发时间模式，但定义的模式不是时间模式");
        }
    }

    /**
     * There is no mode check: the task always sends every stored record, in one request.
     */
    public void uploadOnce() {
        UploadTask uploadTask = new UploadTask(UploadMode.MODE_ONCE);
        executor.execute(uploadTask);
    }

    /**
     * Runs in count mode, so at startup stored records are sent only when a full batch is read, or
     * whenever realtime is on. configure has already set realtime by the time this is called.
     */
    public void uploadPending() {
        // 初始化时默认检测模式，检查上报
        UploadTask uploadTask = new UploadTask(UploadMode.MODE_COUNT);
        executor.execute(uploadTask);
    }
}
