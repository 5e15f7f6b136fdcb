package com.app.micaihu.custom.view.scrollview;

/**
 * Hears the scrolling of a HorizontalScrollViewWithListener.
 */
public interface HorizontalScrollListener {
    void onScrollChanged(HorizontalScrollViewWithListener scrollView, int x, int y, int oldx, int oldy);
}
