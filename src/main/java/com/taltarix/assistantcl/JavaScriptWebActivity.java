/*
 * Shows the bundled web front end in a bridge-enabled WebView and serves its calls through the
 * "getDataFormVue" handler. The handler dispatches on the JSON "type" field to open pages, the
 * dialer or an external viewer. At the same time, onCreate starts an asynchronous OkHttp GET whose
 * UrlFetchCallback stores the response in pageData. DWeb opens from whichever event comes second:
 * a "pushLink" call that finds pageData already filled, or a response that finds the "getIsOpen"
 * flag already saved by an earlier "pushLink". Back closes the activity on a fixed set of
 * front-end root routes and steps back in history elsewhere.
 */
package com.taltarix.assistantcl;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.webui.BridgeSetup;
import app.webui.WebViewChromeClient;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import wendu.webviewjavascriptbridge.WVJBWebView;

public class JavaScriptWebActivity extends AppCompatActivity {

    public WVJBWebView webView;
    /**
     * Raw JSON text written by UrlFetchCallback on the OkHttp callback thread. It stays null until
     * a 2xx response with a body arrives.
     */
    public String pageData;
    /**
     * Lookup keys for the fetched JSON; both lookups shown read only the first entry.
     */
    public static String[] channelKeys = new String[]{"vivo","oppo","xiaomi","rongyao","yingyongbao","huawei","baidu","wandoujia","sanliulin"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_web2);
        webView = findViewById(R.id.web_view);
        BridgeSetup.init(webView,this);
        WebViewChromeClient chromeClient = new WebViewChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();//证书有误时不加载
            }
        });
        webView.loadUrl("file:///android_asset/h5/index.html");
        webView.registerHandler("getDataFormVue", new WVJBWebView.WVJBHandler<Object, Object>() {
            @Override
            public void handler(Object parameter, WVJBWebView.WVJBResponseCallback<Object> callBack) {
                JSONObject jsonObject = null;
                try {
                    // The bridge payload is parsed from its string form. A payload that is not
                    // JSON or lacks "type" throws JSONException, which is caught at the end, so no
                    // action runs.
                    jsonObject = new JSONObject(parameter.toString());
                    if(jsonObject.getString("type").equals("pushLink")){
                        SharedPreferences.Editor edit = getSharedPreferences("data",MODE_PRIVATE).edit();
                        // Saved before pageData is checked, so a response that arrives later can
                        // still open DWeb through UrlFetchCallback.
                        edit.putBoolean("getIsOpen",true);
                        edit.commit();
                        // Returning here ends the whole handler; the later type checks could not
                        // match a pushLink payload anyway.
                        if(TextUtils.isEmpty(pageData)) return;
                        try {
                            JSONObject pageJsonObject = new JSONObject(pageData);
                            // A missing key throws and is caught just below, so no page opens; an
                            // empty value is filtered out by the next check.
                            String url = pageJsonObject.getString(channelKeys[0]);
                            if(!TextUtils.isEmpty(url)){
                                Intent intent = new Intent(JavaScriptWebActivity.this, DWeb.class);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if(jsonObject.getString("type").equals("pushWeb")){
                        String link = jsonObject.getString("link");
                        String title = jsonObject.getString("title");
                        // pushWeb needs both "link" and "title"; OtherWebActivity uses the title
                        // for its header and to choose its layout.
                        Intent intent = new Intent(JavaScriptWebActivity.this, OtherWebActivity.class);
                        intent.putExtra("url", link);
                        intent.putExtra("title", title);
                        startActivity(intent);
                    }

                    if(jsonObject.getString("type").equals("call")){

                        // ACTION_DIAL only fills the dialer with the fixed number; the user still
                        // has to place the call.
                        Intent intent2 = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + "400-000-0000");
                        intent2.setData(data);
                        startActivity(intent2);
                    }
                    if(jsonObject.getString("type").equals("download")){

                        // The link goes to whatever app handles ACTION_VIEW for it, for example a
                        // browser that then performs the download.
                        Intent intent2 = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(jsonObject.getString("link")));
                        startActivity(intent2);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        Request request = new Request.Builder()
                .url("https://gitee.com/example-user/example-repo/raw/master/initGetData")
                .method("GET", null)
                .build();
        // retryOnConnectionFailure lets OkHttp retry the GET after connection-level failures
        // before UrlFetchCallback.onFailure is reached.
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .build();
        // 交给 dispatcher 异步执行，超出并发上限时排队
        client.newCall(request).enqueue(new UrlFetchCallback(this));
    }

    @Override
    public void onBackPressed() {
        // Root routes of the front end end the activity, and any deeper route steps back in
        // WebView history. For example, back on "#/pages/me/me" finishes, while back on a detail
        // route returns to the previous route.
        if(webView.getUrl().equals("file:///android_asset/h5/index.html#/pages/zhonghang/home")
                ||webView.getUrl().equals("file:///android_asset/h5/index.html#/")
                ||webView.getUrl().equals("file:///android_asset/h5/index.html#/pages/qianheng/msgList")
                ||webView.getUrl().equals("file:///android_asset/h5/index.html#/pages/index")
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
        // Uses the same route test as onBackPressed. After goBack the key is reported as consumed,
        // while the root-route branch finishes and still passes the key to the default handling.
        if(webView.getUrl().equals("file:///android_asset/h5/index.html#/pages/zhonghang/home")
                ||webView.getUrl().equals("file:///android_asset/h5/index.html#/")
                ||webView.getUrl().equals("file:///android_asset/h5/index.html#/pages/qianheng/msgList")
                ||webView.getUrl().equals("file:///android_asset/h5/index.html#/pages/index")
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
