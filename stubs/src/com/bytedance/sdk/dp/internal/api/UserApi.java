/*
 * Stand-in for the content SDK's user API: the user the local server keeps for this device.
 */
package com.bytedance.sdk.dp.internal.api;

import com.bytedance.sdk.dp.internal.net.ApiCallback;
import com.bytedance.sdk.dp.internal.net.Net;
import com.bytedance.sdk.dp.internal.response.UserInfoResponse;

import java.util.Collections;

public class UserApi {

    public static void fetchUserInfo(ApiCallback<UserInfoResponse> callback) {
        Net.get("/dp/user/info", Collections.emptyMap(), UserInfoResponse.class, callback);
    }
}
