// Stand-in for AndroidX ViewCompat (not on Maven Central): the two calls SwipeDismissListener makes.
package d0;

import android.view.View;

public class q_2 {
    /** The view's layout direction: 0 left to right, 1 right to left. */
    public static int n(View view) {
        return view.getLayoutDirection();
    }

    /** Moves the view horizontally by offset pixels. */
    public static void v(View view, int offset) {
        view.offsetLeftAndRight(offset);
    }
}
