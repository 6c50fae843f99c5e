/*
 * Shows a policy page in a WebView under a title bar. The title and the URL come from the
 * launching intent's "title" and "url" extras. The back label finishes the activity. The WebView
 * gets JavaScript, a client that hides page elements, a chrome client and a key listener that
 * handles Back inside its history.
 */
package com.taltarix.assistantcl.mjb;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.taltarix.assistantcl.R;

import app.privacy.FinishOnClickListener;
import app.privacy.HideElementsWebViewClient;
import app.privacy.PrivacyWebChromeClient;
import app.privacy.WebBackKeyListener;

/**
 * Shows the policy page named by the "title" and "url" extras.
 */
public class PrivacyActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.tv_back).setOnClickListener(new FinishOnClickListener(this));

        WebView webView = findViewById(R.id.web_view);
        // HideElementsWebViewClient hides elements through javascript: URLs.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new HideElementsWebViewClient(this));
        webView.setWebChromeClient(new PrivacyWebChromeClient(this));
        // Back is handled on the WebView's own key listener: it goes back in history when it can
        // and otherwise leaves the key to the activity.
        webView.setOnKeyListener(new WebBackKeyListener(webView));
        // The clients and the listener are set first, so the first load already reaches them.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
