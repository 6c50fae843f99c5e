package com.taltarix.assistantcl;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.BufferedSource;

public class UrlFetchCallback implements Callback {
    public final JavaScriptWebActivity activity;

    public UrlFetchCallback(JavaScriptWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int code = response.code();
        if(code < 200 || code >= 300){
            return;
        }
        ResponseBody body = response.body();
        if(body==null){
            return;

        }
        BufferedSource bufferedSource = body.source();
        String out = null;
        try {
            MediaType cs = body.contentType();
            Charset ch = StandardCharsets.UTF_8;
            if (cs != null) {
                // 不支持的编码仍用 UTF-8
                ch = cs.charset(ch);
            }
            out = bufferedSource.readString(Util.bomAwareCharset(bufferedSource, ch));
        } finally {
            Util.closeQuietly(bufferedSource);

        }
        activity.pageData = out;
        String appName = JavaScriptWebActivity.channelKeys[0];

        try {
            JSONObject jsonObject = new JSONObject(out);
            String str = jsonObject.getString(appName);
            SharedPreferences sp = activity.getSharedPreferences("data", Activity.MODE_PRIVATE);
            boolean isOpen = sp.getBoolean("getIsOpen", false);
            if(!TextUtils.isEmpty(str)&&isOpen){
                Intent intent = new Intent(activity, DWeb.class);
                intent.putExtra("url", str);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Call call, IOException e) {
    }


}
