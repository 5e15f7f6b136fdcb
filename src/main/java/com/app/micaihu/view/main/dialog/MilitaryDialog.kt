/*
 * Offers a grid of armies to pick from, then continues the dialog chain. The adapter is built
 * lazily on first use. That first use sets up a three-column RecyclerView and fills it from
 * ArmyConfig, with the saved choice checked. Tapping an item checks it and saves its id in
 * UserStore at once, and OK dismisses the dialog and starts login. onDismiss chooses between
 * PopupDialog and the next dialog by the same rules as LoginRewardDialog, then stamps today's date
 * under isShowNoLoginDialogData.
 */
package com.app.micaihu.view.main.dialog

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.base.BaseDialogFragment

import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.configure.PrefKeys
import com.app.micaihu.manager.UserInforManager
import com.app.micaihu.share.DialogUtils
import com.app.micaihu.utils.ImageLoader
import com.app.micaihu.view.bean.Military
import com.app.micaihu.view.main.dialog.adapter.MilitaryAdapter
import com.app.utils.date.DateFormatter
import com.app.utils.user.UserStore
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.SPUtils

class MilitaryDialog : BaseDialogFragment() {

    /**
     * The adapter is first touched in initListener, so the RecyclerView must already be inflated
     * by then, or the non-null casts fail.
     */
    private val adapter: MilitaryAdapter by lazy {
        val adapter = MilitaryAdapter()
        val manager = GridLayoutManager(context, 3)
        (getCachedView(R.id.rvMilitary) as RecyclerView).layoutManager = manager
        (getCachedView(R.id.rvMilitary) as RecyclerView).adapter = adapter
        adapter.setMilitaryList(buildMilitaryList())
        adapter
    }
    private var viewCache: HashMap<Int, View?>? = null

    // Builds the list of militaries, checking the saved one (the first when nothing is saved)
    private fun buildMilitaryList(): java.util.ArrayList<Military> {
        val temp = java.util.ArrayList<Military>()
        val userMilitary = UserStore.getInstance().military
        // An empty saved value falls back to id 1, the first army. Ids are 1-based: the army at
        // index i has id i + 1.
        val cacheMilitary: Int = if (userMilitary.isEmpty()) 1 else userMilitary.toInt()
        ArmyConfig.armyNames.forEachIndexed { index, name ->
            val military: Military
            // For example, a saved "3" checks index 2 and writes "3" back. A saved number outside
            // 1..armyNames.size leaves every item unchecked and writes nothing.
            if (cacheMilitary == index + 1) {
                // armyAvatarResIds is read at the same index, so it needs at least as many entries
                // as armyNames.
                military = Military(
                    index + 1, name,
                    ArmyConfig.armyAvatarResIds[index], true
                )
                // Writing back here turns the empty-value default into a stored "1".
                UserStore.getInstance().military=((index+1).toString())
            } else {
                military = Military(
                    index + 1, name,
                    ArmyConfig.armyAvatarResIds[index], false
                )
            }
            temp.add(military)
        }
        return temp
    }


    override fun getLayoutId(): Int {
        return R.layout.mian_no_login_dialog
    }

    override fun initView() {
        ImageLoader.loadCenterCrop(R.mipmap.main_login_huniu,getCachedView(R.id.ivHuniu) as ImageView?)

    }

    /**
     * If the popup was already shown today, the chain goes on to the next dialog instead.
     */
    override fun onDismiss(dialog: DialogInterface) {
        // Same popup rule as LoginRewardDialog: the popup needs popupStatus "1" and a popupImg
        // that is not empty.
        if (DateFormatter.format(DateFormatter.DATE_PATTERN)==
            SPUtils.getInstance().getString(PrefKeys.isShowPopupDialogData)
            || StringUtils.isEmpty(SPUtils.getInstance().getString(PrefKeys.popupImg, ""))
            ||"1"!=(
                    SPUtils.getInstance().getString(PrefKeys.popupStatus, "")
                    )
        ){
            DialogUtils.showNextDialog(parentFragmentManager)
        }else{
            PopupDialog().show(parentFragmentManager)
        }
        super.onDismiss(dialog)
        // Unlike LoginRewardDialog, this dialog writes its date stamp after super.onDismiss and
        // after the next dialog is chosen.
        SPUtils.getInstance().put(
            PrefKeys.isShowNoLoginDialogData, DateFormatter.format(
                DateFormatter.DATE_PATTERN
            )
        )
    }

    override fun initListener() {
        (getCachedView(R.id.tvOk) as TextView).setOnClickListener {
            dismiss()
            // Login starts after dismiss, and the dismiss still runs the chain in onDismiss.
            UserInforManager.getInstance().login(activity)
        }
        (getCachedView(R.id.ivClose) as ImageView).setOnClickListener {
            dismiss()
        }
        adapter.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {

            override fun onItemClick(
                adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The outer adapter is named explicitly because the callback's own adapter
                // parameter shadows it.
                val item = this@MilitaryDialog.adapter.getItem(position)
                // The choice is stored as soon as it is tapped, with no confirm step. ivClose
                // keeps it too.
                this@MilitaryDialog.adapter.setChecked(position)
                // The saved id comes from the item, so it stays 1-based like the list built above.
                UserStore.getInstance().military=item.id.toString()
            }

        })
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Cache values are typed View?, but only non-null lookups are ever put in.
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

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
