/*
 * RxJava Observer base that reduces the four callbacks to onResult and onFailure. It keeps the
 * Disposable handed to onSubscribe and disposes it once the stream completes or errors.
 */
package app.rx

import com.blankj.utilcode.util.LogUtils
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/**
 * description: core封装
 */
abstract class BaseObserver<T> : Observer<T> {

    private var disposable: Disposable? = null

    override fun onComplete() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    override fun onError(e: Throwable) {
        LogUtils.e(e)
        // Errors are logged first, then passed to the subclass before disposal.
        onFailure(e)
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    override fun onNext(result: T) {
        onResult(result)
    }

    override fun onSubscribe(d: Disposable) {
        disposable = d
    }

    abstract fun onFailure(e: Throwable?)

    abstract fun onResult(result: T)
}
