package com.zenvenia.live.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.json.GsonHolder;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvenia.live.TestSupport;
import com.zenvenia.live.bean.DurationReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReportLogTest {

    @Test
    public void theLessonDurationLogReachesTheLogServer() throws Exception {
        StubServer server = TestSupport.startServer();
        try {
            TestSupport.startAppAndLoadConfig();
            TestSupport.login("13800000000", "2580");
            ApiService.reportLog(GsonHolder.getGson().toJson(DurationReport.getDurationReport("2006", "501", "5012")));
            assertTrue(TestSupport.settleUntil(() -> !server.state().logs.isEmpty(), 10000));
            JsonObject log = JsonParser.parseString(server.state().logs.get(0)).getAsJsonObject();
            assertEquals("2006", log.get("event").getAsString());
            assertEquals("5012", log.getAsJsonObject("data").get("lesson_id").getAsString());
            assertEquals("1001", log.getAsJsonObject("data").get("student_id").getAsString());
        } finally {
            server.shutdown();
        }
    }
}
