/*
 * Requests the arms list through the app service, with a parameter map from RequestSigner, and
 * hands the result to the attached view. Success calls showArms with the result and 1. Failure
 * calls showArms with null and 2, then passes the error to onError. When no view is attached, the
 * safe calls skip the update.
 */
package com.app.micaihu.ui.home.arms.presenter

import com.app.http.bean.BaseBean
import com.app.micaihu.contract.arms.ArmsContract
import com.app.micaihu.utils.RequestSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.micaihu.view.bean.Arms
import app.mvp.BasePresenter
import app.rx.ResultCallback

open class ArmsPresenter : BasePresenter<ArmsContract.ArmsView>(), ArmsContract.ArmsPresenter {

    override fun loadData() {
        val params = RequestSigner.newArrayMap()
        execute(ServiceLocator.appService.getArmsList(params), object: ResultCallback<BaseBean<Arms>>() {
            override fun onSuccess(result: BaseBean<Arms>?) {
                // The result is passed on even when it is null, so showArms must handle a null
                // result under status 1.
                view?.showArms(result, 1)
            }

            override fun onFailed(e: Throwable?) {
                view?.showArms(null, 2)
                view?.onError(e)
            }
        })
    }
}
