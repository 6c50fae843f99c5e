// Stand-in for AndroidX AccessibilityViewCommand (not on Maven Central).
package e0;

import android.view.View;

public interface d_2 {
    /** Performs the command on the view; true when it was handled. */
    boolean a(View view, a_2 arguments);

    /** The command's arguments. */
    class a_2 {
    }
}
