package app.mvp

import c.j

/**
 * description: view的基类接口
 */
interface MvpView {

    fun showLoading(loadingText:String = "")

    fun hideLoading()

    fun onError(throwable: Throwable?)

    fun <T> getAutoDisposeConverter(): j<T&Any>?

    fun showErrorView(error:String = "")

}
