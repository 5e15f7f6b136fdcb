/*
 * Stand-in for the ShanYan one-key login SDK: the init result listener.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
