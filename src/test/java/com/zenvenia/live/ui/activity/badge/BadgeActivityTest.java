/*
 * Opens the badge wall for a logged-in user. It checks where the timeline dot is drawn, then opens
 * an unearned badge's details dialog. The controller is kept in a field so that tearDown can
 * destroy the screen before shutting the server down.
 */
package com.zenvenia.live.ui.activity.badge;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvenia.live.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import fendefen.student.app.mobile.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BadgeActivityTest {
    private StubServer server;
    private ActivityController<BadgeActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startLoggedIn("13800000000", "2580");
    }

    @After
    public void tearDown() throws Exception {
        // the screen stays subscribed to the process-wide events until it is destroyed
        if (screen != null) screen.pause().stop().destroy();
        server.shutdown();
    }

    /** The badge wall: an unearned badge opens its details, without the share button. */
    @Test
    public void unearnedBadgeOpensItsDetails() {
        screen = Robolectric.buildActivity(BadgeActivity.class).setup();
        BadgeActivity activity = screen.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Badges arrive asynchronously, so the test waits up to 8000 ms for an adapter that has
        // items.
        TestSupport.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 8000);
        // the timeline's dot is drawn in the list's left gutter, left of the first badge (not through the second)
        float[] dotX = {-1};
        // The anonymous Canvas records the x of each drawCircle, and the list's first decoration
        // draws onto it with a fresh State. dotX starts at -1, so if no dot is drawn the check
        // below fails.
        list.getItemDecorationAt(0).onDraw(new android.graphics.Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, android.graphics.Paint paint) {
                dotX[0] = cx;
            }
        }, list, new RecyclerView.State());
        View first = TestSupport.rowWithText(list, "认真听讲");
        // In list coordinates, the dot must be right of 0 and left of the first row's iv_path,
        // which is the row's left edge plus the path's left edge inside the row.
        org.junit.Assert.assertTrue(dotX[0] > 0 && dotX[0] < first.getLeft() + first.findViewById(R.id.iv_path).getLeft());
        TestSupport.rowWithText(list, "积极发言").findViewById(R.id.iv_path).performClick();
        TestSupport.settle(300);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("积极发言", ((TextView) details.findViewById(R.id.tv_badge_name)).getText().toString());
        // GONE rather than INVISIBLE, so the share button takes no space in an unearned badge's
        // dialog.
        assertEquals(View.GONE, details.findViewById(R.id.btn_share).getVisibility());
    }
}
