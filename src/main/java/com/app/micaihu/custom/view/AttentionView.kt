/*
 * The follow button is driven by the IAttUser in its tag. showState sets the label and the
 * selected state from that object's follow state. toggle sends the change and writes the server's
 * answer back into the same object. Because the state lives on the tag object, any other holder of
 * that object reads the new value.
 */
package com.app.micaihu.custom.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.rx.RxLifecycleUtils
import com.app.micaihu.R
import com.app.micaihu.bean.speak.IAttUser
import com.app.micaihu.manager.UserInforManager
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.utils.RequestSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.utils.common.ToastUtils2
import com.app.utils.user.UserStore

/**
 * The follow button of a user: its tag is the [IAttUser] (the user and whether they are followed).
 * A tap follows or unfollows through /my/follow (logged-out users go to login first).
 */
class AttentionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var eventValue = ""

    init {
        setOnClickListener { toggle() }
        showState()
    }

    /** Where the button is, for the click event. */
    fun setEventValue(value: String) {
        eventValue = value
    }

    override fun setTag(tag: Any?) {
        super.setTag(tag)
        showState()
    }

    private fun showState() {
        // Only "1" counts as followed; null, a missing tag or any other value shows the follow
        // label.
        val followed = (tag as? IAttUser)?.iAttType == "1"
        isSelected = followed
        setText(if (followed) R.string.attention_done else R.string.attention_add)
    }

    private fun toggle() {
        val user = tag as? IAttUser ?: return
        // A tap while logged out opens login only when the context is an Activity; otherwise it
        // does nothing.
        if (!UserInforManager.getInstance().isLogin) {
            (context as? Activity)?.let { UserInforManager.getInstance().toLogin(it) }
            return
        }
        EventTracker.onEvent("attention_click", eventValue)
        val params = RequestSigner.newArrayMap()
        params["uid"] = UserStore.getInstance().uid
        params["to_uid"] = user.iToUid
        // Only the two user ids are sent, not the wanted state. The new state is read from the
        // reply.
        ServiceLocator.getAppService().followUser(params).compose(RxLifecycleUtils.ioToMain()).subscribe({ result ->
            if (!result.isSuccess()) {
                ToastUtils2.show(result.msg)
                return@subscribe
            }
            // A reply without a status, or whose data is not a map, is taken as "0", not followed.
            user.iAttType = ((result.data as? Map<*, *>)?.get("status") ?: "0").toString()
            showState()
            ToastUtils2.show(context.getString(if (user.iAttType == "1") R.string.attention_done_toast else R.string.attention_cancel_toast))
        }, { ToastUtils2.show(context.getString(R.string.attention_fail)) })
    }
}
