/*
 * Stand-in for the content SDK's widget pages (draw videos, a news tab): a plain list of the
 * titles the local server holds for the widget, with a close button unless the app hides it.
 */
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.internal.net.ApiCallback;
import com.bytedance.sdk.dp.internal.net.Net;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class DPListFragment extends Fragment {
    View.OnClickListener closeListener;

    static DPListFragment of(String path, String category, View.OnClickListener closeListener) {
        DPListFragment fragment = new DPListFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("category", category);
        fragment.setArguments(args);
        fragment.closeListener = closeListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(requireContext());
        page.setOrientation(LinearLayout.VERTICAL);
        if (closeListener != null) {
            TextView close = new TextView(requireContext());
            close.setText("关闭");
            close.setOnClickListener(closeListener);
            page.addView(close);
        }
        ListView list = new ListView(requireContext());
        ArrayAdapter<String> titles = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(titles);
        page.addView(list, new LinearLayout.LayoutParams(-1, -1));
        Map<String, Object> params = new LinkedHashMap<>();
        // Only one page of 20 titles is fetched, once, when the view is made: this stub has no
        // paging or refresh, unlike the SDK's feeds, which load more as the user scrolls.
        params.put("count", 20);
        params.put("offset", 0);
        if (requireArguments().getString("category") != null) {
            params.put("category", requireArguments().getString("category"));
        }
        String failed = getString(com.bytedance.sdk.dp.dpsdk_live.R.string.ttdp_request_fail_tip);
        Net.get(requireArguments().getString("path"), params, JsonObject.class, new ApiCallback<JsonObject>() {
            @Override
            public void onError(int code, String message, JsonObject data) {
                titles.add(failed);
            }

            @Override
            public void onSuccess(JsonObject data) {
                for (JsonElement item : data.getAsJsonArray("list")) {
                    titles.add(item.getAsJsonObject().get("title").getAsString());
                }
            }
        });
        return page;
    }
}
