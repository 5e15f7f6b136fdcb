/*
 * Stand-in for the content SDK's shaded OkHttp Response (d0): holds the real OkHttp response.
 */
package com.bytedance.pangrowthsdk.b.a;

import okhttp3.Response;

public final class d0 {
    final Response response;

    d0(Response response) {
        this.response = response;
    }
}
