/*
 * Shows a dialog that cannot be cancelled, built from the dialog_permission layout, and reports
 * the user's choice through the OnDialogClickListener. Each button first dismisses the dialog,
 * then calls onCancel or onConfirm with the clicked view.
 */
package com.app.micaihu.view.main.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.micaihu.R;
import com.app.micaihu.listener.OnDialogClickListener;

/**
 * 存储权限说明：先告诉用户为什么要用存储，确认后再向系统申请
 */
public class PermissionDialog {
    private OnDialogClickListener listener;

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_permission, null);
        // Because setCancelable(false) is set, back presses and outside taps do not close the
        // dialog. It ends only through one of the two buttons, so the listener hears every choice.
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        view.findViewById(R.id.tvCancel).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onCancel(v);
        });
        view.findViewById(R.id.tvConfirm).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onConfirm(v);
        });
        dialog.show();
    }
}
