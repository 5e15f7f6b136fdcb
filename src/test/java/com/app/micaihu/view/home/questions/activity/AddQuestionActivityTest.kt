/*
 * Drives the question-posting screen against the fake server that ServerRule provides. It checks
 * two things: that an empty title is refused locally, and that a picked picture is uploaded and
 * the server's reply is shown as a toast. The second test saves a login first because the expected
 * upload path carries the uid. The picture reaches the screen through the album activity's result,
 * so the test fakes that result instead of driving the album screen.
 */
package com.app.micaihu.view.home.questions.activity

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.app.micaihu.R
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.manager.UserInforManager
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.server.NewsModule
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.huantansheng.easyphotos.ui.EasyPhotosActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AddQuestionActivityTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * Reads the message view of the latest toast, so it yields null when no toast was shown or the
     * toast lacks that view.
     */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun anEmptyTitleIsRefused() {
        val activity = Robolectric.buildActivity(AddQuestionActivity::class.java).setup().get()
        // A send with no title must stop before any request: the toast is read right after the
        // click, with no waiting, and the upload record stays empty.
        activity.findViewById<TextView>(R.id.tvSend).performClick()
        assertEquals("请输入问题", toast())
        assertTrue(rule.server.module(NewsModule::class.java).uploads.isEmpty())
    }

    @Test
    fun aChosenPictureIsUploadedAndTheServersMessageShown() {
        UserInforManager.getInstance().saveLogin(UserInfor().apply { uid = "10001" })
        val activity = Robolectric.buildActivity(AddQuestionActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.ivAddPic).performClick()
        // The add-picture tap opens the album for a result; this captured request is what
        // receiveResult answers below.
        val album = shadowOf(activity).nextStartedActivityForResult
        assertEquals(EasyPhotosActivity::class.java.name, album.intent.component!!.className)
        // A 64-byte temp file holding bytes 0 to 63; its size is what the server's upload record
        // must show.
        val picture = File.createTempFile("question", ".png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // Returns the file as a one-photo RESULT_PHOTOS list, as if the user had picked it in the
        // album.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, arrayListOf(Photo(picture.path))))

        activity.findViewById<EditText>(R.id.etTitle).setText("坦克的装甲有多厚？")
        activity.findViewById<TextView>(R.id.tvSend).performClick()
        val uploads = rule.server.module(NewsModule::class.java).uploads
        waitFor("the upload") { toast() == "成功" }
        // Exactly one upload, under a path carrying the saved uid 10001, with all 64 bytes.
        assertEquals(mapOf("/upload/2/10001/1" to 64), uploads)
    }
}
