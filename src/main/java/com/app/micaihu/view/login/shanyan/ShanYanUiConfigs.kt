/*
 * Builds the two one-key auth page configurations: one for quick login and one for binding a phone
 * number. Each builder inflates its own custom views and places them inside a RelativeLayout using
 * top margins alone. It then attaches the private click listeners declared below, reads the two
 * agreement URLs from preferences, sets the builder values and adds the views through J1 before
 * calling build(). The only shared state is sloganView. createQuickLoginUi sets it, and the slogan
 * picker's selection listener rewrites its text later.
 */
package com.app.micaihu.view.login.shanyan

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.app.micaihu.R
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.configure.PrefKeys
import com.app.micaihu.manager.AppConfigManager
import com.app.micaihu.share.loadCircleImageRes
import com.app.micaihu.view.login.activity.AccountLoginActivity
import com.app.micaihu.view.login.activity.BindPhoneActivity
import com.app.micaihu.view.login.activity.BindPhoneByCodeActivity
import com.app.micaihu.view.login.activity.PhoneLoginActivity
import com.app.micaihu.view.login.activity.PlatFormInfoActivity
import com.app.micaihu.view.login.activity.QuickLoginActivity
import com.app.micaihu.view.login.dialog.MilitaryDialog
import com.app.micaihu.view.login.shanyan.util.ScreenUtils
import com.app.utils.user.UserStore
import com.app.widget.CommonTitle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.umeng.socialize.bean.SHARE_MEDIA

object ShanYanUiConfigs {

    /**
     * Holds the greeting TextView from the most recent createQuickLoginUi call, and each new call
     * replaces it. It stays null until that method first runs. Until then, the ?. calls in
     * SloganSelectListener do nothing.
     */
    var sloganView: TextView? = null

