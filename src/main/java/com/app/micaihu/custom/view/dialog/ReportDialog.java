/*
 * Shows the reasons from the report_reasons array in a list dialog, then posts the chosen one to
 * the report endpoint along with the article id, user id, type and source type. The answer is
 * shown as a toast. showReport builds the dialog, and report runs only when an item is tapped.
 */
package com.app.micaihu.custom.view.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.callback.HttpCallback;
import com.app.micaihu.utils.RequestSigner;
import com.app.utils.common.ToastUtils2;
import com.app.utils.user.UserStore;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 举报：选一个举报原因，发给服务器（/comment/report）
 */
public class ReportDialog {
    private final Context context;

    public ReportDialog(Context context) {
        this.context = context;
    }

    /**
     * Lists the reasons; the one picked is reported for the article. {@code type} is what is
     * reported (1: the article itself), {@code sourceType} where it was reported from.
     */
    public void showReport(String articleId, String type, String sourceType) {
        // The reason's text itself, not its index, is sent, so the array's wording is exactly what
        // the server receives.
        String[] reasons = context.getResources().getStringArray(R.array.report_reasons);
        new AlertDialog.Builder(context)
                .setTitle(R.string.report_title)
                .setItems(reasons, (dialog, which) -> report(articleId, type, sourceType, reasons[which]))
                .setNegativeButton(R.string.report_cancel, null)
                .show();
    }

    private void report(String articleId, String type, String sourceType, String reason) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserStore.getInstance().getUid());
        params.put("articleId", articleId);
        params.put("type", type);
        params.put("sourceType", sourceType);
        params.put("reason", reason);
        RequestSigner.request("https://api.newsapp.example/comment/report", new TypeToken<DataBean<Object>>() {
        }.getType(), "ReportDialog", params, new HttpCallback<DataBean<Object>>() {
            @Override
            public void onSuccess(DataBean<Object> result) {
                // A server answer carrying an error shows the server's message instead of the
                // thanks. A network failure reaches onError instead and shows a generic try-again
                // toast.
                ToastUtils2.show(result.noError() ? "举报成功，我们会尽快处理" : result.getUnderstoodMsg());
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils2.show("举报失败，请稍后再试");
            }
        });
    }
}
