package com.app.micaihu.feature.channel.article.fragment

import com.app.micaihu.knowledge.view.KnowledgeVideoFragment
import com.app.micaihu.refresh.RefreshingListener

/**
 * The home screen's knowledge tab: videos that promote a game (/video/knowledge), under the names
 * the home screen calls.
 */
class ArticleListFragment : KnowledgeVideoFragment() {
    fun setRefreshingListener(listener: RefreshingListener) = setRefreshListener(listener)

    fun resetList() = scrollToTop()
}
