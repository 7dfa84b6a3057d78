/*
 * Drives a live lesson on the stub server until the teacher pushes a quick question, then checks
 * that the courseware page starts as WebViewActivity in a process of its own with a local game
 * URL. The test plays the page's script through its "wst" bridge, checks that the server scores
 * the answer, and expects the page's destroy to end only its own process while the lesson activity
 * lives on. OwnProcess reports that ending as an Ended exception. setUp logs in and guards exits
 * before any activity is built, and tearDown undoes both and shuts the server down.
 */
package com.zenvenia.live.ui.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.View;

import com.zenvenia.live.OwnProcess;
import com.zenvenia.live.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private StubServer server;
    private ActivityController<LiveActivity> liveScreen;

    @Before
    public void setUp() throws Exception {
        // Logs in on the stub server with its fixture phone and password before any screen is
        // built.
        server = TestSupport.startLoggedIn("13800000000", "2580");
        // Guarding turns a process exit into an OwnProcess.Ended exception the test can catch and
        // inspect, as the end of the test does; tearDown unguards.
        OwnProcess.guardExits();
    }

    @After
    public void tearDown() throws Exception {
        // liveScreen stays null if the test fails before building the lesson, so it is torn down
        // only when it was built.
        if (liveScreen != null) liveScreen.pause().stop().destroy();
        OwnProcess.unguard();
        server.shutdown();
    }

    @Test
    public void teachersCoursewareOpensInItsOwnProcessSendsTheAnswerAndEndsOnlyItsProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent lesson = TestSupport.openLessonCard("501", "第2讲 加减法");
        liveScreen = Robolectric.buildActivity(LiveActivity.class, lesson).setup();
        // After the connectivity broadcast, the test waits up to 10 s for the server's event log
        // to hold the stu_rcv_pre_lesson socket event before it pushes anything.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(TestSupport.settleUntil(() -> server.state().liveEvents.toString().contains("\"socket\":\"stu_rcv_pre_lesson\""), 10000));
        // Gives pending work another 1000 ms to run before the teacher's push.
        TestSupport.settle(1000);

        // The teacher sends the game question: the class opens its courseware page, which the manifest puts in a process of its own.
        assertTrue(server.push("5012", "teacher_send_quick_question", "{\"quick_question_id\":9007}") > 0);
        Intent opened = TestSupport.nextStarted(8000);
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // the page is the downloaded game's own index.html (the lesson's resources list the game)
        String game = opened.getBundleExtra("webData").getString("qaUrl");
        // The URL is the failure message, so a wrong page shows what was opened; qid=9007 carries
        // the pushed quick_question_id into the page.
        assertTrue(game, game.startsWith("file://") && game.contains("/game_resource/mental_math/mental_math/index.html?qid=9007"));
        ActivityInfo info = app.getPackageManager().getActivityInfo(opened.getComponent(), 0);
        // The manifest's ActivityInfo gives the page's process name, which must differ from the
        // application's main process.
        assertNotEquals(app.getApplicationInfo().processName, info.processName);
        // The lesson is paused as it would be under another activity, and it is resumed after the
        // page is destroyed.
        liveScreen.pause();
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, opened).setup();

        // The page's script starts, answers C (56) and closes itself; the lesson sends the answer, the server scores it.
        Object script = shadowOf(TestSupport.webViewIn(page.get().getWindow().getDecorView())).getJavascriptInterface("wst");
        call(script, "egretstart");
        call(script, "sendAnswer", "{\"answer\":\"C\"}");
        assertTrue(TestSupport.settleUntil(() -> server.state().answersOf("1001").get(9007) != null, 8000));
        assertTrue(server.state().answersOf("1001").get(9007).right);
        call(script, "closeWebView", "");
        // closeWebView only makes the page finish; the controller drives the destroy below.
        assertTrue(TestSupport.settleUntil(() -> page.get().isFinishing(), 3000));

        // Its onDestroy ends its own process only: the lesson goes on.
        OwnProcess.Ended ended = assertThrows(OwnProcess.Ended.class, () -> page.pause().stop().destroy());
        assertEquals(info.processName, ended.process);
        liveScreen.resume();
        // The lesson is not finishing after resume, so the exit did not reach it.
        assertFalse(liveScreen.get().isFinishing());
    }

    /** Calls the bridge method as the page's script does, on a thread of its own. */
    private static void call(Object script, String name, String... args) throws Exception {
        // The bridge methods called here take only Strings, so the signature is one String per
        // argument: sendAnswer with one JSON string looks up sendAnswer(String), and egretstart
        // with no arguments looks up the no-argument method.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method method = script.getClass().getMethod(name, types);
        method.setAccessible(true);
        // A WebView calls JavascriptInterface methods on a thread other than the main one, so the
        // call is made the same way here.
        Thread js = new Thread(() -> {
            try {
                method.invoke(script, (Object[]) args);
            } catch (ReflectiveOperationException e) {
                // The Runnable cannot throw checked exceptions, so a reflection failure is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        });
        js.start();
        // join waits for the bridge method to return; the 300 ms settle then lets the main looper
        // run whatever that call posted.
        js.join();
        TestSupport.settle(300);
    }
}
