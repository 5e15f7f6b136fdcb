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
import com.blankj.utilcode.util.b1
import com.blankj.utilcode.util.e_2
import java.util.HashMap

/**
 * Activity基类
 *
 */
abstract class AppActivity : AppCompatActivity(), CommonTitle.CommonTitleCallBackListener {

    private var titleBar: CommonTitle? = null
    protected val className: String = javaClass.simpleName
    protected val context: Context by lazy { this }
    protected val activity: Activity by lazy { this }
    /**
     * status bar initialization status
     */
    private var initBar: Boolean = true
    /**
     * Inflated once and reused: every call returns the same view, and a view can have only one
     * parent at a time.
     */
    private val loadingView by lazy {
        layoutInflater.inflate(R.layout.view_loading_view, null, false)
    }
    private val errorView by lazy {
        layoutInflater.inflate(R.layout.view_error_view, null, false)
    }

    // 视图缓存
    private var viewCache: HashMap<Int, View?>? = null

    @LayoutRes
    protected abstract fun getLayoutId(): Int
    protected abstract fun initView()
    protected abstract fun initData()
    open fun initEvents() {}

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
        val emptyView =
            layoutInflater.inflate(R.layout.view_no_more_view, null, false)
        emptyView.findViewById<ImageView>(R.id.ivNoDateView).setImageResource(resId)
        emptyView.findViewById<TextView>(R.id.tvMessage).text = emptyText
        // Only a positive height sets fixed LinearLayout params; otherwise the view has no layout
        // params, since it is inflated without a parent.
        if (height > 0) {
            emptyView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, b1.b(height))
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
        // The flag is stored even when false; the e_2 calls run only when it is true, and the
        // title bar is passed only if the layout has one.
        if (initBar) {
            e_2.L(this, true)
            e_2.D(this, ColorUtils.getColor(R.color.white))
            titleBar?.let {
                e_2.a(it)
            }
        }
    }

    /**
     * 初始化标题栏
     */
    private fun initTitleBar() {
        titleBar = findViewById(R.id.mCommonTitle)
        titleBar?.let {
            it.setCommonTitleCallBackListener(this)
            // The bar shows the activity title, which is the manifest label unless set otherwise.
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
        // The layout must be set first: initTitleBar looks up R.id.mCommonTitle in it, and
        // initStatusBar then uses the title bar found there.
        setContentView(getLayoutId())
        initTitleBar()
        initStatusBar(initBar)
        // Extras are handed over before initEvents, initView and initData, so those can read them;
        // nothing is called when the intent has no extras.
        intent.extras?.also {
            handleExtras(it)
        }
        initEvents()
        initView()
        initData()
    }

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
        // Kotlin's getOrPut treats a stored null as absent, so an id missing from the layout is
        // looked up again on every call. Entries are never dropped automatically; call
        // clearViewCache after replacing the content view.
        if (viewCache == null) {
            viewCache = HashMap()
        }

        return viewCache!!.getOrPut(id) {
            findViewById<View>(id)
        }
    }
}
