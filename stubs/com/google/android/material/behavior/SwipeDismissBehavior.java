// Stand-in for Material's SwipeDismissBehavior (not on Maven Central): the members the app's
// SwipeDismissListener reads.
package com.google.android.material.behavior;

import android.view.View;

/**
 * Not generic and not a CoordinatorLayout.Behavior, unlike Material's class; it keeps only the
 * direction field and the dismiss check.
 */
public class SwipeDismissBehavior {
    /** Swipe direction: 0 start to end, 1 end to start, 2 either. */
    public int swipeDirection = 2;

    /** Whether the view may be dismissed; every view by default. */
    public boolean canSwipeDismissView(View view) {
        return true;
    }
}
