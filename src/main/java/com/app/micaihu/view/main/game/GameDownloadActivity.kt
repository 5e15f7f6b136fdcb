/*
 * Lists the games stored in the local game_download table, newest row first, above a four-column
 * grid of recommended games that the presenter loads. Each row has a swipe menu. Tapping the menu
 * stores the row in selectedPosition and hands its entity to DownloadConfig together with this
 * activity. onDelete later removes the row at selectedPosition from the adapter, the table, the
 * notification area and the download directory. The companion's insertGame writes a new row and
 * posts a gameLikeDownLoad event, which this screen observes to reload its list.
 */
package com.app.micaihu.view.main.game

import android.content.Intent
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.MvpActivity
import app.ui.utils.file.FileNameUtils
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.bean.game.GameCenterEntity
import com.app.micaihu.bean.game.GameDownloadEntity
import com.app.micaihu.share.DialogUtils
import com.app.micaihu.configure.TrackingKeys
import com.app.micaihu.custom.components.downandupload.DownloadConfig
import com.app.micaihu.db.ArticleActionManager
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.utils.VideoPlayerUtils
import com.app.micaihu.view.lunch.LunchActivity
import com.app.micaihu.view.main.MainActivity
import com.app.micaihu.view.main.game.adapter.GameDownloadAdapter
import com.app.micaihu.view.main.game.adapter.GameLikeAdapter
import com.app.micaihu.view.main.game.contract.GameCenterContract
import com.app.micaihu.view.main.game.presenter.GameCenterPresenterImpl
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ColorUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.android.synthetic.main.game_download_list.*
import java.io.File

