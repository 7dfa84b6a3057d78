/*
 * Runs UploadTask against a local StubServer whose recorded request bodies are read back as JSON.
 * Each test starts from an empty OrangeDataStore after the app has started and loaded its config.
 * store(n) adds rows with rising biz_id values, and sent(i) returns the msg_data array of the i-th
 * upload. Together the tests show three things: rows stay until a send succeeds, count mode sends
 * whole batches of 30 oldest first unless realtime is on, and a full store is emptied without an
 * upload when a new event arrives.
 */
package app.core.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.config.ConfigManager;
import app.core.config.UploadMode;
import app.event.EventType;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ixnobex.gatherlibrary.core.model.OrangeCoreModel;
import com.zenvenia.live.TestSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import orange.persistence.OrangeDataStore;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTaskTest {

    private StubServer server;
    private OrangeDataStore store;
    private List<String> uploads;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        store = OrangeDataStore.getInstance(RuntimeEnvironment.getApplication());
        store.clearAll();
        TestSupport.startAppAndLoadConfig();
        // Waits up to 5000 ms for startup to write at least two rows, then lets later writes land
        // before clearAll, so no startup row counts in a test.
        assertTrue(TestSupport.settleUntil(() -> store.count() >= 2, 5000));
        TestSupport.settle(200);
        store.clearAll();
        uploads = server.state().reports;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void store(int count) {
        for (int i = 0; i < count; i++) {
            OrangeCoreModel model = new OrangeCoreModel();
            // Ids follow the row count at insert time: on an empty store, store(3) writes 3000,
            // 3001 and 3002.
            model.orangeJson = "{\"biz_id\":\"" + (3000 + store.count()) + "\"}";
            store.insertModel(model);
        }
    }

    private JsonArray sent(int upload) {
        return JsonParser.parseString(uploads.get(upload)).getAsJsonObject().getAsJsonArray("msg_data");
    }

    @Test
    public void eventsStayInSqliteUntilAnUploadSucceeds() throws Exception {
        store(3);
        String url = ConfigManager.getInstance().config.getServerUrl();
        // Starting and then stopping a second server yields a base URL that nothing answers, so
        // this upload fails and all three rows stay.
        StubServer down = new StubServer().start();
        ConfigManager.getInstance().config.setServerUrl(down.baseUrl() + "/api/900001");
        down.shutdown();
        new UploadTask(UploadMode.MODE_ONCE).run();
        assertEquals(3, store.count());

        ConfigManager.getInstance().config.setServerUrl(url);
        new UploadTask(UploadMode.MODE_ONCE).run();
        assertEquals(0, store.count());
        assertEquals(3, sent(0).size());
    }

    @Test
    public void countModeSendsOnlyFullBatchesOldestFirst() {
        store(29);
        new UploadTask(UploadMode.MODE_COUNT).run();
        assertTrue(uploads.isEmpty());

        // The rows now hold 3000 to 3044. The first run sends 3000 to 3029; the second finds only
        // 15 and sends nothing.
        store(16);
        new UploadTask(UploadMode.MODE_COUNT).run();
        new UploadTask(UploadMode.MODE_COUNT).run();
        assertEquals(1, uploads.size());
        assertEquals(30, sent(0).size());
        assertEquals("3000", sent(0).get(0).getAsJsonObject().get("biz_id").getAsString());
        assertEquals(15, store.count());

        ConfigManager.getInstance().config.realtime = true;
        new UploadTask(UploadMode.MODE_COUNT).run();
        assertEquals(15, sent(1).size());
        assertEquals(0, store.count());
    }

    @Test
    public void aFullStoreIsEmptiedBeforeTheNextEvent() throws Exception {
        ConfigManager.getInstance().config.dbCapacity = 3;
        store(3);
        Map<String, Object> event = new HashMap<>();
        event.put("biz_id", "3999");
        Dispatcher.getInstance().recordCount(EventType.Customer, event, false);
        assertTrue(TestSupport.settleUntil(() -> store.count() == 1 && store.loadAllModels().get(0).orangeJson.contains("3999"), 5000));
        assertTrue(uploads.isEmpty());
    }
}
