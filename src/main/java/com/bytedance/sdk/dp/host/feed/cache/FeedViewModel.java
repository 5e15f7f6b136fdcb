/*
 * Loads paged video lists, paged collection lists and the user's info, and submits video reports,
 * posting each outcome to a public LiveData field for observers to read. The two paged loads and
 * the report keep a busy flag that is set before the request and cleared in both callbacks, so a
 * call made while one is in flight returns without doing anything. The offset and cursor fields
 * outlive each call, so every successful non-empty page moves the next request forward. Progress
 * and toast events go to the inherited uiEventLiveData, and each successful page also prefetches
 * its cover images.
 */
package com.bytedance.sdk.dp.host.feed.cache;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.bytedance.sdk.dp.dpsdk_live.R;
import com.bytedance.sdk.dp.host.core.base.BaseViewModel;
import com.bytedance.sdk.dp.internal.api.CollectionApi;
import com.bytedance.sdk.dp.internal.api.CollectionRequest;
import com.bytedance.sdk.dp.internal.api.UserApi;
import com.bytedance.sdk.dp.internal.api.VideoApi;
import com.bytedance.sdk.dp.internal.image.ImageLoader;
import com.bytedance.sdk.dp.internal.model.CollectionItem;
import com.bytedance.sdk.dp.internal.model.Video;
import com.bytedance.sdk.dp.internal.net.ApiCallback;
import com.bytedance.sdk.dp.internal.response.CollectionListResponse;
import com.bytedance.sdk.dp.internal.response.ReportResponse;
import com.bytedance.sdk.dp.internal.response.UserInfoResponse;
import com.bytedance.sdk.dp.internal.response.VideoListResponse;
import com.bytedance.sdk.dp.utils.InnerManager;

import java.util.List;

public class FeedViewModel extends BaseViewModel {

    /**
     * Start position for the next video request; it stays 0 until a non-empty page arrives.
     */
    private int offset = 0;
    /**
     * Start position for the next collection request, copied from the last non-empty response.
     */
    private int cursor = 0;

    /**
     * On failure observers get null data marked FAILED; on an empty page they get null data marked
     * SUCCESS.
     */
    public MutableLiveData<PageResult<List<Video>>> videoListLiveData = new MutableLiveData<>();
    public MutableLiveData<PageResult<List<CollectionItem>>> collectionListLiveData = new MutableLiveData<>();
    public MutableLiveData<UserInfoResponse> userInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<PageResult<ReportResponse>> reportResultLiveData = new MutableLiveData<>();

    /**
     * A call made while its flag is true is dropped without a request and without posting
     * anything.
     */
    private boolean isSubmitting = false;
    private boolean isLoadingVideos = false;
    private boolean isLoadingCollections = false;

    /**
     * Posts null on an error and also when the response is null or fails isValid, so observers
     * cannot tell those cases apart.
     */
    public void loadUserInfo() {
        UserApi.fetchUserInfo(new ApiCallback<UserInfoResponse>() {
            @Override
            public void onError(int code, String message, @Nullable UserInfoResponse data) {
                postLiveData(userInfoLiveData, null);
            }

            @Override
            public void onSuccess(UserInfoResponse data) {
                if (data != null && data.isValid()) {
                    postLiveData(userInfoLiveData, data);
                } else {
                    postLiveData(userInfoLiveData, null);
                }
            }
        });
    }

    /**
     * Only one report can be pending at a time. On an error the wrapped data may be null, so
     * observers should read the status rather than the data.
     */
    public void reportItems(List<Video> reportList) {
        if (isSubmitting) {
            return;
        }
        isSubmitting = true;
        VideoApi.report(reportList, new ApiCallback<ReportResponse>() {
            @Override
            public void onError(int code, String message, @Nullable ReportResponse data) {
                isSubmitting = false;
                postLiveData(reportResultLiveData, new PageResult<>(data)
                        .setResult(ResultStatus.FAILED));
            }

            @Override
            public void onSuccess(ReportResponse data) {
                isSubmitting = false;
                postLiveData(reportResultLiveData, new PageResult<>(data)
                        .setResult(ResultStatus.SUCCESS));
            }
        });
    }

