/*
 * A Glide bitmap transformation that rounds the corners with TransformationUtils.roundedCorners
 * and draws on bitmaps from the pool.
 */
package com.app.micaihu.utils.transform

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Rounds an image's corners by [radius] pixels.
 */
class RadiusTransform(context: Context, private val radius: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The output size arguments are not used, so the corners are cut on the bitmap at the size
        // it arrives.
        return TransformationUtils.roundedCorners(pool, toTransform, radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The radius is part of the disk cache key, so an image cached at radius 8 is not reused
        // for radius 12.
        messageDigest.update("RadiusTransform$radius".toByteArray())
    }

    /**
     * equals and hashCode depend on the radius alone, so two instances with the same radius count
     * as one transformation.
     */
    override fun equals(other: Any?) = other is RadiusTransform && other.radius == radius

    override fun hashCode() = radius
}
