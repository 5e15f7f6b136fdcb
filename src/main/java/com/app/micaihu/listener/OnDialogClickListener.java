package com.app.micaihu.listener;

import android.view.View;

/**
 * A two-button dialog's answer: the view that was tapped.
 */
public interface OnDialogClickListener {

    void onCancel(View view);

    void onConfirm(View view);
}
