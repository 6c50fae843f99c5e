/*
 * Handles the privacy dialog's agree button by closing the dialog, saving the consent flag,
 * opening JavaScriptWebActivity and finishing the current screen. It reads the activity and dialog
 * from PrivacyDialogHolder, so PrivacyDialogRunnable must fill both before a click.
 */
package app.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.taltarix.assistantcl.JavaScriptWebActivity;

public class AgreeClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        PrivacyDialogHolder.dialog.cancel();
        SharedPreferences sharedPreferences = PrivacyDialogHolder.activity.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isAgree", true);
        // commit writes synchronously, so "isAgree" is stored before the activity finishes.
        editor.commit();

        PrivacyDialogHolder.activity.startActivity(new Intent(PrivacyDialogHolder.activity, JavaScriptWebActivity.class));

        PrivacyDialogHolder.activity.finish();
    }
}
