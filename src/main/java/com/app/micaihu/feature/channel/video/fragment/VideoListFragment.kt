package com.app.micaihu.feature.channel.video.fragment

/**
 * The home screen's video tab: videos that play in their rows (/video/videoColumn).
 */
class VideoListFragment : com.app.micaihu.video.view.VideoListFragment()
