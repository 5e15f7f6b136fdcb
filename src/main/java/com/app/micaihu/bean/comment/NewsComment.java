package com.app.micaihu.bean.comment;

import java.io.Serializable;

/**
 * A comment on an article or a video (/comment/list, /comment/send): who wrote it, with their rank,
 * honour and army, and what they wrote.
 */
public class NewsComment implements Serializable {
    private String nickName;
    private String headPic;
    private String rankName;
    private String honourPic;
    private String armyGroupInfo;
    private String content;
    private String publishTime;

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getRankName() {
        return rankName;
    }

    public String getHonourPic() {
        return honourPic;
    }

    public String getArmyGroupInfo() {
        return armyGroupInfo;
    }

    public String getContent() {
        return content;
    }

    public String getPublishTime() {
        return publishTime;
    }
}
