package com.app.micaihu.utils;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.app.micaihu.army.dialog.ShareDialog;
import com.app.micaihu.bean.news.VideoContent;
import com.app.micaihu.configure.ArmyConfig;
import com.app.utils.common.ToastUtils2;

/**
 * 详情页的分享：弹出分享面板（ShareDialog），选中的平台由 com.app.micaihu.share.ShareHelper 分享
 */
public class ShareHelper {
    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shares the article or video with the share link the server gave it. {@code type} is the kind
     * of content (7: a video); the panel is the same for each.
     */
    public void share(VideoContent content, String type) {
        if (content == null || content.getShareInfo() == null) {
            ToastUtils2.show("暂时无法分享");
            return;
        }
        ShareDialog dialog = new ShareDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ArmyConfig.ExtraKeys.share, content.getShareInfo());
        dialog.setArguments(bundle);
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager());
    }
}
