/*
 * Tests MessageActivity's notice list against the stub server for a logged-in user. It covers
 * paging with load-more, deletion that needs the network and holds on the server, removing a
 * footer that was never added, and opening MessageDetailActivity from a row or from a push link
 * resolved by UriRouter. openList builds the list and waits for its first rows, so each test
 * starts from a loaded adapter. With only the stub's starting messages, the list shows three rows.
 */
package com.zenvenia.live.ui.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zenvenia.live.TestSupport;
import com.zenvenia.live.adapter.MessageAdapter;
import com.zenvenia.live.utils.UriRouter;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fendefen.student.app.mobile.R;
import stubserver.StubServer;
import stubserver.StubState;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startLoggedIn("13800000000", "2580");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private MessageActivity openList() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class,
                MessageActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_message);
        // Rows come back from the server asynchronously, so this waits up to 10 s for a non-empty
        // adapter.
        assertTrue(TestSupport.settleUntil(() -> list.getAdapter().getItemCount() > 0, 10000));
        return activity;
    }

    /** What the refresh layout does when the user pulls the list up past its end. */
    private static void pullUp(SmartRefreshLayout layout) throws Exception {
        // The load-more listener is read from the library's private field and called directly,
        // which skips the drag gesture itself.
        Field listener = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        listener.setAccessible(true);
        ((OnLoadMoreListener) listener.get(layout)).onLoadMore(layout);
    }

    @Test
    public void listLoadsTenThenMoreOnLoadMore() throws Exception {
        // Ten added messages plus the stub's three starting ones make 13; the first page shows 10,
        // so one load-more should bring the count to 13.
        for (int i = 1; i <= 10; i++) {
            server.state().addMessage("1001", "通知 " + i, "第" + i + "条通知", "1", System.currentTimeMillis());
        }
        MessageActivity activity = openList();
        RecyclerView list = activity.findViewById(R.id.rv_message);
        assertEquals(10, list.getAdapter().getItemCount());
        // rowWithText serves as the check that the row titled "通知 10" is on the first page.
        TestSupport.rowWithText(list, "通知 10");

        pullUp(activity.findViewById(R.id.default_refresh_view));
        assertTrue(TestSupport.settleUntil(() -> list.getAdapter().getItemCount() == 13, 10000));
    }

    @Test
    public void deletingMarksReadOnServerAndNeedsNetwork() {
        MessageActivity activity = openList();
        RecyclerView list = activity.findViewById(R.id.rv_message);
        StubState.Message newest = server.state().messages.get(0);

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the delete stops at the have_not_net toast, and the list keeps
        // its three rows.
        shadowOf(cm).setActiveNetworkInfo(null);
        TestSupport.rowWithText(list, newest.title).findViewById(R.id.tv_delete).performClick();
        assertEquals(activity.getString(R.string.have_not_net), TestSupport.latestToastText());
        assertEquals(3, list.getAdapter().getItemCount());

        // The saved NetworkInfo is restored so that the second delete reaches the server.
        shadowOf(cm).setActiveNetworkInfo(online);
        TestSupport.rowWithText(list, newest.title).findViewById(R.id.tv_delete).performClick();
        assertTrue(TestSupport.settleUntil(() -> list.getAdapter().getItemCount() == 2, 10000));
        // The delete leaves other messages alone: the stub's message now at index 1 is still
        // unread.
        assertFalse(server.state().messages.get(1).read);
        // Reopened, the list no longer has the deleted message.
        RecyclerView reopened = openList().findViewById(R.id.rv_message);
        // The reopened list loads fresh from the server and shows 2 rows, so the deletion held on
        // the server.
        assertEquals(2, reopened.getAdapter().getItemCount());
    }

    @Test
    public void removingAFooterNeverAddedKeepsTheMessages() {
        RecyclerView list = openList().findViewById(R.id.rv_message);
        MessageAdapter adapter = (MessageAdapter) list.getAdapter();
        // removeFooter is called when no footer was ever added, and the count must stay at the
        // three messages.
        adapter.removeFooter();
        assertEquals(3, adapter.getItemCount());
    }

    private static String shownText(android.app.Activity detail, int id) {
        return ((android.widget.TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void detailFromTheListAndFromAReplayLinkShowsTheMessage() {
        MessageActivity activity = openList();
        RecyclerView list = activity.findViewById(R.id.rv_message);
        // The stub's third message is a replay notice, so its detail also shows a lesson name.
        StubState.Message replay = server.state().messages.get(2);
        TestSupport.rowWithText(list, replay.title).performClick();
        // The row click only records the started intent on the application's shadow, so the detail
        // is built from that intent by hand.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, opened).setup().get();
        assertTrue(TestSupport.settleUntil(() -> replay.title.equals(shownText(detail, R.id.tv_title)), 10000));
        assertEquals(replay.content, shownText(detail, R.id.tv_content));
        assertEquals("第1讲 数的认识", shownText(detail, R.id.tv_course_name));
        // Opening the detail marks the message read on the stub.
        assertTrue(replay.read);

        // A push link names only the lesson and the message type; it may start a new process, with only the saved session.
        com.zenvenia.live.bean.UserInfo.getInstance().clearMemoryUserInfo();
        // The link names only lesson_id=5011 and type=3, and the in-memory user info was cleared
        // beforehand, so the detail must load using only the saved session.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("limi://replay_message?lesson_id=5011&type=3"));
        // UriRouter turns the view intent into the detail page's intent, which is then built by
        // hand like the row's.
        Intent pushed = UriRouter.INSTANCE.resolveIntent(RuntimeEnvironment.getApplication(), link);
        MessageDetailActivity fromLink = Robolectric.buildActivity(MessageDetailActivity.class, pushed).setup().get();
        // The same title shows that lesson and type alone were enough to find the replay message.
        assertTrue(TestSupport.settleUntil(() -> replay.title.equals(shownText(fromLink, R.id.tv_title)), 10000));
    }
}
