/*
 * Shows one user's honours in three four-column grids under a header with avatar, nickname and
 * total count. The target uid arrives as an extra in handleExtras, and initData asks
 * HonourPresenter to load it. The presenter answers through onHonourLoaded, which fills the header
 * and then calls showHonours once for each honour group.
 */
package com.app.micaihu.view.army.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.MvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.army.contract.HonourContract
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.module.army.adapter.HonourAdapter
import com.app.micaihu.presenter.social.HonourPresenter
import com.app.micaihu.share.loadCircleImage
import com.app.micaihu.view.bean.ArmyHonour
import com.app.micaihu.view.bean.Honour
import com.blankj.utilcode.util.ToastUtils

/**
 * The honours of the user toUid: their own, their army's and those won in activities.
 */
class ArmyMedalListActivity : MvpActivity<HonourContract.HonourView, HonourPresenter>(), HonourContract.HonourView {

    /**
     * Empty until handleExtras runs. A missing extra leaves it empty, and that empty uid is still
     * passed to loadHonour.
     */
    private var toUid = ""

    override fun getLayoutId() = R.layout.army_medal_activity

    override fun handleExtras(extras: Bundle) {
        toUid = extras.getString(ArmyConfig.ExtraKeys.toUid, "")
    }

    override fun createPresenter() = HonourPresenter()

    override fun initData() {
        presenter?.loadHonour(toUid)
    }

    /**
     * Each call installs a new grid layout manager and adapter, so a second onHonourLoaded
     * replaces the shown honours instead of appending to them. The title joins the name and the
     * count as the bean supplies it, so a count of "3" reads as the title followed by （3）.
     */
    private fun showHonours(titleId: Int, listId: Int, title: String, count: String, honours: List<Honour>) {
        findViewById<TextView>(titleId).text = "$title（$count）"
        val list = findViewById<RecyclerView>(listId)
        list.layoutManager = GridLayoutManager(this, 4)
        list.adapter = HonourAdapter().apply { setList(honours) }
    }

    override fun onHonourLoaded(result: BaseBean<ArmyHonour>?) {
        val honour = result?.data
        // A null result and a result without data both end here. The bean's message is shown when
        // there is one, the network-error string otherwise, and the header and grids stay
        // unfilled.
        if (honour == null) {
            ToastUtils.showShort(result?.msg ?: getString(R.string.net_error))
            return
        }
        // A missing userInfo skips only the header, and the three grids below are still filled.
        honour.userInfo?.let {
            findViewById<ImageView>(R.id.ivAvatar).loadCircleImage(it.avatar, R.mipmap.image_default_round)
            findViewById<TextView>(R.id.tvNickName).text = it.nickname
            findViewById<TextView>(R.id.tvHonourCount).text = "共 ${it.honourCount} 枚荣誉"
        }
        showHonours(R.id.tvUserHonour, R.id.rvUserHonour, "个人荣誉", honour.userHonourNum, honour.userHonour)
        showHonours(R.id.tvArmyHonour, R.id.rvArmyHonour, "军团荣誉", honour.armyHonourNum, honour.armyHonour)
        showHonours(R.id.tvActivityHonour, R.id.rvActivityHonour, "活动荣誉", honour.activityNum, honour.activityHonour)
    }
}
