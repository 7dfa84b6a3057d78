/*
 * Process-wide entry point that keeps the Application, opens the local record store, loads upload
 * settings through ConfigManager and then queues a first upload check for records left from
 * earlier runs. initialize is the usual first call. start can be called directly, but it then
 * skips opening the store. The other singletons read the stored application, so start must run
 * before they touch preferences, the store or the network.
 */
package app.core;

import android.app.Application;

import app.core.config.ConfigManager;
import app.core.dispatch.Collector;
import app.core.dispatch.UploadScheduler;
import app.log.Logger;
import orange.persistence.OrangeDataStore;

import java.util.ArrayList;
import java.util.List;

public class GatherCore {

    public Application application;
    public List<Collector> listeners = new ArrayList<Collector>();
    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully built
     * object.
     */
    private volatile static GatherCore instance;

    private GatherCore() {
    }

    public static GatherCore getInstance() {
        if (instance == null) {
            synchronized (GatherCore.class) {
                if (instance == null) {
                    instance = new GatherCore();
                }
            }
        }
        return instance;
    }

    /**
     * 增加监听器
     *
     * @param collector 收集器
     */
    public void addListener(Collector collector) {
        // The list is public and can be reassigned to null from outside, so it is rebuilt here
        // before adding.
        if (listeners == null) {
            listeners = new ArrayList<Collector>();
        }
        listeners.add(collector);
    }

    /**
     * 准备就绪，调用SDK
     *
     * @param logType   数据类型
     * @param eventName 事件名称
     */
    public void initialize(final Application application, int logType, String eventName) {
        // 初始化数据库
        try {
            // The instance is created here only to open the store. A failure is logged and start
            // still runs, so configuration and the pending upload check go ahead either way.
            OrangeDataStore.getInstance(application);
        } catch (Throwable e) {
            Logger.debug(e.getMessage());
        }
        start(application, logType, eventName, false);
    }

    public void start(final Application application, int logType, String eventName, boolean slow) {
        // This must be set before configure, because ConfigManager.loadConfig reads preferences
        // through this application and UploadTask opens the store with it.
        this.application = application;
        // 读取配置
        ConfigManager.getInstance().configure(logType, eventName, slow);

        // 扫描本地存量数据进行上报
        UploadScheduler.getInstance().uploadPending();
    }

}
