/*
 * Checks that AgreementDialog passes taps on its confirm and cancel buttons to the registered
 * ButtonListener, and that its one-second debounce drops a tap that follows too quickly. Each
 * accepted tap appends a word to a list, and the test compares that list at the end.
 */
package com.app.micaihu.view.main.dialog

import com.app.micaihu.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AgreementDialogTest {

    @Test
    fun confirmAndCancelReachTheListener() {
        val host = DialogHost()
        val answers = mutableListOf<String>()
        val dialog = host.show(AgreementDialog.newInstance().apply {
            setListener(object : AgreementDialog.ButtonListener {
                override fun onConfirm() { answers += "confirm" }
                override fun onCancel() { answers += "cancel" }
            })
        })
        host.click(dialog, R.id.confirm_button)
        // The buttons are debounced: a second tap within a second is dropped.
        host.click(dialog, R.id.cancel_button)
        // Moves the main looper's clock forward by one second so that the debounce window has
        // passed. The taps then go: confirm at time 0 is kept, cancel at time 0 is dropped, and
        // cancel at 1 s is kept, which gives ["confirm", "cancel"].
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        host.click(dialog, R.id.cancel_button)
        assertEquals(listOf("confirm", "cancel"), answers)
    }
}
