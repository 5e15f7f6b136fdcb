/*
 * A ListView adapter over a NewsEntity list that it shares with its caller, so the caller changes
 * the list and then calls notifyDataSetChanged. Each row shows either an ad's title and first
 * image, or an article's title, play count and first thumbnail. A row's title is selected when its
 * articleId equals the playing id.
 */
package com.app.micaihu.view.newsdetail.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.utils.ImageLoader;

import java.util.List;

/**
 * 视频行（剧集、相关视频、更多视频）：封面、标题、播放数；正在播放的一行标题高亮，广告行显示广告的标题和图
 */
public class RelatedVideoAdapter extends BaseAdapter {
    private final List<NewsEntity> list;
    private final Activity activity;
    /**
     * When this is null, no row is highlighted, because the check needs a non-null row id equal to
     * it.
     */
    private String playingArticleId;

    public RelatedVideoAdapter(List<NewsEntity> list, Activity activity, String playingArticleId) {
        this.list = list;
        this.activity = activity;
        this.playingArticleId = playingArticleId;
    }

    /**
     * This only stores the id; the list must be redrawn before the highlight moves.
     */
    public void setPlayingArticleId(String playingArticleId) {
        this.playingArticleId = playingArticleId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public NewsEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so every field below is set on each call to
        // overwrite what the previous item showed.
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_related_video, parent, false);
        NewsEntity item = getItem(position);
        TextView title = view.findViewById(R.id.tv_related_title);
        TextView playCount = view.findViewById(R.id.tv_related_playcount);
        ImageView thumb = view.findViewById(R.id.iv_related_thumb);
        // An item that carries a NativeAd is drawn as an ad row, and its article fields are
        // ignored.
        NativeAd ad = item.getNativeAd();
        if (ad != null) {
            title.setText(ad.getTitle());
            playCount.setText(R.string.related_ad);
            // A null or empty thumbnail array passes null to the image loader.
            ImageLoader.loadCenterCrop(ad.getThumbList() == null || ad.getThumbList().length == 0 ? null : ad.getThumbList()[0], thumb);
        } else {
            title.setText(item.getArticleTitle());
            playCount.setText(activity.getString(R.string.related_playcount, item.getClickNum()));
            ImageLoader.loadCenterCrop(item.getArticleThumb().isEmpty() ? null : item.getArticleThumb().get(0), thumb);
        }
        // The selected state is set on every bind, so a recycled row loses a highlight left over
        // from another item.
        title.setSelected(item.getArticleId() != null && item.getArticleId().equals(playingArticleId));
        return view;
    }
}
