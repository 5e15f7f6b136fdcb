/*
 * Static helpers that load any model Glide accepts, passed as Object, into an ImageView. Each
 * helper uses its own mix of placeholder, error and fallback drawables, cropping, corner rounding,
 * cross-fade and disk caching. Every loader returns without loading when the view is null or its
 * Activity is destroyed, and all but loadGifWithCallback also return on a null url. Every request
 * passes cacheOnly(), so while the shared common ImageLoader reports automatic loading as off,
 * images come only from Glide's cache. loadGifWithCallback plays a GIF once and schedules
 * OnFinishListener after the summed frame delays.
 */
package com.app.micaihu.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.app.micaihu.R;
import com.app.micaihu.utils.transform.RadiusTransform;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * 图片加载工具类
 *
 * <p>封装 Glide 的图片加载功能，支持：
 * <ul>
 *   <li>普通加载/带占位图加载</li>
 *   <li>圆角处理</li>
 *   <li>GIF 播放完成回调</li>
 * </ul>
 */
public class ImageLoader {

    /** 图片自动加载关闭时（省流量模式下的移动网络）只取缓存里的图片 */
    private static boolean cacheOnly() {
        // The setting is read again for each request, so a change applies to the next load. While
        // it is true, an image that is not cached fails to load, and its error drawable shows if
        // one is set.
        return !com.app.utils.common.image.ImageLoader.getInstance().isAutoLoadImages();
    }

    /**
     * 检查Activity是否已销毁
     *
     * @param imageView 目标ImageView
     * @return Activity是否已销毁，imageView 为 null 时返回 true
     */
    public static boolean isActivityDestroyed(ImageView imageView) {
        if (imageView == null) return true;

        // Only the view's own context is tested. A wrapper such as a ContextThemeWrapper around an
        // Activity is not an Activity instance, so it counts as not destroyed.
        Context context = imageView.getContext();

        // FragmentActivity
        if (context instanceof FragmentActivity) {
            // FragmentActivity extends Activity, so this branch and the next one return the same
            // isDestroyed result.
            return ((FragmentActivity) context).isDestroyed();
        }

        // Activity
        if (context instanceof Activity) {
            return ((Activity) context).isDestroyed();
        }

        // 其他 Context 视为未销毁
        return false;
    }

