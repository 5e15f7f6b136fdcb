/*
 * Shows the agreement dialog from R.layout.dialog_agree, which can't be cancelled by a touch
 * outside it. Each of the two protocol links opens ProtocolActivity with a fixed page address
 * under Config.ExtraKeys.url. Agree and cancel both dismiss first and then report to the listener
 * given through setDialogClickListener, passing the tapped view. Views come from a per-instance id
 * cache that onDestroyView empties.
 */
package com.app.micaihu.view.main.dialog

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView

import app.ui.base.BaseDialogFragment

import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig as Config
import com.app.micaihu.listener.OnDialogClickListener
import com.app.micaihu.view.lunch.ProtocolActivity

class AgreeDialog : BaseDialogFragment() {

    /**
     * This is optional: with no listener set, agree and cancel only close the dialog.
     */
    private var mDialogClickListener: OnDialogClickListener? = null
    private var viewCache: HashMap<Int, View>? = null

    companion object {

        @JvmStatic
        fun newInstance(): AgreeDialog = AgreeDialog()
    }
    fun setDialogClickListener(dialogClickListener: OnDialogClickListener){
        mDialogClickListener = dialogClickListener
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        return false
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_agree
    }

    override fun initView() {

    }

    override fun initListener() {
        (getCachedView(R.id.tvUserProtocol) as TextView).setOnClickListener {
            val intent = Intent(context, ProtocolActivity::class.java)
            intent.putExtra(Config.ExtraKeys.url, "http://static.example/static/agreement/mc_user.html")
            startActivity(intent)
        }
        (getCachedView(R.id.tvPrivacyProtocol) as TextView).setOnClickListener {
            val intent = Intent(context, ProtocolActivity::class.java)
            intent.putExtra(Config.ExtraKeys.url, "http://static.example/static/agreement/mc_private.html")
            startActivity(intent)
        }
        (getCachedView(R.id.tvAgree) as TextView).setOnClickListener {
            // Dismiss comes before the callback, so the listener runs with the dialog already
            // closing.
            dismiss()
            mDialogClickListener?.onConfirm(it)
        }
        (getCachedView(R.id.tvCancel) as TextView).setOnClickListener {
            dismiss()
            mDialogClickListener?.onCancel(it)
        }
    }
    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDismiss(dialog: DialogInterface) {

        super.onDismiss(dialog)
    }

    /**
     * Returns the cached view for the id, or else looks it up in the fragment's root view. Only
     * hits are stored, so a lookup made before the view exists returns null and is tried again on
     * the next call.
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

    /**
     * The cache is dropped together with the view, so a recreated view is never served children of
     * the old one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
