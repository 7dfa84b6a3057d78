/*
 * Counts the ProgressBar direct children of the activity's content frame to check one
 * LoadingHandle's show and dismiss.
 */
package base.common.app.loading;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingManagerTest {

    private static int spinners(ViewGroup root) {
        int n = 0;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ProgressBar) n++;
        }
        return n;
    }

    @Test
    public void oneSpinnerPerHandleUntilDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        LoadingManager.LoadingHandle handle = LoadingManager.getInstance().obtain(activity);
        // A dismiss before any show is allowed, and a second show adds no second spinner.
        handle.dismiss();
        handle.show();
        handle.show();
        assertEquals(1, spinners(content));
        handle.dismiss();
        assertEquals(0, spinners(content));
        // A dismissed handle can show again, adding one spinner back.
        handle.show();
        assertEquals(1, spinners(content));
    }
}
