/*
 * Reads the "isAgree" flag from the "data" preferences. When it is set, the activity opens
 * JavaScriptWebActivity and finishes so back cannot return here; otherwise it posts a
 * PrivacyDialogRunnable to the UI thread.
 */
package com.taltarix.assistantcl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.webui.PrivacyDialogRunnable;

public class SplashActivity2 extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splsh);
        boolean isAgree = getSharedPreferences("data",MODE_PRIVATE).getBoolean("isAgree",false);
        if(isAgree){
            startActivity(new Intent(this, JavaScriptWebActivity.class));
            finish();
        }else {
            runOnUiThread(new PrivacyDialogRunnable(this));
        }
    }
}
