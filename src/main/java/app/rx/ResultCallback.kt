package app.rx

/**
 * description: core封装
 */
interface ResultCallback<T>  {

    fun onSuccess(result: T?)

    fun onFailed(e: Throwable?)

}
