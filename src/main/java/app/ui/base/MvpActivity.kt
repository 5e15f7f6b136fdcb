/*
 * Ties an activity to a presenter. initPresenter creates it with createPresenter and attaches this
 * activity as its view, and onDestroy hides loading, then detaches and drops it. Loading uses one
 * lazily created dialog, and findViewCached memoizes findViewById results per id.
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
abstract class MvpActivity<V : MvpView?, P : BasePresenter<V>> : AppActivity(), MvpView {
    protected var presenter: P? = null
    protected val mPresenter: P? get() = presenter
    private val loadingDialog: LoadingDialogFragment by lazy {
        LoadingDialogFragment()
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun showLoading(loadingText: String) {
        loadingDialog.show(supportFragmentManager)
    }
    /**
     * The cast to V is unchecked, so a subclass is expected to implement V itself.
     */
    override fun initPresenter() {
        presenter = createPresenter().also {
            it.attachView(this as V)
        }
    }

    override fun hideLoading() {
        loadingDialog.dismiss()
    }

    override fun <T> getAutoDisposeConverter(): AutoDisposeConverter<T> {
        return RxLifecycleUtils.bind(this)
    }

    override fun onError(throwable: Throwable?) {

    }

    override fun showErrorView(error: String) {

    }

    /**
     * The presenter is detached before super.onDestroy, so it is not left holding the finished
     * activity; hideLoading here creates the lazy dialog if it was never shown.
     */
    override fun onDestroy() {
        hideLoading()
        presenter?.detachView()
        presenter = null
        super.onDestroy()
    }

    protected abstract fun createPresenter(): P

    override fun findViewCached(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![i]
        if (view == null) {
            view = findViewById(i)
            viewCache!![i] = view
        }
        return view
    }

    override fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }


}
