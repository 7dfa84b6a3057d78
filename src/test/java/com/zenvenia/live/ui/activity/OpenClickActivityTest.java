/*
 * Replays the push-notification and deep-link entry points. OpenClickActivity turns the
 * "JMessageExtra" push payload into an intent for SchemeFilterActivity. That activity routes a
 * link, by its host and by login state, to another screen or to nothing. startAndNext builds one
 * screen, requires it to finish itself and returns the intent it started, so a chain of hops is
 * followed one intent at a time. setUp clears AppState.pushData and drains the queued started
 * intents, so each test sees only the intents it causes itself.
 */
package com.zenvenia.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.zenvenia.live.TestSupport;
import com.zenvenia.live.bean.PushData;
import com.zenvenia.live.parser.AppState;
import com.zenvenia.live.ui.activity.message.MessageDetailActivity;
import com.zenvenia.live.ui.activity.splash.NewSplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OpenClickActivityTest {
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.startAppAndLoadConfig();
        // Cleared so that push data left by an earlier test cannot change where a link is routed.
        AppState.pushData = null;
        // The empty loop pops queued intents until none is left. Without it,
        // getNextStartedActivity could return an intent started during app start-up.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Starts the activity as the system does and returns what it started next (or null). */
    private Intent startAndNext(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Both entry screens only pass control on, so each must finish during setup whether or not
        // it started anything.
        assertTrue(activity.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent link(String uri) {
        return startAndNext(SchemeFilterActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    @Test
    public void notificationClickOpensTheMessageOfTheLink() throws Exception {
        TestSupport.login("13800000000", "2580");
        // The payload is JSON whose n_extras field is itself a JSON string, escaped a second time,
        // holding the link in "data". The link's message_id 7 and lesson_id 5011 are what the
        // final intent must carry.
        String extra = "{\"msg_id\":\"88\",\"rom_type\":1,\"n_title\":\"回放\",\"n_content\":\"课程回放已生成\","
                + "\"n_extras\":\"{\\\"data\\\":\\\"limi://replay_message?message_id=7&lesson_id=5011&type=1\\\"}\"}";
        Intent scheme = startAndNext(OpenClickActivity.class, new Intent(app, OpenClickActivity.class).putExtra("JMessageExtra", extra));
        assertEquals(SchemeFilterActivity.class.getName(), scheme.getComponent().getClassName());

        // The intent produced by the push screen is fed back in unchanged, as the system would
        // deliver it.
        Intent message = startAndNext(SchemeFilterActivity.class, scheme);
        assertEquals(MessageDetailActivity.class.getName(), message.getComponent().getClassName());
        PushData data = message.getParcelableExtra("pushData");
        assertEquals("7", data.getMessageId());
        assertEquals("5011", data.getLessonId());
    }

    @Test
    public void linksRouteByHostAndLogin() throws Exception {
        // While logged out, a replay_message link with a message_id goes to NewSplashActivity. A
        // link without message_id, an unknown host, a non-limi scheme, or malformed push JSON each
        // start nothing.
        assertEquals(NewSplashActivity.class.getName(), link("limi://replay_message?message_id=7").getComponent().getClassName());
        assertNull(link("limi://replay_message"));
        assertNull(link("limi://no_such_page"));
        assertNull(link("https://example.com/"));
        assertNull(startAndNext(OpenClickActivity.class, new Intent(app, OpenClickActivity.class).putExtra("JMessageExtra", "{not json")));

        TestSupport.login("13800000000", "2580");
        // Once logged in, a remind_to_class link still starts no screen.
        assertNull(link("limi://remind_to_class"));
    }
}
