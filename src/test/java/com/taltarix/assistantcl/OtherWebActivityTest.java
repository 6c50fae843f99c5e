/*
 * Robolectric tests for OtherWebActivity, the secondary web screen opened with "url" and "title"
 * extras. They check the title, and the areas bar and flag layout, which are shown or hidden by
 * URL. They check how its WebViewClient routes tel: links, one login URL and ordinary links. They
 * also check that downloads go to an outside viewer, that Back walks the history before finishing,
 * and that the reload label reloads the current URL. open builds a fully set-up activity for each
 * case.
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
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OtherWebActivityTest {

    private static OtherWebActivity open(String url, String title) {
        return Robolectric.buildActivity(OtherWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherWebActivity.class)
                        .putExtra("url", url).putExtra("title", title)).setup().get();
    }

    @Test
    public void showsThePageAndItsControlsWork() {
        OtherWebActivity activity = open("https://page.example/", "详情");
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("https://page.example/", web.getLastLoadedUrl());
        assertEquals("详情", ((TextView) activity.findViewById(R.id.truthtitle)).getText().toString());
        assertEquals(View.GONE, activity.areasLayout.getVisibility());

        WebViewClient client = web.getWebViewClient();
        // tel: links are taken over and dialled, and the login URL is taken over without starting
        // anything; ordinary links return false and load in the WebView.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "tel:12345"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12345", dial.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://h5.cchccc.com/login?from=app"));
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://page.example/next"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The download listener hands the URL to an outside activity whatever the MIME type, user
        // agent or length.
        web.getDownloadListener().onDownloadStart("https://d.example/app.apk", "", "", "", 0);
        assertEquals("https://d.example/app.apk", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.webView.loadUrl("https://www.vrjie.com/tour/1");
        client.onLoadResource(activity.webView, "https://www.vrjie.com/tour/1.js");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, activity.flagLayout.getVisibility());
        activity.webView.loadUrl("https://www.vrjie.com/mobile/1");
        client.onLoadResource(activity.webView, "https://www.vrjie.com/mobile/1.js");
        assertEquals(View.GONE, activity.flagLayout.getVisibility());

        web.setCanGoBack(true);
        // Volume Up does not call goBack; only Back does, while the shadow reports history.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(0, web.getGoBackInvocations());
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        // The reload loads the current URL again, without the headers of the load before it.
        activity.webView.loadUrl("https://page.example/", Collections.singletonMap("k", "v"));
        // The reload label loads the current URL again.
        activity.reloadText.performClick();
        assertEquals("https://page.example/", web.getLastLoadedUrl());
        assertNull(web.getLastAdditionalHttpHeaders());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchAndCategoryPagesShowTheAreasBar() {
        OtherWebActivity search = open("https://search.example/", "搜索");
        assertEquals(View.VISIBLE, search.areasLayout.getVisibility());
        // The back label finishes the screen.
        search.backText.performClick();
        assertTrue(search.isFinishing());
        OtherWebActivity category = open("https://m.xfs.com/category", "分类");
        assertEquals(View.VISIBLE, category.areasLayout.getVisibility());
        // The category page pulls the WebView up by 100 dp. The expected margin converts dp to
        // pixels with rounding; for example, density 2 gives 200.5, which truncates to 200, so the
        // margin is -200.
        float density = category.getResources().getDisplayMetrics().density;
        assertEquals(-(int) (100 * density + .5f),
                ((ViewGroup.MarginLayoutParams) category.webView.getLayoutParams()).topMargin);
        // Opened directly at a tour URL, the flag layout is already visible once setup returns.
        assertEquals(View.VISIBLE, open("https://www.vrjie.com/tour/1", "全景").flagLayout.getVisibility());
    }
}
