/*
 * Robolectric tests of two custom widgets, each created in code on a bare Activity: the star
 * rating bar is driven by clicking one of its child stars and then reset, and the horizontal swipe
 * menu is opened and closed while a listener records the events.
 */
package com.zenvenia.live.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zenvenia.live.widget.swipe.SwipeHorizontalMenuLayout;
import com.zenvenia.live.widget.swipe.SwipeMenuLayout;
import com.zenvenia.live.widget.swipe.SwipeMenuListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RatingAndSwipeTest {

    @Test
    public void tappingAStarRatesUpToIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RatingBar bar = new RatingBar(activity, null);
        // A one-element array lets the lambda write the reported rating; -1 stays if the listener
        // is never called.
        float[] reported = {-1};
        bar.setOnRatingChangeListener(rating -> reported[0] = rating);
        // Child 3 is the fourth star, so clicking it should give rating 4, both to the listener
        // and as the bar's step.
        bar.getChildAt(3).performClick();
        assertEquals(4f, reported[0], 0f);
        assertEquals(4f, bar.getStarStep(), 0f);
        bar.setStar(0);
        assertEquals(0f, bar.getStarStep(), 0f);
    }

    @Test
    public void menuOpensAndClosesOnceEach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeHorizontalMenuLayout layout = new SwipeHorizontalMenuLayout(activity, null);
        layout.addView(new View(activity));
        layout.addView(new View(activity));
        List<String> events = new ArrayList<>();
        layout.setSwipeListener(new SwipeMenuListener() {
            public void onMenuOpened(SwipeMenuLayout l) { events.add("opened"); }
            public void onMenuClosed(SwipeMenuLayout l) { events.add("closed"); }
            public void onStartSwipe(SwipeMenuLayout l) { }
            public void onEndSwipe(SwipeMenuLayout l) { }
        });
        layout.smoothOpenMenu();
        assertTrue(layout.isMenuOpen());
        // Opening an already open menu must add no second "opened" event; the final check expects
        // exactly one open and one close.
        layout.smoothOpenMenu();
        layout.smoothCloseMenu();
        assertFalse(layout.isMenuOpen());
        assertEquals(List.of("opened", "closed"), events);
    }
}
