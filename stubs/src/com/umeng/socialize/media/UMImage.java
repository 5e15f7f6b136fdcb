/*
 * Stand-in for UMeng share/sign-in (com.umeng.socialize): an image (by url) to share.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
