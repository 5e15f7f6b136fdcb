/*
 * Checks VideoDetailActivity against the local server. It covers native and web playback,
 * rejection of unknown video types, switching between episodes, related videos and the more-videos
 * panel, and Back handling. It also covers commenting, collecting and liking with and without
 * login, reporting, sharing, following, the author links, the game card of a knowledge video, and
 * retrying a failed load. Each test starts logged out, with the "collect" prefs cleared.
 */
package com.app.micaihu.view.newsdetail

import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.app.micaihu.R
import com.app.micaihu.army.dialog.ShareDialog
import com.app.micaihu.bean.news.NewsEntity
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.custom.view.listivew.CommentListView
import com.app.micaihu.manager.UserInforManager
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.micaihu.videoplayer.JCVideoPlayerStandard
import com.app.micaihu.videoplayer.VideoPlayerHolder
import com.app.micaihu.view.army.activity.ArmyDetailActivity
import com.app.micaihu.view.army.activity.ArmyMedalListActivity
import com.app.micaihu.view.army.activity.dialog
import com.app.micaihu.view.army.activity.lastToast
import com.app.micaihu.view.army.activity.login
import com.app.micaihu.view.army.activity.start
import com.app.micaihu.view.army.activity.waitForToast
import com.app.micaihu.view.login.activity.QuickLoginActivity
import com.app.micaihu.view.main.game.GameDetailActivity
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity
import com.app.micaihu.view.user.userinfo.activity.WebActivity
import com.app.server.ArmyModule
import com.app.server.DetailModule
import com.app.server.NewsModule
import com.app.widget.LoadView
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/** The video detail, opened as the lists open it (articleId in parameter1, type in parameter2). */
@RunWith(RobolectricTestRunner::class)
class VideoDetailActivityTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * A getter, so each use looks up the server's DetailModule again.
     */
    private val detail get() = rule.server.module(DetailModule::class.java)

    @Before
    fun loggedOut() {
        // Logging out and clearing the collect prefs keeps one test's login or collect state from
        // reaching the next.
        UserInforManager.getInstance().logout()
        SPUtils.getInstance("collect").clear()
    }

    /** The text of the last toast with an icon (collect). */
    private fun iconToast() = ((ShadowToast.getLatestToast().view as ViewGroup).getChildAt(1) as TextView).text.toString()

    /**
     * Waits for the loading view to go away, which happens once the video's data has been applied.
     */
    private fun open(id: String): VideoDetailActivity {
        val activity = start(VideoDetailActivity::class.java, "parameter1" to id, "parameter2" to "1")
        waitFor("the video") { activity.findViewById<LoadView>(R.id.lv_loadview).visibility == View.GONE }
        return activity
    }

    private fun VideoDetailActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun VideoDetailActivity.tap(id: Int) = findViewById<View>(id).performClick()

    /**
     * performItemClick with no view, the given position and id 0, as a row tap would send it.
     */
    private fun ListView.tapRow(position: Int) = performItemClick(null, position, 0)

    /**
     * Takes the next launched intent off this activity's queue, so repeated calls see each launch
     * once.
     */
    private fun VideoDetailActivity.started() = shadowOf(this).nextStartedActivity

    @Test
    fun showsTheVideoAndPlaysItInTheNativePlayer() {
        // Registers the video URL with a 60,000 ms duration and no preparation delay, so the
        // shadow MediaPlayer can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://static.example/video/v1.mp4"), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val activity = open("v1")
        assertEquals("视频标题1", activity.text(R.id.tv_title))
        assertEquals("作者1", activity.text(R.id.video_username))
        assertEquals("上士", activity.text(R.id.video_rank_name))
        assertEquals("101", activity.text(R.id.tv_playcount))
        assertEquals("5", activity.text(R.id.tv_zan))
        // The time line joins the episode number and the relative publish time.
        assertEquals("第1期 1小时前", activity.text(R.id.tv_time))
        // v1 has no comments yet, so the comment count is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_commentSum).visibility)
        val player = activity.findViewById<JCVideoPlayerStandard>(R.id.vps_videoplayer)
        // The activity's player must be the one registered in VideoPlayerHolder.
        assertEquals(player, VideoPlayerHolder.getInstance().currentPlayer)
        waitFor("the video to play") { player.currentState == JCVideoPlayerStandard.STATE_PLAYING }
        // Three episodes give both three list rows and the "共3集" title.
        assertEquals(3, activity.findViewById<ListView>(R.id.lv_collectlist).count)
        assertEquals("共3集", activity.text(R.id.tv_setnum_title))
        assertEquals(5, activity.findViewById<ListView>(R.id.lv_aboutlist).count)
    }

    @Test
    fun aWebVideoPlaysInTheWebPlayerAndAnUnknownTypeAsksForAnUpgrade() {
        // v2 is played in a web player: the native player is hidden, the web container is shown,
        // and the web view loads v2's play page.
        val web = open("v2")
        assertEquals(View.GONE, web.findViewById<View>(R.id.vps_videoplayer).visibility)
        assertEquals(View.VISIBLE, web.findViewById<View>(R.id.webContainer).visibility)
        assertEquals("http://static.example/play/v2.html", web.findViewById<com.app.micaihu.custom.view.web.CustomWebView>(R.id.video_webview).url)
        // The video web view is set to block mixed content.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.findViewById<com.app.micaihu.custom.view.web.CustomWebView>(R.id.video_webview).settings.mixedContentMode)

        // v3 has a type this version cannot play, so the screen shows an upgrade toast and
        // finishes.
        val old = start(VideoDetailActivity::class.java, "parameter1" to "v3", "parameter2" to "1")
        waitForToast("视频类型无法播放,请升级版本")
        assertTrue(old.isFinishing)
    }

    @Test
    fun switchesToAnEpisodeAndARelatedVideoAndOpensTheMorePanel() {
        val activity = open("v1")
        // Row 1 is the second episode; choosing it loads 视频标题4, whose time line reads "第2期 4小时前".
        activity.findViewById<ListView>(R.id.lv_collectlist).tapRow(1)
        waitFor("the episode") { activity.text(R.id.tv_title) == "视频标题4" }
        assertEquals("第2期 4小时前", activity.text(R.id.tv_time))
        val related = activity.findViewById<ListView>(R.id.lv_aboutlist)
        // Related row 1 opens a web page; row 4 loads another video into this screen.
        related.tapRow(1)
        assertEquals(WebActivity::class.java.name, activity.started().component!!.className)
        related.tapRow(4)
        waitFor("the related video") { activity.text(R.id.tv_title) == "视频标题5" }

        // "Read all" opens the more-videos panel, which loads 10 videos; row 5 loads 视频标题6, and
        // the close button hides the panel.
        activity.tap(R.id.tv_read_all)
        val panel = activity.findViewById<View>(R.id.fl_more_video)
        assertEquals(View.VISIBLE, panel.visibility)
        waitFor("more videos") { panel.findViewById<ListView>(R.id.lv_more_video)?.count == 10 }
        panel.findViewById<ListView>(R.id.lv_more_video).tapRow(5)
        waitFor("the chosen video") { activity.text(R.id.tv_title) == "视频标题6" }
        activity.tap(R.id.iv_morevideo_close)
        assertEquals(View.GONE, panel.visibility)

        activity.tap(R.id.tv_read_all)
        // The first Back only closes the reopened panel. In landscape, Back still does not finish
        // the screen. Only in portrait does Back finish it.
        activity.onBackPressed()
        assertEquals(View.GONE, panel.visibility)
        assertFalse(activity.isFinishing)
        activity.onConfigurationChanged(Configuration().apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onConfigurationChanged(Configuration().apply { orientation = Configuration.ORIENTATION_PORTRAIT })
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun writesACommentOnceLoggedInAndJumpsToTheComments() {
        val activity = open("v1")
        // A logged-out tap on comment goes to the login screen.
        activity.tap(R.id.tv_comment)
        assertEquals(QuickLoginActivity::class.java.name, activity.started().component!!.className)

        login("10001")
        activity.tap(R.id.tv_comment)
        val box = ShadowDialog.getLatestDialog()
        box.findViewById<View>(R.id.tv_comment_send).performClick()
        // Sending an empty box shows a toast and sends nothing.
        assertEquals("评论内容不能为空", lastToast())
        // The emoticon code is kept as written; the server stores exactly "好视频[mc_003]".
        box.findViewById<TextView>(R.id.et_comment).text = "好视频[mc_003]"
        box.findViewById<View>(R.id.tv_comment_send).performClick()
        waitFor("the comment") { activity.text(R.id.tv_commentSum) == "1" }
        // The box closes after a successful send.
        assertFalse(box.isShowing)
        val list = activity.findViewById<CommentListView>(R.id.prlv_listview)
        // Row 1 of the comment list holds the new comment with the server's nickname for user
        // 10001.
        assertEquals("老兵张三", (list.adapter.getItem(1) as com.app.micaihu.bean.comment.NewsComment).nickName)
        assertEquals("好视频[mc_003]", detail.comments["v1"]!![0]["content"].asString)

        // Tapping the comment bar scrolls the list so that row 1, the first comment, is at the
        // top.
        activity.tap(R.id.newsDetail_comment_layout)
        waitFor("the comments at the top") { list.firstVisiblePosition == 1 }
        // A new screen for v1 reads the count of 1 from the server.
        assertEquals("1", open("v1").text(R.id.tv_commentSum))
    }

    @Test
    fun collectsAfterLoginAndLikesOnce() {
        val activity = open("v1")
        activity.tap(R.id.iv_collect)
        // Collecting while logged out also opens the login screen.
        assertEquals(QuickLoginActivity::class.java.name, activity.started().component!!.className)

        login("10001")
        // A new screen is opened after login.
        val again = open("v1")
        again.tap(R.id.iv_collect)
        // The first tap collects, and the server key becomes "10001|v1". A fresh screen shows the
        // collected tag, and a second tap cancels, which empties the server's collects.
        assertEquals("收藏成功", iconToast())
        waitFor("the collect") { "10001|v1" in detail.collects }
        assertEquals(true, open("v1").findViewById<ImageView>(R.id.iv_collect).tag)
        again.tap(R.id.iv_collect)
        assertEquals("取消收藏", iconToast())
        waitFor("the cancel") { detail.collects.isEmpty() }

        again.tap(R.id.fl_laud_container)
        // The like count goes from 5 to 6 on screen straight away, and the like button is
        // disabled.
        assertEquals("6", again.text(R.id.tv_zan))
        assertFalse(again.findViewById<View>(R.id.tv_zan).isEnabled)
        val row = rule.server.module(NewsModule::class.java).find("v1")
        waitFor("the like") { row["praiseNum"].asString == "6" }
        // A second tap does not like again: a fresh screen still shows 6.
        again.tap(R.id.fl_laud_container)
        assertEquals("6", open("v1").text(R.id.tv_zan))
    }

    @Test
    fun reportsSharesFollowsAndOpensTheAuthor() {
        login("10001")
        val army = rule.server.module(ArmyModule::class.java)
        // Registers the video's author u100 in army 1001 so that the follow and army links have
        // data.
        army.members["u100"] = ArmyModule.Member().apply { uid = "u100"; gid = "1001" }
        val activity = open("v1")
        activity.tap(R.id.iv_report)
        val report = ShadowDialog.getLatestDialog() as AlertDialog
        // Report reason row 2 is sent to the server as "广告欺诈".
        report.listView.performItemClick(null, 2, 0)
        waitForToast("举报成功，我们会尽快处理")
        assertEquals("广告欺诈", detail.reports[0]["reason"])

        activity.tap(R.id.iv_share)
        // Copy puts v1's share link on the clipboard.
        activity.dialog(ShareDialog::class.java).requireView().findViewById<View>(R.id.tvCopy).performClick()
        val clip = activity.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("http://static.example/share/v1.html", clip.getItemAt(0).text.toString())
        // Installs a package under WeChat's client package name so that the share does not ask for
        // the client to be installed. The wait before this lets the first share panel close.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = SHARE_MEDIA.WEIXIN.clientPackage })
        waitFor("the panel to close") { activity.supportFragmentManager.fragments.none { it is ShareDialog } }
        activity.tap(R.id.iv_share)
        activity.dialog(ShareDialog::class.java).requireView().findViewById<View>(R.id.tvWx).performClick()
        waitFor("the share") { activity.supportFragmentManager.fragments.none { it is ShareDialog } }
        assertFalse(lastToast() == "请先安装客户端")

        activity.tap(R.id.attention)
        // Following changes the button to "已关注", and the server records "10001>u100".
        waitFor("the follow") { activity.text(R.id.attention) == "已关注" }
        assertTrue("10001>u100" in army.follows)

        activity.tap(R.id.video_usericon)
        assertEquals(MyHomepageDynamicActivity::class.java.name, activity.started().component!!.className)
        activity.tap(R.id.ivHonourPic)
        assertEquals(ArmyMedalListActivity::class.java.name, activity.started().component!!.className)
        activity.tap(R.id.tvArmyGroupInfo)
        // The army page gets the author's army id 1001 as "id" and the author's uid as "toUid".
        val armyPage = activity.started()
        assertEquals(ArmyDetailActivity::class.java.name, armyPage.component!!.className)
        assertEquals("1001", armyPage.getStringExtra("id"))
        assertEquals("u100", armyPage.getStringExtra("toUid"))
    }

    @Test
    fun aKnowledgeVideoOpensItsGame() {
        // The game arrives as an intent extra, so its card is filled at setup without a server
        // call.
        val game = Gson().fromJson("""{"id":"g1","title":"游戏1"}""", NewsEntity.GameInfo::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity::class.java)
            .putExtra("parameter1", "k1").putExtra("parameter2", "1").putExtra(ArmyConfig.ExtraKeys.game, game)
        val activity = Robolectric.buildActivity(VideoDetailActivity::class.java, intent).setup().get()
        assertEquals("游戏1", activity.text(R.id.tvGameTitle))
        activity.tap(R.id.rlGame)
        val opened = activity.started()
        assertEquals(GameDetailActivity::class.java.name, opened.component!!.className)
        // The game id is passed on in parameter1.
        assertEquals("g1", opened.getStringExtra("parameter1"))
    }

    @Test
    fun aMissingVideoShowsTheServersMessageAndRetries() {
        val activity = start(VideoDetailActivity::class.java, "parameter1" to "x9", "parameter2" to "1")
        val error = activity.findViewById<TextView>(R.id.error_page)
        waitFor("the error") { error.text.toString() == "视频不存在" }
        // Renames the server's first video to x9. Tapping the error page retries the load, which
        // now finds that video, titled 视频标题1.
        rule.server.module(NewsModule::class.java).videos[0].addProperty("articleId", "x9")
        error.performClick()
        waitFor("the video") { activity.findViewById<LoadView>(R.id.lv_loadview).visibility == View.GONE }
        assertEquals("视频标题1", activity.text(R.id.tv_title))
    }
}
