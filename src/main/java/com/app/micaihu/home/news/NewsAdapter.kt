/*
 * Chooses a view type for each NewsEntity and leaves binding to the item providers registered in
 * init, where one provider is registered per type. A native ad takes priority over the article
 * type, so an entity with nativeAd set and articleType "33" becomes TYPE_AD, not TYPE_VIDEO.
 * setActivity passes the activity on to the ad provider, which needs it before it binds an ad row
 * that has no cached ad.
 */
package com.app.micaihu.home.news

import android.app.Activity
import com.app.micaihu.bean.news.NewsEntity
import com.app.micaihu.home.news.provider.EmptyItemProvider
import com.app.micaihu.home.news.provider.ExpressAdProvider
import com.app.micaihu.home.news.provider.ImageNewsItemProvider
import com.app.micaihu.home.news.provider.VideoNewsItemProvider
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule

class NewsAdapter : BaseProviderMultiAdapter<NewsEntity>(), LoadMoreModule {

    companion object {
        const val TYPE_DEFAULT = 0
        const val TYPE_BIG_IMAGE = 1
        const val TYPE_VIDEO = 2
        const val TYPE_AD = 3
    }

    private var adProvider: ExpressAdProvider? = null

    init {
        addItemProvider(ImageNewsItemProvider())
        addItemProvider(VideoNewsItemProvider())
        adProvider = ExpressAdProvider()
        // The ad provider is kept in a field as well as registered, so that setActivity can reach
        // it later.
        addItemProvider(adProvider!!)
        addItemProvider(EmptyItemProvider())
    }

    /**
     * Any articleType other than "32" or "33", including null, gives TYPE_DEFAULT when there is no
     * native ad. EmptyItemProvider renders those rows.
     */
    override fun getItemType(data: List<NewsEntity>, position: Int): Int {
        val newsEntity = data[position]
        return when {
            newsEntity.nativeAd != null -> TYPE_AD
            newsEntity.articleType == "32" -> TYPE_BIG_IMAGE
            newsEntity.articleType == "33" -> TYPE_VIDEO
            else -> TYPE_DEFAULT
        }
    }

    fun setActivity(activity: Activity?) {
        adProvider?.setActivity(activity)
    }
}
