/*
 * Shows one video article: it fetches the article's detail by id and plays it in the native JC
 * player or in a web view created on first need, chosen by the server's URL status and which of
 * the two URLs are present. It also fills a header above the comment list with author data,
 * counts, an optional game row, an episode list and a related-video list. Picking an entry from
 * either list or from the more-video fragment replaces articleId and reruns loadVideoDetail with
 * isNoAboutClick false, which swaps the player and header text but does not rebuild the lists or
 * the full-page loading view. Orientation is requested through setRequestedOrientation, and
 * onConfigurationChanged records the outcome in isPortrait and isFullscreenShowing, which the web
 * chrome client, back handling and layout helpers read. Collect, laud and praise state are kept in
 * view tags that the click handlers read back.
 */
package com.app.micaihu.view.newsdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.app.micaihu.R;
import com.app.micaihu.ad.AdManager;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.bean.news.VideoContent;
import com.app.micaihu.callback.CommentCallback;
import com.app.micaihu.callback.HttpCallback;
import com.app.micaihu.configure.AdRouter;
import com.app.micaihu.configure.ArmyConfig;
import com.app.micaihu.activity.BaseActivity;
import com.app.micaihu.custom.view.AttentionView;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.dialog.ReportDialog;
import com.app.micaihu.custom.view.listivew.CommentListView;
import com.app.micaihu.custom.view.web.CustomWebView;
import com.app.micaihu.db.ArticleActionManager;
import com.app.micaihu.net.request.RequestParams;
import com.app.micaihu.manager.UserInforManager;
import com.app.micaihu.utils.EventTracker;
import com.app.micaihu.utils.CollectManager;
import com.app.micaihu.utils.CommentManager;
import com.app.micaihu.utils.FavoriteManager;
import com.app.micaihu.utils.ImageLoader;
import com.app.micaihu.utils.LoadingDialogUtils;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.utils.ShareHelper;
import com.app.micaihu.videoplayer.JCVideoPlayerStandard;
import com.app.micaihu.videoplayer.JCVideoPlayerManager;
import com.app.micaihu.videoplayer.VideoPlaybackMonitor;
import com.app.micaihu.videoplayer.VideoPlayerHelper;
import com.app.micaihu.videoplayer.VideoPlayerHolder;
import com.app.micaihu.view.army.activity.ArmyDetailActivity;
import com.app.micaihu.view.army.activity.ArmyMedalListActivity;
import com.app.micaihu.view.main.game.GameDetailActivity;
import com.app.micaihu.view.newsdetail.adapter.RelatedVideoAdapter;
import com.app.micaihu.view.newsdetail.fragment.MoreVideoFragment;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.utils.tools.ScreenUtils;
import com.app.utils.tools.StringUtils;
import com.app.utils.common.ToastUtils2;
import com.app.utils.tools.statusbar.StatusBarUtils;
import com.app.utils.user.UserStore;
import com.app.widget.LoadView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;

/**
 * All plain clicks on this screen go through the single onClick switch below, keyed by view id;
 * the honour, army and game views and the list rows use their own anonymous listeners instead.
 */
public class VideoDetailActivity extends BaseActivity implements OnClickListener, LoadingDialogUtils.VideoPlayerListener {

    /**
     * Fullscreen toggle inside the web player; it is made visible once a page finishes loading,
     * and clicking it flips the requested orientation.
     */
    private View fullscreenView;
    /**
     * Loading indicator of the web player, shown when a page starts loading and hidden when it
     * finishes.
     */
    private View videoLoadingView;
    private View bottomMenuLayout;
    /**
     * Container of the player area; its height is reset from the width when the web player is set
     * up or returns to portrait, and matched to the native player when switching videos.
     */
    private View playLayout;
    /**
     * Stays null until toggleMoreVideo first looks it up, so onBackPressed treats null as a closed
     * panel.
     */
    private View moreVideoLayout;
    private View readAllView;
    private TextView setNumTitleView;
    private TextView setNumUpdateView;
    private TextView titleView;
    private TextView playCountView;
    /**
     * Its tag holds a Boolean praised flag read by praiseVideo, and updateLaudState disables it
     * once the article has been lauded.
     */
    private TextView praiseCountView;
    private AttentionView attentionView;
    private TextView commentCountView;
    private TextView shareCountView;
    private TextView periodView;

    public CustomImageView authorIcon; // 用户头像
    public ImageView honourPicView; // 勋章
    public TextView armyGroupInfoView; // 部队信息
    public TextView authorNameView; // 用户名称
    public CustomImageView authorRankIcon; // 用户等级图标
    public TextView authorRankNameView; // 用户等级名
    /**
     * The tag holds a Boolean collected flag; toggleCollect treats a null tag as not collected.
     */
    private ImageView collectIcon; // 收藏
    private CommentListView commentListView; // 评论和热门列表
    /**
     * The tag is true once lauded and otherwise holds the current VideoContent; onLaudClick
     * ignores clicks while the tag is still null.
     */
    private FrameLayout laudContainer;
    /**
     * Host for the full-screen view the web page hands over through onShowCustomView.
     */
    private FrameLayout fullscreenContainer;
    /**
     * Stays null until ensureWebView runs, which happens only when a video is routed to the web
     * player.
     */
    private CustomWebView webView;
    /**
     * Its visibility is the test used by onPause, onResume and the layout helpers to tell whether
     * the web player, rather than the native one, is active.
     */
    private View webPlayerLayout; // 网页播放器布局
    private LoadView loadView;
    private JCVideoPlayerStandard videoPlayer;
    /**
     * Starts as the intent's id and is overwritten whenever another video is picked, before the
     * detail is requested again.
     */
    private String articleId;
    /**
     * Replaced by each successful detail response; many handlers return early or show a failure
     * while it is null.
     */
    private VideoContent videoContent;
    /**
     * Comes only from the intent; when present, the game row is shown and list clicks also log an
     * extra event.
     */
    private NewsEntity.GameInfo gameInfo;
    /**
     * Updated only in onConfigurationChanged, so it reflects the last reported configuration, not
     * the last requested one.
     */
    private Boolean isPortrait = true;
    /**
     * Set true in landscape; onShowCustomView then ignores a new custom view.
     */
    private boolean isFullscreenShowing = false;
    private CommentCallback commentCallback; //评论回调
    private ShareHelper shareHelper; //分享
    private ReportDialog reportDialog;
    /**
     * Sent with every detail request; list clicks set it to "2" before reloading, while a pick
     * from the more-video fragment keeps the previous value.
     */
    private String sourceType;
    private RelativeLayout gameLayout; // 知识详情游戏


