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
    public interface i_2<T, R> {
        void a(T data, k_2<R> callback);
    }

    /** Answers the page. */
    public interface k_2<T> {
    }

    final Map<String, i_2<Object, Object>> handlers = new HashMap<>();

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
                        i_2<Object, Object> handler = handlers.get(handlerName);
                        if (handler != null) {
                            handler.a(data, null);
                        }
                    }
                });
            }
        }, "WVJBInterface");
    }

    /** Registers handler under name. */
    public void g(String name, i_2<Object, Object> handler) {
        handlers.put(name, handler);
    }
}
