/*
 * Declares the game list's roles: the presenter loads by type, pages and refreshes, and the view
 * gets each response with a load-type code.
 */
package com.app.micaihu.view.main.game.contract

import app.mvp.MvpView
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.game.GameContent

/**
 * 游戏列表 MVP 合约
 */
interface GameListContract {
    interface GameListView : MvpView {
        fun showList(result: BaseBean<List<GameContent>>?, loadType: Int) {}
    }

    interface GameListPresenter {
        fun loadData(type: Int)
        fun loadMore()
        fun refresh()
    }
}
