/*
 * Header view for a group the user has joined. The host pushes data in through setHeaderData,
 * setSignData and setTaskData, and this view fills its labels, sign button and task list from
 * them. Sign taps go to ArmyHomePresenter, whose reply arrives in onSignResult. gid and originator
 * are copied from the group info and read by the click handlers that open other screens, so taps
 * made before setHeaderData send their initial values. isSignedToday is shared by the sign list,
 * the sign reply and the sign button.
 */
package com.app.micaihu.army.header

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.army.dialog.TaskDialog
import com.app.micaihu.army.contract.SignContract
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.module.army.adapter.ArmyTaskListAdapter
import com.app.micaihu.presenter.social.ArmyHomePresenter
import com.app.micaihu.share.loadImage
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.view.army.activity.ArmyDetailActivity
import com.app.micaihu.view.army.activity.ArmyLevelActivity
import com.app.micaihu.view.army.activity.ArmyNoticeActivity
import com.app.micaihu.view.bean.ArmyGroupInfo
import com.app.micaihu.view.bean.ArmySign
import com.app.micaihu.view.bean.MissionX
import com.app.micaihu.view.bean.SignIn
import com.app.micaihu.view.main.topic.PostSendActivity
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.app.micaihu.view.user.userinfo.activity.WebActivity
import com.app.utils.user.UserStore
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus

import app.ui.base.MvpLinearLayout

import kotlinx.android.synthetic.main.army_join_yes_header.view.*

