/*
 * Application subclass whose onCreate adds nothing beyond default initialization.
 */
package com.taltarix.assistantcl;

import android.app.Application;

public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }



}
