package com.zenvenia.live.ui.activity.homework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenvenia.live.TestSupport;
import com.zenvenia.live.manager.camera.HomeworkUploader;
import com.zenvenia.live.ui.activity.media.CameraXPictureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.event.EventBus;
import app.event.EventReceiver;
import com.ixnobex.baselibrary.aidl.GodIntent;
import com.zenvenia.live.bean.AddCoinData;
import com.zenvenia.live.bean.NewStuLessonData;

import fendefen.student.app.mobile.R;
import stubserver.StubServer;
import stubserver.StubState;

@RunWith(RobolectricTestRunner.class)
public class HomeworkDetailActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.startAppAndLoadConfig();
        TestSupport.login("13800000000", "2580");
        // The uploader is a singleton: its token and client belong to an earlier test's server.
        ReflectionHelpers.setField(HomeworkUploader.getInstance(), "token", null);
        ReflectionHelpers.setField(HomeworkUploader.getInstance(), "ossClient", null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void homeworkCardOpensThePhotoCaptureWhichUploadsAndSubmitsAPickedPhoto() throws Exception {
        Intent intent = TestSupport.openLessonCard("501", "作业");
        assertEquals(HomeworkDetailActivity.class.getName(), intent.getComponent().getClassName());
        HomeworkDetailActivity detail = Robolectric.buildActivity(HomeworkDetailActivity.class, intent).setup().get();
        RecyclerView list = detail.findViewById(R.id.homework_detail_list);
        assertTrue(TestSupport.settleUntil(() -> list.getAdapter().getItemCount() > 0, 10000));
        View group = TestSupport.rowWithText(list, "作业1");
        RecyclerView kinds = group.findViewById(R.id.homework_detail_select_rv);
        TestSupport.rowWithText(kinds, "作业1").performClick();
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CameraXPictureActivity.class.getName(), camera.getComponent().getClassName());

        // No camera here: the photo comes from the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CameraXPictureActivity capture = Robolectric.buildActivity(CameraXPictureActivity.class, camera).setup().get();
        TestSupport.settleUntil(() -> ReflectionHelpers.getField(HomeworkUploader.getInstance(), "ossClient") != null, 10000);
        capture.findViewById(R.id.iv_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = new File(capture.getCacheDir(), "homework.jpg");
        byte[] bytes = "photo of the homework".getBytes("UTF-8");
        Files.write(photo.toPath(), bytes);
        shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        capture.findViewById(R.id.iv_submit).performClick();

        assertTrue(TestSupport.settleUntil(capture::isFinishing, 15000));
        assertEquals("提交成功!", TestSupport.latestToastText());
        StubState.HomeworkState photoItem = server.state().homework.get("1001:hw5013-1");
        assertEquals(3, photoItem.status);
        JsonObject stored = photoItem.submissions.get(0);
        String url = stored.get("url").getAsString();
        assertArrayEquals(bytes, server.state().objects.get(url.substring(url.indexOf("homework/"))));
    }

    /** 1001's English homework: the photo awaits review, the video was sent back, the audio is to be corrected. */
    @Test
    public void handedInItemsShowTheirStateAndOpenTheirResubmitScreens() {
        ActivityController<HomeworkDetailActivity> screen = Robolectric.buildActivity(HomeworkDetailActivity.class, TestSupport.openLessonCard("502", "作业")).setup();
        RecyclerView list = screen.get().findViewById(R.id.homework_detail_list);
        assertTrue(TestSupport.settleUntil(() -> list.getAdapter().getItemCount() > 0, 10000));
        RecyclerView kinds = TestSupport.rowWithText(list, "作业1").findViewById(R.id.homework_detail_select_rv);
        String[][] expected = {{"作业1", "已提交", "WatchPictureActivity", "2"}, {"作业2", "已提交", "WatchVideoActivity", "32"},
                {"作业3", "待订正", "PlayRecordingActivity", "1024"}};
        for (String[] item : expected) {
            View row = TestSupport.rowWithText(kinds, item[0]);
            assertEquals(item[1], ((TextView) row.findViewById(R.id.item_homework_select_state_tv)).getText().toString());
            row.performClick();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(item[2], opened.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
            assertEquals(Integer.parseInt(item[3]), opened.getIntExtra("homeworkType", 0));
            screen.pause().resume();
        }
    }

    @Test
    public void aMissionHomeworkSubmittedEarnsTheNewHomeworkCoinsForTheNoviceTasks() {
        Activity noviceTasks = Robolectric.buildActivity(Activity.class).setup().get();
        HomeworkDetailActivity.start(noviceTasks, new NewStuLessonData.Homework());
        Intent intent = shadowOf(noviceTasks).getNextStartedActivity();
        Robolectric.buildActivity(HomeworkDetailActivity.class, intent).setup();
        List<GodIntent> rewards = new ArrayList<>();
        EventReceiver receiver = rewards::add;
        EventBus.register("homework_add_coin", receiver);
        // What the capture screen posts for a mission homework.
        EventBus.post(new GodIntent().setAction("homework_submit_success"));
        assertTrue(TestSupport.settleUntil(() -> !rewards.isEmpty(), 5000));
        EventBus.unregister(receiver);
        assertEquals(5, ((AddCoinData) rewards.get(0).getSerializableExtra("addCoinData")).getCoinCount());
    }
}
