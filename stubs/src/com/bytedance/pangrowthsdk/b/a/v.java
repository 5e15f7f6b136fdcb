/*
 * Stand-in for the content SDK's shaded OkHttp Interceptor (v) and its Chain (v.a), under the
 * SDK's shrunk names; it hands on to the real OkHttp.
 */
package com.bytedance.pangrowthsdk.b.a;

import java.io.IOException;

import okhttp3.Interceptor;

public interface v {

    /** intercept(chain) */
    d0 a(a chain) throws IOException;

    interface a {
        /** request() */
        a0 a();

        /** proceed(request) */
        d0 a(a0 request) throws IOException;
    }

    /** The real OkHttp interceptor that runs {@code interceptor}. */
    static Interceptor okhttp(v interceptor) {
        return chain -> interceptor.a(new a() {
            @Override
            public a0 a() {
                return new a0(chain.request());
            }

            @Override
            public d0 a(a0 request) throws IOException {
                return new d0(chain.proceed(request.request));
            }
        }).response;
    }
}
