/*
 * Stand-in for Xiaomi push (com.xiaomi.mipush.sdk): a message, pass-through (1) or notification (0).
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String content;
    private int passThrough;

    public MiPushMessage(String content, int passThrough) {
        this.content = content;
        this.passThrough = passThrough;
    }

    public String getContent() {
        return content;
    }

    public int getPassThrough() {
        return passThrough;
    }
}
