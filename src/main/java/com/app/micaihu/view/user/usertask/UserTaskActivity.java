/*
 * Shows the signed-in user's daily sign-in, task completion, rank progress and recruitment
 * rewards, and lets them sign in, claim rewards or open task pages. Each onResume asks
 * UserInforManager to refresh the cached user, then refreshTaskState copies the cached UserTask
 * into fields through applyTaskData and paints the views from those fields. loadSoldierRewards
 * then rebuilds the recruitment row from the network. A signing or reward flow ends by calling
 * onResume directly, so the same repaint path runs again. The adjutant quote uses a per-day
 * counter in AppConfigManager, and one onClick switch dispatches every tap.
 */
package com.app.micaihu.view.user.usertask;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.lifecycle.Observer;

import com.app.http.bean.BaseBean;
import com.app.micaihu.R;
import com.app.micaihu.activity.BaseActivity;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AdjutantMsg;
import com.app.micaihu.bean.infor.GetTaskBean;
import com.app.micaihu.bean.infor.SignLasting;
import com.app.micaihu.bean.infor.TaskSignBean;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.bean.infor.UserTask;
import com.app.micaihu.bean.task.RewardConscription;
import com.app.micaihu.callback.HttpCallback;
import com.app.micaihu.configure.ArmyConfig;
import com.app.micaihu.configure.PrefKeys;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.RankLevelView;
import com.app.micaihu.custom.view.SignLastingView;
import com.app.micaihu.custom.view.scrollview.HorizontalScrollListener;
import com.app.micaihu.custom.view.scrollview.HorizontalScrollViewWithListener;
import com.app.micaihu.manager.AppConfigManager;
import com.app.micaihu.manager.UserInforManager;
import com.app.micaihu.net.request.ApiParams;
import com.app.micaihu.signad.dialog.SignSuccessAdDialog;
import com.app.micaihu.utils.LoadingDialogUtils;
import com.app.micaihu.utils.ParamsSigner;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.utils.ServiceLocator;
import com.app.micaihu.view.bean.SignGold;
import com.app.micaihu.view.main.MainActivity;
import com.app.utils.date.DateFormatter;
import com.app.utils.common.ScreenHelper;
import com.app.utils.tools.StringUtils;
import com.app.utils.common.ToastUtils2;
import com.app.micaihu.utils.ImageLoader;
import com.app.utils.tools.statusbar.StatusBarUtils;
import com.app.utils.user.UserStore;
import com.app.utils.util.view.pulltozoom.PullToZoomScrollViewEx;
import com.app.utils.util.view.pulltozoom.ScrollListener;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;

import de.greenrobot.event.EventBus;

import app.rx.BaseObserver;
import app.rx.RxLifecycleUtils;

import com.android.volley.VolleyError;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Description 用户中心 --> 签到 任务 军衔
 */

