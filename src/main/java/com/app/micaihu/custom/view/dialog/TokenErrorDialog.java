/*
 * A dialog for an expired login that back presses and outside taps cannot dismiss. The positive
 * button signs out and opens login for a result on the given activity; the negative one only
 * closes the dialog.
 */
package com.app.micaihu.custom.view.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.app.micaihu.R;
import com.app.micaihu.manager.UserInforManager;

/**
 * 登录信息失效（token 错误）提示：重新登录时先退出当前账号
 */
public class TokenErrorDialog extends AlertDialog {
    private final Activity activity;

    public TokenErrorDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setTitle(R.string.dialog_title);
        setMessage(activity.getString(R.string.token_error_message));
        setCancelable(false);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.token_error_login), (dialog, which) -> {
            // Signing out first keeps the stored user as the last user before login opens.
            UserInforManager.getInstance().logout();
            UserInforManager.getInstance().toLogin(activity);
        });
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (dialog, which) -> dialog.dismiss());
    }

    public Activity getActivity() {
        return activity;
    }
}
