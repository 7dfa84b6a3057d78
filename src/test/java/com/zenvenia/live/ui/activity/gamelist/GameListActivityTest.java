/*
 * Reaches the game list the way a user does. setUp loads the course home from the stub server,
 * taps its game entry and builds GameListActivity from the started intent, waiting for three
 * games. Tests switch grades through the filter dialog, download "number_match" through its row,
 * and open it in WebGameActivity with a file URL. Another test deletes the downloaded zip to check
 * the error path. GameResourceManager is the shared state that both the list and the tests read
 * for the game's index URL, directory and info.
 */
package com.zenvenia.live.ui.activity.gamelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.TestSupport;
import com.zenvenia.live.manager.GameResourceManager;
import com.zenvenia.live.ui.activity.course.course.CourseActivity;
import com.zenvenia.live.ui.activity.webgame.WebGameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import fendefen.student.app.mobile.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GameListActivityTest {

    private StubServer server;
    private GameListActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startLoggedIn("13800000000", "2580");
        LiveApp.sInstance.initSdks();
        Application app = RuntimeEnvironment.getApplication();
        CourseActivity home = Robolectric.buildActivity(CourseActivity.class, new Intent(app, CourseActivity.class).putExtra("guid_type", "0")).setup().get();
        RecyclerView courses = home.findViewById(R.id.course_center_rv);
        // Waits for the course list to hold a row, then settles 300 more so the entry tap acts on
        // a loaded home screen.
        assertTrue(TestSupport.settleUntil(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0, 8000));
        TestSupport.settle(300);
        home.findViewById(R.id.iv_course_game_enter).performClick();
        // The list is built from the intent the entry tap started, so it receives that intent's
        // extras.
        activity = Robolectric.buildActivity(GameListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        list = activity.findViewById(R.id.game_list_content_rv);
        // The default grade shows three games. The filter test checks the same count after
        // returning to that grade.
        assertTrue(TestSupport.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 10000));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The download is triggered by the first child of the item container. It counts as done once
     * the manager returns a non-empty index URL for "number_match", so this helper fits only that
     * game.
     */
    private void download(View row) {
        ViewGroup item = row.findViewById(R.id.item_game_web_game_item);
        item.getChildAt(0).performClick();
        assertTrue(TestSupport.settleUntil(() -> !GameResourceManager.getInstance().getGameIndexUrl("number_match").isEmpty(), 10000));
    }

    @Test
    public void gradeListDownloadsAndOpensGame() {
        assertEquals("课件游戏", ((TextView) activity.findViewById(R.id.game_title_tv)).getText().toString());
        assertEquals("三年级 +", ((TextView) activity.findViewById(R.id.tv_game_filter)).getText().toString());
        // the games' grades are offered: 二年级 lists its own, then back to 三年级
        activity.findViewById(R.id.tv_game_filter).performClick();
        // The grade list is looked up once and reused after the second filter tap. This relies on
        // that tap showing a list the same RecyclerView reference can still reach.
        RecyclerView grades = ShadowDialog.getLatestDialog().findViewById(R.id.rv_grade);
        TestSupport.rowWithText(grades, "二年级 +").findViewById(R.id.item_game_filter_tv).performClick();
        TestSupport.rowWithText(list, "认识钟表");
        assertEquals(2, list.getAdapter().getItemCount());
        activity.findViewById(R.id.tv_game_filter).performClick();
        TestSupport.rowWithText(grades, "三年级 +").findViewById(R.id.item_game_filter_tv).performClick();
        assertEquals(3, list.getAdapter().getItemCount());
        View row = TestSupport.rowWithText(list, "数字消消乐");
        download(row);
        row.findViewById(R.id.item_game_content_rl).performClick();
        assertTrue(TestSupport.settleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebGameActivity.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("url");
        // The game opens from a local file URL pointing at its index.html with a query ending
        // "&grade=3", from the selected grade.
        assertTrue(url, url.startsWith("file://") && url.contains("number_match/index.html?") && url.endsWith("&grade=3"));

        // leaving the game: the list takes taps again, its back closes it
        Robolectric.buildActivity(WebGameActivity.class, started).setup().pause().stop().destroy();
        TestSupport.settle(300);
        activity.findViewById(R.id.game_list_back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void removedZipToastsZipErrorAndForgetsGame() {
        View row = TestSupport.rowWithText(list, "数字消消乐");
        download(row);
        String dir = GameResourceManager.getInstance().getGameDir("number_match");
        // delete returning true proves the download had put the zip in the game's directory.
        assertTrue(new File(dir, "number_match.zip").delete());
        row.findViewById(R.id.item_game_content_rl).performClick();
        TestSupport.settle(300);
        assertEquals(activity.getString(R.string.game_zip_error), TestSupport.latestToastText());
        // Opening a game whose zip is gone must show the zip-error toast, drop the manager's info
        // for that game, and start no activity.
        assertEquals(null, GameResourceManager.getInstance().getGameInfo("number_match"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
