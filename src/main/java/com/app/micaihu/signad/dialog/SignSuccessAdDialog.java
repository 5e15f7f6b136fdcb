/*
 * Dialog fragment shown after a successful sign-in: it displays the earned score as "+score" and
 * offers to play a rewarded video ad. The score comes from the fragment arguments built by
 * newInstance and is read in initArguments before bindViews shows it. Tapping the watch button
 * dismisses the dialog and loads the ad through the bytedance ad SDK, then shows it on the top
 * Activity. When the SDK verifies the reward, the amount goes to the RewardListener, which must be
 * set through setRewardListener before the reward arrives.
 */
package com.app.micaihu.signad.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.ad.bytedance.InitHelper;
import com.app.micaihu.configure.ArmyConfig;
import com.app.micaihu.configure.PrefKeys;
import com.app.utils.user.UserStore;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.jetbrains.annotations.NotNull;

import app.ui.base.BaseDialogFragment;

public class SignSuccessAdDialog extends BaseDialogFragment {
    /**
     * Holds the raw string from the arguments; it is shown only after a "+" prefix, not parsed as
     * a number.
     */
    private String score;
    private TextView scoreView;
    private ImageView closeButton;
    private Button watchAdButton;
    /**
     * Optional; when it is null, a verified reward is only logged.
     */
    private RewardListener rewardListener;

    public static SignSuccessAdDialog newInstance(Bundle bundle) {
        SignSuccessAdDialog fragment = new SignSuccessAdDialog();
        // The bundle is expected to carry the score under ArmyConfig.ExtraKeys.gold, which
        // initArguments reads.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(@NotNull Bundle args) {
        super.initArguments(args);
        if (args != null) {
            score = args.getString(ArmyConfig.ExtraKeys.gold);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sign_success_ad;
    }

    @Override
    protected void bindViews() {
        watchAdButton = getContentView().findViewById(R.id.btn_watch_ad);
        scoreView = getContentView().findViewById(R.id.score);
        closeButton = getContentView().findViewById(R.id.close_button);

        // For example, an argument of "20" is shown as "+20".
        scoreView.setText("+" + score);
    }

    public void setRewardListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    protected void bindListeners() {
        // The debouncing listener ignores rapid repeat taps, so one press starts at most one ad
        // request.
        watchAdButton.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // The dialog closes first so the video is not shown behind it. The ad request then
                // depends on the host Activity, which the guard in requestRewardAd checks.
                dismiss();
                requestRewardAd();
            }
        });
        closeButton.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                dismiss();
            }
        });
    }

    private void requestRewardAd() {
        // Returns without loading anything if the fragment is no longer attached or its Activity
        // is finishing.
        if (getActivity() == null || getActivity().isFinishing()) return;
        // The ad code id can be configured through SharedPreferences under PrefKeys.signAdId and
        // falls back to a fixed default when unset.
        String id = SPUtils.getInstance().getString(PrefKeys.signAdId, "YOUR_AD_CODE_ID");
        // The accepted size is the screen size converted from px to dp. For example, a 1080px-wide
        // screen at density 3 gives 360dp. The user id is passed so the SDK can tie the reward to
        // this user.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(SizeUtils.px2dp(ScreenUtils.getScreenWidth()), SizeUtils.px2dp(ScreenUtils.getScreenHeight()))
                .setUserID(UserStore.getInstance().getUid())
                .setOrientation(1)
                .build();
        //创建 TTAdNative 对象
        TTAdManager ttAdManager = InitHelper.getAdManager();
        // If the SDK manager is unavailable, the method returns silently, with no toast and no
        // log.
        if (ttAdManager == null) return;
        TTAdNative mTTAdNative = ttAdManager.createAdNative(getActivity());
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Only load failures reach the user, as a short toast; the code id and error
                // details go to the log.
                ToastUtils.showShort("加载失败");
                LogUtils.d("id:" + adSlot.getCodeId() + " onError->" + code + " " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogUtils.d("onRewardVideoAdLoad->" + ad);
                if (ad != null) {
                    // Sets a global flag before the video is shown. Nothing in this class resets
                    // it.
                    ArmyConfig.rewardVideoShown = true;
                    // Shown on the top Activity, not through this fragment, which has
                    // already been dismissed.
                    ad.showRewardVideoAd(ActivityUtils.getTopActivity());
                    ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            LogUtils.d("onRewardVideoAdLoad", "onAdShow()->");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            LogUtils.d("onRewardVideoAdLoad", "onAdVideoBarClick()->");
                        }

                        @Override
                        public void onAdClose() {
                            LogUtils.d("onRewardVideoAdLoad", "onAdClose()->");
                        }

                        @Override
                        public void onVideoComplete() {
                            LogUtils.d("onRewardVideoAdLoad", "onVideoComplete()->");
                        }

                        @Override
                        public void onVideoError() {
                            LogUtils.d("onRewardVideoAdLoad", "onVideoError()->");
                        }

                        /**
                         * 视频播放完成回调
                         * @param rewardVerify 是否有效
                         * @param rewardAmount 奖励数量
                         * @param rewardName 奖励名称
                         */
                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                            // A verified reward is handed on to the reward listener.
                            LogUtils.d("onRewardVideoAdLoad", "onRewardVerify()->" + rewardVerify + " " + rewardAmount + " " + rewardName);
                            if (rewardVerify && rewardListener != null) {
                                // The amount passed on is the value reported by the SDK, not the
                                // score shown in this dialog.
                                rewardListener.onReward(rewardAmount);
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            LogUtils.d("onRewardVideoAdLoad", "onSkippedVideo()->");
                        }

                        @Override
                        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        }
                    });
                }

            }

            @Override
            public void onRewardVideoCached() {
                // The cached callbacks only log, or do nothing; the ad is shown as soon as it
                // loads, without waiting for caching.
                LogUtils.d("onRewardVideoAdLoad", "onRewardVideoCached->");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            }
        });

    }

    /**
     * Receives the verified reward amount from onRewardVerify, at most once per verify callback.
     */
    public interface RewardListener {
        void onReward(int amount);
    }
}
