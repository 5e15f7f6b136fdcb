package com.app.micaihu.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

import java.util.HashMap;

/**
 * The one dialog a screen shows at a time: a loading message, or a view of the screen's own.
 */
public class LoadingDialogUtils {

    private static final LoadingDialogUtils instance = new LoadingDialogUtils();
    private Dialog dialog;

    public static LoadingDialogUtils getInstance() {
        return instance;
    }

    /** Shows {@code content} in a dialog; the "width" param is its width in dp. */
    public void show(View content, Activity activity, HashMap<String, Object> params) {
        dismiss();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Object width = params == null ? null : params.get("width");
        if (width instanceof Integer) {
            dialog.getWindow().setLayout(SizeUtils.dp2px((Integer) width), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /** Shows a progress wheel with {@code message}. */
    public void show(Activity activity, String message) {
        LinearLayout content = new LinearLayout(activity);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(SizeUtils.dp2px(20), SizeUtils.dp2px(16), SizeUtils.dp2px(20), SizeUtils.dp2px(16));
        content.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(message);
        text.setPadding(SizeUtils.dp2px(12), 0, 0, 0);
        content.addView(text);
        show(content, activity, null);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /** When the screen goes: the dialog with it. */
    public void release() {
        dismiss();
    }

    /** The video screen's answers to the dialog's retry and dismiss. */
    public interface VideoPlayerListener {
        void onLoadRetry();

        void onErrorDismiss();
    }
}
