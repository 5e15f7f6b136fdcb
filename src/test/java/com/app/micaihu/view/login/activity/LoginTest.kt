/*
 * Exercises the sign-in routes (one-key through the SIM number, phone with SMS code, password,
 * third-party platforms and the last-used account), plus phone binding and password reset, against
 * the UserModule of the fake server. Each test opens a screen with open() and then follows the
 * app's navigation with next(). next() waits until the app has asked for the expected activity and
 * builds it from the intent the app sent. Success is judged by the uid UserStore holds, and
 * server-side users and codes are read straight from UserModule. Preferences are wiped before each
 * test, so no login, last user or branch carries over.
 */
package com.app.micaihu.view.login.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.app.micaihu.R
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.manager.UserInforManager
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.server.ArmyModule
import com.app.server.UserModule
import com.app.utils.user.UserStore
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.chuanglan.shanyan_sdk.AuthPageActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tuo.customview.VerificationCodeView
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * Getters, so each use reads the current application and module rather than a value captured
     * when the test object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val users get() = rule.server.module(UserModule::class.java)

    @Before
    fun clearStore() {
        // Clears the default SPUtils store with a synchronous commit before each test.
        SPUtils.getInstance().clear(true)
    }

    /**
     * setClass only points the intent at T and keeps any extras on it, so both a blank intent and
     * one the app built can be opened.
     */
    private inline fun <reified T : Activity> open(intent: Intent = Intent()): T =
        Robolectric.buildActivity(T::class.java, intent.setClass(app, T::class.java)).setup().get()

    /** Opens the activity the app asked for last, as the system would. */
    private inline fun <reified T : Activity> next(): T {
        var intent: Intent? = null
        // Each poll pops one started intent and drops intents for other activities, so this
        // returns the first matching start not yet consumed; if none comes, waitFor fails with
        // this description.
        waitFor("${T::class.java.simpleName} to be started") {
            intent = shadowOf(app).nextStartedActivity
            intent?.component?.className == T::class.java.name
        }
        return open(intent!!)
    }

    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Wrapping performClick in assertTrue makes a tap on a view with no click listener fail the
     * test at once.
     */
    private fun Activity.tap(id: Int) = assertTrue(findViewById<View>(id).performClick())

    private fun simNumber(number: String) {
        // Grants READ_PHONE_STATE and sets the line number that one-key login reads; without this,
        // QuickLoginActivity falls back to phone login, as the second test shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setLine1Number(number)
    }

    /** Consents on the one-key page the app opened. */
    private fun consentOnAuthPage() {
        val page = next<AuthPageActivity>()
        // The auth page builds its views in code, so the first Button child of the content root is
        // taken as the consent button.
        val root = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (0 until root.childCount).map { root.getChildAt(it) }.first { it is Button }.performClick()
    }

    /** A user the server knows and the app holds as signed in. */
    private fun signedIn(uid: String): UserModule.User {
        // The same User object goes into the server map and into the app's local store, so the app
        // sends a token the server accepts and tests can watch that object change.
        val user = UserModule.User().apply { this.uid = uid; token = "token-$uid" }
        users.users[uid] = user
        UserInforManager.getInstance().saveUserInfor(UserInfor().apply { this.uid = uid; token = user.token })
        return user
    }

    private fun signedInUid() = UserStore.getInstance().getUid()

    @Test
    fun oneKeyLoginSignsInTheSimNumber() {
        var posted = false
        // observeForever needs no lifecycle; posted takes whatever value the loginSuccess event
        // carries.
        LiveEventBus.get("loginSuccess", Boolean::class.java).observeForever { posted = it }
        simNumber("13900000002")
        val quick = open<QuickLoginActivity>()
        consentOnAuthPage()
        waitFor("signed in") { signedInUid().isNotEmpty() }
        // The server found or made the account for the SIM number, and the app must hold exactly
        // its uid and token.
        val user = users.byMobile("13900000002")!!
        assertEquals(user.uid, signedInUid())
        assertEquals(user.token, UserStore.getInstance().getToken())
        assertTrue(posted)
        assertTrue(quick.isFinishing)
    }

    @Test
    fun withoutASimNumberOneKeyFallsBackToPhoneLogin() {
        open<QuickLoginActivity>()
        next<PhoneLoginActivity>()
    }

    @Test
    fun phoneAndSmsCode() {
        val login = open<PhoneLoginActivity>()
        login.type(R.id.etPhone, "12345")
        login.findViewById<CheckBox>(R.id.cbAgree).isChecked = true
        login.tap(R.id.tvLoginCode)
        // A five-digit number is refused before any code is requested, so the server's code map
        // stays empty.
        waitFor("the refusal") { toast() == "请输入正确的手机号" }
        assertTrue(users.codes.isEmpty())

        login.type(R.id.etPhone, "13900000003")
        login.tap(R.id.tvLoginCode)
        val codePage = next<PhoneCodeActivity>()
        assertEquals("13900000003", codePage.findViewById<TextView>(R.id.tvPhone).text.toString())
        // Codes are keyed by mobile and a route type joined with a bar; this route stores under 5,
        // and the tests below use 2 and 1.
        val code = users.codes["13900000003|5"]!!
        val field = codePage.findViewById<VerificationCodeView>(R.id.verificationCodeView).editText
        // A wrong code that is sure to differ: 1111 when the real code happens to be 0000,
        // otherwise 0000.
        field.setText(if (code == "0000") "1111" else "0000")
        waitFor("the wrong code refused") { toast() == "验证码错误" }
        // An empty uid means nobody is signed in.
        assertEquals("", signedInUid())

        field.setText(code)
        waitFor("signed in") { signedInUid().isNotEmpty() }
        assertEquals(users.byMobile("13900000003")!!.uid, signedInUid())
        // An account created by SMS sign-in must have no entry in the ArmyModule's member map.
        assertNull("a new account is in no army", rule.server.module(ArmyModule::class.java).members[signedInUid()])
        assertTrue(codePage.isFinishing)
    }

    @Test
    fun passwordLogin() {
        val page = open<AccountLoginActivity>()
        // 13800000001 with soldier01 is the server's account 10001, as the later login shows; a
        // wrong password brings the refusal toast and no sign-in.
        page.type(R.id.etPhone, "13800000001")
        page.type(R.id.etPassWord, "wrong")
        page.tap(R.id.tvLogin)
        waitFor("the refusal") { toast() == "手机号或密码错误" }
        assertEquals("", signedInUid())

        page.type(R.id.etPassWord, "soldier01")
        page.tap(R.id.tvLogin)
        waitFor("signed in") { signedInUid() == "10001" }
        assertTrue(page.isFinishing)
    }

    @Test
    fun thirdPartyLoginFindsTheSameAccountFromEitherScreen() {
        // Installing the WeChat client package lets the app treat that platform as available; QQ
        // stays uninstalled for the last part.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = SHARE_MEDIA.WEIXIN.clientPackage })
        val login = open<PhoneLoginActivity>()
        login.tap(R.id.ivWxLogin)
        // With the agreement box unticked, the tap only shows a toast, read right after the click.
        assertEquals("请勾选同意后再进行登录", toast())
        login.findViewById<CheckBox>(R.id.cbAgree).isChecked = true
        login.tap(R.id.ivWxLogin)
        waitFor("signed in") { signedInUid().isNotEmpty() }
        val uid = signedInUid()
        // The new account has exactly one linked platform key.
        assertEquals(setOf("1"), users.users[uid]!!.platforms.keys)
        // No mobile on the account: binding a phone comes next, and can be skipped.
        val bind = next<BindPhoneActivity>()
        assertTrue(bind.intent.getBooleanExtra(ArmyConfig.ExtraKeys.showSkip, false))

        // After logging out, signing in again with the same platform from the platform-info screen
        // must give the same uid.
        UserInforManager.getInstance().logout()
        open<PlatFormInfoActivity>(Intent().putExtra(ArmyConfig.ExtraKeys.name, SHARE_MEDIA.WEIXIN))
        waitFor("signed in again") { signedInUid().isNotEmpty() }
        assertEquals(uid, signedInUid())

        UserInforManager.getInstance().logout()
        // QQ is not installed, so the screen refuses with a toast, stays open, and nobody is
        // signed in.
        val qq = open<PlatFormInfoActivity>(Intent().putExtra(ArmyConfig.ExtraKeys.name, SHARE_MEDIA.QQ))
        assertEquals("请先安装QQ客户端", toast())
        assertEquals("", signedInUid())
        assertFalse(qq.isFinishing)
    }

    @Test
    fun lastUserSignsInAgain() {
        // A stored last user makes QuickLoginActivity route to LastLoginActivity, which shows that
        // user's nickname.
        UserStore.getInstance().setLastUserInfo(GsonUtils.toJson(UserInfor().apply { uid = "10001"; nickName = "老兵张三" }))
        open<QuickLoginActivity>()
        val last = next<LastLoginActivity>()
        assertEquals("老兵张三", last.findViewById<TextView>(R.id.tvNickName).text.toString())
        last.tap(R.id.tvLogin)
        waitFor("signed in") { signedInUid() == "10001" }
        assertEquals(users.users["10001"]!!.token, UserStore.getInstance().getToken())
    }

    @Test
    fun bindPhoneByOneKey() {
        // Waits on the very User object signedIn put in the server map until its mobile becomes
        // the SIM number; the bind screen then closes.
        val user = signedIn("20001")
        simNumber("13900000005")
        val bind = open<BindPhoneActivity>()
        consentOnAuthPage()
        waitFor("the phone bound") { user.mobile == "13900000005" }
        waitFor("the bind screen closed") { bind.isFinishing }
    }

    @Test
    fun oneKeyBindOnATakenNumberMergesIntoTheChosenOtherAccount() {
        signedIn("20002")
        // 13800000001 already belongs to 10001, so binding it to 20002 brings up the conflict
        // dialog.
        simNumber("13800000001")
        open<BindPhoneActivity>()
        consentOnAuthPage()
        waitFor("the conflict dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("老兵张三", dialog.findViewById<TextView>(R.id.tvNickNameOther).text.toString())
        // Picking the other account's row and confirming signs in as 10001 and removes 20002 from
        // the server.
        dialog.findViewById<View>(R.id.rlOther).performClick()
        dialog.findViewById<View>(R.id.tvOk).performClick()
        waitFor("signed in as the chosen account") { signedInUid() == "10001" }
        assertNull(users.users["20002"])
    }

    @Test
    fun bindPhoneBySmsCodeKeepingTheCurrentAccountOnAConflict() {
        // On the same conflict, confirming without picking the other row keeps the current
        // account.
        val user = signedIn("20003")
        val enter = open<BindPhoneByCodeActivity>()
        enter.type(R.id.etPhone, "13800000001")
        enter.findViewById<CheckBox>(R.id.cbAgree).isChecked = true
        enter.tap(R.id.tvLoginCode)
        val confirm = next<BindPhoneByCodeConfirmActivity>()
        confirm.findViewById<VerificationCodeView>(R.id.verificationCodeView).editText.setText(users.codes["13800000001|2"])
        waitFor("the conflict dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvOk).performClick()
        // 10001 is removed and the number moves to 20003, while the app's uid and token stay those
        // of 20003.
        waitFor("the current account kept") { users.users["10001"] == null && confirm.isFinishing }
        assertEquals("13800000001", user.mobile)
        assertEquals("20003", signedInUid())
        assertEquals(user.token, UserStore.getInstance().getToken())
    }

    @Test
    fun forgottenPasswordInTwoSteps() {
        val first = open<ForgetPasswordActivity>()
        first.type(R.id.etPhone, "13900000007")
        // Step one refuses an unregistered number, and no second screen opens.
        first.tap(R.id.tvLogin)
        waitFor("the refusal") { toast() == "该手机号未注册" }

        first.type(R.id.etPhone, "13800000001")
        first.tap(R.id.tvLogin)
        val second = next<ForgetPasswordConfirmActivity>()
        // The code is requested once the second step opens, so the test waits for it before typing
        // it.
        waitFor("the code sent") { users.codes["13800000001|1"] != null }
        second.type(R.id.etCode, users.codes["13800000001|1"]!!)
        second.type(R.id.etPassWord1, "newpass1")
        second.type(R.id.etPassWord2, "newpass2")
        // Mismatched passwords are refused locally; the toast is read right after the tap.
        second.tap(R.id.tvOk)
        assertEquals("密码不一致", toast())
        second.type(R.id.etPassWord2, "newpass1")
        second.tap(R.id.tvOk)
        // A successful reset finishes the first step's screen as well.
        waitFor("both steps closed") { first.isFinishing && second.isFinishing }

        // The server now accepts only the new password for 10001.
        val login = open<AccountLoginActivity>()
        login.type(R.id.etPhone, "13800000001")
        login.type(R.id.etPassWord, "newpass1")
        login.tap(R.id.tvLogin)
        waitFor("signed in with the new password") { signedInUid() == "10001" }
    }

    @Test
    fun theChosenBranchIsStoredAndSentWithLaterLogins() {
        val login = open<PhoneLoginActivity>()
        login.tap(R.id.tvChange)
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvMilitary)
        // The branch list fills asynchronously; row position 2 is stored as 3, and the title
        // follows the choice.
        waitFor("the branches") { list.findViewHolderForAdapterPosition(2) != null }
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals("3", UserStore.getInstance().getMilitary())
        assertEquals("欢迎来到迷彩虎空军", login.findViewById<TextView>(R.id.tvTitle).text.toString())

        val account = open<AccountLoginActivity>()
        account.type(R.id.etPhone, "13800000001")
        account.type(R.id.etPassWord, "soldier01")
        account.tap(R.id.tvLogin)
        waitFor("signed in") { signedInUid() == "10001" }
        // The later password login sends the stored branch, and the server saves it on the
        // account.
        assertEquals("3", users.users["10001"]!!.military)
    }
}
