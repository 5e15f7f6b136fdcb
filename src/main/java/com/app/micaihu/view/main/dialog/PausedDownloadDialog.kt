/*
 * Tells the user how many downloads are paused and offers to open the download page through
 * DialogUtils.openDownloadPage. Both buttons dismiss the dialog first. The count arrives in the
 * arguments bundle under ArmyConfig.ExtraKeys.max.
 */
package com.app.micaihu.view.main.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import app.ui.base.BaseDialogFragment

import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.share.DialogUtils

class PausedDownloadDialog : BaseDialogFragment() {

    private var viewCache: HashMap<Int, View>? = null
    /**
     * The count stays 0 unless readArguments runs before initView. Bundle.getInt also gives 0 when
     * the key is absent.
     */
    var downloadCount=0

    override fun getLayoutId(): Int {
        return R.layout.game_net_change_dialog
    }

    override fun initView() {
        (getCachedView(R.id.tvTitle) as TextView).text ="${downloadCount}个下载已暂停"
    }

    override fun initListener() {
        (getCachedView(R.id.tvCancel) as TextView).setOnClickListener {
            dismiss()
        }
        (getCachedView(R.id.tvDownload) as TextView).setOnClickListener {
            dismiss()
            DialogUtils.openDownloadPage()
        }
    }

    override fun readArguments(args: Bundle) {
        super.readArguments(args)
        // The title is only built in initView, so a count read after the view is set up won't
        // show.
        downloadCount=args.getInt(ArmyConfig.ExtraKeys.max)
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Lazy id cache. A miss is not stored, so it is looked up again later.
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
