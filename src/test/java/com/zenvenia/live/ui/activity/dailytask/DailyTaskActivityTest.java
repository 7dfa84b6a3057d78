/*
 * Follows the daily-task path from the lesson list with a logged-in stub server. The lesson
 * screen's daily-task icon must start DailyTaskActivity, whose WebView loads a URL built from the
 * server base, the user's token and the class id. The test fetches that URL over HTTP to check the
 * served HTML. It then calls the page's "wst" JavaScript interface by reflection to check homework
 * hand-in and the WeChat fallback. setUp starts a fresh server for each test, and tearDown shuts
 * it down.
 */
package com.zenvenia.live.ui.activity.dailytask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zenvenia.live.TestSupport;
import com.zenvenia.live.ui.activity.homework.HomeworkDetailActivity;
import com.zenvenia.live.ui.activity.lesson.LessonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import fendefen.student.app.mobile.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DailyTaskActivityTest {
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server is kept so tearDown can shut it down and the test can read its base URL and
        // state.
        server = TestSupport.startLoggedIn("13800000000", "2580");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void lessonIconOpensTheTaskPageWhoseBridgeHandsInHomework() throws Exception {
        Intent intent = new Intent(app, LessonActivity.class).putExtra("class_id", "501").putExtra("subject", "2")
                .putExtra("experience", "0").putExtra("grade", "3").putExtra("classType", 1).putExtra("gradeName", "三年级");
        LessonActivity lessons = Robolectric.buildActivity(LessonActivity.class, intent).setup().get();
        // Waits until the icon is shown and the private lessonList field is set, so the click
        // below acts on a loaded screen.
        TestSupport.settleUntil(() -> lessons.findViewById(R.id.daily_task_iv).isShown() && org.robolectric.util.ReflectionHelpers.getField(lessons, "lessonList") != null, 8000);
        // Drains every activity start queued while the screen loaded. After this, the next
        // getNextStartedActivity returns only the start caused by the icon click.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        lessons.findViewById(R.id.daily_task_iv).performClick();
        Intent task = shadowOf(app).getNextStartedActivity();
        assertEquals(DailyTaskActivity.class.getName(), task.getComponent().getClassName());

        DailyTaskActivity page = Robolectric.buildActivity(DailyTaskActivity.class, task).setup().get();
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.game_parent_fl)).getChildAt(0);
        // The expected URL joins the stub's base URL, the current token as COOK, and class id 501
        // taken from the intent extra.
        String url = server.baseUrl() + "/h5/daily_task/index.html?COOK=" + com.zenvenia.live.bean.UserInfo.getInstance().getToken() + "&classId=501";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        try (okhttp3.Response served = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            String html = served.body().string();
            // The served HTML is the assertion message, so a failure shows what the page actually
            // contained.
            assertTrue(html, html.contains("第2讲 课后作业：未完成") && html.contains("wst.handHomeWork('5013')"));
        }

        Object bridge = shadowOf(web).getJavascriptInterface("wst");
        // Id 5013, which the served page links, must open HomeworkDetailActivity. Id 5012 must end
        // in a toast instead and start nothing.
        call(bridge, "handHomeWork", "5013");
        assertEquals(HomeworkDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        call(bridge, "handHomeWork", "5012");
        assertEquals("抱歉,暂无要提交的直播课作业", TestSupport.latestToastText());
        call(bridge, "openWeChat");
        assertEquals("请安装微信", TestSupport.latestToastText());
    }

    /**
     * Finds the first declared method with the given name, matching by name only, so overloads are
     * not told apart. It invokes that method with the strings as arguments, then settles 100 so
     * work the call posted to the main looper has run. setAccessible lets it reach non-public
     * methods. A name with no match throws an AssertionError carrying that name, and an argument
     * count that does not fit makes invoke throw.
     */
    private static void call(Object bridge, String name, String... args) throws Exception {
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(bridge, (Object[]) args);
                TestSupport.settle(100);
                return;
            }
        }
        throw new AssertionError(name);
    }
}
