package com.app.micaihu.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.configure.ArmyConfig;
import com.app.micaihu.share.ParamsMap;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.utils.ServiceLocator;
import com.app.micaihu.view.login.activity.QuickLoginActivity;
import com.app.micaihu.view.user.userinfo.activity.WebActivity;
import com.app.utils.common.ToastUtils2;
import com.app.utils.tools.AppTools;
import com.app.utils.user.UserStore;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 登录用户管理
 * The signed-in user is kept as JSON under UserStore's userInfo, so UserStore's uid and token (and
 * with them the request headers and every logged-in check) come from what is stored here. The
 * user stored at each login is also kept as the last user, whom login offers again after a logout.
 */
public class UserInforManager {

    /** The request code login is opened with; the opener hears RESULT_OK once someone signed in. */
    public static final int LOGIN_REQUEST = 190;

    private static final UserInforManager instance = new UserInforManager();

    private UserInforManager() {
    }

    public static UserInforManager getInstance() {
        return instance;
    }

    /** The signed-in user, or null when nobody is signed in. */
    public UserInfor getUserInfor() {
        String json = UserStore.getInstance().getUserInfo();
        return json.isEmpty() ? null : GsonUtils.fromJson(json, UserInfor.class);
    }

    public UserInfor getUserInfo() {
        return getUserInfor();
    }

    public boolean isLogin() {
        return !UserStore.getInstance().getUid().isEmpty();
    }

    /** Stores the user as the signed-in one. */
    public void saveUserInfor(UserInfor user) {
        UserStore.getInstance().setUserInfo(GsonUtils.toJson(user));
    }

    public void setUserInfor(UserInfor user) {
        saveUserInfor(user);
    }

    public void saveUserInfo(UserInfor user) {
        saveUserInfor(user);
    }

    public void cacheUserInfor(UserInfor user) {
        saveUserInfor(user);
    }

    /** Stores the user as the signed-in one and as the last user. */
    public void saveLogin(UserInfor user) {
        saveUserInfor(user);
        UserStore.getInstance().setLastUserInfo(GsonUtils.toJson(user));
    }

    /** true: the stored user is signed in (and kept as the last user); false: signs out. */
    public void setLoggedIn(Context context, boolean login) {
        UserInfor user = getUserInfor();
        if (!login) {
            logout();
        } else if (user != null) {
            saveLogin(user);
        }
    }

    public void setLoginState(Context context, boolean login) {
        setLoggedIn(context, login);
    }

    public void setLoginStatus(Context context, boolean login) {
        setLoggedIn(context, login);
    }

    /**
     * After a login on {@code activity}: the stored user is signed in; with {@code reportResult}
     * the screen answers RESULT_OK to whoever opened login for a result.
     */
    public void onLoginSuccess(Activity activity, boolean reportResult) {
        setLoggedIn(activity, true);
        if (reportResult) {
            activity.setResult(Activity.RESULT_OK);
        }
    }

    public void toMain(Activity activity, boolean reportResult) {
        onLoginSuccess(activity, reportResult);
    }

    /** Signs out; the user stays the last user. */
    public void logout() {
        String json = UserStore.getInstance().getUserInfo();
        if (!json.isEmpty()) {
            UserStore.getInstance().setLastUserInfo(json);
        }
        UserStore.getInstance().setUserInfo("");
    }

    /** Opens login (QuickLoginActivity) for a result. */
    public void toLogin(Activity activity) {
        activity.startActivityForResult(new Intent(activity, QuickLoginActivity.class), LOGIN_REQUEST);
    }

    public void login(Activity activity) {
        toLogin(activity);
    }

    public void startLogin(Activity activity) {
        toLogin(activity);
    }

    public void toLoginDelayed(Activity activity, long delayMillis) {
        ThreadUtils.runOnUiThreadDelayed(() -> toLogin(activity), delayMillis);
    }

    /** At start-up: a signed-in user is fetched again, so their state is current. */
    public void init(Activity activity) {
        if (isLogin()) {
            refreshUserInfor(activity, false);
        }
    }

    public void reloadUserInfor(Activity activity) {
        refreshUserInfor(activity, false);
    }

    /**
     * Fetches the signed-in user from the server again (user/quickLogin) and stores the answer,
     * then tells the task centre (taskSuccess); with {@code showError} a refusal is toasted.
     */
    public void refreshUserInfor(Activity activity, boolean showError) {
        if (!isLogin()) {
            return;
        }
        ParamsMap params = new ParamsMap();
        params.put("uid", UserStore.getInstance().getUid());
        params.put("version", AppTools.getVersion());
        params.put("imei", AppTools.getImei());
        params.put("type", "1");
        if (!UserStore.getInstance().getMilitary().isEmpty()) {
            params.put("military", UserStore.getInstance().getMilitary());
        }
        RequestSigner.sign(params);
        ServiceLocator.getAppService().getUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isSuccess() && result.getData() != null) {
                        saveUserInfor(result.getData());
                        LiveEventBus.get(ArmyConfig.BroadcastActions.taskSuccess).post(true);
                    } else if (showError) {
                        ToastUtils2.show(result.getMsg());
                    }
                }, error -> {
                });
    }

    /** Opens a web page of the app, titled. */
    public void openWebPage(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(ArmyConfig.ExtraKeys.title, title);
        intent.putExtra(ArmyConfig.ExtraKeys.url, url);
        activity.startActivity(intent);
    }
}
