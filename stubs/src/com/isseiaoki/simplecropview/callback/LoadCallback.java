/*
 * Stand-in for SimpleCropView (com.isseiaoki.simplecropview): told when the image has loaded.
 */
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError(Throwable e);
}
