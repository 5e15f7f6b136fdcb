/*
 * Base for channel tabs, each with its own presenter, that the home screen can tell to reload
 * through refresh.
 */
package com.app.micaihu.refresh

import app.mvp.BasePresenter
import app.mvp.MvpView
import app.ui.base.MvpFragment

/**
 * 可由首页刷新的频道页
 */
abstract class RefreshableFragment<V : MvpView?, P : BasePresenter<V>> : MvpFragment<V, P>() {
    abstract fun refresh()
}
