/*
 * Stand-in for Alibaba feedback: accepts the set-up and keeps the callbacks; its feedback page is
 * a blank fragment.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.concurrent.Callable;

public class FeedbackAPI {

    public interface ErrorCallback {
        void onError(Context context, String errorMessage, int errorCode);
    }

    static ErrorCallback errorCallback;
    static Callable<?> leaveCallback;

    public static void init(Application application, String appKey, String appSecret) {
    }

    public static void addErrorCallback(ErrorCallback callback) {
        errorCallback = callback;
    }

    public static void addLeaveCallback(Callable<?> callback) {
        leaveCallback = callback;
    }

    public static Fragment getFeedbackFragment() {
        return new Fragment();
    }
}
