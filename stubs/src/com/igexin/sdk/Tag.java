/*
 * Stand-in for Getui push (com.igexin.sdk): a tag the app puts on this client.
 */
package com.igexin.sdk;

import java.io.Serializable;

public class Tag implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
