/*
 * Stand-in for the ShanYan one-key login SDK: the init result listener, under the name its
 * callers use.
 */
package com.chuanglan.shanyan_sdk.h;

public interface e_2 {
    void a(int code, String result);
}
