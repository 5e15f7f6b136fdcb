package com.app.micaihu.bean.message;

/**
 * 勋章红点：有新勋章时 status 为 true
 */
public class MsgHonourRed {
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
