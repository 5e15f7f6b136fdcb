/*
 * Checks MilitaryDialog, which lists six armies, stores the user's pick in UserStore and closes
 * either through OK or through Back. The tests check which screen or popup follows each way of
 * closing, and that today is recorded under isShowNoLoginDialogData.
 */
package com.app.micaihu.view.main.dialog

import androidx.recyclerview.widget.RecyclerView
import com.app.micaihu.R
import com.app.micaihu.configure.PrefKeys
import com.app.micaihu.view.login.activity.QuickLoginActivity
import com.app.micaihu.view.main.dialog.adapter.MilitaryAdapter
import com.app.utils.date.DateFormatter
import com.app.utils.user.UserStore
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MilitaryDialogTest {
    /**
     * JUnit builds a new test instance for each method, so every test gets a new host and cleared
     * prefs.
     */
    private val host = DialogHost()
    private val today = DateFormatter.format(DateFormatter.DATE_PATTERN)

    /**
     * Stores both a popup image and status "1" so that a PopupDialog is due after this dialog
     * closes.
     */
    private fun popupDue() {
        SPUtils.getInstance().put(PrefKeys.popupImg, "http://static.example/popup.png")
        SPUtils.getInstance().put(PrefKeys.popupStatus, "1")
    }

    @Test
    fun aPickedArmyIsStoredAndOkOpensLoginThenThePopup() {
        popupDue()
        val dialog = host.show(MilitaryDialog())
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rvMilitary)
        val adapter = list.adapter as MilitaryAdapter
        assertEquals(listOf("陆军", "海军", "空军", "火箭军", "战略支援", "武警"), adapter.data.map { it.name })
        // Before any tap, the stored choice is already "1", the first army.
        assertEquals("1", UserStore.getInstance().military)

        // Adapter position 2 is the third army, 空军. Its id is 3, so the stored military becomes
        // "3", and only that item stays checked.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals("3", UserStore.getInstance().military)
        assertEquals(listOf(3), adapter.data.filter { it.check }.map { it.id })

        host.click(dialog, R.id.tvOk)
        assertFalse(host.showing(MilitaryDialog::class.java))
        assertEquals(QuickLoginActivity::class.java.name, host.started()!!.component!!.className)
        assertTrue(host.showing(PopupDialog::class.java))
        assertEquals(today, SPUtils.getInstance().getString(PrefKeys.isShowNoLoginDialogData))
    }

    @Test
    fun backAfterTodaysPopupClosesWithoutThePopupAndRecordsTheDay() {
        popupDue()
        // Recording today as the day the popup was shown means that closing this dialog must not
        // show the popup again.
        SPUtils.getInstance().put(PrefKeys.isShowPopupDialogData, today)
        // Back goes through the dialog itself, and the idle lets the dismissal and whatever
        // follows it finish before the asserts.
        host.show(MilitaryDialog()).requireDialog().onBackPressed()
        host.idle()
        assertFalse(host.showing(MilitaryDialog::class.java))
        assertFalse(host.showing(PopupDialog::class.java))
        assertEquals(today, SPUtils.getInstance().getString(PrefKeys.isShowNoLoginDialogData))
    }
}
