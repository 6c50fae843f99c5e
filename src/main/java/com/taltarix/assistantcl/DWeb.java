/*
 * Hosts a bridge-enabled WebView that opens the page passed in the "url" extra, which
 * JavaScriptWebActivity and UrlFetchCallback supply when they start it. The WebViewChromeClient is
 * kept in a field so that onActivityResult can answer its pending filePathCallback when a chooser
 * activity returns. The callback is cleared every time it is answered. Back presses walk the
 * WebView history first and close the activity only when no history remains.
 */
package com.taltarix.assistantcl;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.webui.BridgeSetup;
import app.webui.WebViewChromeClient;

import wendu.webviewjavascriptbridge.WVJBWebView;

public class DWeb extends AppCompatActivity {
    public WVJBWebView webView;
    public String url ="";
    /**
     * Kept after onCreate because onActivityResult reads and clears this client's
     * filePathCallback.
     */
    public WebViewChromeClient chromeClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_web2);
        webView = findViewById(R.id.web_view);
        url = getIntent().getStringExtra("url");
        chromeClient = new WebViewChromeClient(this);
        BridgeSetup.init(webView,this);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }
        });
        // The page loads only after both clients are set, so the first load already reports to
        // them.
        webView.loadUrl(url);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while history exists. Otherwise the default handling runs, and
        // onBackPressed below finds no history and closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        WebViewChromeClient client = chromeClient;
        // Only RESULT_OK and RESULT_CANCELED are handled; any other result code leaves the
        // callback pending.
        if (resultCode == RESULT_OK) {
            // Request code 17 is answered with the single URI from getData. Codes other than 17
            // and 34 fall through without touching the callback.
            if (requestCode != 17) {
                // 34：可能返回多个文件的选择结果
                if (requestCode == 34 && client.filePathCallback != null) {
                    if (intent != null && resultCode == RESULT_OK) {
                        intent.getData();
                    }
                    if (client.filePathCallback != null && requestCode == 34) {
                        Uri[] results;
                        if (resultCode == RESULT_OK) {
                            if (intent == null) {
                                // A successful result with no intent still answers, with a
                                // one-element array that holds null.
                                results = new Uri[]{null};
                            } else {
                                String dataString = intent.getDataString();
                                ClipData clipData = intent.getClipData();
                                Uri[] clipUris;
                                if (clipData != null) {
                                    clipUris = new Uri[clipData.getItemCount()];
                                    for (int i = 0; i < clipData.getItemCount(); i++) {
                                        clipUris[i] = clipData.getItemAt(i).getUri();
                                    }
                                } else {
                                    clipUris = null;
                                }
                                // A data string wins over ClipData. A multi-select that returns no
                                // data string and a ClipData of three items yields a three-element
                                // array. A pick that carries a data string yields one element even
                                // if ClipData is also present.
                                results = dataString != null ? new Uri[]{Uri.parse(dataString)} : clipUris;
                            }
                        } else {
                            results = null;
                        }
                        client.filePathCallback.onReceiveValue(results);
                        // Cleared after answering so that a later result cannot reach a callback
                        // that has already been given its value.
                        client.filePathCallback = null;
                    }
                }
            } else if (client.filePathCallback != null) {
                // resultCode is already RESULT_OK here, so the URI is null only when no intent
                // came back.
                Uri uri = intent != null && resultCode == RESULT_OK ? intent.getData() : null;
                client.filePathCallback.onReceiveValue(new Uri[]{uri});
                client.filePathCallback = null;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled chooser is still answered, whatever the request code; null tells the
            // WebView that nothing was selected.
            ValueCallback callback = client.filePathCallback;
            if (callback != null) {
                callback.onReceiveValue(null);
                client.filePathCallback = null;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public static final int DEFAULT_FLAG = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
