/*
 * Builds a full-screen popup with a transparent background that takes focus and can be dismissed
 * by a touch outside it. The content is inflated from layoutId in the constructor, then initView,
 * initData, initListeners and initEvents run in that order before it becomes the popup's content.
 */
package app.ui.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * Description : PopupWindow 基类
 */
abstract class BasePopupWindow(context: Context?) : PopupWindow(context) {
    protected val TAG: String = this.javaClass.simpleName
    protected var rootView: View

    protected abstract val layoutId: Int
    protected abstract fun initView()
    protected abstract fun initData()
    protected abstract fun initListeners()
    protected abstract fun initEvents()

    init {
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setOutsideTouchable(true)
        setFocusable(true)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        rootView = LayoutInflater.from(context).inflate(layoutId, null, false)
        initView()
        initData()
        initListeners()
        initEvents()
        setContentView(rootView)
    }

    /**
     * Both flags are fixed values: touches are never blocked and the popup is always cancelable.
     */
    protected val isTouchBlocked: Boolean
        get() = false

    protected val isCancelable: Boolean
        get() = true

}
