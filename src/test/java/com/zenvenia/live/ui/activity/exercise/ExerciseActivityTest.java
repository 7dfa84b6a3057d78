/*
 * Tests the exercise screen opened from a lesson card, with answers checked against the stub
 * server. The question page is a WebView inside WebQuestionLayout. Answers reach it by calling
 * sendAnswer on the layout's private jsBridge field with JSON holding answer, answerStatus and
 * status. The server's StubState keeps answer records under "1001" and then key 9004, each with
 * tries, right and corrected. The tests read these records and also preset them to steer the
 * client. One test checks scoring, one the refusals after used-up chances or a right answer, and
 * one the answer sheet, hand-in and correction.
 */
package com.zenvenia.live.ui.activity.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvenia.live.TestSupport;
import com.zenvenia.live.widget.WebQuestionLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.StubState;

import fendefen.student.app.mobile.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startLoggedIn("13800000000", "2580");
        // The answer sounds are short clips.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void answerFromTheQuestionPageIsScoredByTheServer() {
        // The intent comes from the lesson card for class 501, and its target class is checked
        // before the activity is built from it.
        Intent intent = TestSupport.openLessonCard("501", "第3讲 课后练习");
        assertEquals(ExerciseActivity.class.getName(), intent.getComponent().getClassName());
        ExerciseActivity exercise = Robolectric.buildActivity(ExerciseActivity.class, intent).setup().get();
        assertTrue(TestSupport.settleUntil(() -> exercise.findViewById(R.id.exercise_question_layout) != null, 10000));
        // "1/2" means the first of two questions is showing.
        assertEquals("1/2", ((android.widget.TextView) exercise.findViewById(R.id.exercise_question_index_tv)).getText().toString());
        WebQuestionLayout page = exercise.findViewById(R.id.exercise_question_layout);
        // the page finishing its load (as the web view tells its client) leaves the question open: only an error offers the retry
        TestSupport.settle(1000);
        WebView web = TestSupport.webViewIn(page);
        // a type-3 question: the question page (the asset package's, or 800001's)
        assertTrue(web.getUrl(), web.getUrl() != null && web.getUrl().contains("/index.html?"));
        // Robolectric's WebView loads nothing, so the test calls the client's onPageFinished
        // itself. The retry view must then stay GONE.
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        TestSupport.settle(300);
        assertEquals(View.GONE, exercise.findViewById(R.id.exercise_question_retry).getVisibility());
        Object bridge = ReflectionHelpers.getField(page, "jsBridge");
        // The H5 question page answers 2 × 3 with C through its bridge.
        ReflectionHelpers.callInstanceMethod(bridge, "sendAnswer",
                ClassParameter.from(String.class, "{\"answer\":\"C\",\"answerStatus\":\"1\",\"status\":\"1\"}"));
        // Waits until the server records an answer under key 9004, then checks that the server
        // scored it right.
        assertTrue(TestSupport.settleUntil(() -> server.state().answersOf("1001").containsKey(9004), 10000));
        assertTrue(server.state().answersOf("1001").get(9004).right);
    }

    @Test
    public void answersBeyondTheChancesOrAfterARightOneAreRefused() {
        ExerciseActivity exercise = Robolectric.buildActivity(ExerciseActivity.class,
                TestSupport.openLessonCard("501", "第3讲 课后练习")).setup().get();
        assertTrue(TestSupport.settleUntil(() -> exercise.findViewById(R.id.exercise_question_layout) != null, 10000));
        Object bridge = ReflectionHelpers.getField(exercise.findViewById(R.id.exercise_question_layout), "jsBridge");
        // The preset record is the same object the server holds in its map, so the test sees any
        // change the server makes to it. With tries at 3, the next wrong answer is over the limit.
        StubState.Answer before = new StubState.Answer();
        before.tries = 3;
        server.state().answersOf("1001").put(9004, before);
        String wrong = "{\"answer\":\"A\",\"answerStatus\":\"2\",\"status\":\"0\"}";
        ReflectionHelpers.callInstanceMethod(bridge, "sendAnswer", ClassParameter.from(String.class, wrong));
        assertTrue(TestSupport.settleUntil(() -> "小朋友，你的三次机会已经使用完毕，无法继续做答哟～".equals(TestSupport.latestToastText()), 5000));
        // tries is still 3, which shows the refused answer was not counted.
        assertEquals(3, before.tries);

        // Marking the record right turns the next answer into the already-correct refusal.
        before.right = true;
        ReflectionHelpers.callInstanceMethod(bridge, "sendAnswer",
                ClassParameter.from(String.class, "{\"answer\":\"C\",\"answerStatus\":\"1\",\"status\":\"1\"}"));
        assertTrue(TestSupport.settleUntil(() -> "小朋友，你已经作答正确，不需要再次作答哟～".equals(TestSupport.latestToastText()), 5000));
        // The locked page answers a tap from its own record of the right answer.
        ShadowToast.reset();
        exercise.findViewById(R.id.disable_click).performClick();
        assertEquals("小朋友，你已经作答正确，不需要再次作答哟～", TestSupport.latestToastText());
    }

    /** The sheet is handed in only once every question is answered; a wrong one is then to correct (300205). */
    @Test
    public void aWrongAnswerIsCorrectedAfterTheSheetIsHandedIn() {
        ExerciseActivity exercise = Robolectric.buildActivity(ExerciseActivity.class,
                TestSupport.openLessonCard("501", "第3讲 课后练习")).setup().get();
        assertTrue(TestSupport.settleUntil(() -> exercise.findViewById(R.id.exercise_question_layout) != null, 10000));
        // Opening the sheet before any answer must show the unanswered notice with submit
        // disabled. The dialog is closed so answering can continue.
        exercise.findViewById(R.id.exercise_answer_sheet_iv).performClick();
        assertTrue(TestSupport.latestDialogText().contains("还有题目未作答"));
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.exercise_answer_sheet_submit_iv).isEnabled());
        ShadowDialog.getLatestDialog().findViewById(R.id.exercise_answer_sheet_close_iv).performClick();

        // The first, wrong answer is followed by a wait for "2/2", the second question. The second
        // answer completes the sheet, which must then report that everything is answered and allow
        // submitting.
        answer(exercise, "{\"answer\":\"A\",\"answerStatus\":\"2\",\"status\":\"0\"}");
        assertTrue(TestSupport.settleUntil(() -> "2/2".contentEquals(((TextView) exercise.findViewById(R.id.exercise_question_index_tv)).getText()), 10000));
        answer(exercise, "{\"answer\":\"A\",\"answerStatus\":\"1\",\"status\":\"1\"}");
        assertTrue(TestSupport.settleUntil(() -> TestSupport.latestDialogText().contains("已全部作答，可以提交"), 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.exercise_answer_sheet_submit_iv).performClick();
        // After hand-in, the result tiles must show both questions. The tile labelled for
        // correction reopens its question for a new answer.
        assertTrue(TestSupport.settleUntil(() -> exercise.findViewById(R.id.exercise_result_question_rv) != null, 10000));
        RecyclerView tiles = exercise.findViewById(R.id.exercise_result_question_rv);
        assertTrue(TestSupport.settleUntil(() -> tiles.isShown() && tiles.getAdapter().getItemCount() == 2, 10000));
        TestSupport.rowWithText(tiles, "待订正").performClick();
        assertTrue(TestSupport.settleUntil(() -> exercise.findViewById(R.id.exercise_question_layout) != null, 10000));
        answer(exercise, "{\"answer\":\"C\",\"answerStatus\":\"1\",\"status\":\"1\"}");
        // A right answer in correction mode must set corrected on the record under key 9004. The
        // tiles must then return and show the corrected label.
        assertTrue(TestSupport.settleUntil(() -> server.state().answersOf("1001").get(9004).corrected, 10000));
        assertTrue(TestSupport.settleUntil(() -> tiles.isShown(), 10000));
        TestSupport.rowWithText(tiles, "已订正");
    }

    /**
     * Settles 500, then looks up the question layout and its jsBridge at call time instead of
     * caching them. This way each answer goes to whichever question layout is current.
     */
    private static void answer(ExerciseActivity exercise, String json) {
        TestSupport.settle(500);
        Object bridge = ReflectionHelpers.getField(exercise.findViewById(R.id.exercise_question_layout), "jsBridge");
        ReflectionHelpers.callInstanceMethod(bridge, "sendAnswer", ClassParameter.from(String.class, json));
    }
}
