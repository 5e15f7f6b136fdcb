/*
 * A base for centred dialog fragments. It shows, dismisses, styles and caches views the same way
 * as the bottom-sheet base, but sets no style. Arguments are passed in turn to handleArguments,
 * initArguments, readArguments and parseArguments. After that, onViewCreated runs the presenter,
 * events, view, listener and data hooks. When isFullScreen is true, onStart stretches the dialog
 * window to fill the screen.
 */
package app.ui.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import java.util.HashMap

/**
 * fragment基类
 */
abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Used as the fragment tag in showDialog, so instances of one subclass replace each other.
     */
    protected val className: String = javaClass.simpleName
    // 视图缓存
    private var viewCache: HashMap<Int, View?>? = null
    private var rootView: View? = null
    fun getRootView() = rootView

    @LayoutRes
    protected abstract fun getLayoutId(): Int
    protected open fun initView() {}
    protected open fun initData() {}

    /*
     * Hooks that the dialogs override under their own names; onViewCreated runs each at its point.
     */
    open fun initArguments(bundle: Bundle) {}
    open fun readArguments(args: Bundle) {}
    protected open fun parseArguments(bundle: Bundle) {}
    protected open fun initPresenter() {}
    protected open fun bindViews() {}
    protected open fun initListener() {}
    protected open fun bindListeners() {}
    open fun isCancelableOnTouchOutside() = true
    /**
     * Read in onStart, after super.onStart has shown the dialog, to stretch its window to
     * MATCH_PARENT in both directions.
     */
    open fun isFullScreen() = false
    fun getContentView() = rootView
    open fun findViewCached(i: Int): View? = getCachedView(i)

    /** The one-argument show that callers use. */
    fun show(fragmentManager: FragmentManager) {
        // Shows with the class name as tag, after removing any earlier instance that has it.
        showDialog(fragmentManager)
    }

    fun show(activity: FragmentActivity) {
        showDialog(activity)
    }

    override fun onStart() {
        super.onStart()
        if (isFullScreen()) {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Runs from onCreate but sets no style, so the theme's default dialog style applies.
     */
    protected fun initStyle() {
    }

    fun setRootView(rootView: View?) {
        this.rootView = rootView
    }

    /**
     * show，优先使用这个！
     */
    fun showDialog(activity: FragmentActivity) {
        showDialog(activity.supportFragmentManager)
    }

    /**
     * show
     */
    fun showDialog(fragmentManager: FragmentManager) {
        val ft: FragmentTransaction = fragmentManager.beginTransaction()
        //先判断是否被add过
        val fragment = fragmentManager.findFragmentByTag(className)
        if (fragment != null) {
            ft.remove(fragment)
        }
        // show commits the transaction; if it throws IllegalStateException, the dialog is simply
        // not shown.
        try {
            show(ft, className)
        } catch (e: IllegalStateException) {
        }
    }

    override fun dismiss() {
        // Returns without dismissing when the fragment is not attached.
        if (fragmentManager == null) {
            return
        }
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStyle()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.run {
            this.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            this.setCanceledOnTouchOutside(isCanceledOnTouchOutside())
        }
        isCancelable = isDialogCancelable()
        // Inflated with no parent, so the root's XML layout size attributes are not applied.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The four argument hooks run only when arguments exist, all with the same Bundle, in this
        // order.
        arguments?.run {
            handleArguments(this)
            initArguments(this)
            readArguments(this)
            parseArguments(this)
        }
        // These run even without arguments; initData comes last, after every view and listener
        // hook.
        initPresenter()
        initEvents()
        initView()
        bindViews()
        initListener()
        bindListeners()
        initData()
    }

    //注册事件
    open fun initEvents() {}

    /**
     * 清除视图缓存
     */
    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * 获取缓存视图
     */
    open fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // Returns null without storing anything while there is no view; ids that are not found are
        // looked up again on each call.
        return viewCache!!.getOrPut(id) {
            // 根视图不存在时返回null
            (this.view ?: return null).findViewById<View>(id)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Prevents views from the old hierarchy being returned after the view is recreated.
        clearViewCache()
    }

    open fun isDialogCancelable() = true

    /**
     * Defaults to isCancelableOnTouchOutside, so overriding either one changes the touch-outside
     * behaviour.
     */
    open fun isCanceledOnTouchOutside() = isCancelableOnTouchOutside()

    open fun handleArguments(arguments: Bundle) {}
}
