/*
 * Stand-in for the content SDK's shaded OkHttp Request (a0) and its Builder (a0.a), under the
 * SDK's shrunk names; they hold the real OkHttp request.
 */
package com.bytedance.pangrowthsdk.b.a;

import okhttp3.HttpUrl;
import okhttp3.Request;

public final class a0 {
    final Request request;

    a0(Request request) {
        this.request = request;
    }

    /** url() */
    public HttpUrl a() {
        return request.url();
    }

    /** newBuilder() */
    public a g() {
        return new a(request.newBuilder());
    }

    public static final class a {
        private final Request.Builder builder;

        a(Request.Builder builder) {
            this.builder = builder;
        }

        /** url(String) */
        public a e(String url) {
            builder.url(url);
            return this;
        }

        /** build() */
        public a0 h() {
            return new a0(builder.build());
        }
    }
}