    /*相关视频*/
    private ListView aboutListView;
    /*剧集视频*/
    private ListView collectListView;

    /**
     * Shared by all instances of this activity; when savedScreenState is above zero, a first load
     * restores the player from cachedVideoUrl and cachedVideoArgs instead of starting fresh, and
     * onDestroy resets it to -1.
     */
    private static int savedScreenState = -1;
    private static String cachedVideoUrl;
    private static Object[] cachedVideoArgs;


    /**
     * The id and news type go into the extras "parameter1" and "parameter2", which
     * readIntentExtras reads back; no game extra is added here, so gameInfo stays null for
     * launches through this method.
     */
    public static void startVideoDetail(Context context, String id, String newsType, int comment_count, String tag, Object... jcUrlObj) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("parameter1", id);
        intent.putExtra("parameter2", newsType);
        context.startActivity(intent);
    }

    /**
     * 读取传进来的数据
     */

    private void readIntentExtras() {
        // Missing intent leaves articleId, sourceType and gameInfo null; the request then sends
        // the text "null" for both ids, because they are concatenated onto an empty string.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        articleId = intent.getStringExtra("parameter1");

        sourceType = intent.getStringExtra("parameter2");
        gameInfo = (NewsEntity.GameInfo) intent.getSerializableExtra(ArmyConfig.ExtraKeys.game);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when the base class's onCreate
        // runs.
        applyDefaultStatusBar=false;
        // Extras are read before the views are built, because initViews decides from gameInfo
        // whether to show the game row.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        StatusBarUtils.setColor(this, R.color.common_bg_color_8,R.color.common_bg_color_8);
        setTitleBarVisible(false);
        initViews();
        // The shared player manager is released before the first request, so no earlier player is
        // still attached when this page sets up its own.
        JCVideoPlayerManager.releaseAllVideos();
        // The first load passes true: failures and progress show on the full-page load view, and
        // the episode and related lists are built.
        loadVideoDetail(true);
        // Shows the locally stored collect state for logged-out users right away; for logged-in
        // users it returns, and bindVideoData sets the icon from the server flag instead.
        restoreCollectState();
    }

    private void initWebView() {
        // The player area's height is derived from the screen width with the factor 315, and
        // showPortraitLayout repeats the same call after leaving landscape.
        ScreenUtils.resizeByWidth(playLayout,315);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        try {
            mWebSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Plugins on, zoom off, and overview mode with a wide viewport make the page fit the
        // player's width; pages may open windows from script.
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Mixed HTTP content inside an HTTPS page is refused on API 21 and above, where the
        // setting exists.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load rather than proceeding.
                handler.cancel();
            }

            public void onPageFinished(WebView view, String url) {
                // Finishing a page hides the spinner and reveals the fullscreen toggle, which
                // stays hidden until the first page completes.
                if (videoLoadingView != null && videoLoadingView.getVisibility() == View.VISIBLE) {
                    videoLoadingView.setVisibility(View.GONE);
                }
                if (fullscreenView != null && fullscreenView.getVisibility() == View.GONE) {
                    fullscreenView.setVisibility(View.VISIBLE);
                }
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page shows the spinner again until onPageFinished hides it.
                if (videoLoadingView != null && videoLoadingView.getVisibility() == View.GONE) {
                    videoLoadingView.setVisibility(View.VISIBLE);
                }
                super.onPageStarted(view, url, favicon);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true keeps link clicks from navigating the web view, so the player
                // page stays loaded.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            // myView and myCallback hold the custom full-screen view currently shown and its
            // callback; onHideCustomView needs both to undo it.
            View myView = null;
            IX5WebChromeClient.CustomViewCallback myCallback = null;
            private Bitmap defaultVideoPoster;
            private View videoLoadingProgressView;

            public void onReceivedTitle(WebView view, String title) {
                VideoDetailActivity.this.setPageTitle(title);
            }

            public Bitmap getDefaultVideoPoster() {
                // The poster bitmap is decoded from the app icon once and reused on later calls.
                if (this.defaultVideoPoster == null) {
                    this.defaultVideoPoster = BitmapFactory.decodeResource(VideoDetailActivity.this.getResources(), R.mipmap.icon);
                }
                return this.defaultVideoPoster;
            }

            public View getVideoLoadingProgressView() {
                // The loading view is inflated once and reused on later calls.
                if (this.videoLoadingProgressView == null) {
                    LayoutInflater inflater = LayoutInflater.from(VideoDetailActivity.this);
                    this.videoLoadingProgressView = inflater.inflate(R.layout.video_loading_progress, null);
                }
                return this.videoLoadingProgressView;
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // While the activity is already in landscape the new custom view is not placed
                // into the container.
                if (isFullscreenShowing) {
                    return;
                }
                // Landscape is requested and the inline web view hidden before the page's
                // full-screen view is attached in its place.
                VideoDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                webView.setVisibility(View.GONE);
                // When a custom view is already held, the new one is dismissed at once through its
                // callback, so only one is attached at a time.
                if (this.myView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                // The view and callback are stored so onHideCustomView can remove the view and
                // notify the page.
                VideoDetailActivity.this.fullscreenContainer.addView(view);
                this.myView = view;
                this.myCallback = callback;
                VideoDetailActivity.this.fullscreenContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Without a stored view there is nothing to restore, so orientation and visibility
                // are left alone.
                if (this.myView == null) {
                    return;
                }
                VideoDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //切换成竖屏
                this.myView.setVisibility(View.GONE);
                VideoDetailActivity.this.fullscreenContainer.removeView(this.myView);
                VideoDetailActivity.this.fullscreenContainer.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // The page is told its custom view is gone, and myView is cleared so the next
                // onShowCustomView is accepted.
                this.myCallback.onCustomViewHidden();
                this.myView = null;
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            }
        });
    }

    private void initViews() {
        // The comment list hosts the whole scrolling page; the video header is added to it below,
        // so author data and related lists scroll with the comments.
        commentListView = findViewById(R.id.prlv_listview);
        loadView = findViewById(R.id.lv_loadview);
        commentCountView = findViewById(R.id.tv_commentSum);
        shareCountView = findViewById(R.id.tv_shareSum);
        collectIcon = findViewById(R.id.iv_collect);
        videoPlayer = findViewById(R.id.vps_videoplayer);
        playLayout = findViewById(R.id.fl_paly_layout);
        View commentView = findViewById(R.id.tv_comment);
        int screenWidth = ScreenUtils.getScreenWidth();
        ViewGroup.LayoutParams commentLp = commentView.getLayoutParams();
        // The comment button takes three sevenths of the screen width with integer division; for a
        // 1080 px screen, 1080 * 3 / 7 = 462.
        int remainWidth = screenWidth * 3 / 7;
        commentLp.width = remainWidth;
        View commentLayout = findViewById(R.id.newsDetail_comment_layout);
        bottomMenuLayout = findViewById(R.id.bottom_menu_layout);
        View shareView = findViewById(R.id.iv_share);
        View reportView = findViewById(R.id.iv_report);
        reportView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        commentCountView.setOnClickListener(this);
        loadView.setErrorPageClickListener(this);
        // The header is inflated without a parent and later added as the comment list's header
        // view, so it sits at list position 0.
        View headerView = getLayoutInflater().inflate(R.layout.layout_comment_video_head, null);
        TextView mCommentTitle = headerView.findViewById(android.R.id.text1);
        mCommentTitle.setText("相关视频");
        authorIcon = headerView.findViewById(R.id.video_usericon);
        honourPicView = headerView.findViewById(R.id.ivHonourPic);
        armyGroupInfoView = headerView.findViewById(R.id.tvArmyGroupInfo);
        authorNameView = headerView.findViewById(R.id.video_username);
        authorRankIcon = headerView.findViewById(R.id.video_rank);
        authorRankNameView = headerView.findViewById(R.id.video_rank_name);
        praiseCountView = headerView.findViewById(R.id.tv_zan);
        periodView = headerView.findViewById(R.id.tv_time);
        playCountView = headerView.findViewById(R.id.tv_playcount);
        titleView = headerView.findViewById(R.id.tv_title);
        aboutListView = headerView.findViewById(R.id.lv_aboutlist);
        collectListView = headerView.findViewById(R.id.lv_collectlist);
        setNumTitleView = headerView.findViewById(R.id.tv_setnum_title);
        setNumUpdateView = headerView.findViewById(R.id.tv_setnum_update);
        readAllView = headerView.findViewById(R.id.tv_read_all);
        attentionView = headerView.findViewById(R.id.attention);
        laudContainer = headerView.findViewById(R.id.fl_laud_container);

        authorIcon.setOnClickListener(this);
        authorNameView.setOnClickListener(this);
        laudContainer.setOnClickListener(this);
        readAllView.setOnClickListener(this);
        honourPicView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The medal list needs the author id, so the click does nothing until content with
                // an author id has loaded.
                if (videoContent != null && !com.blankj.utilcode.util.StringUtils.isEmpty(videoContent.getAuthorId())) {
                    Intent intent = new Intent(VideoDetailActivity.this, ArmyMedalListActivity.class);
                    intent.putExtra(ArmyConfig.ExtraKeys.toUid, videoContent.getAuthorId());
                    ActivityUtils.startActivity(intent);
                }
            }
        });
        armyGroupInfoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The army detail page needs both the author id and the group id; if either is
                // empty the click is ignored.
                if (videoContent != null && !com.blankj.utilcode.util.StringUtils.isEmpty(videoContent.getAuthorId()) && !com.blankj.utilcode.util.StringUtils.isEmpty(videoContent.getGid())) {
                    Intent intent = new Intent(VideoDetailActivity.this, ArmyDetailActivity.class);
                    intent.putExtra(ArmyConfig.ExtraKeys.toUid, videoContent.getAuthorId());
                    intent.putExtra(ArmyConfig.ExtraKeys.id, videoContent.getGid());
                    ActivityUtils.startActivity(intent);
                }
            }
        });
        commentListView.addHeaderView(headerView);
        commentListView.setFootViewColor(R.color.news_detail_page_bg);
        gameLayout = headerView.findViewById(R.id.rlGame);
        // The game row stays in its layout-default state when the intent carried no game; when it
        // has one, its icon and title are filled once here.
        if (gameInfo != null) {
            gameLayout.setVisibility(View.VISIBLE);
            ImageView gameIcon = headerView.findViewById(R.id.ivGameIcon);
            TextView gameTitle = headerView.findViewById(R.id.tvGameTitle);
            ImageLoader.loadWithoutCache(gameInfo.getAppIcon(), gameIcon);
            gameTitle.setText(gameInfo.getTitle());

            gameLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTracker.onEvent("knowledgecontent_gameclick", "知识详情游戏点击");
                    Intent intent = new Intent(VideoDetailActivity.this, GameDetailActivity.class);
                    // The game detail page receives the game id as "parameter1" and "1" as
                    // "parameter2".
                    intent.putExtra("parameter1", gameInfo.getId());
                    intent.putExtra("parameter2", "1");
                    startActivity(intent);
                }

            });
        }

        // Only the play click is acted on, by logging an analytics event; progress updates are
        // received but not used.
        videoPlayer.setOnVideoListener(new JCVideoPlayerManager.OnVideoListener() {
            @Override
            public void onPlayClick() {

                EventTracker.onEvent("knowledgecontent_videoclick", "知识详情视频播放");
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    private void ensureWebView() {
        // Runs only once: if either the layout or the web view already exists, the earlier setup
        // is kept.
        if (webPlayerLayout != null || webView != null) {
            return;
        }
        FrameLayout webContainer = findViewById(R.id.webContainer);
        // This lookup from the activity layout is replaced a few lines later by the container
        // found inside the inflated web layout.
        fullscreenContainer = findViewById(R.id.videoView);
        webContainer.removeAllViews();
        webContainer.setVisibility(View.VISIBLE);
        View webViewLayout = getLayoutInflater().inflate(R.layout.view_web, null);
        webContainer.addView(webViewLayout);
        if (webViewLayout != null) {
            webView = webViewLayout.findViewById(R.id.video_webview);
            videoLoadingView = webViewLayout.findViewById(R.id.video_load);
            webPlayerLayout = webViewLayout.findViewById(R.id.rl_web_player);
            fullscreenView = webViewLayout.findViewById(R.id.view_fullscreen);
            // The container inside the inflated layout is the one used by onShowCustomView and
            // onHideCustomView.
            fullscreenContainer = webViewLayout.findViewById(R.id.videoView);
            if (fullscreenView != null) {
                fullscreenView.setOnClickListener(this);
            }
            // Settings and clients are applied only after the views are found, since initWebView
            // reads webView and playLayout directly.
            initWebView();
        }
    }

    /**
     * 上报点赞状态
     *
     * @param praised 是否点赞
     */
    private void reportPraiseState(boolean praised) {
        // Records the praise locally under the current article id; the only difference between the
        // branches is the first argument.
        if (praised) {
            ArticleActionManager.getInstance().updatePraise(true, videoContent.getArticleId(), true);
        } else {
            ArticleActionManager.getInstance().updatePraise(false, videoContent.getArticleId(), true);
        }
    }


    private void onLaudClick(View view) {
        // Clicks are ignored before content loads, and also while the container's tag is still
        // null, which holds until bindVideoData has called updateLaudState.
        if (videoContent == null || laudContainer == null) {
            return;
        }
        Object tag = laudContainer.getTag();
        if (tag == null) {
            return;
        }

        // The container view itself is passed to FavoriteManager, which gets the tag that
        // updateLaudState stored on it.
        FavoriteManager.getInstance().laud((FrameLayout) view, null);
    }

    private void loadVideoDetail(boolean isNoAboutClick) {
        HashMap<String, String> params = new HashMap<String, String>();//请求参数
        // Values are concatenated onto an empty string, so a null id or source type is sent as the
        // text "null".
        params.put("articleId", "" + articleId);
        params.put("sourceType", "" + sourceType);
        // The user id is added only for logged-in users, so the detail request stays valid when
        // logged out.
        if (UserInforManager.getInstance().isLogin()) {
            params.put("uid", UserInforManager.getInstance().getUserInfo().getUid());
        }

        HttpCallback<DataBean<VideoContent>> callback = new HttpCallback<DataBean<VideoContent>>() {

            @Override
            public void onError(VolleyError error) {
                // On the first load an error replaces the page with a retry view; when switching
                // videos, only a toast appears and the current video stays on screen.
                if (isNoAboutClick && loadView != null) {
                    loadView.showError(AppApplication.getInstance().getString(R.string.neterror_click));
                    return;
                }
                ToastUtils2.showLong("服务器连接失败,请稍候再试");
            }

            @Override
            public void onStart() {
                if (isNoAboutClick && loadView != null) {
                    loadView.showLoading(null);
                }
            }

            @Override
            public void onSuccess(DataBean<VideoContent> result) {
                // On success the new content is bound first, then comments are loaded for the
                // article id that the response returned, not for the requested one.
                if (result.noError()) {
                    videoContent = result.getData();
                    bindVideoData(isNoAboutClick);
                    if(videoContent!=null){
                        commentListView.loadComments(context,videoContent.getArticleId(),requestTag);
                    }
                } else if (isNoAboutClick) {
                    loadView.showError(result.getMsg());
                } else {
                    ToastUtils2.showLong(result.getMsg());
                }
            }
        };

        TypeToken<DataBean<VideoContent>> typeToken = new TypeToken<DataBean<VideoContent>>() {
        };
        sendRequest("https://api.newsapp.example/news/videoDetail", typeToken.getType(), params, callback);
    }

    private void bindVideoData(boolean isNoAboutClick) {
        // A null payload ends binding at once, with the error on the load view for a first load
        // and as a toast otherwise, so none of the code below runs without content.
        if (videoContent == null) {
            if (isNoAboutClick) {
                loadView.showError(DataBean.getErrorMsg());
            } else {
                ToastUtils2.show(DataBean.getErrorMsg());
            }
            return;
        } else {
            // With both URLs empty nothing can play; the header is still filled from the content
            // below.
            if (TextUtils.isEmpty(videoContent.getVideoUrl()) && TextUtils.isEmpty(videoContent.getVideoCurl())) {
                ToastUtils2.show("没有获取到视频链接,无法播放");
            } else {
                // Each status picks a player. "1": the web URL wins if present, else the native
                // URL; "2" and "3": the native URL wins if present, else the web URL. Example:
                // status "2", web URL "a", native URL empty, so the web view loads "a".
                if (TextUtils.equals(videoContent.getUrlStatus(), "1")) {
                    // Because the earlier check found at least one URL, an empty web URL here
                    // means the native URL is set.
                    if (TextUtils.isEmpty(videoContent.getVideoUrl())) {
                        playVideo(isNoAboutClick);
                        if (webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
                            webPlayerLayout.setVisibility(View.GONE);
                            if (webView != null) {
                                webView.pausePlay();
                            }
                        }
                    } else {
                        // Before the web player takes over, the native player is hidden and the
                        // shared manager's players are released, so both are not active at once.
                        if (videoPlayer != null && videoPlayer.getVisibility() == View.VISIBLE) {
                            videoPlayer.setVisibility(View.GONE);
                            JCVideoPlayerManager.releaseAllVideos();
                        }
                        // The web view is created on first use here, so pages that only use the
                        // native player never build it.
                        ensureWebView();
                        if (webPlayerLayout != null) {
                            webPlayerLayout.setVisibility(View.VISIBLE);
                            if (webView != null) {
                                webView.loadUrl(videoContent.getVideoUrl());
                            }
                        }
                    }

                } else if (TextUtils.equals(videoContent.getUrlStatus(), "2")) {
                    // An empty native URL here means the web URL is set, by the check above, so it
                    // is loaded in the web view.
                    if (TextUtils.isEmpty(videoContent.getVideoCurl())) {
                        if (videoPlayer != null && videoPlayer.getVisibility() == View.VISIBLE) {
                            videoPlayer.setVisibility(View.GONE);
                            JCVideoPlayerManager.releaseAllVideos();
                        }
                        ensureWebView();
                        if (webPlayerLayout != null) {
                            webPlayerLayout.setVisibility(View.VISIBLE);
                            if (webView != null) {
                                webView.loadUrl(videoContent.getVideoUrl());
                            }
                        }
                    } else {
                        playVideo(isNoAboutClick);
                        if (webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
                            webPlayerLayout.setVisibility(View.GONE);
                            if (webView != null) {
                                webView.pausePlay();
                            }
                        }
                    }
                } else if (TextUtils.equals(videoContent.getUrlStatus(), "3")) {
                    // Status "3" also prefers the native URL whenever it is present.
                    if (!TextUtils.isEmpty(videoContent.getVideoCurl())) {
                        playVideo(isNoAboutClick);
                        if (webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
                            webPlayerLayout.setVisibility(View.GONE);
                            if (webView != null) {
                                webView.pausePlay();
                            }
                        }
                    } else {
                        if (videoPlayer != null && videoPlayer.getVisibility() == View.VISIBLE) {
                            videoPlayer.setVisibility(View.GONE);
                            JCVideoPlayerManager.releaseAllVideos();
                        }
                        ensureWebView();
                        if (webPlayerLayout != null) {
                            webPlayerLayout.setVisibility(View.VISIBLE);
                            if (webView != null) {
                                webView.loadUrl(videoContent.getVideoUrl());
                            }
                        }
                    }
                } else {
                    // Unknown status values show a message; on a first load the page is also
                    // closed through onBackPressed.
                    ToastUtils2.show("视频类型无法播放,请升级版本");
                    if (isNoAboutClick) {
                        onBackPressed();
                    }
                }
                // When switching videos the lists are not rebuilt; their adapters are only told
                // which article is playing now, so the current entry can be marked.
                if (aboutListView != null && aboutListView.getAdapter() != null) {
                    RelatedVideoAdapter relatedAboutAdapter = (RelatedVideoAdapter) aboutListView.getAdapter();
                    relatedAboutAdapter.setPlayingArticleId(videoContent.getArticleId());
                    relatedAboutAdapter.notifyDataSetChanged();
                }
                if (collectListView != null && collectListView.getAdapter() != null) {
                    RelatedVideoAdapter relatedCollectAdapter = (RelatedVideoAdapter) collectListView.getAdapter();
                    relatedCollectAdapter.setPlayingArticleId(videoContent.getArticleId());
                    relatedCollectAdapter.notifyDataSetChanged();
                }
            }

        }
        // The counter is hidden when the server reports "0" and otherwise shows the server value.
        if (commentCountView != null && (!"0".equals(videoContent.getCommentNum()))) {
            commentCountView.setText(videoContent.getCommentNum());
            commentCountView.setVisibility(View.VISIBLE);
        } else if (commentCountView != null && commentCountView.getVisibility() == View.VISIBLE) {
            commentCountView.setVisibility(View.GONE);
        }

        // The share count changes only for a non-empty, non-zero value; the view is then resized
        // to wrap its text.
        if ((!TextUtils.isEmpty(videoContent.getShareNum())) && (!"0".equals(videoContent.getShareNum()))) {
            shareCountView.setText(videoContent.getShareNum());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shareCountView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                shareCountView.setLayoutParams(layoutParams);
            }
        }
        ImageLoader.loadImage(videoContent.getAuthorHeadPic(), authorIcon);
        // 设置会员标识
        ImageLoader.loadCenterCrop(videoContent.getAuthorRankIcon(), authorRankIcon);
        // 设置勋章
        ImageLoader.loadWithoutCache(videoContent.getHonourPic(), honourPicView);
        // 设置部队信息
        armyGroupInfoView.setText(videoContent.getArmyGroupInfo());
        titleView.setText(videoContent.getArticleTitle());
        // Period and article time are joined with a single space.
        periodView.setText(videoContent.getPeriod() + " " + videoContent.getArticleTime());
        playCountView.setText(videoContent.getClickNum());
        praiseCountView.setText(videoContent.getPraiseNum());
        // 设置用户名
        authorNameView.setText(videoContent.getAuthorName());
        //用户身份
        authorRankNameView.setText(videoContent.getAuthorRankName());
        /**
         * 设置关注
         */
        attentionView.setTag(videoContent);
        // The follow button reads the author from the content stored in its tag; the event value
        // names where the click came from.
        attentionView.setEventValue("视频顶部");
        // Lists are built only on the first load; later switches keep the first video's episode
        // and related lists and rely on the playing-id update above.
        if (isNoAboutClick) {
            if (videoContent.getSetVideo() != null && videoContent.getSetVideo().size() > 0) {
                findViewById(R.id.rl_setnumlayout).setVisibility(View.VISIBLE);
                findViewById(R.id.morevideo_line).setVisibility(View.VISIBLE);
                collectListView.setVisibility(View.VISIBLE);
                readAllView.setVisibility(View.VISIBLE);
                setNumTitleView.setText(videoContent.getSetNotice());
                setNumUpdateView.setText(videoContent.getUpdateNotice());
                RelatedVideoAdapter relatedAdapter = new RelatedVideoAdapter(videoContent.getSetVideo(), this, videoContent.getArticleId());
                collectListView.setAdapter(relatedAdapter);
                // The episode list is given a fixed height from its item count with the factor 80,
                // since it sits inside another scrolling list.
                ScreenUtils.fixListViewHeight(collectListView,80);
                collectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (gameInfo != null) {
                            EventTracker.onEvent("knowledgecontent_morevclick", "知识详情相关视频点击");
                        }
                        // Rows are read from the adapter by position; a null row gives a
                        // deleted-video toast instead of a reload.
                        if (videoContent.getSetVideo() == null) {
                            return;
                        }
                        NewsEntity articleBean = (NewsEntity) parent.getItemAtPosition(position);
                        if (articleBean == null) {
                            ToastUtils2.show("视频已被删除");
                            return;
                        }
                        // Picking an episode replaces the current id and source type and reloads
                        // as a switch, so the page and lists stay in place.
                        articleId = articleBean.getArticleId();
                        sourceType = "2";
                        loadVideoDetail(false);
                    }
                });
            }
            // The related section is revealed only when the response has related videos; otherwise
            // its title and list are hidden.
            if (aboutListView != null && videoContent.getRelatedVideo() != null && videoContent.getRelatedVideo().size() > 0) {
                if (aboutListView.getVisibility() == View.GONE) {
                    findViewById(R.id.il_aboutlist_title).setVisibility(View.VISIBLE);
                    aboutListView.setVisibility(View.VISIBLE);
                }
                List<NewsEntity> relatedData = videoContent.getRelatedVideo();
                /**
                 * 添加广告
                 */
                AdManager.insertAds(relatedData, videoContent.getTopAdInfo(), 0, 0, null);
                // The related list is built after ad entries have been merged into the same data,
                // so the adapter shows both.
                RelatedVideoAdapter relatedAdapter = new RelatedVideoAdapter(relatedData, this, videoContent.getArticleId());
                aboutListView.setAdapter(relatedAdapter);
                aboutListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if (gameInfo != null) {
                            EventTracker.onEvent("knowledgecontent_morevclick", "知识详情相关视频点击");
                        }
                        if (videoContent.getRelatedVideo() == null) {
                            return;
                        }
                        NewsEntity articleBean = (NewsEntity) parent.getItemAtPosition(position);
                        if (articleBean == null) {
                            ToastUtils2.show("视频已被删除");
                            return;
                        }
                        /**
                         * 广告点击处理
                         */
                        if ("9".equals(articleBean.getArticleType()) && articleBean.getNativeAd() != null && "5".equals(articleBean.getNativeAd().getAdType())) {
                            // Rows that match the ad type and native ad type are handed to the ad
                            // router and do not reload the page.
                            AdRouter.handleClick(articleBean, VideoDetailActivity.this, "2");
                            return;
                        }
                        // Other rows switch the video in place, as in the episode list.
                        articleId = articleBean.getArticleId();
                        sourceType = "2";
                        loadVideoDetail(false);
                    }
                });
            } else if (aboutListView != null) {
                findViewById(R.id.il_aboutlist_title).setVisibility(View.GONE);
                aboutListView.setVisibility(View.GONE);
            }
        }
        // Laud state is looked up by articleId, which already holds the new id when switching, so
        // it matches the content just bound.
        updateLaudState();
        // Logged-in users get the collect icon from the server flag; logged-out users get the
        // local store on switches, since onCreate already covered the first load.
        if (UserInforManager.getInstance().isLogin()) { //已登录
            if (videoContent.getIsCollect()) {
                collectIcon.setImageResource(R.drawable.infor_tabbar_collection_vis);
                collectIcon.setTag(true);
            } else {
                collectIcon.setImageResource(R.drawable.detail_collect_black_selector);
                collectIcon.setTag(false);
            }
        } else if (!isNoAboutClick) {
            // restoreCollectState reads the updated articleId, so the icon follows the newly
            // chosen video.
            restoreCollectState();
        }
        // Only the first successful load swaps the load view for content and restyles the title
        // bar with a back icon and a transparent background.
        if (isNoAboutClick) {
            loadView.showContent();
            ImageView backView = findViewById(R.id.page_head_back_video);
            backView.setImageResource(R.drawable.common_backbtn_icon);
            findViewById(R.id.driver_video).setVisibility(View.GONE);
            findViewById(R.id.video_titlelayout).setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }


    private void toggleOrientation() {
        // Requests the opposite orientation; isPortrait itself changes only once
        // onConfigurationChanged reports the new one.
        if (isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    /**
     * 开始播放视频
     *
     * @param isNoAboutClick 是否为首次加载(非相关视频点击)
     */
    private void playVideo(boolean isNoAboutClick) {
        // Plays videoCurl in the native player; the web URL is never passed here.
        if (videoPlayer == null) {
            return;
        }
        videoPlayer.setShareBean(videoContent);
        // When switching, the player area is sized to the player's measured height so it matches
        // the new player; a zero height means the player is not laid out yet, so the layout is
        // left as it is.
        if (!isNoAboutClick) {
            videoPlayer.setVisibility(View.VISIBLE);
            // Example: a measured height of 600 with a container height of 450 sets the container
            // to 600 and requests a layout pass.
            int playHeight = videoPlayer.getHeight();
            if (playLayout != null) {
                ViewGroup.LayoutParams layoutParams = playLayout.getLayoutParams();
                if (layoutParams != null && playHeight != 0 && layoutParams.height != playHeight) {
                    layoutParams.height = playHeight;
                    playLayout.requestLayout();
                }
            }
            videoPlayer.setUp(videoContent.getVideoCurl(), 0, videoContent.getArticleTitle(), videoContent.getPlotImg());
            videoPlayer.startVideo();
        } else {
            // A saved state of zero or below means nothing to restore, so the first load starts
            // the native URL from the beginning.
            if(savedScreenState<=0){
                videoPlayer.setVisibility(View.VISIBLE);
                videoPlayer.setUp(videoContent.getVideoCurl(), 0, videoContent.getArticleTitle(), videoContent.getPlotImg());
                videoPlayer.startVideo();
            }else{
                // 恢复之前保存的播放状态
                videoPlayer.setVisibility(View.VISIBLE);
                // Restoring rebuilds the player from the cached URL and arguments, reapplies the
                // saved screen state and texture, and makes this player the current one before the
                // shared media player resumes.
                videoPlayer.setUp(cachedVideoUrl, 0, cachedVideoArgs);
                videoPlayer.setUiWitStateAndScreen(savedScreenState);
                videoPlayer.addTextureView();
                videoPlayer.restorePlayerUi();
                VideoPlayerHelper.setCurrentPlayer(videoPlayer);
                try {
                    // MediaPlayer.start throws IllegalStateException when the player is not in a
                    // startable state; it is caught and printed, so the page stays open.
                    VideoPlayerHolder.getInstance().mediaPlayer.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                VideoPlaybackMonitor.getInstance(VideoDetailActivity.this).bind(VideoDetailActivity.this,videoPlayer);
            }
        }
    }

    /**
     * 恢复收藏状态
     */
    private void restoreCollectState() {
        // Local collect state applies only to logged-out users; an empty id or a logged-in user
        // leaves the icon untouched.
        if (TextUtils.isEmpty(articleId) || UserInforManager.getInstance().isLogin()) {
            return;
        }
        // The icon and its Boolean tag are set together, because toggleCollect decides from the
        // tag, not from the image.
        boolean isCollected = CollectManager.getInstance().isCollected(articleId);
        if (collectIcon != null && isCollected) {
            collectIcon.setImageResource(R.drawable.infor_tabbar_collection_vis);
            collectIcon.setTag(true);
        } else if (collectIcon != null) {
            collectIcon.setImageResource(R.drawable.detail_collect_black_selector);
            collectIcon.setTag(false);
        }
    }


    /**
     * 恢复赞状态
     */
    private void updateLaudState() {
        // A lauded article disables the praise count and sets the container tag to true; otherwise
        // the tag holds the current content.
        boolean hasLauded = FavoriteManager.getInstance().hasLauded(articleId, true);
        if (hasLauded) {
            praiseCountView.setEnabled(false);
            laudContainer.setTag(true);
        } else {
            praiseCountView.setEnabled(true);
            laudContainer.setTag(videoContent);
        }
    }


    private void showPortraitLayout() {
        // Only acts while the web player is showing; it restores the bottom bar, the comment list
        // and the width-based player height.
        if (webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
            if (bottomMenuLayout != null && bottomMenuLayout.getVisibility() == View.GONE) {
                bottomMenuLayout.setVisibility(View.VISIBLE);
            }
            if (commentListView != null && commentListView.getVisibility() == View.GONE) {
                commentListView.setVisibility(View.VISIBLE);
            }
            if (playLayout != null) {
                ScreenUtils.resizeByWidth(playLayout,315);
            }
        }
    }

    private void showReportDialog() {
        // The dialog is created once and reused; nothing is shown until content has loaded.
        if (reportDialog == null) {
            reportDialog = new ReportDialog(context);
        }
        if (videoContent != null)
            reportDialog.showReport(videoContent.getArticleId(), "1", "1");
    }

    /**
     * 切换收藏
     */
    private void toggleCollect() {

        // Without content or the icon, the failure toast is shown and no state changes.
        if (videoContent == null || collectIcon == null) {
            ToastUtils2.showWithIcon(R.drawable.handle_fail, "操作失败");
            return;
        }
        Object currentState = collectIcon.getTag();
        // Whatever CollectManager returns decides the outcome; on failure the icon and tag keep
        // their previous state.
        if (currentState != null && (Boolean) currentState) {
            //已收藏
            boolean suc = CollectManager.getInstance().cancelCollect(videoContent.getArticleId());
            if (suc) {
                ToastUtils2.showWithIcon(R.drawable.infor_pop_collection_cancel, "取消收藏");
                collectIcon.setImageResource(R.drawable.detail_collect_black_selector);
                collectIcon.setTag(false);
            } else {
                ToastUtils2.showWithIcon(R.drawable.handle_fail, "操作失败");
            }

        } else {
            // Collecting uses the content's article id, which matches articleId after a successful
            // load.
            boolean suc = CollectManager.getInstance().collect(videoContent.getArticleId());
            if (suc) {
                ToastUtils2.showWithIcon(R.drawable.infor_pop_collection_yes, "收藏成功");
                collectIcon.setImageResource(R.drawable.infor_tabbar_collection_vis);
                collectIcon.setTag(true);
            } else {
                ToastUtils2.showWithIcon(R.drawable.handle_fail, "操作失败");
            }
        }
    }

    private void showFullscreenLayout() {
        // Only acts while the web player is showing: the bottom bar and comments are hidden, and
        // the player container's params are set to fill the parent.
        if (webPlayerLayout != null && webPlayerLayout.getVisibility() != View.GONE) {
            if (bottomMenuLayout != null) {
                bottomMenuLayout.setVisibility(View.GONE);
            }
            if (commentListView != null) {
                commentListView.setVisibility(View.GONE);
            }
            if (playLayout != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playLayout.getLayoutParams();
                lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
        }
    }

    /**
     * 分享
     */
    private void showShareDialog() {
        // The share helper is created once and reused; "7" is passed along with the current
        // content.
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
        }
        shareHelper.share(videoContent, "7");
    }

    private void showCommentDialog() {
        // The callback is built once and reused for every comment the user posts on this page.
        if (commentCallback == null) {
            commentCallback = new CommentCallback() {
                @Override
                public void commentSuccess(NewsComment comment) {
                    LogUtils.d("NewsComment " + comment.getHonourPic());
                    LogUtils.d("NewsComment " + comment.getArmyGroupInfo());
                    if (commentListView == null) {
                        return;
                    }
                    // A posted comment is added to the list and the visible counter is raised by
                    // one; for example, "12" becomes "13".
                    commentListView.addComment(comment);
                    if (commentCountView != null) {
                        String countText = commentCountView.getText().toString();
                        // The counter's text is parsed with a fallback of 0, and a hidden counter
                        // is made visible after the increment.
                        int count = StringUtils.toInt(countText, 0);
                        ++count;
                        commentCountView.setText("" + count);
                        if (commentCountView.getVisibility() == View.GONE) {
                            commentCountView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void commentFail(VolleyError error) {

                }

                @Override
                public void commentStart() {

                }
            };
        }
        // The comment input is opened for articleId, so after a switch new comments go to the
        // video now shown.
        CommentManager.getInstance().showCommentInput(this, requestTag, articleId, null, commentCallback);
    }

    /**
     * 切换更多视频可见性
     */
    private void toggleMoreVideo() {
        // Without content there is no category to query, so a toast is shown and the panel is not
        // opened.
        if (videoContent == null) {
            ToastUtils2.show("暂无更多视频");
            return;
        }

        // The panel, its close button, the handler and the fragment are set up only on the first
        // call, and later calls just toggle visibility.
        if (moreVideoLayout == null) {
            moreVideoLayout = findViewById(R.id.fl_more_video);
            View moreCloseView = moreVideoLayout.findViewById(R.id.iv_morevideo_close);
            moreCloseView.setOnClickListener(this);
            // Handler() binds to the looper of the calling thread, which here is the UI thread, so
            // loadVideoDetail runs there.
            Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    // The fragment sends the picked article id as msg.obj; it replaces articleId
                    // and reloads as a switch without changing sourceType.
                    articleId = msg.obj.toString();
                    loadVideoDetail(false);
                }
            };
            MoreVideoFragment moreVideoFragment = new MoreVideoFragment();
            Bundle bundle = new Bundle();
            // The fragment receives the current content's category id under "parameter1", fixed
            // from the video shown when the panel is first opened.
            bundle.putString("parameter1", videoContent.getCateId());
            moreVideoFragment.setArguments(bundle);
            moreVideoFragment.setHandler(handler);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_more_video, moreVideoFragment);
            transaction.commit();
        }
        TextView updateNotice = moreVideoLayout.findViewById(R.id.tv_morevideo_setnum_update);
        updateNotice.setText(videoContent.getSetNotice());
        // A hidden panel slides in with the enter animation; otherwise the exit animation starts
        // and the panel is hidden straight away.
        if (moreVideoLayout != null && moreVideoLayout.getVisibility() == View.GONE) {
            moreVideoLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.dialog_enter_anim);
            moreVideoLayout.startAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.dialog_exit_anim);
            moreVideoLayout.startAnimation(animation);
            moreVideoLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            // The error page's retry repeats the first load, so the full-page loading and error
            // views are used again.
            case R.id.error_page:
                //请求接口
                loadVideoDetail(true);
                break;
            case R.id.iv_share:
                showShareDialog();
                break;
            case R.id.newsDetail_comment_layout:
                scrollToComment();
                break;
            case R.id.iv_collect:
                // A user without a stored uid is sent to login instead of collecting.
                if (com.blankj.utilcode.util.StringUtils.isEmpty(UserStore.getInstance().getUid())) {
                    UserInforManager.getInstance().toLogin(this);
                } else {
                    toggleCollect();
                }
                break;
            case R.id.tv_comment:
                showCommentDialog();
                break;
            case R.id.iv_report:
                showReportDialog();
                break;
            case R.id.video_usericon:
            // Avatar and name open the author's homepage, passing the author id as "parameter1".
            case R.id.video_username: { //点击作者头像和昵称

                Intent articleIntent = new Intent(this, MyHomepageDynamicActivity.class);
                articleIntent.putExtra("parameter1", videoContent.getAuthorId());
                startActivity(articleIntent);

            }
            break;
            case R.id.fl_laud_container:
                onLaudClick(v);
                break;
            case R.id.iv_morevideo_close:
                toggleMoreVideo();
                break;
            case R.id.tv_read_all:
                toggleMoreVideo();
                break;
            // Only the web player's fullscreen toggle reaches this case, since only that view is
            // registered under this id.
            case R.id.view_fullscreen: // 网页播放视频 切换横竖屏
                toggleOrientation();
                break;
            default:
                break;
        }

    }

    /**
     * 评论跳转
     */
    private void scrollToComment() {
        if (commentListView == null) {
            return;
        }
        // Position 0 is the video header; when it is the last visible row the list jumps to the
        // first comment, otherwise back to the top.
        int last_pos = commentListView.getLastVisiblePosition();
        if (last_pos == 0) {
            commentListView.setSelection(1);
        } else {
            commentListView.setSelection(0);
        }

    }

    /**
     * 赞视频
     */
    private void praiseVideo() {
        //0点赞 1取消
        if (praiseCountView == null || videoContent == null) {
            ToastUtils2.showWithIcon(R.drawable.handle_fail, "点赞失败");
            return;
        }
        // The tag holds the praised flag; a null tag counts as not praised, so the first tap
        // praises.
        Object currentState = praiseCountView.getTag();
        RequestParams params = new RequestParams();
        int count = 0;
        try {
            // Toggles the selected state and the tag, and computes the new count from the shown
            // text; for example, "5" becomes 4 when un-praising and 6 when praising.
            if (currentState != null && (Boolean) currentState) {
                praiseCountView.setSelected(false);
                praiseCountView.setTag(false);
                count = Integer.valueOf(praiseCountView.getText().toString()) - 1;
                params.put("operateType", "1");
                reportPraiseState(false);
            } else {
                praiseCountView.setSelected(true);
                praiseCountView.setTag(true);
                count = Integer.valueOf(praiseCountView.getText().toString()) + 1;
                params.put("operateType", "0");
                reportPraiseState(true);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // A negative result leaves the shown count unchanged.
        if (count >= 0) {
            praiseCountView.setText("" + count);
        }
        // Logged-out users send an empty uid, so the request still carries every key.
        if (UserInforManager.getInstance().isLogin()) {
            params.put("uid", UserInforManager.getInstance().getUserInfo().getUid());
        } else {
            params.put("uid", "");
        }
        params.put("type", "0");
        params.put("articleId", videoContent.getArticleId());
        params.put("toUid", "");
        params.put("commentId", "");
        params.put("parentCmtId", "");
        // Signing comes after every parameter has been put, so the signature covers the full set.
        RequestSigner.sign(params);
        HttpCallback<DataBean> callback = new HttpCallback<DataBean>() {

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(DataBean result) {

            }
        };

        TypeToken<DataBean> typeToken = new TypeToken<DataBean>() {
        };
        sendRequest("https://api.newsapp.example/comment/praise", typeToken.getType(), params, callback);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK passes the boolean under "parameter1" to the comment list;
        // any other result that has data goes to the share SDK.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            if (commentListView != null) {
                commentListView.onCommentResult(data.getBooleanExtra("parameter1", false));
            }
        } else if (data != null) {
            // Exceptions from the share SDK are caught and printed, so the result handling does
            // not close the page.
            try {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onBackPressed() {

        // Back presses are handled in order: the player manager may take the press first, then
        // landscape returns to portrait, then an open more-video panel is closed, and only then
        // does the activity finish.
        if (JCVideoPlayerManager.backPress()) {
            return;
        }
        // In landscape, back requests portrait and keeps the page open.
        if (!isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }

        // An open more-video panel is closed with its exit animation instead of leaving the page.
        if (moreVideoLayout != null && moreVideoLayout.getVisibility() == View.VISIBLE) {
            toggleMoreVideo();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // Landscape marks fullscreen as showing and expands the web player; portrait clears the
        // flag and restores the normal layout.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait = false;
            isFullscreenShowing = true;
            showFullscreenLayout();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
            isFullscreenShowing = false;
            showPortraitLayout();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // When the web player is active it is only paused, so onResume can continue it; otherwise
        // the native players are released.
        if (webView != null && webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
            this.webView.pausePlay();
            return;
        }
        JCVideoPlayerManager.releaseAllVideos();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Only the web player is resumed here; the native players released in onPause are not
        // restarted.
        if (webView != null && webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
            this.webView.resumePlay();
        }
    }

    @Override
    protected void onDestroy() {
        // The loading-dialog helper is released and the web view destroyed, if it was ever
        // created.
        LoadingDialogUtils.getInstance().release();
        if (webView != null) {
            this.webView.destroy();
        }
        // Resetting the static state means the next instance starts playback fresh instead of
        // restoring this one's player.
        savedScreenState=-1;
        super.onDestroy();

    }

    @Override
    public void onLoadRetry() {

    }

    @Override
    public void onErrorDismiss() {

    }
}
