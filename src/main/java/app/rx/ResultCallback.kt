/*
 * Callback pair a caller passes to BasePresenter.execute to receive a result or an error.
 */
package app.rx

/**
 * description: core封装
 */
abstract class ResultCallback<T>  {

    abstract fun onSuccess(result: T?)

    abstract fun onFailed(e: Throwable?)

}
