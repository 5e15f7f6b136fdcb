/*
 * Checks PopupDialog: the layout margins of its image, and that tapping the image opens
 * WebActivity with the stored popupUrl, closes the dialog and records today under
 * isShowPopupDialogData.
 */
package com.app.micaihu.view.main.dialog

import android.view.ViewGroup
import android.widget.ImageView
import com.app.micaihu.R
import com.app.micaihu.configure.PrefKeys
import com.app.micaihu.view.user.userinfo.activity.WebActivity
import com.app.utils.date.DateFormatter
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PopupDialogTest {
    @Test
    fun theImageSitsUnderTheCloseButtonAndATapOpensItsPage() {
        val host = DialogHost()
        SPUtils.getInstance().put(PrefKeys.popupImg, "http://static.example/popup.png")
        SPUtils.getInstance().put(PrefKeys.popupUrl, "http://app.service.example/act")
        val dialog = host.show(PopupDialog())
        val image = dialog.requireView().findViewById<ImageView>(R.id.ivImage)
        val margins = image.layoutParams as ViewGroup.MarginLayoutParams
        // The margins are listed in the order left, top, right, bottom, so the image has only a
        // top and a right margin.
        assertEquals(listOf(0, 57, 66, 0), listOf(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin))

        host.click(dialog, R.id.ivImage)
        assertFalse(host.showing(PopupDialog::class.java))
        val intent = host.started()!!
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        // The page address reaches WebActivity through the "url" extra, unchanged from
        // PrefKeys.popupUrl.
        assertEquals("http://app.service.example/act", intent.getStringExtra("url"))
        assertEquals(DateFormatter.format(DateFormatter.DATE_PATTERN), SPUtils.getInstance().getString(PrefKeys.isShowPopupDialogData))
    }
}
