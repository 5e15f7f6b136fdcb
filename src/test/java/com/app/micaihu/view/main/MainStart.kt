package com.app.micaihu.view.main

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.manager.AppConfigManager
import com.app.micaihu.manager.UserInforManager
import com.blankj.utilcode.util.SPUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * MainActivity as the splash opens it, on a device that has run the app before (prefs as [prefs]
 * leave them, storage granted unless [storage] is false), signed in as [uid] when given.
 */
fun startMain(uid: String? = null, storage: Boolean = true, prefs: SPUtils.() -> Unit = {}): ActivityController<MainActivity> {
    SPUtils.getInstance().clear(true)
    AppConfigManager.getInstance().preferences.edit().clear().commit()
    val app = shadowOf(RuntimeEnvironment.getApplication())
    val storagePermissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
    if (storage) app.grantPermissions(*storagePermissions) else app.denyPermissions(*storagePermissions)
    if (uid != null) UserInforManager.getInstance().saveUserInfor(UserInfor().apply { this.uid = uid })
    SPUtils.getInstance().prefs()
    return Robolectric.buildActivity(MainActivity::class.java).setup().also { shadowOf(Looper.getMainLooper()).idle() }
}

/** The first view under [root] showing [text]. */
fun View.withText(text: String): View? = when {
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).withText(text) }.firstOrNull()
    else -> null
}
