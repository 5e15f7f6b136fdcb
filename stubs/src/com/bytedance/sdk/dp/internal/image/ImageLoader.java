/*
 * Stand-in for the content SDK's image loader: fetch() loads the picture into Glide's cache.
 */
package com.bytedance.sdk.dp.internal.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class ImageLoader {
    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public Request load(String url) {
        return new Request(Glide.with(context).load(url));
    }

    public static class Request {
        private final RequestBuilder<?> builder;

        Request(RequestBuilder<?> builder) {
            this.builder = builder;
        }

        public void fetch() {
            builder.preload();
        }
    }
}
