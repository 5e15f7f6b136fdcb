/*
 * Static helpers for RxJava streams: AutoDispose converters bound to an Android lifecycle, and the
 * shared IO-to-main scheduler transformer. The class cannot be instantiated, and everything lives
 * in the companion object.
 */
package app.rx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import autodispose2.AutoDispose
import autodispose2.AutoDisposeConverter
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.rxjava3.core.ObservableTransformer

/**
 * description: 防止内存泄漏生命周期相关类
 */
class RxLifecycleUtils private constructor(){
    init {
        // Runs on every construction, so even reflective instantiation fails.
        throw IllegalStateException("Can't instance the RxLifecycleUtils")
    }

    companion object{

        fun <T> bindUntilDestroy(lifecycleOwner: LifecycleOwner?): AutoDisposeConverter<T> {
            // The stream is disposed when the owner reaches ON_DESTROY.
            return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY))
        }

        /** The form the base screens call: disposes when [lifecycleOwner] is destroyed. */
        fun <T> bind(lifecycleOwner: LifecycleOwner): AutoDisposeConverter<T> = bindUntilDestroy(lifecycleOwner)

        fun <T> ioToMain(): ObservableTransformer<T, T> {
            // The unchecked cast holds at runtime because generics are erased and the transformer
            // never inspects item types.
            return IoToMainTransformer as ObservableTransformer<T, T>
        }

        fun <T> applySchedulers(): ObservableTransformer<T, T> = ioToMain()


    }
}
