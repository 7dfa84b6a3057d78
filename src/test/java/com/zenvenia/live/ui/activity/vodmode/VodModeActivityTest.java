package com.zenvenia.live.ui.activity.vodmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.zenvenia.live.TestSupport;
import com.zenvenia.live.widget.LiMiPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import fendefen.student.app.mobile.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VodModeActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startLoggedIn("13800000000", "2580");
        // A device draws its frames as time passes; Robolectric's frames would push the clock ahead and end the answer animation at once.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void finishedLessonReplaysItsMediaScoresItsQuestionAndResumesAfterTheNetworkReturns() {
        Intent intent = TestSupport.openLessonCard("501", "第1讲 数的认识");
        assertEquals(VodModeActivity.class.getName(), intent.getComponent().getClassName());
        VodModeActivity vod = Robolectric.buildActivity(VodModeActivity.class, intent).setup().get();
        // The device is on WiFi: the connectivity broadcast starts the replay.
        setNetwork(vod, true);
        LiMiPlayerView player = vod.findViewById(R.id.vod_player_view);
        TextView total = vod.findViewById(R.id.tv_vod_total);
        // The route manager picks the lesson's HLS line; the player reads the hour from the media the stub serves.
        assertTrue(TestSupport.settleUntil(() -> "01:00:00".contentEquals(total.getText()), 5000));
        assertEquals(server.baseUrl() + "/media/5011.m3u8", ReflectionHelpers.getField(player, "dataSource"));
        assertTrue(((TextView) vod.findViewById(R.id.tv_vod_title)).getText().toString().startsWith("第1讲 数的认识"));

        // The send log puts question 9003 at second 300: seeking there opens it; D (9) is scored right and shown.
        View question = vod.findViewById(R.id.rl_vod_question);
        assertEquals(View.GONE, question.getVisibility());
        vod.seekTo(300_000);
        assertTrue(TestSupport.settleUntil(() -> question.getVisibility() == View.VISIBLE, 5000));
        assertTrue(TestSupport.settleUntil(() -> vod.findViewById(R.id.ll_choose_four) != null && vod.findViewById(R.id.ll_choose_four).isShown(), 5000));
        TestSupport.settle(1000); // the options slide in
        vod.findViewById(R.id.ll_choose_four).performClick();
        assertTrue(TestSupport.settleUntil(() -> vod.findViewById(R.id.answer_result_animationView) != null
                && vod.findViewById(R.id.answer_result_animationView).isShown(), 5000));
        assertTrue(server.state().answersOf("1001").get(9003).right);

        // The network drops and returns: the replay reloads and goes on from where it was.
        setNetwork(vod, false);
        TestSupport.settle(500);
        setNetwork(vod, true);
        TestSupport.settle(2000);
        assertTrue("resumed at " + player.getCurrentPosition(), player.isPlaying() && player.getCurrentPosition() >= 300_000);
    }

    @Test
    public void playerSetUpAgainAfterAReleaseMidLoadPlaysTheNextSource() {
        VodModeActivity vod = Robolectric.buildActivity(VodModeActivity.class, TestSupport.openLessonCard("501", "第1讲 数的认识")).setup().get();
        LiMiPlayerView player = vod.findViewById(R.id.vod_player_view);
        String url = server.baseUrl() + "/media/5011.m3u8";
        SurfaceView oldSurface = player.getSurfaceView();
        player.setDataSource(url);
        // Released while the source still loads, then set up again and given the source.
        player.release();
        player.init(LiMiPlayerView.PlayerType.ALI_PLAYER, LiMiPlayerView.PlayMode.VOD, false);
        player.setDataSource(url);
        assertTrue(TestSupport.settleUntil(() -> player.getDuration() > 0, 5000));
        // The new player draws into the only surface: the old one no longer covers it.
        assertNull(oldSurface.getParent());
        assertSame(player, player.getSurfaceView().getParent());
    }

    private static void setNetwork(VodModeActivity vod, boolean wifi) {
        ConnectivityManager network = vod.getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(wifi ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        vod.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.settle(100);
    }
}
