/*
 * Shows the current account and the clashing account side by side in a dialog that can only be
 * closed by its buttons, lets the user pick one and reports the choice to a listener. initView
 * fills each panel from accountConflict, and initListeners wires the panel taps and the two
 * buttons. isCurrentSelect is the only selection state and is read when OK is tapped. Each button
 * dismisses first and then calls the listener, so a listener set after a tap never sees that tap.
 */
package com.app.micaihu.view.login.dialog

import android.content.Context
import app.ui.base.BaseDialog
import com.app.micaihu.R
import com.app.micaihu.share.loadCircleImageRes
import com.app.micaihu.share.loadImage
import com.app.micaihu.view.bean.AccountConflict
import kotlinx.android.synthetic.main.login_bind_account_conflict_dialog.*

/**
 *    desc   : 账号冲突弹窗
 */
class AccountConflictDialog(context: Context, user: AccountConflict) : BaseDialog(context) {

    /** 当前账号 or 冲突账号 */
    var isCurrentSelect: Boolean = true

    /** 冲突详情 */
    var accountConflict: AccountConflict? = user

    // Set through setOnSelectListener; while it is null, OK and cancel only dismiss.
    var listener: ConflictListener? = null

    // Back presses and outside taps are turned off, so tvOk and tvCancel are the only ways out.
    init {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.login_bind_account_conflict_dialog
    }

    override fun initView() {
        // Each panel is filled only when its user is non-null; a null side keeps whatever the
        // layout shows.
        accountConflict?.currentUser?.let {
            ivHeadPic.loadCircleImageRes(it.headPic, R.mipmap.image_default_round)
            tvNickName.text = it.nickName
            tvMilitaryTime.text = it.militaryTime
            tvScore.text = it.score
            tvGold.text = it.gold
            ivRankIcon.loadImage(it.rankIcon)
            tvRankName.text = it.rankName
            tvRegisterTime.text = it.registerTime
            tvClashDesc.text = it.clashDesc
        }

        accountConflict?.clashUser?.let {
            ivHeadPicOther.loadCircleImageRes(it.headPic, R.mipmap.image_default_round)
            tvNickNameOther.text = it.nickName
            tvMilitaryTimeOther.text = it.militaryTime
            tvScoreOther.text = it.score
            tvGoldOther.text = it.gold
            ivRankIconOther.loadImage(it.rankIcon)
            tvRankNameOther.text = it.rankName
            tvRegisterTimeOther.text = it.registerTime
            tvClashDescOther.text = it.clashDesc
        }
    }

    override fun initListeners() {
        // The two panels act as a pair of radio options: a tap sets isCurrentSelect and swaps the
        // on and off backgrounds. No background is set before the first tap, so the starting
        // highlight comes from the layout while isCurrentSelect starts true.
        rlCurrent.setOnClickListener {
            isCurrentSelect = true
            rlCurrent.setBackgroundResource(R.drawable.account_conflict_on_bg)
            rlOther.setBackgroundResource(R.drawable.account_conflict_off_bg)
        }
        rlOther.setOnClickListener {
            isCurrentSelect = false
            rlOther.setBackgroundResource(R.drawable.account_conflict_on_bg)
            rlCurrent.setBackgroundResource(R.drawable.account_conflict_off_bg)
        }
        tvOk.setOnClickListener {
            dismiss()
            // true means keep the current account, false means the clashing account.
            listener?.onSelect(isCurrentSelect)
        }
        tvCancel.setOnClickListener {
            dismiss()
            listener?.onCancel()
        }
    }

    fun setOnSelectListener(onClickListener: ConflictListener) {
        this.listener = onClickListener
    }

    interface ConflictListener {
        fun onSelect(currentSelect: Boolean)
        fun onCancel()
    }
}
