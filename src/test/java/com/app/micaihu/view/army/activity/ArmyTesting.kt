package com.app.micaihu.view.army.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.testing.waitFor
import com.app.utils.user.UserStore
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Signs the user uid in, as the login screens leave it. */
fun login(uid: String) = UserStore.getInstance().setUserInfo("""{"uid":"$uid","token":"t$uid"}""")

/** Starts the screen with the extras the app gives it. */
fun <T : Activity> start(type: Class<T>, vararg extras: Pair<String, String>): T {
    val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), type)
    extras.forEach { intent.putExtra(it.first, it.second) }
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** Starts the screen that [from] asked to open, with the intent it gave. */
fun <T : Activity> follow(from: Activity, type: Class<T>): T {
    val intent = shadowOf(from.application).nextStartedActivity
    check(intent.component?.className == type.name) { "opened ${intent.component?.className}, not ${type.name}" }
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** Taps the view id (or the row itself) of row position in the list. */
fun RecyclerView.tap(position: Int, id: Int = View.NO_ID) {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    val row = findViewHolderForAdapterPosition(position)!!.itemView
    (if (id == View.NO_ID) row else row.findViewById(id)).performClick()
}

/** The dialog of that type the screen shows, once it shows it. */
fun <T> FragmentActivity.dialog(type: Class<T>): T {
    waitFor(type.simpleName) { supportFragmentManager.fragments.any { type.isInstance(it) } }
    return type.cast(supportFragmentManager.fragments.first { type.isInstance(it) })
}

/** The text of the last toast shown (blankj's ToastUtils puts it in a view of its own). */
fun lastToast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    ?: ShadowToast.getTextOfLatestToast()?.toString()

fun waitForToast(text: String) = waitFor("toast $text") { lastToast() == text }

val armyId = ArmyConfig.ExtraKeys.id
val toUid = ArmyConfig.ExtraKeys.toUid
