/*
 * Checks that LoginRewardDialog builds its texts from the stored user info and the mission prefs.
 * It also checks that OK closes the dialog, opens UserTaskActivity, records today as the day the
 * dialog was shown, and shows no PopupDialog afterwards.
 */
package com.app.micaihu.view.main.dialog

import android.widget.TextView
import com.app.micaihu.R
import com.app.micaihu.configure.PrefKeys
import com.app.micaihu.view.user.usertask.UserTaskActivity
import com.app.utils.date.DateFormatter
import com.app.utils.user.UserStore
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginRewardDialogTest {

    @Test
    fun showsTheRankAndTodaysRewardsAndOkOpensTheTaskCentre() {
        val host = DialogHost()
        // The rankName in the task object is the source of the "报告列兵" title.
        UserStore.getInstance().setUserInfo("""{"uid":"10001","task":{"rankName":"列兵"}}""")
        // The mission values are strings, and the dialog puts them into its lines. For example,
        // login_gold 10 and login_score 5 give " 10金币5积分", and comment_gold 2 with
        // comment_currency 1 give "评论文章金币＋2 军功＋1".
        SPUtils.getInstance().put(PrefKeys.mission, """{"login_gold":"10","login_score":"5","comment_gold":"2","comment_currency":"1","share_gold":"3","share_currency":"4"}""")
        val dialog = host.show(LoginRewardDialog())
        val text = { id: Int -> dialog.requireView().findViewById<TextView>(id).text.toString() }
        assertEquals(listOf("报告列兵", " 10金币5积分", "评论文章金币＋2 军功＋1", "分享文章金币＋3 军功＋4"),
            listOf(R.id.tvRankName, R.id.tvTaskTitle, R.id.tvTaskComment, R.id.tvTaskShare).map(text))

        host.click(dialog, R.id.tvOk)
        assertFalse(host.showing(LoginRewardDialog::class.java))
        assertEquals(UserTaskActivity::class.java.name, host.started()!!.component!!.className)
        // The stored value must equal today's date, formatted with DATE_PATTERN as the dialog
        // formats it.
        assertEquals(DateFormatter.format(DateFormatter.DATE_PATTERN), SPUtils.getInstance().getString(PrefKeys.isShowLoginDialogData))
        // No popup is due (no popupImg), so the chain goes on without one.
        assertFalse(host.showing(PopupDialog::class.java))
    }
}
