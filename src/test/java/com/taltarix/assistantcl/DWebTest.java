/*
 * Robolectric tests for DWeb, the screen opened with a "url" extra. They drive its
 * WebViewChromeClient directly and check how the activity reacts. File-chooser results return
 * through onActivityResult after a start under request code 34. Pop-up windows hand their links to
 * an outside viewer, and permission requests are answered through an alert dialog. Back walks the
 * WebView history before finishing; each test gets a fresh activity from the field initialisers.
 */
package com.taltarix.assistantcl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.webui.WebViewChromeClient;

@RunWith(RobolectricTestRunner.class)
public class DWebTest {

    /**
     * Built through setup(), so onCreate has run and the extra's URL has been loaded before any
     * test starts.
     */
    private final DWeb activity = Robolectric.buildActivity(DWeb.class,
            new Intent(RuntimeEnvironment.getApplication(), DWeb.class).putExtra("url", "https://vivo.example/"))
            .setup().get();
    /**
     * The chrome client is read back from the shadow and cast, so every test fails here if DWeb
     * installs a client of another type.
     */
    private final WebViewChromeClient client = (WebViewChromeClient) shadowOf(activity.webView).getWebChromeClient();
    /**
     * Last value the page's file callback received; choose resets it to an empty array, so a null
     * afterwards proves the callback was given null.
     */
    private Uri[] picked;

    /** Opens the page's file chooser and answers it with the given result. */
    private void choose(int requestCode, int resultCode, Intent data) {
        picked = new Uri[0];
        client.onShowFileChooser(activity.webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked = value;
            }
        }, null);
        // The chooser is always started for result with code 34, but onActivityResult is then fed
        // whatever code the caller passes, which need not match.
        assertEquals(34, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onActivityResult(requestCode, resultCode, data);
    }

    @Test
    public void pickedFilesReachThePage() {
        assertEquals("https://vivo.example/", shadowOf(activity.webView).getLastLoadedUrl());
        Uri a = Uri.parse("content://media/1"), b = Uri.parse("content://media/2");

        // A single pick arrives as the intent's data URI and reaches the page as a one-element
        // array.
        choose(34, Activity.RESULT_OK, new Intent().setData(a));
        assertArrayEquals(new Uri[]{a}, picked);
        ClipData clip = ClipData.newRawUri(null, a);
        clip.addItem(new ClipData.Item(b));
        Intent two = new Intent();
        two.setClipData(clip);
        // Several picks arrive as ClipData, and all items reach the page in their clip order.
        choose(34, Activity.RESULT_OK, two);
        assertArrayEquals(new Uri[]{a, b}, picked);
        // Request code 17 still delivers the data URI, so the result handling does not turn away
        // codes other than 34.
        choose(17, Activity.RESULT_OK, new Intent().setData(b));
        assertArrayEquals(new Uri[]{b}, picked);
        // A cancelled result with no intent hands the page null, and the client clears its stored
        // callback afterwards.
        choose(34, Activity.RESULT_CANCELED, null);
        assertNull(picked);
        assertNull(client.filePathCallback);
    }

    @Test
    public void popUpLinksOpenOutside() {
        // The transport is the object onCreateWindow must fill with the new window's WebView; the
        // test reads that WebView back from it.
        WebView.WebViewTransport transport = activity.webView.new WebViewTransport();
        client.onCreateWindow(activity.webView, false, true,
                Message.obtain(new Handler(Looper.getMainLooper()), 0, transport));
        WebView popUp = transport.getWebView();
        // A link the pop-up tries to load is handed to an ACTION_VIEW intent instead of being
        // loaded in the pop-up.
        shadowOf(popUp).getWebViewClient().shouldOverrideUrlLoading(popUp, "https://ad.example/");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://ad.example/", intent.getDataString());
    }

    @Test
    public void permissionRequestsAreAskedAndAnswered() {
        // One-element array, so the anonymous request can record which answer it received.
        final String[] answer = {null};
        PermissionRequest request = new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse("https://vivo.example/");
            }

            @Override
            public String[] getResources() {
                return new String[]{RESOURCE_VIDEO_CAPTURE};
            }

            @Override
            public void grant(String[] resources) {
                answer[0] = "grant " + resources[0];
            }

            @Override
            public void deny() {
                answer[0] = "deny";
            }
        };
        client.onPermissionRequest(request);
        // The positive button grants the requested resources and the negative one denies; idling
        // the main looper runs anything the click posted before the check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("grant " + PermissionRequest.RESOURCE_VIDEO_CAPTURE, answer[0]);
        client.onPermissionRequest(request);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("deny", answer[0]);
    }

    @Test
    public void backGoesBackInHistory() {
        shadowOf(activity.webView).setCanGoBack(true);
        // Volume Up goes to onKeyDown first, to show that other keys neither go back nor finish.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        JavaScriptWebActivityTest.pressBack(activity);
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        shadowOf(activity.webView).setCanGoBack(false);
        // With no history left, the same Back press finishes the activity.
        JavaScriptWebActivityTest.pressBack(activity);
        assertTrue(activity.isFinishing());
    }
}
