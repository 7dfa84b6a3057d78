package com.zenvenia.live.utils;

import com.google.gson.JsonObject;
import com.zenvenia.live.LiveApp;
import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.bean.UserInfo;

public class EventReporter {

    /**
     * Takes an event name and a single pre-built parameter string, and sends them to the log
     * server (900002) in the shape of the other log events: event, server time and data. It is
     * sent from the main loop, since the config's API list, which names the log server, reports
     * its entries while it is being stored.
     */
    public static void report(String event,String params){
        JsonObject data = new JsonObject();
        data.addProperty("student_id", UserInfo.getInstance().getUid());
        data.addProperty("content", params);
        JsonObject log = new JsonObject();
        log.addProperty("event", event);
        log.addProperty("time", TimeUtils.getServerTimeSeconds());
        log.add("data", data);
        LiveApp.getMainHandler().post(() -> ApiService.reportLog(log.toString()));
    }
}
