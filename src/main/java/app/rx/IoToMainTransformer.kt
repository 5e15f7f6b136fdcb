/*
 * Stateless transformer shared by all callers: work subscribes on the IO scheduler and items are
 * observed on the Android main thread. It is typed on Any so one instance serves every item type,
 * and RxLifecycleUtils.ioToMain casts it.
 */
package app.rx

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * description: 转换为主线程观察者
 */
object IoToMainTransformer : ObservableTransformer<Any, Any> {
    override fun apply(upstream: Observable<Any>): ObservableSource<Any> {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
