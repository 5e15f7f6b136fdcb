/*
 * Gives a dialog fragment a presenter and a loading dialog. initPresenter attaches this fragment
 * to the presenter from createPresenter, and onDestroy, after super, hides loading, detaches and
 * drops it. The loading dialog is created on the first showLoading and shown through the child
 * fragment manager. Views found in the root view are memoized by id, and the memo is cleared in
 * onDestroyView.
 */
package app.ui.base

import android.view.View
import app.mvp.BasePresenter
import app.mvp.MvpView
import app.rx.RxLifecycleUtils
import autodispose2.AutoDisposeConverter
import com.app.widget.dialog.LoadingDialogFragment
import java.util.HashMap

/**
 * JavaDoc:
 *
 * @param <V> 与 Presenter 对应的 View
 * @param <P> Presenter
 */
abstract class MvpDialogFragment<V : MvpView?, P : BasePresenter<V>> : BaseDialogFragment(), MvpView {
    protected var presenter: P? = null
    private var viewCache: HashMap<Int, View?>? = null

    private var loadingDialog: LoadingDialogFragment? = null
    override fun showLoading(loadingText: String) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment()
        }
        // The tag is the subclass's simple name; loadingText is not used.
        loadingDialog?.show(childFragmentManager, javaClass.simpleName)
    }

    override fun initPresenter() {
        presenter = createPresenter().also {
            it.attachView(this as V)
        }
    }

    /**
     * Does nothing if showLoading was never called, since the dialog is still null.
     */
    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun <T> getAutoDisposeConverter(): AutoDisposeConverter<T> {
        return RxLifecycleUtils.bind(this)
    }

    override fun onError(throwable: Throwable?) {

    }

    override fun showErrorView(error: String) {

    }

    protected abstract fun createPresenter(): P

    /**
     * 在根 View 中通过 id 查找并缓存 View
     */
    override fun findViewCached(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = null
        var cache = viewCache!![i]
        if (cache == null) {
            // Before onCreateView or after the view is destroyed getView is null, so nothing is
            // cached and null is returned.
            view = getView()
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

    override fun onDestroy() {
        super.onDestroy()
        hideLoading()
        presenter?.detachView()
        presenter = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
