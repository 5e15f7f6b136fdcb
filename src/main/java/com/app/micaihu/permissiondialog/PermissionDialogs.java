/*
 * Static helpers that show non-cancelable AlertDialogs on the current top Activity, so callers
 * need no Context. The two permission dialogs use the system alert title and fixed message
 * resources, and the caller supplies listeners for both buttons. The confirm variants use the
 * app's own dialog title and a caller message, and only the positive action is supplied.
 * showConfirmDialog is showCustomButtonDialog with an OK label.
 */
package com.app.micaihu.permissiondialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.app.micaihu.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;

public class PermissionDialogs {
    /**
     * 用户拒绝权限，因此我们显示对话框讨论为什么应用程序需要这种权限。
     *
     * @param positiveListener positiveButton的监听器
     * @param negativeListener negativeButton的监听器
     */
    public static void showPermissionRationaleDialog(DialogInterface.OnClickListener positiveListener,
                                                     DialogInterface.OnClickListener negativeListener) {
        // The dialog is attached to whatever Activity ActivityUtils.getTopActivity() returns, so callers pass no Context.
        Activity topActivity = ActivityUtils.getTopActivity();
        // setCancelable(false) stops back presses and outside taps from closing the dialog. The
        // user must pick a button, so one of the two listeners decides what happens next.
        new AlertDialog.Builder(topActivity)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.permission_rationale_message)
                .setPositiveButton(android.R.string.ok, positiveListener)
                .setNegativeButton(android.R.string.cancel, negativeListener)
                .setCancelable(false)
                .create().show();
    }

    /**
     * 在用户选择“永不询问”的情况下显示对话框。
     *
     * @param positiveListener positiveButton的监听器
     * @param negativeListener negativeButton的监听器
     */
    public static void showPermissionDeniedForeverDialog(DialogInterface.OnClickListener positiveListener,
                                                         DialogInterface.OnClickListener negativeListener) {
        Activity topActivity = ActivityUtils.getTopActivity();
        // Builds the same dialog as the rationale dialog except for the message, so the two
        // dialogs stay visually identical.
        new AlertDialog.Builder(topActivity)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.permission_denied_forever_message)
                .setPositiveButton(android.R.string.ok, positiveListener)
                .setNegativeButton(android.R.string.cancel, negativeListener)
                .setCancelable(false)
                .create().show();
    }

    /**
     * 通使用默认的positiveButton显示确认对话框和由回调处理程序定义的动作。
     *
     * @param message  显示在对话框正文消息
     * @param listener 当用户点击对话框中的positiveButton时调用的监听器
     */
    public static void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        // The OK button text is resolved through StringUtils.getString from android.R.string.ok. Cancel only
        // dismisses.
        showCustomButtonDialog(message, StringUtils.getString(android.R.string.ok), listener);
    }

    /**
     * 显示确认对话框和由回调处理程序定义的动作。
     *
     * @param message      显示在对话框正文消息
     * @param buttonText   positiveButton文本
     * @param buttonAction 当用户点击对话框中的positiveButton时调用的监听器
     */
    public static void showCustomButtonDialog(String message, String buttonText,
                                              DialogInterface.OnClickListener buttonAction) {
        // The same top Activity is used both to resolve the title string and to host the dialog.
        Activity topActivity = ActivityUtils.getTopActivity();
        // Unlike the permission dialogs, the title here comes from the app's dialog_title
        // resource, and the positive label is plain text rather than a resource id.
        new AlertDialog.Builder(topActivity)
                .setTitle(topActivity.getString(R.string.dialog_title))
                .setMessage(message)
                .setPositiveButton(buttonText, buttonAction)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .create().show();
    }
}
