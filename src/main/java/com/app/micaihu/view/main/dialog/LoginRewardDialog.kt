/*
 * Shows the login reward dialog and, when it closes, picks the next dialog. initView fills the
 * rank name from the current user's task, and fills the three task lines from the Mission JSON
 * cached under PrefKeys.mission. onDismiss stamps today's date under isShowLoginDialogData. It
 * then either shows PopupDialog or hands on to DialogUtils.showNextDialog, based on today's stamp
 * under isShowPopupDialogData and the cached popup settings. The OK button dismisses the dialog
 * and opens UserTaskActivity.
 */
package com.app.micaihu.view.main.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.ui.base.BaseDialogFragment

import com.app.micaihu.R
import com.app.micaihu.bean.config.AppControl
import com.app.micaihu.configure.PrefKeys
import com.app.micaihu.manager.UserInforManager
import com.app.micaihu.share.DialogUtils
import com.app.micaihu.utils.ImageLoader
import com.app.micaihu.view.user.usertask.UserTaskActivity
import com.app.utils.date.DateFormatter
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils

class LoginRewardDialog : BaseDialogFragment() {

    private var viewCache: HashMap<Int, View>? = null

    override fun isCancelableOnTouchOutside(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.mian_login_dialog
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        ImageLoader.loadCenterCrop(R.mipmap.main_login_huniu,getCachedView(R.id.ivHuniu) as ImageView?)

        // With no user or no task, the rank line keeps its layout text.
        UserInforManager.getInstance().userInfor?.task?.let { task ->
            (getCachedView(R.id.tvRankName) as TextView).text = "报告${task.rankName}"
        }
        val cache =SPUtils.getInstance().getString(PrefKeys.mission)

        // With nothing cached, or when GsonUtils gives null, the three task lines keep their layout
        // text.
        if (cache!=null){
            val mission = GsonUtils.fromJson(cache, AppControl.Mission::class.java)
            mission?.let { appControl ->
                (getCachedView(R.id.tvTaskTitle) as TextView).text=" ${appControl.login_gold}金币${appControl.login_score}积分"
                (getCachedView(R.id.tvTaskComment) as TextView).text="评论文章金币＋${appControl.comment_gold} " +
                        "军功＋${appControl.comment_currency}"
                (getCachedView(R.id.tvTaskShare) as TextView).text="分享文章金币＋${appControl.share_gold} " +
                        "军功＋${appControl.share_currency}"
            }
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        // The stamp is written before any branch, so every path below leaves it set to today.
        SPUtils.getInstance().put(
            PrefKeys.isShowLoginDialogData, DateFormatter.format(
                DateFormatter.DATE_PATTERN
            )
        )
        // The popup was already shown today, go straight to the next dialog
        if (DateFormatter.format(DateFormatter.DATE_PATTERN)==
            SPUtils.getInstance().getString(PrefKeys.isShowPopupDialogData)){
            // super.onDismiss still runs on this early return, as it does on the path below.
            DialogUtils.showNextDialog(parentFragmentManager)
            super.onDismiss(dialog)
            return
        }
        // An empty popupStatus counts as "not 1", so the chain moves on. PopupDialog is shown only
        // when popupStatus is "1" and popupImg is not empty. PopupDialog continues the
        // chain itself when it is dismissed.
        if (StringUtils.isEmpty(SPUtils.getInstance().getString(PrefKeys.popupImg, ""))
            ||"1"!=(
                    SPUtils.getInstance().getString(PrefKeys.popupStatus, "")
                    )
        ){
            DialogUtils.showNextDialog(parentFragmentManager)
        }else{
            // PopupDialog reads popupImg itself, so it only opens here with an image address that
            // is not empty.
            PopupDialog().show(parentFragmentManager)
        }
        super.onDismiss(dialog)

    }

    override fun initListener() {
        (getCachedView(R.id.tvOk) as TextView?)?.setOnClickListener {
            // Both buttons close the dialog, so both lead through onDismiss and the dialog chain.
            dismiss()
            startActivity(Intent(context, UserTaskActivity::class.java))
        }
        (getCachedView(R.id.ivClose) as ImageView?)?.setOnClickListener {
            dismiss()
        }
    }
    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Same lazy id cache as the other dialogs: hits are kept and misses are tried again later.
     */
    override fun getCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            view = getView()?.findViewById(id)
            if (view != null) viewCache!![id] = view
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
