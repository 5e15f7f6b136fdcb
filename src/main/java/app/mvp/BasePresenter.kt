/*
 * Base presenter that holds its view weakly and runs RxJava Observables for subclasses. A view is
 * attached with attachView, read through getView and dropped with detachView. execute runs the
 * work on the IO scheduler and delivers results on the Android main thread to a ResultCallback,
 * then hides the view's loading state. When the view supplies an AutoDispose converter, the
 * subscription is tied to it.
 */
package app.mvp

import app.rx.BaseObserver
import app.rx.ResultCallback
import app.rx.RxLifecycleUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableTransformer
import java.lang.ref.WeakReference

/**
 * description:  基类Presenter
 */
open class BasePresenter<V : MvpView?> {

    /**
     * Weak, so the presenter never keeps the view alive; get returns null once the view is
     * collected or cleared.
     */
    private var viewReference: WeakReference<V>? = null

    fun attachView(view: V){
        this.viewReference = WeakReference(view)
    }

    fun detachView(){
        // Clears the target but keeps the wrapper, so getView returns null afterwards and late
        // results skip hideLoading.
        viewReference?.clear()
    }

    fun getView(): V? {
        return viewReference?.get()
    }

    /** Property form of [getView] that the presenters use. */
    val view: V?
        @JvmName("view") get() = getView()

    fun <T> execute(observable: Observable<T>, observer: ResultCallback<T>){
        subscribeInternal(observable,observer,RxLifecycleUtils.ioToMain())
    }

    private fun <T> subscribeInternal(observable: Observable<T>, observer: ResultCallback<T>?, compose: ObservableTransformer<T, T>) {
        // A null converter, which includes having no view attached, falls back to a plain
        // subscription that no lifecycle disposes.
        if(this.getView()?.getAutoDisposeConverter<T>() == null){
              observable.compose(compose).subscribe(object : BaseObserver<T>() {
                  override fun onResult(result: T) {
                      observer?.onSuccess(result)
                      // hideLoading runs after the callback, on success and on failure alike.
                      getView()?.hideLoading()
                  }

                  override fun onFailure(e: Throwable?) {
                      observer?.onFailed(e)
                      getView()?.hideLoading()
                  }
              })
        } else {
            observable.compose(compose).to(getView()?.getAutoDisposeConverter<T>()).subscribe(object : BaseObserver<T>(){
                override fun onResult(result: T) {
                    observer?.onSuccess(result)
                    getView()?.hideLoading()
                }

                override fun onFailure(e: Throwable?) {
                    observer?.onFailed(e)
                    getView()?.hideLoading()
                }

            })
        }
    }
}
