/*
 * Static slots written by PrivacyDialogRunnable and read by AgreeClickListener, linking the dialog
 * to its agree button.
 */
package app.privacy;

import android.app.Activity;
import android.app.AlertDialog;

public class PrivacyDialogHolder {
    public static Activity activity;
    public static AlertDialog dialog;
}
