/*
 * Drives the arms fragment against the server that ServerRule provides. Each test hosts the
 * fragment in a bare activity, waits for the button list to load, and then checks the list, the
 * camera permission flow, or the empty and error views. open builds the host and returns both the
 * fragment and its list adapter. answer plays the system's side of one permission request, so the
 * camera test must click the item first and then call answer once for each request. Server state
 * can be changed, or the server stopped, before open runs.
 */
package com.app.micaihu.view.arms.fragment

import android.Manifest.permission.CAMERA
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.micaihu.view.arms.adapter.ArmsAdapter
import com.app.micaihu.view.camera.activity.CameraActivity
import com.app.server.SysModule
import com.blankj.utilcode.util.UtilsTransActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ArmsFragmentTest {
    @get:Rule
    val rule = ServerRule()
    /**
     * Robolectric records started activities and granted permissions on the application, and the
     * permission steps below read and change that record.
     */
    private val app = RuntimeEnvironment.getApplication()

    private fun open(): Pair<ArmsFragment, ArmsAdapter> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ArmsFragment()
        // commitNow runs the transaction at once, so the fragment's view exists for the lookup on
        // the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The cast fails if the list holds any adapter other than ArmsAdapter; tests read the
        // loaded buttons straight from this adapter.
        val adapter = fragment.requireView().findViewById<RecyclerView>(R.id.rvArms).adapter as ArmsAdapter
        return fragment to adapter
    }

    /** The screen the app opened for the system's question: it asks for [permission], and the user answers. */
    private fun answer(permission: String, granted: Boolean) {
        // The app starts a helper screen for the permission request. Setting that screen up from
        // the started intent lets it make its request, which the shadow then records.
        val asking = Robolectric.buildActivity(UtilsTransActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val asked = shadowOf(asking).lastRequestedPermission
        // Exactly one permission may be asked for, so any extra one fails this check.
        assertEquals(listOf(permission), asked.requestedPermissions.toList())
        // nextStartedActivity takes intents off a queue. This pops the system request that the
        // helper screen started, so later checks in the test see only what comes after it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).nextStartedActivity.action)
        // The grant state is set before the result is delivered, so code that checks the
        // permission again on the result sees the answer.
        if (granted) shadowOf(app).grantPermissions(permission) else shadowOf(app).denyPermissions(permission)
        // Once denied, the system tells the app to explain before it asks again.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(permission, !granted)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // The answer is delivered under the request code the helper screen used itself.
        asking.onRequestPermissionsResult(asked.requestCode, arrayOf(permission), intArrayOf(result))
    }

    @Test
    fun showsTheButtonsTheServerHolds() {
        val (_, adapter) = open()
        waitFor("the buttons") { adapter.data.isNotEmpty() }
        assertEquals(listOf("战术望远镜", "军力排行榜", "前世今生", "历史上的今天"), adapter.data.map { it.title })
    }

    @Test
    fun theCameraItemAsksForTheCameraAndOpensTheCameraOnlyOnceGranted() {
        val (fragment, adapter) = open()
        waitFor("the buttons") { adapter.data.isNotEmpty() }
        // The camera entry is found by its type, not by its position. indexOfFirst gives -1 when
        // nothing matches, the holder lookup then returns null, and the !! fails the test.
        val camera = adapter.data.indexOfFirst { it.type == ArmyConfig.ExtraFlags.isOriginal }
        fragment.requireView().findViewById<RecyclerView>(R.id.rvArms).findViewHolderForAdapterPosition(camera)!!.itemView.performClick()

        // A denial must show the explanation dialog and start nothing; assertNull confirms that no
        // camera screen is waiting in the queue.
        answer(CAMERA, granted = false)
        val explanation = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.permission_rationale_message), explanation.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertNull(shadowOf(app).nextStartedActivity)

        explanation.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Running the main looper lets the work posted by the button click happen, so the second
        // request exists before answer looks for it.
        shadowOf(Looper.getMainLooper()).idle()
        answer(CAMERA, granted = true)
        // The camera screen starts only after the grant.
        assertEquals(CameraActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun withNoButtonsShowsTheEmptyView() {
        // Clearing the server's buttons before open runs makes the load return an empty list.
        rule.server.module(SysModule::class.java).buttons.clear()
        val (_, adapter) = open()
        // The empty layout is filled in after the load, so the test waits for the tvEmptyView text
        // rather than for data.
        waitFor("the empty view") { adapter.emptyLayout?.findViewById<TextView>(R.id.tvEmptyView) != null }
        val text = adapter.emptyLayout!!.findViewById<TextView>(R.id.tvEmptyView)
        assertEquals("更多精彩,敬请期待...", text.text.toString())
        assertTrue(adapter.data.isEmpty())
    }

    @Test
    fun whenTheServerIsDownShowsTheErrorView() {
        // With the server stopped the load fails, and the fragment must show an error instead of
        // the empty-list view.
        rule.server.stop()
        val (fragment, adapter) = open()
        // The error view is a text view with no id, placed as the empty layout's first child. The
        // wait checks both conditions before the text is read.
        waitFor("the error view") { adapter.emptyLayout?.getChildAt(0)?.id == View.NO_ID && adapter.emptyLayout?.getChildAt(0) is TextView }
        assertTrue(adapter.data.isEmpty())
        assertEquals(fragment.getString(R.string.empty_network_error), (adapter.emptyLayout!!.getChildAt(0) as TextView).text.toString())
    }
}
