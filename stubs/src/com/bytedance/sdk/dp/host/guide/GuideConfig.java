/*
 * Stand-in for the content SDK's guide settings: which view a step points at, the step's view,
 * where it goes (position 1 below the target, 0 above), how far (offset, dp), and its anchor
 * picture.
 */
package com.bytedance.sdk.dp.host.guide;

import android.view.View;

public class GuideConfig {
    Step target;
    int position;
    int offset;
    int anchor;
    int arrow;
    View view;

    public static GuideConfig create() {
        return new GuideConfig();
    }

    public GuideConfig target(Step target) {
        this.target = target;
        return this;
    }

    public GuideConfig position(int position) {
        this.position = position;
        return this;
    }

    public GuideConfig offset(int offset) {
        this.offset = offset;
        return this;
    }

    public GuideConfig anchor(int anchor) {
        this.anchor = anchor;
        return this;
    }

    public GuideConfig arrow(int arrow) {
        this.arrow = arrow;
        return this;
    }

    public GuideConfig attachTo(View view) {
        this.view = view;
        return this;
    }

    /** A step of a guide: the view it points at. */
    public static class Step {
        final View target;

        public Step(View target) {
            this.target = target;
        }
    }
}
