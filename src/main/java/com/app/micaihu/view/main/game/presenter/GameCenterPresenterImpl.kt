/*
 * Requests the game center with a fresh signed parameter map and forwards the outcome to the
 * attached view. Both paths hide loading first. Each call uses view?., so nothing is shown when no
 * view is attached.
 */
package com.app.micaihu.view.main.game.presenter

import app.rx.ResultCallback
import app.mvp.BasePresenter
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.game.GameCenterEntity
import com.app.micaihu.utils.RequestSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.micaihu.view.main.game.contract.GameCenterContract.GameCenterPresenter
import com.app.micaihu.view.main.game.contract.GameCenterContract.GameCenterView

/**
 * 游戏中心 Presenter
 */
open class GameCenterPresenterImpl : BasePresenter<GameCenterView>(),
    GameCenterPresenter {
    override fun loadGameCenter() {
        val map = RequestSigner.newArrayMap()
        execute(
            ServiceLocator.getAppService().getGameCenter(map),
            object : ResultCallback<BaseBean<List<GameCenterEntity>>?>() {
                override fun onSuccess(result: BaseBean<List<GameCenterEntity>>?) {
                    view?.hideLoading()
                    view?.showResult(result)
                }

                override fun onFailed(e: Throwable?) {
                    view?.hideLoading()
                    // Null lets the view clear its game-center content before onError reports the
                    // throwable.
                    view?.showResult(null)
                    view?.onError(e)
                }
            })
    }

}
