/*
 * Chrome client whose constructor ignores the activity and whose title callback only defers to
 * WebChromeClient, so it adds no behaviour.
 */
package app.privacy;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.taltarix.assistantcl.mjb.PrivacyActivity;

public class PrivacyWebChromeClient extends WebChromeClient {

    public PrivacyWebChromeClient(PrivacyActivity activity) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
