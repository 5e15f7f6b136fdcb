/*
 * Stand-in for the content SDK's API callback: answered on the main thread.
 */
package com.bytedance.sdk.dp.internal.net;

public interface ApiCallback<T> {
    void onError(int code, String message, T data);

    void onSuccess(T data);
}
