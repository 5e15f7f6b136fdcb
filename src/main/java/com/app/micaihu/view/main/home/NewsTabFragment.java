/*
 * Hosts an ExclusiveListFragment as a child in the flContent container, handing it this fragment's
 * own arguments and refresh listener. Refresh calls are forwarded to the child as a list reset,
 * and loading is left to the child, so lazyLoad does nothing here.
 */
package com.app.micaihu.view.main.home;

import com.app.micaihu.R;
import com.app.micaihu.feature.channel.exclusive.fragment.ExclusiveListFragment;
import com.app.micaihu.refresh.LazyLoadFragment;
import com.app.micaihu.refresh.RefreshingListener;

/**
 * 新闻频道：该栏目（参数 id）的文章与视频，列表同原创频道（/news/exclusives）
 */
public class NewsTabFragment extends LazyLoadFragment {
    private ExclusiveListFragment listFragment;
    private RefreshingListener refreshingListener;

    /**
     * This listener is read only when setListeners creates the child list, so a listener set after
     * that never reaches it.
     */
    public void setRefreshingListener(RefreshingListener listener) {
        refreshingListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_tab;
    }

    @Override
    protected void setListeners() {
        listFragment = new ExclusiveListFragment();
        listFragment.setArguments(getArguments());
        listFragment.setOnRefreshingListener(refreshingListener);
        getChildFragmentManager().beginTransaction().replace(R.id.flContent, listFragment).commit();
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void refresh() {
        if (listFragment != null) {
            listFragment.resetList();
        }
    }
}
