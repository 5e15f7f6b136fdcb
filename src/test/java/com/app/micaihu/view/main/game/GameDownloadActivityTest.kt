/*
 * Checks GameDownloadActivity, the My games screen. With no records it shows an empty hint and a
 * "guess you like" grid whose items open GameDetailActivity. A recorded download is listed and can
 * be removed by a swipe. The swipeDelete helper, which GameClassListActivityTest also uses,
 * performs the swipe, the menu tap and the dialog confirmation.
 */
package com.app.micaihu.view.main.game

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.micaihu.R
import com.app.micaihu.custom.components.downandupload.DownloadConfig
import com.app.micaihu.db.ArticleActionManager
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.micaihu.view.main.game.adapter.GameDownloadAdapter
import com.app.micaihu.view.main.game.adapter.GameLikeAdapter
import com.app.micaihu.view.main.withText
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GameDownloadActivityTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * Every test starts from an empty game_download table.
     */
    @Before
    fun noGames() {
        ArticleActionManager.getDatabase().execute("delete from game_download")
    }

    private fun open() = Robolectric.buildActivity(GameDownloadActivity::class.java).setup().get()

    @Test
    fun emptyListAndGuessYouLike() {
        val activity = open()
        // With no records, the view that reads "暂无游戏" is visible.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rvGame).withText("暂无游戏")?.visibility)
        val like = activity.findViewById<RecyclerView>(R.id.rvGameLike).adapter as GameLikeAdapter
        waitFor("the liked games") { like.data.size == 4 }
        // Calls the item click listener directly for position 0; a plain View stands in for the
        // tapped view.
        like.getOnItemClickListener()!!.onItemClick(like, View(activity), 0)
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(GameDetailActivity::class.java.name, detail.component!!.className)
        // The game id travels in parameter1; the first liked game has id "101".
        assertEquals("101", detail.getStringExtra("parameter1"))
    }

    @Test
    fun aRecordedDownloadIsListedAndSwipeDeleteRemovesRowAndFile() {
        // Writes a real file in the download directory so the test can check that deleting the row
        // also deletes the file.
        val file = File(DownloadConfig.downloadDir, "tank.apk").apply { parentFile!!.mkdirs(); writeText("apk") }
        val activity = open()
        // The record is inserted after the screen is open, and the two-second idle lets the screen
        // pick it up and show it.
        GameDownloadActivity.insertGame("7", "坦克前线", "http://static.example/games/tank.apk", "", "经典坦克对战", "com.game.tank", file.path, "45.0M")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val list = activity.findViewById<SwipeRecyclerView>(R.id.rvGame)
        val rows = list.originAdapter as GameDownloadAdapter
        assertEquals(listOf("坦克前线"), rows.data.map { it.name })

        swipeDelete(list, 0)
        assertEquals(0, rows.data.size)
        // Deleting the row also deletes the APK on disk and the table record.
        assertFalse(file.exists())
        assertEquals(0, ArticleActionManager.getDatabase().query(null, null, null, "game_download", null).size)
    }
}

/** Swipes open a row of my games and deletes it through its menu and the dialog. */
fun swipeDelete(list: SwipeRecyclerView, position: Int) {
    // The list needs a size and a layout before a row's menu can be opened and its view holder
    // found.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
    // Idling after the open lets the menu animation finish, so the menu views are in place.
    list.smoothOpenRightMenu(position)
    shadowOf(Looper.getMainLooper()).idle()
    val row = list.findViewHolderForAdapterPosition(position)!!.itemView as ViewGroup
    // The menu tap opens a confirmation AlertDialog, and its positive button performs the
    // deletion.
    menuItem(row)!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
    (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The right menu's delete item in a swiped row. */
private fun menuItem(view: View): View? = when {
    // The menu view is matched by its simple class name; its first child is taken to be the delete
    // item.
    view.javaClass.simpleName == "SwipeMenuView" -> (view as ViewGroup).getChildAt(0)
    // Searches the children depth first and returns the first match, or null if no SwipeMenuView
    // is found.
    view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { menuItem(view.getChildAt(it)) }.firstOrNull()
    else -> null
}
