/*
 * Requests an article's detail using the ids from the extras. It fills a header view above the
 * comment list with the title, the author line, the HTML body, the like count and the follow
 * button, and then loads the comments. The bottom bar and the header share one click handler. The
 * loaded VideoContent is kept in content, and sharing, reporting, liking and collecting do nothing
 * until it is set. A failed load therefore leaves those actions idle, while a tap on the error
 * page retries the load.
 */
package com.app.micaihu.view.newsdetail

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ui.base.AppActivity
import com.android.volley.VolleyError
import com.app.micaihu.R
import com.app.micaihu.base.bean.DataBean
import com.app.micaihu.bean.comment.NewsComment
import com.app.micaihu.bean.news.VideoContent
import com.app.micaihu.callback.CommentCallback
import com.app.micaihu.callback.HttpCallback
import com.app.micaihu.configure.HtmlTemplates
import com.app.micaihu.custom.view.AttentionView
import com.app.micaihu.custom.view.dialog.ReportDialog
import com.app.micaihu.custom.view.listivew.CommentListView
import com.app.micaihu.custom.view.web.CustomWebView
import com.app.micaihu.history.ArticleHistory
import com.app.micaihu.manager.UserInforManager
import com.app.micaihu.utils.CollectManager
import com.app.micaihu.utils.CommentManager
import com.app.micaihu.utils.FavoriteManager
import com.app.micaihu.utils.RequestSigner
import com.app.micaihu.utils.ShareHelper
import com.app.utils.common.ToastUtils2
import com.app.widget.LoadView
import com.google.gson.reflect.TypeToken

/**
 * An article, named by the `parameter1` extra (`parameter2`: where it was opened from): its body
 * in the page templates of [HtmlTemplates], its comments below, and the video detail's actions
 * (comment, collect, like, share, report, follow the author). Opening it marks it read.
 */
class NewsDetailActivity : AppActivity(), View.OnClickListener {
    /**
     * Readable from outside, but set only from the parameter1 extra; it is empty when the extra is
     * absent.
     */
    var articleId: String = ""
        private set
    var sourceType: String = ""
        private set
    /**
     * Null until a load succeeds; the click handlers check it before they act.
     */
    private var content: VideoContent? = null
    private lateinit var header: View
    private lateinit var loadView: LoadView
    private lateinit var commentList: CommentListView
    private lateinit var collectIcon: ImageView
    private lateinit var commentCount: TextView

    override fun getLayoutId() = R.layout.news_detail_activity

    override fun handleExtras(extras: Bundle) {
        articleId = extras.getString("parameter1") ?: ""
        sourceType = extras.getString("parameter2") ?: ""
    }

    override fun initView() {
        getCommonTitle().setTitle(getString(R.string.news_detail_title))
        loadView = findViewById(R.id.lv_loadview)
        commentList = findViewById(R.id.prlv_listview)
        collectIcon = findViewById(R.id.iv_collect)
        commentCount = findViewById(R.id.tv_commentSum)
        // The header is inflated against the list with attachToRoot false and then added as a list
        // header, so the article body scrolls together with the comments.
        header = layoutInflater.inflate(R.layout.news_detail_head, commentList, false)
        commentList.addHeaderView(header)
        commentList.setFootViewColor(R.color.news_detail_page_bg)
        loadView.setErrorPageClickListener(this)
        // These five views, together with the header's like area, all route to onClick; the error
        // page reaches onClick through setErrorPageClickListener.
        for (id in intArrayOf(R.id.tv_comment, R.id.newsDetail_comment_layout, R.id.iv_collect, R.id.iv_share, R.id.iv_report)) {
            findViewById<View>(id).setOnClickListener(this)
        }
        header.findViewById<View>(R.id.fl_laud_container).setOnClickListener(this)
    }

    override fun initData() {
        // The article is marked read before the detail request, so it stays marked even if that
        // request fails.
        ArticleHistory.markRead(articleId)
        load()
    }

    private fun load() {
        val params = HashMap<String, String>()
        params["articleId"] = articleId
        params["sourceType"] = sourceType
        // uid is added only when user info exists, so a signed-out request carries just the
        // article id and the source.
        UserInforManager.getInstance().userInfo?.let { params["uid"] = it.uid }
        RequestSigner.request("https://api.newsapp.example/news/newsDetail", object : TypeToken<DataBean<VideoContent>>() {}.type,
            className, params, object : HttpCallback<DataBean<VideoContent>>() {
                override fun onStart() = loadView.showLoading(null)

                override fun onSuccess(result: DataBean<VideoContent>) {
                    val data = result.data
                    // A reply that reports an error, or that succeeds without data, shows the
                    // server's message on the error page and leaves content null.
                    if (!result.noError() || data == null) {
                        loadView.showError(result.getUnderstoodMsg())
                        return
                    }
                    content = data
                    bind(data)
                    loadView.showContent()
                    // Comments are requested only after the article has loaded, under the same
                    // request tag.
                    commentList.loadComments(this@NewsDetailActivity, articleId, className)
                }

                override fun onError(error: VolleyError) = loadView.showError(getString(R.string.neterror_click))
            })
    }

