/*
 * Builds backgrounds and text colors on a TextView with ShapeBuilder, then inspects the results
 * for each view state. colorFor switches a StateListDrawable to a state set and reads the fill
 * color of the GradientDrawable it then shows. The pressed and focused sets also hold
 * state_enabled, and the empty DISABLED set stands for a view with no state at all.
 */
package app.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShapeBuilderTest {

    private static final int[] PRESSED = {android.R.attr.state_enabled, android.R.attr.state_pressed};
    private static final int[] FOCUSED = {android.R.attr.state_enabled, android.R.attr.state_focused};
    private static final int[] ENABLED = {android.R.attr.state_enabled};
    private static final int[] DISABLED = {};

    private static int colorFor(StateListDrawable states, int[] state) {
        states.setState(state);
        return ((GradientDrawable) states.getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void eachStateGetsItsColors() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        ShapeBuilder.from(view)
                .setBackgroundColors(Color.RED, Color.GRAY, Color.WHITE)
                .setTextColors(Color.YELLOW, Color.LTGRAY, Color.BLACK)
                .setRadius(8)
                .apply();
        // The assertions show the argument order: first the pressed-and-focused color, then
        // disabled, then plain enabled.
        StateListDrawable states = (StateListDrawable) view.getBackground();
        assertEquals(Color.RED, colorFor(states, PRESSED));
        assertEquals(Color.RED, colorFor(states, FOCUSED));
        assertEquals(Color.WHITE, colorFor(states, ENABLED));
        assertEquals(Color.GRAY, colorFor(states, DISABLED));
        // The last state set was DISABLED, so this reads the disabled shape's radius. 8 comes back
        // as 8f with no density scaling.
        assertEquals(8f, ((GradientDrawable) states.getCurrent()).getCornerRadius(), 0f);
        assertEquals(Color.YELLOW, view.getTextColors().getColorForState(PRESSED, 0));
        assertEquals(Color.BLACK, view.getTextColors().getColorForState(ENABLED, 0));
        assertEquals(Color.LTGRAY, view.getTextColors().getColorForState(DISABLED, 0));
    }

    @Test
    public void shadowOnlyForEnabledAndKeptBackgroundStays() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        ShapeBuilder.from(view).setBackgroundColor(Color.WHITE).setShadowColor(Color.BLACK)
                .setShadowBottomInset(4).apply();
        StateListDrawable states = (StateListDrawable) view.getBackground();
        states.setState(ENABLED);
        LayerDrawable layers = (LayerDrawable) states.getCurrent();
        // With a shadow, the enabled drawable is layered, and its second layer carries the 4 px
        // bottom inset.
        assertEquals(4, layers.getLayerInsetBottom(1));
        states.setState(DISABLED);
        // No drawable was added for the disabled state, so a disabled view shows no background.
        assertNull(states.getCurrent());

        TextView kept = new TextView(RuntimeEnvironment.getApplication());
        Drawable original = new ColorDrawable(Color.BLUE);
        kept.setBackground(original);
        ShapeBuilder.create(kept, true).apply();
        // create with true and nothing set leaves the existing background object in place.
        assertEquals(original, kept.getBackground());
    }
}
