/*
 * Looks up the device's public IP from a remote lookup service and keeps it in the shared ip
 * field. fetchIp issues an asynchronous GET, and parseIp cuts the text body down to a JSON object
 * and reads it through Gson.
 */
package com.zenvenia.live.manager;

import app.net.StatisticsAgent;
import app.net.model.ApiResponse;
import app.net.request.GetRequest;

import com.google.gson.Gson;
import com.zenvenia.live.bean.Ip;
import com.zenvenia.live.callback.JsonCallback;

public class IpManager {
    public String ip = "";
    private IpManager() {
    }

    private static class IpHolder {
        private static final IpManager instance = new IpManager();
    }

    public static IpManager getInstance() {
        return IpHolder.instance;
    }


    /**
     * 从返回js中解析出ip详细信息
     */
    private String parseIp(String strResult) {

        String cip = "";
        try {
            // Keeps the text from the first '{' up to the next '{' or ';'. For example, 'x =
            // {"a":1};' becomes '{"a":1}'. A body with no '{' throws here, and the method then
            // returns "".
            String temp = ("{" + strResult.split("\\{")[1]);
            String jsStr = temp.split(";")[0];
            Gson gson = new Gson();
            Ip ip = gson.fromJson(jsStr, Ip.class);
            cip = ip.getCip();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cip;
    }

    public void fetchIp() {
        String url = "http://pv.sohu.com/cityjson?ie=utf-8";
        GetRequest<String> request = StatisticsAgent.get(url, "get_ip");
        request.tag(this);
        request.execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(ApiResponse<String> response) {
                String parsed = parseIp(response.body());
                // A failed or empty parse, like the empty onError handler, leaves the previous ip
                // in place.
                if (parsed != null && !parsed.isEmpty()) {
                    ip = parsed;
                }
            }

            @Override
            public void onError(ApiResponse<String> response) {

            }
        });
    }
}
