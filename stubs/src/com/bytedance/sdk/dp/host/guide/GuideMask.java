/*
 * Stand-in for the content SDK's guide mask: a dimmed layer that shows the step's view with its
 * anchor picture next to the step's target; dismiss() clears it and takes it off its parent.
 */
package com.bytedance.sdk.dp.host.guide;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class GuideMask extends FrameLayout {
    private GuideConfig config;

    public GuideMask(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
    }

    public void setConfig(GuideConfig config) {
        this.config = config;
    }

    public void show() {
        removeAllViews();
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView anchor = new ImageView(getContext());
        anchor.setImageResource(config.anchor);
        column.addView(config.position == 0 ? config.view : anchor);
        column.addView(config.position == 0 ? anchor : config.view);
        int[] target = new int[2];
        int targetHeight = 0;
        if (config.target != null && config.target.target != null) {
            config.target.target.getLocationInWindow(target);
            targetHeight = config.target.target.getHeight();
        }
        int offset = (int) (config.offset * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | (config.position == 0 ? Gravity.BOTTOM : Gravity.TOP));
        if (config.position == 0) {
            params.bottomMargin = Math.max(getRootView().getHeight() - target[1], 0) + offset;
        } else {
            params.topMargin = target[1] + targetHeight + offset;
        }
        addView(column, params);
    }

    public void dismiss() {
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
