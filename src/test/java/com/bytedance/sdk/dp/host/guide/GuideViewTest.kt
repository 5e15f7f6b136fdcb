/*
 * Checks GuideView's walk through its steps. Each test builds the guide from a map of step names
 * to GuideConfig.Step entries that share one TextView target. The guide is placed in a Robolectric
 * activity and each end-listener call is counted in ended. The skip label shows position over
 * total and next advances a step. A bare touch-up does not end the guide, and got-it, skip or next
 * on a single step does.
 */
package com.bytedance.sdk.dp.host.guide

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.bytedance.sdk.dp.dpsdk_live.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GuideViewTest {
    /**
     * A new test instance is made for each test, so each test gets its own activity and ended
     * starts at 0.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private var ended = 0

    private fun show(vararg steps: String): GuideView {
        val target = TextView(activity)
        val guide = GuideView(activity, HashMap(steps.associateWith { GuideConfig.Step(target) }))
        guide.setEndListener { ended++ }
        activity.setContentView(guide)
        guide.show()
        return guide
    }

    private fun GuideView.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun walksTheStepsWithNextAndATap() {
        val guide = show("step1", "step2", "step3")
        assertEquals("点击\"关注\"，作者的新作品会出现在\"关注\"页", guide.text(R.id.ttdp_follow_step1_content))
        assertEquals("跳过 1/3", guide.text(R.id.ttdp_step_skip))
        guide.findViewById<View>(R.id.ttdp_next_step).performClick()
        assertEquals("跳过 2/3", guide.text(R.id.ttdp_step_skip))
        // A touch-up at the origin is dispatched to check that a tap outside the buttons does not
        // end the guide.
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals(0, ended)
        guide.findViewById<View>(R.id.ttdp_got_it).performClick()
        assertEquals(1, ended)
        // Ending the guide also removes all of its child views.
        assertEquals(0, guide.childCount)
    }

    @Test
    fun skipEndsTheGuideAndALastStepEndsOnGotIt() {
        // Skip on the first of two steps ends the guide at once.
        show("step1", "step2").findViewById<View>(R.id.ttdp_step_skip).performClick()
        assertEquals(1, ended)
        val guide = show("step2")
        assertEquals("跳过 1/1", guide.text(R.id.ttdp_step_skip))
        // On a guide whose only step is the last, the next button reads as the got-it label and
        // ends the guide, which brings the count for this test to 2.
        assertEquals("我知道了", guide.text(R.id.ttdp_next_step))
        guide.findViewById<View>(R.id.ttdp_next_step).performClick()
        assertEquals(2, ended)
    }
}
