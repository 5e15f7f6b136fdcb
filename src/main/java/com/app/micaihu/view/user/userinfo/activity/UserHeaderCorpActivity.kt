package com.app.micaihu.view.user.userinfo.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.ui.base.AppActivity
import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig
import com.app.utils.common.install.ApkInstaller
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.e_2
import com.blankj.utilcode.util.s
import com.isseiaoki.simplecropview.CropImageView
import com.isseiaoki.simplecropview.callback.LoadCallback

/**
 * 用户头像裁剪
 */
class UserHeaderCorpActivity : AppActivity() {
    var sourceUri: Uri? = null

    private var cropRect: RectF? = null

    /**
     * Bundle keys for the crop frame and the source image, written in onSaveInstanceState and read
     * in onCreate.
     */
    private val frameRectKey = "FrameRect"
    private val sourceUriKey = "SourceUri"

    private val compressFormat = Bitmap.CompressFormat.JPEG

    private val cropCallback: LoadCallback = CropCallback()
    override fun initViews() {
        findViewById<TextView>(R.id.tvOk).setOnClickListener {
            // If there is no cropped bitmap, the tap does nothing and the screen stays open.
            val bitmap = findViewById<CropImageView>(R.id.cropImageView).croppedBitmap
            if (bitmap != null) {
                val file = ApkInstaller.createFile(cacheDir.absolutePath)
                // If saving fails, the activity still finishes but without setting a result, so
                // the caller gets RESULT_CANCELED.
                if (ImageUtils.save(bitmap, file, compressFormat)) {
                    val intent = Intent()
                    intent.putExtra(
                        ArmyConfig.ExtraKeys.path,
                        file.absolutePath
                    )
                    setResult(RESULT_OK, intent)
                }
                finish()
            }
        }
    }

    override fun setStatusBar(initBar: Boolean) {
        // initBar is ignored. The base is always called with false.
        super.setStatusBar(false)
        e_2.D(this, s.a(R.color.color222))
    }

    override fun initData() {
        val data = intent.data
        if (data != null) {
            sourceUri = data
            // cropRect is null unless onCreate restored it. The frame starts at 0.7 of the image.
            findViewById<CropImageView>(R.id.cropImageView)
                .load(data).initialFrameScale(0.7f).initialFrameRect(cropRect)
                .useThumbnail(true).execute(cropCallback)
        }
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeButtonEnabled(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // State is restored before super.onCreate, so the values are already set while the base
        // class runs creation.
        if (savedInstanceState != null) {
            cropRect = savedInstanceState.getParcelable(frameRectKey)
            sourceUri = savedInstanceState.getParcelable(sourceUriKey)
        }
        super.onCreate(savedInstanceState)
    }


    override fun getLayoutId(): Int {
        return R.layout.user_header_corp_activity
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // After finishing, the item still falls through to super.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The frame is saved in image coordinates, so it can be passed back to initialFrameRect on
        // recreation.
        outState.putParcelable(frameRectKey, findViewById<CropImageView>(R.id.cropImageView).actualCropRect)
        outState.putParcelable(sourceUriKey, findViewById<CropImageView>(R.id.cropImageView).sourceUri)
    }

    internal class CropCallback : LoadCallback {
        override fun onSuccess() {
        }

        override fun onError(e: Throwable) {
        }
    }
}
