// Stand-in for the app's AndroidX base activity (not on Maven Central): a plain Activity.
package b;

import android.app.Activity;

public class f_2 extends Activity {
}