    /**
     * forceLogin only changes what the close icon does. The returned config holds the inflated
     * views and the listeners, and each listener keeps the given context.
     */
    @SuppressLint("SetTextI18n")
    fun createQuickLoginUi(context: Context, forceLogin: Boolean) = ShanYanUIConfig.Builder().apply {
        val uncheckDrawable = ContextCompat.getDrawable(context, R.drawable.shanyan_demo_auth_no_bg)
        val checkDrawable = ContextCompat.getDrawable(context, R.drawable.shanyan_demo_auth_bt)
        val clstDrawable = ContextCompat.getDrawable(context, R.drawable.login_close)
        // Views inflated with a null parent lose the root layout params from their XML. That is
        // why each block below gets new RelativeLayout params set in code.
        val title = LayoutInflater.from(context).inflate(R.layout.shanyan_title, null)
        val imageView = title.findViewById<ImageView>(R.id.shanyan_close_iv)
        val slogan = title.findViewById<TextView>(R.id.slogan)
        imageView.setOnClickListener(QuickLoginCloseListener(forceLogin))
        slogan.setOnClickListener(SloganPickerClickListener(context))

        val descView = LayoutInflater.from(context).inflate(R.layout.shanyan_dec, null) as RelativeLayout
        val decParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // The blocks are stacked only by their top margins: the greeting at 70dp, the phone and
        // password options at 300dp, and the social icons at 200dp above the screen bottom.
        decParams.setMargins(0, ScreenUtils.dp2px(context, 70f), 0, 0)
        descView.setLayoutParams(decParams)
        sloganView = descView.findViewById(R.id.demo_dec)
        // With no stored value, only the plain greeting is shown. A stored "3", for example,
        // appends ArmyConfig.armyNames[2].
        if (StringUtils.isEmpty(UserStore.getInstance().getMilitary())) {
            sloganView?.setText("欢迎来到迷彩虎")
        } else {
            // the stored army index is 1-based
            val militaryIndex = Integer.parseInt(UserStore.getInstance().getMilitary())
            sloganView?.setText("欢迎来到迷彩虎" + ArmyConfig.armyNames[militaryIndex - 1])
        }

        val otherLoginLayoutD =
            LayoutInflater.from(context).inflate(R.layout.shanyan_other_login_layout, null) as RelativeLayout
        val otherLoginParamsD = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        otherLoginParamsD.setMargins(
            0,
            ScreenUtils.dp2px(context, 300f),
            0, 0
        )
        // Of the blocks in this builder, only this one also gets CENTER_HORIZONTAL. The others
        // span MATCH_PARENT.
        otherLoginParamsD.addRule(RelativeLayout.CENTER_HORIZONTAL)
        otherLoginLayoutD.layoutParams = otherLoginParamsD
        val phoneLoginGuest = otherLoginLayoutD.findViewById<TextView>(R.id.login_phone)
        val passwordLoginGuest = otherLoginLayoutD.findViewById<TextView>(R.id.login_password)
        phoneLoginGuest.setOnClickListener(PhoneLoginClickListener(context))
        passwordLoginGuest.setOnClickListener(AccountLoginClickListener(context))

        val otherLoginLayout =
            LayoutInflater.from(context).inflate(R.layout.login_other_login, null) as RelativeLayout
        val otherLoginParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // The offset depends on screen size. For example, with a 2000px height from
        // getScreenHeight and a dp2px(200) of 600 at density 3, the top margin is 1400px.
        otherLoginParams.setMargins(
            0,
            ScreenUtils.getScreenHeight(context, false) - ScreenUtils.dp2px(context, 200f),
            0, 0
        )
        otherLoginLayout.layoutParams = otherLoginParams
        val qqImage = otherLoginLayout.findViewById<ImageView>(R.id.image_qq)
        val wxImage = otherLoginLayout.findViewById<ImageView>(R.id.image_wx)
        val sinaImage = otherLoginLayout.findViewById<ImageView>(R.id.image_sina)
        qqImage.setOnClickListener(QqLoginClickListener(context))
        wxImage.setOnClickListener(WxLoginClickListener(context))
        sinaImage.setOnClickListener(SinaLoginClickListener(context))

        // A missing key yields "", and that empty URL is still passed to O1 and Q1 together with
        // its label.
        val configManager = AppConfigManager.getInstance()
        val userAgreementUrl = configManager.preferences.getString(PrefKeys.userAgreementUrl, "")
        val privateAgreementUrl = configManager.preferences.getString(PrefKeys.privateAgreementUrl, "")
        val authPageActIn = "shanyan_demo_fade_in_anim"
        val authPageActOut = "shanyan_dmeo_fade_out_anim"
        // The builder calls that follow are the same as in createBindPhoneUi, except for the
        // button text and the values passed to N2, L3 and l2.
        M1(authPageActIn, authPageActOut)
        y2(Color.parseColor("#222222"))
        G2("")
        J2(18)
        I2(Color.parseColor("#222222"))
        s2(true)
        c2(0f)
        U1(true)
        e2(false)
        Q3(false)
        Q2(Color.parseColor("#222222"))
        R2(24)
        K2(50)
        N2(170)
        I3(false)
        O3(12)
        L3(230)
        m2("一键登录")
        o2(Color.WHITE)
        i2(checkDrawable)
        p2(15)
        h2(45)
        l2(255)
        q2(ScreenUtils.getScreenWidth(context, true) - 60)
        O1("用户协议", userAgreementUrl)
        Q1("隐私政策", privateAgreementUrl)
        N1(Color.parseColor("#ABABAB"), Color.parseColor("#007DCD"))
        // The last text part is built at runtime from the app_name string resource, so the app's
        // name appears in it.
        t3("同意", "和", "、", "、", "并授权" + context.getString(R.string.app_name) + "获取手机号")
        l3(15)
        q3(false)
        w3(12)
        n3(26)
        X1(false)
        B3(true)
        G3(Color.parseColor("#222222"))
        // Four views are added in this order: the close and slogan header, the greeting, the phone
        // and password options, and the social icons.
        J1(
            title,
            false,
            false,
            null
        )
        J1(
            descView,
            false,
            false,
            null
        )
        J1(
            otherLoginLayoutD,
            false,
            false,
            null
        )
        J1(
            otherLoginLayout,
            false,
            false,
            null
        )
    }.build()

