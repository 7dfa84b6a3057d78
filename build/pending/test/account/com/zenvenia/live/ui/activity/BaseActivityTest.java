package com.zenvenia.live.ui.activity;

import static com.zenvenia.live.TestSupport.app;
import static com.zenvenia.live.TestSupport.byId;
import static com.zenvenia.live.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.TestSupport;
import com.zenvenia.live.bean.MessageEvent;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.ui.activity.about.LogoutActivity;
import com.zenvenia.live.ui.activity.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.loadConfig(server);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** An expired session sends any screen back to login, with the phone prefilled and a notice. */
    @Test
    public void expiredSessionReturnsToLogin() throws Exception {
        TestSupport.login("13900000000", "1357");
        TestSupport.start(LogoutActivity.class, LogoutActivity.getStartIntent(app()));
        MessageEvent<Object> expired = new MessageEvent<>();
        expired.setLogin(true);
        EventBus.getDefault().post(expired);

        Intent toLogin = nextStarted(2000);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue((toLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(android.text.TextUtils.isEmpty(UserInfo.getInstance().getToken()));
        LoginActivity login = TestSupport.start(LoginActivity.class, toLogin).get();
        assertEquals("13900000000", ((TextView) byId(login, "login_et")).getText().toString().replace(" ", ""));
        assertTrue(TestSupport.dialog(), TestSupport.dialog().contains("未登录"));
        assertEquals(0, LiveApp.sInstance.bootStage);
    }
}
