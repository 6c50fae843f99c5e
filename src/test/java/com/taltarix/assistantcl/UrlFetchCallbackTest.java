/*
 * Tests UrlFetchCallback, the OkHttp callback that receives the remote config for
 * JavaScriptWebActivity. Each test serves one answer from a loopback HttpServer and runs the call
 * synchronously. It hands the response to onResponse directly, then checks the activity's pageData
 * and any started activity. A successful body becomes pageData and opens DWeb at the config's vivo
 * URL when one is present. An error status changes nothing.
 */
package com.taltarix.assistantcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class UrlFetchCallbackTest {

    private final JavaScriptWebActivity activity = Robolectric.setupActivity(JavaScriptWebActivity.class);
    private HttpServer server;

    @After
    public void stop() {
        // server is only assigned in fetch, so every test must call fetch before this runs.
        server.stop(0);
    }

    /** Fetches a local server's answer and hands it to the callback. */
    private void fetch(int code, String contentType, byte[] body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the request URL is
        // built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", contentType);
            // The declared charset travels in Content-Type, and the body length is sent exactly.
            exchange.sendResponseHeaders(code, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Call call = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + server.getAddress().getPort() + "/").build());
        // execute() answers on the test thread, and onResponse is called directly rather than
        // through enqueue, so its effects can be checked at once.
        new UrlFetchCallback(activity).onResponse(call, call.execute());
    }

    @Test
    public void configInTheBodysCharsetBecomesPageDataAndOpensDWeb() throws Exception {
        // getIsOpen is stored as true first, so whether DWeb opens depends only on the answer.
        activity.getSharedPreferences("data", 0).edit().putBoolean("getIsOpen", true).commit();
        String config = "{\"vivo\":\"https://vivo.example/活动\"}";
        // The body is encoded in GBK and declares it, so pageData equal to the original string
        // shows the callback decodes by the declared charset.
        fetch(200, "application/json; charset=GBK", config.getBytes(Charset.forName("GBK")));

        assertEquals(config, activity.pageData);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DWeb.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://vivo.example/活动", intent.getStringExtra("url"));
    }

    @Test
    public void errorAnswerChangesNothing() throws Exception {
        activity.getSharedPreferences("data", 0).edit().putBoolean("getIsOpen", true).commit();
        fetch(404, "application/json", "{\"vivo\":\"https://vivo.example/\"}".getBytes());

        assertNull(activity.pageData);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void configWithoutTheChannelKeyOpensNothing() throws Exception {
        activity.getSharedPreferences("data", 0).edit().putBoolean("getIsOpen", true).commit();
        // An empty object is still stored as pageData, but with no vivo key nothing is opened.
        fetch(200, "application/json", "{}".getBytes());

        assertEquals("{}", activity.pageData);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
