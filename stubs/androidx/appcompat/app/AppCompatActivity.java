// Stand-in for AndroidX's AppCompatActivity, the base activity of the web screens (not on Maven
// Central): a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * A plain Activity, without AndroidX's AppCompatDelegate or action bar support.
 */
public class AppCompatActivity extends Activity {
}
