/*
 * Supplies the view for TYPE_DEFAULT rows. convert binds nothing, so every such row shows
 * exactly_lookup the layout as inflated, whatever the entity holds.
 */
package com.app.micaihu.home.news.provider

import com.app.micaihu.R
import com.app.micaihu.bean.news.NewsEntity
import com.app.micaihu.home.news.NewsAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EmptyItemProvider : BaseItemProvider<NewsEntity>() {

    override val itemViewType: Int
        get() = NewsAdapter.TYPE_DEFAULT

    override val layoutId: Int
        get() = R.layout.exclusive_item_type0

    override fun convert(helper: BaseViewHolder, newsEntity: NewsEntity) {
    }
}
