/*
 * The interface enforces no call order; the sequence from start to a single result is up to the
 * code that posts the comment.
 */
package com.app.micaihu.callback;

import com.android.volley.VolleyError;
import com.app.micaihu.bean.comment.NewsComment;

/**
 * 发表评论的回调：commentStart 发送前，commentSuccess 服务器收下的评论，commentFail 网络错误
 */
public interface CommentCallback {
    void commentStart();

    void commentSuccess(NewsComment comment);

    void commentFail(VolleyError error);
}
