/*
 * Share sheet that sends a ShareBean to QQ, WeChat or Sina through ShareHelper, or copies its
 * shareUrl to the clipboard. The bean comes from the arguments bundle in initArguments, or from
 * assigning the public shareBean field. onActivityResult passes results on to the Umeng share API,
 * so replies from the platform apps reach it while this fragment receives them.
 */
package com.app.micaihu.army.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.app.micaihu.R
import com.app.micaihu.bean.news.ShareBean
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.configure.TrackingKeys
import com.app.micaihu.share.ShareHelper
import com.app.micaihu.utils.EventTracker
import com.blankj.utilcode.util.ToastUtils
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import app.ui.base.BaseDialogFragment

class ShareDialog : BaseDialogFragment() {

    var shareBean: ShareBean? = null

    /**
     * Results go to super first and then to UMShareAPI for the hosting activity, so the share SDK
     * can finish its callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data)
    }

    override fun getLayoutId(): Int = R.layout.army_member_share_dialog


    override fun initListener() {
        requireView().findViewById<TextView>(R.id.tvQQ).setOnClickListener {
            // The dialog closes before sharing starts. With a null shareBean, the tap only closes
            // the dialog.
            dismiss()
            shareBean?.let {share->
                ShareHelper.instance.share2(share, SHARE_MEDIA.QQ)
            }
        }
        requireView().findViewById<TextView>(R.id.tvWx).setOnClickListener {
            dismiss()
            shareBean?.let {share->
                ShareHelper.instance.share2(share, SHARE_MEDIA.WEIXIN)
            }
        }
        requireView().findViewById<TextView>(R.id.tvSina).setOnClickListener {
            dismiss()
            shareBean?.let {share->
                ShareHelper.instance.share2(share, SHARE_MEDIA.SINA)
            }
        }
        // Unlike the three share buttons, copy closes the dialog only after the link reaches the
        // clipboard. With no bean or no clipboard service, the dialog stays open and nothing is
        // tracked.
        requireView().findViewById<TextView>(R.id.tvCopy).setOnClickListener {
            shareBean?.let {share->
                val clipboard =  context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                if (clipboard!=null){
                    // The copy is logged under the article-share event only when a clipboard
                    // exists.
                    EventTracker.onEvent("articleshare_click", TrackingKeys.shareCopy)
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, share.shareUrl))
                    ToastUtils.showShort("复制成功")
                    dismiss()
                }
            }
        }

    }

    override fun initView() {
    }

    override fun initArguments(bundle: Bundle) {
        bundle.let {
            // Requires a ShareBean under ExtraKeys.share. A missing or other-typed entry makes
            // this cast throw.
            this.shareBean = it.getSerializable(ArmyConfig.ExtraKeys.share) as ShareBean
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