    /**
     * Requests 20 videos starting at offset; isFirstCreated only decides whether a progress
     * indicator is shown.
     */
    public void loadVideos(boolean isFirstCreated) {
        if (isLoadingVideos) {
            return;
        }
        isLoadingVideos = true;
        if (isFirstCreated) {
            // DISMISS_PROGRESS is posted on every completion, even when no SHOW_PROGRESS was sent.
            postLiveData(uiEventLiveData, new PageResult<>(UiEvent.SHOW_PROGRESS));
        }
        VideoApi.fetchVideos(20, offset, new ApiCallback<VideoListResponse>() {
            @Override
            public void onError(int code, String message, @Nullable VideoListResponse data) {
                isLoadingVideos = false;
                postLiveData(videoListLiveData, new PageResult<>(null)
                        .setResult(ResultStatus.FAILED));
                postLiveData(uiEventLiveData, new PageResult<>(UiEvent.DISMISS_PROGRESS));
                postLiveData(uiEventLiveData, new PageResult<>(UiEvent.SHOW_TOAST)
                        .message(InnerManager.getContext().getResources().getString(R.string.ttdp_request_fail_tip)));
            }

            @Override
            public void onSuccess(VideoListResponse data) {
                isLoadingVideos = false;
                List<Video> vidoes;
                if (data != null && (vidoes = data.getData()) != null && !vidoes.isEmpty()) {
                    // The next offset is the returned cursor minus one, floored at zero: a cursor
                    // of 41 gives 40, and a cursor of 0 gives max(-1, 0) = 0.
                    offset = Math.max(data.getCursor() - 1, 0);
                    boolean hasMore = data.hasMore();
                    postLiveData(videoListLiveData, new PageResult<>(vidoes)
                            .hasMore(hasMore));
                    preloadVideos(vidoes);
                } else {
                    postLiveData(videoListLiveData, new PageResult<>(null)
                            .setResult(ResultStatus.SUCCESS));
                }
                postLiveData(uiEventLiveData, new PageResult<>(UiEvent.DISMISS_PROGRESS));
            }
        });
    }

    /**
     * Exposes the position that the next loadVideos call will request.
     */
    public int getOffset() {
        return offset;
    }

    // Prefetches the cover images of the loaded videos.
    private void preloadVideos(List<Video> videos) {
        if (videos == null) {
            return;
        }
        for (Video v : videos) {
            if (!TextUtils.isEmpty(v.getCoverUrl())) {
                ImageLoader.with(InnerManager.getContext())
                        .load(v.getCoverUrl())
                        .fetch();
            }
        }
    }

    /**
     * Works like loadVideos, but sends the cursor through a CollectionRequest for 20 items.
     */
    public void loadCollections(boolean isFirstCreated) {
        if (isLoadingCollections) {
            return;
        }
        isLoadingCollections = true;
        if (isFirstCreated) {
            postLiveData(uiEventLiveData, new PageResult<>(UiEvent.SHOW_PROGRESS));
        }
        CollectionApi.fetchCollections(new CollectionRequest()
                .setCount(20)
                .setCursor(cursor), new ApiCallback<CollectionListResponse>() {
            @Override
            public void onError(int code, String message, @Nullable CollectionListResponse data) {
                isLoadingCollections = false;
                postLiveData(collectionListLiveData, new PageResult<>(null)
                        .setResult(ResultStatus.FAILED));
                postLiveData(uiEventLiveData, new PageResult<>(UiEvent.DISMISS_PROGRESS));
                postLiveData(uiEventLiveData, new PageResult<>(UiEvent.SHOW_TOAST)
                        .message(InnerManager.getContext().getResources().getString(R.string.ttdp_request_fail_tip)));
            }

            @Override
            public void onSuccess(CollectionListResponse data) {
                isLoadingCollections = false;
                List<CollectionItem> items;
                if (data != null && (items = data.getData()) != null && !items.isEmpty()) {
                    // Unlike the video offset, the cursor is stored exactly as returned.
                    cursor = data.getCursor();
                    postLiveData(collectionListLiveData, new PageResult<>(items)
                            .hasMore(data.hasMore()));
                    preloadCovers(items);
                } else {
                    postLiveData(collectionListLiveData, new PageResult<>(null)
                            .setResult(ResultStatus.SUCCESS));
                }
                postLiveData(uiEventLiveData, new PageResult<>(UiEvent.DISMISS_PROGRESS));
            }
        });
    }

    // Prefetches the cover images of the loaded collection items.
    private void preloadCovers(List<CollectionItem> items) {
        // A null list does nothing; an item whose cover URL is null or empty is skipped.
        if (items == null) {
            return;
        }
        for (CollectionItem item : items) {
            if (!TextUtils.isEmpty(item.getCoverUrl())) {
                ImageLoader.with(InnerManager.getContext())
                        .load(item.getCoverUrl())
                        .fetch();
            }
        }
    }

}
