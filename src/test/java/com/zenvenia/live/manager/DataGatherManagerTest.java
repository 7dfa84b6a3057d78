/*
 * Checks two things about screen events the app gathers at start-up. First, they are kept in the
 * local OrangeDataStore rather than sent. Second, a later real-time play-time report uploads them
 * together with itself. The test clears the store, starts the app and waits for at least two
 * stored events with nothing yet at the server. It then reports play time and waits until the
 * server holds a report and the store is empty.
 */
package com.zenvenia.live.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenvenia.live.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import orange.persistence.OrangeDataStore;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DataGatherManagerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void screenEventsWaitInSqliteAndGoUpWithTheNextRealtimeEvent() throws Exception {
        OrangeDataStore store = OrangeDataStore.getInstance(RuntimeEnvironment.getApplication());
        // Clearing first makes the count below reflect only events from this start-up.
        store.clearAll();
        TestSupport.startAppAndLoadConfig();
        assertTrue(TestSupport.settleUntil(() -> store.count() >= 2, 10000));
        assertTrue(server.state().reports.isEmpty());

        DataGatherManager.getInstance().reportPlayTime(GatherDataManager.getInstance().getGatherData(), "1", 60);
        assertTrue(TestSupport.settleUntil(() -> !server.state().reports.isEmpty() && store.count() == 0, 10000));
        JsonArray sent = JsonParser.parseString(server.state().reports.get(0)).getAsJsonObject().getAsJsonArray("msg_data");
        List<String> bizIds = new ArrayList<>();
        for (JsonElement event : sent) bizIds.add(event.getAsJsonObject().get("biz_id").getAsString());
        // The stored screen events ride along in the same msg_data array. The real-time event is
        // the array's last entry, with 60 as its playTime.
        assertTrue(bizIds.containsAll(List.of("3215", "3311")));
        assertEquals("5001", bizIds.get(bizIds.size() - 1));
        assertEquals(60, sent.get(bizIds.size() - 1).getAsJsonObject().getAsJsonObject("biz_data").get("playTime").getAsInt());
    }
}