    /**
     * 以 GIF 方式加载图片，使用 Application 作为 Glide 的 Context
     */
    public static void loadWithFallback(Object url, int defaultResId, ImageView imageView) {
        if (imageView == null || url == null) {
            return;
        }

        // 检查Activity是否已销毁
        if (isActivityDestroyed(imageView)) {
            return;
        }
        // One resource serves as the placeholder while loading and as the error drawable on
        // failure. Because of asGif(), only animated GIF data decodes; any other data fails and
        // shows defaultResId.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(defaultResId)
                .error(defaultResId)
                .fallback(defaultResId);

        // Unlike the other loaders, the Glide context here comes from Utils.getApp() and not from the
        // view. The destroyed check above still gates the call.
        Glide.with(Utils.getApp())
                .asGif()
                .load(url)
                .onlyRetrieveFromCache(cacheOnly())
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade()) // 启用动画
                .into(imageView);
    }

    /**
     * 普通加载图片
     */
    public static void loadImage(Object url, ImageView imageView) {
        // 检查Activity是否已销毁
        if (imageView == null || url == null || isActivityDestroyed(imageView)) {
            return;
        }
        // circleCrop crops the image to a circle. DiskCacheStrategy.ALL keeps both the source and
        // the transformed result on disk.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop();

        // Glide.with on the view's context ties the request to that Activity's lifecycle, so the
        // load stops when the Activity is destroyed.
        Glide.with(imageView.getContext())
                .load(url)
                .onlyRetrieveFromCache(cacheOnly())
                .transition(DrawableTransitionOptions.withCrossFade()) // 启用动画

                .apply(options)
                .into(imageView);
    }


    /**
     * 加载带占位图图片
     */
    public static void loadWithPlaceholder(Object url, ImageView imageView, @DrawableRes int placeholder) {
        // 检查Activity是否已销毁
        if (imageView == null || url == null || isActivityDestroyed(imageView)) {
            return;
        }
        // No drawable is set for the loading phase. The given resource appears only on failure,
        // which includes a miss in cache-only mode.
        RequestOptions options = new RequestOptions()
                .error(placeholder)
                .fallback(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop();

        Glide.with(imageView.getContext())
                .load(url)
                .onlyRetrieveFromCache(cacheOnly())
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载带两张占位图的图片
     */
    public static void loadWithFallbackAndPlaceholder(Object url, ImageView imageView,
                                                      @DrawableRes int placeholder, @DrawableRes int fallback) {
        // 检查Activity是否已销毁
        if (imageView == null || url == null || isActivityDestroyed(imageView)) {
            return;
        }
        // Unlike loadWithPlaceholder, no disk cache strategy is set here, so Glide's default
        // applies.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(fallback)
                .fallback(fallback)
                .circleCrop();

        Glide.with(imageView.getContext())
                .load(url)
                .onlyRetrieveFromCache(cacheOnly())
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载圆角图片（不启用动画）
     */

    public static void loadRounded(Object url, ImageView imageView, int radiusDp) {
        // 检查Activity是否已销毁
        if (imageView == null || url == null || isActivityDestroyed(imageView)) {
            return;
        }
        // radiusDp is converted to pixels before rounding; for example, 8 dp on a screen with
        // density 3.0 gives 24 px.
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCorners(SizeUtils.dp2px(radiusDp)));

        // No transition is set here, so the image appears without a cross-fade.
        Glide.with(imageView.getContext())
                .load(url)
                .onlyRetrieveFromCache(cacheOnly())

                .apply(options)
                .into(imageView);
    }

    /**
     * 加载带占位图的圆角图片
     */
    public static void loadRoundedWithPlaceholder(Object url, ImageView imageView, int radiusDp, @DrawableRes int placeholder) {
        // 检查Activity是否已销毁
        if (imageView == null || url == null || isActivityDestroyed(imageView)) {
            return;
        }
        // Only fallback is set, so there is no drawable while loading and none on failure.
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCorners(SizeUtils.dp2px(radiusDp)))
                .fallback(placeholder);

        Glide.with(imageView.getContext())
                .load(url)
                .onlyRetrieveFromCache(cacheOnly())
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载带两张占位图的圆角图片
     */
    public static void loadRoundedWithFallback(Object url, ImageView imageView,
                                               int radiusDp, @DrawableRes int placeholder, @DrawableRes int fallback) {
        // 检查Activity是否已销毁
        if (imageView == null || url == null || isActivityDestroyed(imageView)) {
            return;
        }
        // Rounding is combined with a separate loading drawable and failure drawable; fallback
        // reuses the failure drawable.
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCorners(SizeUtils.dp2px(radiusDp)))
                .placeholder(placeholder)
                .error(fallback)
                .fallback(fallback);

        Glide.with(imageView.getContext())
                .load(url)
                .onlyRetrieveFromCache(cacheOnly())
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .into(imageView);
    }


    /**
     * 加载图片，直接在请求上设置缓存策略
     */
    public static void loadWithoutCache(Object url, ImageView imageView) {
        // 检查Activity是否已销毁
        if (imageView == null || url == null || isActivityDestroyed(imageView)) {
            return;
        }
        // Options are chained on the request itself instead of through RequestOptions.
        // DiskCacheStrategy.ALL means results are still cached on disk, whatever the method name
        // says.
        Glide.with(imageView.getContext())
                .load(url)
                .onlyRetrieveFromCache(cacheOnly())
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 加载图片，先使用颜色占位，再使用传入的占位图
     */
    public static void loadWithColorPlaceholder(Object url, ImageView imageView, @DrawableRes int placeholderColor) {
        // 检查Activity是否已销毁
        if (imageView == null || url == null || isActivityDestroyed(imageView)) {
            return;
        }
        // The first resource is the fixed color common_font_color_5. The caller's resource is
        // passed only to error() and fallback(), despite the parameter name.
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.common_font_color_5)
                .centerCrop()
                .error(placeholderColor)
                .fallback(placeholderColor)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // The fixed color resource is shown while loading, and the caller's resource is shown once
        // the load has failed.
        Glide.with(imageView.getContext())
                .load(url)
                .onlyRetrieveFromCache(cacheOnly())
                .transition(DrawableTransitionOptions.withCrossFade())

                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片，带两张占位图
     */
    public static void loadWithPlaceholderAndError(Object url, ImageView imageView,
                                                   @DrawableRes int placeholder, @DrawableRes int error) {
        // 检查Activity是否已销毁
        if (imageView == null || url == null || isActivityDestroyed(imageView)) {
            return;
        }
        // placeholder shows while loading; error serves both as the failure drawable and as the
        // fallback.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .error(error)
                .fallback(error)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(imageView.getContext())
                .load(url)
                .onlyRetrieveFromCache(cacheOnly())
                .transition(DrawableTransitionOptions.withCrossFade())

                .apply(options)
                .into(imageView);
    }


    /**
     * 加载图片，直接在请求上设置缓存策略
     */
    public static void loadCenterCrop(Object url, ImageView imageView) {
        // 检查Activity是否已销毁
        if (imageView == null || url == null || isActivityDestroyed(imageView)) {
            return;
        }
        // The request adds no centerCrop. With no transformation set, Glide picks one from the
        // ImageView's scaleType.
        Glide.with(imageView.getContext())
                .load(url)
                .onlyRetrieveFromCache(cacheOnly())
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 加载GIF图片并在播放完成后执行回调
     * @param url 图片URL
     * @param imageView 目标ImageView
     * @param listener 播放完成回调
     */
    public static void loadGifWithCallback(Object url, ImageView imageView, OnFinishListener listener) {
        // 检查Activity是否已销毁
        if (imageView == null || isActivityDestroyed(imageView)) {
            // Unlike the other loaders, a null url is not rejected here; it is handed to Glide.
            return;
        }
        // centerCrop is applied before load(); Glide keeps request options whichever order they
        // are chained in.
        RequestOptions options = new RequestOptions().centerCrop();
        // The request is typed to GifDrawable by asGif(), which is what lets the listener below
        // receive a GifDrawable.
        Glide.with(imageView.getContext())
                .asGif()
                .apply(options) // 应用请求选项
                .load(url)
                .onlyRetrieveFromCache(cacheOnly())
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<GifDrawable> target, boolean isFirstResource) {
                        // On failure onFinish is never scheduled. Returning false leaves the
                        // failure display to Glide as usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model,
                                                   Target<GifDrawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // The reflection chain depends on Glide's internal field names "state",
                        // "frameLoader" and "gifDecoder" and on the class names given. If any of
                        // them does not match, the lookup throws, the catch below prints the
                        // error, and onFinish is never called.
                        try {
                            // 通过反射取出 GifDecoder，累加每帧延迟得到一次播放的总时长
                            java.lang.reflect.Field stateField = GifDrawable.class.getDeclaredField("state");
                            stateField.setAccessible(true);
                            Class<?> gifStateClass = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
                            java.lang.reflect.Field frameLoaderField = gifStateClass.getDeclaredField("frameLoader");
                            frameLoaderField.setAccessible(true);
                            Class<?> frameLoaderClass = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
                            java.lang.reflect.Field gifDecoderField = frameLoaderClass.getDeclaredField("gifDecoder");
                            gifDecoderField.setAccessible(true);
                            Class<?> gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                            // Follows resource.state, then frameLoader, then gifDecoder to reach
                            // the decoder instance.
                            Object gifDecoder = gifDecoderField.get(frameLoaderField.get(stateField.get(resource)));
                            java.lang.reflect.Method getDelay = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                            getDelay.setAccessible(true);
                            // The drawable plays only once, so the summed delay covers one full
                            // playthrough.
                            resource.setLoopCount(1);
                            // Example: 10 frames with a delay of 100 each give totalDelay 1000, so
                            // onFinish is posted 1000 ms after the resource is ready, not after
                            // drawing starts.
                            int frameCount = resource.getFrameCount();
                            int totalDelay = 0;
                            for (int frameIndex = 0; frameIndex < frameCount; frameIndex++) {
                                // invoke returns a boxed Integer, and the cast unboxes it.
                                int delay = (int) getDelay.invoke(gifDecoder, frameIndex);
                                totalDelay += delay;
                            }
                            // 播放时长结束后回调
                            imageView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // With a null listener the timer still fires but does nothing.
                                    if (listener != null) {
                                        listener.onFinish();
                                    }
                                }
                            }, totalDelay);
                        } catch (Exception e) {
                            // If the failure comes before setLoopCount, the GIF keeps its default
                            // looping and no callback is scheduled.
                            e.printStackTrace();
                        }
                        // Returning false lets Glide place the drawable into the view as usual.
                        return false;
                    }
                })
                .into(imageView);

    }

    /**
     * 播放完成回调接口
     */
    public interface OnFinishListener {
        /**
         * Called at most once for each successful load, after the summed frame delays.
         */
        void onFinish();
    }

    /**
     * 加载图片，带自定义圆角变换
     */
    public static void loadWithTransform(Object url, ImageView imageView, int radius) {
        // 检查Activity是否已销毁
        if (imageView == null || url == null || isActivityDestroyed(imageView)) {
            return;
        }
        // centerCrop and the RadiusTransform are separate calls. In Glide the later transform()
        // call replaces centerCrop's transformation, so only RadiusTransform is applied. The
        // radius is converted from dp to pixels first.
        Glide.with(imageView.getContext())
                .load(url)
                .onlyRetrieveFromCache(cacheOnly())
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(new RadiusTransform(imageView.getContext(), SizeUtils.dp2px(radius)))
                .into(imageView);
    }

    /**
     * 加载图片，带自定义圆角变换和占位图
     */
    public static void loadWithTransformAndPlaceholder(Object url, ImageView imageView, int radius ,@DrawableRes int placeholder) {
        // 检查Activity是否已销毁
        if (imageView == null || url == null || isActivityDestroyed(imageView)) {
            return;
        }
        // Unlike loadWithTransform, one resource serves as the placeholder, the error drawable and
        // the fallback.
        Glide.with(imageView.getContext())
                .load(url)
                .onlyRetrieveFromCache(cacheOnly())
                .centerCrop()
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder)
                .transition(DrawableTransitionOptions.withCrossFade())

                .transform(new RadiusTransform(imageView.getContext(), SizeUtils.dp2px(radius)))
                .into(imageView);
    }

}
