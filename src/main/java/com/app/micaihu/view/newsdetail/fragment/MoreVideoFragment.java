/*
 * Loads page 1 of the videos in the category named by the parameter1 argument, and shows them
 * through RelatedVideoAdapter with no row marked as playing. The adapter holds this fragment's
 * videos list, so a successful reply replaces that list's contents and notifies the adapter. A row
 * tap sends a message with what 0 and the row's articleId to the Handler set from outside; with no
 * handler set, the tap does nothing.
 */
package com.app.micaihu.view.newsdetail.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.callback.HttpCallback;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.view.newsdetail.adapter.RelatedVideoAdapter;
import com.app.utils.common.ToastUtils2;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多视频面板：同一分类（参数 parameter1 = cateId）的视频；点一行，把它的 articleId 作为
 * msg.obj 发给详情页的 Handler
 */
public class MoreVideoFragment extends Fragment {
    /**
     * This list is shared with the adapter, so it is cleared and refilled rather than replaced,
     * and the adapter keeps seeing the same list.
     */
    private final List<NewsEntity> videos = new ArrayList<>();
    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ListView list = view.findViewById(R.id.lv_more_video);
        // A null playing id means no row is highlighted.
        RelatedVideoAdapter adapter = new RelatedVideoAdapter(videos, requireActivity(), null);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, row, position, id) -> {
            if (handler != null) {
                // No header views are added to the list, so the click position indexes videos
                // directly.
                handler.obtainMessage(0, videos.get(position).getArticleId()).sendToTarget();
            }
        });
        Map<String, String> params = new HashMap<>();
        // Only the first page is ever requested here.
        params.put("cateId", requireArguments().getString("parameter1"));
        params.put("page", "1");
        RequestSigner.request("https://api.newsapp.example/video/moreVideo", new TypeToken<DataBean<List<NewsEntity>>>() {
        }.getType(), getClass().getSimpleName(), params, new HttpCallback<DataBean<List<NewsEntity>>>() {
            @Override
            public void onSuccess(DataBean<List<NewsEntity>> result) {
                // On an error or missing data, the server's message is shown and the old rows
                // stay.
                if (!result.noErrorData()) {
                    ToastUtils2.show(result.getUnderstoodMsg());
                    return;
                }
                videos.clear();
                videos.addAll(result.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils2.show("服务器连接失败,请稍候再试");
            }
        });
    }
}
