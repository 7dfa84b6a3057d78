/*
 * Exercises the course home screen against the stub server. It covers the list and push
 * registration, opening a lesson, the filter, row colours after rebinding, the back-press toast,
 * the new-badge panel and its two share paths, the header entries and dots, and the novice prompt.
 * Every test goes through open. It starts the SDKs, logs in, builds CourseActivity with the same
 * guid_type extra, keeps the controller in a field, and waits for the course list to fill. The
 * password-2580 user has three courses. The password-1357 user gets the badge panel and the novice
 * class.
 */
package com.zenvenia.live.ui.activity.course.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.adapter.CourseAdapter;
import com.zenvenia.live.adapter.ItemViewHolder;
import com.zenvenia.live.bean.CourseInfo;
import com.zenvenia.live.TestSupport;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.ui.activity.coin.FullScreenWebViewActivity;
import com.zenvenia.live.widget.ItemBadgeInfoView;
import com.zenvenia.live.widget.dialog.ShareDialog2;
import com.zenvenia.live.ui.activity.novice.NoviceTaskActivity;
import com.zenvenia.live.ui.activity.lesson.LessonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.android.api.JPushInterface;
import fendefen.student.app.mobile.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {
    private StubServer server;
    private ActivityController<CourseActivity> controller;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.startAppAndLoadConfig();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private CourseActivity open(String phone, String password) throws Exception {
        // The SDKs (push among them) start once the privacy policy is agreed to, as on the splash.
        LiveApp.sInstance.initSdks();
        TestSupport.login(phone, password);
        controller = Robolectric.buildActivity(CourseActivity.class,
                new Intent(app, CourseActivity.class).putExtra("guid_type", "0")).setup();
        CourseActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.course_center_rv);
        // settleUntil's result is ignored here, so a list that never fills shows up later as a
        // failed assertion or a missing row, not as a failure in open itself.
        TestSupport.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 8000);
        return activity;
    }

    @Test
    public void homeListsCoursesRegistersPushAndOpensLessons() throws Exception {
        CourseActivity activity = open("13800000000", "2580");
        RecyclerView list = activity.findViewById(R.id.course_center_rv);
        assertEquals(3, list.getAdapter().getItemCount());
        String registrationId = JPushInterface.getRegistrationID(app);
        // The registration id must first exist locally. Then, within 5000 ms, the server must
        // store the same id on user 1001, which shows the app uploaded it.
        assertFalse(registrationId.isEmpty());
        assertTrue(TestSupport.settleUntil(() -> registrationId.equals(server.state().users.get("1001").registrationId), 5000));

        TestSupport.rowWithText(list, "三年级数学秋季班").performClick();
        TestSupport.settle(300);
        // Clicking the course row opens a dialog, and its tv_next_time button leads on to the
        // lesson.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_next_time).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Other screens may start before the lesson, so their intents are skipped. If no
        // LessonActivity intent is found, started ends null and the next line throws instead of
        // failing an assertion.
        while (started != null && !LessonActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedActivity();
        }
        // "501" is the class id the stub server gives this course.
        assertEquals("501", started.getStringExtra("class_id"));
    }

    /** The filter offers the grades and years of the student's classes; a grade picked keeps its classes only. */
    @Test
    public void filterOffersTheClassesGradesAndYears() throws Exception {
        CourseActivity activity = open("13800000000", "2580");
        activity.findViewById(R.id.tv_course_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        RecyclerView years = filter.findViewById(R.id.cbg_years), grades = filter.findViewById(R.id.cbg_grade);
        TestSupport.rowWithText(years, "2025");
        TestSupport.rowWithText(years, "2026");
        TestSupport.rowWithText(grades, "三年级");
        // Picking 二年级 must narrow the list from three courses to exactly one, which may take up to
        // 5000 ms.
        TestSupport.rowWithText(grades, "二年级").performClick();
        RecyclerView list = activity.findViewById(R.id.course_center_rv);
        assertTrue(TestSupport.settleUntil(() -> list.getAdapter().getItemCount() == 1, 5000));
        TestSupport.rowWithText(list, "二年级数学秋季班");
    }

    /** A row that showed a novice class and then an English one shows the grade in the layout's white again. */
    @Test
    public void reboundRowGetsTheGradeColourBack() throws Exception {
        CourseActivity activity = open("13800000000", "2580");
        RecyclerView list = activity.findViewById(R.id.course_center_rv);
        View row = TestSupport.rowWithText(list, "三年级英语秋季班");
        ItemViewHolder holder = (ItemViewHolder) list.getChildViewHolder(row);
        CourseAdapter adapter = (CourseAdapter) list.getAdapter();
        // The holder is rebound directly through the adapter. First it is bound with sub-type
        // "26", then with the course's own sub-type restored. This repeats what recycling does
        // when a row moves from one course kind to another.
        int position = holder.getAdapterPosition();
        CourseInfo english = adapter.getItems().get(position);
        String subType = english.getExperience_sub_type();
        english.setExperience_sub_type("26");
        adapter.onBindViewHolder(holder, position);
        english.setExperience_sub_type(subType);
        adapter.onBindViewHolder(holder, position);
        // Both grade texts must be white again, so the second bind has to reset any colour the
        // first bind changed.
        assertEquals(Color.WHITE, ((TextView) row.findViewById(R.id.tv_grade)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) row.findViewById(R.id.tv_grade_info)).getCurrentTextColor());
    }

    @Test
    public void backOnceAsksForASecondPressAndNewBadgesShowThePanel() throws Exception {
        CourseActivity activity = open("13900000000", "1357");
        // For this user the badge panel opens by itself once the badge data arrives, within 5000
        // ms.
        assertTrue(TestSupport.settleUntil(activity::isBadgeDialogShowing, 5000));
        // A first back press is consumed, returning true, and only shows the second-press toast,
        // so the screen must not be finishing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出", TestSupport.latestToastText());
        assertFalse(activity.isFinishing());

        // sharing the new badges opens the share dialog with the server's share info
        activity.findViewById(R.id.button_share).performClick();
        // With the default share type, sharing shows a ShareDialog2. The wait allows up to 10000
        // ms for the server's share info.
        assertTrue(TestSupport.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog2
                && ShadowDialog.getLatestDialog().isShowing(), 10000));

        // drawn by the server instead (the customer mode's 服务端): 300162's picture of the card of the one new badge
        Dialog drawnHere = ShadowDialog.getLatestDialog();
        // Switching shareType to "shareTypeService" sends the second share down the server-drawn
        // path. A different dialog must then show, and its private "image" field, read by
        // reflection, holds a bitmap 128 pixels wide.
        SystemConfigPrefs.getInstance().putString("shareType", "shareTypeService");
        activity.findViewById(R.id.button_share).performClick();
        assertTrue(TestSupport.settleUntil(() -> ShadowDialog.getLatestDialog() != drawnHere && ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertEquals(128, ((android.graphics.Bitmap) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "image")).getWidth());
        // The empty share type is restored so the rest of this test does not run with the
        // server-drawn setting.
        SystemConfigPrefs.getInstance().putString("shareType", "");

        // closed, the panel's badge flies into the header's count, which then counts it once
        drawnHere.dismiss();
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.bt_badge_close).performClick();
        assertTrue(TestSupport.settleUntil(() -> !activity.isBadgeDialogShowing(), 5000));
        assertEquals(1, ((ItemBadgeInfoView) activity.findViewById(R.id.course_badge_info)).getNumber());
    }

    /** Coin, badge, game and message entries show once their data came; the events drive only the dots. */
    @Test
    public void headerEntriesShowWithTheirDataAndDotsFollowTheEvents() throws Exception {
        CourseActivity activity = open("13800000000", "2580");
        View coin = activity.findViewById(R.id.course_coin_info);
        assertTrue(TestSupport.settleUntil(() -> coin.getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.course_badge_info).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_course_game_enter).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_course_game_point).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_course_message_point).getVisibility());

        // Marking every message read on the server and then pausing and resuming makes the screen
        // fetch again. Only the dot may disappear; the message entry itself stays visible.
        server.state().messages.forEach(m -> m.read = true);
        controller.pause().resume();
        View messagePoint = activity.findViewById(R.id.iv_course_message_point);
        assertTrue(TestSupport.settleUntil(() -> messagePoint.getVisibility() == View.GONE, 5000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_course_message).getVisibility());
        // Queued intents are cleared so the coin click's intent is the next one read.
        shadowOf(app).clearNextStartedActivities();
        coin.performClick();
        assertEquals(FullScreenWebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The novice class's card prompts: the close image only closes it, 去完成 opens the novice tasks. */
    @Test
    public void novicePromptClosesOrOpensTheNoviceTasks() throws Exception {
        CourseActivity activity = open("13900000000", "1357");
        RecyclerView list = activity.findViewById(R.id.course_center_rv);
        TestSupport.rowWithText(list, "数学新手体验课").performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.iv_close).performClick();
        assertFalse(prompt.isShowing());
        // The close image must start nothing; it only dismisses the prompt.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // the prompt shows once per install: as on a new one, 去完成
        SystemConfigPrefs.getInstance().putBoolean("isNoviceTaskDialogShowed", false);
        TestSupport.rowWithText(list, "数学新手体验课").performClick();
        // The click shows the same dialog object again, so the earlier reference can be used to
        // press 去完成.
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.stv_execute).performClick();
        assertEquals(NoviceTaskActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
