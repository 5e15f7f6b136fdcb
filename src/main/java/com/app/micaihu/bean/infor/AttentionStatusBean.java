package com.app.micaihu.bean.infor;

import java.io.Serializable;

/**
 * The follow state toward a user after /my/follow: "1" followed, "0" not.
 */
public class AttentionStatusBean implements Serializable {
    private String status;

    public String getStatus() {
        return status;
    }
}
