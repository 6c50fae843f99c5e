/*
 * Hides parts of each loaded page by injecting JavaScript. On every resource load it defines a
 * displayNone helper, which sets display none on every element matching a CSS selector. It then
 * calls that helper for a fixed list of classes and ids. The other overrides only pass through to
 * WebViewClient.
 */
package app.privacy;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltarix.assistantcl.mjb.PrivacyActivity;

//css选择器规则来把不需要的CSS元素隐藏，用JavaScript来执行加载
public class HideElementsWebViewClient extends WebViewClient {

    /**
     * The PrivacyActivity argument is not stored or used.
     */
    public HideElementsWebViewClient(PrivacyActivity privacyActivity) {
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);

        // Because this runs on every resource load, elements that appear later are hidden too; a
        // selector with no matches just loops zero times.
        view.loadUrl("javascript:function displayNone(index) { var all = document.querySelectorAll(index);for(var i = 0; i < all.length; i++) {all[i].style.display = 'none';}}");
        // Must run after the definition above, since it calls displayNone.
        view.loadUrl("javascript:displayNone('.banner');displayNone('.comment-area');displayNone('.mianze');displayNone('.file-info-drawer');displayNone('.content-bottom');displayNone('#disclaimer');displayNone('#app-dl');displayNone('#footer-wrap');displayNone('#img-sdk');displayNone('#text-sdk');");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }
}
