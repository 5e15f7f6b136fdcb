/*
 * Holds settings set through chained calls that only store values. build() turns them into the
 * OkHttpClient that post() uses, so build() must run after the settings and before any post, and
 * later changes count only after another build(). post() sends the form asynchronously and
 * delivers every outcome on the main looper.
 */
package lib.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.app.micaihu.callback.HttpCallback;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.http.core.HttpError;
import app.rx.http.HostInterceptor;
import lib.net.http.listener.ErrorListeners;
import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The older HTTP stack: form posts on OkHttp. The answer is parsed with Gson into the caller's
 * type and handed to its HttpCallback on the main thread; a failure goes to the error listener
 * set for it, then to the callback's onError. The app's hosts are redirected by HostInterceptor.
 */
public class HttpClient {
    private static HttpClient instance;

    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Timeouts are in seconds; left unset they stay 0, which OkHttp treats as no timeout.
     */
    private long connectTimeout;
    private long readTimeout;
    private long writeTimeout;
    private long cacheSize;
    private int cacheMode;
    private File cacheDir;
    private String logTag = "HttpClient";
    private boolean debug;
    private boolean printRequest;
    private boolean printResponse;
    private boolean printHeaders;
    private String host;
    /**
     * This charset encodes only the request form; answers are always decoded as UTF-8.
     */
    private Charset requestCharset = Charset.forName("UTF-8");
    private ErrorListeners.Listener responseErrorListener;
    private ErrorListeners.Listener exceptionErrorListener;
    private OkHttpClient client;

    /**
     * The first call creates the shared instance; later calls return it with its settings
     * unchanged.
     */
    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /** Seconds. */
    public HttpClient connectTimeout(long seconds) {
        connectTimeout = seconds;
        return this;
    }

    public HttpClient readTimeout(long seconds) {
        readTimeout = seconds;
        return this;
    }

    public HttpClient writeTimeout(long seconds) {
        writeTimeout = seconds;
        return this;
    }

    /** Bytes of the answer cache. */
    public HttpClient cacheSize(long bytes) {
        cacheSize = bytes;
        return this;
    }

    /** 0: no cache; otherwise answers go through the cache in the cache folder. */
    public HttpClient cacheMode(int mode) {
        cacheMode = mode;
        return this;
    }

    public HttpClient logTag(String tag) {
        logTag = tag;
        return this;
    }

    /** Turns the print switches on. */
    public HttpClient debug(boolean on) {
        debug = on;
        return this;
    }

    public HttpClient printRequest(boolean on) {
        printRequest = on;
        return this;
    }

    public HttpClient printResponse(boolean on) {
        printResponse = on;
        return this;
    }

    public HttpClient printHeaders(boolean on) {
        printHeaders = on;
        return this;
    }

    public HttpClient setCacheDir(File dir) {
        cacheDir = dir;
        return this;
    }

    /** The host that relative urls are resolved against. */
    public HttpClient setHost(String host) {
        this.host = host;
        return this;
    }

    public HttpClient setRequestEncodingCharset(String charset) {
        requestCharset = Charset.forName(charset);
        return this;
    }

    public HttpClient setResponseErrorListener(ErrorListeners.Listener listener) {
        responseErrorListener = listener;
        return this;
    }

    public HttpClient setExecptionErrorListener(ErrorListeners.Listener listener) {
        exceptionErrorListener = listener;
        return this;
    }

    public HttpClient build() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .addInterceptor(new HostInterceptor());
        // A cache needs both a non-zero mode and a folder, otherwise nothing is cached. The size
        // is in bytes, e.g. 10 * 1024 * 1024 for 10 MiB.
        if (cacheMode != 0 && cacheDir != null) {
            builder.cache(new Cache(cacheDir, cacheSize));
        }
        // Each build() makes a fresh client, and calls already enqueued keep the one they started
        // on.
        client = builder.build();
        return this;
    }

    /**
     * Posts {@code params} as a form to {@code url}; the call carries {@code tag}. Null values are
     * left out.
     */
    public <T> void post(String url, Type type, Object tag, Map<String, ?> params, HttpCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder(requestCharset);
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // A null value sends no field at all rather than the text "null". Other values go
                // through String.valueOf, e.g. Integer 5 becomes "5".
                if (e.getValue() != null) {
                    form.add(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        // An absolute url ignores host. A relative one resolves like a link: host path "/api/"
        // with "user/info" gives "/api/user/info", but "/api" gives "/user/info".
        HttpUrl target = host == null ? HttpUrl.get(url) : HttpUrl.get(host).resolve(url);
        Request request = new Request.Builder().url(target).tag(tag).post(form.build()).build();
        print(printRequest, "--> " + target + " " + params);
        print(printHeaders, String.valueOf(request.headers()));
        // onStart runs synchronously on the calling thread; every later callback arrives through
        // the main handler.
        callback.onStart();
        // enqueue returns at once, and OkHttp calls back on its own worker thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(exceptionErrorListener, url, new HttpError(e), callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read into memory once and feeds both the log and the error
                    // object.
                    byte[] data = response.body().bytes();
                    String body = new String(data, StandardCharsets.UTF_8);
                    print(printResponse, "<-- " + response.code() + " " + target + " " + body);
                    if (!response.isSuccessful()) {
                        // The NetworkResponse wrapping lets HttpError carry the status and raw
                        // body. Its time is receive minus send milliseconds, and it has no
                        // headers.
                        NetworkResponse answer = new NetworkResponse(response.code(), data, false,
                                response.receivedResponseAtMillis() - response.sentRequestAtMillis(), Collections.emptyList());
                        fail(responseErrorListener, url, new HttpError(answer), callback);
                        return;
                    }
                    // Malformed JSON throws a RuntimeException that is caught below. An empty body
                    // parses to null, which onSuccess then receives.
                    T result = gson.fromJson(body, type);
                    mainHandler.post(() -> callback.onSuccess(result));
                } catch (IOException | RuntimeException e) {
                    fail(exceptionErrorListener, url, new HttpError(e), callback);
                } finally {
                    // This runs on every path, including the early return, so the connection is
                    // released.
                    response.close();
                }
            }
        });
    }

    private void fail(ErrorListeners.Listener listener, String url, HttpError error, HttpCallback<?> callback) {
        // The listener and the callback run in one main-thread message, so the listener always
        // runs first; a null listener is skipped.
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onError(url, error);
            }
            callback.onError((VolleyError) error);
        });
    }

    private void print(boolean on, String text) {
        // debug is the master switch: a line is logged only when it and the given switch are both
        // on.
        if (debug && on) {
            Log.d(logTag, text);
        }
    }
}
