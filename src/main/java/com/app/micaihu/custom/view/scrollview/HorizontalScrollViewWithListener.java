/*
 * A HorizontalScrollView that passes each scroll change, with the new and old positions, to one
 * optional listener. Setting another listener with setScrollViewListener replaces the current one.
 */
package com.app.micaihu.custom.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports its scrolling to a listener.
 */
public class HorizontalScrollViewWithListener extends HorizontalScrollView {

    private HorizontalScrollListener scrollViewListener;

    public HorizontalScrollViewWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(HorizontalScrollListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The view handles the change before the listener hears it; with no listener set, nothing
        // is reported.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
