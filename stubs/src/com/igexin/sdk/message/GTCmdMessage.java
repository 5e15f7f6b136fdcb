/*
 * Stand-in for Getui push (com.igexin.sdk): the result of a command the app gave, by its action.
 */
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
