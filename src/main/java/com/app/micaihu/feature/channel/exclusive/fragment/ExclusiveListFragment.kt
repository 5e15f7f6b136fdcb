package com.app.micaihu.feature.channel.exclusive.fragment

import com.app.micaihu.video.list.ui.VideoListFragment

/**
 * The home screen's exclusive tab: articles and videos of a channel with the column strip
 * (/news/exclusives).
 */
class ExclusiveListFragment : VideoListFragment()
