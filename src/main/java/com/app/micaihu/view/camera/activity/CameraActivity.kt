/*
 * Launches the system image-capture intent and finishes itself as soon as that returns, whatever
 * the outcome.
 */
package com.app.micaihu.view.camera.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore

/**
 * The camera tool: hands on to the device's camera and closes when it returns.
 */
class CameraActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Without an app that handles the capture intent, the screen closes at once instead of
        // failing to start it.
        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(intent, 1)
        } else {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Neither the result code nor the returned data is read. Any return just closes this
        // screen.
        finish()
    }
}
