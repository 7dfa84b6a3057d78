package com.zenvenia.live.ui.activity.live;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvenia.live.TestSupport;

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
public class StudentCommentTest {

    private StubServer server;
    private ActivityController<LiveActivity> liveScreen;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.startAppAndLoadConfig();
        TestSupport.login("13800000000", "2580");
    }

    @After
    public void tearDown() throws Exception {
        if (liveScreen != null) liveScreen.pause().stop().destroy();
        server.shutdown();
    }

    @Test
    public void teachersCommentsTaskOpensTheCommentPanel() throws Exception {
        Intent lesson = TestSupport.openLessonCard("501", "第2讲 加减法");
        liveScreen = Robolectric.buildActivity(LiveActivity.class, lesson).setup();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(TestSupport.settleUntil(() -> sent("\"socket\":\"stu_rcv_pre_lesson\""), 10000));
        TestSupport.settle(1000);

        assertTrue(server.push("5012", "teacher_send_task", "{\"task_name\":\"comments\",\"task_data\":{\"show\":1}}") > 0);
        LiveActivity live = liveScreen.get();
        assertTrue(TestSupport.settleUntil(() -> live.findViewById(R.id.evaluation) != null && live.findViewById(R.id.evaluation).isShown(), 10000));
        // Four stars, a word, send: the comment reaches the server.
        ((ViewGroup) live.findViewById(R.id.rb_evaluate_rating)).getChildAt(3).performClick();
        ((TextView) live.findViewById(R.id.et_evaluate_msg)).setText("讲得很清楚");
        live.findViewById(R.id.btn_evaluation_commit).performClick();
        assertTrue(TestSupport.settleUntil(() -> sent("讲得很清楚"), 8000));
    }

    /** Whether the live events the server kept mention the text (the server thread may be adding one). */
    private boolean sent(String text) {
        try {
            return server.state().liveEvents.toString().contains(text);
        } catch (java.util.ConcurrentModificationException adding) {
            return false;
        }
    }
}
