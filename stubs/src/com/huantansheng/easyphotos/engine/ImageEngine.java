/*
 * Stand-in for EasyPhotos (com.huantansheng.easyphotos): an album screen that lists the pictures
 * on the device and hands the chosen ones back.
 */
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/** Loads the album's pictures into their views. */
public interface ImageEngine {
    void loadPhoto(Context context, Uri uri, ImageView imageView);
}
