// Stand-in for AndroidX ViewCompat (not on Maven Central): the two calls SwipeDismissListener makes.
package androidx.core.view;

import android.view.View;

public class ViewCompat {
    /** The view's layout direction, View.LAYOUT_DIRECTION_LTR or View.LAYOUT_DIRECTION_RTL. */
    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }

    /** Moves the view horizontally by offset pixels. */
    public static void offsetLeftAndRight(View view, int offset) {
        view.offsetLeftAndRight(offset);
    }
}
