package com.app.micaihu.bean.speak;

/**
 * Something that can be liked: which article or comment it is, and its like count.
 */
public interface ILaud {
    String getIParentCmtId();

    String getIType();

    String getNewsId();

    String getICommentId();

    String getILaudNum();

    void setILaudNum(String iLaudNum);

    String getILaudOperateType();

    String getILaudType();
}
