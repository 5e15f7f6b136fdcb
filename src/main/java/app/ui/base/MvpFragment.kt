/*
 * Adds a presenter to BaseFragment. initPresenter, which BaseFragment's onViewCreated calls,
 * creates it and attaches this fragment as its view, and onDestroy hides loading, then detaches
 * and drops it after super runs.
 */
package app.ui.base

import android.view.View
import app.mvp.BasePresenter
import app.mvp.MvpView
import java.util.HashMap

/**
 * JavaDoc:
 *
 * @param <V> 与 Presenter 对应的 View
 * @param <P> Presenter
 */
abstract class MvpFragment<V : MvpView?, P : BasePresenter<V>> : BaseFragment() {
    protected var presenter: P? = null

    /**
     * 创建并绑定 Presenter
     */
    override fun initPresenter() {
        // Runs before initView in onViewCreated, so subclasses can use the presenter when setting
        // up views.
        presenter = createPresenter().also {
            it.attachView(this as V)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        hideLoading()
        presenter?.detachView()
        presenter = null
    }

    protected abstract fun createPresenter(): P

    private var viewCache: HashMap<Int, View?>? = null

    override fun findViewCached(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cache = viewCache!![i]
        if (cache == null) {
            // Looks in the fragment's root view; with no view yet or any more, null is returned
            // and nothing is cached.
            val view = getView()
            if (view == null) {
                return null
            }
            cache = view.findViewById(i)
            viewCache!![i] = cache
        }
        return cache
    }


    override fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
