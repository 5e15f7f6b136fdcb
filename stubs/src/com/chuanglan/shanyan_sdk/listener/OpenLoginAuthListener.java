/*
 * Stand-in for the ShanYan one-key login SDK: the listener told whether the auth page opened
 * (the status: 1000 when the page is shown).
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
