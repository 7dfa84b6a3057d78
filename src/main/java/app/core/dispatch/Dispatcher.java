/*
 * Turns a tracked event into a stored record. It adds log type, network type and event label to
 * the caller's map, serialises the map to JSON, saves it through OrangeDataWriter, and in the save
 * callback asks UploadScheduler for an upload. It also answers mode lookups for the scheduler.
 */
package app.core.dispatch;

import app.core.GatherCore;
import app.core.config.ConfigManager;
import app.core.config.UploadMode;
import app.event.EventType;
import com.zenvenia.live.utils.NetworkUtils;

import com.ixnobex.gatherlibrary.core.model.OrangeCoreModel;

import java.util.Map;

import org.json.JSONObject;

import orange.persistence.OrangeDataWriter;

public class Dispatcher {

    /**
     * Static, but assigned only in the private constructor, so it exists once getInstance has run.
     */
    private static OrangeDataWriter sender;

    private volatile static Dispatcher instance;

    private Dispatcher() {
        sender = new OrangeDataWriter();
    }

    public static Dispatcher getInstance() {
        if (instance == null) {
            synchronized (Dispatcher.class) {
                if (instance == null) {
                    instance = new Dispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing until GatherCore.start has set the application. The caller's map is modified in
     * place, so it must be mutable and non-null.
     */
    private void record(final EventType eventType, final Map<String, Object> data, final int logType, final boolean realtime) {
        if (GatherCore.getInstance().application != null) {
            // data后期记录
            data.put("log_type", logType + "");
            data.put("network_type", NetworkUtils.getConnectionType(GatherCore.getInstance().application));
            data.put("event_type", eventType.label);
            // 存储的内容为map序列化为json字符串
            JSONObject jsonObject = new JSONObject(data);
            // model数据
            OrangeCoreModel model = new OrangeCoreModel();
            model.orangeJson = jsonObject.toString();
            if (sender != null) {
                // 存储后，根据存储结果触发上报
                sender.saveModel(model, new OrangeDataWriter.SaveCallback() {
                    @Override
                    public void onComplete(boolean isSuccess) {
                        // A successful save queues MODE_ONCE, which sends every stored record
                        // regardless of the configured mode. A failed save goes through
                        // uploadByCount, which is only queued when the configured mode is count.
                        if (isSuccess) {
                            // 存储成功，触发一次上报
                            UploadScheduler.getInstance().uploadOnce();
                        } else {
                            // 存储失败，按数量模式处理
                            UploadScheduler.getInstance().uploadByCount();
                        }
                    }
                }, realtime);

            }

        }
    }

    // 获取当前模式
    public UploadMode getMode() {
        // With no config yet, count mode is assumed, which matches the default config built by
        // ConfigManager.configure.
        if (ConfigManager.getInstance().config == null) {
            return UploadMode.MODE_COUNT; // 默认模式
        } else {
            return ConfigManager.getInstance().config.mode;
        }
    }

    public void recordCount(EventType eventType, Map<String, Object> data, boolean realtime) {
        // Log type is always 2 here; the logType held in the config is not used for the record.
        record(eventType, data, 2,realtime);
    }

}
