package com.app.micaihu.view.main.view

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.app.micaihu.utils.ImageLoader
import com.huantansheng.easyphotos.engine.ImageEngine

/**
 * How the photo picker shows its pictures: through the app's image loader.
 */
object PhotoPickerStyle {
    @JvmStatic
    fun getImageEngine(): ImageEngine = object : ImageEngine {
        override fun loadPhoto(context: Context, uri: Uri, imageView: ImageView) {
            ImageLoader.loadWithoutCache(uri, imageView)
        }
    }
}
