/*
 * Shows a loading view in a dialog built by BaseDialogFragment from the main_dialog_loading
 * layout, and leaves the content behind it undimmed. Whether the dialog can be cancelled comes
 * from an "isCancel" argument that newInstanceCancelable writes and onCreate reads. newInstance
 * sets no arguments, so the dialog keeps the default cancelable setting.
 */
package com.app.widget.dialog

import android.os.Bundle
import android.view.View
import app.ui.base.BaseDialogFragment
import com.app.utils.R

class LoadingDialogFragment : BaseDialogFragment() {

    override fun initView() { // 显示加载视图
        val loadingView = getRootView()?.findViewById<View>(R.id.llLoading)
        loadingView?.visibility = View.VISIBLE
    }

    /**
     * 设置背景透明度
     */
    private fun setDimAmount(dimAmount: Float) {
        // The dialog window has to exist at this point, so this is only called from onStart, after
        // super.onStart().
        val window = dialog?.window!!
        val windowParams = window.attributes
        windowParams.dimAmount = dimAmount
        window.attributes = windowParams
    }

    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // This key must match the one newInstanceCancelable writes.
            isCancelable = bundle.getBoolean("isCancel")
        }
    }

    override fun onStart() {
        super.onStart()
        // A dim amount of 0 means the screen behind the dialog is not darkened.
        setDimAmount(0.0f)
    }

    override fun getLayoutId(): Int = R.layout.main_dialog_loading

    override fun onDestroyView() {

        super.onDestroyView()
    }


    companion object {
        fun newInstance(): LoadingDialogFragment {
            return LoadingDialogFragment()
        }

        fun newInstanceCancelable(isCancel: Boolean): LoadingDialogFragment {
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            val fragment = LoadingDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
