/*
 * Shows a comment dialog anchored to the bottom of the screen and posts what the user types for
 * one article. showCommentInput sends a logged-out user to login and stops there. Otherwise it
 * builds the dialog from dialog_comment_input, and a tap on send trims the text, refuses an empty
 * one, disables the button and sends uid, articleId and content through RequestSigner.request
 * under the caller's request tag. The CommentCallback hears commentStart when the request begins,
 * then commentSuccess with the new comment or commentFail with the network error. A reply that
 * carries an error reaches neither of those two.
 */
package com.app.micaihu.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.callback.CommentCallback;
import com.app.micaihu.callback.HttpCallback;
import com.app.micaihu.manager.UserInforManager;
import com.app.utils.common.ToastUtils2;
import com.app.utils.user.UserStore;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 写评论：登录后在底部的输入框里写，发送到服务器，结果交给 CommentCallback
 */
public class CommentManager {
    private static final CommentManager instance = new CommentManager();

    private CommentManager() {
    }

    public static CommentManager getInstance() {
        return instance;
    }

    /**
     * Opens the comment box for the article (logged-out users go to login instead). {@code replyTo}
     * names a comment to answer; the detail screens answer none.
     */
    public void showCommentInput(Activity activity, String requestTag, String articleId, Object replyTo, CommentCallback callback) {
        if (!UserInforManager.getInstance().isLogin()) {
            UserInforManager.getInstance().toLogin(activity);
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_comment_input);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width, wrap height and BOTTOM gravity make the dialog sit as a bar along the
            // bottom edge. The null check skips this layout step if the dialog has no window.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        EditText input = dialog.findViewById(R.id.et_comment);
        View send = dialog.findViewById(R.id.tv_comment_send);
        send.setOnClickListener(v -> {
            // Trimming makes a message of only spaces count as empty.
            String content = input.getText().toString().trim();
            if (content.isEmpty()) {
                ToastUtils2.show("评论内容不能为空");
                return;
            }
            // The button stays disabled until a response arrives, so repeated taps cannot send the
            // same comment twice. Both onSuccess and onError enable it again.
            send.setEnabled(false);
            Map<String, String> params = new HashMap<>();
            params.put("uid", UserStore.getInstance().getUid());
            params.put("articleId", articleId);
            params.put("content", content);
            RequestSigner.request("https://api.newsapp.example/comment/send", new TypeToken<DataBean<NewsComment>>() {
            }.getType(), requestTag, params, new HttpCallback<DataBean<NewsComment>>() {
                @Override
                public void onStart() {
                    callback.commentStart();
                }

                @Override
                public void onSuccess(DataBean<NewsComment> result) {
                    send.setEnabled(true);
                    // A reply that carries an error keeps the dialog open and shows the server's
                    // message, so the text can be edited and sent again.
                    if (!result.noErrorData()) {
                        ToastUtils2.show(result.getUnderstoodMsg());
                        return;
                    }
                    ToastUtils2.show("评论成功");
                    dialog.dismiss();
                    callback.commentSuccess(result.getData());
                }

                @Override
                public void onError(VolleyError error) {
                    send.setEnabled(true);
                    ToastUtils2.show("评论失败，请稍后再试");
                    callback.commentFail(error);
                }
            });
        });
        dialog.show();
    }
}
