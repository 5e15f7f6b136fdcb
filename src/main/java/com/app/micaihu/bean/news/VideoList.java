package com.app.micaihu.bean.news;

import com.app.micaihu.bean.ad.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of videos (/news/exclusives, /video/videoColumn, /video/knowledge).
 */
public class VideoList {
    private List<NewsEntity> newsList = new ArrayList<>();
    private List<NativeAd> adList;
    private List<NativeAd> circleAdConfig;
    private List<VideoChannel> columnCateList;

    public List<NewsEntity> getNewsList() {
        return newsList;
    }

    /** The page's ad slots; the exclusive tab names them its ad config. */
    public List<NativeAd> getAdList() {
        return adList;
    }

    public List<NativeAd> getAdConfig() {
        return adList;
    }

    public List<NativeAd> getCircleAdConfig() {
        return circleAdConfig;
    }

    public List<VideoChannel> getColumnCateList() {
        return columnCateList;
    }
}
