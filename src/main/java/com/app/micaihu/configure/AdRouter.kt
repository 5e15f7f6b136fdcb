package com.app.micaihu.configure

import android.app.Activity
import android.content.Intent
import com.app.micaihu.bean.news.NewsEntity
import com.app.micaihu.view.user.userinfo.activity.WebActivity

/**
 * Where a tap on an ad row leads: the ad's page, in the app's web screen.
 */
object AdRouter {
    @JvmStatic
    fun handleClick(entity: NewsEntity?, activity: Activity, source: String) {
        val url = entity?.nativeAd?.jumpUrl
        if (url.isNullOrEmpty()) return
        activity.startActivity(Intent(activity, WebActivity::class.java).putExtra(ArmyConfig.ExtraKeys.url, url))
    }
}
