/*
 * Stand-in for the content SDK's user info: the user the server keeps for this device.
 */
package com.bytedance.sdk.dp.internal.response;

import android.text.TextUtils;

public class UserInfoResponse {
    private String userId;
    private String nickname;

    public boolean isValid() {
        return !TextUtils.isEmpty(userId);
    }
}
