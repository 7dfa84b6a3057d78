/*
 * Walks the equipment-inspection screen from its start page through the speaker and microphone
 * checks to the failure report. The current page is read from the fragment container. A
 * SurfaceView shadow gives every holder a real Surface, because the sample player on the speaker
 * page releases it. Tests tap buttons inside the current fragment's view, then advance simulated
 * main-looper time in 250 ms steps until the expected fragment appears. An offline start must stay
 * on the start page and show a toast.
 */
package com.zenvenia.live.ui.activity.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenvenia.live.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;

import fendefen.student.app.mobile.R;
import stubserver.StubServer;

/**
 * Config installs SurfaceViewWithSurface in place of Robolectric's SurfaceView shadow for every
 * test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EquipmentInspectionActivityTest.SurfaceViewWithSurface.class)
public class EquipmentInspectionActivityTest {

    /** A device's SurfaceView holder has a Surface (the sample player releases it); Robolectric's has none. */
    @Implements(SurfaceView.class)
    public static class SurfaceViewWithSurface extends ShadowSurfaceView {
        /**
         * Each shadowed view owns one holder. Its Surface is created once and returned on every
         * getSurface call, so a release followed by another request yields the same object.
         */
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            private final Surface surface = new Surface(new SurfaceTexture(0));

            @Override
            public Surface getSurface() {
                return surface;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    private StubServer server;
    private EquipmentInspectionActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startLoggedIn("13800000000", "2580");
        // RECORD_AUDIO is granted before the activity is built, so the microphone step runs with
        // the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity = Robolectric.buildActivity(EquipmentInspectionActivity.class,
                EquipmentInspectionActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Fragment page() {
        // The current page is whichever fragment sits in the container id. This returns null
        // before any fragment is added, and page().getClass() would then throw.
        return activity.getSupportFragmentManager().findFragmentById(com.google.android.material.R.id.container);
    }

    private void waitFor(Class<? extends Fragment> type, long simulatedMillis) {
        // Steps 250 ms at a time until the page is of the given type or the budget runs out. For
        // example, a budget of 1000 allows at most four steps (t = 0, 250, 500, 750). The loop
        // stops on isInstance, but the assertion compares exact classes, so a subclass of the type
        // ends the wait yet fails the check.
        for (long t = 0; t < simulatedMillis && !type.isInstance(page()); t += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertEquals(type, page().getClass());
    }

    private void tap(int id) {
        page().requireView().findViewById(id).performClick();
        // Settling 300 after the click lets fragment transactions and toasts posted by it run
        // before the next read.
        TestSupport.settle(300);
    }

    @Test
    public void checksNetworkSpeakerAndMicrophoneThenReports() {
        // The hosts pinged are bare hosts, as the system ping takes them.
        assertEquals(java.util.List.of("127.0.0.1"), new java.util.ArrayList<>(lib.net.config.domain.DomainManager.apiHostList()));
        tap(R.id.btn_inspection);
        // The 15000 ms budget covers everything between the start tap and the speaker page
        // appearing.
        waitFor(SpeakerCheckFragment.class, 15000);

        // Answering "can not" on both the speaker and microphone pages is the route this test
        // expects to end on InspectionFailFragment.
        tap(R.id.btn_can_not);
        waitFor(MicroPhoneInspectionFragment.class, 1000);
        tap(R.id.btn_can_not);

        waitFor(InspectionFailFragment.class, 1000);
        View report = page().requireView();
        assertEquals(View.VISIBLE, report.findViewById(R.id.tv_troubleshoot_problems_network).getVisibility());
        String micro = ((TextView) report.findViewById(R.id.tv_troubleshoot_problems)).getText().toString();
        assertTrue(micro, micro.contains(activity.getString(R.string.troubleshoot_problems_micro_phone_fail)));
        // The microphone row's visibility is checked against whether getNetworkResult is
        // non-empty. This ties the check to the recorded result rather than to a fixed outcome of
        // the pings.
        assertEquals(!activity.getNetworkResult().isEmpty(), report.findViewById(R.id.tv_troubleshoot_problems_micro_phone).getVisibility() == View.VISIBLE);
    }

    @Test
    public void offlineStartStaysOnStartPage() {
        // A null active network makes the device look offline before the start tap.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(R.id.btn_inspection);
        assertEquals(InspectionStartFragment.class, page().getClass());
        assertEquals(activity.getString(R.string.have_not_net), TestSupport.latestToastText());
    }
}
