/*
 * Stand-in for SimpleCropView (com.isseiaoki.simplecropview): the settings of one image load.
 */
package com.isseiaoki.simplecropview;

import android.graphics.RectF;
import android.net.Uri;

import com.isseiaoki.simplecropview.callback.LoadCallback;

public class LoadRequest {
    private final CropImageView view;
    private final Uri uri;
    private float frameScale = 1f;
    private RectF frameRect;

    LoadRequest(CropImageView view, Uri uri) {
        this.view = view;
        this.uri = uri;
    }

    /** The starting frame's side, as a share of the image's shorter side. */
    public LoadRequest initialFrameScale(float scale) {
        frameScale = scale;
        return this;
    }

    /** The starting frame in image pixels (e.g. one kept from before); null for a centred one. */
    public LoadRequest initialFrameRect(RectF rect) {
        frameRect = rect;
        return this;
    }

    /** Whether a small copy may be shown first; the image is decoded at once here, so no matter. */
    public LoadRequest useThumbnail(boolean use) {
        return this;
    }

    public void execute(LoadCallback callback) {
        view.load(uri, frameScale, frameRect, callback);
    }
}
