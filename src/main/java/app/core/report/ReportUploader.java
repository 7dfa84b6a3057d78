/*
 * Posts an upload JSON body to the configured server address. It reports success only when the
 * reply is JSON with code "10000" and a true data field. IO and JSON failures are caught and
 * reported as false, so UploadTask keeps the records for a later try.
 */
package app.core.report;

import app.core.config.ConfigManager;
import app.net.StatisticsAgent;
import app.net.request.PostRequest;
import app.util.GatherLog;

import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUploader {

    // 发送数据到目标路径，返回是否成功
    public static boolean upload(String data) {
        try {
            GatherLog.log("上报数据："+data);

            String url = null;
            if(ConfigManager.getInstance().config != null){
                url = ConfigManager.getInstance().config.getServerUrl();
            }
            // Without a config or address, no request is made and the result is false.
            if (url == null || url.isEmpty()) {
                return false;
            }
            PostRequest params = StatisticsAgent.post(url, null);
            params.upJson(data);
            Response response = params.execute();
            if (response != null && response.body() != null) {
                // Reads the whole reply body as a string; the body can be read only once.
                String result = response.body().string();
                GatherLog.log("上传埋点数据："+result);
                JSONObject jsonObject = new JSONObject(result);
                // A missing key throws JSONException, which is caught and gives false.
                // {"code":"10000","data":true} gives true; {"code":"10000","data":false} gives
                // false.
                boolean dataRe = jsonObject.getBoolean("data");
                String code = jsonObject.getString("code");
                GatherLog.log(code + "  " + dataRe);
                if ("10000".equals(code) && dataRe) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
