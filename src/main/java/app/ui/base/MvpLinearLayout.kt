/*
 * Binds a presenter to a custom LinearLayout while it is on screen. Each attach to a window reads
 * the abstract presenter property and attaches this view to it, and each detach detaches and
 * clears it. The MvpView callbacks for loading and errors do nothing here.
 */
package app.ui.base

import android.content.Context
import android.view.View
import app.mvp.BasePresenter
import app.mvp.MvpView
import autodispose2.AutoDisposeConverter
import java.util.HashMap

/**
 * Description：MVP 结构的 LinearLayout 基类
 */
abstract class MvpLinearLayout<V : MvpView?, P : BasePresenter<V>> constructor(context: Context) : BaseLinearLayout(context), MvpView {
    protected var mPresenter: P? = null


    override fun attachPresenter() {
         // Runs before initView and initEvents from BaseLinearLayout's attach hook, so both can
         // use mPresenter; the cast to V is unchecked.
         mPresenter = presenter.also {
            it.attachView(this as V)
        }
    }

    protected abstract val presenter: P

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mPresenter?.detachView()
        mPresenter = null
    }

    override fun showLoading(loadingText: String) {

    }

    override fun hideLoading() {

    }

    override fun <T> getAutoDisposeConverter(): AutoDisposeConverter<T>? {
        return null
    }

    override fun onError(throwable: Throwable?) {

    }

    override fun showErrorView(error: String) {

    }


    private var viewCache: HashMap<Int, View?>? = null

    override fun findViewCached(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![i]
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
