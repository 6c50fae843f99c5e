/*
 * Robolectric tests for JavaScriptWebActivity, the screen that loads the bundled H5 index page in
 * a bridged WebView. They check the settings from BridgeSetup and that SSL errors cancel the load.
 * They also check how messages to the getDataFormVue handler become started activities. Messages
 * are injected through the WVJBInterface object the bridge registers, so they take the same posted
 * path to the UI thread as the page's own calls. Back finishes the activity on the page's root
 * routes and walks the history on other routes.
 */
package com.taltarix.assistantcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class JavaScriptWebActivityTest {

    private static final String INDEX = "file:///android_asset/h5/index.html";

    private final JavaScriptWebActivity activity = Robolectric.setupActivity(JavaScriptWebActivity.class);
    private final ShadowWebView web = shadowOf(activity.webView);

    /** Sends the page's message the way index.html does. */
    private Intent send(String message) throws Exception {
        // Looked up by name among the WebView's JavaScript interfaces, as the page's
        // window.WVJBInterface would be.
        Object bridge = web.getJavascriptInterface("WVJBInterface");
        Method send = bridge.getClass().getMethod("send", String.class, String.class);
        // The interface object is an anonymous class, which is not public, so its public send
        // method must be made accessible before reflection can invoke it from here.
        send.setAccessible(true);
        send.invoke(bridge, "getDataFormVue", message);
        // The bridge posts handler calls to the UI thread, so the looper must idle before any
        // started activity shows.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loadsTheBundledPageWithItsSettings() throws Exception {
        assertEquals(INDEX, web.getLastLoadedUrl());
        WebSettings settings = activity.webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled());
        assertTrue(settings.supportMultipleWindows() && settings.getJavaScriptCanOpenWindowsAutomatically());
        // The bundled page must still contain the call these tests imitate; otherwise the tests
        // could pass while the real page sends something else.
        try (InputStream page = activity.getAssets().open("h5/index.html")) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("WVJBInterface.send('getDataFormVue'"));
        }

        final boolean[] cancelled = {false};
        // The client must cancel rather than proceed, and it does so even though the error
        // argument is null.
        web.getWebViewClient().onReceivedSslError(activity.webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void bridgeMessagesOpenScreens() throws Exception {
        // pushWeb opens OtherWebActivity, passing the message's link and title as the "url" and
        // "title" extras.
        Intent web = send("{\"type\":\"pushWeb\",\"link\":\"https://m.example/a\",\"title\":\"分类\"}");
        assertEquals(OtherWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.example/a", web.getStringExtra("url"));
        assertEquals("分类", web.getStringExtra("title"));

        // call dials a fixed number, and download opens the message's link with ACTION_VIEW.
        Intent call = send("{\"type\":\"call\"}");
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());

        Intent download = send("{\"type\":\"download\",\"link\":\"https://d.example/app.apk\"}");
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://d.example/app.apk", download.getDataString());

        // pushLink takes the vivo URL from pageData, stores getIsOpen as true in the "data"
        // preferences and opens DWeb at that URL.
        activity.pageData = "{\"vivo\":\"https://vivo.example/\"}";
        Intent link = send("{\"type\":\"pushLink\"}");
        assertTrue(activity.getSharedPreferences("data", 0).getBoolean("getIsOpen", false));
        assertEquals(DWeb.class.getName(), link.getComponent().getClassName());
        assertEquals("https://vivo.example/", link.getStringExtra("url"));

        // Text that is not JSON starts nothing, and neither does pushLink when pageData has no
        // vivo key.
        assertNull(send("not json"));
        activity.pageData = "{}";
        assertNull(send("{\"type\":\"pushLink\"}"));
    }

    @Test
    public void backFinishesOnRootPagesAndGoesBackElsewhere() {
        // The #/pages/detail route is not a root, so Back goes back one page and the activity
        // stays open.
        activity.webView.loadUrl(INDEX + "#/pages/detail");
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.webView.loadUrl(INDEX + "#/");
        // Volume Up on the #/ root neither finishes nor goes back; Back on
        // #/pages/qianheng/msgList finishes, so that route also counts as a root.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(activity.isFinishing());
        activity.webView.loadUrl(INDEX + "#/pages/qianheng/msgList");
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    /** Presses and releases the Back key, as the system sends it. */
    static void pressBack(android.app.Activity activity) {
        // Both halves are sent because Activity's default Back handling acts on the key-up event
        // that follows a tracked key-down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