    private fun bind(data: VideoContent) {
        header.findViewById<TextView>(R.id.tv_title).text = data.articleTitle
        // A missing author or time becomes an empty string. For example, a null author with the
        // time "12:00" gives " 12:00", with a leading space.
        header.findViewById<TextView>(R.id.tv_time).text = "${data.authorName ?: ""} ${data.articleTime ?: ""}"
        header.findViewById<AttentionView>(R.id.attention).apply {
            tag = data
            setEventValue("文章顶部")
        }
        // The body is wrapped in the template pieces in this fixed order: head, style tag, colour
        // CSS, white body, the article HTML, and then the closing page template.
        val page = HtmlTemplates.htmlHeadOpen + HtmlTemplates.styleOpenTag + HtmlTemplates.cssStyleColor1 +
            HtmlTemplates.htmlBodyWhiteOpen + data.content + HtmlTemplates.htmlPageTemplate
        header.findViewById<CustomWebView>(R.id.news_webview).loadDataWithBaseURL("file:///android_asset/", page, "text/html", "utf-8", null)
        val laud = header.findViewById<FrameLayout>(R.id.fl_laud_container)
        val praise = header.findViewById<TextView>(R.id.tv_zan)
        praise.text = data.praiseNum
        // If a like is already recorded locally, the count is disabled and the like area's tag is
        // set to true. Otherwise the tag is the article itself; onClick passes this view to
        // FavoriteManager.laud.
        val lauded = FavoriteManager.getInstance().hasLauded(articleId, true)
        praise.isEnabled = !lauded
        laud.tag = if (lauded) true else data
        showCommentCount(data.commentNum)
        // When the user is logged in, the server's isCollect flag picks the icon; when not,
        // CollectManager's locally stored collection does.
        showCollected(if (UserInforManager.getInstance().isLogin) data.isCollect else CollectManager.getInstance().isCollected(articleId))
    }

    private fun showCommentCount(count: String?) {
        commentCount.text = count
        // A null, empty or "0" count is hidden, so an article without comments shows no number.
        commentCount.visibility = if (count.isNullOrEmpty() || count == "0") View.GONE else View.VISIBLE
    }

    private fun showCollected(collected: Boolean) {
        collectIcon.setImageResource(if (collected) R.drawable.infor_tabbar_collection_vis else R.drawable.detail_collect_black_selector)
        // The tag holds the shown state, and toggleCollect reads it to decide whether the next tap
        // collects or cancels.
        collectIcon.tag = collected
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.error_page -> load()
            R.id.tv_comment -> CommentManager.getInstance().showCommentInput(this, className, articleId, null, object : CommentCallback {
                override fun commentStart() {}

                override fun commentSuccess(comment: NewsComment) {
                    commentList.addComment(comment)
                    // The new count comes from the text on screen: "5" becomes "6". A null or
                    // non-numeric text counts as 0, so the first comment shows "1".
                    showCommentCount(((commentCount.text.toString().toIntOrNull() ?: 0) + 1).toString())
                }

                override fun commentFail(error: VolleyError?) {}
            })
            // Jumps between the top and the comments. If the header is the last visible row, it
            // selects position 1, the first row after the header; otherwise it goes back to 0.
            R.id.newsDetail_comment_layout -> commentList.setSelection(if (commentList.lastVisiblePosition == 0) 1 else 0)
            R.id.iv_collect -> toggleCollect()
            R.id.iv_share -> ShareHelper(this).share(content, "1")
            // Report and like need the loaded article, so these taps are ignored before a load
            // succeeds.
            R.id.iv_report -> content?.let { ReportDialog(this).showReport(it.articleId, "1", "1") }
            R.id.fl_laud_container -> if (content != null) FavoriteManager.getInstance().laud(v, null)
        }
    }

    /** Collecting needs a logged-in user, as on the video detail. */
    private fun toggleCollect() {
        // Ignored until the article has loaded.
        if (content == null) return
        if (!UserInforManager.getInstance().isLogin) {
            UserInforManager.getInstance().toLogin(this)
            return
        }
        // Any tag other than true, including the null tag before bind runs, means "not collected",
        // so this tap collects.
        val collect = collectIcon.tag != true
        val done = if (collect) CollectManager.getInstance().collect(articleId) else CollectManager.getInstance().cancelCollect(articleId)
        // On failure the icon keeps its old state and only the failure toast is shown.
        if (!done) {
            ToastUtils2.showWithIcon(R.drawable.handle_fail, "操作失败")
            return
        }
        ToastUtils2.showWithIcon(if (collect) R.drawable.infor_pop_collection_yes else R.drawable.infor_pop_collection_cancel, if (collect) "收藏成功" else "取消收藏")
        showCollected(collect)
    }
}