class ArmyJoinedHeader(context: Context) :
        MvpLinearLayout<SignContract.SignView, ArmyHomePresenter>(context), SignContract.SignView {
    // One dialog instance is reused for every successful sign; its arguments bundle is replaced
    // before each show.
    private val armyTaskDialog: TaskDialog by lazy { TaskDialog() }
    private var armyGroupInfo: ArmyGroupInfo? = null
    var gid = ""
    var originator = ""
    private var missionList: List<MissionX>? = null
    private var isSignedToday = false
    private var isTaskExpanded = false
    private var notice = ""
    // The first access also wires rvTask's layout manager and adapter, so rvTask must already be
    // inflated; initEvents touches it first when it registers child clicks.
    private val armyTaskListAdapter: ArmyTaskListAdapter by lazy {
        val adapter = ArmyTaskListAdapter()
        rvTask.layoutManager = WrapContentLinearLayoutManager(context)
        rvTask.adapter = adapter
        adapter
    }

    // Each read of this getter builds a new ArmyHomePresenter.
    override val presenter get() = ArmyHomePresenter()
    override val layoutId get() = R.layout.army_join_yes_header
    override fun initView() {}

    override fun initEvents() {
        cardView.setOnClickListener(clickListener)
        tvName.setOnClickListener(clickListener)
        tvNumber.setOnClickListener(clickListener)
        llInfo.setOnClickListener(clickListener)
        tvArmyNotice.setOnClickListener {
            val intent = Intent(context, ArmyNoticeActivity::class.java)
            intent.putExtra(ArmyConfig.ExtraKeys.desc, notice)
            intent.putExtra(ArmyConfig.ExtraKeys.id, gid)
            intent.putExtra(ArmyConfig.ExtraKeys.toUid, originator)
            ActivityUtils.startActivity(intent)
        }
        tvClose.setOnClickListener {
            llArmyNotice.visibility = GONE
        }
        tvArmySign.setOnClickListener {
            EventTracker.onEvent("teamlist_sign", "军团_签到")
            // isSignedToday comes from the sign list or a successful sign. A repeat tap only
            // shows a toast and sends no second sign request.
            if (isSignedToday) {
                ToastUtils.showShort("已出操")
            } else
                mPresenter?.sign(gid)
        }
        // Only taps on the tvTaskFinish child of a row reach the listener below.
        armyTaskListAdapter.addChildClickViewIds(R.id.tvTaskFinish)
        armyTaskListAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val taskInfo = armyTaskListAdapter.getItem(position)
                when (view.id) {
                    R.id.tvTaskFinish -> {
                        // A task whose current progress equals its total counts as done, so
                        // tapping it does nothing.
                        if (taskInfo.taskCurrentProgress == taskInfo.taskAllProgress) {
                            return
                        }
                        // Type 5 tasks open the post screen with this group's id; every other
                        // unfinished type posts true on the "goHome" bus.
                        if (taskInfo.type == 5) {
                            val intent = Intent(context, PostSendActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString(ArmyConfig.ExtraKeys.id, gid)
                            intent.putExtras(bundle)
                            ActivityUtils.startActivity(intent)
                        } else {
                            LiveEventBus.get<Boolean>("goHome").post(true)
                        }
                    }
                }
            }
        })
        // Toggles the task list between a 200dp cap with a down arrow and full height with an up
        // arrow. isTaskExpanded starts false, so the first tap expands. The flag is flipped after
        // the params are applied, so it always describes the state just shown.
        tvTaskMore.setOnClickListener {
            val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            )
            if (isTaskExpanded) {
                tvTaskMore.text = "展开全部"
                tvTaskMore.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.icon_news_arrow_down,
                        0
                )
                layoutParams.height = SizeUtils.dp2px(200f)
            } else {
                tvTaskMore.text = "收起"
                tvTaskMore.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.icon_news_arrow_up,
                        0
                )
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            }
            rvTask.layoutParams = layoutParams
            isTaskExpanded = !isTaskExpanded
        }
        // The upgrade button, level label and level icon all open the level screen with the group
        // id and the current user's uid, not the originator.
        tvUpgrade.setOnClickListener {
            val intent = Intent(context, ArmyLevelActivity::class.java)
            val bundle = Bundle()
            bundle.putString(ArmyConfig.ExtraKeys.id, gid)
            bundle.putString(ArmyConfig.ExtraKeys.toUid, UserStore.instance.uid)
            intent.putExtras(bundle)
            ActivityUtils.startActivity(intent)
        }
        tvLevel.setOnClickListener {
            val intent = Intent(context, ArmyLevelActivity::class.java)
            val bundle = Bundle()
            bundle.putString(ArmyConfig.ExtraKeys.id, gid)
            bundle.putString(ArmyConfig.ExtraKeys.toUid, UserStore.instance.uid)
            intent.putExtras(bundle)
            ActivityUtils.startActivity(intent)
        }
        ivArmyLevel.setOnClickListener {
            val intent = Intent(context, ArmyLevelActivity::class.java)
            val bundle = Bundle()
            bundle.putString(ArmyConfig.ExtraKeys.id, gid)
            bundle.putString(ArmyConfig.ExtraKeys.toUid, UserStore.instance.uid)
            intent.putExtras(bundle)
            ActivityUtils.startActivity(intent)
        }
        // rankListUrl is null here if setHeaderData has not stored an info yet; setHeaderData
        // shows this label only for a non-empty url.
        tvArmyRank.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(ArmyConfig.ExtraKeys.url, armyGroupInfo?.rankListUrl)
            ActivityUtils.startActivity(intent)
        }
    }

    // Shared by the card, name, number and info row; all four open the detail screen with the
    // group id and the current user's uid.
    private var clickListener = View.OnClickListener {
        val intent = Intent(context, ArmyDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putString(ArmyConfig.ExtraKeys.id, gid)
        bundle.putString(ArmyConfig.ExtraKeys.toUid, UserStore.instance.uid)
        intent.putExtras(bundle)
        ActivityUtils.startActivity(intent)
    }

    // A null result means the request failed and shows the network error. Success with data marks
    // today as signed, switches the button background and shows the dialog. Success with null data
    // changes nothing. Any other result shows the server message.
    override fun onSignResult(result: BaseBean<ArmySign>?) {
        if (result == null) {
            ToastUtils.showShort(context.getString(R.string.net_error))
        } else if (result.isSuccess) {
            result.data?.also { data ->
                isSignedToday = true
                tvArmySign.setBackgroundResource(R.mipmap.army_task_btn_on_bg)
                val bundle = Bundle()
                bundle.putInt(ArmyConfig.ExtraKeys.joinDays, data.joinDays)
                bundle.putInt(ArmyConfig.ExtraKeys.gold, data.gold)
                bundle.putString(ArmyConfig.ExtraKeys.desc, data.desc)
                armyTaskDialog.arguments = bundle
                // The cast throws if the top activity is not a FragmentActivity, which the dialog
                // needs in order to show.
                armyTaskDialog.show(ActivityUtils.getTopActivity() as FragmentActivity)
            }
        } else {
            ToastUtils.showShort(result.msg)
        }
    }

    // The upgrade button shows only when the current user is the group's originator and upgrade is
    // true. Before any group info is stored, the call returns early and leaves the visibility as
    // it is.
    fun setArmyUpgrade(upgrade: Boolean) {
        if (armyGroupInfo == null) {
            return
        }
        if (armyGroupInfo?.originator == UserStore.instance.uid && upgrade) {
            tvUpgrade.visibility = VISIBLE
        } else {
            tvUpgrade.visibility = GONE
        }
    }

    // The loading view is hidden even for a null info. A null info also clears the stored
    // armyGroupInfo, but gid, originator and the labels keep their last values.
    @SuppressLint("SetTextI18n")
    fun setHeaderData(armyGroupInfo: ArmyGroupInfo?) {
        llLoading.visibility = View.GONE
        this.armyGroupInfo = armyGroupInfo
        armyGroupInfo?.also {
            gid = it.id
            originator = it.originator
            ivArmyIcon.loadImage(it.icon)
            tvWarZone.text = it.war_zone
            tvName.text = it.title
            tvNumber.text = it.id
            tvGold.text = it.gold
            // Shows current over maximum members, e.g. member 12 and member_limit 50 give "12/50".
            tvMember.text = "${it.member}/${it.member_limit}"
            tvLevel.text = "${it.level} >"
            tvArmyNotice.text = it.notice
            // An empty notice hides the notice bar but leaves the notice field holding the last
            // non-empty text, which the notice screen still receives.
            if (it.notice.isNullOrEmpty()) {
                llArmyNotice.visibility = GONE
            } else notice = it.notice
            if (it.rankListUrl.isNotEmpty()) tvArmyRank.visibility = VISIBLE
            else tvArmyRank.visibility = GONE
        }
    }

    // Shows or hides the divider line under the header.
    fun setHeaderLine(show: Boolean) {
        if (show) {
            viewLine.visibility = VISIBLE
        } else viewLine.visibility = GONE
    }

    fun setSignData(signList: List<SignIn>?) {
        signList?.takeIf { it.isNotEmpty() }?.also {
            // Only the first entry decides the sign state. A null or empty list leaves the current
            // state and background unchanged.
            isSignedToday = it[0].isFinish
            if (isSignedToday) {
                tvArmySign.setBackgroundResource(R.mipmap.army_task_btn_on_bg)
            } else {
                tvArmySign.setBackgroundResource(R.mipmap.army_task_btn_off_bg)
            }
        }
    }

    // A null list is stored in missionList but leaves the adapter's current rows in place.
    // Otherwise the adapter gets a mutable copy of the list as its new data.
    fun setTaskData(missionList: List<MissionX>?) {
        this.missionList = missionList
        missionList?.also {
            armyTaskListAdapter.setNewInstance(it.toMutableList())
        }
    }

    companion object {
        const val STATE_ONE = 1
        const val STATE_TWO = 2
        const val STATE_THREE = 3
        const val STATE_FOUR = 4
        const val STATE_FIVE = 5
    }
}
