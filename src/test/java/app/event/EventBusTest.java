/*
 * Checks EventBus delivery. A post from a background thread runs receivers only once the main
 * looper is idled. A receiver registered twice for one action is called once. Actions without
 * receivers are dropped, and unregister stops delivery.
 */
package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixnobex.baselibrary.aidl.GodIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.async.BackgroundExecutor;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    @Test
    public void postsReachReceiversOfTheActionOnTheMainThread() throws Exception {
        List<String> got = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        EventReceiver receiver = intent -> {
            // Missing extras read as "" and 0, so a bare post records "update_message_read::0".
            got.add(intent.getAction() + ":" + intent.getStringExtra("id", "") + ":" + intent.getIntExtra("count", 0));
            threads.add(Thread.currentThread());
        };
        EventBus.register("update_message_read", receiver);
        EventBus.register("update_message_read", receiver);

        CountDownLatch posted = new CountDownLatch(1);
        BackgroundExecutor.execute(() -> {
            GodIntent intent = new GodIntent().setAction("update_message_read");
            intent.putExtra("id", "7");
            intent.putExtra("count", 2);
            EventBus.post(intent);
            EventBus.post(new GodIntent().setAction("hand_up_show"));
            posted.countDown();
        });
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        // Nothing is delivered yet: the background post was queued for the main looper, which the
        // test has not run.
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("update_message_read:7:2"), got);
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));

        // The test thread is the main looper's thread here, and this post is recorded without
        // idling.
        EventBus.post(new GodIntent().setAction("update_message_read"));
        assertEquals(2, got.size());

        EventBus.unregister(receiver);
        EventBus.post(new GodIntent().setAction("update_message_read"));
        assertEquals(2, got.size());
    }
}
