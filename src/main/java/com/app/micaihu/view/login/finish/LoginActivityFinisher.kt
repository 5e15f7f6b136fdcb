/*
 * Closes the login flow's screens in one call. Each of the two companion functions first clears
 * the OneKeyLoginManager listeners and closes its auth activity. It then asks ActivityUtils to
 * finish a fixed list of activity classes: finishLoginActivities covers the eight account,
 * password, phone, platform and quick-login screens, and finishBindPhoneActivities covers the
 * three bind-phone screens. The two lists share no class, so a caller leaving both flows must call
 * both functions.
 */
package com.app.micaihu.view.login.finish

import com.app.micaihu.view.login.activity.AccountLoginActivity
import com.app.micaihu.view.login.activity.BindPhoneActivity
import com.app.micaihu.view.login.activity.BindPhoneByCodeActivity
import com.app.micaihu.view.login.activity.BindPhoneByCodeConfirmActivity
import com.app.micaihu.view.login.activity.ForgetPasswordActivity
import com.app.micaihu.view.login.activity.ForgetPasswordConfirmActivity
import com.app.micaihu.view.login.activity.LastLoginActivity
import com.app.micaihu.view.login.activity.PhoneCodeActivity
import com.app.micaihu.view.login.activity.PhoneLoginActivity
import com.app.micaihu.view.login.activity.PlatFormInfoActivity
import com.app.micaihu.view.login.activity.QuickLoginActivity

class LoginActivityFinisher {
    companion object {
        fun finishLoginActivities() {
            // Listeners are removed before the auth page is closed, so the page closes with none
            // of them still registered.
            com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().removeAllListener()
            com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().finishAuthActivity()

            // Each call goes by class rather than by instance, so callers need no references to
            // the screens that are open.
            com.blankj.utilcode.util.ActivityUtils.finishActivity(AccountLoginActivity::class.java)
            com.blankj.utilcode.util.ActivityUtils.finishActivity(ForgetPasswordActivity::class.java)
            com.blankj.utilcode.util.ActivityUtils.finishActivity(ForgetPasswordConfirmActivity::class.java)
            com.blankj.utilcode.util.ActivityUtils.finishActivity(LastLoginActivity::class.java)
            com.blankj.utilcode.util.ActivityUtils.finishActivity(PhoneCodeActivity::class.java)
            com.blankj.utilcode.util.ActivityUtils.finishActivity(PhoneLoginActivity::class.java)
            com.blankj.utilcode.util.ActivityUtils.finishActivity(PlatFormInfoActivity::class.java)
            com.blankj.utilcode.util.ActivityUtils.finishActivity(QuickLoginActivity::class.java)

        }

        fun finishBindPhoneActivities() {

            // This repeats the SDK teardown from finishLoginActivities, so either function can be
            // called on its own.
            com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().removeAllListener()
            com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().finishAuthActivity()

            com.blankj.utilcode.util.ActivityUtils.finishActivity(BindPhoneActivity::class.java)
            com.blankj.utilcode.util.ActivityUtils.finishActivity(BindPhoneByCodeActivity::class.java)
            com.blankj.utilcode.util.ActivityUtils.finishActivity(BindPhoneByCodeConfirmActivity::class.java)


        }
    }
}
