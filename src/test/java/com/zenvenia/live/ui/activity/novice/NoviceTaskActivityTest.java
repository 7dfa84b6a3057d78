/*
 * Checks the novice task screen as reached from the home course list. open() marks the home's
 * prompt as seen, waits for the two course cards, taps the novice card and checks the intent it
 * starts. It then builds the task screen from that intent into the shared controller and waits for
 * the expected task count. The first test follows two task rows out to their screens and, after a
 * stub-server change and a resume, sees one task marked done. The second empties the course's
 * lessons, so the watch task only toasts.
 */
package com.zenvenia.live.ui.activity.novice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvenia.live.TestSupport;
import com.zenvenia.live.bean.LessonInfo;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.ui.activity.course.course.CourseActivity;
import com.zenvenia.live.ui.activity.live.LiveActivity;
import com.zenvenia.live.ui.activity.mission.FollowOfficialAccountsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import fendefen.student.app.mobile.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NoviceTaskActivityTest {
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open(); the tests pause and resume it to stand for coming back to the screen.
     */
    private ActivityController<NoviceTaskActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startLoggedIn("13900000000", "1357");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Taps the novice class's card on the home page (its prompt seen before) and opens the task screen it starts, once the tasks are shown. */
    private RecyclerView open(int tasks) {
        SystemConfigPrefs.getInstance().putBoolean("isNoviceTaskDialogShowed", true);
        CourseActivity home = Robolectric.buildActivity(CourseActivity.class).setup().get();
        RecyclerView courses = home.findViewById(R.id.course_center_rv);
        // Waits up to 8000 ms for the adapter and exactly two cards; the novice card is the one at
        // position 1.
        TestSupport.settleUntil(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() == 2, 8000);
        // Cleared so the next started activity read is the one the card tap starts.
        shadowOf(app).clearNextStartedActivities();
        courses.scrollToPosition(1);
        TestSupport.rowWithText(courses, "数学新手体验课").performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NoviceTaskActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("503", intent.getStringExtra("classId"));
        controller = Robolectric.buildActivity(NoviceTaskActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.lesson_content_rv);
        // Three tasks normally, two when the course has no lessons.
        TestSupport.settleUntil(() -> list.getAdapter().getItemCount() == tasks, 8000);
        // Drains the started-activity queue so later reads see only what the tests' own taps
        // start.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        return list;
    }

    @Test
    public void tasksOpenTheLessonAndTheOfficialAccountGuide() {
        RecyclerView list = open(3);
        // Only checks that the row exists; rowWithText throws an AssertionError when no row has
        // the text.
        TestSupport.rowWithText(list, "练习交作业");
        TestSupport.rowWithText(list, "观看新手课").performClick();
        Intent live = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("5031", ((LessonInfo) live.getSerializableExtra("lesson_info")).getLessonId());

        // Back from the lesson: the screen takes taps again once resumed.
        controller.pause().resume();
        // Waits for the list to hold its three rows again before the next row is tapped.
        TestSupport.settleUntil(() -> list.getAdapter().getItemCount() == 3, 8000);
        TestSupport.rowWithText(list, "敬请关注").performClick();
        Intent follow = shadowOf(app).getNextStartedActivity();
        assertEquals(FollowOfficialAccountsActivity.class.getName(), follow.getComponent().getClassName());

        // followed in WeChat (the server learns it): back in the app that task is done
        server.state().users.get("1002").followsWechat = true;
        // The resume makes the screen read its tasks again, and they now include the server's
        // change.
        controller.pause().resume();
        assertTrue(TestSupport.settleUntil(() -> "已完成".contentEquals(((android.widget.TextView) TestSupport.rowWithText(list, "敬请关注")
                .findViewById(R.id.tv_task_status)).getText()), 8000));
    }

    @Test
    public void watchTaskWithoutLessonsOnlyToasts() {
        // Done before open() so the screen loads a course with no lessons, which leaves two tasks.
        server.state().courses.get("503").lessons.clear();
        RecyclerView list = open(2);
        TestSupport.rowWithText(list, "观看新手课").performClick();
        assertEquals("暂无新手课课时信息", TestSupport.latestToastText());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
