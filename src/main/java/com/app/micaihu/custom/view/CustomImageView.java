/*
 * Only forwards the XML constructor, so Fresco's hierarchy settings such as rounding come from
 * layout attributes.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.GenericDraweeView;

/**
 * 图片控件：带 Fresco 的 hierarchy（圆角等）。
 */
public class CustomImageView extends GenericDraweeView {
    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
