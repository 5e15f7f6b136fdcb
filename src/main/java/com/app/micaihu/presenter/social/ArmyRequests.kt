package com.app.micaihu.presenter.social

import androidx.collection.ArrayMap
import app.mvp.BasePresenter
import app.mvp.MvpView
import app.rx.ResultCallback
import com.app.utils.user.UserStore
import com.app.micaihu.utils.RequestSigner
import io.reactivex.rxjava3.core.Observable

/** The form of an army call: the calling user's uid and the given fields. */
internal fun armyParams(vararg pairs: Pair<String, Any?>): ArrayMap<String, Any?> = RequestSigner.newArrayMap().apply {
    put("uid", UserStore.getInstance().uid)
    pairs.forEach { put(it.first, it.second) }
}

/** Runs the call and hands its result to [callback], or null (then the error to the view). */
internal fun <V : MvpView?, T> BasePresenter<V>.request(observable: Observable<T>, callback: (T?) -> Unit) {
    execute(observable, object : ResultCallback<T>() {
        override fun onSuccess(result: T?) {
            callback(result)
        }

        override fun onFailed(e: Throwable?) {
            callback(null)
            view?.onError(e)
        }
    })
}
