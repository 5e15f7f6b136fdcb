/*
 * Stores a page index and title for a fragment used as a tab page. Both fields are set together by
 * setPositionAndTitle, and they stay 0 and null until it is called.
 */
package com.app.micaihu.view.main.home;

import androidx.fragment.app.Fragment;

public class PageFragment extends Fragment {
    // 页面索引
    private int position;
    // 页面标题
    private String title;

    // 获取fragment标题
    public String getTitle() {
        return title;
    }

    //获取fragment位置
    public int getPosition() {
        return position;
    }

    // 设置fragment位置与标题
    public void setPositionAndTitle(int position, String title) {
        this.position = position;
        this.title = title;
    }
}
