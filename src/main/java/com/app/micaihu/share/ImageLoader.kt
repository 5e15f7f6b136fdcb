package com.app.micaihu.share

import android.widget.ImageView
import androidx.annotation.DrawableRes

/*
 * The view-first forms of the image extensions in ImageViewExtensions.kt, for the callers that name
 * them so.
 */

fun loadImage(view: ImageView, url: Any?) = view.loadImage(url)

fun loadCircleImageRes(view: ImageView, url: Any?, @DrawableRes error: Int) = view.loadCircleImageRes(url, error)

object ImageLoader {
    fun loadImage(view: ImageView, url: Any?) = view.loadImage(url)

    fun loadImageRes(view: ImageView, url: Any?, @DrawableRes error: Int) = view.loadImageRes(url, error)

    fun loadCircleImageRes(view: ImageView, url: Any?, @DrawableRes error: Int) = view.loadCircleImageRes(url, error)
}
