/*
 * Stand-in for the ShanYan one-key login SDK: the login listener of the auth page (the status:
 * 1000 with {"token":...} when the user consents, 1011 on back).
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
