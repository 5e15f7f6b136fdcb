/*
 * Shows AgreeDialog in a DialogHost and checks three things. The agree and cancel taps each close
 * the dialog and report to the listener in click order. The two links start ProtocolActivity with
 * the matching page and leave the listener uncalled.
 */
package com.app.micaihu.view.main.dialog

import android.view.View
import com.app.micaihu.R
import com.app.micaihu.listener.OnDialogClickListener
import com.app.micaihu.view.lunch.ProtocolActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AgreeDialogTest {
    private val host = DialogHost()
    private val answers = mutableListOf<String>()

    /**
     * Each open() shows a fresh dialog whose listener records its answer in answers.
     */
    private fun open() = host.show(AgreeDialog.newInstance().apply {
        setDialogClickListener(object : OnDialogClickListener {
            override fun onCancel(view: View) { answers += "cancel" }
            override fun onConfirm(view: View) { answers += "confirm" }
        })
    })

    @Test
    fun agreeAndDisagreeCloseTheDialogAndAnswerTheListener() {
        host.click(open(), R.id.tvAgree)
        assertFalse(host.showing(AgreeDialog::class.java))
        host.click(open(), R.id.tvCancel)
        assertFalse(host.showing(AgreeDialog::class.java))
        // Answers come in click order: agree gives confirm and cancel gives cancel.
        assertEquals(listOf("confirm", "cancel"), answers)
    }

    @Test
    fun theLinksOpenTheAgreementAndPrivacyPages() {
        val dialog = open()
        for ((id, page) in listOf(R.id.tvUserProtocol to "mc_user.html", R.id.tvPrivacyProtocol to "mc_private.html")) {
            host.click(dialog, id)
            // Each link tap must start exactly one ProtocolActivity, whose url ends in that link's
            // page.
            val intent = host.started()!!
            assertEquals(ProtocolActivity::class.java.name, intent.component!!.className)
            assertEquals("http://static.example/static/agreement/$page", intent.getStringExtra("url"))
        }
        // Link taps leave the dialog's listener uncalled.
        assertEquals(emptyList<String>(), answers)
    }
}