    /**
     * showSkip only controls whether the "跳过" confirm button is visible. When the button is shown,
     * it does exactly what back does, because both callbacks below perform the same three steps.
     */
    @SuppressLint("SetTextI18n")
    fun createBindPhoneUi(context: Context, showSkip: Boolean) = ShanYanUIConfig.Builder().apply {
        val checkDrawable = ContextCompat.getDrawable(context, R.drawable.shanyan_demo_auth_bt)
        val title = CommonTitle(context, null)
        title.title = "绑定手机号"
        title.visibilityConfirm = showSkip
        title.textConfirm = "跳过"
        title.setCommonTitleCallBackListener(object : CommonTitle.CommonTitleCallBackListener {
            override fun btnBackOnClick() {
                // Listeners are removed and the auth activity is finished before BindPhoneActivity
                // is finished, so the SDK page and the bind screen close together.
                com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().removeAllListener()
                com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().finishAuthActivity()
                ActivityUtils.finishActivity(BindPhoneActivity::class.java)
            }

            override fun btnConfirmOnClick() {
                com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().removeAllListener()
                com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().finishAuthActivity()
                ActivityUtils.finishActivity(BindPhoneActivity::class.java)
            }
        })
        val headView = LayoutInflater.from(context).inflate(R.layout.shanyan_bind_head_layout, null) as RelativeLayout
        val headParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // The header sits 80dp from the top and the alternate-phone tip sits 360dp from the top.
        // Both are centered horizontally.
        headParams.setMargins(0, ScreenUtils.dp2px(context, 80f), 0, 0)
        headParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        headView.setLayoutParams(headParams)
        val headImg = headView.findViewById<ImageView>(R.id.ivHead)
        val headName = headView.findViewById<TextView>(R.id.tvNickName)
        // User info is stored as a JSON string. If the string is empty or fails to parse into a
        // non-null UserInfor, the header keeps whatever its layout shows by default.
        val userInfor = UserStore.getInstance().getUserInfo()
        if (userInfor.isNotEmpty()) {
            val bindUser = GsonUtils.fromJson(userInfor, UserInfor::class.java)
            bindUser?.let {
                headImg.loadCircleImageRes(it.headPic, R.mipmap.image_default_round)
                headName.text = it.nickName
            }
        }

        val otherTip =
            LayoutInflater.from(context).inflate(R.layout.shanyan_bind_other_layout, null) as RelativeLayout
        val otherParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        otherParams.setMargins(0, ScreenUtils.dp2px(context, 360f), 0, 0)
        otherParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        otherTip.setLayoutParams(otherParams)
        val tvOtherPhone = otherTip.findViewById<TextView>(R.id.tvOtherPhone)
        tvOtherPhone.setOnClickListener(BindPhoneByCodeClickListener(context))

        val configManager = AppConfigManager.getInstance()
        val userAgreementUrl = configManager.preferences.getString(PrefKeys.userAgreementUrl, "")
        val privateAgreementUrl = configManager.preferences.getString(PrefKeys.privateAgreementUrl, "")

        val authPageActIn = "shanyan_demo_fade_in_anim"
        val authPageActOut = "shanyan_dmeo_fade_out_anim"
        M1(authPageActIn, authPageActOut)

        y2(Color.parseColor("#222222"))
        G2("")
        J2(18)
        I2(Color.parseColor("#222222"))
        s2(true)
        c2(0f)
        U1(true)
        e2(false)
        Q3(false)
        Q2(Color.parseColor("#222222"))
        R2(24)
        K2(50)
        // N2 230, L3 290 and l2 315 are each exactly 60 more than the 170, 230 and 255 used in
        // createQuickLoginUi.
        N2(230)
        I3(false)
        O3(12)
        L3(290)
        m2("一键绑定")
        o2(Color.WHITE)
        i2(checkDrawable)
        p2(15)
        h2(45)
        l2(315)
        q2(ScreenUtils.getScreenWidth(context, true) - 60)
        O1("用户协议", userAgreementUrl)
        Q1("隐私政策", privateAgreementUrl)
        N1(Color.parseColor("#ABABAB"), Color.parseColor("#007DCD"))
        t3("同意", "和", "、", "、", "并授权" + context.getString(R.string.app_name) + "获取手机号")
        l3(15)
        q3(false)
        w3(12)
        n3(26)
        X1(false)
        B3(true)
        G3(Color.parseColor("#222222"))

        // Only three views are added here, with no guest-login or social-login blocks. The only
        // way out besides the one-key button is the code-binding tip.
        J1(
            title,
            false,
            false, null
        )
        J1(
            headView,
            false,
            false, null
        )
        J1(
            otherTip,
            false,
            false, null
        )
    }.build()

