/*
 * Holds one switch in an eagerly created singleton, starting on. The field is volatile, so a
 * change made on one thread is seen by readers on others.
 */
package com.app.utils.common.image;

/**
 * 图片自动加载开关：关闭时（省流量模式下的移动网络）只显示已缓存的图片，
 * com.app.micaihu.utils.ImageLoader 的每次加载都看这个开关
 */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();
    private volatile boolean autoLoadImages = true;

    public static ImageLoader getInstance() {
        return instance;
    }

    public boolean isAutoLoadImages() {
        return autoLoadImages;
    }

    public void setAutoLoadImages(boolean autoLoadImages) {
        this.autoLoadImages = autoLoadImages;
    }
}
