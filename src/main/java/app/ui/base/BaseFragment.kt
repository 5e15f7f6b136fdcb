package app.ui.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.mvp.MvpView
import app.rx.RxLifecycleUtils
import autodispose2.AutoDisposeConverter
import com.app.utils.R
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import java.util.HashMap

/**
 * JavaDoc:Fragment基类
 */
abstract class BaseFragment : Fragment(), MvpView {
    val TAG: String = javaClass.simpleName
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Reset in onDestroyView, so a recreated view gets lazyLoad again on its next visible
     * onResume.
     */
    private var dataLoaded = false // 页面是否已加载/初始化的标志位
    var rootView: View? = null
    /**
     * Inflated on first access through layoutInflater, so the fragment must be attached by then.
     */
    protected val loadingView: View by lazy {
        layoutInflater.inflate(R.layout.view_loading_view, null, false)
    }
    protected val errorView: View by lazy {
        layoutInflater.inflate(R.layout.view_error_view, null, false)
    }

    override fun <T> getAutoDisposeConverter(): AutoDisposeConverter<T> {
        return RxLifecycleUtils.bind(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(getLayoutId(), null)
        return rootView
    }

    /**
     * 视图摧毁时调用
     *
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dataLoaded = false
        // Cached views belong to the destroyed hierarchy and must not be handed out for the next
        // one.
        clearViewCache()
    }

    /**
     * 懒加载 fragment
     */
    override fun onResume() {
        super.onResume()
        // Runs at most once per view lifetime, and only when resumed while not hidden.
        if (!dataLoaded && !isHidden) {
            lazyLoad()
            dataLoaded = true
        }
    }

    /** A fragment resumed while hidden gets its lazyLoad when it is shown. */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!dataLoaded && !hidden && isResumed) {
            lazyLoad()
            dataLoaded = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are read before the presenter and views are set up, and listeners are attached
        // last. All of this runs before onResume, so lazyLoad can rely on it.
        preInit()
        arguments?.let { handleArguments(it) }
        initPresenter()
        initView()
        setListeners()
        initEvents()
    }

    /**
     * 在初始化之前，进行初始化的相关的操作
     */
    private fun preInit() {

    }

    /**
     * 懒加载数据 此处实现业务逻辑
     */
    protected abstract fun lazyLoad()

    /**
     * any listener will be setted here
     */
    protected abstract fun setListeners()

    /**
     * 返回当前Fragment对应的布局id
     *
     * @return layout resource id
     */
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected open fun initView() {}

    /**
     * 创建并绑定 Presenter，子类按需实现
     */
    open fun initPresenter() {

    }

    protected open fun initEvents() {

    }

    open fun handleArguments(bundle: Bundle) {}

    /**
     * 加载数据
     *
     */
    override fun showLoading(loadingText: String) {

    }

    /**
     * 加载数据完毕，移除加载动画
     *
     */
    override fun hideLoading() {

    }

    /**
     * 加载数据错误
     *
     * @param throwable 异常错误
     */
    override fun onError(throwable: Throwable?) {

    }

    /**
     * 加载数据错误
     */
    override fun showErrorView(error: String) {

    }

    protected fun emptyView(): View = getEmptyView()

    protected open fun getEmptyView(
        @DrawableRes resId: Int = R.drawable.empty_icon_news,
        emptyText: String = getString(R.string.no_data_text),
        height: Float = 0f
    ): View {
        val emptyView = layoutInflater.inflate(R.layout.view_no_more_view, null, false)
        emptyView.findViewById<ImageView>(R.id.ivNoDateView).setImageResource(resId)
        val tvMessage = emptyView.findViewById<TextView>(R.id.tvMessage)
        tvMessage.text = emptyText
        // Only a positive height sets params. Otherwise the view has none, because it was inflated
        // without a parent.
        if (height > 0) {
            // Width fills the parent and height goes through SizeUtils.dp2px first. These params suit a
            // LinearLayout parent.
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(height))
            emptyView.layoutParams = params
        }
        return emptyView
    }

    /**
     * navigateTo system [Activity]
     *
     * @param actClass the specified Activity class
     */
    protected open fun navigateTo(actClass: Class<*>) {
        // Does nothing when the fragment is not attached to an activity.
        getActivity()?.let {
            val intent = Intent()
            intent.setClass(it, actClass)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * navigate to the specified [Activity] with [Bundle]
     *
     * @param actClass the specified Activity class
     * @param bundle   bundled data
     */
    protected open fun navigateWithBundle(actClass: Class<*>, bundle: Bundle) {
        getActivity()?.let {
            val intent = Intent()
            intent.setClass(it, actClass)
            intent.putExtras(bundle)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * navigate to the specified [Activity] with result
     *
     * @param actClass   the specified Activity class
     * @param resultCode 请求码
     */
    protected open fun navigateForResult(actClass: Class<*>, resultCode: Int) {
        getActivity()?.let {
            val intent = Intent()
            intent.setClass(it, actClass)
            // The activity is the caller here, not this fragment.
            ActivityUtils.startActivityForResult(it, intent, resultCode)
        }
    }

    /**
     * navigate to the specified [Activity] with result
     *
     * @param actClass   the specified Activity class
     * @param resultCode 请求码
     * @param bundle     bundled data
     */
    protected open fun navigateForResultWithBundle(actClass: Class<*>, bundle: Bundle, resultCode: Int) {
        getActivity()?.let {
            val intent = Intent()
            intent.setClass(it, actClass)
            intent.putExtras(bundle)
            // This fragment is the caller here, unlike navigateForResult.
            ActivityUtils.startActivityForResult(this, intent, resultCode)
        }
    }

    /**
     * 在根 View 中通过 id 查找并缓存 View
     */
    open fun findViewCached(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = null
        // A stored null looks like a missing key, so an id that was not found is searched again on
        // the next call.
        var cache = viewCache!![i]
        if (cache == null) {
            // Before onCreateView or after onDestroyView there is no root, so null is returned and
            // nothing is cached.
            view = getView()
            if (view == null) {
                return null
            }
            cache = view.findViewById(i)
            viewCache!![i] = cache
        }
        return cache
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
