/*
 * Keeps the uid from the parameter1 extra for the page to read. The start helper builds that
 * intent.
 */
package com.app.micaihu.view.user.userinfo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.ui.base.AppActivity
import com.app.micaihu.R

/**
 * A user's page, named by the `parameter1` extra (the user's uid).
 */
class MyHomepageDynamicActivity : AppActivity() {
    var uid: String = ""
        private set

    override fun getLayoutId() = R.layout.plain_detail_activity

    override fun handleExtras(extras: Bundle) {
        uid = extras.getString("parameter1") ?: ""
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity?, uid: String?) {
            // A null activity makes this do nothing. A null uid is still put in the intent, and
            // handleExtras turns it into an empty string.
            activity?.startActivity(Intent(activity, MyHomepageDynamicActivity::class.java).putExtra("parameter1", uid))
        }
    }
}
