/*
 * Shows the promotional popup, whose image address and link are cached under PrefKeys.popupImg and
 * popupUrl. Every close, including a tap on the image, goes through onDismiss. onDismiss stamps
 * today's date under isShowPopupDialogData and continues the chain with
 * DialogUtils.showNextDialog. The reward and military dialogs read that stamp to skip this popup
 * for the rest of the day. Tapping the image also opens WebActivity with popupUrl.
 */
package com.app.micaihu.view.main.dialog

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageView

import app.ui.base.BaseDialogFragment

import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig as Config
import com.app.micaihu.configure.PrefKeys
import com.app.micaihu.share.DialogUtils
import com.app.micaihu.share.ViewLayoutUtils
import com.app.micaihu.share.loadImage
import com.app.micaihu.view.user.userinfo.activity.WebActivity
import com.app.utils.date.DateFormatter
import com.blankj.utilcode.util.SPUtils

class PopupDialog : BaseDialogFragment() {

    private var viewCache: HashMap<Int, View>? = null

    override fun isCancelableOnTouchOutside(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.mian_popup_dialog
    }

    override fun initView() {
        val imgUrl = SPUtils.getInstance().getString(PrefKeys.popupImg, "")
        // The margins are set before the image loads. Both calls reach the same cached ImageView.
        ViewLayoutUtils.setMargins(getCachedView(R.id.ivImage) as ImageView?,0,57,66,0)
        (getCachedView(R.id.ivImage) as ImageView).loadImage(imgUrl)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Here the chain continues after super.onDismiss, while LoginRewardDialog stamps its own
        // date first.
        super.onDismiss(dialog)
        SPUtils.getInstance().put(
            PrefKeys.isShowPopupDialogData, DateFormatter.format(
                DateFormatter.DATE_PATTERN
            )
        )
        DialogUtils.showNextDialog(parentFragmentManager)

    }

    override fun initListener() {
        (getCachedView(R.id.ivClose) as ImageView).setOnClickListener {
            dismiss()
        }
        (getCachedView(R.id.ivImage) as ImageView).setOnClickListener {
            dismiss()
            // This writes the same date stamp as onDismiss, here before WebActivity is started.
            SPUtils.getInstance().put(
                PrefKeys.isShowPopupDialogData, DateFormatter.format(
                    DateFormatter.DATE_PATTERN
                )
            )
            // When popupUrl was never saved, WebActivity gets the default given here.
            val url = SPUtils.getInstance().getString(PrefKeys.popupUrl, "")
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(Config.ExtraKeys.url, url)
            startActivity(intent)
        }
    }
    override fun clearViewCache() {
        viewCache?.clear()
    }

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
