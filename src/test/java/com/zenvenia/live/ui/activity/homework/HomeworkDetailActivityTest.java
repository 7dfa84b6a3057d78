/*
 * Drives the homework detail screen end to end under Robolectric against a stub server. Each test
 * gets a freshly started, logged-in server. A lesson card's intent opens the page, and a row in
 * its item list opens the photo, video or audio capture screen, which uploads the take and submits
 * it. Assertions read the results back from the stub's state: the item's status, the URL stored
 * with its submission, and the uploaded bytes, keyed by the part of that URL from "homework/" on.
 * Uploads and requests finish asynchronously, so every step waits on TestSupport.settle or
 * settleUntil before it checks anything.
 */
package com.zenvenia.live.ui.activity.homework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenvenia.live.ProgramRunner;
import com.zenvenia.live.TestSupport;
import com.zenvenia.live.manager.camera.HomeworkUploader;
import com.zenvenia.live.bean.HomeworkCapture;
import com.zenvenia.live.bean.HomeworkDetail;
import com.zenvenia.live.ui.activity.media.CameraXPictureActivity;
import com.zenvenia.live.ui.activity.media.CaptureVideoActivity;
import com.zenvenia.live.ui.activity.media.PlayRecordingActivity;
import com.zenvenia.live.ui.activity.media.RecorderActivity;
import com.zenvenia.live.ui.activity.media.VodPlayerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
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

    /**
     * Created in setUp and shut down in tearDown, so each test works against its own server and
     * state.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Logs the stub account in and returns the running server; the screens below need a
        // logged-in session to load homework.
        server = TestSupport.startLoggedIn("13800000000", "2580");
        // The uploader is a singleton: its token and client belong to an earlier test's server.
        ReflectionHelpers.setField(HomeworkUploader.getInstance(), "token", null);
        // Clearing ossClient also lets the capture tests wait for a new client to appear, by
        // polling until the field is non-null again.
        ReflectionHelpers.setField(HomeworkUploader.getInstance(), "ossClient", null);
    }

    @After
    public void tearDown() throws Exception {
        // Stops this test's server, so the next test's setUp starts against a fresh one.
        server.shutdown();
    }

    @Test
    public void homeworkCardOpensThePhotoCaptureWhichUploadsAndSubmitsAPickedPhoto() throws Exception {
        Intent intent = TestSupport.openLessonCard("501", "作业");
        // Checks the card's route first, so a wrong destination fails here rather than inside the
        // detail screen.
        assertEquals(HomeworkDetailActivity.class.getName(), intent.getComponent().getClassName());
        HomeworkDetailActivity detail = Robolectric.buildActivity(HomeworkDetailActivity.class, intent).setup().get();
        RecyclerView list = detail.findViewById(R.id.homework_detail_list);
        // The list fills only once the detail request answers; assertTrue fails the test if it is
        // still empty after 10 000 ms.
        assertTrue(TestSupport.settleUntil(() -> list.getAdapter().getItemCount() > 0, 10000));
        // The outer list holds one section per homework group; the rows that open a capture screen
        // live in that section's inner list.
        View group = TestSupport.rowWithText(list, "作业1");
        RecyclerView kinds = group.findViewById(R.id.homework_detail_select_rv);
        TestSupport.rowWithText(kinds, "作业1").performClick();
        // getNextStartedActivity removes the intent from the queue, and the capture screen is then
        // built from it, so it receives the extras the detail page put in.
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CameraXPictureActivity.class.getName(), camera.getComponent().getClassName());

        // No camera here: the photo comes from the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CameraXPictureActivity capture = Robolectric.buildActivity(CameraXPictureActivity.class, camera).setup().get();
        // Not asserted: if the uploader's client never appears, the test goes on after 10 s and
        // fails later, at submit.
        TestSupport.settleUntil(() -> ReflectionHelpers.getField(HomeworkUploader.getInstance(), "ossClient") != null, 10000);
        capture.findViewById(R.id.iv_gallery).performClick();
        // Tapping the gallery icon starts a GET_CONTENT request for a result, which the test
        // answers itself below.
        ShadowActivity.IntentForResult pick = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = new File(capture.getCacheDir(), "homework.jpg");
        // Known bytes let the stored object be compared byte for byte with what was picked.
        byte[] bytes = "photo of the homework".getBytes("UTF-8");
        Files.write(photo.toPath(), bytes);
        // receiveResult calls the screen's onActivityResult with RESULT_OK and a file: URI, as a
        // picker would return it.
        shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        capture.findViewById(R.id.iv_submit).performClick();

        // The screen finishes only after upload and submit have gone through, so finishing is the
        // signal to start checking the server.
        assertTrue(TestSupport.settleUntil(capture::isFinishing, 15000));
        assertEquals("提交成功!", TestSupport.latestToastText());
        // The stub's homework map is keyed by user id and item id, joined with a colon; 1001 is
        // the logged-in stub user.
        StubState.HomeworkState photoItem = server.state().homework.get("1001:hw5013-1");
        assertEquals(3, photoItem.status);
        JsonObject stored = photoItem.submissions.get(0);
        String url = stored.get("url").getAsString();
        // substring drops everything before the first "homework/", leaving the object key under
        // which the stub keeps the uploaded bytes.
        assertArrayEquals(bytes, server.state().objects.get(url.substring(url.indexOf("homework/"))));
        // the page's cache lists what was handed in
        detail.findViewById(R.id.iv_homework_cache).performClick();
        // Gives the cache dialog time to show before its text is read.
        TestSupport.settle(300);
        // Passing the dialog text as the assertion message shows what the dialog did list if the
        // URL is missing.
        assertTrue(TestSupport.latestDialogText(), TestSupport.latestDialogText().contains(url));
    }

    /** A video homework taken with the camera (the device's recorder writes the take): a 3.5 s take handed in from its preview. */
    @Test
    @Config(shadows = ProgramRunner.DeviceMediaRecorder.class)
    public void aVideoTakenWithTheCameraIsHandedIn() throws Exception {
        // 3 500 ms is well past the 1.5 s minimum the next test probes, so the take reaches its
        // preview.
        CaptureVideoActivity capture = takeAVideo(3500);
        // tv_submit sits on the preview screen that takeAVideo leaves open.
        capture.findViewById(R.id.tv_submit).performClick();

        assertTrue(TestSupport.settleUntil(capture::isFinishing, 15000));
        StubState.HomeworkState video = server.state().homework.get("1001:hw5013-2");
        assertEquals(3, video.status);
        String url = video.submissions.get(0).get("url").getAsString();
        // The recorder shadow writes this resource file as the take, so the uploaded object must
        // match it exactly.
        assertArrayEquals(Files.readAllBytes(new File("src/test/resources/pick/video.mp4").toPath()),
                server.state().objects.get(url.substring(url.indexOf("homework/"))));
    }

    /** A take stopped at 1.9 s, between the timer's first and second ticks, is long enough (over 1.5 s): its preview shows. */
    @Test
    @Config(shadows = ProgramRunner.DeviceMediaRecorder.class)
    public void aVideoStoppedBetweenTicksIsKept() {
        // 1 900 ms falls between the timer's first and second ticks, which tests how the take's
        // length is measured, not just the tick count.
        CaptureVideoActivity capture = takeAVideo(1900);
        // The preview is the VodPlayerFragment; its presence means the take was kept rather than
        // discarded as too short.
        assertTrue(capture.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VodPlayerFragment));
    }

    /** Opens the camera for 作业2 of lesson 501's homework and takes a video of the given length; its preview shows. */
    private static CaptureVideoActivity takeAVideo(long millis) {
        // Builds the detail page for lesson 501, the same card the photo tests open.
        HomeworkDetailActivity detail = Robolectric.buildActivity(HomeworkDetailActivity.class, TestSupport.openLessonCard("501", "作业")).setup().get();
        RecyclerView list = detail.findViewById(R.id.homework_detail_list);
        assertTrue(TestSupport.settleUntil(() -> list.getAdapter().getItemCount() > 0, 10000));
        // The outer lookup finds the section headed 作业1, and the inner one finds that section's
        // item 作业2, which opens video capture.
        TestSupport.rowWithText(TestSupport.rowWithText(list, "作业1").findViewById(R.id.homework_detail_select_rv), "作业2").performClick();
        // Permissions are granted before the capture screen is built, so its setup sees them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Storage is reported as mounted before setup(), so anything the screen checks while it is
        // created sees writable storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CaptureVideoActivity capture = Robolectric.buildActivity(CaptureVideoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TestSupport.settleUntil(() -> ReflectionHelpers.getField(HomeworkUploader.getInstance(), "ossClient") != null, 10000);
        // The first tap starts recording; settle(millis) runs the looper that long, so the
        // screen's timer ticks as in real time, and the second tap stops it.
        capture.findViewById(R.id.iv_take_video).performClick();
        TestSupport.settle(millis);
        capture.findViewById(R.id.iv_take_video).performClick();
        // One more second lets the stopped take be saved and its preview fragment attached before
        // the caller looks.
        TestSupport.settle(1000);
        return capture;
    }

    /** A take the student retakes (重拍 on its preview) stays on the device, kept in the gallery. */
    @Test
    @Config(shadows = ProgramRunner.DeviceMediaRecorder.class)
    public void aRetakenVideoStaysOnTheDevice() throws Exception {
        CaptureVideoActivity capture = takeAVideo(3500);
        // The preview fragment's "playUrl" argument is the path of the take's file, which is used
        // to check that the file survives the retake.
        File take = new File(capture.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VodPlayerFragment).findFirst().get().getArguments().getString("playUrl"));
        assertTrue(take.exists());

        // Tapping 重拍 leaves the preview and returns to recording.
        capture.findViewById(R.id.tv_remake).performClick();
        TestSupport.settle(500);
        // The preview fragment is gone after the retake, yet the file from the first take is still
        // on disk.
        assertTrue(capture.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof VodPlayerFragment));
        assertTrue(take.exists());
    }

    /** A photo homework taken with the camera (the device's camera: CameraX binds, previews and takes its JPEG), handed in from the take's preview. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = {ProgramRunner.DeviceCamera.class, ProgramRunner.DeviceImageReader.class, ProgramRunner.DeviceTextureView.class,
            ProgramRunner.DeviceSurface.class})
    public void aPhotoTakenWithTheCameraIsHandedIn() throws Exception {
        HomeworkDetailActivity detail = Robolectric.buildActivity(HomeworkDetailActivity.class, TestSupport.openLessonCard("501", "作业")).setup().get();
        RecyclerView list = detail.findViewById(R.id.homework_detail_list);
        assertTrue(TestSupport.settleUntil(() -> list.getAdapter().getItemCount() > 0, 10000));
        TestSupport.rowWithText(TestSupport.rowWithText(list, "作业1").findViewById(R.id.homework_detail_select_rv), "作业1").performClick();
        // Called before the capture screen is built, so it is in place when CameraX binds the
        // camera during setup.
        ProgramRunner.cameras(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CameraXPictureActivity capture = Robolectric.buildActivity(CameraXPictureActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Gives CameraX two seconds to bind and start its preview before the shutter is tapped.
        TestSupport.settle(2000);
        capture.findViewById(R.id.iv_take_picture).performClick();
        // The submit button shows only once the take has been captured and previewed; this waits
        // for that instead of for a fixed time.
        assertTrue(TestSupport.settleUntil(() -> capture.findViewById(R.id.iv_submit).getVisibility() == View.VISIBLE, 10000));
        capture.findViewById(R.id.iv_submit).performClick();

        assertTrue(TestSupport.settleUntil(capture::isFinishing, 15000));
        StubState.HomeworkState photo = server.state().homework.get("1001:hw5013-1");
        assertEquals(3, photo.status);
        String url = photo.submissions.get(0).get("url").getAsString();
        byte[] stored = server.state().objects.get(url.substring(url.indexOf("homework/")));
        // a JPEG the camera wrote
        assertEquals(0xd8ff, (stored[1] & 0xff) << 8 | stored[0] & 0xff);
    }

    /** 1001's English homework: the photo awaits review, the video was sent back, the audio is to be corrected. */
    @Test
    public void handedInItemsShowTheirStateAndOpenTheirResubmitScreens() {
        // The controller is kept so the page can be paused and resumed between taps.
        ActivityController<HomeworkDetailActivity> screen = Robolectric.buildActivity(HomeworkDetailActivity.class, TestSupport.openLessonCard("502", "作业")).setup();
        RecyclerView list = screen.get().findViewById(R.id.homework_detail_list);
        // Lesson 502's homework is stubbed with handed-in items, unlike 501's.
        assertTrue(TestSupport.settleUntil(() -> list.getAdapter().getItemCount() > 0, 10000));
        View group = TestSupport.rowWithText(list, "作业1");
        // each item's latest comment can be read: the video's and the audio's
        assertEquals("视频没有声音，请重新录制\n\n第2句读错了，请订正后重新提交",
                ((TextView) group.findViewById(R.id.homework_detail_comments_content_tv)).getText().toString());
        RecyclerView kinds = group.findViewById(R.id.homework_detail_select_rv);
        // Each row lists the item's name, its state label, the simple name of the screen it opens,
        // and the homeworkType extra that screen gets.
        String[][] expected = {{"作业1", "已提交", "WatchPictureActivity", "2"}, {"作业2", "已退回", "WatchVideoActivity", "32"},
                {"作业3", "待订正", "PlayRecordingActivity", "1024"}};
        for (String[] item : expected) {
            View row = TestSupport.rowWithText(kinds, item[0]);
            assertEquals(item[1], ((TextView) row.findViewById(R.id.item_homework_select_state_tv)).getText().toString());
            row.performClick();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The greedy ".*\\." match removes everything up to the last dot; for example,
            // "a.b.WatchVideoActivity" becomes "WatchVideoActivity".
            assertEquals(item[2], opened.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
            // getIntExtra returns 0 when the extra is missing, so a missing type fails against any
            // of the expected values.
            assertEquals(Integer.parseInt(item[3]), opened.getIntExtra("homeworkType", 0));
            // the handed-in audio plays over its length
            if (item[0].equals("作业3")) assertEquals(3000, ((HomeworkCapture) opened.getSerializableExtra("homeworkCapture")).getMediaDuration());
            // Brings the page back to the foreground, as after the opened screen closes, before
            // the next row is tapped.
            screen.pause().resume();
        }
    }

    @Test
    public void aMissionHomeworkSubmittedEarnsTheNewHomeworkCoinsForTheNoviceTasks() {
        // A plain activity stands in as the launcher, so HomeworkDetailActivity.start can be
        // called with a real context.
        Activity noviceTasks = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty Homework is passed: the page is opened as a mission homework, not from a lesson
        // card.
        HomeworkDetailActivity.start(noviceTasks, new NewStuLessonData.Homework());
        Intent intent = shadowOf(noviceTasks).getNextStartedActivity();
        // The page is set up before the post, so it is already subscribed when the event arrives.
        Robolectric.buildActivity(HomeworkDetailActivity.class, intent).setup();
        List<GodIntent> rewards = new ArrayList<>();
        // The receiver collects every GodIntent posted under "homework_add_coin".
        EventReceiver receiver = rewards::add;
        // Registered before posting, so the page's reply cannot be missed.
        EventBus.register("homework_add_coin", receiver);
        // What the capture screen posts for a mission homework.
        EventBus.post(new GodIntent().setAction("homework_submit_success"));
        // The reply is posted asynchronously, so the test waits up to 5 s for it.
        assertTrue(TestSupport.settleUntil(() -> !rewards.isEmpty(), 5000));
        // The bus is process-wide; unregistering stops this receiver from collecting events in
        // later tests.
        EventBus.unregister(receiver);
        // what the novice task list promises for it
        assertEquals(10, ((AddCoinData) rewards.get(0).getSerializableExtra("addCoinData")).getCoinCount());
    }

    /** A video/audio homework: the student picks audio, records (the TAI encoder's native library), and hands it in. */
    @Test
    public void anAudioHomeworkIsPickedRecordedAndHandedIn() throws Exception {
        // The homework is built by hand: one group holding one item of type "3", status 1,
        // offering both video and audio.
        HomeworkDetail.HomeworkList audio = new HomeworkDetail.HomeworkList();
        audio.setType("3");
        audio.setHomeworkStatus(1);
        audio.setMediaType(new String[]{"video", "audio"});
        HomeworkDetail.BaseInfoList group = new HomeworkDetail.BaseInfoList();
        // Mutable lists are passed, in case the page changes them.
        group.setHomeworkList(new ArrayList<>(List.of(audio)));
        HomeworkDetail detail = new HomeworkDetail();
        detail.setBaseInfoList(new ArrayList<>(List.of(group)));
        NewStuLessonData.Homework homework = new NewStuLessonData.Homework();
        homework.setDetail(detail);
        Activity noviceTasks = Robolectric.buildActivity(Activity.class).setup().get();
        HomeworkDetailActivity.start(noviceTasks, homework);
        HomeworkDetailActivity page = Robolectric.buildActivity(HomeworkDetailActivity.class, shadowOf(noviceTasks).getNextStartedActivity()).setup().get();
        // Tapping the mission item opens a dialog that asks for the media type, because the item
        // allows two.
        page.findViewById(R.id.homework_mission_item_v).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_dictate_homework_audio_tv).performClick();
        Intent recorder = shadowOf(page).getNextStartedActivity();
        assertEquals(RecorderActivity.class.getName(), recorder.getComponent().getClassName());
        // The capture extra carries what the recorder will hand in: audio, kept in the local
        // cache.
        HomeworkCapture capture = (HomeworkCapture) recorder.getSerializableExtra("homeworkCapture");
        assertEquals("audio", capture.getAnswerMediaType());
        assertTrue(capture.getNeedCache());

        // a microphone that hears a rising tone in real time
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                try {
                    // Sleeps as long as the samples would take to record; for example, 1 600
                    // samples at 16 000 Hz sleep 100 ms, so the recording timer sees real time
                    // pass.
                    Thread.sleep(size * 1000L / record.getSampleRate());
                } catch (InterruptedException e) {
                    // An interrupted read returns no samples, which ends the read without data.
                    return 0;
                }
                // A ramp of i * 7 per read makes the samples recognisable in the saved file.
                for (int i = 0; i < size; i++) buffer[offset + i] = (short) (i * 7);
                return size;
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecorderActivity recording = Robolectric.buildActivity(RecorderActivity.class, recorder).setup().get();
        recording.findViewById(R.id.iv_record).performClick();
        // Records for 1.5 s before the back tap, so there is something to keep or throw away.
        TestSupport.settle(1500);
        // back while recording asks: 放弃 (left) deletes and leaves, 继续录音 (right) records on
        recording.findViewById(R.id.iv_back).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("放弃", ((TextView) ask.findViewById(R.id.left_btn)).getText().toString());
        assertEquals("继续录音", ((TextView) ask.findViewById(R.id.right_btn)).getText().toString());
        // The right button, 继续录音, keeps recording; the screen must stay open.
        ask.findViewById(R.id.right_btn).performClick();
        assertFalse(recording.isFinishing());
        // The second record tap stops recording, and the screen starts the playback page.
        recording.findViewById(R.id.iv_record).performClick();
        // nextStarted waits up to 5 s, because the playback page is started only after the
        // recording is saved.
        Intent play = TestSupport.nextStarted(5000);
        // Clears the source, so later tests' audio reads are not stubbed.
        ShadowAudioRecord.clearSource();
        assertEquals(PlayRecordingActivity.class.getName(), play.getComponent().getClassName());
        byte[] pcm = Files.readAllBytes(new File(((HomeworkCapture) play.getSerializableExtra("homeworkCapture")).getUrl()).toPath());
        // More than 16 000 bytes are expected after roughly 1.5 s of recording.
        assertTrue(pcm.length > 16000);
        // The second sample of the ramp is 1 * 7 = 7; as 16-bit little-endian PCM its low byte is
        // at index 2.
        assertEquals(7, pcm[2]);

        // Every MediaPlayer reports 1 500 ms, so the playback page has a duration to show.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        PlayRecordingActivity playing = Robolectric.buildActivity(PlayRecordingActivity.class, play).setup().get();
        playing.findViewById(R.id.tv_submit).performClick();
        // the left button submits, the right one only closes the dialog
        Dialog leave = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.latestDialogText().contains("确定提交这段录音吗？"));
        assertEquals("提交", ((TextView) leave.findViewById(R.id.left_btn)).getText().toString());
        assertEquals("取消", ((TextView) leave.findViewById(R.id.right_btn)).getText().toString());
        leave.findViewById(R.id.left_btn).performClick();
        // The left button, 提交, finishes the playback page at once; the submit goes on in the
        // background.
        assertTrue(playing.isFinishing());
        // the mission keeps the recording on the device: the page shows the item handed in
        TestSupport.settle(300);
        View item = TestSupport.rowWithText(page.findViewById(R.id.homework_detail_select_rv), "作业1");
        assertEquals("已提交", ((TextView) item.findViewById(R.id.item_homework_select_state_tv)).getText().toString());
    }
}
