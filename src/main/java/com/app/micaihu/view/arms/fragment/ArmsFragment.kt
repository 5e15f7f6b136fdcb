/*
 * Shows Arms.Button tools in a two-column grid and reacts to taps. lazyLoad puts up the loading
 * view and asks the presenter for data; pull-to-refresh repeats that request, and the presenter
 * answers through showArms, which ends the refresh and fills the grid, empties it or shows the
 * error view. emptyView is first added as a footer in setListeners and later removed or reused as
 * the empty view by showArms. Tapping an item opens a web page or the camera depending on its
 * type, and four known titles also log a tracking event.
 */
package com.app.micaihu.view.arms.fragment

import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.MvpFragment
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.permissiondialog.PermissionDialogs
import com.app.micaihu.view.arms.adapter.ArmsAdapter
import com.app.micaihu.contract.arms.ArmsContract
import com.app.micaihu.ui.home.arms.presenter.ArmsPresenter
import com.app.micaihu.utils.ConfigUtils
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.view.bean.Arms
import com.app.micaihu.view.camera.activity.CameraActivity
import com.app.micaihu.view.user.userinfo.activity.WebActivity
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class ArmsFragment : MvpFragment<ArmsContract.ArmsView, ArmsPresenter>(), ArmsContract.ArmsView {
    private val adapter by lazy { ArmsAdapter() }
    private val layoutManager by lazy { GridLayoutManager(context, 2) }
    /**
     * Inflated lazily, with rvArms used only to supply layout params (attach is false), so the
     * first access must come after the fragment's view exists; this one instance serves as both
     * footer and empty view.
     */
    private val emptyView by lazy {
        layoutInflater.inflate(
            R.layout.view_empty_view,
            view?.findViewById<RecyclerView>(R.id.rvArms),
            false
        )
    }

    override fun getLayoutId() = R.layout.main_arms_list

    override fun createPresenter() = ArmsPresenter()

    override fun lazyLoad() {
        // The loading view fills the empty slot until showArms sets data, the empty view or the
        // error view.
        adapter.setEmptyView(loadingView)
        presenter?.loadData()
    }

    override fun setListeners() {
        requireView().findViewById<RecyclerView>(R.id.rvArms).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rvArms).adapter = adapter
        // Pushes the message 50dp down within whichever slot the view occupies.
        emptyView.setPadding(0, SizeUtils.dp2px(50f), 0, 0)
        emptyView.findViewById<TextView>(R.id.tvEmptyView).apply {
            text = "更多精彩,敬请期待..."
            setTextColor(ColorUtils.getColor(R.color.colorB1B1B1))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        }
        // As a footer it shows beneath the grid while data exists; showArms removes it on failure
        // or an empty list.
        adapter.addFooterView(emptyView)
        // The title bar height is the status bar plus 44dp, for example a 72px status bar plus
        // 132px at 3x density gives 204px.
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            BarUtils.getStatusBarHeight() + SizeUtils.dp2px(44f)
        )
        requireView().findViewById<FrameLayout>(R.id.rlTitle).layoutParams = lp
    }

    override fun showArms(arms: BaseBean<Arms>?, loadType: Int) {
        // The refresh animation is finished on every call, whether the result is good or not,
        // after ArmyConfig.refreshFinishDelay.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .finishRefresh(ArmyConfig.refreshFinishDelay)
        // Null means the request failed: the footer is dropped; with no data and type 2 the error
        // view takes the empty slot, while existing data stays and only a toast appears. Other
        // types change nothing further.
        if (arms == null) {
            adapter.removeFooterView(emptyView)
            if (adapter.data.isEmpty()) {
                if (2 == loadType) {
                    adapter.setEmptyView(errorView)
                }
            } else {
                if (2 == loadType)
                    ToastUtils.showShort(R.string.empty_network_error)
            }
            return
        }

        if (arms.isSuccess) {
            arms.data?.also {
                // An empty list moves emptyView from the footer to the empty slot; removing it
                // first keeps one View from sitting in two parents.
                if (it.buttonList.isEmpty()) {
                    adapter.removeFooterView(emptyView)
                    adapter.setEmptyView(emptyView)
                } else {
                    // In restricted mode the two listed titles are dropped, e.g. five buttons that
                    // include both leave three. A result whose isSuccess is false leaves the list
                    // untouched.
                    if (ConfigUtils.isRestrictedMode()) {
                        adapter.setNewInstance(it.buttonList.filter { item -> (item.title != "军力排行榜" && item.title != "历史上的今天") }
                            .toMutableList())
                    } else {
                        adapter.setNewInstance(it.buttonList.toMutableList())
                    }
                }
            }
        }
    }

    override fun initEvents() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                presenter?.loadData()
            }
        })
        adapter.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Uses the fragment's own ArmsAdapter rather than the listener's generic adapter
                // parameter to get a typed Arms.Button.
                val item = this@ArmsFragment.adapter.getItem(position)
                if (ArmyConfig.ExtraFlags.isH5 == item.type) {
                    // An H5 item with an empty url opens nothing but still logs its event below.
                    if (item.url.isNotEmpty()) {
                        val intent = Intent(activity, WebActivity::class.java)
                        intent.putExtra(
                            ArmyConfig.ExtraKeys.url, item.url
                        )
                        startActivity(intent)
                    }
                } else if (ArmyConfig.ExtraFlags.isOriginal == item.type) {
                    requestCameraPermission()
                }

                // Tracking runs after navigation for every tap, whatever the item type; titles
                // other than these four log nothing.
                when (item.title) {
                    "战术望远镜" -> {
                        EventTracker.onEvent("tool_telescope", "工具-战术望远镜")
                    }

                    "军力排行榜" -> {
                        EventTracker.onEvent("tool_militrayrank", "工具-军力排行榜")
                    }

                    "前世今生" -> {
                        EventTracker.onEvent("tool_infrontlife", "工具-前世今生")
                    }

                    "历史上的今天" -> {
                        EventTracker.onEvent("tool_today", "工具-历史上的今天")
                    }
                }
            }
        })
    }

    private fun requestCameraPermission() {
        PermissionUtils.permission(PermissionConstants.CAMERA)
            .rationale(PermissionUtils.OnRationaleListener { _, shouldRequest ->
                shouldRequest.again(true)
            })
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: List<String>) {
                    val intent = Intent(context, CameraActivity::class.java)
                    startActivity(intent)
                }

                override fun onDenied(
                    permissionsDeniedForever: List<String>,
                    permissionsDenied: List<String>
                ) {
                    // Permanent denial shows a dialog whose confirm button opens the app's
                    // settings page, since the system no longer prompts for it.
                    if (CollectionUtils.isNotEmpty(permissionsDeniedForever)) {
                        PermissionDialogs.showPermissionDeniedForeverDialog(
                            { dialog, _ ->
                                dialog.dismiss()
                                PermissionUtils.launchAppDetailsSettings()
                            },
                            { dialog, _ -> dialog.dismiss() },
                        )
                    } else if (CollectionUtils.isNotEmpty(permissionsDenied)) {
                        // Ordinary denial shows a rationale dialog whose confirm restarts the
                        // whole request, so the cycle repeats until the permission is granted,
                        // denied permanently or cancelled.
                        PermissionDialogs.showPermissionRationaleDialog(
                            { _, _ ->
                                requestCameraPermission()
                            },
                            { dialog, _ -> dialog.dismiss() },
                        )
                    }
                }
            })
            .request()
    }

}
