/*
 * Drives RollingTextView on a started activity, advancing the main looper by 300 ms, past the 200
 * ms animation, to see the final state.
 */
package com.ixnobex.baselibrary.view.rollingtextview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RollingTextViewTest {

    @Test
    public void rollsInTheNumberUnlessPlainTextComesFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RollingTextView view = new RollingTextView(activity, null);
        activity.setContentView(view);
        view.setAnimationDuration(200);
        view.setText("06'");

        view.setNumberText("04'", false);
        // setNumberText does not change the text at once; the old "06'" shows until the roll runs.
        assertEquals("06'", view.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("04'", view.getText().toString());
        assertEquals(0f, view.getTranslationY(), 0f);

        view.setNumberText("00'", false);
        // A setText right after setNumberText wins: the pending roll leaves "" in place, and alpha
        // ends at 1.
        view.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("", view.getText().toString());
        assertEquals(1f, view.getAlpha(), 0f);
    }
}
