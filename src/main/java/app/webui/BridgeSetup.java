/*
 * Switches on JavaScript, DOM storage and multiple-window support in a bridged WebView's settings;
 * it only changes settings and installs no clients.
 */
package app.webui;

import android.app.Activity;
import android.webkit.WebSettings;

import wendu.webviewjavascriptbridge.WVJBWebView;

/**
 * Settings every bridged web screen needs before its clients are set.
 */
public class BridgeSetup {

    public static void init(WVJBWebView webView, Activity activity) {
        WebSettings settings = webView.getSettings();
        // The bridge, the H5 page and the injected displayNone scripts run JavaScript.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Pop-ups reach WebViewChromeClient.onCreateWindow.
        settings.setSupportMultipleWindows(true);
        // Together with multiple-window support, this lets script call window.open without a user
        // gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }
}
