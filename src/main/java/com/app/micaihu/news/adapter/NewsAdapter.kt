/*
 * Shows a list of NewsEntity items through registered row providers, picking each row's type by
 * whether the item carries a nativeAd. The ad provider is kept in a field so setActivity can reach
 * it, and that call must come before any ad row binds, because the provider loads ads with that
 * activity.
 */
package com.app.micaihu.news.adapter

import android.app.Activity

import com.app.micaihu.bean.news.NewsEntity
import com.app.micaihu.news.adapter.item.AdItemProvider
import com.app.micaihu.news.adapter.item.EmptyItemProvider
import com.app.micaihu.news.adapter.item.VideoItemProvider
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule

class NewsAdapter : BaseProviderMultiAdapter<NewsEntity>(), LoadMoreModule {

    private var adProvider: AdItemProvider? = null

    /**
     * Each provider is registered under its own itemViewType, which getItemType's return values
     * select.
     */
    init {
        addItemProvider(VideoItemProvider())
        adProvider = AdItemProvider()
        addItemProvider(adProvider!!)
        addItemProvider(EmptyItemProvider());
    }

    /**
     * An item with a nativeAd becomes an ad row; any other item becomes a video row.
     */
    override fun getItemType(data: List<NewsEntity>, position: Int): Int {
        val item = data.get(position)
        return if (item.nativeAd != null) {
            TYPE_AD
        }else if (item.nativeAd == null) {
            TYPE_VIDEO
        }else {
            TYPE_GONE
        }

    }


    /**
     * A null activity is passed on, and the provider ignores it.
     */
    fun setActivity(activity: Activity?) {
        if (adProvider != null) {
            adProvider!!.setActivity(activity)
        }
    }

    companion object {
        const val TYPE_VIDEO = 1
        const val TYPE_AD = 2
        const val TYPE_GONE = 0
    }
}
