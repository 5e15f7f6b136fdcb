package com.app.micaihu.bean.infor;

import java.io.Serializable;

/**
 * One user in a follow or fans list (/my/myAttention).
 */
public class AttentionAndFansBean implements Serializable {
    private String uid;
    private String nickName;
    private String headPic;

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }
}
