/*
 * Tests SwipeDismissListener, an accessibility command that dismisses a view through a
 * SwipeDismissBehavior. dismiss lays out a 300 px wide view, sets the behavior's direction and
 * runs perform. It checks that the view becomes fully transparent and returns where its left edge
 * ended. A behavior that refuses the view leaves it untouched.
 */
package ui.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwipeDismissListenerTest {

    /** Dismisses a 300 px view and answers its left edge afterwards. */
    private static int dismiss(int direction, int layoutDirection) {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setLayoutDirection(layoutDirection);
        view.layout(0, 0, 300, 50);
        SwipeDismissBehavior behavior = new SwipeDismissBehavior();
        behavior.swipeDirection = direction;
        assertTrue(new SwipeDismissListener(behavior).perform(view, null));
        assertEquals(0f, view.getAlpha(), 0f);
        return view.getLeft();
    }

    @Test
    public void dismissSlidesTheViewOffByDirectionAndLayoutDirection() {
        // Direction 0 in left-to-right layout moves the view right by its width, from 0 to 300. In
        // right-to-left layout the same direction moves it to -300, as direction 1 does in
        // left-to-right.
        assertEquals(300, dismiss(0, View.LAYOUT_DIRECTION_LTR));
        assertEquals(-300, dismiss(0, View.LAYOUT_DIRECTION_RTL));
        assertEquals(-300, dismiss(1, View.LAYOUT_DIRECTION_LTR));
    }

    @Test
    public void refusedViewIsLeftAlone() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 300, 50);
        SwipeDismissBehavior refusing = new SwipeDismissBehavior() {
            @Override
            public boolean canSwipeDismissView(View v) {
                return false;
            }
        };
        // perform returns false, and neither the position nor the alpha changes.
        assertFalse(new SwipeDismissListener(refusing).perform(view, null));
        assertEquals(0, view.getLeft());
        assertEquals(1f, view.getAlpha(), 0f);
    }
}
