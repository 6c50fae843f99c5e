/*
 * Accessibility command that dismisses a swipeable view without a gesture. It slides the view off
 * by its full width and makes it fully transparent.
 */
package ui.swipe;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

public class SwipeDismissListener implements AccessibilityViewCommand {
    public final SwipeDismissBehavior behavior;

    public SwipeDismissListener(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        // When behavior.canSwipeDismissView rejects the view, nothing changes and false is returned.
        if (!behavior.canSwipeDismissView(view)) {
            return false;
        }
        boolean isRtl = ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL;
        int direction = this.behavior.swipeDirection;
        // Direction 0 (start to end) in an RTL layout and 1 (end to start) in an LTR layout both
        // move left; every other combination, including any other direction value, moves right.
        boolean dismissToLeft = (direction == 0 && isRtl) || (direction == 1 && !isRtl);
        int offset = view.getWidth();
        // Shifts by the current width; for example, a 300 px wide view moves by -300 or +300,
        // placing it just outside its original bounds.
        ViewCompat.offsetLeftAndRight(view, dismissToLeft ? -offset : offset);
        view.setAlpha(0.0f);
        return true;
    }
}
