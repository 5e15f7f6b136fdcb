/*
 * A base screen that every activity extends. In onCreate it sets the layout from getLayoutId,
 * finds an optional title bar and styles the status bar, then calls a fixed sequence of
 * overridable hooks. If the launching intent carries extras, those are passed to the extras hooks
 * before any view or data hook runs. The class also offers helpers that open other screens with
 * explicit intents through ActivityUtils, and it builds the empty, loading and error placeholder
 * views. A lazily created map caches views by id.
 */
package app.ui.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.app.utils.R
import com.app.widget.CommonTitle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import java.util.HashMap

/**
 * Activity基类
 *
 */
abstract class AppActivity : AppCompatActivity(), CommonTitle.CommonTitleCallBackListener {

    /**
     * Stays null until initTitleBar finds a view with id mCommonTitle, and stays null if the
     * layout has none; getCommonTitle then throws on its !!.
     */
    private var titleBar: CommonTitle? = null
    protected val className: String = javaClass.simpleName
    /**
     * These three and the getters below all return this same activity; by lazy only defers the
     * first read.
     */
    protected val context: Context by lazy { this }
    protected val activity: Activity by lazy { this }
    protected val mContext: Context by lazy { this }
    protected val TAG: String = javaClass.simpleName
    /**
     * status bar initialization status
     */
    private var initBar: Boolean = true
    /**
     * Inflated on the first getLoadingView call, and that one instance is returned on every later
     * call, so it can sit in only one parent at a time.
     */
    @get:JvmName("loadingViewLazy") private val loadingView by lazy {
        layoutInflater.inflate(R.layout.view_loading_view, null, false)
    }
    /**
     * Same single shared instance as the loading view, created on first getErrorView call.
     */
    @get:JvmName("errorViewLazy") private val errorView by lazy {
        layoutInflater.inflate(R.layout.view_error_view, null, false)
    }

    // 视图缓存
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Passed to setContentView before any hook runs, so every hook can already find views in the
     * layout.
     */
    @LayoutRes
    protected abstract fun getLayoutId(): Int
    protected open fun initView() {}
    protected open fun initData() {}
    open fun initEvents() {}

    /*
     * Hooks that the screens override under their own names. onCreate runs each at its point:
     * extras, presenter, views, listeners, observers, data.
     */
    protected open fun readArguments(bundle: Bundle) {}
    /**
     * These extras hooks run only when the intent has extras, right after handleExtras, all with
     * the same Bundle.
     */
    protected open fun readExtras(extras: Bundle) {}
    protected open fun getBundleExtras(extras: Bundle) {}
    protected open fun readBundle(bundle: Bundle) {}
    /**
     * Runs after all extras hooks, so fields read from extras are already set.
     */
    protected open fun initPresenter() {}
    /** internal, so that a Java screen's own private initViews() stays its own. */
    internal open fun initViews() {}
    /**
     * The four listener hooks run in this order, after both view hooks.
     */
    protected open fun initListeners() {}
    protected open fun initListener() {}
    protected open fun bindListeners() {}
    protected open fun setupListeners() {}
    protected open fun registerObservers() {}
    /**
     * onInitData and loadData are the last two hooks onCreate calls, after initData.
     */
    protected open fun onInitData() {}
    protected open fun loadData() {}
    protected open fun onFlagChanged(isFlagBesideStatusBar: Boolean) {}

    /** Status bar set-up, run from onCreate; screens override it to change the bar. */
    protected open fun setStatusBar(initBar: Boolean) {
        // onCreate calls this after initTitleBar, so the title bar, if any, already exists for the
        // margin step.
        initStatusBar(initBar)
    }

    /**
     * Uses getEmptyView's defaults: the empty_icon_news image, the no_data_text string and height
     * 0, so no layout params are set. Unlike the loading and error views, every call inflates a
     * new view.
     */
    protected fun emptyView(): View = getEmptyView()
    protected fun errorView(): View = getErrorView()
    protected fun loadingView(): View = getLoadingView()
    protected fun obtainContext(): Context = this

    /**
     * Height is in dp; for example 120f gives MATCH_PARENT width and SizeUtils.dp2px(120) pixels
     * of height.
     */
    protected fun createEmptyView(@DrawableRes resId: Int, emptyText: String, height: Float): View =
        getEmptyView(resId, emptyText, height)
    protected fun createEmptyView(): View = getEmptyView()

    /* The screen, its tag and page openers under the names the login screens use. */
    protected val hostContext: Activity get() = this
    protected val mActivity: Activity get() = this
    protected val logTag: String get() = className
    protected val pageName: String get() = className
    protected fun getPageContext(): Context = this
    /**
     * The default Bundle is empty, so the started intent carries no extras; both this and
     * startPage bypass the overridable openActivity(actClass, bundle).
     */
    protected fun launchActivity(actClass: Class<*>, bundle: Bundle = Bundle()) = openActivityWithBundle(actClass, bundle)
    protected fun startPage(actClass: Class<*>, bundle: Bundle = Bundle()) = openActivityWithBundle(actClass, bundle)

    /**
     * Overriding this changes only callers of this overload, not launchActivity or startPage.
     */
    protected open fun openActivity(actClass: Class<*>, bundle: Bundle) {
        openActivityWithBundle(actClass, bundle)
    }

