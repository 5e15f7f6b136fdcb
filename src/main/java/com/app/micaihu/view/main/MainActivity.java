/*
 * MainActivity is the app's main screen: a bottom-tab bar whose tabs and fragments depend on two
 * stored switches, the topic-tab switch and the kandian switch. onInitData reads hasTopicTab,
 * builds the tabs, then runs the storage-permission check, which always ends in the one-time
 * startup flow (login screen or a daily dialog, then the widget prompt). hasTopicTab is shared
 * state that shifts every tab position: the message badge, the mine-tab red dot, navigation events
 * and click tracking all pick their index from it. Badge counts come from signed requests on every
 * onResume and onNewIntent, and from EventBus and LiveEventBus events. A network listener and a
 * delayed Handler message drive the paused-download dialog and the deferred widget pin request.
 */
package com.app.micaihu.view.main;

import android.annotation.SuppressLint;
import android.app.LauncherActivity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import app.ui.base.AppActivity;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.bean.message.MsgCenter;
import com.app.micaihu.bean.message.MsgHonourRed;
import com.app.micaihu.bean.message.MsgRed;
import com.app.micaihu.net.request.RequestParams;
import com.app.micaihu.common.base.ViewClickListener;
import com.app.micaihu.configure.AppConstants;
import com.app.micaihu.configure.ArmyConfig;
import com.app.micaihu.configure.PrefKeys;
import com.app.micaihu.configure.TrackingKeys;
import com.app.micaihu.listener.OnDialogClickListener;
import com.app.micaihu.manager.AppConfigManager;
import com.app.micaihu.manager.PageIndexRegistry;
import com.app.micaihu.manager.PushManager;
import com.app.micaihu.manager.UserInforManager;
import com.app.micaihu.view.arms.fragment.ArmsFragment;
import com.app.micaihu.share.DialogUtils;
import com.app.micaihu.callback.HttpCallback;
import com.app.micaihu.page.PageIndexHolder;
import com.app.micaihu.receiver.NewsWidgetProvider;
import com.app.micaihu.service.WidgetIntentService;
import com.app.micaihu.utils.AppInitializer;
import com.app.micaihu.utils.AppUpdateChecker;
import com.app.micaihu.utils.ConfigUtils;
import com.app.micaihu.utils.EventTracker;
import com.app.micaihu.utils.FavoriteManager;
import com.app.micaihu.utils.LoadingDialogUtils;
import com.app.micaihu.utils.MutileThreadDownload;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.videoplayer.JCVideoPlayerManager;
import com.app.micaihu.view.login.activity.QuickLoginActivity;
import com.app.micaihu.view.lunch.LunchActivity;
import com.app.micaihu.view.main.dialog.AgreeDialog;
import com.app.micaihu.view.main.dialog.LoginRewardDialog;
import com.app.micaihu.view.main.dialog.MilitaryDialog;
import com.app.micaihu.view.main.dialog.PausedDownloadDialog;
import com.app.micaihu.view.main.home.DiscoverFragment;
import com.app.micaihu.view.main.home.HomePageFragment;
import com.app.micaihu.view.main.home.PermissionDialog;
import com.app.micaihu.view.main.mine.fragment.MineFragment;
import com.app.micaihu.view.main.msgcenter.fragment.MsgCenterFragment;
import com.app.micaihu.view.main.topic.PostSendActivity;
import com.app.utils.user.UserStore;
import com.app.utils.date.DateFormatter;
import com.app.utils.tools.StringUtils;
import com.app.utils.common.ToastUtils2;
import com.app.utils.tools.statusbar.StatusBarUtils;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.next.easynavigation.view.EasyNavigationBar;

