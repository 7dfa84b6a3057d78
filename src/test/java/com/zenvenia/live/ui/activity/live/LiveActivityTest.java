/*
 * Runs the live lesson screen against the stub server and its socket. enterLiveLesson opens the
 * second lesson's card and sends the connectivity broadcast that opens the socket.
 * joinedLiveLesson waits until the server has logged the student's join and then settles. Each
 * test then pushes teacher events through server.push and checks the screen's views and the
 * server's state. The helpers at the end read the stub's answers, comments and event log under the
 * state's lock, because the stub changes that state on its own threads. liveScreen is stored so
 * tearDown can destroy the screen before the server stops.
 */
package com.zenvenia.live.ui.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import androidx.recyclerview.widget.RecyclerView;

import com.zenvenia.live.TestSupport;
import com.zenvenia.live.adapter.BulletAdapter;
import com.zenvenia.live.bean.ResponseBullet;
import com.zenvenia.live.bean.SendResponse;
import com.zenvenia.live.bean.Voice;
import com.zenvenia.live.widget.AddCoinView;
import com.zenvenia.live.ui.activity.lesson.LessonActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import fendefen.student.app.mobile.R;
import stubserver.StubServer;
import stubserver.StubState;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    private StubServer server;
    /**
     * Set by enterLiveLesson; tests that never enter a lesson leave it null, which tearDown
     * checks.
     */
    private org.robolectric.android.controller.ActivityController<LiveActivity> liveScreen;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startLoggedIn("13800000000", "2580");
    }

    @After
    public void tearDown() throws Exception {
        // the screen stays subscribed to the process-wide socket events until it is destroyed
        if (liveScreen != null) liveScreen.pause().stop().destroy();
        // Shut down only after the screen is destroyed, so the screen's socket is closed before
        // its server goes away.
        server.shutdown();
    }

    private LiveActivity enterLiveLesson() {
        Application app = RuntimeEnvironment.getApplication();
        // Opening the card runs the route test of the lesson list, so this also checks that the
        // second lesson leads to the live screen.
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
        // The event log records the join as JSON; finding "stu_rcv_pre_lesson" in it means the
        // socket joined.
        assertTrue(TestSupport.settleUntil(() -> events().contains("\"socket\":\"stu_rcv_pre_lesson\""), 10000));
        // the stream's address comes with the lesson's info, which may arrive after the socket's join
        View player = live.findViewById(R.id.live_player_view);
        // dataSource is set only after the lesson's info arrives; this waits for it rather than
        // reading it at once.
        assertTrue(TestSupport.settleUntil(() -> ReflectionHelpers.getField(player, "dataSource") != null, 10000));
        // replaceFirst is anchored to the start, so only the scheme changes: an http base URL
        // becomes the same host and port under rtmp, followed by /media/5012.
        assertEquals(server.baseUrl().replaceFirst("^http", "rtmp") + "/media/5012", ReflectionHelpers.getField(player, "dataSource"));
    }

    private LiveActivity joinedLiveLesson() {
        LiveActivity live = enterLiveLesson();
        // Allows 20 s for the join, longer than the single join test, because every later test
        // depends on it.
        assertTrue(TestSupport.settleUntil(() -> events().contains("\"socket\":\"stu_rcv_pre_lesson\""), 20000));
        // One more second lets the join's follow-up requests finish before the test pushes events.
        TestSupport.settle(1000);
        return live;
    }

    @Test
    public void teacherQuestionIsShownAndTheChosenAnswerIsScored() throws Exception {
        LiveActivity live = joinedLiveLesson();
        // Each push is asserted to return a positive count before the screen is checked.
        assertTrue(server.push("5012", "teacher_send_quick_question", null) > 0);
        // findViewById returns null until the question view is inflated, so both null and
        // visibility are checked.
        assertTrue(TestSupport.settleUntil(() -> live.findViewById(R.id.ll_choose_two) != null && live.findViewById(R.id.ll_choose_two).isShown(), 8000));
        live.findViewById(R.id.ll_choose_two).performClick();
        // The answer is recorded by the stub under question 9001 once the client's answer request
        // arrives.
        assertTrue(TestSupport.settleUntil(() -> answer(9001) != null, 8000));
        assertTrue(answer(9001).right);
        assertEquals(5, answer(9001).coin);
        // the server's reply is the student's answer bullet: the right-answer panel (+10 points; Robolectric
        // runs its animation to the end at once), coins and the chat row
        assertTrue(TestSupport.settleUntil(() -> live.findViewById(R.id.iv_answer_right_energy) != null, 8000));
        assertEquals("+10", ((TextView) live.findViewById(R.id.iv_answer_right_energy).findViewById(R.id.tv_item)).getText().toString());
        assertEquals(5, ((AddCoinView) live.findViewById(R.id.add_coin_view)).getAllCoin());
        // the chat line shows the chosen option by its letter
        assertTrue(chatHas(live, b -> b.msg_type == 2 && b.isOwn && b.right == 1 && "B".equals(b.getAnswer())));

        // the next one (9002, answer A) answered B: the wrong-answer card shows both answers
        assertTrue(TestSupport.settleUntil(() -> !shown(live, R.id.ll_choose_two), 8000));
        assertTrue(server.push("5012", "teacher_send_quick_question", "{\"quick_question_id\":9002}") > 0);
        assertTrue(TestSupport.settleUntil(() -> shown(live, R.id.ll_choose_two), 8000));
        live.findViewById(R.id.ll_choose_two).performClick();
        // (Robolectric ends the card's animation, which hides it, at once: its texts are read)
        assertTrue(TestSupport.settleUntil(() -> live.findViewById(R.id.item_answer_result_right) != null
                && ((ViewGroup) live.findViewById(R.id.item_answer_result_right).findViewById(R.id.tv_answer_result)).getChildCount() > 0, 8000));
        assertEquals("你的答案：B", answerShown(live, R.id.item_answer_result_you));
        assertEquals("正确答案：A", answerShown(live, R.id.item_answer_result_right));
    }

    private static String answerShown(LiveActivity live, int id) {
        // The result card keeps its text in the first child of its tv_answer_result group.
        return ((TextView) ((ViewGroup) live.findViewById(id).findViewById(R.id.tv_answer_result)).getChildAt(0)).getText().toString();
    }

    @Test
    public void teacherVoiceQuestionOpensTheRecordingPageAndTheSpokenAnswerIsScored() throws Exception {
        LiveActivity live = joinedLiveLesson();
        assertTrue(server.push("5012", "teacher_send_quick_question", "{\"quick_question_id\":9010}") > 0);
        // A voice question is answered on a web page; nextStarted waits up to 8 s for it to start.
        Intent page = TestSupport.nextStarted(8000);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("I2", page.getBundleExtra("webData").getString("sub_type"));
        // the lesson's evaluation engine, from the lesson's status, records and scores the reading
        assertEquals("ifly", page.getBundleExtra("webData").getString("soe"));
        // the page's answer after recording, as WebViewActivity's sendAnswer hands it back
        Voice voice = new Voice("stub");
        // the evaluation's total score, as CloudEvaluator hands it on
        voice.setStar("86");
        // The Bundle carries the same keys that the web page sends back; qid 9010 links the answer
        // to the pushed question.
        Bundle answer = new Bundle();
        answer.putInt("type", 3);
        answer.putInt("qid", 9010);
        answer.putString("uuid", "u9010");
        answer.putLong("showTime", System.currentTimeMillis());
        answer.putString("originalAnswer", "{\"answer\":\"is_audio\"}");
        answer.putString("sub_type", "I2");
        answer.putString("recordFileName", "9010");
        answer.putInt("recordLength", 3);
        answer.putParcelable("voice", voice);
        // The screen's receiver takes the answer from this broadcast action, as it would from the
        // web page.
        live.sendBroadcast(new Intent("com.send.answer.action").putExtra("answer", answer));
        assertTrue(TestSupport.settleUntil(() -> answer(9010) != null, 8000));
        assertTrue(answer(9010).right);
        // the result card shows that score
        java.util.function.Supplier<TextView> score = () -> live.findViewById(R.id.score_tv);
        assertTrue(TestSupport.settleUntil(() -> score.get() != null && "86".equals(score.get().getText().toString()), 8000));
    }

    @Test
    public void teacherCallsTheStudentToTheMicAndHangsUp() throws Exception {
        // Set before joining, so every MediaPlayer created, including the ringing one, gets a 1
        // 250 ms duration.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1250, 0));
        LiveActivity live = joinedLiveLesson();
        assertTrue(server.push("5012", "teacher_send_task", "{\"task_name\":\"link_microphone_start\"}") > 0);
        assertTrue(TestSupport.settleUntil(() -> shown(live, R.id.tv_answer), 8000));
        // the call rings: the app's asset lianMai/lian_mai_answer.mp3 plays while the call card shows
        android.media.MediaPlayer ring = ReflectionHelpers.getField(ReflectionHelpers.getField(live, "audioPlayer"), "musicPlayer");
        assertTrue(TestSupport.settleUntil(ring::isPlaying, 3000));
        assertTrue(server.push("5012", "teacher_send_task", "{\"task_name\":\"link_microphone_end\"}") > 0);
        // Hanging up is confirmed by the toast; the call card must then be hidden.
        assertTrue(TestSupport.settleUntil(() -> "老师已挂断!".equals(TestSupport.latestToastText()), 8000));
        assertFalse(shown(live, R.id.tv_answer));
    }

    @Test
    public void handUpTapReachesTheServer() throws Exception {
        LiveActivity live = joinedLiveLesson();
        // frames follow the looper's clock, so the prompt's animation does not end (and hide it) before the tap
        ShadowChoreographer.setPaused(true);
        assertTrue(server.push("5012", "hand_up_show", null) > 0);
        assertTrue(TestSupport.settleUntil(() -> shown(live, R.id.iav_hand_up), 8000));
        live.findViewById(R.id.iav_hand_up).performClick();
        // The tap is sent over the socket, and the server logs it as a hand_up event.
        assertTrue(TestSupport.settleUntil(() -> events().contains("\"type\":\"hand_up\""), 8000));
    }

    @Test
    public void studentSendsAPhraseToTheChat() throws Exception {
        LiveActivity live = joinedLiveLesson();
        // The head is tapped again on each poll until the send board shows, since an early tap can
        // land before the screen is ready.
        assertTrue(TestSupport.settleUntil(() -> {
            live.findViewById(R.id.sv_student_head).performClick();
            return shown(live, R.id.live_send_board);
        }, 8000));
        live.findViewById(R.id.iv_dan_mu).performClick();
        RecyclerView phrases = live.findViewById(R.id.rv_live_msg);
        TestSupport.settleUntil(() -> phrases.getAdapter().getItemCount() > 0, 5000);
        // Tapping a phrase posts it: it must appear as the student's own chat row and in the
        // server's event log.
        TestSupport.rowWithText(phrases, "我听懂了").performClick();
        assertTrue(TestSupport.settleUntil(() -> chatHas(live, b -> b.isOwn && "我听懂了".equals(b.msg_body.getText())), 5000));
        assertTrue(TestSupport.settleUntil(() -> events().contains("我听懂了"), 5000));
        // the colour panel: the plain 默认 once, then the lesson's two colours, the student's (orange) checked
        assertTrue(TestSupport.settleUntil(() -> {
            live.findViewById(R.id.sv_student_head).performClick();
            return shown(live, R.id.iv_font_switch);
        }, 8000));
        live.findViewById(R.id.iv_font_switch).performClick();
        RecyclerView styles = live.findViewById(R.id.rv_live_font);
        // Three rows are expected: the plain default and the lesson's two colours.
        assertTrue(TestSupport.settleUntil(() -> styles.isShown() && styles.getChildCount() == 3, 5000));
        for (int i = 0; i < 3; i++) {
            // Only the first row has a label, 默认; the colour rows have empty text.
            assertEquals(i == 0 ? "默认" : "", ((TextView) styles.getChildAt(i).findViewById(R.id.tv_item)).getText().toString());
            // Only index 1, the student's orange, shows its check mark.
            assertEquals(i == 1, styles.getChildAt(i).findViewById(R.id.iv_item).isShown());
        }
    }

    @Test
    public void teacherPraiseAndCoinsAreShown() throws Exception {
        LiveActivity live = joinedLiveLesson();
        assertTrue(server.push("5012", "praise_ack", null) > 0);
        assertTrue(TestSupport.settleUntil(() -> shown(live, R.id.live_praise_encourage), 8000));
        assertTrue(chatHas(live, b -> b.msg_type == 5 && "3001".equals(b.getFrom_uid())));
        assertTrue(server.push("5012", "teacher_change_coin", "{\"coin\":\"3\"}") > 0);
        assertTrue(TestSupport.settleUntil(() -> ((AddCoinView) live.findViewById(R.id.add_coin_view)).getAllCoin() == 3, 8000));
        // Reads under the state's lock, because the stub updates coins on its own threads.
        synchronized (server.state()) {
            // After the teacher's coin change the stub user holds 123 coins.
            assertEquals(123, server.state().users.get("1001").coins);
        }
        // a classmate (小红) answered the lesson's first question right; the student answered nothing
        synchronized (server.state()) {
            // The classmate, user 1002, answers question 9001 with "1" directly in the stub's
            // state, so the ranking has someone ahead of the student.
            server.state().answer(server.state().users.get("1002"), server.state().questions.get(9001), "1");
        }
        // the teacher shows the answer ranking: the class's students by right answers, then the student's own row
        assertTrue(server.push("5012", "teacher_send_answer_rank", null) > 0);
        assertTrue(TestSupport.settleUntil(() -> shown(live, R.id.tv_self_name), 8000));
        assertEquals("小明", ((TextView) live.findViewById(R.id.tv_self_name)).getText().toString());
        // With one classmate ahead, the student's own rank is 2; the ranking list shows two rows.
        assertEquals("2", ((TextView) live.findViewById(R.id.tv_self_ranking)).getText().toString());
        assertEquals(2, ((RecyclerView) live.findViewById(R.id.rv_self)).getAdapter().getItemCount());
        // the PK's result: the class's leaders by the lesson's answers; rank 2's crown and caption name the same medal
        assertTrue(server.push("5012", "pk", "{\"sub_type\":\"end\"}") > 0);
        assertTrue(TestSupport.settleUntil(() -> shown(live, R.id.rv_pk_result), 10000));
        RecyclerView leaders = live.findViewById(R.id.rv_pk_result);
        // The leader in the PK result is the classmate who answered right.
        assertEquals("小红", ((TextView) leaders.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        View second = TestSupport.rowWithText(leaders, "小明");
        assertEquals("银牌", ((TextView) second.findViewById(R.id.tv_ranking)).getText().toString());
        // Drawables are compared by constant state, which is shared by drawables loaded from the
        // same resource.
        assertEquals(live.getDrawable(R.drawable.icon_live_pk_crown_silver).getConstantState(),
                ((ImageView) second.findViewById(R.id.iv_crown)).getDrawable().getConstantState());
        // the result's countdown tells that the panel closes
        assertTrue(((TextView) live.findViewById(R.id.live_pk_result_view).findViewById(R.id.tv_count_down)).getText().toString().endsWith("秒后关闭"));
        // the teacher hands out the badge of batch 4 (the request carries the lesson and the batch);
        // its popup names the student's class as the server does
        assertTrue(server.push("5012", "teacher_send_task", "{\"task_name\":\"badge\",\"task_data\":{\"batch_id\":\"4\"}}") > 0);
        assertTrue(TestSupport.settleUntil(() -> shown(live, R.id.tv_badge_top_name), 10000));
        assertEquals("全勤小达人", ((TextView) live.findViewById(R.id.tv_badge_top_name)).getText().toString());
        assertTrue(TestSupport.settleUntil(() -> ((TextView) live.findViewById(R.id.tv_badge_class_name)).length() > 0, 10000));
        assertEquals("数学1班", ((TextView) live.findViewById(R.id.tv_badge_class_name)).getText().toString());
        // a card over the middle of the video, not a sheet over all of it
        View card = (View) live.findViewById(R.id.tv_badge_class_name).getParent();
        View screen = live.findViewById(R.id.live_player_view);
        assertTrue(card.getWidth() < screen.getWidth() && card.getHeight() < screen.getHeight());
        // The last argument is a 2-pixel tolerance, so the card's centre must fall within 2 px of
        // the screen's horizontal centre.
        assertEquals(screen.getWidth() / 2, card.getLeft() + card.getWidth() / 2, 2);
        // the card shows the badge's own picture
        int badgeColour;
        // Fetches the badge image straight from the stub; try-with-resources closes the OkHttp
        // response after its first pixel is read.
        try (okhttp3.Response png = app.net.StatisticsAgent.<String>get(server.baseUrl() + "/img/badge_4.png", null).execute()) {
            badgeColour = android.graphics.BitmapFactory.decodeStream(png.body().byteStream()).getPixel(0, 0);
        }
        ImageView picture = live.findViewById(R.id.iv_badge);
        // The view's bitmap must show the same top-left pixel as the fetched image, which means it
        // shows that exact picture.
        assertTrue(TestSupport.settleUntil(() -> picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0) == badgeColour, 10000));
        // the badge ranking: the students of the lesson's class (小刚 is not in 501), and the class's badges counted from theirs
        assertTrue(server.push("5012", "teacher_send_task", "{\"task_name\":\"badge_ranking\",\"task_data\":{\"batch_id\":\"4\"}}") > 0);
        assertTrue(TestSupport.settleUntil(() -> shown(live, R.id.badge_ranking_rv), 10000));
        // Two rows: the class's students only, because the third stub student is in another class.
        assertEquals(2, ((RecyclerView) live.findViewById(R.id.badge_ranking_rv)).getAdapter().getItemCount());
        live.findViewById(R.id.badge_ranking_bottom_iv).performClick();
        TestSupport.rowWithText(live.findViewById(R.id.badge_ranking_rv), "4枚勋章");
        // a batch the server doesn't have is refused: the app says so and no badge is given
        int held = server.state().users.get("1001").badges.size();
        assertTrue(server.push("5012", "teacher_send_task", "{\"task_name\":\"badge\",\"task_data\":{\"batch_id\":\"99\"}}") > 0);
        assertTrue(TestSupport.settleUntil(() -> live.getString(R.string.badge_fail).equals(TestSupport.latestToastText()), 10000));
        synchronized (server.state()) {
            assertEquals(held, server.state().users.get("1001").badges.size());
        }
        // a badge handed out while another's card shows takes its place and stays (batch 4, held: the card for a badge not won)
        assertTrue(server.push("5012", "teacher_send_task", "{\"task_name\":\"badge\",\"task_data\":{\"batch_id\":\"5\"}}") > 0);
        assertTrue(TestSupport.settleUntil(() -> shown(live, R.id.tv_badge_top_name), 10000));
        assertTrue(server.push("5012", "teacher_send_task", "{\"task_name\":\"badge\",\"task_data\":{\"batch_id\":\"4\"}}") > 0);
        assertTrue(TestSupport.settleUntil(() -> shown(live, R.id.tv_no_badge_title), 10000));
        // Two more seconds check that the no-badge card stays up rather than closing by itself.
        TestSupport.settle(2000);
        assertTrue(shown(live, R.id.tv_no_badge_title));
    }

    @Test
    public void teacherAsksForTheCommentAndTheStudentRatesTheLesson() throws Exception {
        LiveActivity live = joinedLiveLesson();
        assertTrue(server.push("5012", "teacher_send_task", "{\"task_name\":\"comments\",\"task_data\":{\"show\":1}}") > 0);
        assertTrue(TestSupport.settleUntil(() -> shown(live, R.id.rb_evaluate_rating), 10000));
        ((android.view.ViewGroup) live.findViewById(R.id.rb_evaluate_rating)).getChildAt(4).performClick();
        ((TextView) live.findViewById(R.id.et_evaluate_msg)).setText("讲得很清楚");
        live.findViewById(R.id.btn_evaluation_commit).performClick();
        assertTrue(TestSupport.settleUntil(() -> !comments().isEmpty(), 8000));
        StubState.Comment kept = comments().get(0);
        // Joining the fields into one string shows all three in a single failure message.
        assertEquals("5012 5 讲得很清楚", kept.lessonId + " " + kept.stars + " " + kept.text);
        assertTrue(TestSupport.settleUntil(() -> shown(live, R.id.fl_evaluate_result), 8000));
    }

    @Test
    public void answersWithoutTheirDataArePassedOver() throws Exception {
        LiveActivity live = joinedLiveLesson();
        // An answer message of a type the app knows, sent without its data.
        SendResponse<Object> answer = new SendResponse<>();
        answer.type = "sendCoinGiftResponse";
        answer.unique_id = "gift-answer-without-data";
        // Calls the message manager directly, as a socket message would arrive, without going
        // through the stub server.
        live.liveController.getMessageManager().handleMessage("websocket", answer, true);
        SendResponse<Object> task = new SendResponse<>();
        task.type = "teacher_send_task";
        task.unique_id = "comments-without-task-data";
        // A comments task whose map holds a task name but no task data.
        task.data = Collections.singletonMap("task_name", "comments");
        live.liveController.getMessageManager().handleMessage("websocket", task, true);
        TestSupport.settle(500);
        // The screen must still be open, which means both messages were passed over without an
        // uncaught exception.
        assertFalse(live.isFinishing());
    }

    @Test
    public void moreMenuTurnsOnBlueLightAndOpensFeedbackAndTheNetIconShowsTheNetTest() throws Exception {
        LiveActivity live = joinedLiveLesson();
        live.findViewById(R.id.net_speed_iv).performClick();
        // The net icon opens the net-test notice; its confirm button showing means the notice
        // opened.
        assertTrue(TestSupport.settleUntil(() -> shown(live, R.id.view_live_net_msg_know_tv), 3000));
        live.findViewById(R.id.live_menu_more_iv).performClick();
        RecyclerView rows = live.findViewById(R.id.rb_menu_rv);
        assertTrue(TestSupport.settleUntil(() -> shown(live, R.id.rb_menu_rv), 3000));
        TestSupport.rowWithText(rows, "护眼模式").performClick();
        // 护眼模式 turns on the blue-light filter view over the screen.
        assertTrue(TestSupport.settleUntil(() -> shown(live, R.id.view_blue_light_filter), 3000));
        TestSupport.rowWithText(rows, "问题反馈").performClick();
        // 问题反馈 starts the feedback screen, which nextStarted waits for.
        assertEquals(com.zenvenia.live.ui.activity.feedback.QuestionFeedbackActivity.class.getName(),
                TestSupport.nextStarted(3000).getComponent().getClassName());
    }

    @Test
    public void debugPanelSendsATestQuestionFromTheLessonsBank() throws Exception {
        LiveActivity live = joinedLiveLesson();
        // debug mode (the stub's setting): the overlay's button (its only image) opens the panel of switches
        android.view.ViewGroup debug = live.findViewById(R.id.live_debug_view);
        // Clicks every ImageView child of the debug overlay; the overlay has one, which opens the
        // panel.
        for (int i = 0; i < debug.getChildCount(); i++) if (debug.getChildAt(i) instanceof android.widget.ImageView) debug.getChildAt(i).performClick();
        android.view.ViewGroup panel = null;
        // The panel is the visible LinearLayout child of the overlay; it stays null, and the next
        // lines fail, if none shows.
        for (int i = 0; i < debug.getChildCount(); i++) if (debug.getChildAt(i) instanceof android.widget.LinearLayout && debug.getChildAt(i).isShown()) panel = (android.view.ViewGroup) debug.getChildAt(i);
        // the panel is high enough that the list lays out the 发题 row (the 4th) on screen
        TestSupport.settle(500);
        RecyclerView rows = (RecyclerView) panel.getChildAt(1);
        // The fourth row's bottom must fit inside the list, so the row is laid out on screen and
        // can be clicked.
        assertTrue(rows.getChildCount() >= 4 && rows.getChildAt(3).getBottom() <= rows.getHeight());
        TestSupport.rowWithText(rows, "发题").performClick();
        java.util.function.Supplier<View> dialog = () -> {
            // The question picker is a fragment tagged "ShareDialog"; its view is null until it
            // has been created.
            androidx.fragment.app.Fragment shown = live.getSupportFragmentManager().findFragmentByTag("ShareDialog");
            return shown == null ? null : shown.getView();
        };
        assertTrue(TestSupport.settleUntil(() -> dialog.get() != null, 3000));
        // no teacher login: the chosen question shows here at once
        TestSupport.rowWithText(dialog.get().findViewById(R.id.rv_question), "9001").performClick();
        assertTrue(TestSupport.settleUntil(() -> shown(live, R.id.ll_choose_two), 8000));
    }

    /** The stub's state is changed on its own threads, under its lock. */
    private StubState.Answer answer(int questionId) {
        synchronized (server.state()) {
            return server.state().answersOf("1001").get(questionId);
        }
    }

    private java.util.List<StubState.Comment> comments() {
        synchronized (server.state()) {
            // Copies the list under the lock, so callers can read it after the lock is released.
            return new java.util.ArrayList<>(server.state().comments);
        }
    }

    private String events() {
        synchronized (server.state()) {
            // Takes a string snapshot of the event log, which tests search with contains.
            return server.state().liveEvents.toString();
        }
    }

    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // isShown requires the view and all its ancestors to be visible and attached, so a view
        // inside a hidden panel counts as not shown.
        return view != null && view.isShown();
    }

    private static boolean chatHas(LiveActivity live, java.util.function.Predicate<ResponseBullet> row) {
        // Lets pending bullets reach the adapter before its list is searched.
        TestSupport.settle(300);
        RecyclerView chat = live.findViewById(R.id.rv_live);
        // Searches the adapter's bullets rather than the laid-out rows, so rows scrolled off
        // screen count as well.
        for (ResponseBullet b : ((BulletAdapter) chat.getAdapter()).getBullets()) if (row.test(b)) return true;
        return false;
    }
}
