/*
 * Gives custom LinearLayout views a shared setup. The subclass's layoutId is inflated into the
 * view as soon as it is constructed, and each time the view is attached to a window
 * attachPresenter, initView and initEvents run in that order. findViewCached keeps found children
 * in a map keyed by id until clearViewCache empties it.
 */
package app.ui.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import java.util.HashMap

/**
 * Description：LinearLayout 基类
 */
abstract class BaseLinearLayout constructor(context: Context) : LinearLayout(context), View.OnClickListener {
    protected val TAG: String = this.javaClass.simpleName
    private var viewCache: HashMap<Int, View?>? = null
    protected var thisView: View? = null

    override fun onClick(v: View) {

    }

    /**
     * Reads the abstract layoutId during construction and fills this layout with the inflated tree
     * at full width and height.
     */
    init {
        thisView = View.inflate(getContext(), layoutId, null)
        addView(thisView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachPresenter()
        initView()
        initEvents()
    }

    /**
     * 创建并绑定 Presenter
     */
    open fun attachPresenter(){

    }

    protected abstract fun initEvents()

    protected abstract fun initView()

    /**
     * @return 布局id
     */
    protected abstract val layoutId: Int

    /**
     * 通过 id 查找并缓存 View
     */
    open fun findViewCached(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![i]
        if (view == null) {
            view = findViewById(i)
            viewCache!![i] = view
        }
        return view
    }

    /**
     * 清理已缓存的 View
     */
    open fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }
}
