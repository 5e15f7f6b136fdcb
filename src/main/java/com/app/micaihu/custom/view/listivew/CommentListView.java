/*
 * Shows an article's comments under whatever headers the host adds, fetching them ten per page
 * into one list that the inner adapter draws. loadComments and onCommentResult start again from
 * page 1, and the footer asks for the next page. loadPage's callback replaces or extends the list,
 * records the page reached and whether more may follow, and sets the footer text. page, hasMore
 * and loading are shared between the footer's click handler and that callback.
 */
package com.app.micaihu.custom.view.listivew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.callback.HttpCallback;
import com.app.micaihu.utils.ImageLoader;
import com.app.micaihu.utils.RequestSigner;
import com.app.utils.util.view.expression.view.BiaoQinTextView;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论列表：详情页的头部（addHeaderView）之下是文章或视频的评论，一页一页加载；底部一行
 * 提示加载中、暂无评论、没有更多，或点击加载下一页。
 */
public class CommentListView extends ListView {
    /** Comments a page holds; a shorter page is the last. */
    private static final int PAGE_SIZE = 10;
    private final List<NewsComment> comments = new ArrayList<>();
    private final CommentAdapter adapter = new CommentAdapter();
    private final TextView footView;
    private String articleId;
    private String requestTag;
    /**
     * The last page loaded successfully; it stays 0 until the first successful answer arrives.
     */
    private int page;
    /**
     * True while a request is out; only the footer tap checks it.
     */
    private boolean loading;
    private boolean hasMore;

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footView = new TextView(context);
        footView.setGravity(Gravity.CENTER);
        int padding = SizeUtils.dp2px(16);
        footView.setPadding(padding, padding, padding, padding);
        // Taps while loading or after the last page do nothing. After a failed first load, page is
        // still 0, so the tap asks for page 1 again; after a failed page 3, it asks for page 3
        // again.
        footView.setOnClickListener(v -> {
            if (hasMore && !loading) {
                loadPage(page + 1);
            }
        });
        // The footer is not selectable, so list item clicks skip it. It is added before
        // setAdapter, which older Android versions require for footers.
        addFooterView(footView, null, false);
        setAdapter(adapter);
    }

    public void setFootViewColor(@ColorRes int color) {
        footView.setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    /** Shows the first page of the article's comments, in place of what was shown. */
    public void loadComments(Context context, String articleId, String requestTag) {
        this.articleId = articleId;
        this.requestTag = requestTag;
        loadPage(1);
    }

    /** A comment just posted goes first. */
    public void addComment(NewsComment comment) {
        comments.add(0, comment);
        adapter.notifyDataSetChanged();
        // Refreshes the footer so that an empty-list text gives way to the more or no-more text.
        footView.setText(hasMore ? R.string.comment_more : R.string.comment_no_more);
    }

    /** After a comment screen: when the comments changed there, they are loaded again. */
    public void onCommentResult(boolean changed) {
        if (changed && articleId != null) {
            loadPage(1);
        }
    }

    private void loadPage(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("articleId", articleId);
        params.put("page", String.valueOf(page));
        loading = true;
        footView.setText(R.string.comment_loading);
        RequestSigner.request("https://api.newsapp.example/comment/list", new TypeToken<DataBean<List<NewsComment>>>() {
        }.getType(), requestTag, params, new HttpCallback<DataBean<List<NewsComment>>>() {
            @Override
            public void onSuccess(DataBean<List<NewsComment>> result) {
                loading = false;
                // An answer without usable data keeps the list and hasMore as they were and shows
                // the server's message in the footer.
                if (!result.noErrorData()) {
                    footView.setText(result.getUnderstoodMsg());
                    return;
                }
                // Page 1 replaces the list; later pages append to it.
                if (page == 1) {
                    comments.clear();
                }
                comments.addAll(result.getData());
                CommentListView.this.page = page;
                // Ten comments leave the footer offering more, while seven end the list. A last
                // page of exactly ten leads to one more request, which returns none and then ends
                // the list.
                hasMore = result.getData().size() >= PAGE_SIZE;
                adapter.notifyDataSetChanged();
                footView.setText(comments.isEmpty() ? R.string.comment_empty : hasMore ? R.string.comment_more : R.string.comment_no_more);
            }

            @Override
            public void onError(VolleyError error) {
                loading = false;
                // Setting hasMore lets a footer tap retry the request.
                hasMore = true;
                footView.setText(R.string.comment_retry);
            }
        });
    }

    private class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public NewsComment getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and every field is set again below so that no earlier
            // comment's data remains.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_comment, parent, false);
            NewsComment comment = getItem(position);
            ImageLoader.loadImage(comment.getHeadPic(), (ImageView) view.findViewById(R.id.iv_comment_head));
            ((TextView) view.findViewById(R.id.tv_comment_name)).setText(comment.getNickName());
            ((TextView) view.findViewById(R.id.tv_comment_rank)).setText(comment.getRankName());
            ((TextView) view.findViewById(R.id.tv_comment_time)).setText(comment.getPublishTime());
            ((BiaoQinTextView) view.findViewById(R.id.tv_comment_content)).setPicText(comment.getContent());
            return view;
        }
    }
}
