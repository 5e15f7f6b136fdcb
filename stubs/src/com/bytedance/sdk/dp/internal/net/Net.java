/*
 * Stand-in for the content SDK's network layer: its requests run on the real OkHttp through the
 * SDK's interceptor e3 (which fills bd_did) to the SDK's host, which the micaihu.server setting
 * points at the local server (HostInterceptor). The server's envelope is opened here; callbacks
 * run on the main thread.
 */
package com.bytedance.sdk.dp.internal.net;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.pangrowthsdk.b.a.e3;
import com.bytedance.pangrowthsdk.b.a.v;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

import app.rx.http.HostInterceptor;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class Net {
    public static final String HOST = "http://open.dpsdk.example";

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(v.okhttp(new e3()))
            .addInterceptor(new HostInterceptor())
            .build();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    /** GETs {@code path} with {@code params} as its query and answers with the envelope's data. */
    public static <T> void get(String path, Map<String, Object> params, Class<T> type, ApiCallback<T> callback) {
        HttpUrl.Builder url = HttpUrl.get(HOST + path).newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            url.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        client.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(-1, String.valueOf(e), null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JsonObject envelope = gson.fromJson(response.body().string(), JsonObject.class);
                    int code = envelope.get("code").getAsInt();
                    if (code != 0) {
                        String message = envelope.get("msg").getAsString();
                        main.post(() -> callback.onError(code, message, null));
                        return;
                    }
                    T data = gson.fromJson(envelope.get("data"), type);
                    main.post(() -> callback.onSuccess(data));
                } catch (Exception e) {
                    onFailure(call, new IOException(e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
