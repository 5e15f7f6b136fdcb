/*
 * Checks that the crop screen shows the image passed as the intent's data URI and, on confirm,
 * finishes with RESULT_OK and a "path" extra naming a saved crop file. The test writes a 200x100
 * red PNG to the cache directory, launches the activity through Robolectric with that file URI,
 * clicks the confirm view and decodes the returned file to check its size.
 */
package com.app.micaihu.view.user.userinfo.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import com.app.micaihu.R
import com.isseiaoki.simplecropview.CropImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UserHeaderCorpActivityTest {
    @Test
    fun theGivenImageIsShownAndTheCropIsSavedAndReturned() {
        val app = RuntimeEnvironment.getApplication()
        val source = File(app.cacheDir, "photo.png")
        source.outputStream().use {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val intent = Intent(app, UserHeaderCorpActivity::class.java).setData(Uri.fromFile(source))
        // setup() drives the activity through create, start and resume, so the image from the
        // intent data is expected to be in the crop view by the next assertion.
        val activity = Robolectric.buildActivity(UserHeaderCorpActivity::class.java, intent).setup().get()
        assertNotNull(activity.findViewById<CropImageView>(R.id.cropImageView).drawable)

        activity.findViewById<View>(R.id.tvOk).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The frame starts at 0.7 of the shorter side, centred.
        val crop = File(shadowOf(activity).resultIntent.getStringExtra("path")!!).inputStream().use { BitmapFactory.decodeStream(it) }
        // With the 200x100 source the shorter side is 100, so the untouched frame is 0.7 × 100 =
        // 70 on each side and the saved crop is 70 by 70.
        assertEquals(70 to 70, crop.width to crop.height)
    }
}