    /**
     * Closes the SDK auth page and QuickLoginActivity. When isForceLogin is true, it also finishes
     * every activity that ActivityUtils tracks, so nothing stays open behind the login page.
     */
    private class QuickLoginCloseListener(private val isForceLogin: Boolean) : View.OnClickListener {
        override fun onClick(v: View) {
            com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().removeAllListener()
            com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().finishAuthActivity()
            ActivityUtils.finishActivity(QuickLoginActivity::class.java)

            if (isForceLogin) {
                ActivityUtils.finishAllActivities()
            }

        }
    }

    /**
     * Each click creates and shows a new MilitaryDialog. The selection only changes the greeting
     * text. Nothing in this class stores the choice.
     */
    private class SloganPickerClickListener(private val context: Context) : View.OnClickListener {
        override fun onClick(v: View) {
            val dialog = MilitaryDialog(context)
            dialog.setOnChangeMilitaryListener(SloganSelectListener())
            dialog.show()
        }


        /**
         * index is treated as 1-based, like the stored value read in createQuickLoginUi. Selecting
         * 1, for example, shows armyNames[0]. The text goes to the shared sloganView rather than
         * to any view held by this listener.
         */
        private class SloganSelectListener : MilitaryDialog.MilitaryChangeListener {
            override fun onMilitarySelected(index: Int) {
                sloganView?.text = "欢迎来到迷彩虎" + ArmyConfig.armyNames[index - 1]
            }
        }
    }


    /**
     * Opens the SMS phone login screen without finishing the auth page, so that page is still
     * there when the user returns.
     */
    private class PhoneLoginClickListener(private val context: Context) : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityUtils.startActivity(Intent(context, PhoneLoginActivity::class.java))
        }
    }

    /**
     * Opens the password login screen. As with the phone option, the auth page is left open.
     */
    private class AccountLoginClickListener(private val context: Context) : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityUtils.startActivity(Intent(context, AccountLoginActivity::class.java))
        }
    }

    /**
     * The three social listeners differ only in the SHARE_MEDIA value put under
     * ArmyConfig.ExtraKeys.name. PlatFormInfoActivity receives that platform in the extra.
     */
    private class QqLoginClickListener(private val context: Context) : View.OnClickListener {
        override fun onClick(v: View) {
            LogUtils.d("loginQQ")
            val intent = Intent(context, PlatFormInfoActivity::class.java)
            intent.putExtra(ArmyConfig.ExtraKeys.name, SHARE_MEDIA.QQ)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Passes SHARE_MEDIA.WEIXIN, and otherwise works the same as the QQ listener.
     */
    private class WxLoginClickListener(private val context: Context) : View.OnClickListener {
        override fun onClick(v: View) {
            LogUtils.d("loginWx")
            val intent = Intent(context, PlatFormInfoActivity::class.java)
            intent.putExtra(ArmyConfig.ExtraKeys.name, SHARE_MEDIA.WEIXIN)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Passes SHARE_MEDIA.SINA, and otherwise works the same as the QQ listener.
     */
    private class SinaLoginClickListener(private val context: Context) : View.OnClickListener {
        override fun onClick(v: View) {
            LogUtils.d("loginSina")
            val intent = Intent(context, PlatFormInfoActivity::class.java)
            intent.putExtra(ArmyConfig.ExtraKeys.name, SHARE_MEDIA.SINA)
            ActivityUtils.startActivity(intent)
        }
    }


    /**
     * Opens the verification-code binding screen from the bind page's tip. The SDK auth page is
     * not finished first.
     */
    private class BindPhoneByCodeClickListener(private val context: Context) : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityUtils.startActivity(Intent(context, BindPhoneByCodeActivity::class.java))
        }
    }
}
