package com.app.micaihu.ad

import com.app.micaihu.bean.ad.NativeAd
import com.app.micaihu.bean.news.NewsEntity

/**
 * Places a page's ad slots among its rows.
 */
object AdManager {

    /** articleType of a row that carries an ad. */
    const val AD_ARTICLE_TYPE = "9"

    /**
     * Each ad goes in as its own row at its position in the page (plus the offset), in order of
     * position; a position past the end puts it last. The circle ads are placed the same way.
     */
    @JvmStatic
    fun insertAds(list: MutableList<NewsEntity>?, ads: List<NativeAd>?, adOffset: Int, circleOffset: Int, circleAds: List<NativeAd>?) {
        if (list == null) return
        place(list, ads, adOffset)
        place(list, circleAds, circleOffset)
    }

    /** The video tab's name for [insertAds]. */
    @JvmStatic
    fun mergeAds(list: MutableList<NewsEntity>?, ads: List<NativeAd>?, adOffset: Int, circleOffset: Int, circleAds: List<NativeAd>?) =
        insertAds(list, ads, adOffset, circleOffset, circleAds)

    private fun place(list: MutableList<NewsEntity>, ads: List<NativeAd>?, offset: Int) {
        if (ads.isNullOrEmpty() || list.isEmpty()) return
        for (ad in ads.sortedBy { it.position }) {
            val row = NewsEntity()
            row.articleType = AD_ARTICLE_TYPE
            row.nativeAd = ad
            list.add((ad.position + offset).coerceIn(0, list.size), row)
        }
    }
}