    open fun findViewCached(i: Int): View? = getCachedView(i)

    /**
     * 获取标题
     */
    fun getCommonTitle() = titleBar!!

    /**
     * 获取空视图
     */
    protected open fun getEmptyView(
        @DrawableRes resId: Int = R.drawable.empty_icon_news,
        emptyText: String = getString(R.string.no_data_text),
        height: Float = 0f
    ): View {
        // Inflated without a parent, so it has no layout params unless the height branch below
        // sets them.
        val emptyView =
            layoutInflater.inflate(R.layout.view_no_more_view, null, false)
        emptyView.findViewById<ImageView>(R.id.ivNoDateView).setImageResource(resId)
        emptyView.findViewById<TextView>(R.id.tvMessage).text = emptyText
        // Only a positive height sets params; 0 or less leaves layoutParams null for the parent to
        // fill in.
        if (height > 0) {
            emptyView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(height))
        }
        return emptyView
    }

    /**
     * 获取加载页
     */
    protected fun getLoadingView(): View {
        return loadingView
    }

    /**
     * 获取error页
     */
    protected fun getErrorView(): View {
        return errorView
    }

    /**
     * 处理Intent数据
     */
    open fun handleExtras(extras: Bundle) {}

    /**
     * 跳转页面
     */
    protected open fun openActivity(actClass: Class<*>) {
        // The intent names only the target class and carries no extras or flags.
        val intent = Intent().apply {
            setClass(this@AppActivity, actClass)
        }
        ActivityUtils.startActivity(intent)
    }

    /**
     * 跳转页面
     */
    protected open fun openActivityWithBundle(actClass: Class<*>, bundle: Bundle) {
        val intent = Intent().apply {
            setClass(this@AppActivity, actClass)
            // Copies the bundle's entries into the intent's extras.
            putExtras(bundle)
        }
        ActivityUtils.startActivity(intent)
    }

    /**
     * 跳转页面
     */
    protected open fun openActivityForResult(actClass: Class<*>, requestCode: Int) {
        val intent = Intent().apply {
            setClass(this@AppActivity, actClass)
        }
        // This activity is the source, so the result returns to this activity's onActivityResult
        // with the same requestCode.
        ActivityUtils.startActivityForResult(this, intent, requestCode)
    }

    /**
     * 跳转页面
     */
    protected open fun openActivityForResultWithBundle(
        actClass: Class<*>,
        bundle: Bundle,
        requestCode: Int
    ) {
        val intent = Intent().apply {
            setClass(this@AppActivity, actClass)
            putExtras(bundle)
        }
        ActivityUtils.startActivityForResult(this, intent, requestCode)
    }

    /**
     * 初始化状态栏
     */
    protected open fun initStatusBar(initBar: Boolean) {
        this.initBar = initBar
        // The flag is stored even when false; the BarUtils calls run only when it is true, and the
        // title bar is passed only if the layout has one.
        if (initBar) {
            // Light mode gives dark status bar icons, which stay readable on the white bar colour
            // set next.
            BarUtils.setStatusBarLightMode(this, true)
            BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))
            titleBar?.let {
                // Pushes the title bar down by the status bar height so it is not drawn under the
                // bar.
                BarUtils.addMarginTopEqualStatusBarHeight(it)
            }
        }
    }

    /**
     * 初始化标题栏
     */
    private fun initTitleBar() {
        // findViewById returns null when the layout lacks this id, and the let block is then
        // skipped.
        titleBar = findViewById(R.id.mCommonTitle)
        titleBar?.let {
            it.setCommonTitleCallBackListener(this)
            // Shows the activity title as it stands at onCreate.
            it.setTitle(title.toString())
        }
    }

    /**
     * 通用标题点击close
     */
    override fun btnBackOnClick() {
        finish()
    }

    /**
     * 通用标题右侧点击
     */
    override fun btnConfirmOnClick() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initTitleBar()
        // At this point initBar still holds its initial value of true unless initStatusBar has
        // already run.
        setStatusBar(initBar)
        // When the intent has no extras, none of the five extras hooks runs.
        intent.extras?.also {
            handleExtras(it)
            readArguments(it)
            readExtras(it)
            getBundleExtras(it)
            readBundle(it)
        }
        // From here the hooks run in a fixed order: presenter, events, views, listeners,
        // observers, then data.
        initPresenter()
        initEvents()
        initView()
        initViews()
        initListeners()
        initListener()
        bindListeners()
        setupListeners()
        registerObservers()
        initData()
        onInitData()
        loadData()
    }

    /**
     * 清除视图缓存
     */
    open fun clearViewCache() {
        // The map is kept; later lookups fill it again from the current layout.
        viewCache?.clear()
    }

    /**
     * 获取缓存视图
     */
    open fun getCachedView(id: Int): View? {
        // The map is only created on first use.
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // Kotlin's getOrPut treats a stored null as absent, so an id that is not found is looked
        // up again on every call. A cached view is returned even after the content view changes,
        // until clearViewCache runs.
        return viewCache!!.getOrPut(id) {
            findViewById<View>(id)
        }
    }
}
