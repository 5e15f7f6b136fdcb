/*
 * Stand-in for EasyPhotos (com.huantansheng.easyphotos): an album screen that lists the pictures
 * on the device and hands the chosen ones back.
 */
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

/**
 * Keeps only the image engine and the count; showCamera and the other builder settings are ignored
 * here, while the real album honours them.
 */
public final class EasyPhotos {
    /** The result's list of chosen {@code Photo}s. */
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    static ImageEngine imageEngine;

    private EasyPhotos() {
    }

    public static AlbumBuilder createAlbum(Activity activity, boolean showCamera, ImageEngine engine) {
        imageEngine = engine;
        return new AlbumBuilder(activity);
    }

    public static ImageEngine getImageEngine() {
        return imageEngine;
    }

    /** The album's settings; start opens it. */
    public static final class AlbumBuilder {
        private final Activity activity;
        private int count = 1;

        AlbumBuilder(Activity activity) {
            this.activity = activity;
        }

        public AlbumBuilder setFileProviderAuthority(String fileProviderAuthority) {
            return this;
        }

        public AlbumBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public AlbumBuilder setPuzzleMenu(boolean enabled) {
            return this;
        }

        public AlbumBuilder setCleanMenu(boolean enabled) {
            return this;
        }

        public AlbumBuilder setCameraLocation(int cameraLocation) {
            return this;
        }

        public void start(int requestCode) {
            activity.startActivityForResult(new Intent(activity, EasyPhotosActivity.class)
                    .putExtra(EasyPhotosActivity.EXTRA_COUNT, count), requestCode);
        }
    }
}
