/*
 * Click handler that finishes the PrivacyActivity passed to it, closing that screen; typed to
 * PrivacyActivity rather than any Activity.
 */
package app.privacy;

import android.view.View;

import com.taltarix.assistantcl.mjb.PrivacyActivity;

public class FinishOnClickListener implements View.OnClickListener {

    public final PrivacyActivity activity;

    public FinishOnClickListener(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
