package com.app.micaihu.testing

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Shows [adapter] in a tall list on a screen of its own, every row laid out. */
class ListHost(val adapter: RecyclerView.Adapter<*>) {
    val activity: FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val list = RecyclerView(activity).also {
        it.layoutManager = LinearLayoutManager(activity)
        it.adapter = adapter
        activity.setContentView(it)
    }

    /** The laid-out row at [position]. */
    fun row(position: Int): View {
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The holder of [position] laid out alone in a one-pixel list that keeps no spare views, so
     * the holder of the row shown before goes back to the pool for a later row of its type.
     */
    fun rowAlone(position: Int): RecyclerView.ViewHolder {
        list.setItemViewCacheSize(0)
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1)
        return list.findViewHolderForAdapterPosition(position)!!
    }
}