class GameDownloadActivity :
    MvpActivity<GameCenterContract.GameCenterView, GameCenterPresenterImpl>(),
    VideoPlayerUtils.VideoPlayerListener, GameCenterContract.GameCenterView {

    private val downloadAdapter by lazy {
        GameDownloadAdapter()
    }
    private val likeAdapter by lazy {
        GameLikeAdapter()
    }

    /**
     * 菜单创建器。在Item要创建菜单的时候调用。
     */
    private val swipeMenuCreator =
        SwipeMenuCreator { swipeLeftMenu, swipeRightMenu, viewType ->
            val width: Int = resources.getDimensionPixelSize(R.dimen.dp_90)
            // viewType decides whether a menu is added, because an empty view together with view
            // type 0 gets no delete item.
            LogUtils.d("SwipeMenuCreator",viewType)
            // Every item gets a delete menu unless the adapter shows its empty view and the view
            // type is 0.
            if(!downloadAdapter.hasEmptyView() || viewType!=0){
                val deleteItem = SwipeMenuItem(this)
                    .setBackground(com.app.micaihu.R.color.common_bg_color_3) // 背景色。
                    .setImage(com.app.micaihu.R.drawable.common_delete_icon) // 图标。
                    .setTextColor(ColorUtils.getColor(com.app.micaihu.R.color.color666)) // 文字颜色。
                    .setWidth(width) // 宽度。
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                swipeRightMenu.addMenuItem(deleteItem)
            }
        }
    /**
     * Keeps the bridge of the last tapped menu so that onDelete can close that menu afterwards; it
     * stays null until a menu item is tapped.
     */
    private var swipeMenuBridge: SwipeMenuBridge?=null
    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private val itemMenuClickListener = OnItemMenuClickListener { menuBridge, adapterPosition ->
        val direction = menuBridge.direction
        swipeMenuBridge=menuBridge
        // A tap in the right-hand menu starts the download for that row.
        if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
            startDownloadAt(adapterPosition)
        }
    }

    /**
     * selectedPosition is stored before the bounds check, so onDelete later acts on this index
     * even when no download was started for it.
     */
    private fun startDownloadAt(position: Int) {
        selectedPosition = position
        if (downloadAdapter.data.size > position) {
            if (downloadAdapter.data[position] != null) {
                DownloadConfig.getInstance().download(downloadAdapter.data[position], this)
            }
        }
    }

    /**
     * The row index shared by startDownloadAt and onDelete. It starts at 0 and is only changed by
     * a menu tap.
     */
    private var selectedPosition = 0
    override fun onInitData() {


        // The swipe menu creator and the menu listener are set before the adapter is attached.
        rvGame.setSwipeMenuCreator(swipeMenuCreator)
        rvGame.setOnItemMenuClickListener(itemMenuClickListener)
        rvGame.setLayoutManager(LinearLayoutManager(mContext))
        rvGame.setAdapter(downloadAdapter)
        val gridLayoutManager= GridLayoutManager(mContext,4)
        rvGameLike.run {
            layoutManager = gridLayoutManager
            adapter =likeAdapter
        }

        // The download state is reset to 0 each time the screen is set up and again on back press.
        DownloadConfig.downloadState = 0
        // The local rows load synchronously from the database, while the recommendations arrive
        // later through showResult.
        loadGames()
        presenter?.loadGameCenter()

    }

    /**
     * Reads every game_download row and builds the list from the last row to the first. For
     * example, stored rows A, B, C become C, B, A. Each column is cast to String?, so a value of
     * another type throws here. When the table is empty, the empty view is shown instead.
     */
    private fun loadGames(){
        val cursor = ArticleActionManager.getDatabase()
            .query(null, null, null, "game_download", null)

            LogUtils.d("insertGame","cache->" + cursor.size);
            if (cursor != null && cursor.isNotEmpty()) {
                val games = ArrayList<GameDownloadEntity>()
                val size = cursor.size
                for (i in size - 1 downTo 0) {
                    val game = GameDownloadEntity().apply {
                        id = cursor[i]["_id"] as String?
                        name = cursor[i]["name"] as String?
                        app_url = cursor[i]["url"] as String?
                        describe = cursor[i]["desc"] as String?
                        logo = cursor[i]["logo"] as String?
                        packageName = cursor[i]["packname"] as String?
                        path = cursor[i]["path"] as String?
                        appSize = cursor[i]["size"] as String?
                    }
                    games.add(game)
                }
                if (games != null && games.isNotEmpty()) {
                    downloadAdapter.setNewInstance(games)
                } else {
                    downloadAdapter.setEmptyView(createEmptyView(R.drawable.empty_icon_news, "暂无游戏",200f))
                }

            } else {
                downloadAdapter.setEmptyView(createEmptyView(R.drawable.empty_icon_news, "暂无游戏",200f))
            }


    }

    override fun createPresenter() = GameCenterPresenterImpl()
    override fun registerObservers() {
        // Only a true event triggers a reload, 500 ms after it arrives. insertGame posts its event
        // with its own 500 ms delay, so the list refreshes about a second after an insert.
        LiveEventBus.get("gameLikeDownLoad", Boolean::class.java)
            .observe(this, androidx.lifecycle.Observer {
                if (it!=null &&it) {
                    LogUtils.d("insertGame","gameLikeDownLoad->" + it);
                    ThreadUtils.runOnUiThreadDelayed({ loadGames() }, 500)
                }
        })
        // Each tap on a recommended game is tracked before the detail screen opens with that
        // game's articleId under "parameter1". A null item opens nothing.
        likeAdapter.setOnItemClickListener { adapter, view, position ->
            EventTracker.track("game_click", TrackingKeys.gameLike)
            val entity= likeAdapter.getItem(position)
            entity?.let {
                val intent = Intent().apply {
                    putExtra("parameter1", it.articleId)
                    setClass(mContext, GameDetailActivity::class.java)
                }
                startActivity(intent)
            }
        }

    }
    /**
     * A null result shows a network-error toast. A successful result with data replaces the
     * recommended grid with a mutable copy. An unsuccessful result changes nothing here.
     */
    override fun showResult(result: BaseBean<List<GameCenterEntity>>?) {
        super.showResult(result)
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
        } else {
            if (result.isSuccess) {
                result.data?.run {
                    likeAdapter.setNewInstance(this.toMutableList())
                }
            }
        }
    }
    override fun onBackPressed() {
        super.onBackPressed()
        // The download state is reset after the base handling of the back press.
        DownloadConfig.downloadState = 0
    }
    override fun getLayoutId(): Int = R.layout.game_download_list
    override fun onDestroy() {
        // When MainActivity is no longer in the back stack, LunchActivity is started in a fresh,
        // cleared task, so closing this screen re-enters the app from its launch screen.
        if (!com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(MainActivity::class.java)) {
            startActivity(Intent(this, LunchActivity::class.java).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK) })
        }
        super.onDestroy()
    }
    override fun onResume() {
        super.onResume()
        // Rebinds every row on return so that each row shows the current state again.
        downloadAdapter.notifyDataSetChanged()
    }

    /**
     * The delete steps run in order: remove the row from the adapter, stop the running download,
     * delete the table row whose _id equals iGameId, cancel the notification with that id, and
     * delete the file named from iTag in the download directory. An exception stops the remaining
     * steps and is only printed, but the menu still closes and the list still refreshes.
     */
    override fun onDelete() {
        if (downloadAdapter.data.size > selectedPosition) {
            if (downloadAdapter.data.get(selectedPosition) != null) {
                try {
                    val download =downloadAdapter.data[selectedPosition]
                    if (download != null) {
                        downloadAdapter.data.removeAt(selectedPosition)
                        DownloadConfig.getInstance().stop()
                        val sql =
                            "delete from game_download where _id=" + download.iGameId
                        ArticleActionManager.getDatabase()
                            .execute(sql)
                        //取消下载文件的消息
                        DialogUtils.getNotificationManager().cancel(download.iGameId.toLong().toInt())
                        val realFile = FileNameUtils.getFileName(download.iTag, true)
                        LogUtils.d(realFile)
                        if (realFile != null && realFile.isNotEmpty()) {
                            val file = File(DownloadConfig.downloadDir, realFile)
                            if (file.exists() && file.isFile) {
                                file.delete()
                            }
                        }

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        swipeMenuBridge?.closeMenu() // 关闭被点击的菜单。
        downloadAdapter.notifyDataSetChanged()
        // Once the last row is gone, the adapter shows the same empty view that loadGames uses.
        if(downloadAdapter.data.isEmpty()){
            downloadAdapter.setEmptyView(createEmptyView(R.drawable.empty_icon_news, "暂无游戏",200f))
        }




    }
    override fun onDismiss() {
    }

    companion object {
        @JvmStatic
        fun insertGame(
            id: String,
            title: String,
            url: String,
            icon: String,
            desc: String,
            packagename: String,
            path: String,
            size: String
        ) {
            try {
                // Values are positional in the order id, title, desc, url, icon, packagename,
                // path, size, so they must match the table's column order. Each value has its
                // single quotes doubled, for example O'Neil becomes O''Neil.
                val sql =
                    "insert into game_download values ('${sqlEscape(id)}','${sqlEscape(title)}','${sqlEscape(desc)}','${sqlEscape(url)}','${sqlEscape(icon)}','${sqlEscape(packagename)}','${sqlEscape(path)}','${sqlEscape(size)}');"
                val result = ArticleActionManager.getDatabase().execute(sql)
                // Posting true after 500 ms makes an open GameDownloadActivity reload its list.
                // Any exception skips this post and is swallowed, so a failed insert leaves no
                // trace.
                LiveEventBus.get("gameLikeDownLoad", Boolean::class.java).postDelay(true,500)
                LogUtils.d("insertGame","insertGame-> " +  result)

            } catch (ex: Exception) {

            }

        }

        // 转义SQL字符串中的单引号
        private fun sqlEscape(value: String) = value.replace("'", "''")
    }
}
