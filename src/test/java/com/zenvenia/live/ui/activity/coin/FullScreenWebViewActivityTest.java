/*
 * Opens the coin-record web page the same way the home screen does. coinIntentFromHome clicks the
 * coin entry on a fresh CourseActivity and returns the intent it started. Online, the WebView must
 * load a URL carrying the user's token and fixed parameters, and the stub server's page at that
 * URL shows the coins the test adds. Offline, no WebView is added, an error text is shown, and the
 * description entry refuses to open with a toast.
 */
package com.zenvenia.live.ui.activity.coin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenvenia.live.TestSupport;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.ui.activity.course.course.CourseActivity;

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
public class FullScreenWebViewActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestSupport.startLoggedIn("13800000000", "2580");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Intent coinIntentFromHome() {
        CourseActivity home = Robolectric.buildActivity(CourseActivity.class).setup().get();
        // Intents queued while the home screen was set up are cleared, so the next intent is the
        // one the click started.
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.course_coin_info).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FullScreenWebViewActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void homeCoinOpensTheUsersCoinRecord() throws Exception {
        FullScreenWebViewActivity page = Robolectric.buildActivity(FullScreenWebViewActivity.class, coinIntentFromHome()).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.coin_content_fl)).getChildAt(0);
        // Five coins for "question_9001" are added after the page loaded but before the URL is
        // fetched, so the fetched HTML shows state at request time. The expected total of 125
        // includes these 5.
        server.state().addCoins(server.state().users.get("1001"), "question_9001", 5);
        // assertEquals compares whole strings, so the parameter order and values must match
        // exactly: COOK holds the current token, followed by device, env and entrance.
        String url = server.baseUrl() + "/h5/coin?COOK=" + UserInfo.getInstance().getToken() + "&device=android&env=stub&entrance=standard";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The page is fetched with a separate OkHttp client because the shadowed WebView only
        // records the URL. Try-with-resources closes the response.
        try (okhttp3.Response served = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            String html = served.body().string();
            assertTrue(html, html.contains("小明 的金币：125") && html.contains("答对题目 9001 +5"));
        }
        page.findViewById(R.id.description_coin_tv).performClick();
        assertEquals(CoinDescriptionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineCoinPageShowsNetErrorAndRefusesDescription() {
        Intent intent = coinIntentFromHome();
        // The network is removed after the home screen has produced the intent, so only the coin
        // page sees no active network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FullScreenWebViewActivity page = Robolectric.buildActivity(FullScreenWebViewActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.coin_net_error_tv).getVisibility());
        // No children means the WebView was never added to the content frame.
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.coin_content_fl)).getChildCount());
        page.findViewById(R.id.description_coin_tv).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        // The toast must use the page's own have_not_net string, so the test follows any change to
        // its text.
        assertEquals(page.getString(R.string.have_not_net), TestSupport.latestToastText());
    }
}