import de.greenrobot.event.EventBus;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppActivity {

    public static final String NAV_EVENT_CODE = "10";
    /**
     * Last list returned by a successful message-count request; each noError response overwrites
     * it, even with null or an empty list.
     */
    List<MsgCenter> msgCenters;
    private String TAG = "MainActivity";
    /**
     * 内容界面
     */
    private HomePageFragment homeFragment;
    private DiscoverFragment discoverFragment;
    private ArmsFragment armsFragment;
    /**
     * Holds either the DPSdk draw fragment or a plain placeholder Fragment, which is swapped out
     * once the SDK reports that init is done; it stays null when the kandian switch is off and
     * armsFragment is used instead.
     */
    private Fragment drawFragment;
    private MsgCenterFragment msgCenterFragment;
    private MineFragment mineFragment;

    private EasyNavigationBar navigationBar;
    /**
     * Tracks the ViewPager's selected page via the listener added in setupTabs; onInitData
     * registers it with PageIndexRegistry, and getPageIndex reads it back.
     */
    private PageIndexHolder pageIndexHolder = new PageIndexHolder();

    // ConfigUtils.isReviewMode() 时隐藏的 tab 下标
    private int tabHideIndex = -1;
    /**
     * 首页显示的按钮
     */
    private boolean hasTopicTab;
    /**
     * Only the latest paused-download dialog is kept here; each cellular reconnect that finds
     * paused downloads replaces it.
     */
    private PausedDownloadDialog pausedDownloadDialog;
    /**
     * The message "what" value used both to post the delayed widget request and to remove it in
     * onDestroy, so the two must stay equal.
     */
    private int MSG_ADD_WIDGET = 1;
    /**
     * Registered in onInitData and unregistered in onDestroy. On WiFi it resumes downloads when
     * AppApplication.autoResumeOnWifi is set. On any cellular type it waits one second and, if
     * downloads are paused, shows a dialog on whichever activity is on top. Other network types do
     * nothing.
     */
    private NetworkUtils.OnNetworkStatusChangedListener networkListener = new NetworkUtils.OnNetworkStatusChangedListener() {
        @Override
        public void onConnected(NetworkUtils.NetworkType networkType) {
            // Switching on a null enum would throw, so a null type is ignored.
            if (networkType == null) {
                return;
            }
            switch (networkType) {
                case NETWORK_WIFI:
                    if (AppApplication.autoResumeOnWifi) {
                        DialogUtils.resumeDownloads();
                    }
                    break;
                case NETWORK_4G:
                case NETWORK_2G:
                case NETWORK_3G:
                case NETWORK_5G:
                    ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The count is read after the one-second delay, not at connect time.
                            // For example, with 3 paused downloads the dialog receives 3 under
                            // ArmyConfig.ExtraKeys.max; with 0, no dialog is shown.
                            int count = DialogUtils.getPausedDownloadCount();
                            if (count > 0) {
                                pausedDownloadDialog = new PausedDownloadDialog();
                                Bundle bundle = new Bundle();
                                bundle.putInt(ArmyConfig.ExtraKeys.max, count);
                                pausedDownloadDialog.setArguments(bundle);
                                pausedDownloadDialog.show((FragmentActivity) com.blankj.utilcode.util.ActivityUtils.getTopActivity());
                            }
                        }
                    }, 1000);
                    break;
                default:

                    break;
            }
        }

        @Override
        public void onDisconnected() {

        }
    };
    /**
     * The no-argument Handler is bound to the looper of the thread that builds the activity. It
     * receives MSG_ADD_WIDGET ten seconds after checkWidgetPrompt posts it. It compares class
     * names so the pin request only pops up while this activity is on top; otherwise it sets
     * widgetRequestPending, and onRestart does the request later.
     */
    private Handler widgetHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (MainActivity.class.getName().equals(com.blankj.utilcode.util.ActivityUtils.getTopActivity().getClass().getName())) {
                requestAddWidget();
            } else {
                // Another activity is on top. Defer the request.
                widgetRequestPending = true;
            }
        }
    };
    /**
     * 启动流程：标记是否已启动，避免重复触发对话框/登录
     */
    private boolean startupFlowStarted;

    /**
     * Click handler for the push-prompt view built in showPushPrompt. The close icon only
     * dismisses it. The button also turns push on and stores isPull as true, which keeps
     * showPushPrompt's condition false from then on.
     */
    ViewClickListener dialogClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v == null)
                return;
            int id = v.getId();
            if (id == R.id.iv_cancle) {
                LoadingDialogUtils.getInstance().dismiss();
            } else if (id == R.id.tv_btn) {
                LoadingDialogUtils.getInstance().dismiss();
                PushManager.getInstance().openPush();
                AppConfigManager.getInstance().putBoolean(PrefKeys.isPull, true);
            }
        }
    };

    /**
     * A logged-in user opens PostSendActivity with the user's tansImg extra and a bottom slide-in,
     * and a stat event with id 063 is recorded; anyone else is sent to login. The
     * overridePendingTransition here runs after the one inside this class's startActivity
     * override.
     */
    private void gotoPostOrLogin() {
        boolean login = UserInforManager.getInstance().isLogin();
        if (login) {
            Intent intent = new Intent(MainActivity.this, PostSendActivity.class);
            intent.putExtra("tansImg", UserInforManager.getInstance().getUserInfo().getTansImg());
            startActivity(intent);
            overridePendingTransition(R.anim.translate_slide_in_bottom, R.anim.slide_out_left);
            StatService.onEvent(MainActivity.this, "063", "跳转发帖页面", 1);
        } else {
            UserInforManager.getInstance().toLogin(MainActivity.this);
        }
    }

    /**
     * 启动流程：首次进入弹出登录，否则按状态弹出登录或启动弹窗，最后检查小组件
     */
    private void checkStartupFlow() {
        // Every permission path (granted, denied, cancelled, already asked today) ends here, so
        // this flag limits the flow to once per activity instance.
        if (startupFlowStarted) {
            return;
        }
        startupFlowStarted = true;

        // Both flags default to false when unset, so a missing isFirstInMain value goes straight
        // to the forced-login or dialog branches.
        boolean isFirstInApp = SPUtils.getInstance().getBoolean(PrefKeys.isFirstInMain, false);
        boolean forceLogin = SPUtils.getInstance().getBoolean(PrefKeys.forceLogin, false);

        if (isFirstInApp) {
            // 首次进入：弹出登录
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    SPUtils.getInstance().put(PrefKeys.isFirstInMain, false);
                    Intent intent = new Intent(MainActivity.this, QuickLoginActivity.class);
                    startActivityForResult(intent, UserInforManager.LOGIN_REQUEST);
                    overridePendingTransition(R.anim.translate_slide_in_bottom, R.anim.slide_out_left);
                }
            }, 100);
        } else if (forceLogin && ObjectUtils.isEmpty(UserStore.getInstance().getUid())) {
            // 需要强制登录且未登录：直接弹出登录
            UserInforManager.getInstance().toLoginDelayed(this, 100L);
        } else {
            // Reached when this is not the first entry and a forced login is not needed, either
            // because the switch is off or because a uid is stored.
            showStartupDialog();
        }

        // 检查小组件弹窗
        checkWidgetPrompt();
    }

    /**
     * Shows AgreeDialog through the support fragment manager.
     */
    private void showRecommendDialog() {
        AgreeDialog agreeDialog = AgreeDialog.newInstance();
        agreeDialog.show(getSupportFragmentManager());
    }

    /**
     * 启动弹窗：已登录→登录奖励，未登录→军标，防重复显示
     */
    private void showStartupDialog() {
        // Both stored dates are compared to today as exact strings, so they only match if they
        // were written in the same DATE_PATTERN format.
        String today = DateFormatter.format(DateFormatter.DATE_PATTERN);
        String loginShowDate = SPUtils.getInstance().getString(PrefKeys.isShowLoginDialogData);
        boolean login = UserInforManager.getInstance().isLogin();

        // The login-dialog date is checked before the login state. If the reward dialog already
        // ran today, even a logged-out user gets the fallback dialog. A logged-in user who has not
        // seen it today gets LoginRewardDialog. A logged-out user gets MilitaryDialog once per
        // day, then the fallback.
        if (today.equals(loginShowDate)) {
            DialogUtils.showFallbackDialog(getSupportFragmentManager());
        } else if (login) {
            LoginRewardDialog loginRewardDialog = new LoginRewardDialog();
            loginRewardDialog.show(getSupportFragmentManager());
        } else {
            String noLoginShowDate = SPUtils.getInstance().getString(PrefKeys.isShowNoLoginDialogData);
            if (today.equals(noLoginShowDate)) {
                DialogUtils.showFallbackDialog(getSupportFragmentManager());
            } else {
                MilitaryDialog militaryDialog = new MilitaryDialog();
                militaryDialog.show(getSupportFragmentManager());
            }
        }
    }

    /**
     * 弹出权限请求提示，用户确认后再请求
     */
    private void requestStoragePermission() {
        // Both buttons stamp "getPermission" with the current time, which is what stops
        // checkPermissions from showing this dialog again the same day. Both paths finish in
        // checkStartupFlow.
        PermissionDialog permissionDialog = new PermissionDialog();
        permissionDialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onCancel(View v) {
                // 取消
                SPUtils.getInstance().put("getPermission", System.currentTimeMillis());
                checkStartupFlow();
            }

            @Override
            public void onConfirm(View v) {
                // 确认，弹出权限申请
                SPUtils.getInstance().put("getPermission", System.currentTimeMillis());
                // The rationale callback always calls again(true), so the system request goes
                // ahead after the rationale step instead of stopping there.
                PermissionUtils.permission("STORAGE")
                        .rationale(new PermissionUtils.OnRationaleListener() {
                            @Override
                            public void rationale(UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest permissionRequest) {
                                permissionRequest.again(true);
                            }
                        })
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> granted) {
                                // The startup flow runs whether storage access was granted or
                                // denied.
                                checkStartupFlow();
                            }

                            @Override
                            public void onDenied(List<String> deniedForever, List<String> denied) {
                                checkStartupFlow();
                            }
                        }).request();
            }
        });
        permissionDialog.show(this);
    }

    /**
     * navigationBar has to be found before setupTabs configures it. The EventBus registration here
     * is matched by the unregister in onDestroy.
     */
    private void initViews() {
        navigationBar = findViewById(R.id.navigationBar);
        setupTabs();
        UserInforManager.getInstance().init(this);
        new AppUpdateChecker().check(this, false);
        EventBus.getDefault().register(this);
        showPushPrompt();
        preloadData();
    }

    /**
     * 推送权限引导弹窗
     */
    private void showPushPrompt() {
        // isPull defaults to true, so the prompt only shows once push has been stored as off. It
        // shows when it was never shown (time 0) or when more than AppConstants.cacheExpireMillis
        // has passed since the last time. The new timestamp is saved right after showing, which
        // restarts that wait.
        long time = AppConfigManager.getInstance().getLong(PrefKeys.pushDialogShowTime, 0);
        boolean pushEnabled = AppConfigManager.getInstance().getBoolean(PrefKeys.isPull, true);
        if ((!pushEnabled && time == 0) || (!pushEnabled && time != 0 && (System.currentTimeMillis() - time > AppConstants.cacheExpireMillis))) {
            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_push_prompt, null);
            ImageView ivCancle = view.findViewById(R.id.iv_cancle);
            TextView tvBtn = view.findViewById(R.id.tv_btn);
            ivCancle.setOnClickListener(dialogClickListener);
            tvBtn.setOnClickListener(dialogClickListener);
            HashMap<String, Object> params = new HashMap<>();
            params.put("width", 300);
            LoadingDialogUtils.getInstance().show(view, this, params);
            AppConfigManager.getInstance().putLong(PrefKeys.pushDialogShowTime, System.currentTimeMillis());
        }
    }

    /**
     * 按配置的间隔（默认七天）提示添加小组件
     */
    private void checkWidgetPrompt() {
        // The prompt only applies while no NewsWidgetProvider instance is on the home screen.
        // Elapsed time since the last pin request is compared with a configurable interval that
        // defaults to 604800000 ms (seven days). For example, a request made three days ago gives
        // 259200000 ms, which is below the interval, so nothing happens.
        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(this);
        ComponentName mProvider = new ComponentName(this, NewsWidgetProvider.class);
        int[] mWidgetIds = mAppWidgetManager.getAppWidgetIds(mProvider);
        if (!(mWidgetIds != null && mWidgetIds.length > 0)) {
            // widget一个都没有添加过
            long time = SPUtils.getInstance().getLong(PrefKeys.WidgetPrefs.addNewsWidgetTime);
            long promptInterval = AppConfigManager.getInstance().getPreferences().getLong(PrefKeys.widgetPromptInterval, 604800000L);
            boolean add = System.currentTimeMillis() - time >= promptInterval;
            if (!add) {
                return;
            }
            // Pinning needs API 26 or later and a launcher that supports it. If either is missing,
            // no request is posted and the timestamp is left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (mAppWidgetManager.isRequestPinAppWidgetSupported()) {
                    // 10秒之后请求
                    widgetHandler.sendEmptyMessageDelayed(MSG_ADD_WIDGET, 10000L);
                }
            }
        } else {
            // widget已经添加过，更新当前小组件
            try {
                // When widgets already exist, the service is started to refresh them; any failure
                // to start it is printed and ignored.
                startService(new Intent(this, WidgetIntentService.class));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * The fragment only exists after setupTabs, so the null check covers events that arrive before
     * that.
     */
    private void refreshMsgFragment() {
        if (msgCenterFragment != null) {
            msgCenterFragment.refresh();
        }
    }

    /**
     * Sends "0" as uid when no uid is stored. On success it adds up each entry's num field,
     * skipping null entries and reading unparseable values as 0. For example, nums "3", "x" and
     * "2" give a badge of 5. Errors are ignored, and the badge keeps its last value.
     */
    private void loadMsgCount() {
        Map<String, String> params = new HashMap<>();
        if (ObjectUtils.isEmpty(UserStore.getInstance().getUid())) {
            params.put("uid", "0");
        } else {
            params.put("uid", UserStore.getInstance().getUid());
        }
        HttpCallback<DataBean<ArrayList<MsgCenter>>> callback = new HttpCallback<DataBean<ArrayList<MsgCenter>>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(DataBean<ArrayList<MsgCenter>> baseResultEntity) {
                if (baseResultEntity.noError()) {
                    msgCenters = baseResultEntity.getData();

                    // An empty or missing list returns before updateMsgBadge, so the badge is not
                    // reset to zero.
                    if (msgCenters == null || msgCenters.isEmpty()) {
                        return;
                    }
                    int total = 0;
                    for (int i = 0; i < msgCenters.size(); i++) {
                        if (msgCenters.get(i) != null) {
                            total += StringUtils.parseInt(msgCenters.get(i).getNum(), 0);
                        }
                    }
                    updateMsgBadge(total);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
            }
        };
        RequestSigner.request("https://api.newsapp.example/my/msgPage", new TypeToken<DataBean<ArrayList<MsgCenter>>>() {
                }.getType()
                , TAG, params, callback);
    }

    /**
     * 刷新消息和勋章角标
     */
    private void refreshBadges() {
        loadMsgCount();
        loadMedalRed();
    }

    /**
     * 请求勋章红点接口，解析 status 字段控制我的tab红点
     */
    private void loadMedalRed() {
        // The medal status drives the red dot on the last tab: index 4 with the topic tab, 3
        // without, matching where setupTabs puts MineFragment. The same status is passed on to
        // mineFragment when it exists.
        Map<String, String> params = new HashMap<>();
        if (ObjectUtils.isEmpty(UserStore.getInstance().getUid())) {
            params.put("uid", "0");
        } else {
            params.put("uid", UserStore.getInstance().getUid());
        }
        HttpCallback<DataBean<MsgHonourRed>> callback = new HttpCallback<DataBean<MsgHonourRed>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(DataBean<MsgHonourRed> baseResultEntity) {
                if (baseResultEntity.noError()) {
                    MsgHonourRed data = baseResultEntity.getData();
                    if (data != null) {
                        boolean status = data.isStatus();
                        // 拿到状态后
                        if (hasTopicTab) {
                            navigationBar.setHintPoint(4, status);
                        } else {
                            navigationBar.setHintPoint(3, status);
                        }
                        // 勋章
                        if (mineFragment != null) {
                            mineFragment.setHonourRed(status);
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
            }
        };
        RequestSigner.request("https://api.newsapp.example/my/medal", new TypeToken<DataBean<MsgHonourRed>>() {
                }.getType()
                , TAG, params, callback);
    }

    /**
     * The uid comes from the logged-in user's info, or "0" otherwise. On success, an empty
     * latestOriginTime returns early.
     */
    private void loadRedHot() {
        Map<String, String> params = new HashMap<>();
        if (UserInforManager.getInstance().isLogin()) {
            params.put("uid", UserInforManager.getInstance().getUserInfo().getUid());
        } else {
            params.put("uid", "0");
        }
        HttpCallback<DataBean<MsgRed>> callback = new HttpCallback<DataBean<MsgRed>>() {

            @Override
            public void onSuccess(DataBean<MsgRed> baseResultEntity) {
                if (baseResultEntity.noError()) {
                    MsgRed data = baseResultEntity.getData();
                    if (data != null) {

                        String videoUpdateTime = data.getLatestOriginTime();
                        if (TextUtils.isEmpty(videoUpdateTime))
                            return;
                        AppConfigManager.getInstance().getLong(PrefKeys.videoUpdateTime, 0);
                        StringUtils.parseLong(videoUpdateTime, 0L);
                    }

                }
            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        };
        RequestSigner.request("https://api.newsapp.example/my/redHot", new TypeToken<DataBean<MsgRed>>() {
                }.getType()
                , TAG, params, callback);

    }

    /**
     * Set by every createDrawFragment call and destroyed in onDestroy; after the placeholder swap
     * it refers to the newest widget.
     */
    private IDPWidget dpWidget;
    /**
     * CSJ SDK 初始化中，使用占位 Fragment，初始化完成后替换
     */
    private boolean drawFragmentPending;
    /**
     * 是否在返回 MainActivity 时再请求添加小组件
     */
    private boolean widgetRequestPending;

    /**
     * 创建看点 Fragment
     */
    private Fragment createDrawFragment() {
        // The close button is hidden, and the click listener given with it does nothing. The
        // fragment returned is the one owned by the new dpWidget.
        DPWidgetDrawParams drawParams = DPWidgetDrawParams.obtain();
        drawParams.hideClose(true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        dpWidget = DPSdk.factory().createDraw(drawParams);
        return dpWidget.getFragment();
    }

    /**
     * If both storage permissions are already granted, it goes straight to the startup flow.
     * Otherwise the explanation dialog is shown at most once per calendar day, based on the
     * "getPermission" timestamp. For example, a dialog cancelled yesterday is shown again today,
     * while one cancelled this morning is skipped.
     */
    @SuppressLint("WrongConstant")
    private void checkPermissions() {
        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        boolean granted = PermissionUtils.isGranted(permissions);
        if (granted) {
            checkStartupFlow();
        } else {
            long lastTime = SPUtils.getInstance().getLong("getPermission");
            if (!TimeUtils.isToday(lastTime)) {
                requestStoragePermission();
            } else {
                checkStartupFlow();
            }
        }
    }

    /**
     * Picks the settings screen by API level: O and later use the package extra of the app
     * notification settings; Lollipop up to N pass app_package and app_uid; older versions open
     * the app details page. NEW_TASK is set, and the launch goes through this class's
     * startActivity override.
     */
    private void openNotificationSettings() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    /**
     * Builds three parallel arrays (titles, normal icons, selected icons) and a fragment list in
     * the same order: home (only with the topic tab), discover, draw or arms, messages, mine. That
     * gives 5 entries with the topic tab and 4 without. The kandian switch relabels the third or
     * second slot, which is where the draw fragment goes.
     */
    private void setupTabs() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        boolean kandianOn = SPUtils.getInstance().getBoolean(PrefKeys.kandianButtonSwitch, false);
        String[] tabTexts;
        int[] normalIcons;
        int[] selectedIcons;
        if (hasTopicTab) {
            // 5 tabs: 1首页 2话题 3发现 4消息 5我
            homeFragment = new HomePageFragment();
            fragments.add(homeFragment);
            tabTexts = new String[]{"首页", "话题", "发现", "消息", "我"};
            normalIcons = new int[]{R.drawable.tabbar_infor_nor, R.drawable.tabbar_topic_nor, R.drawable.tabbar_ranking_nor, R.drawable.tabbar_news_nor, R.drawable.tabbar_my_nor};
            selectedIcons = new int[]{R.drawable.tabbar_infor_sel, R.drawable.tabbar_topic_sel, R.drawable.tabbar_ranking_sel, R.drawable.tabbar_news_sel, R.drawable.tabbar_my_sel};
            // The index is DiscoverFragment's position in either layout: 1 after HomePageFragment,
            // or 0 when there is no home fragment.
            tabHideIndex = 1;
            if (kandianOn) {
                tabTexts[2] = "看点";
                normalIcons[2] = R.drawable.tabbar_kandian_nor;
                selectedIcons[2] = R.drawable.tabbar_kandian_sel;
            }
        } else {
            // 4 tabs: 1首页 2发现 3消息 4我
            tabTexts = new String[]{"首页", "发现", "消息", "我"};
            normalIcons = new int[]{R.drawable.tabbar_infor_nor, R.drawable.tabbar_ranking_nor, R.drawable.tabbar_news_nor, R.drawable.tabbar_my_nor};
            selectedIcons = new int[]{R.drawable.tabbar_infor_sel, R.drawable.tabbar_ranking_sel, R.drawable.tabbar_news_sel, R.drawable.tabbar_my_sel};
            tabHideIndex = 0;
            if (kandianOn) {
                tabTexts[1] = "看点";
                normalIcons[1] = R.drawable.tabbar_kandian_nor;
                selectedIcons[1] = R.drawable.tabbar_kandian_sel;
            }
        }

        discoverFragment = new DiscoverFragment();
        fragments.add(discoverFragment);

        // The real draw fragment is only created if DPSdk init has already succeeded. Otherwise an
        // empty Fragment holds its slot and drawFragmentPending marks it for the swap below.
        if (kandianOn) {
            if (AppInitializer.isDpSdkInitSuccess()) {
                drawFragment = createDrawFragment();
            } else {
                drawFragmentPending = true;
                drawFragment = new Fragment();
            }
            fragments.add(drawFragment);
        } else {
            armsFragment = new ArmsFragment();
            fragments.add(armsFragment);
        }
        msgCenterFragment = new MsgCenterFragment();
        fragments.add(msgCenterFragment);
        mineFragment = new MineFragment();
        fragments.add(mineFragment);

        // The hidden index has to be set before build() so the bar is built without that tab.
        if (ConfigUtils.isReviewMode()) {
            navigationBar.setHideIndex(tabHideIndex);
        }

        // Swiping between pages is turned off, so pages change only through tab clicks or
        // selectTab. The pending flag is passed to u0 as is.
        navigationBar.titleItems(tabTexts)
                .normalIconItems(normalIcons)
                .selectIconItems(selectedIcons)
                .fragmentList(fragments)
                .u0(drawFragmentPending)
                .normalTextColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.main_bottom_menu))
                .selectTextColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.app_theme)).tabTextSize(10)
                .navigationHeight(45).iconSize(20)
                .canScroll(false)
                .smoothScroll(true)
                .lineColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.common_underline))
                .lineHeight(1)
                .fragmentManager(getSupportFragmentManager())
                .build();

        ViewPager viewPager = navigationBar.getViewPager();
        if (viewPager != null) {
            // While the placeholder is pending, only one page on each side is kept alive;
            // otherwise every page is kept, for example 5 with the topic tab.
            viewPager.setOffscreenPageLimit(drawFragmentPending ? 1 : fragments.size());
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    pageIndexHolder.setIndex(position);
                }
            });
        }
        navigationBar.setOnTabClickListener(new EasyNavigationBar.OnTabClickListener() {
            @Override
            public boolean onTabReSelectEvent(View view, int position) {
                // Re-tapping the first tab in the topic layout refreshes the home feed, passing
                // the first tab's icon view. It stops any playing video first, and does nothing
                // while a refresh is already running. Returning false leaves the default handling
                // in place.
                List<ImageView> list = navigationBar.getTabList();
                if (CollectionUtils.isNotEmpty(list) && hasTopicTab && position == 0) {
                    if (homeFragment != null && homeFragment.isRefreshing()) {
                        return false;
                    }
                    // 停止视频
                    JCVideoPlayerManager.releaseAllVideos();
                    if (homeFragment != null) {
                        homeFragment.refresh(list.get(0));
                    }
                }
                return false;
            }

            @Override
            public boolean onTabSelectEvent(View view, int position) {
                // With the topic tab, moving to any other tab stops the home fragment's refresh
                // and tells it that it lost focus.
                if (hasTopicTab && (position > 0) && (homeFragment != null)) {
                    homeFragment.stopRefresh();
                    homeFragment.onTabUnselected();
                }
                // 根据 tab 位置上报点击事件
                HashMap<String, Object> types = new HashMap<>();
                // Tracking keys follow the visible tab order, so without the topic tab each
                // position maps one key earlier. For example, position 0 reports the community
                // key, not the main key. A position with no match reports the empty map.
                if (hasTopicTab) {
                    if (position == 0) {
                        types = TrackingKeys.INSTANCE.getBottomNavMain();
                    } else if (position == 1) {
                        types = TrackingKeys.INSTANCE.getBottomNavCommunity();
                    } else if (position == 2) {
                        types = TrackingKeys.INSTANCE.getBottomNavTool();
                    } else if (position == 3) {
                        types = TrackingKeys.INSTANCE.getBottomNavNews();
                    } else if (position == 4) {
                        types = TrackingKeys.INSTANCE.getBottomNavMine();
                    }
                } else {
                    if (position == 0) {
                        types = TrackingKeys.INSTANCE.getBottomNavCommunity();
                    } else if (position == 1) {
                        types = TrackingKeys.INSTANCE.getBottomNavTool();
                    } else if (position == 2) {
                        types = TrackingKeys.INSTANCE.getBottomNavNews();
                    } else if (position == 3) {
                        types = TrackingKeys.INSTANCE.getBottomNavMine();
                    }
                }
                EventTracker.track("nav_button", types);
                return false;
            }
        });
        // Without the topic tab, position 0 is the tab hidden by isReviewMode(), so selection
        // moves to position 1. It is posted so it runs after the bar has been built.
        if (!hasTopicTab && ConfigUtils.isReviewMode()) {
            navigationBar.post(new Runnable() {
                @Override
                public void run() {
                    navigationBar.selectTab(1, false);
                }
            });
        }

        // 监听 CSJ SDK 初始化完成，替换占位 Fragment
        LiveEventBus.get("dpSdkInitComplete", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                // The swap happens only once, on a successful init while the placeholder is still
                // there. It replaces the element in the same list that was handed to fragmentList.
                if (success && drawFragmentPending) {
                    drawFragmentPending = false;
                    // 找到占位 Fragment 的位置并替换
                    int drawIndex = fragments.indexOf(drawFragment);
                    if (drawIndex >= 0 && drawIndex < fragments.size()) {
                        drawFragment = createDrawFragment();
                        fragments.set(drawIndex, drawFragment);
                    }
                }
            }
        });
    }

    /**
     * 异步加载广告
     */
    private void loadSilentAd() {
        // On a result with data and a non-empty jumpUrl, a MutileThreadDownload is started for the
        // app. With thumbnails it passes the title and the first thumbnail. Without them, the
        // package name is used in the title slot and the thumbnail is an empty string.
        RequestParams params = new RequestParams();
        HttpCallback<DataBean<NativeAd>> callback = new HttpCallback<DataBean<NativeAd>>() {
            @Override
            public void onSuccess(DataBean<NativeAd> result) {
                if (result.noErrorData()) {
                    NativeAd nativeAd = result.getData();
                    String jumpUrl = nativeAd.getJumpUrl();
                    if (TextUtils.isEmpty(jumpUrl)) {
                        return;
                    }
                    //启动多线程下载
                    if (nativeAd.getThumbList() != null && nativeAd.getThumbList().length > 0) {
                        MutileThreadDownload download = new MutileThreadDownload(MainActivity.this);//传入Activity对象
                        download.downloadApp(nativeAd.getJumpUrl(), nativeAd.getTitle()//appName
                                , nativeAd.getPackageName(), nativeAd.getThumbList()[0], nativeAd.getPromoteUrl(), nativeAd.getStyle());
                    } else { //启动多线程下载
                        MutileThreadDownload download = new MutileThreadDownload(MainActivity.this);//传入Activity对象
                        download.downloadApp(nativeAd.getJumpUrl(), nativeAd.getPackageName()//appName
                                , nativeAd.getPackageName(), "", nativeAd.getPromoteUrl(), nativeAd.getStyle());
                    }

                }
            }

            @Override
            public void onError(VolleyError volleyError) {
            }
        };
        RequestSigner.requestWithParams("https://api.newsapp.example/sys/appSilentAd", new TypeToken<DataBean<NativeAd>>() {
        }.getType(), TAG, params, callback);
    }

    /**
     * 预加载本地缓存
     */
    private void preloadData() {
        // The favorites cache is loaded on a new plain thread when it is still null or no user is
        // logged in. A logged-in user with a cache already loaded skips it.
        if (FavoriteManager.getInstance().getCache() == null || !UserInforManager.getInstance().isLogin()) {
            new Thread() {
                @Override
                public void run() {
                    FavoriteManager.getInstance().loadCache();
                }
            }.start();
        }
    }

    /**
     * 是否允许通知
     *
     * @return
     */
    private boolean isNotificationEnabled(Context context) {
        // Any exception from the check is printed and reported as notifications being disabled.
        boolean isOpened;
        try {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            isOpened = false;
        }
        return isOpened;
    }

    /**
     * 请求添加小组件
     */
    private void requestAddWidget() {
        // 请求添加小组件
        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(this);
        // The success broadcast goes to NewsWidgetProvider with the add-success action, using
        // request code 0 and an immutable PendingIntent. The timestamp is written even below API
        // 26, where no pin request is made, and it restarts the interval in checkWidgetPrompt.
        ComponentName mComponentName = new ComponentName(this, NewsWidgetProvider.class);
        Intent successIntent = new Intent(this, NewsWidgetProvider.class);
        successIntent.setAction(PrefKeys.WidgetEvents.actionAddNewsWidgetSuccess);

        PendingIntent successCallback = PendingIntent.getBroadcast(this, 0, successIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mAppWidgetManager.requestPinAppWidget(mComponentName, null, successCallback);
        }
        // 记录本次请求时间
        SPUtils.getInstance().put(PrefKeys.WidgetPrefs.addNewsWidgetTime, System.currentTimeMillis());
    }

    /**
     * All observers are bound to this activity's lifecycle. A login success waits 500 ms, then
     * shows LoginRewardDialog unless the same login date key used by showStartupDialog already
     * equals today.
     */
    @Override
    protected void registerObservers() {
        // 登录成功后延迟弹出登录奖励弹窗
        LiveEventBus.get("loginSuccess", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean aBoolean) {
                        if (aBoolean != null && aBoolean) {
                            ThreadUtils.runOnUiThreadDelayed(() -> showLoginRewardIfNeeded(), 500);
                        }
                    }

                    private void showLoginRewardIfNeeded() {
                        String today = DateFormatter.format(DateFormatter.DATE_PATTERN);
                        String loginShowDate = SPUtils.getInstance().getString(PrefKeys.isShowLoginDialogData);
                        if (!today.equals(loginShowDate)) {
                            LoginRewardDialog dialog = new LoginRewardDialog();
                            dialog.show(getSupportFragmentManager());
                        }
                    }
                });
        // 同步了消息中心，刷新消息角标数
        LiveEventBus.get("flushMsgRed", Integer.class)
                .observe(this, new Observer<Integer>() {
                    // A null count is ignored; any other value replaces the badge directly.
                    @Override
                    public void onChanged(@Nullable Integer count) {
                        if (count != null)
                            updateMsgBadge(count);
                    }
                });
        // 跳回到首页
        LiveEventBus.get("goHome", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    // Position 0 is the home tab only in the topic layout; without it, position 0
                    // is the discover fragment.
                    @Override
                    public void onChanged(@Nullable Boolean aBoolean) {
                        if (aBoolean != null && aBoolean)
                            navigationBar.selectTab(0, true);
                    }
                });
        LiveEventBus.get("goArmy", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    // Ignored when isReviewMode() is true, because the target (position 1 with the
                    // topic tab, 0 without) is the same index tabHideIndex hides.
                    @Override
                    public void onChanged(@Nullable Boolean aBoolean) {
                        if (ConfigUtils.isReviewMode())
                            return;
                        if (aBoolean != null && aBoolean) {
                            if (hasTopicTab)
                                navigationBar.selectTab(1, true);
                            else
                                navigationBar.selectTab(0, true);
                        }
                    }
                });
    }

    @Override
    protected void onFlagChanged(boolean isFlagBesideStatusBar) {
        // Whatever value arrives, false is always passed to the base class.
        super.onFlagChanged(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * hasTopicTab must be read before initViews, because setupTabs and every index choice depend
     * on it. The page holder is registered after the tabs are built. checkPermissions comes last
     * so the startup dialogs open over the finished screen.
     */
    @Override
    protected void onInitData() {
        NetworkUtils.registerNetworkStatusChangedListener(networkListener);
        StatusBarUtils.init(this);
        hasTopicTab = SPUtils.getInstance().getBoolean(PrefKeys.indexButtonSwitch, false);
        // On API levels above M, the process VM policy is replaced with one built from a new
        // builder.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        // Closes the launch screen if it is still in the activity stack, so back does not return
        // to it.
        if (com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(LunchActivity.class)) {
            // 关闭启动页
            com.blankj.utilcode.util.ActivityUtils.finishActivity(LunchActivity.class);
        }
        AppConfigManager.getInstance().getBoolean(PrefKeys.isPull, true);
        initViews();
        PageIndexRegistry.getInstance().register(pageIndexHolder);

        // 触发权限流程
        checkPermissions();
    }

    /**
     * The message tab is index 3 with the topic tab and 2 without. For example, 7 unread without
     * the topic tab calls setMsgPointCount(2, 7). It is public, so events and fragments can push
     * counts directly.
     */
    public void updateMsgBadge(int total) {
        if (hasTopicTab) {
            navigationBar.setMsgPointCount(3, total);
        } else {
            navigationBar.setMsgPointCount(2, total);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Only landscape and portrait change the static flag; any other orientation value leaves
        // it as it was.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            JCVideoPlayerManager.isLandscape = true;
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            JCVideoPlayerManager.isLandscape = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes what onInitData and initViews set up. The pending widget message is removed so
        // the Handler cannot call requestAddWidget after the activity is gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        FavoriteManager.getInstance().release();
        // 注销网络状态变化监听
        NetworkUtils.unregisterNetworkStatusChangedListener(networkListener);
        // 移除待处理的小组件请求
        if (widgetHandler.hasMessages(MSG_ADD_WIDGET)) {
            widgetHandler.removeMessages(MSG_ADD_WIDGET);
        }
        // 销毁看点组件
        if (dpWidget != null) {
            dpWidget.destroy();
        }
    }

    /**
     * EventBus delivers these lists on the main thread, with the code in the first element. For
     * code "4", the second element becomes the badge count, so ["4", "12"] shows 12. A missing or
     * bad second element is caught and gives 0. Code "5" reloads the message list.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(final ArrayList<Object> objs) {
        if (objs == null || objs.size() == 0)
            return;
        String code = objs.get(0).toString();
        if (TextUtils.isEmpty(code))
            return;
        switch (code) {
            case "4":
                // 修改消息个数
                int num = 0;
                try {
                    num = StringUtils.parseInt(objs.get(1).toString(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateMsgBadge(num);
                break;
            case "5":
                // 刷新消息列表
                refreshMsgFragment();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int aKeyCode, KeyEvent aKey) {
        // A null event and the menu key are both consumed so the base class never sees them.
        if (aKey == null)
            return true;
        switch (aKeyCode) {
            case KeyEvent.KEYCODE_MENU:
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Back is handled in order: a fullscreen video, then the home fragment's own back
                // handling (only on page 0 of the topic layout), then the double-press exit. For
                // example, presses 1500 ms apart finish all activities, while 2500 ms apart only
                // show the toast again and restart the window.
                if (JCVideoPlayerManager.backPress()) {
                    return true;
                }
                if (hasTopicTab && navigationBar.getViewPager().getCurrentItem() == 0) {
                    boolean consumed = homeFragment.handleBackPress();
                    if (consumed) return true;
                }
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    // 连续按返回键时 确保多次点击返回键才能退出
                    try {
                        ToastUtils2.show("再按一次退出");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    lastBackPressTime = System.currentTimeMillis();

                } else {
                    com.blankj.utilcode.util.ActivityUtils.finishAllActivities();
                }
                return true;
            default:
                break;
        }
        return super.onKeyDown(aKeyCode, aKey);
    }

    /**
     * Starts at 0, so the first back press always shows the toast and never exits.
     */
    private long lastBackPressTime;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshBadges();
    }

    /**
     * Completes the widget request the Handler put off because another activity was on top when
     * its ten seconds ran out.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // 小组件请求推迟到用户返回 MainActivity 后再弹出
        if (widgetRequestPending) {
            widgetRequestPending = false;
            requestAddWidget();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshBadges();
    }

    /**
     * Videos are released whenever the screen stops being visible, not only when it is destroyed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        JCVideoPlayerManager.releaseAllVideos();
    }

    /**
     * Returns -1 only if the holder is null; since it is set when the field is created, this
     * normally returns the last selected page.
     */
    public int getPageIndex() {
        if (pageIndexHolder != null) {
            return pageIndexHolder.getIndex();
        }
        return -1;
    }

    /**
     * Every launch through this method gets the right-slide transition, including launches from
     * the settings shortcut and the post screen.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    /**
     * A pair of callbacks marking the start and end of a refresh.
     */
    public interface RefreshingListener {
        void onRefreshStart();

        void onRefreshEnd();
    }

}
