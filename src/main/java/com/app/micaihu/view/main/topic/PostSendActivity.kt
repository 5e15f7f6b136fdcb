/*
 * Reads the army id and the question flag from the extras, then handles the title bar's send
 * button. It trims the text, posts it through the app service and shows the outcome. A successful
 * post sends true on a LiveEventBus channel chosen by the flag, then closes the screen.
 */
package com.app.micaihu.view.main.topic

import android.os.Bundle
import android.widget.EditText
import app.mvp.BasePresenter
import app.ui.base.MvpActivity
import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.presenter.social.armyParams
import com.app.micaihu.presenter.social.request
import com.app.micaihu.utils.ServiceLocator
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Posts a topic: into the army `id` when given, else as a question (`answer`). Once posted, the
 * army page or the question list is told to refresh.
 */
class PostSendActivity : MvpActivity<PostSendActivity, BasePresenter<PostSendActivity>>() {

    private var armyId = ""
    private var question = false

    override fun getLayoutId() = R.layout.post_send_activity

    override fun handleExtras(extras: Bundle) {
        // An empty id means no army was given; it is still sent as gid.
        armyId = extras.getString(ArmyConfig.ExtraKeys.id, "")
        question = extras.getBoolean(ArmyConfig.ExtraKeys.answer, false)
    }

    override fun createPresenter() = BasePresenter<PostSendActivity>()

    override fun initView() {
        getCommonTitle().textConfirm = "发送"
        getCommonTitle().visibilityConfirm = true
    }

    override fun btnConfirmOnClick() {
        val content = findViewById<EditText>(R.id.etContent).text.toString().trim()
        if (content.isEmpty()) {
            ToastUtils.showShort("请输入内容")
            return
        }
        // type is "question" when the answer flag was set and "topic" otherwise. content is the
        // trimmed text, which is why input of only spaces was refused above.
        val params = armyParams("gid" to armyId, "type" to if (question) "question" else "topic", "content" to content)
        presenter?.request(ServiceLocator.getAppService().sendTopic(params)) {
            // A null result means the request itself failed; the screen stays open so the same
            // text can be sent again.
            if (it == null) {
                ToastUtils.showShort(R.string.net_error)
                return@request
            }
            // The server's message is shown on both success and failure; only success closes the
            // screen.
            ToastUtils.showShort(it.msg)
            if (it.isSuccess) {
                val event = if (question) ArmyConfig.BroadcastActions.questionSuccess else ArmyConfig.BroadcastActions.armyTopicSuccess
                LiveEventBus.get<Boolean>(event).post(true)
                finish()
            }
        }
    }
}
