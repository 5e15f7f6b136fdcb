/*
 * Shows a horizontal strip of video channels above a list and opens a channel's video screen when
 * one is tapped. The ChannelHeaderAdapter is created lazily. The rvHeader RecyclerView gets its
 * horizontal layout manager and adapter only when setListData or initEvents first touches the
 * adapter, so that must happen after the header layout has been inflated. The view is built on
 * whichever activity is on top when it is constructed.
 */
package com.app.micaihu.video.header

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseLinearLayout
import com.app.micaihu.R
import com.app.micaihu.bean.news.VideoChannel
import com.app.micaihu.home.news.ChannelHeaderAdapter
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.app.micaihu.view.newsdetail.VideoShowActivity
import com.blankj.utilcode.util.ActivityUtils
import kotlinx.android.synthetic.main.exclusive_list_header.view.*

@SuppressLint("ViewConstructor")
class VideoChannelHeader : BaseLinearLayout(ActivityUtils.getTopActivity()) {

    private val exclusiveListAdapter: ChannelHeaderAdapter by lazy {
        initAdapter(rvHeader, context)
    }

    // Replaces the whole strip with a mutable copy of the given list rather than appending to it.
    fun setListData(list: List<VideoChannel>) {
        exclusiveListAdapter.setNewInstance(list.toMutableList())
    }

    private fun initAdapter(
        recyclerView: RecyclerView,
        context: Context?
    ): ChannelHeaderAdapter {
        val channelAdapter = ChannelHeaderAdapter()
        val layoutManager: LinearLayoutManager = WrapContentLinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = channelAdapter
        return channelAdapter
    }

    override fun initEvents() {
        // A tap reads the channel at that position and passes its id as parameter1 to
        // VideoShowActivity.
        exclusiveListAdapter.setOnItemClickListener { adapter, view, position ->
            val videoChannel = exclusiveListAdapter.getItem(position)
            val intent = Intent(context, VideoShowActivity::class.java)
            intent.putExtra("parameter1", videoChannel.id)
            ActivityUtils.startActivity(intent)
        }
    }

    override val layoutId: Int
        get() = R.layout.exclusive_list_header


    override fun initView() {

    }
}
