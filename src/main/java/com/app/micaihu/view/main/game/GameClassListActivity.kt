/*
 * Shows one category of games in a list that can be refreshed and paged. readBundle takes the
 * category id and title from the launch bundle. onInitData sets the title and the list, then asks
 * the presenter for the first page. The refresh and load-more listeners call the presenter again.
 * Every answer comes back through showList, which fills or extends the adapter and settles the
 * refresh layout's state.
 */
package com.app.micaihu.view.main.game

import android.content.Intent
import android.os.Bundle
import app.ui.base.MvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.bean.game.GameContent
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.view.main.game.adapter.GameAdapter
import com.app.micaihu.view.main.game.contract.GameListContract
import com.app.micaihu.view.main.game.presenter.GameListPresenterImpl
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.view_common_title_rv.*

class GameClassListActivity :
    MvpActivity<GameListContract.GameListView, GameListPresenterImpl>(),
    GameListContract.GameListView {
    // Stays 0 when the bundle has no value under the type key, and is passed unchanged to the
    // presenter's loadData.
    private var categoryId: Int = 0 //分类id
    private var title: String = "" //分类title
    // Creating the adapter also sets rvList's layout manager, so the first access to this property
    // must come after the layout is inflated.
    private val adapter: GameAdapter by lazy {
        GameAdapter().apply {
            rvList.layoutManager = WrapContentLinearLayoutManager(this@GameClassListActivity.mContext)

        }
    }

    override fun readBundle(bundle: Bundle) {
        categoryId = bundle.getInt(ArmyConfig.ExtraKeys.type, 0)
        title = bundle.getString(ArmyConfig.ExtraKeys.title, "")

    }

    override fun onInitData() {
        mCommonTitle.setTitle(title)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(true)
        rvList.adapter = adapter

        // Nothing loads if the presenter is null, since the call is null-safe.
        presenter?.loadData(categoryId)

    }

    override fun registerObservers() {
        refreshLayout.setOnRefreshListener {
            presenter?.refresh()
        }
        refreshLayout.setOnLoadMoreListener {
            presenter?.loadMore()
        }
        // Opens the detail screen with the tapped item's articleId under "parameter1".
        adapter.setOnItemClickListener { adapter, view, position ->
            val contentBean = this.adapter.getItem(position)
            val intent =  Intent().apply {
                putExtra("parameter1", contentBean.articleId)
                setClass(mActivity,GameDetailActivity::class.java)
            }
            startActivity(intent)
        }
    }


    // With a result, loadType 1 replaces the rows, 3 appends to them, and any other value leaves
    // the adapter unchanged. With a null result, loadType 2 is checked on its own.
    override fun showList(
        result: BaseBean<List<GameContent>>?,
        loadType: Int
    ) {
        // The refresh indicator is finished for every answer, whatever its load type or outcome.
        refreshLayout.finishRefresh(ArmyConfig.refreshFinishDelay)
        if (result != null) {
            if (result.isSuccess) {
                val list = result.data
                if (list != null) {
                    when (loadType) {
                        1 ->  adapter.setList(list)
                        3 -> adapter.addData(list)
                    }
                    // list is already non-null here, so this only tests for an empty page. For
                    // example, an empty page with loadType 3 keeps the old rows, sets the empty
                    // view and marks that there is no more data.
                    if (list.isNullOrEmpty()) {
                        adapter.setEmptyView(createEmptyView())
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout.finishLoadMore(ArmyConfig.loadMoreFinishDelay)
                    }
                }
            } else {
                ToastUtils.showShort(result.msg)
                // An unsuccessful answer ends loading as a failed request does.
                if (adapter.data.isEmpty()) {
                    adapter.setEmptyView(errorView())
                } else {
                    refreshLayout.finishLoadMore(false)
                }
            }
        } else {
            // On a null result with rows already shown, loadType 2 only shows a network-error
            // toast and other types end load-more as failed. With no rows, loadType 2 shows the
            // error view and other types show the empty view.
            if (adapter.data.isNotEmpty()) {
                if (2 == loadType) {
                   ToastUtils.showShort(R.string.empty_network_error)
                } else {
                    refreshLayout.finishLoadMore(false)
                }
            } else {
                if (2 == loadType) {
                    adapter.setEmptyView(errorView())
                } else {
                    adapter.setEmptyView(createEmptyView())
                }
            }

        }
    }

    override fun createPresenter(): GameListPresenterImpl = GameListPresenterImpl()
    override fun getLayoutId(): Int = R.layout.view_common_title_rv

}
