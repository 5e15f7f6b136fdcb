package com.app.micaihu.refresh

import app.ui.base.BaseFragment

/**
 * A tab that loads when first shown and that the home screen can ask to load again.
 */
abstract class LazyLoadFragment : BaseFragment() {
    abstract fun refresh()
}
