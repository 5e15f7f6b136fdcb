/*
 * Supplies the row for TYPE_GONE items by inflating item_layout_gone.
 */
package com.app.micaihu.news.adapter.item

import com.app.micaihu.R
import com.app.micaihu.bean.news.NewsEntity
import com.app.micaihu.news.adapter.NewsAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EmptyItemProvider : BaseItemProvider<NewsEntity>() {
    /**
     * Nothing is bound, so such rows show only the layout itself.
     */
    override fun convert(holder: BaseViewHolder, data: NewsEntity) {}
    override val itemViewType: Int
        get() = NewsAdapter.TYPE_GONE

    override val layoutId: Int
        get() = R.layout.item_layout_gone

}
