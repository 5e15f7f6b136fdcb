/*
 * Stand-in for the ShanYan one-key login SDK: the listener told whether the auth page opened,
 * under the name its callers use (a = the status: 1000 when the page is shown).
 */
package com.chuanglan.shanyan_sdk.h;

public interface h_2 {
    void a(int code, String result);
}
