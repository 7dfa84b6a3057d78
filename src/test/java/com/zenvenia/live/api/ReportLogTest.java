/*
 * Checks that log reports the app sends reach the stub server's log store. Each test starts with a
 * seeded student logged in and ends with the server shut down. A test sends or triggers a report,
 * then polls the server's recorded logs for an entry whose event field matches, running the main
 * looper in real time until the entry appears or ten seconds pass.
 */
package com.zenvenia.live.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.json.GsonHolder;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvenia.live.TestSupport;
import com.zenvenia.live.bean.DurationReport;
import com.zenvenia.live.ui.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReportLogTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startLoggedIn("13800000000", "2580");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The log server's entry with this event, waiting for it. */
    private JsonObject logOf(String event) {
        // A one-element array lets the lambda hand the match out. The loop keeps overwriting it,
        // so when several entries match, the last one in the list wins.
        JsonObject[] found = new JsonObject[1];
        assertTrue(event, TestSupport.settleUntil(() -> {
            for (String log : server.state().logs) {
                JsonObject o = JsonParser.parseString(log).getAsJsonObject();
                if (event.equals(o.get("event").getAsString())) found[0] = o;
            }
            return found[0] != null;
        }, 10000));
        return found[0];
    }

    @Test
    public void theLessonDurationLogReachesTheLogServer() {
        ApiService.reportLog(GsonHolder.getGson().toJson(DurationReport.getDurationReport("2006", "501", "5012")));
        JsonObject log = logOf("2006");
        assertEquals("5012", log.getAsJsonObject("data").get("lesson_id").getAsString());
        // "1001" is not among the three arguments passed above, so the test expects the report to
        // supply the student id itself.
        assertEquals("1001", log.getAsJsonObject("data").get("student_id").getAsString());
    }

    /** EventReporter's events (here the login screen's update check) reach the log server too. */
    @Test
    public void reportedEventsReachTheLogServer() {
        // Building the login screen is the only trigger. Its update check is expected to report
        // this event, with content starting "version:".
        Robolectric.buildActivity(LoginActivity.class).setup();
        JsonObject log = logOf("更新请求：成功返回");
        assertTrue(log.toString(), log.getAsJsonObject("data").get("content").getAsString().startsWith("version:"));
    }
}
