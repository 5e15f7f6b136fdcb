/*
 * Declares the game center's roles: the presenter's loadGameCenter ends by passing a result to
 * showResult, or null on failure.
 */
package com.app.micaihu.view.main.game.contract

import app.mvp.MvpView
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.game.GameCenterEntity

/**
 * 游戏中心 MVP 合约
 */
interface GameCenterContract {
    interface GameCenterView : MvpView {
        fun showResult(result: BaseBean<List<GameCenterEntity>>?) {}
    }

    interface GameCenterPresenter {
        fun loadGameCenter()
    }
}
