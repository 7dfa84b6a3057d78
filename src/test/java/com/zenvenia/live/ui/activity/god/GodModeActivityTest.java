/*
 * Tests the debug screen's rows against a logged-in stub server: pages opened from rows, the
 * player switch refused on 64-bit, and the environment switch. The open helper taps a row, builds
 * the activity it started, then pauses and resumes the debug screen as a return to it would. This
 * leaves the next row tap acting on a resumed screen. The environment test starts a second stub
 * server and picks it in DebugMenuView. It then checks that the next config fetch points API URLs
 * at that server.
 */
package com.zenvenia.live.ui.activity.god;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.TestSupport;
import com.zenvenia.live.bean.Api;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.ui.activity.god.interfacelist.InterfaceListActivity;
import com.zenvenia.live.ui.activity.god.user.UserInfoActivity;
import com.zenvenia.live.utils.ApiConfigManager;
import com.zenvenia.live.widget.DebugMenuView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import fendefen.student.app.mobile.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GodModeActivityTest {

    private StubServer server;
    /**
     * The controller is kept so open can pause and resume the screen. activity and rows are taken
     * from it once per test.
     */
    private ActivityController<GodModeActivity> screen;
    private GodModeActivity activity;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startLoggedIn("13800000000", "2580");
        screen = Robolectric.buildActivity(GodModeActivity.class, GodModeActivity.Companion.createIntent(RuntimeEnvironment.getApplication())).setup();
        activity = screen.get();
        rows = activity.findViewById(R.id.rv_god_mode);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The row label must match the row's text exactly. The started class is checked before
     * building, so a wrong row fails early. Settling 200 lets the opened page's posted work run
     * before the debug screen is resumed.
     */
    private <T extends Activity> T open(String label, Class<T> type) {
        TestSupport.rowWithText(rows, label).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        T opened = Robolectric.buildActivity(type, started).setup().get();
        TestSupport.settle(200);
        screen.pause().resume();
        return opened;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void debugScreensShowUserAndInterfaces() {
        // a row that opens a page shows its arrow
        assertEquals(android.view.View.VISIBLE, TestSupport.rowWithText(rows, activity.getString(R.string.user_info)).findViewById(R.id.iv_right).getVisibility());
        UserInfoActivity user = open(activity.getString(R.string.user_info), UserInfoActivity.class);
        TestSupport.rowWithText(user.findViewById(R.id.rv_user_info), "13800000000");

        InterfaceListActivity interfaces = open(activity.getString(R.string.interface_list), InterfaceListActivity.class);
        ((EditText) interfaces.findViewById(R.id.et_search)).setText("100105");
        RecyclerView list = interfaces.findViewById(R.id.rv_interface_list);
        assertEquals(1, list.getAdapter().getItemCount());
        TestSupport.rowWithText(list, ApiConfigManager.getApiUrl("100105"));
        // the search emptied, the whole list is back
        ((EditText) interfaces.findViewById(R.id.et_search)).setText("");
        // Clearing the search must bring back one row per entry in the full API map.
        assertEquals(ApiConfigManager.getApiMap().size(), list.getAdapter().getItemCount());
    }

    @Test
    public void playerSwitchIsRefusedOn64Bit() {
        // assumeFalse skips the test, rather than failing it, unless isAppReadyOn32Bit is false.
        assumeFalse(LiveApp.isAppReadyOn32Bit());
        TestSupport.rowWithText(rows, activity.getString(R.string.player_status)).performClick();
        assertEquals("64位设备不支持切换播放器，请使用阿里播放器", TestSupport.latestToastText());
        // The "unset" default shows that the refused switch wrote no playerType. The row must show
        // the fixed player label instead.
        assertEquals("unset", SystemConfigPrefs.getInstance().getString("playerType", "unset"));
        TestSupport.rowWithText(rows, "阿里播放器(固定)");
    }

    @Test
    public void envSwitchTakesEffectOnNextConfigFetch() throws Exception {
        // The second server is shut in finally, because tearDown only shuts the one from setUp.
        StubServer other = new StubServer().start();
        try {
            Api api = new Api();
            api.name = "other";
            api.url = other.configUrl();
            DebugMenuView menu = new DebugMenuView(activity);
            // The menu gets a one-item host list naming the other server. Tapping that row must
            // store its config URL as "last_host".
            menu.showHostList(Collections.singletonList(api));
            TestSupport.rowWithText(menu.findViewById(R.id.debug_menu_env_list), "other").findViewById(R.id.item_debug_tv).performClick();
            assertEquals(other.configUrl(), SystemConfigPrefs.getInstance().getString("last_host", ""));

            // The switch shows only after the app starts and loads its config again. The URL for
            // 100105 must then begin with the other server's base URL.
            TestSupport.startAppAndLoadConfig();
            assertTrue(TestSupport.settleUntil(() -> ApiConfigManager.getApiUrl("100105").startsWith(other.baseUrl()), 10000));
        } finally {
            other.shutdown();
        }
    }
}
