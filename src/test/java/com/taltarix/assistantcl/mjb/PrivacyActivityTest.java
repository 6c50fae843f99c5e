/*
 * Robolectric test for PrivacyActivity, opened at the bundled agreement through the "title" and
 * "url" extras. It checks the title, JavaScript and the client types. It checks that loading a
 * resource injects the hiding scripts. It also checks Back through the WebView's key listener and
 * the back label.
 */
package com.taltarix.assistantcl.mjb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.taltarix.assistantcl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import app.privacy.HideElementsWebViewClient;
import app.privacy.PrivacyWebChromeClient;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void showsThePageHidesElementsAndGoesBack() throws Exception {
        String url = "file:///android_asset/xieyi.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class)
                .putExtra("title", "用户协议").putExtra("url", url);
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(webView);

        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // Opening and closing the asset fails the test if xieyi.html is not bundled.
        activity.getAssets().open("xieyi.html").close();
        assertEquals(url, shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadow.getWebChromeClient() instanceof PrivacyWebChromeClient);

        // The second script calls displayNone, which the first defines.
        shadow.getWebViewClient().onLoadResource(webView, url);
        // The scripts go in through loadUrl as javascript: URLs, so the last loaded URL is the
        // call that hides the .banner element.
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:displayNone('.banner');"));
        assertTrue(shadow.getWebViewClient() instanceof HideElementsWebViewClient);

        // Robolectric's WebView provider does not pass keys on; the view's own listener gets them.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Without history the listener returns false, leaving Back to the activity; with history
        // it consumes the key and calls goBack once.
        assertFalse(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
        shadow.setCanGoBack(true);
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadow.getGoBackInvocations());

        // The back label finishes the activity.
        activity.findViewById(R.id.tv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
