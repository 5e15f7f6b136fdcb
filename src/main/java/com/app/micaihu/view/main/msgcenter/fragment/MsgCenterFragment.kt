/*
 * Lists the message centre's sections. On lazy load, refresh requests the section list for the
 * current uid and hands it to MsgCenterAdapter, and it can be called again to reload the list in
 * place.
 */
package com.app.micaihu.view.main.msgcenter.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import app.http.core.HttpError
import app.ui.base.BaseFragment
import com.app.micaihu.R
import com.app.micaihu.base.bean.DataBean
import com.app.micaihu.bean.message.MsgCenter
import com.app.micaihu.callback.HttpCallback
import com.app.micaihu.utils.RequestSigner
import com.app.micaihu.view.main.msgcenter.adapter.MsgCenterAdapter
import com.app.utils.user.UserStore
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.fragment_msg_center.*

/**
 * 消息中心：/my/msgPage 的各栏目与未读数
 */
class MsgCenterFragment : BaseFragment() {
    private val adapter = MsgCenterAdapter()

    override fun getLayoutId() = R.layout.fragment_msg_center

    override fun initView() {
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
    }

    override fun setListeners() {}

    override fun lazyLoad() = refresh()

    fun refresh() {
        val uid = UserStore.getInstance().uid
        RequestSigner.request("https://api.newsapp.example/my/msgPage",
            object : TypeToken<DataBean<ArrayList<MsgCenter>>>() {}.type, TAG,
            mapOf("uid" to if (uid.isNullOrEmpty()) "0" else uid),
            object : HttpCallback<DataBean<ArrayList<MsgCenter>>>() {
                override fun onSuccess(result: DataBean<ArrayList<MsgCenter>>) {
                    // A reply that carries an error flag leaves the current rows untouched.
                    if (result.noError()) adapter.setList(result.data)
                }

                override fun onError(error: HttpError?) {
                    // The error view replaces only an empty list, so rows from an earlier load
                    // stay visible when a later refresh fails.
                    if (adapter.data.isEmpty()) adapter.setEmptyView(errorView)
                }
            })
    }
}
