package com.app.micaihu.view.main.game

import android.content.Intent
import android.os.Bundle
import app.ui.base.MvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.bean.game.GameContent
import com.app.micaihu.configure.Config
import com.app.micaihu.view.main.game.adapter.GameAdapter
import com.app.micaihu.view.main.game.contract.GameListContract
import com.app.micaihu.view.main.game.presenter.GameListPresenterImpl
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.view_common_title_rv.*

class GameClassListActivity :
    MvpActivity<GameListContract.GameListView, GameListPresenterImpl>(),
    GameListContract.GameListView {
    private var categoryId: Int = 0 //分类id
    private var title: String = "" //分类title
    // The first access also gives rvList its layout manager, so it must not happen before the view
    // is bound.
    private val adapter: GameAdapter by lazy {
        GameAdapter().apply {
            rvList.layoutManager = WrapContentLinearLayoutManager(this@GameClassListActivity.mContext)

        }
    }

    override fun readBundle(bundle: Bundle) {
        // If the extras are missing, categoryId is 0 and the title is empty.
        categoryId = bundle.getInt(Config.Extra.type, 0)
        title = bundle.getString(Config.Extra.title, "")

    }

    override fun onInitData() {
        mCommonTitle.setTitle(title)
        refreshLayout.R(true)
        refreshLayout.H(true)
        rvList.adapter = adapter

        presenter?.loadData(categoryId)

    }

    override fun registerObservers() {
        refreshLayout.A {
            presenter?.refresh()
        }
        refreshLayout.S {
            presenter?.loadMore()
        }
        // Opens the detail screen with the tapped item's articleId under "parameter1". The cast
        // assumes every item is a GameContent.
        adapter.c { adapter, view, position ->
            var contentBean = this.adapter.getItem(position) as GameContent
            val it =  Intent().apply {
                putExtra("parameter1", contentBean.articleId)
                setClass(mActivity,GameDetailActivity::class.java)
            }
            startActivity(it)
        }
    }


    override fun showList(
        result: BaseBean<List<GameContent>>?,
        loadType: Int
    ) {
        refreshLayout.e0(Config.maxImageWidth)
        if (result != null) {
            if (result.isSuccess) {
                val list = result.data
                if (list != null) {
                    // Only loadType 1 and 3 pass the list to the adapter. With any other value the
                    // adapter's contents stay as they are.
                    when (loadType) {
                        1 ->  adapter.q1(list)
                        3 -> adapter.w(list)
                    }
                    // An empty list that was loaded successfully shows the empty view.
                    if (list.isNullOrEmpty()) {
                        adapter.c1(createEmptyView())
                        refreshLayout.g0()
                    } else {
                        refreshLayout.E(Config.maxImageHeight)
                    }
                }
            } else {
                ToastUtils.W(result.msg)
            }
        } else {
            // With no result and rows already shown, loadType 2 only shows a toast.
            if (adapter.R().isNotEmpty()) {
                if (2 == loadType) {
                   ToastUtils.T(R.string.empty_network_error)
                } else {
                    refreshLayout.r(false)
                }
            } else {
                if (2 == loadType) {
                    adapter.c1(errorView())
                } else {
                    adapter.c1(createEmptyView())
                }
            }
            adapter.c1(errorView())

        }
    }

    override fun createPresenter(): GameListPresenterImpl = GameListPresenterImpl()
    override fun getLayoutId(): Int = R.layout.view_common_title_rv

}
