/*
 * A plain Dialog base. The constructor removes the title, makes the background transparent and
 * sets the layout from getLayoutId. When the window is attached, it runs initBeforeShow, initData,
 * initView and initListeners in that order, with data before views.
 */
package app.ui.base

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Window
import androidx.annotation.LayoutRes
import com.blankj.utilcode.util.ColorUtils
import android.app.Dialog

/**
 * Dialog基类
 */
abstract class BaseDialog(context: Context) : Dialog(context) {
    /**
     * This runs during construction, so getLayoutId must not rely on fields set by the subclass.
     */
    init {
        initWindow()
    }


    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract fun initView()

    protected open fun initData() {}

    protected open fun initListeners() {}

    open fun initBeforeShow() {

    }


    fun initWindow() {
        // The title feature has to be requested before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val gradientDrawable = GradientDrawable()
        //填充背景色
        gradientDrawable.setColor(ColorUtils.getColor(android.R.color.transparent))
        window?.run {
            window?.setBackgroundDrawable(gradientDrawable)
        }
        setContentView(getLayoutId())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initBeforeShow()
        initData()
        initView()
        initListeners()
    }


}
