package com.zenvenia.live.ui.activity.vodmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.media.MediaMetadataRetriever;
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

import fendefen.student.app.mobile.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VodModeActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.startAppAndLoadConfig();
        TestSupport.login("13800000000", "2580");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void finishedLessonReplaysItsUrlAndAsksItsQuestionOnTime() {
        // The replay stream (the route manager picks the lesson's HLS line) is an hour long; the stand-in player reads this from its metadata.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(server.baseUrl() + "/media/5011.m3u8", new HashMap<>()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3600000");
        Intent intent = TestSupport.openLessonCard("501", "第1讲 数的认识");
        assertEquals(VodModeActivity.class.getName(), intent.getComponent().getClassName());
        VodModeActivity vod = Robolectric.buildActivity(VodModeActivity.class, intent).setup().get();
        // The device is on WiFi: the connectivity broadcast starts the replay.
        ConnectivityManager network = vod.getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        vod.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.settle(2000);
        assertTrue(((TextView) vod.findViewById(R.id.tv_vod_title)).getText().toString().startsWith("第1讲 数的认识"));
        LiMiPlayerView player = vod.findViewById(R.id.vod_player_view);
        String source = ReflectionHelpers.getField(player, "dataSource");
        assertEquals(server.baseUrl() + "/media/5011.m3u8", source);

        // The send log puts question 9003 at second 300: seeking there opens it.
        View question = vod.findViewById(R.id.rl_vod_question);
        assertEquals(View.GONE, question.getVisibility());
        vod.seekTo(300_000);
        assertTrue(TestSupport.settleUntil(() -> question.getVisibility() == View.VISIBLE, 5000));

        // It stays for its 15 s and closes when playback reaches second 315.
        vod.seekTo(314_000);
        TestSupport.settle(300);
        assertEquals(View.VISIBLE, question.getVisibility());
        assertTrue(TestSupport.settleUntil(() -> question.getVisibility() == View.GONE, 3000));
    }
}
