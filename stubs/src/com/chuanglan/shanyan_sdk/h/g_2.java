/*
 * Stand-in for the ShanYan one-key login SDK: the login listener of the auth page, under the name
 * its callers use (a = the status: 1000 with {"token":...} when the user consents, 1011 on back).
 */
package com.chuanglan.shanyan_sdk.h;

public interface g_2 {
    void a(int code, String result);
}
