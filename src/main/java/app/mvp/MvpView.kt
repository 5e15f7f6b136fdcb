/*
 * View contract for BasePresenter: loading and error display, plus an optional AutoDispose
 * converter for lifecycle-bound subscriptions.
 */
package app.mvp

import autodispose2.AutoDisposeConverter

/**
 * description: view的基类接口
 */
interface MvpView {

    fun showLoading(loadingText:String = "")

    fun hideLoading()

    fun onError(throwable: Throwable?)

    fun <T> getAutoDisposeConverter(): AutoDisposeConverter<T>?

    fun showErrorView(error:String = "")

}
