// Stand-in for the WebViewJavascriptBridge library's WVJBWebView (not on Maven Central). The page
// sends a handler a message with window.WVJBInterface.send(handlerName, JSON.stringify(data)).
package wendu.webviewjavascriptbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class WVJBWebView extends WebView {

    /** Handles a message the page sends under the handler's name. */
    public interface WVJBHandler<T, R> {
        void handler(T data, WVJBResponseCallback<R> callback);
    }

    /** Answers the page. */
    public interface WVJBResponseCallback<T> {
    }

    final Map<String, WVJBHandler<Object, Object>> handlers = new HashMap<>();

    public WVJBWebView(Context context) {
        this(context, null);
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(final String handlerName, final String data) {
                // The page calls in on a background thread; handlers run on the UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        WVJBHandler<Object, Object> handler = handlers.get(handlerName);
                        if (handler != null) {
                            // The handler always gets a null callback, so it cannot answer the
                            // page. The library passes a callback whose onResult replies to the
                            // page, and the library's WVJBResponseCallback declares onResult,
                            // which this empty interface lacks.
                            handler.handler(data, null);
                        }
                    }
                });
            }
        }, "WVJBInterface");
    }

    /** Registers handler under name. */
    public void registerHandler(String name, WVJBHandler<Object, Object> handler) {
        handlers.put(name, handler);
    }
}
