/*
 * Builds the home screen: a header with avatar, search box, task button and optional game entry,
 * above a tab strip and a ViewPager of channel pages. The channel list comes from the review-mode
 * preference, from cached JSON, or from the network with a local fallback on error, and
 * setupChannels turns each Channel into one page fragment chosen by its type. SDK news tabs are
 * either created at once or held as PageFragment placeholders until the "dpSdkInitComplete" event
 * swaps them in. The hosting activity drives the refresh icon through refresh, stopRefresh and
 * onTabUnselected, and back presses through handleBackPress. The fragments list is indexed by the
 * pager's current item and shared by all of these; initEvents uses the views that setListeners
 * looks up.
 */
package com.app.micaihu.view.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.config.Channel;
import com.app.micaihu.configure.AppConstants;
import com.app.micaihu.configure.ArmyConfig.ContentTypeFlags;
import com.app.micaihu.configure.ArmyConfig.ExtraKeys;
import com.app.micaihu.configure.PrefKeys;
import com.app.micaihu.configure.TrackingKeys;
import com.app.micaihu.feature.channel.article.fragment.ArticleListFragment;
import com.app.micaihu.feature.channel.exclusive.fragment.ExclusiveListFragment;
import com.app.micaihu.feature.channel.focus.fragment.FocusNewsListFragment;
import com.app.micaihu.question.list.view.QuestionListFragment;
import com.app.micaihu.feature.channel.video.fragment.VideoListFragment;
import com.app.micaihu.share.DialogUtils;
import com.app.micaihu.manager.AppConfigManager;
import com.app.micaihu.manager.PushNewsManager;
import com.app.micaihu.manager.ChannelManager;
import com.app.micaihu.manager.SignManager;
import com.app.micaihu.manager.UserInforManager;
import com.app.micaihu.utils.ConfigUtils;
import com.app.micaihu.utils.EventTracker;
import com.app.micaihu.utils.ImageLoader;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.utils.AppInitializer;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.game.GameDownloadActivity;
import com.app.micaihu.view.main.pager.TabFragmentAdapter;
import com.app.micaihu.view.search.SearchActivity;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.micaihu.view.user.usertask.UserTaskActivity;
import com.app.micaihu.videoplayer.JCVideoPlayerManager;
import com.app.utils.user.UserStore;
import com.app.utils.date.DateFormatter;
import com.app.micaihu.callback.HttpCallback;
import com.app.micaihu.view.main.game.center.GameCenterFragment;
import com.app.micaihu.refresh.LazyLoadFragment;
import com.app.micaihu.refresh.RefreshableFragment;
import app.http.core.HttpError;
import app.ui.base.BaseFragment;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPNewsListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 主页 */
public class HomePageFragment extends BaseFragment
        implements com.app.micaihu.refresh.RefreshingListener, View.OnClickListener, ViewPager.OnPageChangeListener {

  /**
   * Pages in tab order; index i is ViewPager position i, and placeholders are replaced in place so
   * positions never shift after setup.
   */
  private ArrayList<Fragment> fragments = new ArrayList<>();
  private ImageView infoIcon;
  private ViewPager viewPager;
  private Animation rotateAnim;
  private Activity activity;
  private ImageView userIcon;
  private boolean gameEnabled;
  private FrameLayout gameLayout;
  private View gameDot;
  private TabLayout tabLayout;
  /**
   * Tracking map sent with "nav_top"; it is only replaced for known tab titles, so an unknown
   * title resends the previous map.
   */
  private HashMap<String, Object> navStatParams = new HashMap<>();
  /**
   * Set once any channel carries an SDK column; no shown code sets it back to false, and it
   * changes the adapter and the off-screen page limit.
   */
  private boolean hasCsjColumn;
  /**
   * Every widget made by createCsjTab, kept so onDestroy can destroy each one.
   */
  private List<IDPWidget> newsWidgets = new ArrayList<>();
  /**
   * Placeholders created while the news SDK was not ready, each carrying the pager index it
   * occupies and its channel category.
   */
  private List<PageFragment> pendingSlots = new ArrayList<>();

  private FrameLayout taskButton;
  private LinearLayout searchLayout;
  private TextView searchKeyText;
  private View taskDot;
  /**
   * True only while placeholders wait for the SDK; cleared on the first successful init event so
   * the swap runs once.
   */
  private boolean waitingCsjLoad;

  /**
   * Throws on an empty list, so public callers check fragments and viewPager first.
   */
  private Fragment getCurrentFragment() {
    return fragments.get(viewPager.getCurrentItem());
  }

  /**
   * Builds a one-tab SDK news widget for the category with an empty listener, records it for
   * destruction, and returns its fragment for the pager.
   */
  private Fragment createCsjTab(String channelCategory) {
    IDPWidget newsWidget;
    DPWidgetNewsParams newsParams = DPWidgetNewsParams.obtain();
    newsParams.channelCategory(channelCategory);
    newsParams.listener(new IDPNewsListener() {});
    newsWidget = DPSdk.factory().createNewsOneTab(newsParams);
    newsWidgets.add(newsWidget);
    return newsWidget.getFragment();
  }

  /**
   * Each accepted channel adds exactly one fragment, one title and one tab, keeping the three
   * aligned. A game channel is skipped entirely when gameEnabled is false, so later channels move
   * up one position.
   */
  private void setupChannels(List<Channel> channels) {
    fragments.clear();

    List<String> titles = new ArrayList<>();

    for (Channel item : channels) {
      // The flag constants are on the left, so a channel whose type matches none of them,
      // including a null type, ends in the final branch.
      if (ContentTypeFlags.isGame.equals(item.getType())) {
        if (gameEnabled) {
          GameCenterFragment gameCenterFragment = new GameCenterFragment();
          gameCenterFragment.setParentListener(this);
          fragments.add(gameCenterFragment);

          titles.add(item.getTitle());
          tabLayout.addTab(tabLayout.newTab());
        }
      } else if (ContentTypeFlags.isVideoGame.equals(item.getType())) {
        ArticleListFragment fragment = new ArticleListFragment();
        fragment.setRefreshingListener(this);
        fragments.add(fragment);

        titles.add(item.getTitle());
        tabLayout.addTab(tabLayout.newTab());
      } else if (ContentTypeFlags.isQuestion.equals(item.getType())) {
        QuestionListFragment fragment = new QuestionListFragment();
        fragment.setRefreshingListener(this);
        fragments.add(fragment);

        titles.add(item.getTitle());
        tabLayout.addTab(tabLayout.newTab());
      } else if (ContentTypeFlags.isVideo.equals(item.getType())) {
        VideoListFragment fragment = new VideoListFragment();
        fragment.setRefreshingListener(this);
        fragments.add(fragment);

        titles.add(item.getTitle());
        tabLayout.addTab(tabLayout.newTab());
      } else if (ContentTypeFlags.isExclusives.equals(item.getType())) {
        // The channel id reaches the exclusive list through its arguments bundle under
        // ExtraKeys.id.
        ExclusiveListFragment fragment = new ExclusiveListFragment();
        Bundle bb = new Bundle();
        bb.putString(ExtraKeys.id, item.getId());
        fragment.setArguments(bb);
        fragment.setOnRefreshingListener(this);
        fragments.add(fragment);

        titles.add(item.getTitle());
        tabLayout.addTab(tabLayout.newTab());
      } else if (ContentTypeFlags.isFocusNews.equals(item.getType())) {
        FocusNewsListFragment fragment = new FocusNewsListFragment();
        fragment.setRefreshingListener(this);
        fragments.add(fragment);

        titles.add(item.getTitle());
        tabLayout.addTab(tabLayout.newTab());
      } else if (ContentTypeFlags.isWeb.equals(item.getType())) {
        WebTabFragment fragment = new WebTabFragment();
        fragment.setUrl(item.getUrl());
        fragments.add(fragment);

        titles.add(item.getTitle());
        tabLayout.addTab(tabLayout.newTab());
      } else {
        // An empty SDK column means an in-app news list fed by the channel id and title with type
        // "1"; a non-empty one means an SDK news tab for that category.
        String channelCategory = item.getCsjColumn();
        if (TextUtils.isEmpty(channelCategory)) {
          NewsTabFragment fragment = new NewsTabFragment();

          Bundle bb = new Bundle();
          bb.putString(ExtraKeys.id, item.getId());
          bb.putString(ExtraKeys.name, item.getTitle());
          bb.putString("type", "1");
          fragment.setArguments(bb);

          fragment.setRefreshingListener(this);
          fragments.add(fragment);
        } else {
          hasCsjColumn = true;

          // When the SDK is not ready yet, a placeholder takes the slot so tab count and positions
          // are already final.
          if (AppInitializer.isDpSdkInitSuccess()) {
            Fragment fragment = createCsjTab(channelCategory);
            fragments.add(fragment);
          } else {
            // placeholder until the news SDK has finished initialising
            PageFragment fragment = new PageFragment();
            // fragments.size() before the add is the index this placeholder will occupy; with two
            // pages already added it records position 2.
            fragment.setPositionAndTitle(fragments.size(), channelCategory);
            fragments.add(fragment);
            pendingSlots.add(fragment);
          }
        }

        titles.add(item.getTitle());
        tabLayout.addTab(tabLayout.newTab());
      }
    }

    // The wait flag is only set when at least one placeholder was queued.
    waitingCsjLoad = CollectionUtils.isNotEmpty(pendingSlots);

    TabFragmentAdapter mAdapter = new TabFragmentAdapter(getChildFragmentManager(), fragments, titles, hasCsjColumn);
    viewPager.setAdapter(mAdapter);
    tabLayout.setupWithViewPager(viewPager);
    // Without SDK columns every page stays alive (five tabs give a limit of five); with any SDK
    // column only one neighbour on each side is kept.
    viewPager.setOffscreenPageLimit(!hasCsjColumn ? titles.size() : 1);
    // Bound to the activity's lifecycle. On a true event while placeholders are waiting, each
    // placeholder's slot is replaced with a real SDK fragment for its stored category; a position
    // outside the list ends the loop.
    LiveEventBus.get("dpSdkInitComplete", Boolean.class).observe(getActivity(), new Observer<Boolean>() {
      @Override
      public void onChanged(@Nullable Boolean success) {
        if (success && waitingCsjLoad && CollectionUtils.isNotEmpty(pendingSlots)) {
          waitingCsjLoad = false;
          for (int i = 0; i < pendingSlots.size(); i++) {
            int position = pendingSlots.get(i).getPosition();
            if (position >= 0 && position < fragments.size()) {
              fragments.set(position, createCsjTab(pendingSlots.get(i).getTitle()));
            } else {
              break;
            }
          }
        }
      }
    });
  }

  /**
   * Shows the game red dot when games are enabled, then loads the default head image unless both
   * user info and a non-empty uid are present.
   */
  private void refreshUserHead() {
    if (gameEnabled) DialogUtils.showRedDot(gameDot);

    if (UserInforManager.getInstance().getUserInfo() == null || StringUtils.isEmpty(UserStore.getInstance().getUid())) {
      ImageLoader.loadImage(R.drawable.user_head_def, userIcon);
    } else {
      ImageLoader.loadImage(UserInforManager.getInstance().getUserInfo().getHeadPic(), userIcon);
    }
  }

  /**
   * The dot shows when logged out, or when the date stored under signDay plus the uid differs from
   * DateFormatter's "yyyy/MM/dd" string; it hides only when the two strings are equal.
   */
  private void updateTaskDot() {
    if (taskDot == null) return;

    if (!UserInforManager.getInstance().isLogin()) {
      taskDot.setVisibility(View.VISIBLE);
    } else {
      String sign = AppConfigManager.getInstance()
          .getString(PrefKeys.signDay + UserInforManager.getInstance().getUserInfo().getUid(), "");
      if (DateFormatter.format("yyyy/MM/dd").equals(sign)) {
        taskDot.setVisibility(View.GONE);
      } else {
        taskDot.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_home_page1;
  }

  @Override
  protected void setListeners() {
    hideLoading();

    // Read before the channels are built, because setupChannels uses it to decide whether a game
    // channel gets a tab.
    gameEnabled = AppConfigManager.getInstance().getBoolean(PrefKeys.isGameShow, false);

    View rv = getRootView();
    if (rv != null) {
      View content = rv.findViewById(R.id.llContent);
      // Top padding is the status bar height plus 2 dp so the header sits below the status bar;
      // the bottom gets 7 dp.
      content.setPadding(0, BarUtils.getStatusBarHeight() + SizeUtils.dp2px(2.0F), 0, SizeUtils.dp2px(7.0F));

      searchKeyText = rv.findViewById(R.id.tvSearchKey);
      searchKeyText.setText("搜索您感兴趣的");

      tabLayout = rv.findViewById(R.id.tabLayout);
      // Review mode hides the tab strip; the search box is hidden just below under the same check.
      tabLayout.setVisibility(ConfigUtils.isReviewMode() ? View.GONE : View.VISIBLE);

      viewPager = rv.findViewById(R.id.mViewPager);
      userIcon = rv.findViewById(R.id.ivUserIcon);
      gameLayout = rv.findViewById(R.id.flGame);
      gameDot = rv.findViewById(R.id.gameDot);

      taskButton = rv.findViewById(R.id.taskBtn);
      taskDot = rv.findViewById(R.id.taskDot);
      searchLayout = rv.findViewById(R.id.llSearch);

      if (ConfigUtils.isReviewMode()) searchLayout.setVisibility(View.INVISIBLE);

      taskButton.setVisibility(View.VISIBLE);

      // In review mode a single untitled channel comes from the "navVal" preference: a web tab
      // with that URL in web-channel mode, otherwise a news channel with that id. With no stored
      // value the default channels are used.
      if (ConfigUtils.isReviewMode()) {
        String defNav = AppConfigManager.getInstance().getPreferences().getString("navVal", null);
        if (TextUtils.isEmpty(defNav)) {
          setupChannels(ChannelManager.getDefaultChannels());
        } else {
          List<Channel> channels = new ArrayList<>();
          Channel channel = new Channel();
          channel.setTitle("");

          if (ConfigUtils.isWebChannelMode()) {
            channel.setType(ContentTypeFlags.isWeb);
            channel.setUrl(defNav);
          } else {
            channel.setType(ContentTypeFlags.isNews);
            channel.setId(defNav);
          }

          channels.add(channel);

          setupChannels(channels);
        }
      } else {
        // Outside review mode cached channel JSON is used; an empty string, or JSON that parses to
        // an empty list, falls back to the network request.
        String json = SPUtils.getInstance().getString(PrefKeys.channel);

        if (StringUtils.isEmpty(json)) {
          loadChannels();
        } else {
          List<Channel> channels = GsonUtils.fromJson(json, new TypeToken<List<Channel>>() {
          }.getType());

          if (CollectionUtils.isEmpty(channels)) {
            loadChannels();
          } else {
            setupChannels(channels);
          }
        }
      }
    }

    if (gameEnabled) {
      gameLayout.setVisibility(View.VISIBLE);
    } else {
      gameLayout.setVisibility(View.GONE);
    }

    // Bound to this fragment's lifecycle; after a login the avatar is reloaded 500 ms later on the
    // UI thread.
    LiveEventBus.get("loginSuccess", Boolean.class).observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(@Nullable Boolean event) {
        // The head is refreshed 500 ms later through ThreadUtils rather than inside this callback.
        ThreadUtils.runOnUiThreadDelayed(() -> refreshHead(), 500);
      }

      private void refreshHead() {
        refreshUserHead();
      }
    });
  }

  @Override
  protected void lazyLoad() {
  }

  /**
   * Registers the header, pager and tab listeners; the game layout opens GameDownloadActivity
   * directly instead of going through onClick.
   */
  @Override
  protected void initEvents() {
    taskButton.setOnClickListener(this);
    searchLayout.setOnClickListener(this);
    userIcon.setOnClickListener(this);
    viewPager.addOnPageChangeListener(this);
    gameLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        navigateTo(GameDownloadActivity.class);
      }
    });
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // Only tabs with text are tracked; each known Chinese title picks its own tracking map
        // before "nav_top" is sent.
        CharSequence cs = tab.getText();
        if (cs != null) {
          if ("要闻".contentEquals(cs)) {
            //要闻Tab点击
            navStatParams = TrackingKeys.getTopNavImportantNews();
          } else if ("推荐".contentEquals(cs)) {
            //推荐Tab点击
            navStatParams = TrackingKeys.getTopNavRecommend();
          } else if ("原创".contentEquals(cs)) {
            //原创Tab点击
            navStatParams = TrackingKeys.getTopNavOriginal();
          } else if ("热点".contentEquals(cs)) {
            //热点Tab点击
            navStatParams = TrackingKeys.getTopNavHotspot();
          } else if ("游戏".contentEquals(cs)) {
            //游戏Tab点击
            navStatParams = TrackingKeys.getTopNavGame();
          } else if ("视频".contentEquals(cs)) {
            //视频Tab点击
            navStatParams = TrackingKeys.getTopNavVideo();
          } else if ("问答".contentEquals(cs)) {
            //问答Tab点击
            navStatParams = TrackingKeys.getTopNavAnswer();
          }
          EventTracker.trackEventWithParam("nav_top", navStatParams);
        }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });
  }

  /**
   * Maps the current pager index to a page name for the "060" event. With games on, 0 is the game
   * page, 1 recommend, and anything else video; with games off, 0 is recommend and anything else
   * video. For example, games on and index 1 sends type plus "到推荐页面".
   */
  private void reportSwipeEvent(String type) {
    if (viewPager == null) {
      return;
    }
    if (gameEnabled) {
      if (viewPager.getCurrentItem() == 0) {
        StatService.onEvent(AppApplication.getAppContext(), "060", type + "到游戏页面",
            1);
      } else if (viewPager.getCurrentItem() == 1) {
        StatService.onEvent(AppApplication.getAppContext(), "060", type + "到推荐页面",
            1);
      } else {//视频tab
        StatService.onEvent(AppApplication.getAppContext(), "060", type + "到视频页面",
            1);
      }
    } else {
      if (viewPager.getCurrentItem() == 0) {
        StatService.onEvent(AppApplication.getAppContext(), "060", type + "到推荐页面",
            1);
      } else {//视频tab
        StatService.onEvent(AppApplication.getAppContext(), "060", type + "到视频页面",
            1);
      }
    }
  }

  /**
   * Reloads the avatar each time the fragment becomes visible to the user.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      refreshUserHead();
    }
  }

  /**
   * Only a current web tab that can step back in its own history answers true.
   */
  public boolean canCurrentWebTabGoBack() {
    if (isCurrentWebTab()) {
      return ((WebTabFragment) getCurrentFragment()).canGoBack();
    } else {
      return false;
    }
  }

  /**
   * Returns 0 until the pager has been found.
   */
  public int getCurrentPageIndex() {
    if (viewPager == null) {
      return 0;
    }
    return viewPager.getCurrentItem();
  }

  /**
   * Guards an empty list and a missing pager before looking up the current page, so callers can
   * use it before the channels load.
   */
  public boolean isCurrentWebTab() {
    if (fragments != null && !fragments.isEmpty() && viewPager != null) {
      Fragment fragment = getCurrentFragment();
      if (fragment != null && fragment instanceof WebTabFragment) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void onRefreshNeeded() {

  }

  /**
   * Swaps in the normal icon after 100 ms; the animation itself is not touched here.
   */
  public void resetRefreshIcon() {
    if (infoIcon != null) {
      ThreadUtils.runOnUiThreadDelayed(new Runnable() {

        @Override
        public void run() {
          infoIcon.setImageResource(R.drawable.tabbar_infor_nor);
        }
      }, 100);
    }
  }

  @Override
  public void stopRefreshAnimation() {
    // Removes the rotation from the last icon passed to startRefreshAnimation, which also makes
    // isRefreshing return false.
    if (infoIcon != null) {
      infoIcon.clearAnimation();
    }
  }

  /**
   * The icon, pager and tabs must exist before anything runs. Then the icon spins and the current
   * tab gets its own refresh action. SDK tabs, web tabs and placeholders get only the animation.
   */
  public void startRefreshAnimation(ImageView refreshImgv) {
    if (fragments != null && !fragments.isEmpty() && viewPager != null) {
      // The icon is remembered so stopRefreshAnimation, resetRefreshIcon and isRefreshing act on
      // the same view.
      infoIcon = refreshImgv;
      refreshImgv.setImageResource(R.drawable.tabbar_break_sel);
      // The rotation is loaded once and reused; its end listener sets the selected icon on
      // whatever view infoIcon holds when it ends.
      if (rotateAnim == null) {
        rotateAnim = AnimationUtils.loadAnimation(AppApplication.getAppContext(),
            R.anim.rotate_360);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {

          }

          @Override
          public void onAnimationEnd(Animation animation) {
            if (infoIcon != null) {
              infoIcon.setImageResource(R.drawable.tabbar_infor_sel);
            }
          }

          @Override
          public void onAnimationRepeat(Animation animation) {

          }
        });
      }
      infoIcon.startAnimation(rotateAnim);
      // Each page type gets its own action: news and game pages refresh, the video list scrolls to
      // top, exclusive and article lists reset, and focus and question lists scroll to top and
      // refresh.
      if (fragments.get(viewPager.getCurrentItem()) instanceof NewsTabFragment) {
        LazyLoadFragment lnf = (NewsTabFragment) fragments.get(viewPager.getCurrentItem());
        if (lnf != null) {
          lnf.refresh();
        }
      } else if (fragments.get(viewPager.getCurrentItem()) instanceof GameCenterFragment) {
        RefreshableFragment lnf = (GameCenterFragment) fragments.get(viewPager.getCurrentItem());
        if (lnf != null) {
          lnf.refresh();
        }
      } else if (fragments.get(viewPager.getCurrentItem()) instanceof VideoListFragment) {
        VideoListFragment lnf = (VideoListFragment) fragments.get(viewPager.getCurrentItem());
        if (lnf != null) {
          lnf.scrollToTop();
        }
      } else if (fragments.get(viewPager.getCurrentItem()) instanceof ExclusiveListFragment) {
        ExclusiveListFragment lnf = (ExclusiveListFragment) fragments.get(viewPager.getCurrentItem());
        if (lnf != null) {
          lnf.resetList();
        }
      } else if (fragments.get(viewPager.getCurrentItem()) instanceof FocusNewsListFragment) {
        FocusNewsListFragment lnf = (FocusNewsListFragment) fragments.get(viewPager.getCurrentItem());
        if (lnf != null) {
          lnf.scrollToTopAndRefresh();
        }
      } else if (fragments.get(viewPager.getCurrentItem()) instanceof ArticleListFragment) {
        ArticleListFragment lnf = (ArticleListFragment) fragments.get(viewPager.getCurrentItem());
        if (lnf != null) {
          lnf.resetList();
        }
      } else if (fragments.get(viewPager.getCurrentItem()) instanceof QuestionListFragment) {
        QuestionListFragment lnf = (QuestionListFragment) fragments.get(viewPager.getCurrentItem());
        if (lnf != null) {
          lnf.scrollToTopAndRefresh();
        }
      }
    }
  }

  @Override
  public void onAttach(Activity activity) {
    // Kept for the profile intent and the login call in onClick.
    this.activity = activity;
    super.onAttach(activity);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Destroys every SDK widget, including ones created later by the placeholder swap.
    for (IDPWidget w : newsWidgets) {
      w.destroy();
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);

    // The stored push shows each time the fragment becomes visible again, but only while one is
    // pending.
    if (!hidden) {
      if (AppConstants.hasPendingPush) {
        PushNewsManager.getInstance().showStoredPush(getActivity(), null, "");
      }
    }
  }

  /**
   * A null view is ignored; each handled id starts a screen and most also send a Baidu stat event.
   */
  @Override
  public void onClick(View view) {
    if (view == null) {
      return;
    }
    Intent intent;
    switch (view.getId()) {
      case R.id.gameBtn:
        intent = new Intent(getContext(), GameDownloadActivity.class);
        startActivity(intent);
        //我的游戏点击
        StatService.onEvent(getContext(), "063", "左上角我的游戏", 1);
        break;
      case R.id.ivUserIcon:
        // Logged-in users open their own profile with their uid under "parameter1"; others go to
        // the login flow.
        if (UserInforManager.getInstance().isLogin()) {
          intent = new Intent(activity, MyHomepageDynamicActivity.class);
          intent.putExtra("parameter1", UserInforManager.getInstance().getUserInfo().getUid());
          startActivity(intent);
        } else {
          UserInforManager.getInstance().login(activity);
        }
        break;
      case R.id.llSearch:
        EventTracker.trackEvent("searchbox_click", "首页搜索框点击");
        intent = new Intent(getContext(), SearchActivity.class);
        startActivity(intent);
        //搜索点击
        StatService.onEvent(getContext(), "063", "右上角搜索", 1);
        break;
      case R.id.taskBtn:
        //任务面板点击
        intent = new Intent(getContext(), UserTaskActivity.class);
        startActivity(intent);
        StatService.onEvent(getContext(), "063", "左上角作战中心", 1);
        break;
      default:
        break;
    }
  }

  //页面滑动监听
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    // Stops any playing video so it does not keep running after its page is swiped away, then
    // reports the swipe.
    JCVideoPlayerManager.releaseAllVideos();
    reportSwipeEvent("滑动");
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  /**
   * On each resume the task dot and avatar are refreshed, and a sign request is sent when the
   * sign-day count is 0.
   */
  @Override
  public void onResume() {
    super.onResume();
    updateTaskDot();
    if (SignManager.getInstance().getSignDays() == 0) {
      SignManager.getInstance().sign(getActivity(), "0");
    }
    refreshUserHead();
  }

  /**
   * Signed request for the channel list tagged with this fragment's TAG. A response that passes
   * noError builds the tabs, and a request error builds them from the local channel list instead.
   */
  private void loadChannels() {
    HttpCallback<DataBean<List<Channel>>> callback = new HttpCallback<DataBean<List<Channel>>>() {

      @Override
      public void onSuccess(DataBean<List<Channel>> result) {
        LogUtils.d("Channel", result);
        if (result.noError()) {
          setupChannels(result.getData());
        }
      }

      @Override
      public void onError(HttpError error) {
        setupChannels(ChannelManager.getLocalChannels());
      }
    };

    RequestSigner.request("https://api.news-app.example/sys/channel",
        new TypeToken<DataBean<List<Channel>>>() {
        }.getType(),
        getTAG(),
        null,
        callback);
  }

  /** 底部栏再点首页：转动图标，刷新当前频道 */
  public void refresh(ImageView refreshImgv) {
    startRefreshAnimation(refreshImgv);
  }

  /**
   * True while the icon still has an animation attached; clearAnimation in stopRefreshAnimation
   * makes this false.
   */
  public boolean isRefreshing() {
    return infoIcon != null && infoIcon.getAnimation() != null;
  }

  /** 离开首页：停下刷新动画，图标恢复 */
  public void stopRefresh() {
    stopRefreshAnimation();
  }

  /**
   * Called when the home bottom tab is left, so the refresh icon goes back to its normal image.
   */
  public void onTabUnselected() {
    resetRefreshIcon();
  }

  /** 返回键：当前是能后退的网页频道时在网页里后退 */
  public boolean handleBackPress() {
    if (canCurrentWebTabGoBack()) {
      ((WebTabFragment) getCurrentFragment()).goBack();
      // Returning true tells the caller the back press was consumed by the web page.
      return true;
    }
    return false;
  }
}
