/*
 * Key listener that hands the back key to the WebView's history while there is a page to go back
 * to.
 */
package app.privacy;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * 点击回退时不是退出应用，而是网页后退
 */
public class WebBackKeyListener implements View.OnKeyListener {

    public final WebView webView;

    public WebBackKeyListener(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only ACTION_DOWN is handled, so the matching ACTION_UP falls through and returns false.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

            if(keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()){

                this.webView.goBack();
                return true;

            }
        }
        // Returning false leaves the key to default handling, such as closing the activity, once
        // there is no history.
        return false;
    }
}
