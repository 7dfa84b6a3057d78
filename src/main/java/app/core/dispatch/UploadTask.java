/*
 * Reads stored records, converts each to MsgData and wraps them with base data into UploadData. It
 * posts the JSON through ReportUploader and deletes the sent records when the post succeeds.
 * Records that fail the current MsgData layout are retried with the OldMsgData layout. The mode
 * given at construction decides how many records are read and whether a size threshold applies.
 * Runs on UploadScheduler's thread and reads ConfigManager's config and GatherCore's application
 * there.
 */
package app.core.dispatch;

import android.text.TextUtils;

import app.core.GatherCore;
import app.core.config.ConfigManager;
import app.core.config.UploadMode;
import app.core.report.ReportUploader;
import app.util.BaseDataProvider;
import app.util.GatherLog;
import orange.persistence.OrangeDataStore;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixnobex.gatherlibrary.core.model.MsgData;
import com.ixnobex.gatherlibrary.core.model.OldMsgData;
import com.ixnobex.gatherlibrary.core.model.OrangeCoreModel;
import com.ixnobex.gatherlibrary.core.model.UploadData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UploadTask implements Runnable {
    private UploadMode mode;

    public UploadTask(UploadMode mode) {
        this.mode = mode;
    }

    // 数量模式，上报存在数量超出
    private void uploadIfFull() {
        // Stays 0 when there is no config, so any non-empty read is sent.
        int threshold = 0;
        List<OrangeCoreModel> models = loadBatch();
        if (models != null && !models.isEmpty()) {
            if (ConfigManager.getInstance().config != null && ConfigManager.getInstance().config.realtime) {
                // 实时上报时，忽略数量
                uploadBatch(models);
            } else {
                if (ConfigManager.getInstance().config != null) {
                    threshold = ConfigManager.getInstance().config.countModeUploadSize;
                }

                // The read asks for countModeUploadSize records, so this only passes on a full
                // read. With a threshold of 30, a read of 12 records sends nothing and they wait
                // for a later call; a read of 30 sends them.
                if (models.size() >= threshold) {
                    uploadBatch(models);
                }
            }
        }
    }

    // 上报所有本地存在数据
    private void uploadStored() {
        // No size limit here: every stored record goes into one request.
        List<OrangeCoreModel> models = loadAll();
        if (models != null && !models.isEmpty()) {
            uploadBatch(models);
        }
    }

    // 上报最近数据
    private void uploadRecent() {
        // No empty check is needed here, because uploadBatch logs and returns false for a null or
        // empty list.
        uploadBatch(loadBatch());
    }

    // 全部抓取
    List<OrangeCoreModel> loadAll() {
        OrangeDataStore dbHelper = OrangeDataStore.getInstance(GatherCore.getInstance().application);
        return dbHelper.loadAllModels();
    }

    // 数量抓取
    List<OrangeCoreModel> loadBatch() {
        OrangeDataStore dbHelper = OrangeDataStore.getInstance(GatherCore.getInstance().application);
        // 30 is used when there is no config, the same value as the config field defaults.
        int count = 30;
        if (ConfigManager.getInstance().config != null) {
            // Null or count mode uses countModeUploadSize; any other mode uses
            // timerModeUploadSize.
            if (mode == null || mode == UploadMode.MODE_COUNT) {
                count = ConfigManager.getInstance().config.countModeUploadSize;
            } else {
                count = ConfigManager.getInstance().config.timerModeUploadSize;
            }
        }

        return dbHelper.loadModels(count);
    }

    private boolean uploadBatch(List<OrangeCoreModel> models) {
        if (models != null && !models.isEmpty()) {
            OrangeCoreModel model;
            MsgData msgData;
            List<MsgData> msgDataList = new ArrayList<>();
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic Map<String, Object> type so Gson
            // can parse the old format's biz_data string.
            Type mapType = new TypeToken<Map<String, Object>>() {
            }.getType();
            for (int i = 0; i < models.size(); i++) {
                model = models.get(i);
                if (model != null && !TextUtils.isEmpty(model.orangeJson)) {
                    msgData = null;
                    // The current layout is tried first. On JsonSyntaxException the old layout is
                    // parsed, and its biz_data string is decoded again as a map. Records that fail
                    // both, and records with empty JSON, are left out of the request.
                    try {
                        msgData = gson.fromJson(models.get(i).orangeJson, MsgData.class);
                    } catch (com.google.gson.JsonSyntaxException exception) {
                        exception.printStackTrace();
                        //可能是老版本的格式
                        try {
                            OldMsgData oldMsgData = gson.fromJson(models.get(i).orangeJson, OldMsgData.class);
                            Map<String, Object> map = gson.fromJson((String) oldMsgData.getBiz_data(), mapType);
                            msgData = new MsgData(oldMsgData,map);
                        }catch (JsonSyntaxException e){
                            e.printStackTrace();
                        }

                    }
                    if (msgData != null) {
                        msgDataList.add(msgData);
                    }
                }
            }
            //数据获取成功以后
            //组装上传参数
            UploadData uploadData = new UploadData();
            // Base data is attached once per request, not once per record.
            uploadData.setBase_data(BaseDataProvider.getInstance().getBaseData());
            uploadData.setMsg_data(msgDataList);

            String json = gson.toJson(uploadData);

            GatherLog.logWithTag("", json + "");

            // A blocking network call. While it runs, later tasks wait in the single-thread queue.
            boolean isSuccess = ReportUploader.upload(json);
            if (isSuccess) {
                // 清除上报成功的记录
                OrangeDataStore dbHelper = OrangeDataStore.getInstance(GatherCore.getInstance().application);
                // Deletes the full list that was read, including records that were skipped during
                // conversion.
                dbHelper.deleteModels(models);
            }
            return isSuccess;
        } else {
            GatherLog.logWithTag("上报", "但数据库中无记录");
            return false;
        }
    }

    @Override
    public void run() {
        // A null mode and the default branch both fall back to the count-threshold path.
        if (mode != null) {
            switch (mode) {
                case MODE_COUNT:
                    uploadIfFull();
                    break;
                case MODE_TIMER:
                    uploadRecent();
                    break;
                case MODE_ONCE:
                    uploadStored();
                    break;
                default:
                    uploadIfFull();
            }
        } else {
            uploadIfFull();
        }
    }
}
