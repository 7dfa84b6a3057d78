/*
 * Checks the launcher screen on a first start, on a start with consent already given, and on an
 * offline restart. launch() resolves the package's launch intent, checks that it names the splash
 * activity and builds it into a shared field. The first test accepts the privacy consent and waits
 * for the config from the stub server before using the login button. The second shows login
 * refused while the agreement is unticked. The third logs in, stops the server, drops in-memory
 * state and the network, and still expects the course home.
 */
package com.zenvenia.live.ui.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.zenvenia.live.TestSupport;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.ui.activity.course.course.CourseActivity;
import com.zenvenia.live.ui.activity.login.LoginActivity;
import com.zenvenia.live.utils.ApiConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.net.StatisticsAgent;

import fendefen.student.app.mobile.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewSplashActivityTest {

    private StubServer server;
    private NewSplashActivity splash;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Using the real launch intent also checks which activity the manifest marks as the launcher.
     */
    private void launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(NewSplashActivity.class.getName(), launcher.getComponent().getClassName());
        splash = Robolectric.buildActivity(NewSplashActivity.class, launcher).setup().get();
    }

    /** First start: the privacy consent, then the config from the stub server, then the login button opens login. */
    @Test
    public void firstStartConsentConfigThenLogin() {
        launch();
        View login = splash.findViewById(R.id.splash_login_btn);
        // The login button stays hidden until consent is given and the config has loaded.
        assertEquals(View.GONE, login.getVisibility());
        splash.findViewById(R.id.btn_agree).performClick();
        TestSupport.settle(200);
        // The right button of the latest dialog confirms the consent.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        assertTrue(SystemConfigPrefs.getInstance().getBoolean("is_agree_privacy_protocol", false));

        assertTrue(TestSupport.settleUntil(() -> login.getVisibility() == View.VISIBLE, 10000));
        // This proves the config came from the stub: the API address for this id is built on the
        // stub's base URL.
        assertEquals(server.baseUrl() + "/api/100105", ApiConfigManager.getApiUrl("100105"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        login.performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(3000).getComponent().getClassName());
    }

    @Test
    public void loginNeedsChildrenProtocolTicked() {
        SystemConfigPrefs.getInstance().putBoolean("is_agree_privacy_protocol", true);
        launch();
        View login = splash.findViewById(R.id.splash_login_btn);
        assertTrue(TestSupport.settleUntil(() -> login.getVisibility() == View.VISIBLE, 10000));
        // After this tap the agreement is not ticked, as the refusal below shows.
        splash.findViewById(R.id.lin_policy_agree).performClick();
        login.performClick();
        assertEquals("请勾选同意下方协议", TestSupport.latestToastText());
        // Nothing is started within 300 ms.
        assertTrue(TestSupport.nextStarted(300) == null);
    }

    /** A saved user starting offline in a new process reaches the course home from the config an earlier start kept. */
    @Test
    public void offlineStartInANewProcessUsesTheKeptConfig() throws Exception {
        TestSupport.startAppAndLoadConfig();
        TestSupport.login("13800000000", "2580");
        server.shutdown();
        // a new process: what the last one held in memory is gone, the network too
        TestSupport.resetAppState();
        // A fresh network agent instance, so nothing the previous one held carries over.
        ReflectionHelpers.setStaticField(StatisticsAgent.class, "INSTANCE", new StatisticsAgent());
        Application app = RuntimeEnvironment.getApplication();
        // A null active network keeps the start offline, so only the kept config can lead it on.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(app).clearNextStartedActivities();
        launch();
        Intent next = TestSupport.nextStarted(5000);
        assertEquals(CourseActivity.class.getName(), next.getComponent().getClassName());
    }
}
