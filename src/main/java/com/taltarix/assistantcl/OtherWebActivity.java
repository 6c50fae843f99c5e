/*
 * Shows an external page in a bridge-enabled WebView beneath a header whose title, back and reload
 * controls come from the layout. onCreate reads the "url" and "title" extras and uses them to pick
 * a layout variant: it shows the areas bar, shifts the WebView's top margin, or shows the flag
 * view. While pages load, the WebViewClient toggles the flag view by URL prefix and injects
 * JavaScript that hides page elements by CSS selector. It also sends tel: links to the dialer and
 * cancels navigation to URLs matched by isAllowedUrl. Downloads go to an external viewer, and back
 * steps through WebView history until the starting URL or a front-end root route is showing.
 */
package com.taltarix.assistantcl;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.webui.BridgeSetup;

import wendu.webviewjavascriptbridge.WVJBWebView;

public class OtherWebActivity  extends AppCompatActivity {

    public WVJBWebView webView;
    /**
     * Starting URL from the launcher. Besides choosing the layout variant, it marks where back
     * navigation finishes the activity.
     */
    public String targetUrl ="";
    public String pageTitle ="";
    public LinearLayout areasLayout,flagLayout;
    public TextView backText,reloadText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_web_activity);
        targetUrl = getIntent().getStringExtra("url");
        pageTitle = getIntent().getStringExtra("title");
        webView = findViewById(R.id.web_view);

        findViewById(R.id.backView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        areasLayout = findViewById(R.id.areas);
        flagLayout = findViewById(R.id.flagView3);
        backText = findViewById(R.id.backtv);
        reloadText = findViewById(R.id.backtv2);

        backText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        reloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads whatever page is current, not targetUrl, so a user who navigated away
                // stays on the newer page.
                webView.loadUrl(webView.getUrl());
            }
        });

        // The branches are checked in order and only one runs, so a matching title wins over every
        // URL test. In the title case the areas bar is visible and the WebView's top margin is 0.
        if(pageTitle.equals("搜索")) {
            areasLayout.setVisibility(View.VISIBLE);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)webView.getLayoutParams();
            layoutParams.topMargin = 0;
            webView.setLayoutParams(layoutParams);
        }
        else if(targetUrl.equals("https://m.xfs.com/category")) {
            areasLayout.setVisibility(View.VISIBLE);

            // The negative margin pulls the WebView up by 100 dp, which hides the top of the page.
            // On a screen with density 2.75, 100 * 2.75 + 0.5 = 275.5, which truncates to 275 px.
            float density = getResources().getDisplayMetrics().density;
            // .5f 为了四舍五入
            int px = (int) (100 * density + .5f);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)webView.getLayoutParams();
            layoutParams.topMargin = -px;
            webView.setLayoutParams(layoutParams);
        }
        else if (targetUrl.startsWith("https://www.vrjie.com/krvrjie")){
            flagLayout.setVisibility(View.VISIBLE);
        }else if(targetUrl.startsWith("https://www.vrjie.com/tour")){
            flagLayout.setVisibility(View.VISIBLE);
        }


        TextView truthtitle = findViewById(R.id.truthtitle);
        truthtitle.setText(pageTitle+"");

        findViewById(R.id.img_areas2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

            BridgeSetup.init(webView,this);
        // Only the legacy three-argument console callback is overridden; it logs each page console
        // message with its line and source.
        webView.setWebChromeClient(new WebChromeClient(){
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Log.d("WebViewConsole", message + " -- From line "+ lineNumber + " of " + sourceID);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {

                // The download URL is handed to an external app via ACTION_VIEW; the WebView
                // itself saves nothing.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
        webView.setWebViewClient(new WebViewClient(){

            public void onLoadResource(WebView webView, String s) {

                super.onLoadResource(webView, s);
                Log.e("TAG", "onLoadResource: "+webView.getUrl()+"");
                // The checks use the page's current URL, not the resource URL s, so every resource
                // loaded by one page repeats the same decisions.
                String url = webView.getUrl();
                if(url.startsWith("https://www.vrjie.com/tour/")){
                    // Posted to the main looper to run 500 ms later. This callback fires once per
                    // resource, so a page can queue several identical posts that all set the same
                    // visibility.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flagLayout.setVisibility(View.VISIBLE);
                        }
                    },500);
                }else if(url.startsWith("https://www.vrjie.com/mobile/")){
                    flagLayout.setVisibility(View.GONE);
                }

                // This chain is independent of the first. A page under "mobile/cover" matches the
                // "mobile/" branch above and hides the flag at once, then this branch hides it
                // again after 500 ms.
                if(url.startsWith("https://www.vrjie.com/mobile/cover")){
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flagLayout.setVisibility(View.GONE);
                        }
                    },500);
                }else if(url.startsWith("https://www.vrjie.com/krvrjie/")){
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flagLayout.setVisibility(View.VISIBLE);
                        }
                    },500);
                }
                // Defines a global displayNone helper in the current page, which the next call
                // relies on. Both calls repeat on every resource load, so elements the page adds
                // later are hidden too.
                webView.loadUrl("javascript:function displayNone(index) { var all = document.querySelectorAll(index);for(var i = 0; i < all.length; i++) {all[i].style.display = 'none';}}");
                // Each selector goes to querySelectorAll; a selector that matches nothing just
                // loops zero times.
                webView.loadUrl("javascript:displayNone('.TitleContainer_title_3n-dyo');displayNone('#top');displayNone('#WapRegisteredCoupons_btnToGo');displayNone('#exchange');displayNone('.div_top_box');displayNone('.footer');displayNone('.d_top_imgbox');displayNone('.div_video_tuijian');displayNone('.bottom-fixed');displayNone('.div_img');displayNone('.footer-wrap');displayNone('.footer-product-wrap');displayNone('.a1');displayNone('.label2');displayNone('.layui-layer-title');displayNone('.lable');displayNone('.infos');displayNone('.div_hot_title2');displayNone('.pop-btn');displayNone('.news-like-read');displayNone('.desc');displayNone('.ex_min');displayNone('.ty_box');displayNone('.ty_v2');displayNone('.ty_bot');displayNone('.ty_m1');displayNone('.nav_wrapper');displayNone('.spot_box');displayNone('.bot_nav');displayNone('.div_sign');displayNone('.bottom ');displayNone('.att-popup');");


            }
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Returning null lets the WebView fetch the resource itself. The API 21 check
                // guards the use of WebResourceRequest.getUrl.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isAllowedUrl(OtherWebActivity.this,request.getUrl().toString())) {
                    return null;
                }

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // This older string overload also catches tel: requests: it opens the dialer and
                // returns null so the WebView handles the request itself.
                if (url.startsWith("tel:")) {
                    // 解析电话号码并启动拨号界面
                    String phoneNumber = url.replace("tel:", "");
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phoneNumber));
                    startActivity(intent);
                    return null;
                } else {
                    return super.shouldInterceptRequest(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 检测是否为电话链接
                if (url.startsWith("tel:")) {
                    // 解析电话号码并启动拨号界面
                    String phoneNumber = url.replace("tel:", "");
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phoneNumber));
                    startActivity(intent);
                    return true; // 拦截请求
                }
                Log.e("TAG", "onLoadResource: "+url );
                // Returning true cancels the navigation, so a URL containing any allowedUrls entry
                // is not loaded in this WebView.
                if(isAllowedUrl(OtherWebActivity.this,url)) {
                    return true; // 拦截请求
                }
                return super.shouldOverrideUrlLoading(view, url); // 不拦截请求
            }
        });
        webView.loadUrl(targetUrl);
    }
    /**
     * Entries are matched by substring, so a URL that adds a query string or fragment to an entry
     * still matches.
     */
    public static final String[] allowedUrls = {
            "https://h5.cchccc.com/login",
            "https://h5.cchccc.com/v2/api/register/agreement",
            "https://h5.cchccc.com/v2/api/privacy/policy"
    };

    /**
     * A linear scan that returns true on the first entry contained in url; no entry is empty, so
     * an empty url matches nothing.
     */
    public static boolean isAllowedUrl(OtherWebActivity context, String url) {
        for (String allowedUrl : allowedUrls) {
            if (url.contains(allowedUrl)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onBackPressed() {
        // Finishes when the current page is the starting URL or a front-end root route; otherwise
        // steps back. For example, after one link is followed from targetUrl, the first back
        // returns to targetUrl and the second finishes.
        if(webView.getUrl().equals(targetUrl)
                ||webView.getUrl().equals("file:///android_asset/h5/index.html#/")
                ||webView.getUrl().equals("file:///android_asset/h5/index.html#/pages/jiuyouhui/home")
                ||webView.getUrl().equals("file:///android_asset/h5/index.html#/pages/me/me")
        ){
            finish();
        }else {
            webView.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode != KeyEvent.KEYCODE_BACK){
            return super.onKeyDown(keyCode, event);
        }
        // Uses the same test as onBackPressed. The finishing branch still passes the key on, while
        // goBack reports the key as consumed.
        if(webView.getUrl().equals(targetUrl)
                ||webView.getUrl().equals("file:///android_asset/h5/index.html#/")
                ||webView.getUrl().equals("file:///android_asset/h5/index.html#/pages/jiuyouhui/home")
                ||webView.getUrl().equals("file:///android_asset/h5/index.html#/pages/me/me")
        ){
            finish();
            return super.onKeyDown(keyCode, event);
        }else {
            webView.goBack();
        }
        return true;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
