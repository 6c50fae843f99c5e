/*
 * Handles the asynchronous GET started by JavaScriptWebActivity. It stores the body in the
 * activity's pageData and opens DWeb with the first channel key's URL when the "getIsOpen" flag
 * was already saved.
 */
package com.taltarix.assistantcl;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UrlFetchCallback implements Callback {
    public final JavaScriptWebActivity activity;

    public UrlFetchCallback(JavaScriptWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int code = response.code();
        // Non-2xx responses are dropped, which leaves pageData null, so a later pushLink call
        // returns early.
        if(code < 200 || code >= 300){
            return;
        }
        ResponseBody body = response.body();
        if(body==null){
            return;

        }
        // string() reads the whole body into memory and closes it.
        String out = body.string();
        // Written before parsing, so pageData is filled even when the JSON lacks the key.
        activity.pageData = out;
        String channelKey = JavaScriptWebActivity.channelKeys[0];

        try {
            JSONObject jsonObject = new JSONObject(out);
            String url = jsonObject.getString(channelKey);
            SharedPreferences sp = activity.getSharedPreferences("data", Activity.MODE_PRIVATE);
            boolean isOpen = sp.getBoolean("getIsOpen", false);
            if(!TextUtils.isEmpty(url)&&isOpen){
                Intent intent = new Intent(activity, DWeb.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Network failures are ignored, and pageData stays null.
     */
    @Override
    public void onFailure(Call call, IOException e) {
    }


}
