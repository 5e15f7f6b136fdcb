/*
 * Subclasses implement onViewClick, which receives every click straight from onClick.
 */
package com.app.micaihu.common.base;

import android.view.View;

/**
 * 点击监听：点击交给 onViewClick
 */
public abstract class ViewClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
