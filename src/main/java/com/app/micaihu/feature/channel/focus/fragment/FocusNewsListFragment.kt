package com.app.micaihu.feature.channel.focus.fragment

import com.app.micaihu.news.top.view.TopNewsFragment

/**
 * The home screen's headlines tab, grouped by date (/news/topNewsDate).
 */
class FocusNewsListFragment : TopNewsFragment()
