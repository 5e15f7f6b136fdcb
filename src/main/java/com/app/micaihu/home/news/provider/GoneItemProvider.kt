/*
 * Supplies an empty layout for view type 0. That literal equals NewsAdapter.TYPE_DEFAULT, which
 * NewsAdapter's init registers to EmptyItemProvider instead. convert binds nothing.
 */
package com.app.micaihu.home.news.provider

import com.app.micaihu.R
import com.app.micaihu.bean.news.NewsEntity
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GoneItemProvider : BaseItemProvider<NewsEntity>() {

    override val itemViewType: Int
        get() = 0

    override val layoutId: Int
        get() = R.layout.item_layout_gone

    override fun convert(helper: BaseViewHolder, newsEntity: NewsEntity) {
    }
}
