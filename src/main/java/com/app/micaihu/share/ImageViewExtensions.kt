/*
 * Null-tolerant ImageView wrappers around ImageLoader, each picking one loader call for a display
 * style. Variants that take an error drawable also use it as the placeholder and, when the url is
 * null, as the image itself.
 */
package com.app.micaihu.share

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.app.micaihu.utils.ImageLoader

/**
 * Extension functions for common [ImageLoader] usages on [ImageView].
 */

fun ImageView.loadImage(url: Any?) {
    // A null url leaves the view untouched, so it keeps whatever it showed before.
    url?.let { ImageLoader.loadWithoutCache(it, this) }
}

fun ImageView.loadImage(url: Any?, @DrawableRes error: Int) {
    // With a null url the error drawable is loaded as the source, so the view still shows
    // something.
    url?.let { ImageLoader.loadWithPlaceholderAndError(it, this, error, error) } ?: ImageLoader.loadWithPlaceholderAndError(error, this, error, error)
}

fun ImageView.loadCircleImage(url: Any?) {
    url?.let { ImageLoader.loadImage(it, this) }
}

fun ImageView.loadCircleImage(url: Any?, @DrawableRes error: Int) {
    url?.let { ImageLoader.loadWithFallbackAndPlaceholder(it, this, error, error) } ?: ImageLoader.loadWithFallbackAndPlaceholder(error, this, error, error)
}

fun ImageView.loadRadius(url: Any?, radius: Int) {
    url?.let { ImageLoader.loadWithTransform(it, this, radius) }
}

fun ImageView.loadRadius(url: Any?, radius: Int, @DrawableRes error: Int) {
    url?.let { ImageLoader.loadWithTransformAndPlaceholder(it, this, radius, error) } ?: ImageLoader.loadWithTransformAndPlaceholder(error, this, radius, error)
}

fun ImageView.loadImageNoScaleType(url: Any?) {
    url?.let { ImageLoader.loadCenterCrop(it, this) }
}

fun ImageView.loadImageRes(url: Any?, @DrawableRes error: Int) = loadImage(url, error)

fun ImageView.loadCircleImageRes(url: Any?, @DrawableRes error: Int) = loadCircleImage(url, error)
