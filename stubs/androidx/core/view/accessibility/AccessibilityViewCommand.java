// Stand-in for AndroidX AccessibilityViewCommand (not on Maven Central).
package androidx.core.view.accessibility;

import android.view.View;

/**
 * CommandArguments here is an empty concrete class; AndroidX's is abstract and carries its
 * arguments in a Bundle.
 */
public interface AccessibilityViewCommand {
    /** Performs the command on the view; true when it was handled. */
    boolean perform(View view, CommandArguments arguments);

    /** The command's arguments. */
    class CommandArguments {
    }
}
