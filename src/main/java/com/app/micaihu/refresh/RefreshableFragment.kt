package com.app.micaihu.refresh

/**
 * The home screen's name for a tab it can refresh: the same as [LazyLoadFragment].
 */
abstract class RefreshableFragment : LazyLoadFragment()
