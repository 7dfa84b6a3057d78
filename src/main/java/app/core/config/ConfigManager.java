/*
 * Holds the single active OrangeConfig and, in timer mode, runs a fixed-rate job that asks
 * UploadScheduler for timer uploads. The config comes from a JSON string kept in preferences, or
 * from defaults when there is none. configure is the entry point and is called from
 * GatherCore.start. Each call replaces config, but the timer executor is created at most once.
 */
package app.core.config;

import app.core.GatherCore;
import app.core.dispatch.UploadScheduler;
import app.util.GatherLog;
import orange.util.PreferenceUtils;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ConfigManager {

    private volatile static ConfigManager instance;
    /**
     * Created lazily by startTimer and never recreated once set. A later configure call with a
     * different period therefore keeps the first schedule.
     */
    private ScheduledThreadPoolExecutor timerExecutor;

    public OrangeConfig config;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }


    // 本地加载配置
    private OrangeConfig loadConfig() {
        // An empty default means no config is stored, and the method returns null. It needs
        // GatherCore.start to have set the application first.
        String configJson = (String) PreferenceUtils.get(GatherCore.getInstance().application, "KEY_ORANGE_CONFIG", "");
        if (configJson != null && configJson.length() > 0) {
            try {
                // 解析配置
                return OrangeConfig.fromJson(new JSONObject(configJson));
            } catch (Exception e) {
                // A parse failure also ends in null, which configure treats the same as having no
                // stored config.
                GatherLog.logWithTag("", e.getMessage());
            }
        }
        return null;
    }

    public void startTimer() {
        if (ConfigManager.getInstance().config != null && ConfigManager.getInstance().config.mode != null) {
            if (ConfigManager.getInstance().config.mode == UploadMode.MODE_TIMER && timerExecutor == null) {
                // 时间模式，配置定时任务
                ThreadFactory namedThreadFactory = new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r);
                        thread.setName("timerExecutor");
                        return thread;
                    }
                };

                // A single thread runs the timer job, so timer ticks never overlap one another.
                // The actual upload is handed off to UploadScheduler's own thread.
                timerExecutor = new ScheduledThreadPoolExecutor(1, namedThreadFactory);

                // scheduleAtFixedRate rejects a non-positive period, so the period is checked
                // first. The initial delay is 0, so with a period of 30 the job fires at 0, 30, 60
                // seconds and so on.
                if (ConfigManager.getInstance().config.uploadPeriodSeconds > 0) {
                    timerExecutor.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            UploadScheduler.getInstance().uploadByTimer();
                        }
                    }, 0, ConfigManager.getInstance().config.uploadPeriodSeconds, TimeUnit.SECONDS);
                } else {
                    GatherLog.log("时钟周期模式配置错误，启动失败，周期必须大于0");
                }
            }
        }
    }

    // 按照指定模式处理，配置注册的类型
    public void configure(int logType, String eventName, boolean realtime) {
        // 尝试读取配置，并配置定时任务
        this.config = loadConfig();
        // 无配置，使用默认配置
        if (this.config == null) {
            // Default config: count mode, with the field defaults of 30-record batches and a
            // 30-second period. The period is not used because the mode is not timer.
            this.config = new OrangeConfig(UploadMode.MODE_COUNT, logType, eventName);
        } else {
            // fromJson never reads logType or eventName, so the caller's values are written onto
            // the stored config.
            this.config.logType = logType;
            this.config.eventName = eventName;
        }
        // realtime always comes from the caller and never from stored JSON. GatherCore.initialize
        // passes false.
        this.config.realtime = realtime;

        // 开启定时器
        startTimer();
    }


}
