/*
 * Drives the version-update screen through a hidden gesture and into customer mode. Three clicks
 * on the logo, followed by simulated main-looper time, must start CustomerModeActivity. That
 * started intent is then reused to build the customer-mode screen, so the second half depends on
 * the first. On that screen, one tap on the camera row must write a camera type into
 * SystemConfigPrefs.
 */
package com.zenvenia.live.ui.activity.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvenia.live.TestSupport;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.ui.activity.update.VersionUpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import fendefen.student.app.mobile.R;

@RunWith(RobolectricTestRunner.class)
public class CustomerModeActivityTest {

    @Test
    public void logoGestureOpensCustomerModeThatTogglesCamera() {
        VersionUpdateActivity update = Robolectric.buildActivity(VersionUpdateActivity.class,
                VersionUpdateActivity.createIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        View logo = update.findViewById(R.id.iv_logo);
        for (int i = 0; i < 3; i++) logo.performClick();
        // Idling 1100 ms of simulated time lets any delayed work posted by the clicks run before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent started = shadowOf(update).getNextStartedActivity();
        assertEquals(CustomerModeActivity.class.getName(), started.getComponent().getClassName());

        CustomerModeActivity customer = Robolectric.buildActivity(CustomerModeActivity.class, started).setup().get();
        RecyclerView rows = customer.findViewById(R.id.rv_god_mode);
        TestSupport.rowWithText(rows, customer.getString(R.string.camera_status)).performClick();
        // After one tap on the camera status row, the "cameraType" key must hold "camera1". The ""
        // default means an unset key fails the check.
        assertEquals("camera1", SystemConfigPrefs.getInstance().getString("cameraType", ""));
        // The row search is repeated for the new value, and its result is unused. The check rests
        // on the lookup itself finding a row that shows "camera1".
        TestSupport.rowWithText(rows, "camera1");
    }
}
