/*
 * A ScrollView that passes only the new vertical offset to a single listener on every scroll
 * change. Setting a listener replaces the earlier one, and null stops the reports.
 */
package com.app.utils.util.view.pulltozoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The task centre's scroll view: reports its scroll position to a ScrollListener.
 */
public class PullToZoomScrollViewEx extends ScrollView {

    private ScrollListener scrollListener;

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // t is the new scrollY in pixels; the horizontal and old offsets are not passed on.
            scrollListener.onScroll(t);
        }
    }
}
