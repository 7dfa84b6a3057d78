package com.zenvenia.live.ui.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;


import com.zenvenia.live.TestSupport;
import com.zenvenia.live.ui.activity.lesson.LessonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fendefen.student.app.mobile.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    private StubServer server;
    private org.robolectric.android.controller.ActivityController<LiveActivity> liveScreen;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.startAppAndLoadConfig();
        TestSupport.login("13800000000", "2580");
    }

    @After
    public void tearDown() throws Exception {
        // the screen stays subscribed to the process-wide socket events until it is destroyed
        if (liveScreen != null) liveScreen.pause().stop().destroy();
        server.shutdown();
    }

    private LiveActivity enterLiveLesson() {
        Application app = RuntimeEnvironment.getApplication();
        Intent live = TestSupport.openLessonCard("501", "第2讲 加减法");
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        liveScreen = Robolectric.buildActivity(LiveActivity.class, live).setup();
        LiveActivity activity = liveScreen.get();
        // the system's connectivity broadcast reaches the lesson's receiver; the live socket opens on it
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return activity;
    }

    @Test
    public void entersLiveLessonPlayingServerStreamAndJoinsSocket() throws Exception {
        LiveActivity live = enterLiveLesson();
        assertTrue(TestSupport.settleUntil(() -> server.state().liveEvents.toString().contains("\"socket\":\"stu_rcv_pre_lesson\""), 10000));
        java.lang.reflect.Field source = live.findViewById(R.id.live_player_view).getClass().getDeclaredField("dataSource");
        source.setAccessible(true);
        String url = (String) source.get(live.findViewById(R.id.live_player_view));
        assertEquals(server.baseUrl().replaceFirst("^http", "rtmp") + "/media/5012", url);
    }

    private LiveActivity joinedLiveLesson() {
        LiveActivity live = enterLiveLesson();
        assertTrue(TestSupport.settleUntil(() -> server.state().liveEvents.toString().contains("\"socket\":\"stu_rcv_pre_lesson\""), 10000));
        TestSupport.settle(1000);
        return live;
    }

    @Test
    public void teacherQuestionIsShownAndTheChosenAnswerIsScored() throws Exception {
        LiveActivity live = joinedLiveLesson();
        assertTrue(server.push("5012", "teacher_send_quick_question", null) > 0);
        assertTrue(TestSupport.settleUntil(() -> live.findViewById(R.id.ll_choose_two) != null && live.findViewById(R.id.ll_choose_two).isShown(), 8000));
        live.findViewById(R.id.ll_choose_two).performClick();
        assertTrue(TestSupport.settleUntil(() -> server.state().answersOf("1001").get(9001) != null, 8000));
        assertTrue(server.state().answersOf("1001").get(9001).right);
        assertEquals(5, server.state().answersOf("1001").get(9001).coin);
    }
}
