package com.app.micaihu.bean.speak;

/**
 * Something that names a user one can follow, with the follow state toward that user.
 */
public interface IAttUser {
    String getIAttType();

    void setIAttType(String status);

    String getIToUid();

    void setIToUid(String toUid);
}
