/*
 * Click handler that closes the activity it was given; the privacy dialog's cancel button uses it
 * to leave without agreeing.
 */
package app.privacy;

import android.app.Activity;
import android.view.View;

public class ActivityFinishListener implements View.OnClickListener {

    public final Activity activity;

    public ActivityFinishListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
