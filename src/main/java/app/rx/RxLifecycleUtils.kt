package app.rx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import c.j
import io.reactivex.rxjava3.core.ObservableTransformer

/**
 * description: 防止内存泄漏生命周期相关类
 */
class RxLifecycleUtils private constructor(){
    init {
        throw IllegalStateException("Can't instance the RxLifecycleUtils")
    }

    companion object{

        fun <T> bindUntilDestroy(lifecycleOwner: LifecycleOwner?): j<T&Any> {
            return c.f_2.a(autodispose2.androidx.lifecycle.b.i(lifecycleOwner, Lifecycle.Event.ON_DESTROY))
        }

        fun <T> ioToMain(): ObservableTransformer<T, T> {
            return IoToMainTransformer as ObservableTransformer<T, T>
        }


    }
}
