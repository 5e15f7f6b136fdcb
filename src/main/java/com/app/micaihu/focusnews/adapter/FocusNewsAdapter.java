/*
 * Backs a grouped RecyclerView list of news items, where each TopNewsGroup becomes one header row
 * showing its date, followed by one row per child article, and no group has a footer. The list is
 * supplied by setNews, which stores the caller's list itself. appendNews and clearNews then change
 * that same list in place and refresh through notifyDataChanged. Binding a child row records an
 * exposure event, and expanding an article's summary records a click event.
 */
package com.app.micaihu.focusnews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.utils.EventTracker;
import com.app.micaihu.view.bean.TopNewsGroup;
import com.blankj.utilcode.util.StringUtils;

import java.util.List;

import jaydenxiao.com.expandabletextview.ExpandableTextView;

public class FocusNewsAdapter extends
        com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter {

    /**
     * Stays null until setNews is called. getGroupCount() reports zero groups while it is null.
     */
    protected List<TopNewsGroup> groups;

    public FocusNewsAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindHeaderViewHolder(com.donkingliang.groupedadapter.holder.BaseViewHolder holder,
                   int groupPosition) {
        // Every group gets a header row because hasHeader always returns true, so this runs once
        // per group.
        holder.setText(R.id.tvHeader, groups.get(groupPosition).getDate());
    }

    @Override
    public void onBindFooterViewHolder(com.donkingliang.groupedadapter.holder.BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(com.donkingliang.groupedadapter.holder.BaseViewHolder holder, int groupPosition, int
            childPosition) {
        // This fires on every bind, not once per article, so rows that scroll back into view are
        // counted again.
        EventTracker.onEvent("importantnews_exposed", "要闻列表_曝光");
        final TopNewsGroup.TopNewsChild bean = groups.get(groupPosition).getNews().get(childPosition);
        holder.setText(R.id.tvTime, bean.getArticleTime());
        holder.setText(R.id.tvTitle, bean.getArticleTitle());
        ExpandableTextView expand = holder.get(R.id.expand_text_view);
        // The second argument keys the expand state per row. For group 2, child 5 the key is 2 *
        // 1000 + 5 = 2005. Keys stay distinct only while each group holds fewer than 1000
        // children.
        expand.setText(bean.getArticleSummary(), groupPosition * 1000 + childPosition);

        // Recycled rows may have been hidden by an earlier bind, so both branches set visibility
        // explicitly.
        if (StringUtils.isEmpty(bean.getArticleSummary())) {
            expand.setVisibility(View.GONE);
        } else {
            expand.setVisibility(View.VISIBLE);
        }
        // A new listener replaces the old one on each bind. Only expanding is tracked; collapsing
        // sends no event.
        expand.setOnExpandStateChangeListener(new ExpandableTextView
                .OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (isExpanded) {
                    EventTracker.onEvent("importantnews_click", "要闻列表_点击");
                }
            }
        });
    }


    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.focus_news_adapter_header;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.focus_news_adapter_header;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.focus_news_list_item;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public boolean hasHeader(int group) {
        return true;
    }

    @Override
    public View getEmptyView(ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(R.layout.view_empty_view, parent,
                false);
    }

    @Override
    public int getGroupCount() {
        // This null check keeps the adapter usable before setNews has been called.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int group) {
        List<TopNewsGroup.TopNewsChild> news = groups.get(group).getNews();

        // A group whose news list is null counts as having no children instead of failing.
        return news == null ? 0 : news.size();
    }

    public void appendNews(List<TopNewsGroup> appendGroups) {
        // If setNews has not supplied a list yet, the appended groups are dropped, but the refresh
        // still runs.
        if (groups != null) {
            groups.addAll(appendGroups);
        }

        notifyDataChanged();
    }

    public void clearNews() {
        // Requires an earlier setNews call, since groups is dereferenced without a null check. The
        // caller's own list is emptied too, because the adapter holds that same object.
        groups.clear();

        notifyDataChanged();
    }

    public void setNews(List<TopNewsGroup> groups) {
        // Keeps a reference rather than a copy, so later appendNews and clearNews calls change the
        // caller's list.
        this.groups = groups;

        notifyDataChanged();
    }
}
