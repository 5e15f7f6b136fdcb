package com.app.utils.util.view.pulltozoom;

/**
 * Hears the vertical scroll position of a PullToZoomScrollViewEx.
 */
public interface ScrollListener {
    void onScroll(int scrollY);
}
