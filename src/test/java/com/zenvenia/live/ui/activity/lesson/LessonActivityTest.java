/*
 * Opens the lesson list for the stub's math class and checks where a tap on each row leads, given
 * each lesson's state in the stub server. open() builds the screen with the extras that the course
 * screen would pass, waits for the five rows, then empties the queue of started activities. tap()
 * then reports only the screen that one click starts, or null when the click starts nothing. The
 * second test removes the network and checks that a tap only shows a toast.
 */
package com.zenvenia.live.ui.activity.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvenia.live.TestSupport;
import com.zenvenia.live.ui.activity.exercise.ExerciseActivity;
import com.zenvenia.live.ui.activity.homework.HomeworkDetailActivity;
import com.zenvenia.live.ui.activity.live.LiveActivity;
import com.zenvenia.live.ui.activity.vodmode.VodModeActivity;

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
public class LessonActivityTest {
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept between open() and tap(), so each tap can pause and resume the same screen.
     */
    private ActivityController<LessonActivity> controller;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startLoggedIn("13800000000", "2580");
    }

    private void open() {
        // Extras as CourseActivity.startLesson puts them for the math class.
        Intent intent = new Intent(app, LessonActivity.class).putExtra("class_season_id", "3")
                .putExtra("title_name", "三年级数学秋季班").putExtra("class_id", "501").putExtra("subject", "2")
                .putExtra("experience", "0").putExtra("grade", "3").putExtra("classType", 1).putExtra("gradeName", "三年级");
        controller = Robolectric.buildActivity(LessonActivity.class, intent).setup();
        list = controller.get().findViewById(R.id.lesson_content_rv);
        // Not asserted: if the five rows do not all arrive within 8 s, the later row lookups fail
        // instead.
        TestSupport.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5, 8000);
        // Pops every activity started during setup, so tap() sees only the one its own click
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String tap(String title) {
        // Brings the screen back to the foreground before each tap, as when the user returns from
        // the previously opened screen.
        controller.pause().resume();
        TestSupport.rowWithText(list, title).findViewById(R.id.view_body).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Returns null when the tap started no activity.
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void eachLessonOpensWhereItsStateSends() {
        // Homework (type 201) opens once its live lesson has ended: today's ended a minute ago.
        server.state().lessons.get("5013").end = System.currentTimeMillis() - 60_000L;
        // The exercise was handed in with one answer wrong and one missing: to correct.
        server.state().users.get("1001").exercisesHandedIn.add("5015");
        open();
        assertEquals("待订正", ((android.widget.TextView) TestSupport.rowWithText(list, "第3讲 课后练习").findViewById(R.id.item_homework_state_tv)).getText().toString());
        assertEquals(VodModeActivity.class.getName(), tap("第1讲 数的认识"));
        assertEquals(LiveActivity.class.getName(), tap("第2讲 加减法"));
        // Never handed in, the ended homework is still to do (not to correct).
        assertEquals("未完成", ((android.widget.TextView) TestSupport.rowWithText(list, "作业").findViewById(R.id.item_homework_state_tv)).getText().toString());
        assertEquals(HomeworkDetailActivity.class.getName(), tap("作业"));
        assertEquals(ExerciseActivity.class.getName(), tap("第3讲 课后练习"));
        // This lesson's row starts nothing, so tap returns null.
        assertNull(tap("第3讲 乘法口诀"));
    }

    @Test
    public void lessonTapWithoutNetworkOnlyToasts() {
        open();
        // A null active network makes the app see no connection at the moment of the tap.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNull(tap("第1讲 数的认识"));
        assertEquals(app.getString(R.string.have_not_net), TestSupport.latestToastText());
    }
}