public class UserTaskActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Scroll container whose vertical offset drives the title-bar fade; it is found in initViews,
     * and bindClickListeners attaches scrollListener to it.
     */
    private PullToZoomScrollViewEx pullToZoomView;

    /**
     * Title bar whose background drawable and alpha the scroll listener updates on each scroll
     * event.
     */
    private View headerTitleView;
    /**
     * Wraps the same drawable as headerBackground, and the scroll listener reads it first. Because
     * headerBackground keeps a strong reference to that object, the referent stays reachable while
     * that field is non-null; the fallback branches only matter once it is gone.
     */
    private SoftReference<Drawable> headerBackgroundRef;

    private RelativeLayout headerLayout;

    private ImageView adjutantImage;
    /**
     * Frame animation taken from adjutantImage's drawable in initViews, started through a post and
     * stopped in onDestroy if still running.
     */
    private AnimationDrawable adjutantAnimation;
    /**
     * Set in applyTaskData to true for any server value other than the exact string "0", including
     * null.
     */
    private boolean rewardSeven; //第七天是否有奖励

    ///////////////////////////////////////////////////////////////////////////
    // 布局文件里view
    ///////////////////////////////////////////////////////////////////////////
    // 奖励明细
    private LinearLayout priceLayout;
    // 升级还需要的军功
    private TextView levelDiffView;
    // 进度条
    private RankLevelView rankLevelView;
    /**
     * Current-rank icon; layoutRankIcons loads its image and places it under the progress bar.
     */
    private CustomImageView leftRankIcon;
    // 下一军衔图标
    private CustomImageView rightRankIcon;
    // 军功
    private TextView topExploitView;
    // 军功上限文本
    private TextView bottomExploitView;
    // 军饷
    private TextView topPayView;
    // 金币上限
    private TextView bottomPayView;
    // 签到
    private TextView signButton;
    // 签到提示
    private TextView signPromptView;
    // 副官语
    private TextView adjutantQuoteView;
    /**
     * Shown while a quote request is in flight and hidden again on success, failure or a server
     * error.
     */
    private ProgressBar adjutantProgress;

    // 日历
    private SignLastingView signListView;

    // 登录任务
    private TextView loginTaskView;
    // 每日邀请任务
    private TextView inviteTaskView;
    // 每日签到任务
    private TextView signTaskView;
    // 每日评论任务
    private TextView commentTaskView;
    // 每日分享任务
    private TextView shareTaskView;
    // 每日下载游戏任务
    private TextView downloadTaskView;


    // 阅读任务
    private TextView readTaskView;

    // 绑定手机任务
    private TextView bindPhoneTaskView;
    // 7天签到任务
    private TextView sign7TaskView;
    // 30天签到任务
    private TextView sign30TaskView;
    // 邀请10人任务
    private TextView invite10TaskView;

    // 绑定手机奖励
    private TextView bindPhonePriceView;
    // 7天签到奖励
    private TextView sign7PriceView;
    // 30天签到奖励
    private TextView sign30PriceView;
    // 邀请10人奖励
    private TextView invite10PriceView;

    /**
     * Holds the four reward-claim views in the order bind phone, 7-day, 30-day, invite-10,
     * matching the type codes 1 to 4 that onClick passes to receiveTaskReward. initViews must fill
     * it before bindClickListeners loops over it, or a null slot throws.
     */
    private TextView[] priceViews = new TextView[4];

    ///////////////////////////////////////////////////////////////////////////
    // view属性
    ///////////////////////////////////////////////////////////////////////////
    // 副官语录
    private String adjutantQuote;
    /**
     * Tapping this area or the quote text pages the quote through scrollAdjutantText.
     */
    private LinearLayout adjutantTextLayout;

    /**
     * Task icons for the logged-out state, from loadTaskIcons with bounds already set; onDestroy
     * nulls them all through clearDrawables.
     */
    private Drawable commentIcon;
    private Drawable shareIcon;
    private Drawable inviteIcon;
    private Drawable signIcon;
    private Drawable loadingIcon;
    /**
     * Shared "done" icon that applyTaskStateIcon puts on every completed task.
     */
    private Drawable headIconYes;
    private Drawable headerBackground;  //scrollView的Header
    private Drawable readIcon;
    private Drawable gameIcon;
    /**
     * Becomes true on the first scroll event past 255, so the fully opaque branch repaints only
     * once per crossing. Any event at 255 or below clears it again.
     */
    boolean headerOpaque;
    // 已翻过的字符数
    private int textOffset;
    /**
     * Character index where the last visible line of the quote ended; scrollAdjutantText cuts the
     * text there for the next page.
     */
    private int lineEnd;

    /**
     * Replaced only by a non-empty server list, so an empty or null list keeps the previous
     * calendar.
     */
    private List<SignLasting> signList;
    /**
     * Copied from every UserTask without an emptiness check, unlike most cached fields, and shown
     * in the sign prompt.
     */
    private String signDays;

    /**
     * Cached rank and reward values from UserTask. applyTaskData overwrites each one only when the
     * new string is non-empty, so a blank field from the server keeps the value shown before.
     */
    private String militaryPay;
    private String militaryExploit;
    /**
     * Progress fraction for rankLevelView, parsed from the diff string with 0.0f passed as the
     * fallback.
     */
    private float militaryExploitDiff;
    private String militaryDiff;
    private String rankName;
    private String nextRankName;
    private String rankIcon;
    private String nextRankIcon;
    /**
     * Completion flags that updateTaskButtons uses for the login and sign task icons; they are
     * reassigned on every applyTaskData call.
     */
    private boolean firstLogin;
    private boolean signedIn;
    private String dayExploitMax;
    private String dayPayMax;
    private String dayExploit;
    private String dayPay;
    /**
     * Exactly one of these two layouts is visible, chosen by login state in refreshTaskState.
     */
    private LinearLayout noLoginLayout;
    private LinearLayout loginLayout;
    // 征兵
    private LinearLayout soldierContainer;// zhengbingContainer
    //征兵任务不超过5个时的容器
    private LinearLayout soldierContainer5; // size5Contianer
    //征兵任务超过5个时的容器
    private LinearLayout soldierContainer6; // size6Contianer
    //横向滑动处理
    private HorizontalScrollViewWithListener horizontalScrollView;
    /**
     * Last horizontal offset reported by the listener from bindHorizontalScroll.
     */
    private int scrollOffsetX = 0;


    /**
     * 上滑渐变动画监听
     */
    private ScrollListener scrollListener = new ScrollListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onScroll(int scrollY) {
            // Title-bar alpha follows scrollY up to 255. For example, scrollY 100 gives alpha 100,
            // while scrollY 300 clamps to 255 and is applied only when headerOpaque was still
            // false; later events past 255 skip the repaint.
            if (scrollY > 255) {//透明度为255的时候完全显示
                if (!headerOpaque) {
                    // The soft-referenced drawable is preferred, with the strong field as
                    // fallback; both point to the same object once initViews has run.
                    if (headerBackgroundRef.get() != null) {
                        headerBackgroundRef.get().setAlpha(255);//透明度0~255
                    } else {
                        if (headerBackground != null) {
                            headerBackground.setAlpha(255);//透明度0~255
                        }
                    }
                    // setBackground exists from API 16; older devices take the deprecated
                    // setBackgroundDrawable branch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (headerBackgroundRef.get() != null) {
                            headerTitleView.setBackground(headerBackgroundRef.get());//头部背景颜色（头部栏）
                        } else {
                            if (headerBackground != null) {
                                headerTitleView.setBackground(headerBackground);//头部背景颜色（头部栏）
                            }
                        }
                    } else {
                        if (headerBackgroundRef.get() != null) {
                            headerTitleView.setBackgroundDrawable(headerBackgroundRef.get());//头部背景颜色（头部栏）
                        } else {
                            if (headerBackground != null) {
                                headerTitleView.setBackgroundDrawable(headerBackground);//头部背景颜色（头部栏）
                            }
                        }
                    }
                }
                headerOpaque = true;
            } else {
                // Below the threshold every event reapplies alpha and background, so scrolling
                // back from 300 to 200 leaves alpha 200.
                headerOpaque = false;
                if (headerBackgroundRef.get() != null) {
                    headerBackgroundRef.get().setAlpha(scrollY);//透明度0~255
                } else {
                    if (headerBackground != null) {
                        headerBackground.setAlpha(scrollY);//透明度0~255
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (headerBackgroundRef.get() != null) {
                        headerTitleView.setBackground(headerBackgroundRef.get());//头部背景颜色（头部栏）
                    } else {
                        if (headerBackground != null) {
                            headerTitleView.setBackground(headerBackground);//头部背景颜色（头部栏）
                        }
                    }
                } else {
                    if (headerBackgroundRef.get() != null) {
                        headerTitleView.setBackgroundDrawable(headerBackgroundRef.get());//头部背景颜色（头部栏）
                    } else {
                        if (headerBackground != null) {
                            headerTitleView.setBackgroundDrawable(headerBackground);//头部背景颜色（头部栏）
                        }
                    }
                }
            }
        }
    };

    /**
     * One dialog instance reused across sign-ins; signToday checks isAdded before showing it so
     * the same fragment is not added twice.
     */
    private SignSuccessAdDialog signRewardDialog = new SignSuccessAdDialog();

    // 检查签到金币，有结果时刷新页面
    @SuppressLint("AutoDispose")
    private void checkSignGold() {
        // Called from onRestart after a reward video. It queries sign gold for the current uid
        // and, when data comes back, reruns the onResume refresh path; failures are ignored.
        ArrayMap<String, Object> params = RequestSigner.newArrayMap();
        params.put("uid", UserStore.getInstance().getUid());
        ServiceLocator
                .getAppService()
                .getSignGold(params)
                .compose(RxLifecycleUtils.Companion.applySchedulers())
                .subscribe(new BaseObserver<BaseBean<SignGold>>() {
                               @Override
                               public void onResult(BaseBean<SignGold> bean) {
                                   // Drops the result if the activity is already finishing, so no
                                   // views are touched after finish.
                                   if (isFinishing()) {
                                       return;
                                   }
                                   LogUtils.d("BaseBean->" + bean);
                                   SignGold data = bean.getData();
                                   if (data != null) {
                                       // Calls the lifecycle method directly, which refreshes user
                                       // info, repaints task state and reloads recruitment rewards
                                       // without waiting for a real resume.
                                       onResume();
                                   }
                               }

                               @Override
                               public void onFailure(@Nullable Throwable throwable) {
                               }
                           }
                );
    }

    /**
     * Called from onDestroy so the task icons are not held after the activity is destroyed.
     */
    private void clearDrawables() {
        headIconYes = null;
        loadingIcon = null;
        inviteIcon = null;
        signIcon = null;
        commentIcon = null;
        shareIcon = null;
        readIcon = null;
        gameIcon = null;
    }

    /**
     * Requests adjutant quote number type. The uid is sent only when logged in. On success the
     * stored counter becomes type + 1, so a call with 3 stores 4 and the next load asks for the
     * following quote. Errors leave the counter unchanged and show the error text.
     */
    private void loadAdjutantMsg(final int type) {
        Map<String, String> params = new HashMap<>();
        if (UserInforManager.getInstance().isLogin()) {
            params.put("uid", UserInforManager.getInstance().getUserInfor().getUid());
        }
        params.put("type", type + "");
        request("https://api.service.example/taskcenter/randTaskMsg", new TypeToken<DataBean<AdjutantMsg>>() {
        }.getType(), params, new HttpCallback<DataBean<AdjutantMsg>>() {

            @Override
            public void onError(VolleyError error) {
                adjutantQuoteView.setVisibility(View.VISIBLE);
                adjutantProgress.setVisibility(View.GONE);
                adjutantQuoteView.setText(AppApplication.getAppContext().getResources().getString(R.string.adjutant_error));
            }

            @Override
            public void onStart() {
                super.onStart();
                // The progress bar replaces the quote text until one of the result callbacks swaps
                // them back.
                adjutantQuoteView.setVisibility(View.GONE);
                adjutantProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(DataBean<AdjutantMsg> result) {
                // A server-side error is treated like a network error: the previous quote is
                // replaced by the error string.
                if (!result.noError()) {
                    adjutantQuoteView.setVisibility(View.VISIBLE);
                    adjutantProgress.setVisibility(View.GONE);
                    adjutantQuoteView.setText(AppApplication.getAppContext().getResources().getString(R.string.adjutant_error));
                } else {
                    adjutantQuoteView.setVisibility(View.VISIBLE);
                    adjutantProgress.setVisibility(View.GONE);
                    AdjutantMsg msg = result.getData();
                    if (msg != null) {
                        // An empty quote keeps the earlier adjutantQuote and text in place.
                        if (!TextUtils.isEmpty(msg.getQuoteInfo())) {
                            adjutantQuote = msg.getQuoteInfo();
                            adjutantQuoteView.setText(adjutantQuote);
                        }
                    }
                    // The counter still advances when the payload is null or the quote is empty.
                    AppConfigManager.getInstance().putInt(PrefKeys.adjutantText, type + 1);
                }
            }
        });
    }

    /**
     * Claims a task reward of the given type. Logged-out users are sent to login instead. onClick
     * passes types 1 to 4 from the price views, always with inviteNum 0. While the request runs a
     * loading dialog is shown, and every callback dismisses it.
     */
    private void receiveTaskReward(final View v, final int type, int inviteNum) {

        if (!UserInforManager.getInstance().isLogin()) {
            UserInforManager.getInstance().toLogin(UserTaskActivity.this);
        } else {

            ApiParams params = new ApiParams();

            params.put("uid", UserInforManager.getInstance().getUserInfor().getUid());
            params.put("type", type + "");
            params.put("inviteNum", inviteNum + "");
            ParamsSigner.sign(params);
            HttpCallback<DataBean<GetTaskBean>> callback = new HttpCallback<DataBean<GetTaskBean>>() {


                @Override
                public void onError(VolleyError error) {
                    LoadingDialogUtils.getInstance().dismiss();
                    ToastUtils2.show(getResources().getString(R.string.neterror));
                }

                @Override
                public void onStart() {
                    super.onStart();
                    LoadingDialogUtils.getInstance().show(UserTaskActivity.this, getResources().getString(R.string.task_getreward));
                }

                @Override
                public void onSuccess(DataBean<GetTaskBean> result) {
                    LoadingDialogUtils.getInstance().dismiss();
                    if (!result.noError()) {
                        // Code "127" gets the fixed already-received message; other error codes
                        // show the server's own message.
                        if (TextUtils.equals(result.getCode(), "127")) {
                            ToastUtils2.show(getResources().getString(R.string.task_alreadyreceive));
                        } else {
                            ToastUtils2.show(result.getMsg());
                        }
                    } else {
                        // With no view there is nothing to update, so the success path stops
                        // before refreshing user info.
                        if (v == null) {
                            return;
                        }
                        // User info is refreshed only when the result flags the "征兵" task as
                        // granted.
                        if (result.getData().getIsGetTask("征兵")) {
                            /**
                             * 刷新本地配置文件相关数据
                             *
                             */
                            UserInforManager.getInstance().refreshUserInfor(UserTaskActivity.this, false);
                            // Only type 6 treats the view as a RewardItemView and sets its state
                            // to "2"; a failed cast is swallowed, leaving the view as it was.
                            if (type == 6) {
                                try {
                                    ((RewardItemView) v).updateState("2");
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                }


            };
            //领取奖励
            request("https://api.service.example/taskcenter/getReward", new TypeToken<DataBean<GetTaskBean>>() {
            }.getType(), params, callback);
        }
    }

    /**
     * setCompoundDrawables draws a drawable at its own bounds, so each icon gets bounds here;
     * without them it would draw at zero size.
     */
    private void loadTaskIcons() {
        headIconYes = getResources().getDrawable(R.drawable.task_icon_head_yes);
        loadingIcon = getResources().getDrawable(R.drawable.task_icon_loading);
        inviteIcon = getResources().getDrawable(R.drawable.task_icon_invite);
        signIcon = getResources().getDrawable(R.drawable.task_icon_sign);
        commentIcon = getResources().getDrawable(R.drawable.task_icon_comment);
        shareIcon = getResources().getDrawable(R.drawable.task_icon_share);
        readIcon = getResources().getDrawable(R.drawable.task_icon_read);
        gameIcon = getResources().getDrawable(R.drawable.task_icon_game);
        setDrawableBounds(headIconYes);
        setDrawableBounds(loadingIcon);
        setDrawableBounds(inviteIcon);
        setDrawableBounds(signIcon);
        setDrawableBounds(commentIcon);
        setDrawableBounds(shareIcon);
        setDrawableBounds(readIcon);
        setDrawableBounds(gameIcon);
    }

    /**
     * Places the two rank icons under the progress bar on a 24-column grid: left centered at 3/24
     * of screen width, right at 21/24. For example, with a 1080 px screen and 50 px icons,
     * leftMargin = 3×45 − 25 = 110 and rightMargin = 1080 − (945 + 25) = 110, so both sit
     * symmetrically.
     */
    private void layoutRankIcons(CustomImageView left, CustomImageView right) {
        if (left == null || right == null) {
            return;
        }
        ImageLoader.loadImage(rankIcon, left);
        ImageLoader.loadImage(nextRankIcon, right);
        // The size is set on the fields rather than on the parameters; every caller shown passes
        // those same fields.
        ScreenHelper.setSize(leftRankIcon, 50, 50);
        ScreenHelper.setSize(rightRankIcon, 50, 50);
        //动态调整布局位置
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(left.getLayoutParams().width, left.getLayoutParams().height);
        int widthScreen = ScreenHelper.getScreenWidth();
        layoutParams.leftMargin = (int) (3 * (widthScreen / 24.0f)) - left.getLayoutParams().width / 2;
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        left.setLayoutParams(layoutParams);
        left.invalidate();
        left.requestLayout();
        //当levelRankView的宽度改变时，该imageView的水平中线位置也要跟着动态调整
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(right.getLayoutParams().width, right.getLayoutParams().height);
        // The right icon aligns to the parent's right edge, so its position is set by rightMargin,
        // not leftMargin.
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams1.rightMargin = widthScreen - (int) ((21 * (widthScreen / 24.0f)) + (right.getLayoutParams().width / 2));
        right.setLayoutParams(layoutParams1);
        right.invalidate();
        right.requestLayout();
    }

    /**
     * Every field used here is assigned in initViews, which must run first. The last step also
     * attaches the header fade listener.
     */
    private void bindClickListeners() {
        adjutantTextLayout.setOnClickListener(this);
        adjutantQuoteView.setOnClickListener(this);

        signButton.setOnClickListener(this);

        loginTaskView.setOnClickListener(this);
        inviteTaskView.setOnClickListener(this);
        signTaskView.setOnClickListener(this);
        commentTaskView.setOnClickListener(this);
        shareTaskView.setOnClickListener(this);
        downloadTaskView.setOnClickListener(this);

        rankLevelView.setOnClickListener(this);

        noLoginLayout.setOnClickListener(this);

        bindPhoneTaskView.setOnClickListener(this);
        sign7TaskView.setOnClickListener(this);
        sign30TaskView.setOnClickListener(this);
        invite10TaskView.setOnClickListener(this);
        //规则明细
        priceLayout.setOnClickListener(this);
        readTaskView.setOnClickListener(this);
        for (TextView priceView : priceViews) {
            priceView.setOnClickListener(this);
        }

        pullToZoomView.setScrollListener(scrollListener);
    }

    /**
     * Sets the progress percentage, repositions the rank icons and labels both ends; it returns
     * early if the progress view was never found.
     */
    private void updateRankLevel(float diff, String rankName, String nextRankName) {
        // 进度条和图片的设置
        if (null == rankLevelView) {
            return;
        }
        rankLevelView.setPercent(diff);
        layoutRankIcons(leftRankIcon, rightRankIcon);
        rankLevelView.setRankNames(rankName, nextRankName);
    }

    /**
     * Passing null, as the logged-out branch does, hands the calendar an empty state.
     */
    private void setSignList(List<SignLasting> signList) {
        signListView.setSignList(signList);
    }

    /**
     * Copies one UserTask into the activity's cached fields. String fields change only when
     * non-empty, while the two booleans, signDays and rewardSeven are always reassigned. When the
     * task reports signed in, today's date is stored under signDay plus the uid, the same key
     * signToday writes after a successful sign.
     */
    private void applyTaskData(@NonNull UserTask task) {
        if (!TextUtils.isEmpty(task.getMilitaryExploit())) {
            militaryExploit = task.getMilitaryExploit();
        }
        if (!TextUtils.isEmpty(task.getMilitaryPay())) {
            militaryPay = task.getMilitaryPay();
        }
        if (!TextUtils.isEmpty(task.getMilitaryExploitDiff())) {
            militaryExploitDiff = StringUtils.parseFloat(task.getMilitaryExploitDiff(), 0.0f);
        }
        if (!TextUtils.isEmpty(task.getMilitaryDiff())) {
            militaryDiff = task.getMilitaryDiff();
        }
        if (!TextUtils.isEmpty(task.getRankName())) {
            rankName = task.getRankName();
        }
        if (!TextUtils.isEmpty(task.getNextRankName())) {
            nextRankName = task.getNextRankName();
        }
        if (!TextUtils.isEmpty(task.getRankIcon())) {
            rankIcon = task.getRankIcon();
        }
        if (!TextUtils.isEmpty(task.getNextRankIcon())) {
            nextRankIcon = task.getNextRankIcon();
        }
        if (!TextUtils.isEmpty(task.getDayExploitMax())) {
            dayExploitMax = task.getDayExploitMax();
        }
        if (!TextUtils.isEmpty(task.getDayPayMax())) {
            dayPayMax = task.getDayPayMax();
        }
        if (!TextUtils.isEmpty(task.getDayExploit())) {
            dayExploit = task.getDayExploit();
        }
        if (!TextUtils.isEmpty(task.getDayPay())) {
            dayPay = task.getDayPay();
        }
        firstLogin = task.getFirstLogin();
        signedIn = task.getSignIn();
        // An empty or null list keeps the previously cached calendar.
        if (null != task.getSignList() && task.getSignList().size() > 0) {
            signList = task.getSignList();
        }
        signDays = task.getSignDays();
        rewardSeven = !TextUtils.equals("0", task.getRewardSignSeven());
        if (task.getSignIn()) {
            // The date is stored as yyyy/MM/dd, for example 2024/01/05 style, so only the calendar
            // day is kept.
            String currentTime = DateFormatter.formatNow("yyyy/MM/dd");
            AppConfigManager.getInstance().putString(PrefKeys.signDay + UserInforManager.getInstance().getUserInfor().getUid(), currentTime);
        }
    }

    /**
     * Binds every view field, prepares the header background and icons, starts the adjutant
     * animation and sets the game-download row's visibility. Later setup steps dereference these
     * fields, so it has to run before bindClickListeners and checkDailyAdjutant.
     */
    private void initViews() {
        pullToZoomView = findViewById(R.id.pzsv);
        //***适配状态栏的高度
        StatusBarUtils.fitStatusBar(this, R.id.header_title);

        headerTitleView = findViewById(R.id.header_title);
        readTaskView = findViewById(R.id.task_read);
        headerTitleView.setOnClickListener(this);
        //设置header背景
        headerBackground = getResources().getDrawable(R.color.common_bg_color_1);
        headerBackgroundRef = new SoftReference<>(headerBackground);
        //设置拉伸回弹样式
        pullToZoomView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        priceLayout = findViewById(R.id.ll_price);
        levelDiffView = findViewById(R.id.tv_task_leveldiff);
        rankLevelView = findViewById(R.id.rlv_rank_level);
        leftRankIcon = findViewById(R.id.civ_left_rank);
        rightRankIcon = findViewById(R.id.civ_right_rank);
        topPayView = findViewById(R.id.tv_toppay);
        bottomPayView = findViewById(R.id.tv_bottompay);
        topExploitView = findViewById(R.id.tv_topexploit);
        bottomExploitView = findViewById(R.id.tv_bottomexploit);
        signButton = findViewById(R.id.tv_sign);
        signPromptView = findViewById(R.id.tv_signprompt);
        signPromptView2 = findViewById(R.id.tv_signprompt2);
        noLoginLayout = findViewById(R.id.ll_nologin_layout);
        loginLayout = findViewById(R.id.ll_login_layout);
        adjutantImage = findViewById(R.id.civ_adjutant);
        adjutantTextLayout = findViewById(R.id.ll_adjutant_text_flush);
        adjutantProgress = findViewById(R.id.pb_adjutant_load_progress);
        adjutantQuoteView = findViewById(R.id.tv_adjutant_quotations_text);
        signListView = findViewById(R.id.slv_signview);
        loginTaskView = findViewById(R.id.task_login);
        inviteTaskView = findViewById(R.id.task_invitation);
        signTaskView = findViewById(R.id.task_sign);
        commentTaskView = findViewById(R.id.task_comment);
        shareTaskView = findViewById(R.id.task_share);
        downloadTaskView = findViewById(R.id.task_download);
        bindPhoneTaskView = findViewById(R.id.task_bindphone);
        sign7TaskView = findViewById(R.id.task_sign7);
        sign30TaskView = findViewById(R.id.task_sign30);
        invite10TaskView = findViewById(R.id.task_invite10friends);
        bindPhonePriceView = findViewById(R.id.task_bindphone_price);
        sign7PriceView = findViewById(R.id.task_sign7_price);
        sign30PriceView = findViewById(R.id.task_sign30_price);
        invite10PriceView = findViewById(R.id.task_invite10friends_price);
        // The slot order must match the type codes used in onClick: bind phone 1, 7-day 2, 30-day
        // 3, invite-10 4.
        priceViews[0] = bindPhonePriceView;
        priceViews[1] = sign7PriceView;
        priceViews[2] = sign30PriceView;
        priceViews[3] = invite10PriceView;

        // The cast assumes the image's drawable is an AnimationDrawable; any other drawable throws
        // here.
        adjutantAnimation = (AnimationDrawable) adjutantImage.getDrawable();
        // Starting from a posted runnable runs after the view is attached, instead of during
        // onCreate when a frame animation may not play.
        adjutantImage.post(new Runnable() {
            @Override
            public void run() {
                adjutantAnimation.start();
            }
        });
        adjutantImage.setDrawingCacheBackgroundColor(Color.RED);
        ///////////////////////////////////////////////////////////////////////////
        loadTaskIcons();

        //兵征容器
        soldierContainer5 = findViewById(R.id.size5Contianer);
        soldierContainer6 = findViewById(R.id.size6Contianer);
        horizontalScrollView = findViewById(R.id.hScrollView);
        soldierContainer = findViewById(R.id.zhengbingContainer);
        // The game-download task row shows only when the isGameShow preference is true; it
        // defaults to hidden.
        if (AppConfigManager.getInstance().getBoolean(PrefKeys.isGameShow, false)) {
            //显示游戏下载任务
            findViewById(R.id.llGameDownload).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.llGameDownload).setVisibility(View.GONE);
        }
    }

    /**
     * 显示任务的完成的状态
     */
    private void refreshTaskState() {
        // Paints the whole task page from the cached user. Logged in, it copies the task through
        // applyTaskData and draws values from the fields; logged out, it resets the sign button,
        // prompt and calendar to defaults. It ends by updating the task icons for the same login
        // state.
        boolean userLogin = UserInforManager.getInstance().isLogin();
        if (userLogin) {
            noLoginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            // applyTaskData is declared NonNull, so this path expects the cached user to carry a
            // task.
            UserTask userTask = UserInforManager.getInstance().getUserInfor().getTask();

            applyTaskData(userTask);

            if (userTask.getSignIn()) {
                signButton.setText(getResources().getString(R.string.signed_text));
                signButton.setSelected(true);
            } else {
                signButton.setText(getResources().getString(R.string.sign_text));
                signButton.setSelected(false);
            }
            // Wraps the day count in an orange font tag, rendered through Html.fromHtml.
            signPromptView.setText(Html.fromHtml("您已连续签到<font color=\"#f8630c\">" + signDays + "</font>天"));
            // The text is today_reward + today's value + today_unreward + the daily cap, for
            // example "…50…200" when dayExploit is 50 and dayExploitMax is 200.
            bottomExploitView.setText(getString(R.string.today_reward) + dayExploit + getString(R.string.today_unreward) + dayExploitMax);
            bottomPayView.setText(getString(R.string.today_reward) + dayPay + getString(R.string.today_unreward) + dayPayMax);
            setSpannableText(topExploitView, militaryExploit, getString(R.string.user_militaryexploit));
            setSpannableText(topPayView, militaryPay, getString(R.string.user_militarypay));

            levelDiffView.setText("升级还需要" + militaryDiff + "军功");
            updateRankLevel(militaryExploitDiff, rankName, nextRankName);

            setSignList(signList);
            // The second prompt keeps its previous text when the task has no notice.
            if (!TextUtils.isEmpty(userTask.getSignNotice())) {
                signPromptView2.setText(userTask.getSignNotice());
            }
        } else {
            setSignList(null);
            noLoginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            signButton.setText(getResources().getString(R.string.sign_text));
            signButton.setSelected(false);
            // The logged-out prompt always shows 0 days, with grey text and an orange number.
            signPromptView.setText(Html.fromHtml("<font color=\"#333333\">您以连续签到</font><font color=\"#f8630c\">0</font><font color=\"#333333\">天</font>"));
            signPromptView2.setText(getString(R.string.signed_str));
        }
        updateTaskButtons(userLogin);
    }

    /**
     * Loads the adjutant quote for today. The current date is formatted and parsed back, which
     * drops the time of day, then compared with the stored day. On a new day the counter restarts
     * at 1; otherwise the stored counter is reused. If the clock moves backwards, now is not
     * greater than the stored day, so the counter carries on.
     */
    private void checkDailyAdjutant() {
        long now = DateFormatter.parseMillis(DateFormatter.formatNow("yyyy/MM/dd"));
        long last = AppConfigManager.getInstance().getLong(PrefKeys.dayMillisecond, 0L);
        if (now > last) {
            AppConfigManager.getInstance().putLong(PrefKeys.dayMillisecond, now);
            AppConfigManager.getInstance().putInt(PrefKeys.adjutantText, 1);
            loadAdjutantMsg(1);
        } else {
            loadAdjutantMsg(AppConfigManager.getInstance().getInt(PrefKeys.adjutantText, 1));
        }
    }

    /**
     * 获取征兵类的信息
     */
    private void loadSoldierRewards() {
        // All three recruitment containers must exist, or nothing is requested.
        if (null == soldierContainer) {
            return;
        }
        if (null == soldierContainer6) {
            return;
        }
        if (null == soldierContainer5) {
            return;
        }
        ApiParams params = new ApiParams();
        if (UserInforManager.getInstance().isLogin()) {
            params.put("uid", UserInforManager.getInstance().getUserInfor().getUid());
        } else {
            // Logged-out users still get the list, requested with an empty uid.
            params.put("uid", "");
        }
        ParamsSigner.sign(params);
        HttpCallback<DataBean<List<RewardConscription>>> callBack = new HttpCallback<DataBean<List<RewardConscription>>>() {

            @Override
            public void onSuccess(DataBean<List<RewardConscription>> result) {
                // Results without an error code and with data replace the row; other results leave
                // the section as it was.
                if (result.noErrorData()) {
                    LinearLayout newRootLayout = new LinearLayout(UserTaskActivity.this);
                    newRootLayout.removeAllViews();
                    //先清除一遍
                    soldierContainer6.removeAllViews();
                    soldierContainer5.removeAllViews();
                    //防止布局有异常的情况
                    LinearLayout.LayoutParams newLineParams = new LinearLayout.LayoutParams(-2, -2);
                    newLineParams.setMargins(0, ScreenHelper.dp2px(UserTaskActivity.this, 15), 0, ScreenHelper.dp2px(UserTaskActivity.this, 15));
                    List<RewardConscription> taskList = result.getData();
                    // An empty list hides the whole recruitment section and stops before any row
                    // is added.
                    if (taskList.size() > 0) {
                        soldierContainer.setVisibility(View.VISIBLE);
                    } else {
                        soldierContainer.setVisibility(View.GONE);
                        return;
                    }
                    //是否超过5个

                    if (taskList.size() > 5) {
                        //展示可以滑动的
                        horizontalScrollView.setVisibility(View.VISIBLE);
                        soldierContainer5.setVisibility(View.GONE);
                        bindHorizontalScroll();
                        newRootLayout.setPadding(ScreenHelper.dp2px(UserTaskActivity.this, 15), 0, 0, 0);
                        soldierContainer6.addView(newRootLayout);
                    } else {
                        horizontalScrollView.setVisibility(View.GONE);
                        soldierContainer5.setVisibility(View.VISIBLE);
                        newLineParams.width = ScreenHelper.getScreenWidth();
                        soldierContainer5.addView(newRootLayout);
                    }
                    newRootLayout.setLayoutParams(newLineParams);
                    //绑定信息
                    for (int i = 0; i < taskList.size(); i++) {
                        // Null entries are skipped but still counted in the size checks above.
                        if (null == taskList.get(i)) {
                            continue;
                        }
                        RewardItemView itemView = new RewardItemView(UserTaskActivity.this, taskList.get(i));
                        //任务去完成事件
                        itemView.setRewardClickListener(UserTaskActivity.this);
                        LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                        if (null == lineParams) {
                            lineParams = new LinearLayout.LayoutParams(-2, -2);
                        }
                        if (taskList.size() > 5) {
                            lineParams.rightMargin = ScreenHelper.dp2px(UserTaskActivity.this, 18);
                        } else {
                            lineParams.width = 0;
                            lineParams.weight = 1;
                        }
                        itemView.setLayoutParams(lineParams);
                        newRootLayout.addView(itemView);

                    }

                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network failure hides the recruitment section entirely.
                soldierContainer.setVisibility(View.GONE);
            }
        };
        request("https://api.service.example/taskcenter/levySoldier", new TypeToken<DataBean<List<RewardConscription>>>() {
        }.getType(), params, callBack);
    }

    /**
     * The third argument chooses the style, not the login state: updateTaskButtons passes each
     * task's completion flag there when logged in, and false when logged out. True applies the
     * shared done icon and price color. False applies the given icon and grey text, but a null
     * icon returns early, leaving the view's existing icon and color.
     */
    private void applyTaskStateIcon(TextView taskView, Drawable taskIcon, boolean userLogin) {
        if (userLogin) {
            if (headIconYes == null) {
                return;
            }
            taskView.setCompoundDrawables(null, headIconYes, null, null);
            taskView.setTextColor(getResources().getColor(R.color.usertask_price));
        } else {
            if (taskIcon == null) {
                return;
            }
            taskView.setCompoundDrawables(null, taskIcon, null, null);
            taskView.setTextColor(getResources().getColor(R.color.common_font_color_2));
        }
    }

    /**
     * Bounds use the drawable's minimum size, so it draws at that size through
     * setCompoundDrawables.
     */
    private void setDrawableBounds(Drawable d) {
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
    }

    /**
     * Pages through the quote one screenful per tap. It finds the line under the last visible row,
     * cuts the text after that line's end and shows the rest. For example, in a 100-character
     * quote whose visible lines end at character 42, lineEnd is 42 and 58 characters remain. Once
     * the remainder fits entirely, the next quote is requested.
     */
    private void scrollAdjutantText() {
        // No quote has loaded yet, so a tap fetches one instead of paging.
        if (adjutantQuote == null) {
            loadAdjutantMsg(AppConfigManager.getInstance().getInt(PrefKeys.adjutantText, 1));
            return;
        }
        Layout layout = adjutantQuoteView.getLayout();
        // A null layout means the text has not been laid out, so the offset resets and a fresh
        // quote is requested.
        if (layout == null) {
            int type = AppConfigManager.getInstance().getInt(PrefKeys.adjutantText, 1);
            textOffset = 0;
            loadAdjutantMsg(type);
            return;
        }

        // The usable height excludes padding, and lastLineTop is the top of the last line that
        // fits, so getLineForVertical returns the last visible line.
        int height = adjutantQuoteView.getHeight() - adjutantQuoteView.getPaddingTop() - adjutantQuoteView.getPaddingBottom();
        int lastLineTop = height - adjutantQuoteView.getLineHeight();
        try {
            int line = layout.getLineForVertical(lastLineTop);
            lineEnd = layout.getLineEnd(line);
            textOffset += lineEnd;
        } catch (Exception e) {
            int type = AppConfigManager.getInstance().getInt(PrefKeys.adjutantText, 1);
            textOffset = 0;
            loadAdjutantMsg(type);
            return;
        }
        String text = adjutantQuoteView.getText().toString();
        // lineEnd of 0 re-sets the same text, while lineEnd at or past the length means everything
        // was already shown.
        if (lineEnd < text.length()) {
            if (lineEnd > 0) {
                adjutantQuoteView.setText(text.substring(lineEnd));
            } else {
                adjutantQuoteView.setText(text);
            }
        } else {
            int type = AppConfigManager.getInstance().getInt(PrefKeys.adjutantText, 1);
            textOffset = 0;
            loadAdjutantMsg(type);
        }
    }

    /**
     * 数字高亮
     */
    private void setSpannableText(TextView textview, String high_count, String high_content) {

        // A null count or empty label returns early and leaves the view's previous text.
        if ((high_count == null || TextUtils.isEmpty(high_content))) {

            return;

        }

        // The count and label are joined by a space. For a count "1200", the first style covers
        // characters 0 to 4 and the second covers the space plus the label.
        String complete = high_count + " " + high_content;

        SpannableString spannableString = new SpannableString(complete);

        TextAppearanceSpan high1 = new TextAppearanceSpan(this, R.style.style_day_txt);

        TextAppearanceSpan high2 = new TextAppearanceSpan(this, R.style.style_max_txt);

        spannableString.setSpan(high1, 0, high_count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(high2, high_count.length(), complete.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The spannable is still built when the view is null; only the setText is skipped.
        if (textview != null) {

            textview.setText(spannableString, TextView.BufferType.SPANNABLE);

        }


    }


    ///////////////////////////////////////////////////////////////////////////

    /**
     * 横向滑动监听，记录滑动的位置
     */
    private void bindHorizontalScroll() {
        // Replaces the listener each time a list of more than 5 items loads, keeping scrollOffsetX
        // at the latest x.
        horizontalScrollView
                .setScrollViewListener(new HorizontalScrollListener() {
                    @Override
                    public void onScrollChanged(
                            HorizontalScrollViewWithListener scrollView,
                            int x, int y, int oldx, int oldy) {
                        scrollOffsetX = x;
                    }
                });
    }


    /**
     * When logged in, login and sign use the flags cached by applyTaskData, and the other five
     * tasks read their states straight from the cached task. Because applyTaskStateIcon leaves a
     * view unchanged when the flag is false and the icon is null, unfinished tasks keep their
     * earlier look. When logged out, every task gets its own icon and grey text.
     */
    private void updateTaskButtons(boolean userLogin) {
        if (userLogin) {
            applyTaskStateIcon(loginTaskView, null, firstLogin);
            applyTaskStateIcon(signTaskView, null, signedIn);
            UserInfor userInfor = UserInforManager.getInstance().getUserInfor();
            // The first two icons are set before this guard, so they update even when the cached
            // task is missing.
            if (userInfor == null || userInfor.getTask() == null) {
                return;
            }
            applyTaskStateIcon(inviteTaskView, null, userInfor.getTask().getInviteState());
            applyTaskStateIcon(commentTaskView, null, userInfor.getTask().getCommentState());
            applyTaskStateIcon(shareTaskView, null, userInfor.getTask().getShareState());
            applyTaskStateIcon(readTaskView, null, userInfor.getTask().getRedState());
            applyTaskStateIcon(downloadTaskView, null, userInfor.getTask().getGameDownloadState());
        } else {
            applyTaskStateIcon(loginTaskView, loadingIcon, userLogin);
            applyTaskStateIcon(signTaskView, signIcon, userLogin);
            applyTaskStateIcon(inviteTaskView, inviteIcon, userLogin);
            applyTaskStateIcon(commentTaskView, commentIcon, userLogin);
            applyTaskStateIcon(shareTaskView, shareIcon, userLogin);
            applyTaskStateIcon(downloadTaskView, gameIcon, userLogin);
            applyTaskStateIcon(readTaskView, readIcon, userLogin);
        }
    }

    /**
     * Posts today's sign-in for the current uid and needs a logged-in user; onClick calls it only
     * when logged in and not yet signed. On success it marks the button signed, shows the reward
     * dialog, notifies EventBus subscribers and records today's date just as applyTaskData does.
     */
    private void signToday() {
        ApiParams params = new ApiParams();
        params.put("uid", UserInforManager.getInstance().getUserInfor().getUid());
        ParamsSigner.sign(params);
        HttpCallback<DataBean<TaskSignBean>> callback = new HttpCallback<DataBean<TaskSignBean>>() {

            @Override
            public void onError(VolleyError error) {
                ToastUtils2.show(AppApplication.getAppContext().getResources().getString(R.string.neterror));
                LoadingDialogUtils.getInstance().dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                LoadingDialogUtils.getInstance().show(UserTaskActivity.this, AppApplication.getAppContext().getResources().getString(R.string.task_sign));
            }

            @Override
            public void onSuccess(DataBean<TaskSignBean> result) {
                LoadingDialogUtils.getInstance().dismiss();
                if (!result.noError()) {
                    // A server error shows the result's understood message, and the button stays
                    // unsigned.
                    ToastUtils2.show(result.getUnderstoodMsg());
                } else {
                    TaskSignBean bean = result.getData();
                    if (bean != null) {
                        //是否需要更新
                        if (bean.getIsGetTask()) {
                            /**
                             * 刷新本地配置文件相关数据
                             *
                             */
                            UserInforManager.getInstance().refreshUserInfor(UserTaskActivity.this, false);
                        }
                        signButton.setText(AppApplication.getAppContext().getResources().getString(R.string.signed_text));
                        signButton.setSelected(true);
                        //签到奖励弹窗
                        Bundle data = new Bundle();
                        // The reward amount reaches the dialog as a fragment argument under the
                        // gold key.
                        data.putString(ArmyConfig.ExtraKeys.gold, bean.getReward());
                        signRewardDialog.setArguments(data);
                        if (!signRewardDialog.isAdded()) {
                            signRewardDialog.showDialog(UserTaskActivity.this);
                            // Whatever the reward type, the dialog's callback reruns the onResume
                            // refresh path.
                            signRewardDialog.setRewardListener(new SignSuccessAdDialog.RewardListener() {
                                @Override
                                public void onReward(int type) {
                                    onResume();
                                }
                            });
                        }
                        // Posts a raw list holding "6"; any EventBus subscriber registered for
                        // List events receives it.
                        List list = new ArrayList<String>();
                        list.add("6");
                        EventBus.getDefault().post(list);
                        String currentTime = DateFormatter.formatNow("yyyy/MM/dd");
                        AppConfigManager.getInstance().putString(PrefKeys.signDay + UserInforManager.getInstance().getUserInfor().getUid(), currentTime);
                    }
                }
            }
        };
        request("https://api.service.example/taskcenter/daySign", new TypeToken<DataBean<TaskSignBean>>() {
        }.getType(), params, callback);
    }

    /**
     * Opens the given URL in a web page titled 奖励规则.
     */
    private void openRewardRule(String url) {
        UserInforManager.getInstance().openWebPage(this, "奖励规则", url);
    }

    /**
     * Appends the uid as the only query parameter, so a logged-out share task opens
     * ".../task/share?uid=". The base URL is expected to carry no query of its own.
     */
    private void openTaskDetail(String url, boolean userLogin) {
        UserInforManager.getInstance().openWebPage(this, "任务详情", url + "?uid=" + (userLogin ? UserInforManager.getInstance().getUserInfor().getUid() : ""));
    }

    private TextView signPromptView2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login the cached user is reloaded; the onResume that follows then
        // repaints the page from it.
        if (requestCode == UserInforManager.LOGIN_REQUEST && resultCode == RESULT_OK) {
            /**
             * 刷新本地配置文件相关数据
             */
            UserInforManager.getInstance().reloadUserInfor(UserTaskActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back works normally when MainActivity is already in the task stack; otherwise it starts
        // MainActivity and finishes, so back never leaves the app without it.
        if (ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Single click handler for every view registered in bindClickListeners. Most cases open a page
     * or claim a reward and then log a Baidu statistics event.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sign:
                // Signing needs login and an unsigned day; logged-out users go to login, and users
                // who already signed get a toast. The statistics event is logged after all three
                // branches.
                if (UserInforManager.getInstance().isLogin() && !UserInforManager.getInstance().getUserInfor().getTask().getSignIn()) {
                    signToday();
                } else if (!UserInforManager.getInstance().isLogin()) {
                    UserInforManager.getInstance().toLogin(UserTaskActivity.this);
                } else if (UserInforManager.getInstance().isLogin() && UserInforManager.getInstance().getUserInfor().getTask() != null && UserInforManager.getInstance().getUserInfor().getTask().getSignIn()) {
                    ToastUtils2.show(getResources().getString(R.string.signed_text));
                }
                StatService.onEvent(this, "008", "签到", 1);
                break;
            case R.id.task_bindphone:

                //绑定手机的任务动作
                startActivity(new Intent(this, TaskRewardBindPhoneActivity.class));
                StatService.onEvent(this, "050", "查看绑定手机任务", 1);
                break;
            case R.id.task_sign7:
                openRewardRule("http://app.service.example/app/task/sevenday");
                StatService.onEvent(this, "050", "查看签到7天任务", 1);
                break;
            case R.id.task_sign30:
                openRewardRule("http://app.service.example/app/task/thirtyday");
                StatService.onEvent(this, "050", "查看签到30天任务", 1);
                break;
            case R.id.task_invite10friends:
                openRewardRule("http://app.service.example/app/task/inviteten");
                StatService.onEvent(this, "050", "查看邀请10人任务", 1);
                break;
            case R.id.ll_nologin_layout:
                UserInforManager.getInstance().toLogin(UserTaskActivity.this);
                break;
            // The four price views map to reward types 1 to 4 in priceViews order, each with 0
            // invites.
            case R.id.task_bindphone_price:
                receiveTaskReward(v, 1, 0);
                StatService.onEvent(this, "050", "领取绑定手机奖励", 1);
                break;
            case R.id.task_sign7_price:
                receiveTaskReward(v, 2, 0);
                StatService.onEvent(this, "050", "领取签到7天奖励", 1);
                break;
            case R.id.task_sign30_price:
                receiveTaskReward(v, 3, 0);
                StatService.onEvent(this, "050", "领取签到30天奖励", 1);
                break;
            case R.id.task_invite10friends_price:
                receiveTaskReward(v, 4, 0);
                StatService.onEvent(this, "050", "领取邀请10人奖励", 1);
                break;
            case R.id.task_login:
                openTaskDetail("http://app.service.example/app/task/login", UserInforManager.getInstance().isLogin());
                StatService.onEvent(this, "050", "查看每日登录任务", 1);
                break;

            //去邀请好友
            case R.id.task_invitation:
                // The recruitment page receives the uid in the URL and as an extra when logged in;
                // logged out, the URL ends with an empty uid and no uid extra is set.
                Intent inviteIntent = new Intent(mContext, ConscriptionRewardH5Activity.class);
                if (UserInforManager.getInstance().isLogin()) {
                    inviteIntent.putExtra("url", "http://app.service.example/mc/levySolider?uid=" + UserInforManager.getInstance().getUserInfor().getUid());
                    inviteIntent.putExtra("uid", UserInforManager.getInstance().getUserInfor().getUid());
                } else {
                    inviteIntent.putExtra("url", "http://app.service.example/mc/levySolider?uid=");
                }
                ActivityUtils.startActivity(inviteIntent);

                StatService.onEvent(this, "050", "查看每日邀请任务", 1);
                break;
            case R.id.task_comment:
                openTaskDetail("http://app.service.example/app/task/reply", UserInforManager.getInstance().isLogin());
                StatService.onEvent(this, "050", "查看每日评论任务", 1);
                break;
            case R.id.task_share:
                openTaskDetail("http://app.service.example/app/task/share", UserInforManager.getInstance().isLogin());
                StatService.onEvent(this, "050", "查看每日分享任务", 1);
                break;
            case R.id.task_read:
                openTaskDetail("http://app.service.example/app/task/read", UserInforManager.getInstance().isLogin());
                StatService.onEvent(this, "050", "查看阅读任务", 1);
                break;
            case R.id.task_sign:
                openTaskDetail("http://app.service.example/app/task/sign", UserInforManager.getInstance().isLogin());
                StatService.onEvent(this, "050", "查看每日签到任务", 1);
                break;
            case R.id.task_download:
                openTaskDetail("http://app.service.example/app/task/gameDownload", UserInforManager.getInstance().isLogin());
                StatService.onEvent(this, "050", "查看下载游戏任务", 1);
                break;
            // The reward detail page opens only for logged-in users, because its URL comes from
            // the cached task.
            case R.id.ll_price:
                if (UserInforManager.getInstance().isLogin()) {
                    openRewardRule(UserInforManager.getInstance().getUserInfor().getTask().getRewardUrl());
                    StatService.onEvent(this, "050", "军功金币奖励明细", 1);
                }
                break;
            case R.id.rlv_rank_level:
                String url = "http://app.service.example/app/task/grade?uid=" + (UserInforManager.getInstance().isLogin() ? UserInforManager.getInstance().getUserInfor().getUid() : "");
                UserInforManager.getInstance().openWebPage(UserTaskActivity.this, "军衔等级", url);
                StatService.onEvent(this, "050", "军衔等级明细", 1);
                break;
            // Both the adjutant area and the quote text page the quote the same way.
            case R.id.ll_adjutant_text_flush:
            case R.id.tv_adjutant_quotations_text:
                scrollAdjutantText();
                StatService.onEvent(this, "050", "副官语录刷新", 1);
                break;
            case R.id.conscriptionIcon:
                // Builds the same recruitment intent as the invitation case, but starts it through
                // the activity itself and logs no statistics event.
                Intent iconIntent = new Intent(mContext, ConscriptionRewardH5Activity.class);
                if (UserInforManager.getInstance().isLogin()) {
                    iconIntent.putExtra("url", "http://app.service.example/mc/levySolider?uid=" + UserInforManager.getInstance().getUserInfor().getUid());
                    iconIntent.putExtra("uid", UserInforManager.getInstance().getUserInfor().getUid());
                } else {
                    iconIntent.putExtra("url", "http://app.service.example/mc/levySolider?uid=");
                }
                startActivity(iconIntent);
                break;
            default:
                break;

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        defaultSetup = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usertask);
        /**
         * 签到的刷新
         */
        LiveEventBus.get("taskSuccess", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@androidx.annotation.Nullable Boolean aBoolean) {
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshTaskState();
                    }
                }, 100L);
            }
        });

        // Views must be bound before listeners are attached and before the quote request touches
        // the quote views.
        initViews();
        bindClickListeners();
        checkDailyAdjutant();
        // Clears the reward-video flag, so onRestart checks sign gold only after a reward video
        // shown later sets it again.
        ArmyConfig.rewardVideoShown = false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the icons and stops the adjutant animation if it is still running.
        clearDrawables();
        if (adjutantAnimation != null && adjutantAnimation.isRunning()) {
            adjutantAnimation.stop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.d("onRewardVideoAdLoad", "onRestart-->" + ArmyConfig.rewardVideoShown);
        //重新回到页面时候
        if (ArmyConfig.rewardVideoShown) {
            checkSignGold();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("onRewardVideoAdLoad", "onResume-->" + ArmyConfig.rewardVideoShown);
        // Refreshes cached user info only when logged in, then always repaints the page and
        // reloads the recruitment rewards; checkSignGold and the sign dialog also call this
        // directly.
        if (UserInforManager.getInstance().isLogin()) {
            UserInforManager.getInstance().refreshUserInfor(this, false);
        }
        refreshTaskState();
        loadSoldierRewards();
    }
}
