package com.app.micaihu.utils

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.rx.RxLifecycleUtils
import com.app.micaihu.bean.speak.ILaud
import com.app.micaihu.share.ParamsMap
import com.app.utils.tools.StringUtils
import com.app.utils.user.UserStore
import com.blankj.utilcode.util.SPUtils

/**
 * Likes: which articles and comments this user has liked (kept on the device), and a like sent
 * to the server.
 */
class FavoriteManager private constructor() {

    private var cache: MutableSet<String>? = null

    /** The liked keys once loaded, else null. */
    fun getCache(): Set<String>? = cache

    @Synchronized
    fun loadCache(): MutableSet<String> {
        return cache ?: HashSet(SPUtils.getInstance(PREFS).getStringSet(KEY_LAUDED, emptySet())).also { cache = it }
    }

    fun release() {
        cache = null
    }

    /** Whether the article ([isArticle]) or comment with this id is liked. */
    fun hasLauded(id: String?, isArticle: Boolean): Boolean = id != null && loadCache().contains(key(id, isArticle))

    fun isPraised(id: String?, isArticle: Boolean): Boolean = hasLauded(id, isArticle)

    fun hasPraised(id: String?, isArticle: Boolean): Boolean = hasLauded(id, isArticle)

    /**
     * Likes what the container's tag holds (an [ILaud]; `true` means already liked): the count
     * shown in the container goes up by one and is disabled, the tag becomes `true`, and the like
     * goes to the server. [listener] hears whether the server took it.
     */
    fun laud(container: View, listener: ((Boolean) -> Unit)?) {
        val item = container.tag as? ILaud ?: return
        val article = item.iLaudType == "0"
        val id = (if (article) item.newsId else item.iCommentId) ?: return
        if (hasLauded(id, article)) return
        val lauded = loadCache()
        lauded.add(key(id, article))
        SPUtils.getInstance(PREFS).put(KEY_LAUDED, HashSet(lauded))
        val count = (StringUtils.toInt(item.iLaudNum, 0) + 1).toString()
        item.iLaudNum = count
        countView(container)?.let {
            it.text = count
            it.isEnabled = false
        }
        container.tag = true
        val params = ParamsMap()
        params["operateType"] = item.iLaudOperateType
        params["type"] = item.iLaudType
        params["articleId"] = item.newsId
        params["commentId"] = item.iCommentId
        params["parentCmtId"] = item.iParentCmtId
        params["uid"] = UserStore.getInstance().uid
        ServiceLocator.getAppService().praise(params).compose(RxLifecycleUtils.ioToMain())
            .subscribe({ listener?.invoke(it.isSuccess) }, { listener?.invoke(false) })
    }

    fun praise(container: View, listener: ((Boolean) -> Unit)?) = laud(container, listener)

    private fun countView(view: View): TextView? {
        if (view is TextView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) countView(view.getChildAt(i))?.let { return it }
        }
        return null
    }

    private fun key(id: String, isArticle: Boolean) = (if (isArticle) "a:" else "c:") + id

    companion object {
        private const val PREFS = "laud"
        private const val KEY_LAUDED = "lauded"
        private val sole by lazy { FavoriteManager() }

        @JvmStatic
        fun getInstance(): FavoriteManager = sole
    }
}
