/*
 * Tests the feedback form's submit rule and the upload of a report. setUp opens the screen with a
 * logged-in stub server and waits until the bug-type RadioGroup has been filled with buttons. The
 * tests check the submit button's enabled state after each change of type, description and phone.
 * A full report must land once in the server's bugReports list with the form's values.
 */
package com.zenvenia.live.ui.activity.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.zenvenia.live.TestSupport;
import com.zenvenia.live.ui.activity.personalcenter.PersonalCenterActivity;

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
public class QuestionFeedbackActivityTest {

    private StubServer server;
    private QuestionFeedbackActivity activity;
    /**
     * The submit button is looked up once and kept, since the tests read its enabled state many
     * times.
     */
    private Button submit;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startLoggedIn("13800000000", "2580");
        Intent intent = QuestionFeedbackActivity.newIntent(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(QuestionFeedbackActivity.class, intent).setup().get();
        submit = activity.findViewById(R.id.feedback_submit_btn);
        RadioGroup types = activity.findViewById(R.id.feedback_description_rg);
        // Without at least one type button in the group, check(0) in the tests would have nothing
        // to select.
        assertTrue(TestSupport.settleUntil(() -> types.getChildCount() > 0, 10000));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Both fields are set before the button is read. The tests read the enabled state straight
     * after these setText calls, with no settling in between.
     */
    private void fill(String description, String phone) {
        ((EditText) activity.findViewById(R.id.feedback_input_description_et)).setText(description);
        ((EditText) activity.findViewById(R.id.feedback_input_phone_et)).setText(phone);
    }

    @Test
    public void reportWithTypeTextAndPhoneReachesServer() {
        ((RadioGroup) activity.findViewById(R.id.feedback_description_rg)).check(0);
        fill("上课时没有声音", "13800000000");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // Waits for exactly one recorded report, then checks its content and phone fields against
        // what was typed.
        assertTrue(TestSupport.settleUntil(() -> server.state().bugReports.size() == 1, 10000));
        JsonObject report = server.state().bugReports.get(0);
        assertEquals("上课时没有声音", report.get("content").getAsString());
        assertEquals("13800000000", report.get("phone").getAsString());
    }

    @Test
    public void submitNeedsTypeFourCharactersAndValidPhone() {
        fill("上课时没有声音", "13800000000");
        // Each later case breaks one rule while the others hold. It checks no type, a
        // three-character description (the seven-character one passes), a seven-digit phone, and
        // an eleven-digit number starting with 2.
        assertFalse("no bug type", submit.isEnabled());
        ((RadioGroup) activity.findViewById(R.id.feedback_description_rg)).check(0);
        assertTrue(submit.isEnabled());
        fill("没声音", "13800000000");
        assertFalse("three characters", submit.isEnabled());
        fill("上课时没有声音", "1380000");
        assertFalse("short phone", submit.isEnabled());
        fill("上课时没有声音", "23800000000");
        assertFalse("not a mobile number", submit.isEnabled());
    }
}
